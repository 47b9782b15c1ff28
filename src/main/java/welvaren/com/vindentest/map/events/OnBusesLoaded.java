package welvaren.com.vindentest.map.events;

import welvaren.com.vindentest.map.models.Bus;

import java.util.List;

/**
 * Holds a list of Bus models for a reader. The list is kept by reference, so later changes to it
 * stay visible.
 */
public class OnBusesLoaded {
    private List<Bus> buses;

    public OnBusesLoaded(List<Bus> buses) {
        this.buses = buses;
    }

    public List<Bus> getBuses() {
        return buses;
    }
}
