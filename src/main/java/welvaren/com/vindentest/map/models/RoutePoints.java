/*
 * One point along a route, mapped by Gson from the JSON keys IdRuta, IdPunto, Latitud, Longitud
 * and EsFin. It also holds an id and a distance without key names. It is Serializable so Route can
 * serialize its point list. Its natural ordering sorts points by smallest distance first.
 */
package welvaren.com.vindentest.map.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoutePoints implements Comparable<RoutePoints>, Serializable {

    private long id;
    @SerializedName("IdRuta")
    private long routeId;
    @SerializedName("IdPunto")
    private long pointId;
    @SerializedName("Latitud")
    private Double latitude;
    @SerializedName("Longitud")
    private Double longitude;
    @SerializedName("EsFin")
    private boolean isEnd;
    /**
     * Set only in the constructor; unlike Intersection, there is no setter to change it afterward.
     */
    private double distance;

    /**
     * Parameter order is id, pointId, routeId, which differs from the field order. All three are
     * long, so a swap compiles silently.
     */
    public RoutePoints(long id, long pointId, long routeId, Double latitude, Double longitude, boolean isEnd, double distance) {
        this.id = id;
        this.pointId = pointId;
        this.routeId=routeId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isEnd = isEnd;
        this.distance = distance;
    }

    public long getId() {
        return id;
    }

    public long getRouteId() {
        return routeId;
    }

    public long getPointId() {
        return pointId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public boolean getIsEnd() {
        return isEnd;
    }

    public double getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        // distance is not printed.
        return "RoutePoints{" +
                "id=" + id +
                ", routeId=" + routeId +
                ", pointId=" + pointId +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", isEnd=" + isEnd +
                '}';
    }

    @Override
    public int compareTo(RoutePoints i1) {
        // Compares by distance alone. Two points at 50.0 compare as 0 even with different ids, so
        // sorting keeps their existing order and a TreeSet keeps only one.
        return Double.compare(this.getDistance(), i1.getDistance());
    }
}
