/*
 * Carries a list of Place bus stops from its creator to its reader; the list reference is stored
 * as passed, null included.
 */
package welvaren.com.vindentest.map.events;

import welvaren.com.vindentest.map.models.Place;

import java.util.List;

public class OnBusStopsLoaded {
    List<Place> busStops;

    public OnBusStopsLoaded(List<Place> busStops) {
        this.busStops = busStops;
    }

    public List<Place> getBusStops() {
        return busStops;
    }
}
