/*
 * Operations a new-comment form screen offers its presenter: switching between loading and the
 * form, filling route and topic choices, clearing the form and showing a message.
 */
package welvaren.com.vindentest.comments.views;

import com.hannesdorfmann.mosby.mvp.MvpView;

import welvaren.com.vindentest.comments.models.Topic;
import welvaren.com.vindentest.map.models.Route;

import java.util.List;

public interface NewCommentView extends MvpView {

    /* Form State */
    void showLoading();

    void showForm();

    void setRoutes(List<Route> routes);

    void setTopics(List<Topic> topics);

    void resetForm();

    void showMessage(String message);

}
