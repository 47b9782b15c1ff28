/*
 * Integer codes that say whether comments belong to a route or a topic.
 */
package welvaren.com.vindentest.comments.models;

public class CommentType {
    public static final int ROUTE = 0;
    public static final int TOPIC = 1;
}
