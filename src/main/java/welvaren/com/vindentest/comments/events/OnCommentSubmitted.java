/*
 * Carries the message posted on the bus after a comment is registered successfully.
 */
package welvaren.com.vindentest.comments.events;

public class OnCommentSubmitted {
    private String message;

    public OnCommentSubmitted(String s) {
        message = s;
    }

    public String getMessage(){
        return message;
    }
}
