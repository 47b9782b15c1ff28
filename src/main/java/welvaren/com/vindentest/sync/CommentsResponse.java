/*
 * Gson wrapper that reads the list of Comment objects from the "d" field of a response.
 */
package welvaren.com.vindentest.sync;

import com.google.gson.annotations.SerializedName;

import welvaren.com.vindentest.comments.models.Comment;

import java.util.List;

public class CommentsResponse {

    @SerializedName("d")
    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }

}
