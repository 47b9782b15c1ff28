/*
 * Immutable comment record filled by Gson, with each field mapped to the JSON key named in its
 * @SerializedName annotation rather than to the Java field name.
 */
package welvaren.com.vindentest.comments.models;

import com.google.gson.annotations.SerializedName;

public class Comment {
    @SerializedName("IdComentario")
    private long commentId;
    @SerializedName("Autor")
    private String author;
    @SerializedName("Texto")
    private String message;
    @SerializedName("Fecha")
    private String createdAt;

    public Comment(long commentId, String author, String message, String createdAt) {
        this.commentId = commentId;
        this.author = author;
        this.message = message;
        this.createdAt = createdAt;
    }

    public long getCommentId() {
        return commentId;
    }

    public String getAuthor() {
        return author;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
