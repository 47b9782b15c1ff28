// Part of the web service stand-in (see VindenServer): topics, and the comments on a route
// (categoria 0) or a topic (categoria 1) of a city, newest first, a page at a time.
package vindenserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

class Comments {

    static final int PAGE_SIZE = 5;

    static void register(final VindenServer server) {
        final JsonArray comments = new JsonArray();
        for (JsonElement seeded : server.city.getAsJsonArray("Comentarios")) {
            JsonObject comment = seeded.getAsJsonObject();
            comment.addProperty("IdComentario", comments.size() + 1);
            comment.addProperty("idCiudad", VindenServer.CITY_ID);
            comments.add(comment);
        }
        server.on("/ComentarioWS.asmx/GetTemas", (body, query) -> VindenServer.wrap(server.city.get("Temas")));
        server.on("/ComentarioWS.asmx/Consultar", (body, query) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : comments) {
                JsonObject comment = element.getAsJsonObject();
                if (same(comment, body, "categoria") && same(comment, body, "idCategoria") && same(comment, body, "idCiudad")) {
                    found.add(comment);
                }
            }
            found.sort((a, b) -> {
                int byDate = b.get("Fecha").getAsString().compareTo(a.get("Fecha").getAsString());
                return byDate != 0 ? byDate : Long.compare(b.get("IdComentario").getAsLong(), a.get("IdComentario").getAsLong());
            });
            JsonArray page = new JsonArray();
            int first = (body.get("pagina").getAsInt() - 1) * PAGE_SIZE;
            for (int i = Math.max(first, 0); i < Math.min(first + PAGE_SIZE, found.size()); i++) {
                JsonObject answer = new JsonObject();
                for (String key : new String[]{"IdComentario", "Autor", "Texto", "Fecha"}) {
                    answer.add(key, found.get(i).get(key));
                }
                page.add(answer);
            }
            return VindenServer.wrap(page);
        });
        server.on("/ComentarioWS.asmx/Registrar", (body, query) -> {
            if (body.get("texto").getAsString().trim().isEmpty() || body.get("autor").getAsString().trim().isEmpty()) {
                throw new VindenServer.Refused(422, "Faltan el autor o el texto.");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("IdComentario", comments.size() + 1);
            comment.add("categoria", body.get("categoria"));
            comment.add("idCategoria", body.get("idCategoria"));
            comment.add("idCiudad", body.get("idCiudad"));
            comment.add("Autor", body.get("autor"));
            comment.add("Texto", body.get("texto"));
            comment.add("Fecha", body.get("fecha"));
            comments.add(comment);
            return VindenServer.wrap(new JsonPrimitive(true));
        });
    }

    private static boolean same(JsonObject comment, JsonObject body, String key) {
        return comment.get(key).getAsLong() == body.get(key).getAsLong();
    }
}
