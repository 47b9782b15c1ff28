// Part of the web service stand-in (see VindenServer): routes, their points and intersections,
// buses and their moving positions, places, and the data version.
package vindenserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Routes {

    /** A bus moves to the next point of its route every this many milliseconds. */
    static final long STEP_MILLIS = 5000;
    private static final double EPSILON = 1e-9;

    static void register(final VindenServer server) {
        server.on("/VersionWS.asmx/GetVersionTest", (body, query) -> {
            JsonObject version = new JsonObject();
            version.addProperty("Version", server.version());
            version.addProperty("Fecha", server.versionDate());
            return VindenServer.wrap(version);
        });
        server.on("/RutasWS.asmx/GetRutas", (body, query) ->
                VindenServer.wrap(ofCity(body, VindenServer.since(server.routes, body.get("lu")))));
        server.on("/CamionesWS.asmx/GetCamiones", (body, query) ->
                VindenServer.wrap(ofCity(body, VindenServer.since(server.buses, body.get("lu")))));
        server.on("/MarcadoresWS.asmx/GetSitios", (body, query) -> {
            JsonArray places = body.get("tipo").getAsInt() == 2 ? server.stops : server.sites;
            return VindenServer.wrap(ofCity(body, VindenServer.since(places, body.get("lu"))));
        });
        server.on("/RutasWS.asmx/GetRutasCercanas", (body, query) -> {
            StringBuilder ids = new StringBuilder();
            if (body.get("idCiudad").getAsLong() == VindenServer.CITY_ID) {
                double lat = body.get("latitud").getAsDouble();
                double lon = body.get("longitud").getAsDouble();
                double radius = body.get("radio").getAsDouble();
                for (JsonElement route : server.routes) {
                    long id = route.getAsJsonObject().get("IdRuta").getAsLong();
                    if (route.getAsJsonObject().get("Estatus").getAsBoolean()
                            && distanceToPath(lat, lon, server.paths.get(id)) <= radius) {
                        ids.append(ids.length() == 0 ? "" : ";").append(id);
                    }
                }
            }
            return VindenServer.wrap(new com.google.gson.JsonPrimitive(ids.toString()));
        });
        server.on("/PuntosRutaWS.asmx/GetPuntosRuta", (body, query) -> {
            long routeId = body.getAsJsonObject("r").get("IdRuta").getAsLong();
            List<double[]> path = server.paths.get(routeId);
            JsonArray points = new JsonArray();
            for (int i = 0; path != null && i < path.size(); i++) {
                JsonObject point = new JsonObject();
                point.addProperty("IdRuta", routeId);
                point.addProperty("IdPunto", i + 1);
                point.addProperty("Latitud", path.get(i)[0]);
                point.addProperty("Longitud", path.get(i)[1]);
                point.addProperty("EsFin", i == path.size() - 1);
                points.add(point);
            }
            return VindenServer.wrap(points);
        });
        server.on("/InterseccionesWS.asmx/CalcularInterseccionesRuta", (body, query) -> {
            long routeId = Long.parseLong(query.get("IdRuta"));
            JsonArray crossings = new JsonArray();
            if (Long.parseLong(query.get("IdCiudad")) != VindenServer.CITY_ID) {
                return crossings;
            }
            for (Map.Entry<Long, List<double[]>> other : server.paths.entrySet()) {
                if (other.getKey() == routeId) {
                    continue;
                }
                for (double[] point : crossings(server.paths.get(routeId), other.getValue())) {
                    crossings.add(intersection(routeId + "-" + other.getKey(), point));
                    crossings.add(intersection(other.getKey() + "-" + routeId, point));
                }
            }
            return crossings;
        });
        server.on("/UbicacionesWS.asmx/GetUbicaciones", (body, query) -> {
            JsonArray positions = new JsonArray();
            long step = server.millisRunning() / server.busStepMillis;
            for (String chip : body.get("idsS").getAsString().split(",")) {
                JsonObject bus = chip.trim().isEmpty() ? null : VindenServer.find(server.buses, "IdChip", Long.parseLong(chip.trim()));
                if (bus == null || !bus.get("Estatus").getAsBoolean()) {
                    continue;
                }
                long routeId = bus.get("IdRuta").getAsLong();
                List<double[]> path = server.paths.get(routeId);
                // Back and forth along the route, each bus of the route starting at another point.
                int lap = 2 * path.size() - 2;
                int at = (int) ((step + bus.get("IdUnidad").getAsLong() * path.size() / 2) % lap);
                double[] point = path.get(at < path.size() ? at : lap - at);
                JsonObject position = new JsonObject();
                position.addProperty("IdChip", bus.get("IdChip").getAsLong());
                position.addProperty("Lat", point[0]);
                position.addProperty("Lon", point[1]);
                position.addProperty("Velocidad", 25);
                position.addProperty("Estatus", true);
                position.addProperty("IdSector", routeId);
                positions.add(position);
            }
            return VindenServer.wrap(positions);
        });
    }

    private static JsonArray ofCity(JsonObject body, JsonArray items) {
        return body.get("idCiudad").getAsLong() == VindenServer.CITY_ID ? items : new JsonArray();
    }

    private static JsonObject intersection(String relation, double[] point) {
        JsonObject intersection = new JsonObject();
        intersection.addProperty("Ruta", relation);
        intersection.addProperty("Latitud", point[0]);
        intersection.addProperty("Longitud", point[1]);
        return intersection;
    }

    /** Metres from a point to the nearest segment of a path (flat projection, fine for a city). */
    static double distanceToPath(double lat, double lon, List<double[]> path) {
        double best = Double.MAX_VALUE;
        for (int i = 0; i + 1 < path.size(); i++) {
            double[] a = metres(path.get(i), lat, lon);
            double[] b = metres(path.get(i + 1), lat, lon);
            double dx = b[0] - a[0], dy = b[1] - a[1];
            double t = dx == 0 && dy == 0 ? 0 : Math.max(0, Math.min(1, -(a[0] * dx + a[1] * dy) / (dx * dx + dy * dy)));
            best = Math.min(best, Math.hypot(a[0] + t * dx, a[1] + t * dy));
        }
        return best;
    }

    private static double[] metres(double[] point, double lat0, double lon0) {
        return new double[]{(point[1] - lon0) * 111320 * Math.cos(Math.toRadians(lat0)), (point[0] - lat0) * 110540};
    }

    /** Points where the segments of two paths cross. */
    static List<double[]> crossings(List<double[]> first, List<double[]> second) {
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i + 1 < first.size(); i++) {
            for (int j = 0; j + 1 < second.size(); j++) {
                double[] p = first.get(i), r = sub(first.get(i + 1), p);
                double[] q = second.get(j), s = sub(second.get(j + 1), q);
                double denominator = cross(r, s);
                if (denominator == 0) {
                    continue;
                }
                double t = cross(sub(q, p), s) / denominator;
                double u = cross(sub(q, p), r) / denominator;
                // Half-open segments, so a crossing at a shared vertex is counted once.
                if (t > -EPSILON && t <= 1 - EPSILON && u > -EPSILON && u <= 1 - EPSILON) {
                    points.add(new double[]{p[0] + t * r[0], p[1] + t * r[1]});
                }
            }
        }
        return points;
    }

    private static double[] sub(double[] a, double[] b) {
        return new double[]{a[0] - b[0], a[1] - b[1]};
    }

    private static double cross(double[] a, double[] b) {
        return a[0] * b[1] - a[1] * b[0];
    }
}
