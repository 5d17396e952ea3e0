// Stand-in backend: one small local replacement for both servers the app talks to, the news API
// (paths under v1/) and the ad-management API (paths under gestion/). It serves, from data.json:
// the news Param, article pages (flux / search / age / saved filters, translations), groups and
// fluxes with this device's follow and notification flags, the ad params with the consent (GRPD)
// texts, and the promos; it records what the app sends (saves, follows, flags, push token, consent
// answers, views). The placeholder images in images/ beside data.json are served at images/<name>.
// Every API reply is HTTP 200 with a JSON body; an error is {"ERROR":true,"ERROR_MESSAGE":..,"ERROR_CODE":..}.
// Only the JDK's com.sun.net.httpserver and Gson are used. It runs inside the test / start JVM, which reads and
// changes its public fields directly.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class Backend {

    // ---- Data served, loaded from data.json. A test may change it (ideally before the requests it affects). ----

    /** News Param served by v1/param/get: {"IS_WITH_GROUP":..,"SPECIAL_TEXT":..}. */
    public volatile JsonObject newsParam;
    /** Ad params served as is by gestion/param/get (ParamGestionApp field names, NOTRE_GRPD inside). */
    public volatile JsonObject gestionParam;
    /** Promos: {type, enabled, title, image (file name or URL), link, pair{title,body}, triple{title,body,button}}. */
    public volatile JsonArray promos;
    /** Groups as in data.json: ID, LIBELLE, IMAGE (file name), CATEGORY, NB_FOLLOWERS (base count), FLUX[{ID,LIBELLE,CATEGORY,A_LA_UNE}]. */
    public volatile JsonArray groups;
    /** Articles as in data.json (ID, ID_FLUX, TITRE, DESCRIPTION, LIEN, IMAGE, LANGUE_BASE, NB_VUE base, AGE_MINUTES, TRAD);
     *  each gets DATE ("yyyy-MM-dd HH:mm:ss" GMT) = load time minus AGE_MINUTES. */
    public volatile JsonArray articles;

    // ---- State recorded from requests (keys are the device / user ids sent by the app). ----

    /** Every request path received, without the leading "/", e.g. "v1/article/add_vue/1001", "images/sante.png". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Form fields of the last request to each path. */
    public final Map<String, Map<String, String>> lastForm = new ConcurrentHashMap<>();
    /** device -> ids of the articles it saved. */
    public final Map<String, Set<String>> savedArticles = new ConcurrentHashMap<>();
    /** device -> ids of the groups it follows. */
    public final Map<String, Set<String>> followedGroups = new ConcurrentHashMap<>();
    /** device -> (flux id -> notification flag); a flux never set counts as false. */
    public final Map<String, Map<String, Boolean>> fluxNotifs = new ConcurrentHashMap<>();
    /** device -> notifications on/off (v1/user/set_notif). */
    public final Map<String, Boolean> notificationsOn = new ConcurrentHashMap<>();
    /** device -> push token (v1/user/config/gcm). */
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /** username -> consent answer "1" (accepted) or "0" (refused). */
    public final Map<String, String> consents = new ConcurrentHashMap<>();
    /** article id -> views counted here (NB_VUE served = data NB_VUE + this). */
    public final Map<String, Integer> articleViews = new ConcurrentHashMap<>();
    /** promo title -> views tracked. */
    public final Map<String, Integer> promoViews = new ConcurrentHashMap<>();
    /** Paths answered with an error while a test keeps them here. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();

    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE_SIZE = 10;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Path imagesDir;
    private final long loadTime = System.currentTimeMillis();
    private HttpServer server;
    private ExecutorService executor;
    private int port;

    /** An error answered as {"ERROR":true,...} (still HTTP 200). */
    static class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    public Backend(String dataFile) {
        Path file = Paths.get(dataFile).toAbsolutePath().normalize();
        imagesDir = file.getParent().resolve("images");
        try {
            JsonObject data = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            newsParam = data.getAsJsonObject("NEWS_PARAM");
            gestionParam = data.getAsJsonObject("GESTION_PARAM");
            promos = data.getAsJsonArray("PROMOS");
            groups = data.getAsJsonArray("GROUPS");
            articles = data.getAsJsonArray("ARTICLES");
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        for (JsonElement a : articles) dateMillis(a.getAsJsonObject()); // fixes every DATE now
    }

    /** Starts on a free port of 127.0.0.1 and returns it. */
    public synchronized int start() throws IOException {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        port = server.getAddress().getPort();
        return port;
    }

    /** "http://127.0.0.1:<port>/" — the value for the feedhub.backend system property. */
    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    public synchronized void stop() {
        // Exchanges under way may finish (a client left without an answer would wait for its timeout).
        if (server != null) server.stop(1);
        if (executor != null) executor.shutdown();
        server = null;
        executor = null;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            requests.add(path);
            InputStream in = ex.getRequestBody();
            // A body declared as gzip is read as gzip, as a server that honours Content-Encoding does.
            if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("images/")) {
                serveImage(ex, path.substring("images/".length()));
                return;
            }
            JsonElement reply;
            try {
                Map<String, String> form = parseForm(body);
                lastForm.put(path, form);
                reply = route(path, path.split("/", -1), form);
            } catch (ApiError e) {
                reply = error(e.code, e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = error(500, "Internal error: " + e);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        Path f = imagesDir.resolve(name).normalize();
        if (name.isEmpty() || name.contains("/") || !f.startsWith(imagesDir) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain; charset=utf-8", ("No image " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(f));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** True if the path has the pattern's segments, "*" matching any one segment. */
    private static boolean is(String[] p, String pattern) {
        String[] q = pattern.split("/");
        if (p.length != q.length) return false;
        for (int i = 0; i < q.length; i++) {
            if (!q[i].equals("*") && !q[i].equals(p[i])) return false;
        }
        return true;
    }

    private JsonElement route(String path, String[] p, Map<String, String> f) {
        if (failing.contains(path)) throw new ApiError(500, "Failing " + path);
        // News API
        if (is(p, "v1/param/get/*")) return newsParam;
        if (is(p, "v1/articles/list/*/*/*/*")) {
            if (f.containsKey("idArticle")) return articleJson(article(f.get("idArticle")), lang(p[5]));
            return listArticles(p[3], p[5], p[6], f);
        }
        if (is(p, "v1/group/list/*/*/*/*")) return listGroups(p[3], p[6], f);
        if (is(p, "v1/user/set_config/*/*/*/*/*")) return setConfig(p[3], p[5], p[6], flag(p[7]));
        if (is(p, "v1/user/set_notif/*/*/*")) {
            notificationsOn.put(p[3], flag(p[5]));
            return new JsonObject();
        }
        if (is(p, "v1/user/config/gcm/*")) {
            pushTokens.put(p[4], required(f, "gcm_register_id"));
            return new JsonObject();
        }
        if (is(p, "v1/article/add_vue/*")) {
            articleViews.merge(str(article(p[3]), "ID"), 1, Integer::sum);
            return new JsonObject();
        }
        if (is(p, "v1/articles/save_article/*/*/*")) {
            Set<String> saved = savedArticles.computeIfAbsent(p[3], k -> ConcurrentHashMap.newKeySet());
            saved.add(str(article(p[5]), "ID"));
            JsonObject r = new JsonObject();
            r.addProperty("NB_SAVED", String.valueOf(saved.size()));
            return r;
        }
        // Ad-management API
        if (is(p, "gestion/param/get")) return gestionParam;
        if (is(p, "gestion/grpd/add_response/*")) {
            flag(p[3]);
            consents.put(f.getOrDefault("username", ""), p[3]);
            return new JsonObject();
        }
        // gestion/promo/get/{type}/{package}/{user}/{lang}; only the type matters (the user id may hold "/").
        if (path.startsWith("gestion/promo/get/") && p.length >= 7) return promo(p[3]);
        if (is(p, "gestion/promo/track")) {
            String title = required(f, "title");
            if (findPromo(title) == null) throw new ApiError(404, "Unknown promo " + title);
            promoViews.merge(title, 1, Integer::sum);
            return new JsonObject();
        }
        throw new ApiError(404, "Unknown path " + path);
    }

    // ---- News API ----

    private JsonObject listArticles(String device, String locale, String page, Map<String, String> f) {
        String flux = f.getOrDefault("idFlux", "");
        String search = f.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        long hoursMax = number(f.getOrDefault("hoursMax", "0"), "hoursMax");
        boolean onlySaved = "1".equals(f.get("onlySavedArticles"));
        String lang = "1".equals(f.get("doTrad")) ? lang(locale) : null;
        Set<String> saved = savedArticles.getOrDefault(device, Collections.emptySet());

        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : articles) {
            JsonObject a = e.getAsJsonObject();
            if (!flux.isEmpty() && !flux.equals(str(a, "ID_FLUX"))) continue;
            if (hoursMax > 0 && ageSeconds(a) > hoursMax * 3600) continue;
            if (onlySaved && !saved.contains(str(a, "ID"))) continue;
            if (!search.isEmpty() && !searchText(a).contains(search)) continue;
            hits.add(a);
        }
        hits.sort(Comparator.comparingLong((JsonObject a) -> dateMillis(a)).reversed()); // newest first
        JsonArray out = new JsonArray();
        for (JsonObject a : page(hits, page)) out.add(articleJson(a, lang));
        JsonObject r = new JsonObject();
        r.add("ARTICLES", out);
        return r;
    }

    /** The Article JSON the app parses; title and description in `lang` when the data holds that translation. */
    private JsonObject articleJson(JsonObject a, String lang) {
        String id = str(a, "ID");
        JsonObject text = a;
        if (lang != null && a.has("TRAD") && a.getAsJsonObject("TRAD").has(lang)) {
            text = a.getAsJsonObject("TRAD").getAsJsonObject(lang);
        }
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("TITRE", str(text, "TITRE"));
        o.addProperty("DESCRIPTION", str(text, "DESCRIPTION"));
        o.addProperty("LIEN", str(a, "LIEN"));
        o.addProperty("SOURCE", fluxName(str(a, "ID_FLUX")));
        o.addProperty("IMAGE", imageUrl(str(a, "IMAGE")));
        o.addProperty("LANGUE_BASE", str(a, "LANGUE_BASE"));
        o.addProperty("NB_VUE", String.valueOf(number(str(a, "NB_VUE"), "NB_VUE") + articleViews.getOrDefault(id, 0)));
        dateMillis(a);
        o.addProperty("DATE", str(a, "DATE"));
        // Age broken down: months of 30 days, then days, hours, minutes, seconds.
        long s = Math.max(0, ageSeconds(a));
        JsonObject c = new JsonObject();
        c.addProperty("MONTH", s / (30 * 86400));
        c.addProperty("DAYS", s % (30 * 86400) / 86400);
        c.addProperty("HOURS", s % 86400 / 3600);
        c.addProperty("MIN", s % 3600 / 60);
        c.addProperty("SEC", s % 60);
        o.add("DATE_COUNTDOWN", c);
        return o;
    }

    /** Title and description, original and translated, lower case, for the search filter. */
    private static String searchText(JsonObject a) {
        StringBuilder sb = new StringBuilder(str(a, "TITRE")).append('\n').append(str(a, "DESCRIPTION"));
        if (a.has("TRAD")) {
            for (Map.Entry<String, JsonElement> t : a.getAsJsonObject("TRAD").entrySet()) {
                JsonObject tr = t.getValue().getAsJsonObject();
                sb.append('\n').append(str(tr, "TITRE")).append('\n').append(str(tr, "DESCRIPTION"));
            }
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    private JsonObject listGroups(String device, String page, Map<String, String> f) {
        String search = f.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : groups) {
            JsonObject g = e.getAsJsonObject();
            StringBuilder names = new StringBuilder(str(g, "LIBELLE"));
            for (JsonElement fl : g.getAsJsonArray("FLUX")) names.append('\n').append(str(fl.getAsJsonObject(), "LIBELLE"));
            if (search.isEmpty() || names.toString().toLowerCase(Locale.ROOT).contains(search)) hits.add(g);
        }
        Map<String, Boolean> notifs = fluxNotifs.getOrDefault(device, Collections.emptyMap());
        Set<String> followed = followedGroups.getOrDefault(device, Collections.emptySet());
        JsonArray out = new JsonArray();
        for (JsonObject g : page(hits, page)) {
            String id = str(g, "ID");
            JsonObject o = new JsonObject();
            o.addProperty("ID", id);
            o.addProperty("IMAGE", imageUrl(str(g, "IMAGE")));
            o.addProperty("LIBELLE", str(g, "LIBELLE"));
            o.add("CATEGORY", g.get("CATEGORY").deepCopy());
            JsonArray fluxes = new JsonArray();
            for (JsonElement fe : g.getAsJsonArray("FLUX")) {
                JsonObject fl = fe.getAsJsonObject();
                JsonObject fo = new JsonObject();
                fo.addProperty("ID", str(fl, "ID"));
                fo.addProperty("LIBELLE", str(fl, "LIBELLE"));
                fo.add("CATEGORY", fl.get("CATEGORY").deepCopy());
                fo.addProperty("NOTIF", notifs.getOrDefault(str(fl, "ID"), false));
                fo.addProperty("A_LA_UNE", fl.has("A_LA_UNE") && fl.get("A_LA_UNE").getAsBoolean());
                fluxes.add(fo);
            }
            o.add("FLUX", fluxes);
            o.addProperty("FOLLOWED", followed.contains(id));
            long following = followedGroups.values().stream().filter(s -> s.contains(id)).count();
            o.addProperty("NB_FOLLOWERS", number(str(g, "NB_FOLLOWERS"), "NB_FOLLOWERS") + following);
            out.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("GROUP", out);
        return r;
    }

    private JsonObject setConfig(String device, String kind, String id, boolean on) {
        if (kind.equals("GROUP")) {
            if (findGroup(id) == null) throw new ApiError(404, "Unknown group " + id);
            Set<String> set = followedGroups.computeIfAbsent(device, k -> ConcurrentHashMap.newKeySet());
            if (on) set.add(id); else set.remove(id);
        } else if (kind.equals("FLUX_NOTIF")) {
            if (fluxName(id).isEmpty()) throw new ApiError(404, "Unknown flux " + id);
            fluxNotifs.computeIfAbsent(device, k -> new ConcurrentHashMap<>()).put(id, on);
        } else {
            throw new ApiError(404, "Unknown config kind " + kind);
        }
        return new JsonObject();
    }

    // ---- Ad-management API ----

    private JsonObject promo(String type) {
        JsonObject r = new JsonObject();
        for (JsonElement e : promos) {
            JsonObject p = e.getAsJsonObject();
            if (!type.equals(str(p, "type")) || !p.get("enabled").getAsBoolean()) continue;
            r.addProperty("enabled", true);
            r.addProperty("title", str(p, "title"));
            r.addProperty("message", imageUrl(str(p, "image")));
            r.addProperty("appName", str(p, "link"));
            r.add("pair", p.get("pair").deepCopy());
            r.add("triple", p.get("triple").deepCopy());
            return r;
        }
        r.addProperty("enabled", false);
        return r;
    }

    // ---- Helpers ----

    private JsonObject article(String id) {
        for (JsonElement e : articles) {
            if (str(e.getAsJsonObject(), "ID").equals(id)) return e.getAsJsonObject();
        }
        throw new ApiError(404, "Unknown article " + id);
    }

    private JsonObject findGroup(String id) {
        for (JsonElement e : groups) {
            if (str(e.getAsJsonObject(), "ID").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject findPromo(String title) {
        for (JsonElement e : promos) {
            if (str(e.getAsJsonObject(), "title").equals(title)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The flux's name (an article's SOURCE), or "" for an unknown flux. */
    private String fluxName(String fluxId) {
        for (JsonElement g : groups) {
            for (JsonElement fl : g.getAsJsonObject().getAsJsonArray("FLUX")) {
                if (str(fl.getAsJsonObject(), "ID").equals(fluxId)) return str(fl.getAsJsonObject(), "LIBELLE");
            }
        }
        return "";
    }

    /** An image file name becomes this server's images/ URL; "" stays "" and an absolute URL stays as is. */
    private String imageUrl(String name) {
        if (name.isEmpty() || name.startsWith("http")) return name;
        return url() + "images/" + name;
    }

    /** The article's date in ms; an article without DATE gets load time minus AGE_MINUTES. */
    private long dateMillis(JsonObject a) {
        if (!a.has("DATE")) {
            long millis = loadTime - number(str(a, "AGE_MINUTES"), "AGE_MINUTES") * 60_000;
            a.addProperty("DATE", DATE_FORMAT.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC)));
        }
        return LocalDateTime.parse(str(a, "DATE"), DATE_FORMAT).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    private long ageSeconds(JsonObject a) {
        return (System.currentTimeMillis() - dateMillis(a)) / 1000;
    }

    /** Items of a 1-based page of PAGE_SIZE. */
    private static <T> List<T> page(List<T> items, String page) {
        long n = number(page, "page");
        if (n < 1) throw new ApiError(400, "Bad page " + page);
        long from = (n - 1) * PAGE_SIZE;
        if (from >= items.size()) return Collections.emptyList();
        return items.subList((int) from, (int) Math.min(from + PAGE_SIZE, items.size()));
    }

    /** "en_US" -> "en". */
    private static String lang(String locale) {
        return (locale.length() > 2 ? locale.substring(0, 2) : locale).toLowerCase(Locale.ROOT);
    }

    private static boolean flag(String v) {
        if (v.equals("1")) return true;
        if (v.equals("0")) return false;
        throw new ApiError(400, "Expected 0 or 1, got " + v);
    }

    private static long number(String v, String what) {
        if (v == null || v.isEmpty()) return 0;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Bad " + what + ": " + v);
        }
    }

    private static String required(Map<String, String> f, String key) {
        String v = f.get(key);
        if (v == null) throw new ApiError(400, "Missing " + key);
        return v;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("ERROR", true);
        e.addProperty("ERROR_MESSAGE", message);
        e.addProperty("ERROR_CODE", code);
        return e;
    }
}
