// Part of the web service stand-in (see VindenServer): the accounts it registered, sign in with a
// password or a Facebook id, profile edits, states and cities, and categories of interest.
package vindenserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.UUID;

class Accounts {

    /** Accounts, each as its AuthResponse plus "Password" and "Categorias". */
    private final JsonArray accounts = new JsonArray();
    private final VindenServer server;

    private Accounts(VindenServer server) {
        this.server = server;
    }

    static void register(final VindenServer server) {
        final Accounts accounts = new Accounts(server);
        server.on("/CuentasUsuariosWS.asmx/AutenticarSistema", (body, query) -> {
            JsonObject account = accounts.find("Usuario", text(body, "usuario"));
            if (account == null || text(body, "usuario").isEmpty() || !account.get("Password").getAsString().equals(text(body, "password"))) {
                throw new VindenServer.Refused(401, "Usuario o contraseña incorrectos.");
            }
            return answer(account);
        });
        server.on("/CuentasUsuariosWS.asmx/AutenticarFb", (body, query) -> {
            JsonObject account = accounts.find("IdUsrFB", text(body, "idUsrFB"));
            if (account == null || text(body, "idUsrFB").isEmpty()) {
                throw new VindenServer.Refused(401, "No hay una cuenta con esa cuenta de Facebook.");
            }
            return answer(account);
        });
        server.on("/CuentasUsuariosWS.asmx/RegistroUsuario", (body, query) -> answer(accounts.save(new JsonObject(), body)));
        server.on("/CuentasUsuariosWS.asmx/EditarUsuario", (body, query) -> {
            JsonObject account = VindenServer.find(accounts.accounts, "IdCuenta", body.get("idCuenta").getAsLong());
            if (account == null) {
                throw new VindenServer.Refused(422, "La cuenta no existe.");
            }
            return VindenServer.wrap(answer(accounts.save(account, body)));
        });
        server.on("/EstadosWS.asmx/GetEstados", (body, query) -> VindenServer.wrap(server.city.get("Estados")));
        server.on("/CiudadesWS.asmx/GetCiudades", (body, query) -> {
            JsonArray cities = new JsonArray();
            for (JsonElement city : server.city.getAsJsonArray("Ciudades")) {
                if (city.getAsJsonObject().get("IdEstado").getAsLong() == body.get("idEstado").getAsLong()) {
                    cities.add(city);
                }
            }
            return VindenServer.wrap(cities);
        });
        server.on("/CategoriasWS.asmx/GetCategorias", (body, query) -> server.city.get("Categorias"));
        server.on("/CategoriasWS.asmx/GetCategoriasUsuario", (body, query) -> {
            JsonArray chosen = new JsonArray();
            JsonObject account = accounts.byId(body);
            for (String id : account.get("Categorias").getAsString().split(",")) {
                if (!id.isEmpty()) {
                    chosen.add(id);
                }
            }
            return VindenServer.wrap(chosen);
        });
        VindenServer.Handler saveCategories = (body, query) -> {
            accounts.byId(body).addProperty("Categorias", text(body, "categorias"));
            return VindenServer.wrap(new JsonPrimitive(true));
        };
        server.on("/CategoriasWS.asmx/RegistrarCategoriasUsuario", saveCategories);
        server.on("/CategoriasWS.asmx/EditarCategoriasUsuario", saveCategories);
    }

    private JsonObject find(String key, String value) {
        for (JsonElement account : accounts) {
            JsonElement field = account.getAsJsonObject().get(key);
            if (!field.isJsonNull() && field.getAsString().equals(value)) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject byId(JsonObject body) throws VindenServer.Refused {
        JsonObject account = VindenServer.find(accounts, "IdCuenta", Long.parseLong(text(body, "idUsuario")));
        if (account == null) {
            throw new VindenServer.Refused(422, "La cuenta no existe.");
        }
        return account;
    }

    /** Fills an account (a new one when it has no id yet) from a sign-up or edit form. */
    private JsonObject save(JsonObject account, JsonObject form) throws VindenServer.Refused {
        String username = text(form, "usuario");
        String facebookId = text(form, "idUsrFB");
        JsonObject sameName = find("Usuario", username);
        if (facebookId.isEmpty() && username.isEmpty()) {
            throw new VindenServer.Refused(422, "Falta el nombre de usuario.");
        }
        if (!username.isEmpty() && sameName != null && sameName != account) {
            throw new VindenServer.Refused(422, "El nombre de usuario " + username + " ya está en uso.");
        }
        JsonObject sameFacebook = find("IdUsrFB", facebookId);
        if (!facebookId.isEmpty() && sameFacebook != null && sameFacebook != account) {
            throw new VindenServer.Refused(422, "Esa cuenta de Facebook ya está registrada.");
        }
        long cityId = form.get("idCiudad").getAsLong();
        if (VindenServer.find(server.city.getAsJsonArray("Ciudades"), "IdCiudad", cityId) == null) {
            throw new VindenServer.Refused(422, "La ciudad no existe.");
        }
        if (!account.has("IdCuenta")) {
            account.addProperty("IdCuenta", accounts.size() + 1);
            account.addProperty("Token", UUID.randomUUID().toString());
            account.addProperty("Categorias", "");
            accounts.add(account);
        }
        account.addProperty("Nombre", text(form, "nombre"));
        account.addProperty("Apellidos", text(form, "apellidos"));
        account.addProperty("Usuario", username);
        if (!text(form, "password").isEmpty() || !account.has("Password")) {
            account.addProperty("Password", text(form, "password"));
        }
        account.addProperty("Email", text(form, "email"));
        account.addProperty("IdUsrFB", facebookId.isEmpty() ? null : facebookId);
        account.addProperty("IdCiudad", cityId);
        account.addProperty("Genero", form.get("genero").getAsInt());
        account.addProperty("FechaNacimiento", dotNetDate(text(form, "fechaNacimiento")));
        return account;
    }

    /** The account as AuthResponse, without what only the server keeps. */
    private static JsonObject answer(JsonObject account) {
        JsonObject answer = account.deepCopy();
        for (String kept : Arrays.asList("Password", "Categorias")) {
            answer.remove(kept);
        }
        return answer;
    }

    /** yyyy/MM/dd as "/Date(ms-0000)/", at noon UTC so that the day is the same in any zone. */
    private static String dotNetDate(String date) throws VindenServer.Refused {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return "/Date(" + format.parse(date + " 12:00").getTime() + "-0000)/";
        } catch (ParseException e) {
            throw new VindenServer.Refused(422, "Fecha de nacimiento no válida.");
        }
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
