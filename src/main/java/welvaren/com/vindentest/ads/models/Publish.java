package welvaren.com.vindentest.ads.models;

/**
 * The time of the last ad shown, as stored in the publish table.
 */
public class Publish {

    private long id;
    private String timestamp;

    public Publish(long id, String timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }

    public long getId() {
        return id;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
