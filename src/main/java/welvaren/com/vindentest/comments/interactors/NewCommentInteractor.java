/*
 * Contract for loading the routes and topics a comment can be about, and for submitting a comment
 * on either a topic or a route.
 */
package welvaren.com.vindentest.comments.interactors;

import welvaren.com.vindentest.comments.models.Topic;
import welvaren.com.vindentest.map.models.Route;

public interface NewCommentInteractor {
    void loadRoutesAndTopics();
    void submitComment(Topic topic, String commentText, String userName);
    void submitComment(Route route, String commentText, String userName);
}
