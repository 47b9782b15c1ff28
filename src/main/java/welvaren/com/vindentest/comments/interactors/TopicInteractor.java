/*
 * Contract for starting a topic load whose result arrives as a bus event.
 */
package welvaren.com.vindentest.comments.interactors;

public interface TopicInteractor {
    void loadTopics();
}
