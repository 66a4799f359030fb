/*
 * Stand-in for the app's API server (NetworkModule.API_URL; the paths of uz.masjid.masjidlar.api.Api
 * under /api/v1/) and for Google's Directions endpoint (maps.googleapis.com/maps/api/directions/json).
 * Serves small deterministic seed data from memory on 127.0.0.1; POSTed mosques live until the
 * process ends. Directions answers the straight line between origin and destination.
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;

/**
 * Builds an in-memory model at construction: provinces come from the regions JSON, and each
 * province whose id indexes SEED gets consecutive district and mosque ids, with every third mosque
 * of a province (k = 2, 5, ...) lacking a location. start() must run before the URL getters, which
 * read the port the system picked at bind time. Every request passes through handle, which sends
 * API paths to the synchronized api method, so the seed lists and POSTed mosques are read and
 * grown under one lock. Unmatched routes answer 404, and malformed input answers 400.
 */
public class ApiServer {
    /**
     * Seed per province id (index id - 1): "District:mosque,mosque;District:..."; " масжиди" is
     * appended. A district with nothing after the colon has no mosques yet.
     */
    private static final String[] SEED = {
        "Юнусобод тумани:Минор жомеъ,Абу Бакр Сиддиқ,Мағзи;Чилонзор тумани:Чилонзор жомеъ,Хўжа Аҳрор Валий;"
            + "Мирзо Улуғбек тумани:Ҳазрати Умар,Қорасув;Бектемир тумани:",
        "Чирчиқ шаҳри:Чирчиқ жомеъ,Баҳористон;Янгийўл тумани:Янгийўл жомеъ,Гулбаҳор",
        "Андижон шаҳри:Андижон жомеъ,Девонбой;Асака тумани:Асака жомеъ,Қорабоғиш",
        "Наманган шаҳри:Ота Валихон тўра,Мулла Бозор Охун;Чуст тумани:Чуст жомеъ,Ғова",
        "Фарғона шаҳри:Фарғона жомеъ,Ал-Фарғоний;Марғилон шаҳри:Хонақоҳ,Тўрон",
        "Гулистон шаҳри:Гулистон жомеъ,Ибн Сино;Сирдарё тумани:Сирдарё жомеъ,Бахт",
        "Жиззах шаҳри:Жиззах жомеъ,Саидаҳмадхўжа;Зомин тумани:Зомин жомеъ,Ўрикли",
        "Самарқанд шаҳри:Биби Хоним,Ҳазрати Хизр;Ургут тумани:Ургут жомеъ,Чорчинор;"
            + "Каттақўрғон шаҳри:Каттақўрғон жомеъ,Қорабулоқ",
        "Қарши шаҳри:Қарши жомеъ,Одина;Шаҳрисабз шаҳри:Шаҳрисабз жомеъ,Кўкгумбаз",
        "Термиз шаҳри:Ал-Ҳаким ат-Термизий,Султон Саодат;Денов тумани:Денов жомеъ,Сайид Отолиқ",
        "Бухоро шаҳри:Калон,Боло Ҳовуз,Мағоки Аттори;Ғиждувон тумани:Ғиждувон жомеъ,Абдухолиқ Ғиждувоний",
        "Навоий шаҳри:Навоий жомеъ,Мир Алишер;Кармана тумани:Кармана жомеъ,Қосим Шайх",
        "Урганч шаҳри:Урганч жомеъ,Ал-Хоразмий;Хива шаҳри:Жума,Паҳлавон Маҳмуд",
        "Нукус шаҳри:Нукус жомеъ,Орол;Хўжайли тумани:Хўжайли жомеъ,Миздаҳкон",
    };

    private static final String API = "/api/v1/", DIRECTIONS = "/maps/api/directions/json";

    static class Regions { List<Region> regions; }
    static class Region { Long id; String name; Integer timeDifference; Double latitude; Double longitude; }
    static class District { Long id; String name; Integer mosqueCount; transient long provinceId; }
    static class Mosque {
        Long id; String name; Long provinceId; Long districtId; Boolean hasLocation;
        Double latitude; Double longitude; Double altitude; String url;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final List<Region> regions;
    private final List<District> districts = new ArrayList<>();
    private final List<Mosque> mosques = new ArrayList<>(); // in id order; guarded by this
    private HttpServer server;
    private ExecutorService executor;

