// Plain stand-in for the game's server, not the real one: answers the app's requests from small data files.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The game server's stand-in. Every POST is form-urlencoded (UTF-8); list replies are JSON arrays
 * whose keys are the app's model field names. Catalogue data comes from JSON files in the data
 * folder; players, messages, notifications, chat, profiles, found boxes and coin pack sells are
 * kept in memory. GET serves images/ and maps/ (with Range, for resumed map downloads).
 */
public class StubServer {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private final HttpServer http;
    private final ExecutorService executor;
    private final File dataDir;
    private final String base;
    private final Gson gson = new Gson();
    private final Map<String, String[]> overrides = new HashMap<String, String[]>();

    // in-memory state
    private final List<Player> players = new ArrayList<Player>();
    private final List<JsonObject> playerMessages = new ArrayList<JsonObject>();
    private final Map<String, JsonArray> notifications = new HashMap<String, JsonArray>();
    private final List<JsonObject> chat = new ArrayList<JsonObject>();
    private final Map<String, JsonObject> profiles = new LinkedHashMap<String, JsonObject>();
    private final List<int[]> founds = new ArrayList<int[]>(); // {competition, player, distribution}
    private final List<JsonObject> coinPackSells = new ArrayList<JsonObject>();
    private int nextNotificationId = 1;

