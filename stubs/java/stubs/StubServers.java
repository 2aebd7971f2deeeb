/*
 * Serves canned news data over local HTTP and HTTPS. start reloads the posts and except-ids files
 * on each call, and on the first call in a JVM it makes a self-signed key with keytool and opens
 * ports 80 and 443, with both sending every request to handle. handle picks a reply by Host header
 * and path, and newest, page and wordpress turn the shared posts array into JSON or portal HTML.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's four servers, which can't be reached from here: the news JSON API
 * (https://news.example), the except-ids list (http://ids.example), the recent-posts feed
 * (http://citynews.example) and the old HTML portal (http://portal.example). It answers from
 * stubs/data/posts.json and stubs/data/except_ids.json on 127.0.0.1 ports 80 and 443; the JVM
 * resolves the four names to this machine through stubs/hosts (-Djdk.net.hosts.file).
 * For https it makes a self-signed certificate with keytool into target/ and trusts it.
 */
public final class StubServers {
    private static final int PER_PAGE = 10;
    private static final Map<String, Integer> SECTIONS = new HashMap<>();
    private static final Pattern PORTAL_PAGE = Pattern.compile("/([a-z]+)/page/(\\d+)/?");
    private static final Pattern IMAGE = Pattern.compile("<img[^>]+src=\"([^\"]+)\"");

    static {
        SECTIONS.put("city", 3);
        SECTIONS.put("style", 38);
        SECTIONS.put("food", 42);
        SECTIONS.put("career", 51);
        SECTIONS.put("children", 52);
    }

    private static JSONArray posts;
    private static String exceptIds;
    private static volatile boolean failing;