    public ApiServer() {
        this(new File("src/main/assets/regions.json"));
    }

    public ApiServer(File regionsJson) {
        try (Reader in = new InputStreamReader(new FileInputStream(regionsJson), StandardCharsets.UTF_8)) {
            regions = gson.fromJson(in, Regions.class).regions;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Region p : regions) {
            if (p.id < 1 || p.id > SEED.length) continue;
            int k = 0; // mosque index within the province: 0 located + url, 1 located, 2 no location, ...
            for (String entry : SEED[(int) (p.id - 1)].split(";")) {
                String[] parts = entry.split(":");
                District d = new District();
                d.id = districts.size() + 1L;
                d.name = parts[0];
                d.provinceId = p.id;
                districts.add(d);
                for (String name : parts.length > 1 ? parts[1].split(",") : new String[0]) {
                    Mosque m = new Mosque();
                    m.id = mosques.size() + 1L;
                    m.name = name + " масжиди";
                    m.provinceId = p.id;
                    m.districtId = d.id;
                    m.hasLocation = k % 3 != 2;
                    if (m.hasLocation) {
                        m.latitude = Math.round((p.latitude + ((k * 7) % 9 - 4) * 0.008) * 1e6) / 1e6;
                        m.longitude = Math.round((p.longitude + ((k * 4) % 9 - 4) * 0.008) * 1e6) / 1e6;
                    }
                    m.altitude = 0.0;
                    if (k % 3 == 0) m.url = "https://masjid.example/mosques/" + m.id;
                    mosques.add(m);
                    k++;
                }
            }
        }
    }

    public ApiServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String getApiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API;
    }

