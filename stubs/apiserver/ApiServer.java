/*
 * Stand-in for the app's API server (the paths in NetworkConst), which can't be had: a small working
 * replacement on the JDK's HTTP server with Gson. It starts from data.json beside this file (users,
 * policies, past accidents, notices, dictionary, terms, app version, settings, maintenance status,
 * road-service timing) and keeps every change in memory (logins, read notices, accident reports,
 * recorded drives, road-service requests, accident alerts), so a restart starts from the file again. It answers the
 * JSON the app's network tasks read: snake-case keys, or the upper-case keys the result classes
 * declare, code "0" without a message on success, and the NetworkConst code with a message otherwise.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    public static final int DEFAULT_PORT = 18080;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Token-taking paths with the code each answers for a missing or wrong field. */
    private static final Map<String, String> PARAM_CODES = Map.ofEntries(
            Map.entry("user/mypage", "21"), Map.entry("code/CT000006", "21"), Map.entry("policy", "21"),
            Map.entry("webpage/policy", "21"), Map.entry("webpage/jiko", "21"), Map.entry("jiko", "21"),
            Map.entry("notification", "1301"), Map.entry("notification/confirm", "1401"), Map.entry("drive/accident-alert", "1501"),
            Map.entry("drive/history/record", "805"), Map.entry("drive/history/list", "901"),
            Map.entry("drive/history/get", "1001"), Map.entry("drive/history/summary", "1101"),
            Map.entry("drive/behavior-summary", "1201"), Map.entry("roadservice/request", "1601"),
            Map.entry("roadservice/status", "1701"), Map.entry("roadservice/cancel", "1801"));

    private record Session(JsonObject user, String lToken) {
    }

    private final JsonObject data;
    private final Map<String, JsonObject> users = new HashMap<>();
    /** policy number -> the user holding it */
    private final Map<String, JsonObject> owners = new HashMap<>();
    /** cToken -> session */
    private final Map<String, Session> sessions = new HashMap<>();
    private final Set<String> readNotices = new HashSet<>();
    /** accident number -> the report filed through this server */
    private final Map<String, JsonObject> reports = new HashMap<>();
    /** policy number -> recorded drives */
    private final Map<String, List<JsonObject>> drives = new HashMap<>();
    /** customer number -> accident alerts */
    private final Map<String, List<JsonObject>> alerts = new HashMap<>();
    /** call number -> road-service request */
    private final Map<String, JsonObject> calls = new HashMap<>();
    private int seq;

    private ApiServer(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(s(u, "username"), u);
            for (JsonElement k : mypageOf(u).getAsJsonArray("KEIYAKU")) {
                owners.put(s(k.getAsJsonObject(), "K_POL_NO"), u);
            }
        }
    }

    /** Starts the server on the port, from the data file (system property apiserver.data or the default path). */
    public static HttpServer start(int port) throws IOException {
        String file = System.getProperty("apiserver.data", "stubs/apiserver/data.json");
        ApiServer api = new ApiServer(JsonParser.parseString(Files.readString(Paths.get(file), UTF_8)).getAsJsonObject());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", api::handle);
        server.start();
        return server;
    }

    /** Starts the server unless something already answers at the port; returns null in that case. */
    public static HttpServer startIfAbsent(int port) throws IOException {
        try (Socket ignored = new Socket(InetAddress.getLoopbackAddress(), port)) {
            return null;
        } catch (IOException notAnswering) {
            return start(port);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("API stand-in listening on http://localhost:" + port + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String type = "application/json; charset=utf-8";
        String text;
        int status = 200;
        if (path.startsWith("page/")) {
            type = "text/html; charset=utf-8";
            text = page(path);
            if (text == null) {
                status = 404;
                text = "<html><body>ページが見つかりません。</body></html>";
            }
        } else {
            text = GSON.toJson(answer(ex, path, input(ex)));
        }
        byte[] out = text.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(HttpExchange ex, String path, JsonObject in) {
        switch (path) {
            case "auth":
                return auth(ex, in);
            case "app/maintenance-sts":
                return ok(data.getAsJsonObject("maintenance"));
            case "app/version/android":
                return ok(obj("app_ver", s(data, "app_ver")));
            case "app/settings":
                return ok(data.getAsJsonObject("settings"));
            case "app/tos/version":
                return ok(obj("tos_ver", s(data.getAsJsonObject("tos"), "tos_ver")));
            case "app/tos":
                return ok(obj("tos_content", s(data.getAsJsonObject("tos"), "tos_content")));
        }
        String code = PARAM_CODES.get(path);
        if (code == null) {
            return error("21", "指定されたAPIはありません。");
        }
        Session session = sessions.get(ex.getRequestHeaders().getFirst("cToken"));
        if (session == null || !session.lToken().equals(ex.getRequestHeaders().getFirst("lToken"))) {
            return error("13", "ログインの有効期限が切れました。再度ログインしてください。");
        }
        JsonObject user = session.user();
        String cust = s(mypageOf(user), "CUST_NO");
        boolean ownCust = cust.equals(s(in, "CUST_NO"));
        String pol = s(in, in.has("POL_NO") ? "POL_NO" : "shouken_no");
        boolean own = pol != null && owners.get(pol) == user;
        switch (path) {
            case "user/mypage":
                return ownCust ? ok(mypage(user)) : param(code);
            case "code/CT000006":
                return ok(obj("result", data.get("dictionary")));
            case "policy":
                return ownCust && own ? ok(detail(pol)) : param(code);
            case "webpage/policy":
                return ownCust && own ? ok(obj("url", base(ex) + "page/policy/" + pol)) : param(code);
            case "webpage/jiko": {
                JsonObject jiko = jiko(s(in, "JIKO_NO"));
                return ownCust && jiko != null && owners.get(s(jiko, "J_POL_NO")) == user
                        ? ok(obj("url", base(ex) + "page/jiko/" + s(jiko, "J_JIKO_NO"))) : param(code);
            }
            case "jiko":
                return ownCust && own && s(in, "JIKO_YMD") != null ? fileAccident(user, pol, in) : param(code);
            case "notification": {
                if (!own) {
                    return param(code);
                }
                JsonArray unread = new JsonArray();
                for (JsonElement n : notices(pol)) {
                    if (!readNotices.contains(pol + " " + s(n.getAsJsonObject(), "notif_timestamp"))) {
                        unread.add(n);
                    }
                }
                JsonObject r = obj("cert_no", pol);
                r.add("notifications", unread);
                return ok(r);
            }
            case "notification/confirm": {
                String ts = s(in, "notif_timestamp");
                if (!own || ts == null) {
                    return param(code);
                }
                for (JsonElement n : notices(pol)) {
                    if (ts.equals(s(n.getAsJsonObject(), "notif_timestamp"))) {
                        readNotices.add(pol + " " + ts);
                        return ok(new JsonObject());
                    }
                }
                return error("1406", "該当するお知らせがありません。");
            }
            case "drive/accident-alert":
                return accidentAlert(cust, in);
        }
        if (!own) {
            return param(code);
        }
        List<JsonObject> recorded = drives.computeIfAbsent(pol, k -> new ArrayList<>());
        String driveId = s(in, "drive_id");
        switch (path) {
            case "drive/history/record":
                if (driveId == null || s(in, "begin_timestamp") == null || s(in, "end_timestamp") == null) {
                    return param(code);
                }
                record(recorded, driveId, in);
                return ok(obj("drive_id", driveId));
            case "drive/history/list":
                return ok(list(recorded, in));
            case "drive/history/get":
            case "drive/history/summary": {
                JsonObject drive = find(recorded, driveId);
                if (driveId == null) {
                    return param(code);
                } else if (drive == null) {
                    return error(path.endsWith("get") ? "1006" : "1106", "該当する運転結果がありません。");
                } else if (path.endsWith("summary")) {
                    return ok(pick(drive, "drive_id", "begin_timestamp", "end_timestamp", "total_distance",
                            "accel_count", "brake_count", "left_count", "right_count", "accident_count"));
                }
                JsonArray behaviours = new JsonArray();
                for (JsonElement b : array(drive, "driving_behaviours")) {
                    JsonObject o = b.getAsJsonObject();
                    JsonObject t = new JsonObject();
                    for (String k : new String[]{"t", "e", "s", "i", "k"}) {
                        t.add(k, o.get("db_" + k));
                    }
                    behaviours.add(t);
                }
                JsonObject r = obj("shouken_no", pol);
                r.addProperty("drive_id", driveId);
                r.add("driving_behaviours", behaviours);
                return ok(r);
            }
            case "drive/behavior-summary":
                return recorded.isEmpty() ? error("1206", "運転結果がありません。") : ok(behaviorSummary(pol));
            case "roadservice/request": {
                if (s(in, "tel") == null) {
                    return param(code);
                }
                String no = String.format("R%07d", ++seq);
                in.addProperty("requested_at", System.currentTimeMillis());
                calls.put(no, in);
                return ok(obj("userid", no));
            }
        }
        // roadservice/status and roadservice/cancel
        String no = s(in, "userid");
        JsonObject call = no == null ? null : calls.get(no);
        if (no == null) {
            return param(code);
        } else if (call == null || !pol.equals(s(call, "shouken_no"))) {
            return error(path.endsWith("status") ? "1707" : "1807", "該当するロードサービス依頼がありません。");
        } else if (path.endsWith("cancel")) {
            call.addProperty("cancelled", true);
            return ok(new JsonObject());
        }
        return ok(dispatch(call));
    }

    private JsonObject auth(HttpExchange ex, JsonObject in) {
        String name = s(in, "username");
        String password = s(in, "password");
        String enc = s(in, "enc_password");
        if (name == null || (password == null && enc == null)) {
            return error("101", "IDとパスワードを入力してください。");
        }
        if (password == null && (password = crypt(Cipher.DECRYPT_MODE, enc)) == null) {
            return error("103", "パスワードを復号できませんでした。");
        }
        JsonObject user = users.get(name);
        if (user == null || !password.equals(s(user, "password"))) {
            return error("102", "IDまたはパスワードが正しくありません。");
        }
        String cToken = UUID.randomUUID().toString();
        String lToken = UUID.randomUUID().toString();
        sessions.put(cToken, new Session(user, lToken));
        ex.getResponseHeaders().set("cToken", cToken);
        ex.getResponseHeaders().set("lToken", lToken);
        JsonObject r = obj("customer_no", s(mypageOf(user), "CUST_NO"));
        r.addProperty("enc_password", crypt(Cipher.ENCRYPT_MODE, password));
        r.add("mypage_data", mypage(user));
        return ok(r);
    }

    /** Encrypts a password for handing out, or decrypts one handed out (null when it can't). */
    private String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(s(data, "enc_key").getBytes(UTF_8), "AES"));
            return mode == Cipher.ENCRYPT_MODE
                    ? Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(UTF_8)))
                    : new String(cipher.doFinal(Base64.getDecoder().decode(text)), UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static JsonObject mypageOf(JsonObject user) {
        return user.getAsJsonObject("mypage");
    }

    private JsonObject mypage(JsonObject user) {
        JsonObject m = mypageOf(user).deepCopy();
        m.addProperty("K_KENSU", String.valueOf(m.getAsJsonArray("KEIYAKU").size()));
        m.addProperty("J_KENSU", String.valueOf(m.getAsJsonArray("JIKO").size()));
        return m;
    }

    /** The policy's detail: its KEIYAKU fields without the K_ prefix, the holder's data and the customer number. */
    private JsonObject detail(String pol) {
        JsonObject user = owners.get(pol);
        JsonObject r = obj("CUST_NO", s(mypageOf(user), "CUST_NO"));
        for (JsonElement k : mypageOf(user).getAsJsonArray("KEIYAKU")) {
            if (pol.equals(s(k.getAsJsonObject(), "K_POL_NO"))) {
                k.getAsJsonObject().entrySet().forEach(e -> r.add(e.getKey().substring(2), e.getValue()));
                r.add("SHUKI_YMD", k.getAsJsonObject().get("K_SHUKI_DATE"));
            }
        }
        user.getAsJsonObject("holder").entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        return r;
    }

    private JsonObject jiko(String no) {
        for (JsonObject u : users.values()) {
            for (JsonElement j : mypageOf(u).getAsJsonArray("JIKO")) {
                if (no != null && no.equals(s(j.getAsJsonObject(), "J_JIKO_NO"))) {
                    return j.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Stores the report and adds it to the user's accident list, with the desk that takes it. */
    private JsonObject fileAccident(JsonObject user, String pol, JsonObject report) {
        String no = String.format("A%s%03d", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), ++seq);
        JsonObject jiko = data.getAsJsonObject("accident_desk").deepCopy();
        jiko.addProperty("J_POL_NO", pol);
        jiko.addProperty("J_POL_NO_EDA", s(report, "POL_NO_EDA"));
        jiko.addProperty("J_JIKO_YMD", s(report, "JIKO_YMD"));
        jiko.addProperty("J_JIKO_TIME_JI", s(report, "JIKO_TIME_JI"));
        jiko.addProperty("J_JIKO_TIME_FUN", s(report, "JIKO_TIME_FUN"));
        jiko.addProperty("J_JIKO_NO", no);
        mypageOf(user).getAsJsonArray("JIKO").add(jiko);
        reports.put(no, report);
        return ok(obj("CUST_NO", s(mypageOf(user), "CUST_NO")));
    }

    /**
     * Stores an accident alert for the customer: its processing time (yyyyMMddHHmmss) not in the
     * future (1501), request code 7, an accident (DrivingEventType), (1502), and positions (1503).
     */
    private JsonObject accidentAlert(String cust, JsonObject in) {
        String time = s(in, "process_timestamp");
        if (time == null || !time.matches("\\d{14}")
                || time.compareTo(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))) > 0) {
            return error("1501", "処理日時が未来の日時です。");
        } else if (!"7".equals(s(in, "request_code"))) {
            return error("1502", "要求コードが正しくありません。");
        } else if (array(in, "positions").isEmpty()) {
            return error("1503", "位置情報がありません。");
        }
        alerts.computeIfAbsent(cust, k -> new ArrayList<>()).add(in);
        return ok(new JsonObject());
    }

    private JsonArray notices(String pol) {
        JsonObject all = data.getAsJsonObject("notifications");
        return all.has(pol) ? all.getAsJsonArray(pol) : new JsonArray();
    }

    /** Stores a drive; a drive sent again under its id keeps its earlier behaviours and takes the new summary. */
    private static void record(List<JsonObject> recorded, String driveId, JsonObject drive) {
        JsonObject old = find(recorded, driveId);
        if (old != null) {
            JsonArray merged = new JsonArray();
            Set<String> fresh = new HashSet<>();
            array(drive, "driving_behaviours").forEach(b -> fresh.add(String.valueOf(b.getAsJsonObject().get("seq_no"))));
            array(old, "driving_behaviours").forEach(b -> {
                if (!fresh.contains(String.valueOf(b.getAsJsonObject().get("seq_no")))) {
                    merged.add(b);
                }
            });
            merged.addAll(array(drive, "driving_behaviours"));
            drive.add("driving_behaviours", merged);
            recorded.remove(old);
        }
        recorded.add(drive);
    }

    /** Newest first; a page of limit drives after last_drive_id. */
    private static JsonObject list(List<JsonObject> recorded, JsonObject in) {
        List<JsonObject> sorted = new ArrayList<>(recorded);
        sorted.sort(Comparator.comparing((JsonObject d) -> s(d, "begin_timestamp")).thenComparing(d -> s(d, "drive_id")).reversed());
        int from = 0;
        String last = s(in, "last_drive_id");
        if (last != null) {
            from = sorted.size();
            for (int i = 0; i < sorted.size(); i++) {
                if (last.equals(s(sorted.get(i), "drive_id"))) {
                    from = i + 1;
                }
            }
        }
        int limit = in.has("limit") ? in.get("limit").getAsInt() : 0;
        int to = limit > 0 ? Math.min(sorted.size(), from + limit) : sorted.size();
        JsonArray page = new JsonArray();
        for (int i = from; i < to; i++) {
            page.add(pick(sorted.get(i), "drive_id", "begin_timestamp", "end_timestamp", "total_distance"));
        }
        JsonObject r = new JsonObject();
        r.add("drive_list", page);
        return r;
    }

    /**
     * Counts of sudden acceleration (DrivingEventType 3), braking (4) and steering (5, 6) in the
     * policy's recorded drives, with the lowest, highest and average count over every policy here.
     */
    private JsonObject behaviorSummary(String pol) {
        JsonObject r = obj("shouken_no", pol);
        String[] kinds = {"acc", "brk", "hdl"};
        int[][] types = {{3}, {4}, {5, 6}};
        for (int i = 0; i < kinds.length; i++) {
            double min = Double.MAX_VALUE, max = 0, sum = 0;
            for (String p : owners.keySet()) {
                int n = count(p, types[i]);
                min = Math.min(min, n);
                max = Math.max(max, n);
                sum += n;
            }
            int own = count(pol, types[i]);
            r.addProperty(kinds[i] + "_count", own);
            r.addProperty(kinds[i] + "_user", own);
            r.addProperty(kinds[i] + "_min", min);
            r.addProperty(kinds[i] + "_max", max);
            r.addProperty(kinds[i] + "_ave", Math.round(sum / owners.size() * 10) / 10.0);
        }
        return r;
    }

    private int count(String pol, int[] types) {
        int n = 0;
        for (JsonObject d : drives.getOrDefault(pol, List.of())) {
            for (JsonElement b : array(d, "driving_behaviours")) {
                int e = b.getAsJsonObject().get("db_e").getAsInt();
                for (int t : types) {
                    n += e == t ? 1 : 0;
                }
            }
        }
        return n;
    }

    /**
     * Dispatch status by the time passed since the request, one step every step_seconds: 0 accepted,
     * 1 arranging, 2 arranged, 3 car departed for departed_steps steps (moving from start_offset
     * toward the customer), then -1 over; -1 at once after a cancel.
     */
    private JsonObject dispatch(JsonObject call) {
        JsonObject rs = data.getAsJsonObject("road_service");
        long step = rs.get("step_seconds").getAsLong() * 1000;
        int run = rs.get("departed_steps").getAsInt();
        long start = call.get("requested_at").getAsLong();
        long elapsed = System.currentTimeMillis() - start;
        long k = elapsed / step;
        int status = call.has("cancelled") ? -1 : k < 3 ? (int) k : k < 3 + run ? 3 : -1;
        JsonObject r = new JsonObject();
        r.addProperty("dispatch_status", status);
        if (status >= 0) {
            double lat = call.has("customerlatitude") ? call.get("customerlatitude").getAsDouble() : 0;
            double lng = call.has("customerlongitude") ? call.get("customerlongitude").getAsDouble() : 0;
            r.addProperty("gpsflg", "1");
            r.addProperty("customerlatitude", String.valueOf(lat));
            r.addProperty("customerlongitude", String.valueOf(lng));
            if (status >= 2) {
                r.addProperty("arrivaltime", LocalDateTime.ofInstant(Instant.ofEpochMilli(start + (3 + run) * step),
                        ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
            }
            if (status == 3) {
                double rest = 1 - (elapsed - 3 * step) / (double) (run * step);
                JsonArray offset = rs.getAsJsonArray("start_offset");
                r.addProperty("latitude", String.valueOf(lat + offset.get(0).getAsDouble() * rest));
                r.addProperty("longitude", String.valueOf(lng + offset.get(1).getAsDouble() * rest));
            }
        }
        return r;
    }

    /**
     * The page webpage/policy or webpage/jiko handed out: the policy's or accident's data as a table;
     * page/alert/CUST_NO, the customer's accident alerts.
     */
    private String page(String path) {
        String[] p = path.split("/");
        JsonObject rows;
        String title;
        if (p.length == 3 && p[1].equals("policy") && owners.containsKey(p[2])) {
            rows = detail(p[2]);
            title = "契約内容";
        } else if (p.length == 3 && p[1].equals("jiko") && jiko(p[2]) != null) {
            rows = jiko(p[2]).deepCopy();
            reports.getOrDefault(p[2], new JsonObject()).entrySet().forEach(e -> rows.add(e.getKey(), e.getValue()));
            title = "事故受付内容";
        } else if (p.length == 3 && p[1].equals("alert") && alerts.containsKey(p[2])) {
            // one row for each of the customer's alerts: its positions, "time latitude longitude" each
            rows = new JsonObject();
            for (JsonObject alert : alerts.get(p[2])) {
                List<String> positions = new ArrayList<>();
                array(alert, "positions").forEach(e -> positions.add(String.join(" ", s(e.getAsJsonObject(), "time"),
                        s(e.getAsJsonObject(), "latitude"), s(e.getAsJsonObject(), "longitude"))));
                rows.addProperty(String.valueOf(rows.size() + 1), String.join(" / ", positions));
            }
            title = "事故位置情報";
        } else {
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1><table>");
        rows.entrySet().forEach(e -> {
            if (e.getValue().isJsonPrimitive() && !e.getValue().getAsString().isEmpty()) {
                html.append("<tr><th>").append(escape(e.getKey())).append("</th><td>")
                        .append(escape(e.getValue().getAsString())).append("</td></tr>");
            }
        });
        return html.append("</table></body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
    }

    /** The JSON body's fields and the query parameters in one object. */
    private static JsonObject input(HttpExchange ex) throws IOException {
        JsonObject in = new JsonObject();
        try {
            JsonElement body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            if (body.isJsonObject()) {
                in = body.getAsJsonObject();
            }
        } catch (JsonParseException malformed) {
            // read as an empty request: its required fields are missing
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    in.addProperty(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
                }
            }
        }
        return in;
    }

    private static JsonObject find(List<JsonObject> recorded, String driveId) {
        for (JsonObject d : recorded) {
            if (s(d, "drive_id").equals(driveId)) {
                return d;
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            r.add(k, o.get(k));
        }
        return r;
    }

    /** The field's text, or null when it is absent, not a value or empty. */
    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, GSON.toJsonTree(value));
        return o;
    }

    private static JsonObject ok(JsonObject body) {
        JsonObject r = body.deepCopy();
        r.addProperty("code", "0");
        return r;
    }

    private static JsonObject param(String code) {
        return error(code, "必要な項目がないか、正しくありません。");
    }

    private static JsonObject error(String code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        return r;
    }
}