    static class Player {
        int id;
        String username;
        String password;
        String mobile;
        int isLogin;
        JsonObject personalInfo;
    }

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.base = "http://127.0.0.1:" + port + "/";
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        JsonObject welcome = new JsonObject();
        welcome.addProperty("id", 1);
        welcome.addProperty("message", "Server : Welcome to the chat");
        welcome.addProperty("date", format(Calendar.getInstance()));
        chat.add(welcome);
    }

    /** Starts the server on 127.0.0.1:port, serving the data files of dataDir. */
    public static StubServer start(int port, File dataDir) throws IOException {
        StubServer server = new StubServer(port, dataDir);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * For tests of the app's error paths: from now on the path (e.g. "configuration") answers
     * with this status and body instead of its usual reply. A null body removes the override.
     */
    public synchronized void override(String path, int status, String body) {
        if (body == null) overrides.remove(path);
        else overrides.put(path, new String[]{String.valueOf(status), body});
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        start(port, dir);
        System.out.println("stand-in game server on " + "http://127.0.0.1:" + port + "/ serving " + dir.getAbsolutePath());
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        while (path.startsWith("/")) path = path.substring(1);

        if (path.startsWith("images/") || path.startsWith("maps/")) {
            serveFile(exchange, path);
            return;
        }
        Map<String, String> p = readForm(exchange);
        String[] forced;
        synchronized (this) {
            forced = overrides.get(path);
        }
        if (forced != null) {
            reply(exchange, Integer.parseInt(forced[0]), "application/json; charset=utf-8", forced[1].getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonElement body = answer(path, p);
        if (body == null) {
            reply(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonElement answer(String path, Map<String, String> p) throws IOException {
        switch (path) {
            // catalogue lists, read by StartUp2New's parse methods
            case "configuration": {
                JsonArray list = new JsonArray();
                list.add(load("configuration"));
                return list;
            }
            case "competitions":
                return runningCompetitions(p.get("date"));
            case "toolsfeatures":
            case "toolsfeaturesdist":
            case "toolsfeaturesup":
            case "players_levels":
            case "get_games":
            case "get_persian_words":
            case "competitionscity":
            case "treasure_boxes_types":
            case "treasureboxes":
            case "coin_packs":
            case "countries":
            case "cities":
                return load(path);
            case "offlinemaps":
                return offlineMaps();
            // start page, posted with city_id
            case "boxdist":
                return boxDistributions(intOf(p.get("city_id")));
            case "treasureboxcontentsdis":
                return boxContents(intOf(p.get("city_id")));
            // accounts
            case "register":
                return register(p);
            case "login":
                return login(p);
            case "resetplayerpassword":
                return object("exist", findPlayer(p.get("username")) != null ? "1" : "0");
            case "get_islogin":
                return isLogin(p);
            case "reset_islogin":
                return resetIsLogin(p);
            case "player_personal_infos":
                return savePersonalInfo(p);
            case "get_player_personal_infos":
                return personalInfo(p);
            // messages, notifications, chat
            case "players_messages_add":
                return addPlayerMessage(p);
            case "notification":
                return notifications(p);
            case "chat_insert":
                return chatInsert(p);
            case "chat_get":
                return chatGet(intOf(p.get("last_id")));
            // competition
            case "player_profiles":
                return saveProfile(p);
            case "get_player_profiles":
                return getProfiles(p);
            case "treasureboxesfounds":
                return treasureBoxFounds(p);
            case "get_rank":
                return rank(intOf(p.get("competition_id")));
            case "get_competition_info":
                return competitionInfo(intOf(p.get("competition_id")));
            case "coin_pack_sells":
                return coinPackSell(p);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- catalogue

    /** A data file as JSON, with "{base}" in its texts replaced by this server's address. */
    private JsonElement load(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name + ".json").toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", base));
    }

    /** The competitions, with their dates computed from day offsets relative to now. */
    private List<JsonObject> competitions() throws IOException {
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonElement e : load("competitions").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("id", c.get("id").getAsInt());
            out.addProperty("start_date_en", daysFromNow(c.get("start_offset_days").getAsInt()));
            out.addProperty("end_date_en", daysFromNow(c.get("end_offset_days").getAsInt()));
            out.addProperty("minimum_score", c.get("minimum_score").getAsInt());
            out.addProperty("app_version_id", c.get("app_version_id").getAsInt());
            result.add(out);
        }
        return result;
    }

    private JsonObject competition(int id) throws IOException {
        for (JsonObject c : competitions()) {
            if (c.get("id").getAsInt() == id) return c;
        }
        return null;
    }

    /** Competitions running on the posted day (yyyy-MM-dd; today if none is posted). */
    private JsonArray runningCompetitions(String date) throws IOException {
        String day = date != null && date.length() >= 10 ? date.substring(0, 10)
                : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        JsonArray list = new JsonArray();
        for (JsonObject c : competitions()) {
            if (c.get("start_date_en").getAsString().substring(0, 10).compareTo(day) <= 0
                    && c.get("end_date_en").getAsString().substring(0, 10).compareTo(day) >= 0) {
                list.add(c);
            }
        }
        return list;
    }

    private JsonArray competitionInfo(int id) throws IOException {
        JsonArray list = new JsonArray();
        JsonObject c = competition(id);
        if (c != null) list.add(c);
        return list;
    }

    /** Offline maps: downloadLink points at maps/<cityName>, totalSize is that file's length in bytes. */
    private JsonArray offlineMaps() throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : load("offlinemaps").getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            String file = m.get("cityName").getAsString();
            m.addProperty("downloadLink", base + "maps/" + file);
            m.addProperty("totalSize", new File(dataDir, "maps/" + file).length());
            list.add(m);
        }
        return list;
    }

    /** Competition-city map ids of a city, with the competition of each. */
    private Map<Integer, Integer> mapIdsOfCity(int cityId) throws IOException {
        Map<Integer, Integer> ids = new HashMap<Integer, Integer>();
        for (JsonElement e : load("competitionscity").getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("city_id").getAsInt() == cityId) ids.put(m.get("id").getAsInt(), m.get("competition_id").getAsInt());
        }
        return ids;
    }

    /** The city's box distributions; their display period is the period of their competition. */
    private JsonArray boxDistributions(int cityId) throws IOException {
        Map<Integer, Integer> mapIds = mapIdsOfCity(cityId);
        JsonArray list = new JsonArray();
        for (JsonElement e : load("boxdist").getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            Integer competitionId = mapIds.get(d.get("competitions_cities_map_id").getAsInt());
            if (competitionId == null) continue;
            JsonObject c = competition(competitionId);
            if (c != null) {
                d.addProperty("displayLimit_start_date_en", c.get("start_date_en").getAsString());
                d.addProperty("displayLimit_end_date_en", c.get("end_date_en").getAsString());
            }
            list.add(d);
        }
        return list;
    }

    private JsonArray boxContents(int cityId) throws IOException {
        List<Integer> distributionIds = new ArrayList<Integer>();
        for (JsonElement e : boxDistributions(cityId)) distributionIds.add(e.getAsJsonObject().get("id").getAsInt());
        JsonArray list = new JsonArray();
        for (JsonElement e : load("treasureboxcontentsdis").getAsJsonArray()) {
            if (distributionIds.contains(e.getAsJsonObject().get("treasure_box_distribution_id").getAsInt())) list.add(e);
        }
        return list;
    }

    // ---------------------------------------------------------------- accounts

    private Player findPlayer(String username) {
        if (username == null) return null;
        for (Player player : players) {
            if (player.username.equalsIgnoreCase(username.trim())) return player;
        }
        return null;
    }

    private Player playerById(int id) {
        for (Player player : players) {
            if (player.id == id) return player;
        }
        return null;
    }

    /** {"result": new player id}, or "-1" when the user name is taken. */
    private JsonObject register(Map<String, String> p) {
        String username = p.get("username");
        if (username == null || username.trim().isEmpty() || p.get("password") == null) return object("result", "0");
        if (findPlayer(username) != null) return object("result", "-1");
        Player player = new Player();
        player.id = players.size() + 1;
        // names compare case-insensitively, passwords as sent
        player.username = username.trim().toLowerCase(Locale.US);
        player.password = p.get("password");
        player.mobile = p.get("mobile");
        players.add(player);
        return object("result", String.valueOf(player.id));
    }

    /** {"result": player id}, or "0" for an unknown user or a wrong password. */
    private JsonObject login(Map<String, String> p) {
        Player player = findPlayer(p.get("username"));
        if (player == null || p.get("password") == null || !player.password.equals(p.get("password"))) {
            return object("result", "0");
        }
        return object("result", String.valueOf(player.id));
    }

    /** {"ISLogin": "1" while the player is signed in on a device, else "0"}. */
    private JsonObject isLogin(Map<String, String> p) {
        Player player = playerById(intOf(p.get("player_id")));
        String value = player != null ? String.valueOf(player.isLogin) : "0";
        return object("ISLogin", value);
    }

    private JsonObject resetIsLogin(Map<String, String> p) {
        Player player = playerById(intOf(p.get("player_id")));
        if (player == null) return object("result", "0");
        player.isLogin = intOf(p.get("login_value")) > 0 ? 1 : 0;
        return object("result", "1");
    }

    private JsonObject savePersonalInfo(Map<String, String> p) {
        Player player = playerById(intOf(p.get("player_id")));
        if (player == null) return object("result", "0");
        JsonObject info = new JsonObject();
        info.addProperty("fullname", orEmpty(p.get("fullname")));
        info.addProperty("fathername", orEmpty(p.get("fathername")));
        info.addProperty("melliCode", orEmpty(p.get("mellicode")));
        info.addProperty("address", orEmpty(p.get("address")));
        info.addProperty("postalCode", orEmpty(p.get("postalcode")));
        info.addProperty("tel", orEmpty(p.get("tel")));
        player.personalInfo = info;
        return object("result", "1");
    }

    private JsonArray personalInfo(Map<String, String> p) {
        JsonArray list = new JsonArray();
        Player player = playerById(intOf(p.get("player_id")));
        if (player != null && player.personalInfo != null) list.add(player.personalInfo);
        return list;
    }

    // ---------------------------------------------------------------- messages, notifications, chat

    private JsonObject addPlayerMessage(Map<String, String> p) {
        String message = p.get("message");
        if (message == null || message.trim().isEmpty()) return object("id", "0");
        JsonObject m = new JsonObject();
        m.addProperty("id", playerMessages.size() + 1);
        m.addProperty("player_id", intOf(p.get("player_id")));
        m.addProperty("message", message);
        m.addProperty("date", format(Calendar.getInstance()));
        playerMessages.add(m);
        return object("id", String.valueOf(playerMessages.size()));
    }

    /**
     * The player's notifications [{id, message}]. The first time a player (or, without player_id,
     * an unregistered device) asks, the messages of notification.json are made for it, among them
     * a coin gift "... MT_COIN_ADD:<n>". The app shows each id only once.
     */
    private JsonArray notifications(Map<String, String> p) throws IOException {
        String key = p.containsKey("player_id") ? p.get("player_id") : "0";
        JsonArray list = notifications.get(key);
        if (list == null) {
            list = new JsonArray();
            for (JsonElement e : load("notification").getAsJsonArray()) {
                JsonObject n = new JsonObject();
                n.addProperty("id", nextNotificationId++);
                n.addProperty("message", e.getAsString());
                list.add(n);
            }
            notifications.put(key, list);
        }
        return list;
    }

    private JsonObject chatInsert(Map<String, String> p) {
        String message = p.get("message");
        if (message == null || message.isEmpty()) return object("result", "0");
        JsonObject line = new JsonObject();
        line.addProperty("id", chat.size() + 1);
        line.addProperty("message", message);
        line.addProperty("date", format(Calendar.getInstance()));
        chat.add(line);
        return object("result", String.valueOf(chat.size()));
    }

    /** Chat lines [{id, message, date}] with an id above last_id, oldest first. */
    private JsonArray chatGet(int lastId) {
        JsonArray list = new JsonArray();
        for (JsonObject line : chat) {
            if (line.get("id").getAsInt() > lastId) list.add(line);
        }
        return list;
    }

    // ---------------------------------------------------------------- competition

    private JsonObject saveProfile(Map<String, String> p) {
        int competitionId = intOf(p.get("competition_id"));
        int playerId = intOf(p.get("player_id"));
        if (playerById(playerId) == null) return object("result", "0");
        JsonObject profile = new JsonObject();
        for (String field : new String[]{"competition_id", "player_id", "coin_amount", "tool_type_1_ids", "tool_type_1_inuse",
                "tool_type_2_ids", "tool_type_2_inuse", "tool_type_3_ids", "tool_type_3_inuse", "total_distance", "large_radar_use_count"}) {
            profile.addProperty(field, orEmpty(p.get(field)));
        }
        profile.addProperty("totalDistance", orEmpty(p.get("total_distance")).isEmpty() ? "0" : p.get("total_distance"));
        profiles.put(competitionId + "/" + playerId, profile);
        return object("result", "1");
    }

    /** The player's saved profile in the competition, [] if none; totalDistance is read by the app. */
    private JsonArray getProfiles(Map<String, String> p) {
        JsonArray list = new JsonArray();
        JsonObject profile = profiles.get(intOf(p.get("competition_id")) + "/" + intOf(p.get("player_id")));
        if (profile != null) list.add(profile);
        return list;
    }

    /**
     * Records found boxes. treasure_boxes_distribution_id is a comma-separated id list; the reply
     * has one number per id, in order: the new record id, -2 if the player had already reported
     * that box, 0 for an unknown box or player.
     */
    private JsonArray treasureBoxFounds(Map<String, String> p) throws IOException {
        int competitionId = intOf(p.get("competition_id"));
        int playerId = intOf(p.get("player_id"));
        List<Integer> known = new ArrayList<Integer>();
        for (JsonElement e : load("boxdist").getAsJsonArray()) known.add(e.getAsJsonObject().get("id").getAsInt());
        JsonArray reply = new JsonArray();
        String ids = p.get("treasure_boxes_distribution_id");
        for (String id : (ids == null ? "" : ids).split(",", -1)) {
            int distributionId = intOf(id.trim());
            if (playerById(playerId) == null || !known.contains(distributionId)) {
                reply.add(0);
            } else if (findFound(competitionId, playerId, distributionId)) {
                reply.add(-2);
            } else {
                founds.add(new int[]{competitionId, playerId, distributionId});
                reply.add(founds.size());
            }
        }
        return reply;
    }

    private boolean findFound(int competitionId, int playerId, int distributionId) {
        for (int[] f : founds) {
            if (f[0] == competitionId && f[1] == playerId && f[2] == distributionId) return true;
        }
        return false;
    }

    /**
     * {"block1": top three, "block2": every ranked player} of the competition. Each row has
     * player_id, username, rank, score (sum of the found boxes' found_score), total_distance
     * (whole metres), all as texts. Players with a profile or a found box are ranked.
     */
    private JsonObject rank(int competitionId) throws IOException {
        Map<Integer, Integer> boxOfDistribution = new HashMap<Integer, Integer>();
        for (JsonElement e : load("boxdist").getAsJsonArray()) {
            boxOfDistribution.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("treasure_box_id").getAsInt());
        }
        Map<Integer, Integer> scoreOfBox = new HashMap<Integer, Integer>();
        for (JsonElement e : load("treasureboxes").getAsJsonArray()) {
            scoreOfBox.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("found_score").getAsInt());
        }
        final Map<Integer, Integer> score = new HashMap<Integer, Integer>();
        final Map<Integer, Integer> distance = new HashMap<Integer, Integer>();
        for (int[] f : founds) {
            if (f[0] != competitionId) continue;
            Integer box = boxOfDistribution.get(f[2]);
            int add = box != null && scoreOfBox.containsKey(box) ? scoreOfBox.get(box) : 0;
            score.put(f[1], (score.containsKey(f[1]) ? score.get(f[1]) : 0) + add);
        }
        for (JsonObject profile : profiles.values()) {
            if (intOf(profile.get("competition_id").getAsString()) != competitionId) continue;
            int playerId = intOf(profile.get("player_id").getAsString());
            if (!score.containsKey(playerId)) score.put(playerId, 0);
            distance.put(playerId, (int) floatOf(profile.get("total_distance").getAsString()));
        }
        List<Integer> ranked = new ArrayList<Integer>(score.keySet());
        Collections.sort(ranked, (a, b) -> {
            int byScore = score.get(b) - score.get(a);
            if (byScore != 0) return byScore;
            int byDistance = (distance.containsKey(b) ? distance.get(b) : 0) - (distance.containsKey(a) ? distance.get(a) : 0);
            return byDistance != 0 ? byDistance : a - b;
        });
        JsonArray block1 = new JsonArray();
        JsonArray block2 = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            int playerId = ranked.get(i);
            Player player = playerById(playerId);
            JsonObject row = new JsonObject();
            row.addProperty("player_id", String.valueOf(playerId));
            row.addProperty("username", player != null ? player.username : "");
            row.addProperty("rank", String.valueOf(i + 1));
            row.addProperty("score", String.valueOf(score.get(playerId)));
            row.addProperty("total_distance", String.valueOf(distance.containsKey(playerId) ? distance.get(playerId) : 0));
            if (i < 3) block1.add(row);
            block2.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("block1", block1);
        reply.add("block2", block2);
        return reply;
    }

    private JsonObject coinPackSell(Map<String, String> p) {
        JsonObject sell = new JsonObject();
        sell.addProperty("competition_id", intOf(p.get("competition_id")));
        sell.addProperty("player_id", intOf(p.get("player_id")));
        sell.addProperty("coin_pack_id", intOf(p.get("coin_pack_id")));
        sell.addProperty("date", format(Calendar.getInstance()));
        coinPackSells.add(sell);
        return object("result", String.valueOf(coinPackSells.size()));
    }

    /** For tests: the coin pack sales reported so far, as {competition_id, player_id, coin_pack_id, date}. */
    public synchronized List<JsonObject> coinPackSells() {
        return new ArrayList<JsonObject>(coinPackSells);
    }

    // ---------------------------------------------------------------- files

    /** A file under data/images or data/maps; a "Range: bytes=N-" request gets 206 and the rest. */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(dataDir, path);
        if (path.contains("..") || !file.isFile()) {
            reply(exchange, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".zip") ? "application/zip" : "application/octet-stream";
        long length = file.length();
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String start = range.substring(6).split("-", 2)[0].trim();
            if (!start.isEmpty()) from = Long.parseLong(start);
        }
        if (from >= length && from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
            exchange.sendResponseHeaders(416, -1);
            return;
        }
        byte[] bytes = new byte[(int) (length - from)];
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            in.seek(from);
            in.readFully(bytes);
        } finally {
            in.close();
        }
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
            reply(exchange, 206, type, bytes);
        } else {
            reply(exchange, 200, type, bytes);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) body.write(buffer, 0, count);
        String form = body.toString("UTF-8");
        for (String text : new String[]{query, form}) {
            if (text == null || text.isEmpty()) continue;
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(name, value);
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static JsonObject object(String name, String value) {
        JsonObject o = new JsonObject();
        o.add(name, new JsonPrimitive(value));
        return o;
    }

    private static String daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(c);
    }

    private static String format(Calendar c) {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(c.getTime());
    }

    private static int intOf(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float floatOf(String text) {
        try {
            return text == null ? 0 : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }
}
