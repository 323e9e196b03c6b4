package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/** The data the stand-in holds: the seed's tables, sessions, stored files. Callers lock on it. */
final class Db {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final JsonObject meta;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    /** Served files by lower-case path without the leading slash: uploads and made files. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** Paths the seed names, with the seed object naming them (made on first GET). */
    private final Map<String, JsonObject> named = new HashMap<>();
    private int nextId = 10000;

    Db(String seedPath) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        meta = seed.getAsJsonObject("meta");
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> l = t(e.getKey());
                for (JsonElement o : e.getValue().getAsJsonArray()) {
                    l.add(o.getAsJsonObject());
                    collectNames(o, o.getAsJsonObject());
                }
            }
        }
        collectNames(meta, meta);
        for (JsonObject u : t("users")) {
            for (Map.Entry<String, JsonElement> d : meta.getAsJsonObject("newUser").entrySet()) {
                if (!u.has(d.getKey())) {
                    u.add(d.getKey(), d.getValue().deepCopy());
                }
            }
        }
        for (JsonObject u : t("users")) {
            if (!str(u.get("Face")).isEmpty()) {
                named.put(("content/upload/image/userface/" + str(u.get("Face"))).toLowerCase(), u);
            }
        }
    }

    List<JsonObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject find(String table, String key, String value) {
        for (JsonObject o : t(table)) {
            if (str(o.get(key)).equals(value)) {
                return o;
            }
        }
        return null;
    }

    JsonObject find(String table, String k1, String v1, String k2, String v2) {
        for (JsonObject o : t(table)) {
            if (str(o.get(k1)).equals(v1) && str(o.get(k2)).equals(v2)) {
                return o;
            }
        }
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t(table)) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    int newId() {
        return nextId++;
    }

    JsonObject add(String table, JsonObject o) {
        if (!o.has("Id")) {
            o.addProperty("Id", newId());
        }
        t(table).add(o);
        return o;
    }

    String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(token, str(user.get("UserId")));
        return token;
    }

    void logout(String token) {
        sessions.remove(token);
    }

    JsonObject sessionUser(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : find("users", "UserId", id);
    }

    // ---- files ----

    /** Stores an upload under dir/<new name>.<ext of fileName>; answers the stored path. */
    String store(String dir, String fileName, byte[] data) {
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        String path = dir + "/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + newId() + ext;
        files.put(path.toLowerCase(), data);
        return path;
    }

    void put(String path, byte[] data) {
        files.put(path.toLowerCase(), data);
    }

    byte[] file(String path) throws Exception {
        String k = path.replaceFirst("^/+", "").toLowerCase();
        if (k.startsWith("admincontent/")) {
            k = k.substring(5);
        }
        byte[] b = files.get(k);
        if (b == null && named.containsKey(k)) {
            b = Media.make(k, named.get(k));
            files.put(k, b);
        }
        return b;
    }

    static String mime(String path, byte[] data) {
        String p = path.toLowerCase();
        if (p.endsWith(".png") || data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (p.endsWith(".html") || p.endsWith(".htm")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private void collectNames(JsonElement e, JsonObject owner) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                collectNames(f.getValue(), e.getAsJsonObject());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement f : e.getAsJsonArray()) {
                collectNames(f, owner);
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString().replaceFirst("^https?://[^/]+", "").replaceFirst("^/+", "").toLowerCase();
            if (s.matches("[a-z0-9_./-]+\\.(png|jpg|jpeg|mp4|pdf|apk|html)")) {
                named.put(s, owner);
            }
        }
    }

    // ---- values ----

    static String str(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonElement e) {
        try {
            return Double.parseDouble(str(e).replace("%", "").trim());
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    static boolean bool(JsonElement e) {
        return "true".equalsIgnoreCase(str(e));
    }

    static boolean eq(JsonObject o, String key, String value) {
        return str(o.get(key)).equals(value);
    }

    /** A JSON object from key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : v instanceof Number
                    ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String d : drop) {
            c.remove(d);
        }
        return c;
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            a.add(o);
        }
        return a;
    }

    static byte[] png(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
