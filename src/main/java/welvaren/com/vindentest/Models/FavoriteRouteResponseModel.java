/*
 * Gson model of a favourite route's points: each point has an id, a latitude, a longitude and the
 * flag EsFin.
 */
package welvaren.com.vindentest.Models;

import java.util.List;

/**
 * Points of a favourite route, wrapped under "d".
 */
public class FavoriteRouteResponseModel {

    /**
     * There are no SerializedName annotations, so JSON keys must match the field names exactly; a
     * response without "d" leaves this null.
     */
    private List<Point> d;

    public List<Point> getD() {
        return d;
    }

    public static class Point {
        private long IdPunto;
        private double Latitud;
        private double Longitud;
        private boolean EsFin;

        public long getIdPunto() {
            return IdPunto;
        }

        public double getLatitud() {
            return Latitud;
        }

        public double getLongitud() {
            return Longitud;
        }

        public boolean getEsFin() {
            return EsFin;
        }
    }
}
