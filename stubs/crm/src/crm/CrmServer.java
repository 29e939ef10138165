/*
 * Stand-in for the CRM server (test code, not part of the app; compiled as a test source root).
 * Speaks the app's wire protocol over HTTPS on 127.0.0.1.
 */
package crm;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The CRM server stand-in: HTTPS on 127.0.0.1 with a certificate made at start that this JVM then trusts,
 * records in memory seeded from stubs/crm/seed.json, answers made from them.
 *
 * <p>Use from a test:
 * <pre>
 *   CrmServer crm = CrmServer.start();          // free port; seed stubs/crm/seed.json (or -Dcrm.seed=FILE)
 *   prefs "SHARED_PREF": SHARED_PREF_BACKEND_ENDPOINT = crm.endpoint()   ("127.0.0.1:&lt;port&gt;")
 *                        SHARED_PREF_WEB_BASE         = crm.webBase()    ("https://127.0.0.1:&lt;port&gt;/")
 *   token for the app:   crm.tokenJson()  (extra.token.json form; created = now), or accessToken(), secret(),
 *                        userId(), username(), customer() of the seeded login
 *   crm.records("task")  copies of the stored records of a type (JsonObject with "id"; non-object elements as
 *                        {"id","elements"}); crm.put(type, record) stores one (as in seed.json), returns its id
 *   crm.expireAccessToken()   the current access token is refused from now on (errorcode 22) until refreshed
 *   crm.revokeRefreshToken()  the refresh token is refused (errorcode 45)
 *   crm.failNext(resourcetype, errorcode)  the next action on that resource type fails with that per-action code
 *   crm.stop()
 * </pre>
 * Start it before the app builds its first HTTP client: the client reads the trust store when it is built.
 * One certificate serves every start in a JVM, so clients built for an earlier start trust later ones.
 *
 * <p>Protocol: any POST path is the API (the app posts to TokenPrefs.getApiUrl). The request's token must be a
 * login's access token, else the top-level status has errorcode 22 (not for a request of authenticate actions
 * only). Each action: |server time - timestamp| &le; 300 s, else errorcode 136; hmac =
 * md5(secret + token + timestamp + actionid + (resourceid ?: "") + resourcetype + identifier), lowercase hex,
 * else errorcode 156 (authenticate is not hmac-checked). Verbs:
 * <ul>
 * <li>get/read: the records of the resource type, narrowed by a record-id resource id, recordids,
 *     filter {"F":[{op,val}]} (op =, is, !=, in, like; another op: 400), parameters equal to a field, groupId (users of that group), listlimit;
 *     addMobileUrl adds a "mobileUrl". get search, resource id address/estate: phone numbers compared as national
 *     digits over Telefon1 and the phone__/mobile__/... entries, else text; answered as Address/EstateSearch.
 *     get loginlink: a one-time link. get emailsignature: with a resourceid (also "") the signatures, by id or
 *     the default one (getdefaultsignature); without one, one record {"signature":[{id,title,isdefault}]}.
 *     get macroresolve: one record {"resolvedtext"}: the text with each macro %address.Field% or %estate.Field%
 *     replaced by that field of the first record in addressids or estateids ("" when there is none).
 * <li>create: stores the parameters (with a new id); answers one record with elements [].
 * <li>modify: updates the record ({"kind":{"action":"add","newvalue":v}} adds a contact entry kind__id;
 *     timetracking "track" sets currentlytracking); unknown record: 404. delete: removes it; unknown: 404.
 * <li>do: stores the parameters as a record of the resource type; answers {"success":"success"} (plus readablereport,
 *     pdfid, filesize/tmpUploadId, result where the app's model reads them). registerdeviceforpush keeps one record
 *     per devicePushId; unsubscribePush removes it.
 * <li>authenticate, authtype refreshtoken: a new access token; the old one is refused from then on (unknown
 *     refresh token: 45). Other verbs: 101.
 * </ul>
 * Web session: opening the login link sets the cookie SMART_SESSION (record type "websession");
 * GET .../mobile/app/AppMobileIsAuthenticated.php answers "1" for a known SMART_SESSION cookie, else "0".
 *
 * <p>Standalone: {@code mvn -B -q test-compile exec:java -Dexec.mainClass=crm.CrmServer
 * -Dexec.classpathScope=test [-Dexec.args=PORT]} prints the endpoint, trust store and tokens.
 */
public final class CrmServer {
    private final HttpsServer server;
    private final ExecutorService threads;
    private final CrmRecords records;

    private CrmServer(HttpsServer server, ExecutorService threads, CrmRecords records) {
        this.server = server;
        this.threads = threads;
        this.records = records;
    }

    /** Starts on a free port with the seed stubs/crm/seed.json (or the file named by -Dcrm.seed). */
    public static CrmServer start() {
        return start(0);
    }

    public static CrmServer start(int port) {
        try {
            CrmRecords records = new CrmRecords(new String(Files.readAllBytes(seedFile()), StandardCharsets.UTF_8));
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(CrmCertificate.serverContext()));
            ExecutorService threads = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "crm-standin");
                t.setDaemon(true);
                return t;
            });
            CrmServer crm = new CrmServer(server, threads, records);
            server.createContext("/", crm::handle);
            server.setExecutor(threads);
            server.start();
            records.webBase = crm.webBase();
            return crm;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
        threads.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** For the preference SHARED_PREF_BACKEND_ENDPOINT: "127.0.0.1:&lt;port&gt;". */
    public String endpoint() {
        return "127.0.0.1:" + port();
    }

    /** For the preference SHARED_PREF_WEB_BASE: "https://127.0.0.1:&lt;port&gt;/". */
    public String webBase() {
        return "https://" + endpoint() + "/";
    }

    /** The PKCS12 trust store (password "changeit") that javax.net.ssl.trustStore names once a server started. */
    public static Path trustStore() {
        return CrmCertificate.trustStore();
    }

    public String accessToken() {
        return records.login().accesstoken;
    }

    public String secret() {
        return records.login().secret;
    }

    public int userId() {
        return records.login().userid;
    }

    public String username() {
        return records.login().username;
    }

    public String customer() {
        return records.login().customer;
    }

    /** The seeded login as the main app sends it (extra.token.json), created now. */
    public String tokenJson() {
        CrmRecords.Login login = records.login();
        JsonObject token = new JsonObject();
        token.addProperty("clientid", login.clientid);
        token.addProperty("secret", login.secret);
        token.addProperty("accesstoken", login.accesstoken);
        token.addProperty("refreshtoken", login.refreshtoken);
        token.addProperty("fullaccess", login.fullaccess);
        token.addProperty("isFreeTrial", login.isFreeTrial);
        token.addProperty("expirationDate", login.expirationDate);
        token.addProperty("created", System.currentTimeMillis());
        token.addProperty("userid", login.userid);
        token.addProperty("username", login.username);
        token.addProperty("customer", login.customer);
        return token.toString();
    }

    public List<JsonObject> records(String type) {
        return records.records(type);
    }

    public String put(String type, JsonObject record) {
        return records.put(type, record);
    }

    public void expireAccessToken() {
        synchronized (records) {
            records.login().accesstoken = "expired-" + records.login().accesstoken;
        }
    }

    public void revokeRefreshToken() {
        synchronized (records) {
            records.login().refreshtoken = "revoked-" + records.login().refreshtoken;
        }
    }

    public void failNext(String resourceType, int errorcode) {
        records.failNext(resourceType, errorcode);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("POST")) {
                String answer = records.handle(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (answer == null) {
                    send(exchange, 400, "text/plain", "not a request");
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", answer);
                }
            } else if (path.endsWith("/mobile/app/AppMobileIsAuthenticated.php")) {
                send(exchange, 200, "text/plain", records.isSession(sessionCookie(exchange)) ? "1" : "0");
            } else if (path.endsWith("/mobile/app/login.php")) {
                String session = records.openLoginLink(query(exchange, "key"));
                if (session == null) {
                    send(exchange, 403, "text/plain", "unknown login link");
                } else {
                    exchange.getResponseHeaders().add("Set-Cookie", "SMART_SESSION=" + session + "; Path=/; Secure; HttpOnly");
                    send(exchange, 200, "text/html", "<html><body>logged in</body></html>");
                }
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } finally {
            exchange.close();
        }
    }

    private static String sessionCookie(HttpExchange exchange) {
        String session = null;
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                if (cookie.trim().startsWith("SMART_SESSION=")) {
                    session = cookie.trim().substring("SMART_SESSION=".length());
                }
            }
        }
        return session;
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Path seedFile() {
        String given = System.getProperty("crm.seed");
        if (given != null) {
            return Paths.get(given);
        }
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path seed = dir.resolve("stubs/crm/seed.json");
            if (Files.exists(seed)) {
                return seed;
            }
        }
        throw new UncheckedIOException(new IOException("stubs/crm/seed.json not found (set -Dcrm.seed=FILE)"));
    }

    /** Runs the stand-in until the process ends; args: [port] (default: a free port). */
    public static void main(String[] args) throws InterruptedException {
        CrmServer crm = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("CRM stand-in on https://" + crm.endpoint() + "/ (any POST path is the API)");
        System.out.println("  SHARED_PREF_BACKEND_ENDPOINT = " + crm.endpoint());
        System.out.println("  SHARED_PREF_WEB_BASE         = " + crm.webBase());
        System.out.println("  trust store (PKCS12, password " + CrmCertificate.PASSWORD + "): " + trustStore());
        System.out.println("  login: customer " + crm.customer() + ", username " + crm.username() + ", userid " + crm.userId());
        System.out.println("  extra.token.json: " + crm.tokenJson());
        System.out.println("Ctrl-C stops it.");
        Thread.currentThread().join();
    }
}
