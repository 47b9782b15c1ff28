/*
 * An immutable bus record. The constructor sets every field once: ids, the bus number, driver,
 * comments, type and the route and chip it belongs to. Getters are the only way to read the fields
 * back.
 */
package welvaren.com.vindentest.map.models;

public class Bus {

    private long busId;
    private int number;
    private String driver;
    private String comments;
    private String type;
    private long routeId;
    private long chipId;

    /**
     * Order matters: busId, routeId and chipId are all long, so swapping any two of them still
     * compiles and silently stores the wrong ids.
     */
    public Bus(long busId, int number, String driver, String comments, String type, long routeId, long chipId) {
        this.busId = busId;
        this.number = number;
        this.driver = driver;
        this.comments = comments;
        this.type= type;
        this.routeId = routeId;
        this.chipId = chipId;
    }

    public long getBusId() {
        return busId;
    }

    public int getNumber() {
        return number;
    }

    public String getDriver() {
        return driver;
    }

    public String getComments() {
        return comments;
    }

    public String getType() {
        return type;
    }

    public long getRouteId() {
        return routeId;
    }

    public long getChipId() {
        return chipId;
    }
}