    public String getDirectionsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + DIRECTIONS;
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath(), json;
        int code = 200;
        try {
            if (method.equals("GET") && path.equals(DIRECTIONS)) {
                json = directions(ex.getRequestURI().getRawQuery());
            } else if (path.startsWith(API)) {
                String rest = path.substring(API.length());
                String[] p = rest.split("/", -1); // {id} is p[1] of a 3-part path
                String route = method + " " + (p.length == 3 ? p[0] + "/{id}/" + p[2] : rest);
                Mosque posted = route.equals("POST mosques")
                        ? gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), Mosque.class)
                        : null;
                json = api(route, p.length == 3 ? p[1] : null, query(ex.getRequestURI().getRawQuery()), posted);
            } else {
                json = null;
            }
        } catch (IllegalArgumentException | JsonParseException e) {
            code = 400;
            json = "{\"error\":\"bad request\"}";
        }
        if (json == null) {
            code = 404;
            json = "{\"error\":\"not found\"}";
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers the JSON of an /api/v1/ request, or null for 404; a bad request throws. */
    private synchronized String api(String route, String id, Map<String, String> q, Mosque posted) {
        switch (route) {
            case "GET provinces":
                return gson.toJson(regions);
            case "GET provinces/{id}/districts": {
                Region r = region(id);
                if (r == null) return null;
                List<District> out = new ArrayList<>();
                for (District d : districts) {
                    if (d.provinceId != r.id) continue;
                    d.mosqueCount = mosquesWhere(m -> m.districtId.equals(d.id)).size(); // serialized under the lock
                    out.add(d);
                }
                return gson.toJson(out);
            }
            case "GET districts/{id}/mosques": {
                District d = district(id);
                return d == null ? null : gson.toJson(mosquesWhere(m -> m.districtId.equals(d.id)));
            }
            case "GET provinces/{id}/mosques": {
                Region r = region(id);
                return r == null ? null : gson.toJson(mosquesWhere(m -> m.provinceId.equals(r.id)));
            }
            case "GET mosques/nearest": {
                double lat = number(q.get("lat"), 90), lon = number(q.get("lon"), 180);
                List<Mosque> out = mosquesWhere(m -> Boolean.TRUE.equals(m.hasLocation) && m.latitude != null
                        && m.longitude != null);
                out.sort(Comparator.comparingDouble(m -> metres(lat, lon, m.latitude, m.longitude)));
                return gson.toJson(out.subList(0, Math.min(10, out.size())));
            }
            case "GET search/mosques": {
                String needle = q.getOrDefault("query", "").toLowerCase(Locale.ROOT);
                int page = Integer.parseInt(q.getOrDefault("page", "0"));
                int size = Integer.parseInt(q.getOrDefault("size", "200"));
                if (page < 0 || size < 1) throw new IllegalArgumentException("page or size");
                List<Mosque> hits = mosquesWhere(m -> m.name.toLowerCase(Locale.ROOT).contains(needle));
                int from = (int) Math.min(hits.size(), (long) page * size);
                return gson.toJson(hits.subList(from, (int) Math.min(hits.size(), (long) from + size)));
            }
            case "POST mosques": {
                District d = posted == null || posted.districtId == null ? null : district(posted.districtId.toString());
                if (d == null || posted.name == null || posted.name.trim().isEmpty()) {
                    throw new IllegalArgumentException("name and a known districtId are required");
                }
                posted.id = mosques.size() + 1L;
                posted.provinceId = d.provinceId;
                mosques.add(posted);
                return gson.toJson(posted);
            }
            default:
                return null;
        }
    }

    /**
     * Unlike Google's Directions service, this ignores the key and every other parameter. It takes
     * only "lat,lng" pairs for origin and destination, not addresses. It answers one route whose
     * single leg carries only a distance, with no duration, addresses or steps.
     */
    private String directions(String rawQuery) throws IOException {
        double[] a, b;
        try {
            Map<String, String> q = query(rawQuery);
            a = point(q.get("origin"));
            b = point(q.get("destination"));
        } catch (IllegalArgumentException e) {
            return "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}";
        }
        return "{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":{\"points\":" + gson.toJson(encode(a, b))
                + "},\"legs\":[{\"distance\":{\"value\":" + Math.round(metres(a[0], a[1], b[0], b[1])) + "}}]}]}";
    }

    private List<Mosque> mosquesWhere(Predicate<Mosque> test) {
        List<Mosque> out = new ArrayList<>();
        for (Mosque m : mosques) if (test.test(m)) out.add(m);
        return out;
    }

    private Region region(String id) {
        for (Region r : regions) if (String.valueOf(r.id).equals(id)) return r;
        return null;
    }

    private District district(String id) {
        for (District d : districts) if (String.valueOf(d.id).equals(id)) return d;
        return null;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    /** Missing, unparsable or out-of-range (also NaN) values throw. */
    private static double number(String s, double limit) {
        if (s == null) throw new IllegalArgumentException("missing");
        double v = Double.parseDouble(s.trim());
        if (!(Math.abs(v) <= limit)) throw new IllegalArgumentException(s);
        return v;
    }

    /** Parses "lat,lng". */
    private static double[] point(String s) {
        String[] parts = s == null ? new String[0] : s.split(",", -1);
        if (parts.length != 2) throw new IllegalArgumentException(s);
        return new double[] {number(parts[0], 90), number(parts[1], 180)};
    }

    /** Great-circle (haversine) distance in metres. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Google's encoded-polyline format for the path a -> b. */
    private static String encode(double[] a, double[] b) {
        StringBuilder sb = new StringBuilder();
        long[] e5 = {Math.round(a[0] * 1e5), Math.round(a[1] * 1e5), Math.round(b[0] * 1e5), Math.round(b[1] * 1e5)};
        for (int i = 0; i < 4; i++) encodeValue(sb, i < 2 ? e5[i] : e5[i] - e5[i - 2]);
        return sb.toString();
    }

    private static void encodeValue(StringBuilder sb, long delta) {
        long v = delta < 0 ? ~(delta << 1) : delta << 1;
        for (; v >= 0x20; v >>= 5) sb.append((char) ((0x20 | (v & 0x1f)) + 63));
        sb.append((char) (v + 63));
    }
}
