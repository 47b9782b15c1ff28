package welvaren.com.vindentest.map.events;

import welvaren.com.vindentest.map.network.BusUbicationResponseWrapper;

import java.util.List;

/**
 * Carries bus location responses as a list of BusUbicationResponseWrapper.BusUbicationResponse.
 * The list is stored by reference exactly as given, so null or an empty list passes straight
 * through to getUbications.
 */
public class OnBusesUbicationLoaded {
    List<BusUbicationResponseWrapper.BusUbicationResponse> ubications;

    public OnBusesUbicationLoaded(List<BusUbicationResponseWrapper.BusUbicationResponse> responses){
        this.ubications = responses;
    }

    public List<BusUbicationResponseWrapper.BusUbicationResponse> getUbications() {
        return ubications;
    }
}
