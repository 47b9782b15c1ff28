/*
 * A mutable route record. It can be filled through the ten-argument constructor or field by field
 * through the setters, and shown by name. Beyond ids and descriptive text, it holds a units count,
 * favorite and active flags, place and bus stop ids encoded as Strings, a relation and an optional
 * list of RoutePoints. Anything that renders a Route through toString displays just its name.
 */
package welvaren.com.vindentest.map.models;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every field, including routePointsList, whose RoutePoints elements are
 * Serializable too.
 */
public class Route implements Serializable {

    /**
     * id and routeId are separate longs that nothing here links. Mixing them up in the constructor
     * compiles without error.
     */
    private long id;
    private long routeId;
    private String name;
    private String aliasName;
    private String description;
    private String duration;
    private int unitsCount;
    /**
     * Both flags default to false. isActive, relation and routePointsList lie outside the full
     * constructor and change only through their setters.
     */
    private boolean isFavorite;
    private String placeIds;
    private String busStopIds;
    private String relation;
    private List<RoutePoints> routePointsList;
    private boolean isActive;


    /**
     * Leaves every field at its default, so Strings and routePointsList stay null until they are
     * set.
     */
    public Route(){}
    public Route(long id, long routeId, String name, String aliasName, String description, String duration,
                 int unitsCount, boolean isFavorite, String placeIds, String busStopIds) {
        this.id = id;
        this.routeId = routeId;
        this.name = name;
        this.aliasName = aliasName;
        this.description = description;
        this.duration = duration;
        this.unitsCount = unitsCount;
        this.isFavorite = isFavorite;
        this.placeIds = placeIds;
        this.busStopIds = busStopIds;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setUnitsCount(int unitsCount) {
        this.unitsCount = unitsCount;
    }

    public void setPlaceIds(String placeIds) {
        this.placeIds = placeIds;
    }

    public void setBusStopIds(String busStopIds) {
        this.busStopIds = busStopIds;
    }

    public long getId() {
        return id;
    }

    public long getRouteId() {
        return routeId;
    }

    public String getName() {
        return name;
    }

    public String getAliasName() {
        return aliasName;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public int getUnitsCount() {
        return unitsCount;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite){
        this.isFavorite = isFavorite;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getRoutePointsList.
     */
    public void setRoutePointsList(List<RoutePoints> routePointsList){
        this.routePointsList = routePointsList;
    }

    public String getPlaceIds() {
        return placeIds;
    }

    public String getBusStopIds() {
        return busStopIds;
    }

    /**
     * Returns null until setRoutePointsList has been called.
     */
    public List<RoutePoints> getRoutePointsList() {
        return routePointsList;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean active) {
        isActive = active;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    @Override
    public String toString() {
        // Returns the name alone, or null when no name was set.
        return name;
    }
}
