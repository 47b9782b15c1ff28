package welvaren.com.vindentest.map.events;

import welvaren.com.vindentest.comments.models.Comment;

import java.util.List;

/**
 * Passes a list of Comment objects for the map to a reader; the reference is kept unchanged,
 * including null.
 */
public class OnCommentsMapLoaded {
    List<Comment> comments;

    public OnCommentsMapLoaded(List<Comment> comments) {
        this.comments = comments;
    }

    public List<Comment> getComments() {
        return comments;
    }
}
