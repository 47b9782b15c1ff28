/*
 * Gson model for place sync responses. The "d" array becomes Place records mapped from the
 * server's JSON names. SyncAdapter requests two batches, type 1 and type 2, and merges them. It
 * then inserts each place whose status is true and deletes each whose status is false by placeId.
 */
package welvaren.com.vindentest.sync;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaceSyncResponse {

    @SerializedName("d")
    List<Place> places;

    public List<Place> getPlaces() {
        return places;
    }

    public class Place {

        @SerializedName("IdMarcador")
        private long placeId;

        @SerializedName("Nombre")
        private String placeName;

        @SerializedName("NombreColoquial")
        private String placeNameAlias;

        /**
         * Boxed Double, so a missing or JSON-null coordinate stays null rather than 0.0, and
         * callers must check before unboxing.
         */
        @SerializedName("Latitud")
        private Double placeLatitude;

        @SerializedName("Longitud")
        private Double placeLongitude;

        @SerializedName("Direccion")
        private String placeAddress;

        @SerializedName("UrlImg")
        private String placeImageUrl;

        @SerializedName("IdSector")
        private long sectorId;

        @SerializedName("TipoMarcador")
        private int placeType;

        @SerializedName("Mensaje")
        private String placeMessage;

        /**
         * Decides insert versus delete in SyncAdapter.
         */
        @SerializedName("Estatus")
        private boolean status;

        public long getPlaceId() {
            return placeId;
        }

        public String getPlaceName() {
            return placeName;
        }

        public String getPlaceNameAlias() {
            return placeNameAlias;
        }

        public Double getPlaceLatitude() {
            return placeLatitude;
        }

        public Double getPlaceLongitude() {
            return placeLongitude;
        }

        public String getPlaceAddress() {
            return placeAddress;
        }

        public String getPlaceImageUrl() {
            return placeImageUrl;
        }

        public long getSectorId() {
            return sectorId;
        }

        public int getPlaceType() {
            return placeType;
        }

        public String getPlaceMessage() {
            return placeMessage;
        }

        public boolean isStatus() {
            return status;
        }

    }
}
