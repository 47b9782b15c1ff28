/*
 * Carries the comment list from a successful server response, posted on the bus for subscribers to
 * display.
 */
package welvaren.com.vindentest.comments.events;

import welvaren.com.vindentest.comments.models.Comment;

import java.util.List;

public class OnCommentsLoaded {

    List<Comment> comments;

    public OnCommentsLoaded(List<Comment> comments){
        this.comments = comments;
    }

    public List<Comment> getComments(){
        return comments;
    }

}
