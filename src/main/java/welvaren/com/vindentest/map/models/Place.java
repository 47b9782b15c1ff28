/*
 * An immutable place record. It holds ids, a name and an alias, coordinates, an address, an image
 * URL, a sector and a marker type. isBusStop reads markerType to tell bus stops apart from all
 * other places.
 */
package welvaren.com.vindentest.map.models;

public class Place {

    private long placeId;
    private String name;
    private String nameAlias;
    /**
     * The coordinates are boxed and may be null. Unboxing them, for example into a LatLng, would
     * then throw a NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    private String address;
    private String urlImage;
    private long sectorId;
    private int markerType;

    /**
     * Nine positional arguments. name, nameAlias, address and urlImage are all Strings, so a swap
     * among them compiles unnoticed.
     */
    public Place(long placeId, String name, String nameAlias, Double latitude, Double longitude,
                 String address, String urlImage, long sectorId, int markerType) {
        this.placeId = placeId;
        this.name = name;
        this.nameAlias = nameAlias;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.urlImage = urlImage;
        this.sectorId = sectorId;
        this.markerType = markerType;
    }

    public long getPlaceId() {
        return placeId;
    }

    public String getName() {
        return name;
    }

    public String getNameAlias() {
        return nameAlias;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public long getSectorId() {
        return sectorId;
    }

    public int getMarkerType() {
        return markerType;
    }

    public boolean isBusStop(){
        // Only markerType 2 returns true; every other value, including the default 0, returns
        // false.
        return markerType == 2;
    }
}
