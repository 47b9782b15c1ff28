/*
 * Gson model for the bus sync response. The "d" array becomes a list of Bus records, whose server
 * JSON names map to the Java fields. SyncAdapter walks this list, inserting each bus whose status
 * is true and deleting each whose status is false by busId.
 */
package welvaren.com.vindentest.sync;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusSyncResponse {

    @SerializedName("d")
    private List<Bus> buses;

    /**
     * Null if the response carried no "d" field.
     */
    public List<Bus> getBuses() {
        return buses;
    }

    public class Bus {
        @SerializedName("IdUnidad")
        private long busId;

        @SerializedName("NumeroUnidad")
        private int busNumber;

        @SerializedName("Conductor")
        private String busDriver;

        @SerializedName("Comentarios")
        private String busComments;

        @SerializedName("TipoTransporte")
        private String busType;

        @SerializedName("IdRuta")
        private long routeId;

        @SerializedName("IdChip")
        private long chipId;

        /**
         * Picks the SyncAdapter branch: true calls insertBus, false calls deleteBus with busId as
         * a decimal string.
         */
        @SerializedName("Estatus")
        private boolean status;

        public long getBusId() {
            return busId;
        }

        public int getBusNumber() {
            return busNumber;
        }

        public String getBusDriver() {
            return busDriver;
        }

        public String getBusComments() {
            return busComments;
        }

        public String getBusType() {
            return busType;
        }

        public long getRouteId() {
            return routeId;
        }

        public long getChipId() {
            return chipId;
        }

        public boolean isStatus() {
            return status;
        }
    }
}
