/*
 * Holds the Topic list read from a JSON field named d.
 */
package welvaren.com.vindentest.sync;

import welvaren.com.vindentest.comments.models.Topic;

import java.util.List;

public class TopicSyncResponse {
  private List<Topic> d;

  public List<Topic> getD() {
    return d;
  }
}
