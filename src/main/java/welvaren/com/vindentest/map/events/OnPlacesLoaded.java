/*
 * Bus event carrying the loaded places; the list is stored and returned as is, without a copy.
 */
package welvaren.com.vindentest.map.events;

import welvaren.com.vindentest.map.models.Place;

import java.util.List;

public class OnPlacesLoaded {
    List<Place> places;

    public OnPlacesLoaded(List<Place> places) {
        this.places = places;
    }

    public List<Place> getPlaces() {
        return places;
    }
}
