/*
 * Carries the topics read back from the local database after a successful topic download, posted
 * on the bus.
 */
package welvaren.com.vindentest.comments.events;

import welvaren.com.vindentest.comments.models.Topic;

import java.util.List;

public class OnTopicsLoaded {
    List<Topic> topics;

    public OnTopicsLoaded(List<Topic> topics) {
        this.topics = topics;
    }

    public List<Topic> getTopics(){
        return topics;
    }
}
