package welvaren.com.vindentest.register.events;

import welvaren.com.vindentest.register.models.City;

import java.util.List;

/**
 * Fired when the service responds and the cities are available
 */
public class OnCitiesLoaded {

    private List<City> cities;

    /**
     * The list is the response's d field, passed straight to the view and never checked for null.
     */
    public OnCitiesLoaded(List<City> cities) {
        this.cities = cities;
    }

    public List<City> getCities() {
        return cities;
    }
}
