/*
 * Pairs the stored routes with the stored topics in one bus event, so a subscriber gets both lists
 * together; the topic list may be empty while a topic download is still running.
 */
package welvaren.com.vindentest.comments.events;

import welvaren.com.vindentest.comments.models.Topic;
import welvaren.com.vindentest.map.models.Route;

import java.util.List;

public class OnRoutesAndTopicsLoaded {
    List<Route> routes;
    List<Topic> topics;

    public OnRoutesAndTopicsLoaded(List<Route> routes, List<Topic> topics) {
        this.routes = routes;
        this.topics = topics;
    }

    public List<Route> getRoutes(){
        return routes;
    }


    public List<Topic> getTopics(){
        return topics;
    }

}
