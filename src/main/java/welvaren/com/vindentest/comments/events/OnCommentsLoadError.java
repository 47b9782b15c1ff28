/*
 * Carries the message posted on the bus when fetching a page of comments fails.
 */
package welvaren.com.vindentest.comments.events;

public class OnCommentsLoadError {

    private String errorMessage;

    public OnCommentsLoadError(String errorMessage){
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage(){
        return errorMessage;
    }
}
