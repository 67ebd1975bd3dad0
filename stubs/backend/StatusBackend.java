// Stand-in for the app's backend: a local HTTP server answering ApiServices from data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.StreamSupport;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StatusBackend {
    private static final Map<String, String> ROUTES = Map.of("/status/default.php", "GET", "/getAllAds.php", "GET",
            "/getallcategory.php", "POST", "/getdatacategorywise1.php", "POST");
    private static final Map<String, String> TYPES = Map.of("jpg", "image/jpeg", "png", "image/png",
            "mp4", "video/mp4", "zip", "application/zip");
    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer server;
    // The ad settings that getAllAds.php serves; a test may replace them.
    public JsonArray ads;

    private StatusBackend() throws IOException {
        data = gson.fromJson(new InputStreamReader(
                StatusBackend.class.getResourceAsStream("/backend/data.json"), UTF_8), JsonObject.class);
        ads = data.getAsJsonArray("ads");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("status_app.status_api", url("status/"));
        System.setProperty("status_app.api", url(""));
        System.setProperty("status_app.media", url("media/status/"));
    }

    public static StatusBackend start() {
        try {
            return new StatusBackend();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = path.startsWith("/media/status/") ? "GET" : ROUTES.get(path);
        if (method == null || !method.equals(ex.getRequestMethod())) {
            send(ex, method == null ? 404 : 405, null, null);
        } else if (path.startsWith("/media/status/")) {
            String name = path.substring("/media/status/".length());
            String type = TYPES.get(name.substring(name.lastIndexOf('.') + 1));
            byte[] body = type == null ? null : name.matches("zip/[^/]+\\.zip") ? zip(name.substring(4, name.length() - 4))
                    : resource(name);
            send(ex, body == null ? 404 : 200, type, body);
        } else {
            try {
                JsonObject body = gson.fromJson(new String(ex.getRequestBody().readAllBytes(), UTF_8), JsonObject.class);
                JsonElement out = path.equals("/getAllAds.php") ? ads
                        : path.equals("/status/default.php") ? statuses(query(ex.getRequestURI().getRawQuery()))
                        : path.equals("/getallcategory.php") ? envelope(data.getAsJsonArray("categories"))
                        : envelope(templates(body));
                send(ex, out == null ? 404 : 200, "application/json; charset=utf-8",
                        out == null ? null : gson.toJson(out).getBytes(UTF_8));
            } catch (RuntimeException e) {
                send(ex, 400, null, null);
            }
        }
    }

    // default.php: the categories, or a page of all statuses or of one category's (type search, s).
    private JsonArray statuses(Map<String, String> q) {
        String type = q.getOrDefault("type", "");
        if (type.equals("category")) return data.getAsJsonArray("categories");
        if (!type.equals("status") && !type.equals("search")) return null;
        String video = media(data, "video");
        return page("statuses", v -> type.equals("status") || str(v, "category").equalsIgnoreCase(q.get("s")),
                Integer.parseInt(q.getOrDefault("page", "1")), v -> Map.of("thumbnailUrl", media(v, "thumb"),
                        "videoUrl", video, "downloadUrl", video, "fileName", str(v, "name") + ".mp4", "liked", false,
                        "likeCount", v.get("likes"), "downloadCount", v.get("downloads"), "shareCount", v.get("shares")));
    }

    // getdatacategorywise1.php: a page of a category's templates, or of those a term finds in title or category.
    private JsonArray templates(JsonObject body) {
        String cat = body.has("category") ? str(body, "category") : null;
        String term = body.has("search") ? str(body, "search").toLowerCase(Locale.ROOT) : null;
        return page("templates", t -> cat != null ? cat.equalsIgnoreCase(str(t, "category"))
                : term != null && (str(t, "title") + "\n" + str(t, "category")).toLowerCase(Locale.ROOT).contains(term),
                body.has("page") ? body.get("page").getAsInt() : 1, t -> Map.of("title", str(t, "title"),
                        "video_link", media(data, "video"), "video_zip", url("media/status/zip/" + str(t, "title") + ".zip"),
                        "videoThumb", media(t, "thumb")));
    }

    private JsonElement envelope(JsonArray msg) {
        return gson.toJsonTree(Map.of("code", msg.size() == 0 ? "404" : "200", "msg", msg));
    }

    // Page n (from 1, 8 a page) of a list's items that pass the filter, each made into a reply item.
    private JsonArray page(String list, Predicate<JsonObject> keep, int n, Function<JsonObject, Object> item) {
        JsonArray out = new JsonArray();
        StreamSupport.stream(data.getAsJsonArray(list).spliterator(), false).map(JsonElement::getAsJsonObject)
                .filter(keep).skip(Math.max(0, n - 1) * 8L).limit(8).forEach(o -> out.add(gson.toJsonTree(item.apply(o))));
        return out;
    }

    // The images of the template with this title, as "<title>/1.jpg", "<title>/2.jpg", ...
    private byte[] zip(String title) throws IOException {
        for (JsonElement e : data.getAsJsonArray("templates")) {
            if (!str(e.getAsJsonObject(), "title").equals(title)) continue;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                int n = 0;
                for (JsonElement image : e.getAsJsonObject().getAsJsonArray("images")) {
                    String name = image.getAsString();
                    zip.putNextEntry(new ZipEntry(title + "/" + ++n + name.substring(name.lastIndexOf('.'))));
                    zip.write(resource(name));
                }
            }
            return out.toByteArray();
        }
        return null;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StatusBackend.class.getResourceAsStream("/backend/media/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private String media(JsonObject o, String key) {
        return url("media/status/" + str(o, key));
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) ex.getResponseBody().write(body);
        ex.close();
    }
}
