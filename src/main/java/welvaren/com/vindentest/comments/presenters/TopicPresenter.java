/*
 * Actions of the topic screen: load topics and navigate elsewhere.
 */
package welvaren.com.vindentest.comments.presenters;

public interface TopicPresenter {
    void loadTopics();
    void selectTopic(long topicId);
    void selectRoute();
    void createNewComment();
}
