// Stand-in for the app's web service (ServiciosWeb), which can't be reached from here: a small
// HTTP server on 127.0.0.1 that answers the paths the app calls (see README) from its own city:
// the app's seed files (src/main/res/raw) plus city.json beside this file. Answers are computed
// from that data; changes made through it (renameRoute, retireRoute) bump the data version.
package vindenserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VindenServer {

    public static final long CITY_ID = 1;
    private static final String BASE = "/ServiciosWeb";

    interface Handler {
        Object answer(JsonObject body, Map<String, String> query) throws Refused;
    }

    static class Refused extends Exception {
        final int status;

        Refused(int status, String reason) {
            super(reason);
            this.status = status;
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final long startedAt = System.currentTimeMillis();
    final JsonObject city;
    final JsonArray routes;
    final JsonArray stops;
    final JsonArray sites;
    final JsonArray buses;
    final Map<Long, List<double[]>> paths = new LinkedHashMap<>();
    /** Buses move to the next point of their route this often. */
    long busStepMillis = Routes.STEP_MILLIS;
    private int version = 1;
    private String versionDate;

    private VindenServer() throws IOException {
        city = read("stubs/server/vindenserver/city.json").getAsJsonObject();
        versionDate = city.get("Fecha").getAsString();
        routes = seed("rutas");
        stops = seed("paraderos");
        sites = seed("sitios");
        buses = seed("camiones");
        for (Map.Entry<String, JsonElement> path : city.getAsJsonObject("Trazos").entrySet()) {
            List<double[]> points = new ArrayList<>();
            for (JsonElement point : path.getValue().getAsJsonArray()) {
                points.add(new double[]{point.getAsJsonArray().get(0).getAsDouble(), point.getAsJsonArray().get(1).getAsDouble()});
            }
            paths.put(Long.parseLong(path.getKey()), points);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(BASE + "/", this::handle);
        Routes.register(this);
        Accounts.register(this);
        Comments.register(this);
    }

    /** Starts on a free port of 127.0.0.1. */
    public static VindenServer start() throws IOException {
        VindenServer server = new VindenServer();
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
    }

    public void stop() {
        http.stop(0);
    }

    void on(String path, Handler handler) {
        handlers.put(BASE + path, handler);
    }

    /** How often buses move to the next point of their route. */
    public void setBusStepMillis(long millis) {
        busStepMillis = millis;
    }

    /** Renames a route as a new data version. */
    public synchronized void renameRoute(long routeId, String name) {
        JsonObject route = find(routes, "IdRuta", routeId);
        route.addProperty("Nombre", name);
        changed(route);
    }

    /** Takes a route out of service (Estatus false) as a new data version. */
    public synchronized void retireRoute(long routeId) {
        JsonObject route = find(routes, "IdRuta", routeId);
        route.addProperty("Estatus", false);
        changed(route);
    }

    /** Whether a bus reports its position (a bus out of service reports none). */
    public synchronized void setBusInService(long chipId, boolean inService) {
        find(buses, "IdChip", chipId).addProperty("Estatus", inService);
    }

    /** Answers no topics from now on. */
    public synchronized void clearTopics() {
        city.add("Temas", new JsonArray());
    }

    synchronized int version() {
        return version;
    }

    synchronized String versionDate() {
        return versionDate;
    }

    long millisRunning() {
        return System.currentTimeMillis() - startedAt;
    }

    private void changed(JsonObject item) {
        version++;
        versionDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        item.addProperty("Fecha", versionDate);
    }

    static JsonObject find(JsonArray items, String key, long id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsLong() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The items of a list changed since lastUpdate (all of them when it is null). */
    static JsonArray since(JsonArray items, JsonElement lastUpdate) {
        JsonArray changed = new JsonArray();
        for (JsonElement item : items) {
            if (lastUpdate == null || lastUpdate.isJsonNull()
                    || item.getAsJsonObject().get("Fecha").getAsString().compareTo(lastUpdate.getAsString()) >= 0) {
                changed.add(item);
            }
        }
        return changed;
    }

    static JsonObject wrap(JsonElement d) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("d", d);
        return wrapper;
    }

    private JsonArray seed(String name) throws IOException {
        JsonArray items = read("src/main/res/raw/" + name + ".json").getAsJsonArray();
        for (JsonElement item : items) {
            item.getAsJsonObject().addProperty("Estatus", true);
            item.getAsJsonObject().addProperty("Fecha", versionDate);
        }
        return items;
    }

    private static JsonElement read(String file) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Handler handler = handlers.get(path);
        int status = 200;
        Object answer;
        try {
            if (handler == null) {
                throw new Refused(404, "No existe " + path);
            }
            JsonObject body;
            synchronized (this) {
                body = body(exchange);
                answer = handler.answer(body, params(exchange.getRequestURI().getRawQuery()));
            }
        } catch (Refused refused) {
            status = refused.status;
            JsonObject reason = new JsonObject();
            reason.addProperty("reason", refused.getMessage());
            answer = reason;
        } catch (RuntimeException error) {
            status = 500;
            JsonObject reason = new JsonObject();
            reason.addProperty("reason", String.valueOf(error));
            answer = reason;
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A JSON body as it is, a form body as an object of strings; an empty body as {}. */
    private static JsonObject body(HttpExchange exchange) throws IOException {
        String text;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[4096];
            for (int n; (n = reader.read(buffer)) > 0; ) {
                builder.append(buffer, 0, n);
            }
            text = builder.toString();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            JsonObject form = new JsonObject();
            for (Map.Entry<String, String> field : params(text).entrySet()) {
                form.addProperty(field.getKey(), field.getValue());
            }
            return form;
        }
        return text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static Map<String, String> params(String encoded) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }
}
