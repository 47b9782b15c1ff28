/*
 * Contract for the new-comment form: load routes and topics to choose from, record the chosen
 * route or topic, then submit the message with its author.
 */
package welvaren.com.vindentest.comments.presenters;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import welvaren.com.vindentest.comments.models.Topic;
import welvaren.com.vindentest.comments.views.NewCommentView;
import welvaren.com.vindentest.map.models.Route;

public interface NewCommentPresenter extends MvpPresenter<NewCommentView> {
    void loadRoutesAndTopics();
    void setRoute(Route route);
    void setTopic(Topic topic);
    void submitComment(String message, String author);
}
