/*
 * Serves HTTP on port 80 and, when the key store file exists, HTTPS on 443, passing every request
 * through one handler that looks up a registered route by its lower-cased path or else serves a
 * stored file from Db. Each route handler and file lookup runs while holding the Db's lock, so
 * requests from the pool threads reach the shared in-memory data one at a time.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (every host of stubs/hosts is this one origin) and for Baidu's
 * face-match API. Listens on 127.0.0.1 (or -Dstub.address) :80 and :443 (TLS, key store from -Dstub.keystore);
 * data come from stubs/seed.json (-Dstub.seed) plus what clients send, in memory only.
 */
public final class BackendServer {
    interface Handler {
        Object run(Req r) throws Exception;
    }

    static final int NONE = 0, AUTH = 1, OPTIONAL = 2;

    final Db db;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Integer> auth = new HashMap<>();

    BackendServer(Db db) {
        this.db = db;
        new ServicesApi(this, db, new Api(this, db));
        new Baidu(this, db);
        route("/update/app/androidupdate.ini", NONE, r -> Res.text(200, "text/plain",
                Db.str(db.meta.get("Version")) + ";" + Db.str(db.meta.get("ApkUrl"))));
        route("/PsyApi/userLogin.html", NONE, r -> new Res(200, "text/html; charset=utf-8", Media.page("心理测评",
                "<p>用户：" + Media.esc(r.p("user_name")) + "（" + Media.esc(r.p("user_id")) + "），单位：" + Media.esc(r.p("dep_id"))
                + "</p><form><p>最近一周，您的睡眠情况如何？</p><label><input type=\"radio\" name=\"q1\">良好</label>"
                + "<label><input type=\"radio\" name=\"q1\">一般</label><label><input type=\"radio\" name=\"q1\">较差</label>"
                + "<p><button type=\"submit\">提交</button></p></form>")));
    }

    void route(String path, int authMode, Handler h) {
        routes.put(path.toLowerCase(), h);
        auth.put(path.toLowerCase(), authMode);
    }

    public static void main(String[] args) throws Exception {
        start();
        new CountDownLatch(1).await();
    }

    /**
     * For tests: starts the server once per JVM (daemon threads) and returns when it listens. Each
     * Robolectric sandbox (e.g. per graphics mode) loads this class anew, so a system property marks
     * the start for the whole JVM.
     */
    public static synchronized void startOnce() {
        if (Boolean.getBoolean("stub.started")) {
            return;
        }
        // The servers' dispatcher threads take their daemon flag from the thread that starts them.
        Exception[] error = new Exception[1];
        Thread t = new Thread(() -> {
            try {
                start();
            } catch (Exception e) {
                error[0] = e;
            }
        }, "backend-stub-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (error[0] != null) {
            throw new IllegalStateException("backend stand-in did not start", error[0]);
        }
        System.setProperty("stub.started", "true");
    }

    private static void start() throws Exception {
        Db db = new Db(System.getProperty("stub.seed", "stubs/seed.json"));
        BackendServer s = new BackendServer(db);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        String address = System.getProperty("stub.address", "127.0.0.1");
        for (int port : new int[]{80}) {
            HttpServer h = HttpServer.create(new InetSocketAddress(address, port), 50);
            h.createContext("/", s::handle);
            h.setExecutor(pool);
            h.start();
            System.out.println("backend stand-in: http://" + address + ":" + port);
        }
        String ks = System.getProperty("stub.keystore", "target/tls/server.jks");
        if (new File(ks).isFile()) {
            HttpsServer h = HttpsServer.create(new InetSocketAddress(address, 443), 50);
            h.setHttpsConfigurator(new HttpsConfigurator(tls(ks)));
            h.createContext("/", s::handle);
            h.setExecutor(pool);
            h.start();
            System.out.println("backend stand-in: https://" + address + ":443 (key store " + ks + ")");
        } else {
            System.out.println("backend stand-in: no key store at " + ks + ", https not served");
        }
    }

    private static SSLContext tls(String path) throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        // Sets up the JDK's TLS tables now, before Robolectric puts its Conscrypt provider first.
        c.createSSLEngine();
        return c;
    }

    private void handle(HttpExchange ex) {
        Res res;
        try {
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI(), ex.getRequestHeaders(), readAll(ex.getRequestBody()));
            res = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.text(500, "text/plain", String.valueOf(e));
        }
        try {
            for (Map.Entry<String, String> h : res.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            ex.getResponseHeaders().set("Content-Type", res.type);
            ex.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        } catch (Exception e) {
            ex.close();
        }
    }

    private Res dispatch(Req r) throws Exception {
        String key = r.path.toLowerCase();
        Handler h = routes.get(key);
        if (h == null) {
            synchronized (db) {
                byte[] file = db.file(r.path);
                return file == null ? Res.text(404, "text/plain", "not found: " + r.path) : new Res(200, Db.mime(r.path, file), file);
            }
        }
        synchronized (db) {
            int mode = auth.get(key);
            String token = r.header("ASPXAUTH");
            if (mode != NONE && (mode == AUTH || token != null)) {
                JsonObject u = db.sessionUser(token);
                if (u == null) {
                    JsonObject env = Api.env(401, "登录已失效，请重新登录", new JsonObject());
                    return Res.json(env);
                }
                r.user = u;
                r.token = token;
            }
            Object out;
            try {
                out = h.run(r);
            } catch (Api.Failure f) {
                out = Api.fail(f.getMessage());
            }
            return out instanceof Res ? (Res) out : Res.json((JsonElement) out);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    /** An HTTP answer. */
    static final class Res {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Res json(JsonElement e) {
            return new Res(200, "application/json; charset=utf-8", Db.G.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Res json(int code, JsonElement e) {
            return new Res(code, "application/json; charset=utf-8", Db.G.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Res text(int code, String type, String s) {
            return new Res(code, type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        Res header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }
}
