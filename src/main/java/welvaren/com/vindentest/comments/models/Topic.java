/*
 * A comment topic with a local row id, the server's IdTema and a title; toString returns the
 * title, which is how list adapters display it.
 */
package welvaren.com.vindentest.comments.models;

import com.google.gson.annotations.SerializedName;

/**
 * A comment topic; id is the local row, topicId the server's.
 */
public class Topic {

    private long id;
    @SerializedName("IdTema")
    private long topicId;
    @SerializedName("Titulo")
    private String title;

    /**
     * The local id can only be set here, and no getter in this class exposes it.
     */
    public Topic(long id, long topicId, String title) {
        this.id = id;
        this.topicId = topicId;
        this.title = title;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }
}
