/*
 * Gson reads a bus-position reply by parsing its top-level "d" array into a list of nested
 * records. Each record holds a chip id, speed, coordinates, a status flag and a sector id, and
 * exposes them only through getters. getResponse returns the parsed list itself, without copying
 * or checking it.
 */
package welvaren.com.vindentest.map.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusUbicationResponseWrapper {

    @SerializedName("d")
    List<BusUbicationResponse> response;
    public List<BusUbicationResponse>getResponse(){return response;}

    public class BusUbicationResponse {

        @SerializedName("IdChip")
        private long chipId;
        @SerializedName("Velocidad")
        private float velocity;
        @SerializedName("Lat")
        private Double latitude;
        @SerializedName("Lon")
        private Double longitude;
        @SerializedName("Estatus")
        private boolean status;
        @SerializedName("IdSector")
        private long sectorId;

        public long getChipId() {
            return chipId;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public float getVelocity() {
            return velocity;
        }

        public boolean isStatus() {
            return status;
        }

        public long getSectorId() {
            return sectorId;
        }
    }
}
