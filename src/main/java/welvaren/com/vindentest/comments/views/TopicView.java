/*
 * Screen contract the presenter drives: switches between the loading, error and content displays,
 * fills the topic list, and opens other screens.
 */
package welvaren.com.vindentest.comments.views;

import com.hannesdorfmann.mosby.mvp.MvpView;

import welvaren.com.vindentest.comments.models.Topic;

import java.util.List;

public interface TopicView extends MvpView {

    void showError();

    void showMessage(String message);

    void showLoading();

    void showTopics();

    void setTopics(List<Topic> topics);

    /**
     * The fragment passes these on as the `"TYPE"` and `"ID"` intent extras.
     */
    void navigateToComments(int type, long topicId);

    void navigateToNewCommentForm();

    void navigateToRouteList();
}
