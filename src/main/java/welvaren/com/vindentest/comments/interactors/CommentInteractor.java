/*
 * Contract for requesting one page of comments about an object.
 */
package welvaren.com.vindentest.comments.interactors;

public interface CommentInteractor {
    void loadComments(int type, long objectId, int page);
}
