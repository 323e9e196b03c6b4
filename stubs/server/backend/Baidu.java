/*
 * Registers three unauthenticated routes: one issues an access token when the API key and secret
 * match a baiduApps record, and two answer face-match requests in the v2 and v3 reply shapes, once
 * the sent token is one it issued.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for Baidu's OAuth token and face match v2/v3. The score compares the two pictures
 * (small grey grids, mean difference), it does not find faces.
 */
final class Baidu {
    private final Db db;
    private final Set<String> tokens = new HashSet<>();

    Baidu(BackendServer s, Db db) {
        this.db = db;
        s.route("/oauth/2.0/token", BackendServer.NONE, this::token);
        s.route("/rest/2.0/face/v2/match", BackendServer.NONE, r -> match(r, false));
        s.route("/rest/2.0/face/v3/match", BackendServer.NONE, r -> match(r, true));
    }

    private Object token(Req r) {
        JsonObject app = db.find("baiduApps", "ApiKey", r.p("client_id"));
        JsonObject o = new JsonObject();
        if (!"client_credentials".equals(r.p("grant_type")) || app == null || !Db.str(app.get("SecretKey")).equals(r.p("client_secret"))) {
            o.addProperty("error", "invalid_client");
            o.addProperty("error_description", "unknown client id or secret");
            return BackendServer.Res.json(401, o);
        }
        String t = "24." + UUID.randomUUID().toString().replace("-", "");
        // Issued tokens are kept for the life of the process and never expire here, unlike
        // Baidu's, which lapse after the reported expires_in period.
        tokens.add(t);
        o.addProperty("access_token", t);
        o.addProperty("expires_in", 2592000);
        return o;
    }

    private Object match(Req r, boolean v3) throws Exception {
        if (!tokens.contains(r.p("access_token"))) {
            return error(110, "Access token invalid or no longer valid");
        }
        BufferedImage[] img = new BufferedImage[2];
        if (v3) {
            JsonArray list = r.json != null && r.json.isJsonArray() ? r.json.getAsJsonArray() : new JsonArray();
            for (int i = 0; i < 2 && i < list.size(); i++) {
                JsonObject o = list.get(i).getAsJsonObject();
                String image = Db.str(o.get("image"));
                img[i] = "URL".equalsIgnoreCase(Db.str(o.get("image_type"))) ? fromUrl(image) : decode(image);
            }
        } else {
            String[] parts = r.p("images").split(",");
            for (int i = 0; i < 2 && i < parts.length; i++) {
                img[i] = decode(parts[i]);
            }
        }
        if (img[0] == null || img[1] == null) {
            return error(222202, "pic not has face");
        }
        double score = Math.round(score(img[0], img[1]) * 100) / 100.0;
        JsonObject o = new JsonObject();
        o.addProperty("error_code", 0);
        o.addProperty("error_msg", "SUCCESS");
        if (v3) {
            JsonObject res = new JsonObject();
            res.addProperty("score", score);
            res.add("face_list", new JsonArray());
            o.add("result", res);
        } else {
            JsonObject m = new JsonObject();
            m.addProperty("index_i", "0");
            m.addProperty("index_j", "1");
            m.addProperty("score", score);
            JsonArray a = new JsonArray();
            a.add(m);
            o.addProperty("result_num", a.size());
            o.add("result", a);
        }
        return o;
    }

    private static JsonElement error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_msg", msg);
        return o;
    }

    private static BufferedImage decode(String b64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(b64.trim().replace(' ', '+'));
            return ImageIO.read(new ByteArrayInputStream(b));
        } catch (Exception e) {
            return null;
        }
    }

    /** A picture on one of our hosts, read from the stored files (no network). */
    private BufferedImage fromUrl(String url) {
        try {
            byte[] b = db.file(url.replaceFirst("^https?://[^/]+", "").replaceFirst("\\?.*$", ""));
            return b == null ? null : ImageIO.read(new ByteArrayInputStream(b));
        } catch (Exception e) {
            return null;
        }
    }

    /** 100 for the same picture, falling to 1 as the mean grey difference reaches 80 of 255. */
    static double score(BufferedImage a, BufferedImage b) {
        int[] ga = grey(a), gb = grey(b);
        double sum = 0;
        for (int i = 0; i < ga.length; i++) {
            sum += Math.abs(ga[i] - gb[i]);
        }
        return Math.max(1, 100 * (1 - sum / ga.length / 80.0));
    }

    private static int[] grey(BufferedImage src) {
        BufferedImage small = new BufferedImage(16, 16, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = small.createGraphics();
        g.drawImage(src, 0, 0, 16, 16, null);
        g.dispose();
        int[] out = new int[256];
        small.getRaster().getPixels(0, 0, 16, 16, out);
        return out;
    }
}