    /** Starts the servers once per JVM and sets the data back to the files. */
    public static synchronized void start() throws Exception {
        posts = new JSONArray(read("posts.json"));
        exceptIds = read("except_ids.json");
        failing = false;
        if (System.getProperty("stubs.started") != null) {
            return;
        }
        SSLContext ssl = selfSigned();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https}) {
            server.createContext("/", StubServers::handle);
            server.start();
        }
        System.setProperty("stubs.started", "true");
    }

    /** Every answer is a 500 while failing. */
    public static void fail(boolean failing) {
        StubServers.failing = failing;
    }

    /** The posts served; a post put here is served from then on. */
    public static synchronized JSONArray posts() {
        return posts;
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs", "data", name)), StandardCharsets.UTF_8);
    }

    private static SSLContext selfSigned() throws Exception {
        File store = new File("target/stubs.p12");
        store.getParentFile().mkdirs();
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "stubs", "-keyalg", "RSA", "-keysize", "2048", "-validity", "7", "-dname", "CN=news.example",
                "-ext", "SAN=dns:news.example", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "stubs-pass", "-keypass", "stubs-pass")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "stubs-pass".toCharArray());
        }
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("stubs", keys.getCertificate("stubs"));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "stubs-pass".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ssl;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int code = 200;
        String type = "application/json";
        String body;
        try {
            String portal = host.equals("portal.example") ? portalPage(path) : null;
            if (failing) {
                code = 500;
                body = "{\"error\":\"stand-in set to fail\"}";
            } else if (host.equals("news.example") && path.equals("/wp-json/wp/v2/posts")) {
                body = newsPage(query).toString();
            } else if (host.equals("ids.example") && path.equals("/check_ids.php")) {
                body = exceptIds;
            } else if (host.equals("citynews.example") && path.equals("/") && "get_recent_posts".equals(query.get("json"))) {
                body = recentPosts().toString();
            } else if (portal != null) {
                type = "text/html";
                body = portal;
            } else {
                code = 404;
                body = "{\"error\":\"not found\"}";
            }
        } catch (JSONException | NumberFormatException e) {
            code = 400;
            body = "{\"error\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        // Only Content-Type is set, while the WordPress posts endpoint also sends X-WP-Total and
        // X-WP-TotalPages headers.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /** The posts of a category (all when none is given), newest first. */
    private static synchronized List<JSONObject> newest(Integer category) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            JSONArray categories = post.getJSONArray("categories");
            for (int c = 0; c < categories.length(); c++) {
                if (category == null || categories.getInt(c) == category) {
                    list.add(post);
                    break;
                }
            }
        }
        list.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        return list;
    }

    private static List<JSONObject> page(List<JSONObject> list, int page, int perPage) {
        int from = Math.min(list.size(), Math.max(0, (page - 1) * perPage));
        return list.subList(from, Math.min(list.size(), from + perPage));
    }

    private static JSONArray newsPage(Map<String, String> query) throws JSONException {
        String category = query.getOrDefault("categories", "");
        List<JSONObject> list = newest(category.isEmpty() ? null : Integer.valueOf(category));
        JSONArray array = new JSONArray();
        // Any page or per_page number is accepted: a page past the end or a page of 0 or less
        // gives an empty or first page here, and per_page has no cap. WordPress answers 400 for a
        // page below 1, a page beyond the last, or a per_page above 100.
        for (JSONObject post : page(list, Integer.parseInt(query.getOrDefault("page", "1")),
                Integer.parseInt(query.getOrDefault("per_page", String.valueOf(PER_PAGE))))) {
            array.put(wordpress(post));
        }
        return array;
    }

    /** A post in the WordPress REST shape. */
    private static JSONObject wordpress(JSONObject post) throws JSONException {
        JSONArray comments = post.optJSONArray("comments");
        // The fields differ from WordPress. modified repeats date, and slug, status and
        // comment_status are fixed. Comments are embedded in the post, while WordPress serves them
        // from its separate comments endpoint.
        return new JSONObject()
                .put("id", post.getInt("id"))
                .put("date", post.getString("date"))
                .put("modified", post.getString("date"))
                .put("slug", "post-" + post.getInt("id"))
                .put("status", "publish")
                .put("type", "post")
                .put("link", post.getString("link"))
                .put("title", new JSONObject().put("rendered", post.getString("title")))
                .put("content", new JSONObject().put("rendered", post.getString("content")))
                .put("excerpt", new JSONObject().put("rendered", "<p>" + post.getString("excerpt") + "</p>\n"))
                .put("categories", post.getJSONArray("categories"))
                .put("comment_status", "open")
                .put("comment_count", comments == null ? 0 : comments.length())
                .put("comments", comments == null ? new JSONArray() : comments);
    }

    private static JSONObject recentPosts() throws JSONException {
        List<JSONObject> all = newest(null);
        JSONArray array = new JSONArray();
        for (JSONObject post : page(all, 1, PER_PAGE)) {
            array.put(wordpress(post));
        }
        return new JSONObject().put("status", "ok").put("count", array.length()).put("count_total", all.size())
                .put("pages", (all.size() + PER_PAGE - 1) / PER_PAGE).put("posts", array);
    }

    /** The portal's HTML page for a path, or null when the path is not one of its pages. */
    private static String portalPage(String path) throws JSONException {
        List<JSONObject> list;
        int page = 1;
        Matcher matcher = PORTAL_PAGE.matcher(path);
        if (path.equals("/")) {
            list = newest(null);
        } else if (matcher.matches() && (matcher.group(1).equals("news") || SECTIONS.containsKey(matcher.group(1)))) {
            list = newest(SECTIONS.get(matcher.group(1)));
            page = Integer.parseInt(matcher.group(2));
        } else {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><body>\n");
        for (JSONObject post : page(list, page, PER_PAGE)) {
            Matcher image = IMAGE.matcher(post.getString("content"));
            html.append("<article><h2><a href=\"").append(post.getString("link")).append("\">")
                    .append(post.getString("title")).append("</a></h2>")
                    .append(image.find() ? "<img src=\"" + image.group(1) + "\">" : "")
                    .append("<p>").append(post.getString("excerpt")).append("</p></article>\n");
        }
        return html.append("</body></html>\n").toString();
    }
}
