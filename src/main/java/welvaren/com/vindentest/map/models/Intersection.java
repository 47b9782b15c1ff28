/*
 * A map point tagged with a route relation, read by Gson from the JSON keys Ruta, Latitud and
 * Longitud. It also holds a distance that callers set afterward. Its natural ordering is by that
 * distance, so setDistance has to run on every item before a list of them is sorted.
 */
package welvaren.com.vindentest.map.models;

import com.google.gson.annotations.SerializedName;

public class Intersection implements Comparable<Intersection> {

    /**
     * With no SerializedName, Gson matches intersectionId by its field name.
     */
    private long intersectionId;
    @SerializedName("Ruta")
    private String relation;
    /**
     * Boxed Doubles can be null, and unboxing a null one throws a NullPointerException.
     */
    @SerializedName("Latitud")
    private Double latitude;
    @SerializedName("Longitud")
    private Double longitude;
    /**
     * Defaults to 0.0 until setDistance runs, so unset items sort ahead of any positive distance.
     */
    private double distance;

    public Intersection(long intersectionId, String relation, Double latitude, Double longitude) {
        this.intersectionId = intersectionId;
        this.relation = relation;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public long getIntersectionId() {
        return intersectionId;
    }

    public String getRelation() {
        return relation;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance){
        this.distance = distance;
    }

    @Override
    public String toString() {
        // The output leaves out distance.
        return "Intersection{" +
                "intersectionId=" + intersectionId +
                ", relation='" + relation + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }

    @Override
    public int compareTo(Intersection i1) {
        // Sorts ascending by distance: 80.0 comes before 120.5. Equal distances compare as 0, so a
        // TreeSet would keep only one of them.
        return Double.compare(this.getDistance(), i1.getDistance());
    }
}
