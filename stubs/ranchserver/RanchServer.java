/*
 * Stand-in for the ranch server the app talks to, which can't be had here: a small working
 * replacement on the JDK's HTTP server. Its records are loaded at start from ranch-data.json beside
 * it and kept in memory; every V1/*.json reply is computed from them and from the request, and what
 * the app writes (notices, animals, traceability records, passwords) shows in later replies.
 * Start: RanchServer [port] (0 or none: any free port); it listens on 127.0.0.1 and prints its URL.
 */
package ranchserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RanchServer {

    private static final Pattern NUMBER = Pattern.compile("(\\D*)(\\d+)");

    private final JsonObject data;
    private final HttpServer server;

    public RanchServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(RanchServer.class.getResourceAsStream("ranch-data.json"),
                StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/wisdomranch/V1/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("ranch.port", "0"));
        System.out.println(new RanchServer(port).url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wisdomranch/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject reply;
        synchronized (this) {
            reply = reply(path.substring(path.lastIndexOf('/') + 1), params);
        }
        byte[] body = (reply == null ? fail("no such endpoint") : reply).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject reply(String name, Map<String, String> p) {
        switch (name) {
            case "login.json": {
                JsonObject user = find("users", "loginName", p.get("loginName"));
                if (user == null || !str(user, "password").equals(p.get("password"))) {
                    return fail("用户名或密码错误");
                }
                JsonObject result = ok(null);
                JsonObject shown = user.deepCopy();
                shown.remove("password");
                shown.addProperty("loginFlag", str(user, "id"));
                result.add("user", shown);
                return result;
            }
            case "getUserInfo.json": {
                JsonObject user = find("users", "id", p.get("id"));
                return user == null ? fail("用户不存在") : ok(pick(user, "no", "name", "email", "mobile"));
            }
            case "setUserPass.json": {
                JsonObject user = find("users", "id", p.get("userId"));
                if (user == null || !str(user, "password").equals(p.get("userPassword")) || p.get("newUserPassword") == null) {
                    return fail("原密码错误");
                }
                user.addProperty("password", p.get("newUserPassword"));
                return ok(null);
            }
            case "getNoticeList.json":
                return ok(list("notices"));
            case "setNotice.json": {
                JsonObject notice = new JsonObject();
                notice.addProperty("id", nextId("notices"));
                notice.addProperty("title", p.get("title"));
                notice.addProperty("context", p.get("context"));
                notice.addProperty("createDate", now());
                notice.addProperty("updateDate", now());
                notice.addProperty("isNewRecord", false);
                list("notices").add(notice);
                return ok(notice);
            }
            case "getMcLive.json": {
                JsonObject info = new JsonObject();
                int animals = 0;
                for (JsonObject pen : pens()) {
                    animals += animalsIn(pen);
                }
                info.addProperty("zongshu", animals);
                info.addProperty("siliao", sum("feedKg"));
                info.addProperty("zongzhong", sum("weightKg"));
                info.addProperty("sitao", sum("deaths"));
                info.addProperty("fanzhi", sum("births"));
                info.addProperty("fangyi", sum("vaccinated"));
                return ok(info);
            }
            case "getPageTwo.json":
                return pageTwo(p.get("type"));
            case "getMcRegion.json":
                return ok(list("regions"));
            case "getDeviceData.json": {
                JsonObject device = find("devices", "deviceNo", p.get("no"));
                return device == null ? fail("设备不存在") : ok(pick(device, "value1", "value2", "value3"));
            }
            case "findDictList.json": {
                JsonArray dicts = new JsonArray();
                for (JsonObject dict : each("dicts")) {
                    if (str(dict, "type").equals(p.get("type"))) {
                        dicts.add(pick(dict, "id", "label", "parentId", "value"));
                    }
                }
                return ok(dicts);
            }
            case "findMaxNum.json": {
                String prefix = "";
                long max = 0;
                int width = 1;
                for (JsonObject animal : each("animals")) {
                    Matcher m = NUMBER.matcher(str(animal, "no"));
                    if (m.matches() && Long.parseLong(m.group(2)) >= max) {
                        prefix = m.group(1);
                        max = Long.parseLong(m.group(2));
                        width = m.group(2).length();
                    }
                }
                JsonObject result = ok(null);
                result.addProperty("no", prefix + String.format("%0" + width + "d", max + 1));
                return result;
            }
            case "addZoonInfo.json": {
                JsonObject pen = find("regions", "id", p.get("rid"));
                if (pen == null || !str(pen, "level").equals("3")) {
                    return fail("羊圈不存在");
                }
                JsonObject animal = new JsonObject();
                animal.addProperty("id", nextId("animals"));
                for (String key : new String[] {"no", "rfid", "rid", "source", "uid"}) {
                    animal.addProperty(key, p.get(key));
                }
                animal.addProperty("createDate", now());
                list("animals").add(animal);
                return ok(animal);
            }
            case "getMcProj.json": {
                JsonArray projects = new JsonArray();
                for (JsonObject project : each("projects")) {
                    projects.add(pick(project, "id", "title", "desc"));
                }
                return ok(projects);
            }
            case "getMcTableInfo.json": {
                JsonObject project = find("projects", "id", p.get("id"));
                if (project == null) {
                    return fail("项目不存在");
                }
                JsonObject info = new JsonObject();
                info.add("mcColumnsList", project.get("columns"));
                return ok(info);
            }
            case "addMcProjInfo.json":
                return addRecord(p);
            case "getMcProjInfo.json": {
                JsonArray records = new JsonArray();
                for (JsonObject record : each("records")) {
                    if (str(record, "tid").equals(p.get("tid")) && str(record, "zoon").equals(p.get("id"))) {
                        records.add(pick(record, "id", "zoon", "attr", "createDate", "updateDate"));
                    }
                }
                return ok(records);
            }
            case "AppselVideoMonitoringList.json": {
                JsonArray cameras = new JsonArray();
                for (JsonObject camera : each("cameras")) {
                    cameras.add(pick(camera, "id", "name"));
                }
                JsonObject result = new JsonObject();
                result.add("RESULT", cameras);
                return video("0", result);
            }
            case "AppselVideoUrl.json": {
                JsonObject camera = find("cameras", "id", p.get("manId"));
                return camera == null ? video("1", null) : video("0", camera.get("url"));
            }
            case "getWarningList.json":
                return ok(list("warnings"));
            default:
                return null;
        }
    }

    private JsonObject pageTwo(String type) {
        if (type == null || !type.matches("[1-6]")) {
            return fail("未知的统计类型");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject pen : pens()) {
            JsonObject h = find("husbandry", "rid", str(pen, "id"));
            JsonObject row = new JsonObject();
            row.addProperty("name", str(pen, "name"));
            switch (type) {
                case "1":
                    row.addProperty("total", animalsIn(pen));
                    row.add("label", h.get("kind"));
                    break;
                case "2":
                    row.add("total", h.get("feedKg"));
                    row.add("label", h.get("feedKind"));
                    break;
                case "3":
                    row.addProperty("total", animalsIn(pen));
                    row.add("wtotal", h.get("weightKg"));
                    break;
                case "4":
                    row.add("total", h.get("deaths"));
                    row.add("label", h.get("deathReason"));
                    break;
                case "5":
                    row.add("total", h.get("births"));
                    row.add("no", h.get("birthNo"));
                    break;
                default:
                    row.add("total", h.get("vaccinated"));
                    row.add("label", h.get("vaccine"));
            }
            rows.add(row);
        }
        return ok(rows);
    }

    /** A record of project tid for the animal whose RFID tag is zoon.id; attr reads "title：value" per column sent, a SEL value as its label. */
    private JsonObject addRecord(Map<String, String> p) {
        JsonObject project = find("projects", "id", p.get("tid"));
        if (project == null) {
            return fail("项目不存在");
        }
        if (find("animals", "rfid", p.get("zoon.id")) == null) {
            return fail("牧畜不存在");
        }
        List<String> parts = new ArrayList<>();
        for (JsonElement element : project.getAsJsonArray("columns")) {
            JsonObject column = element.getAsJsonObject();
            String value = p.get("attr[" + str(column, "colName") + "]");
            if (value == null) {
                continue;
            }
            if (str(column, "type").equals("SEL")) {
                for (JsonElement option : JsonParser.parseString(str(column, "optionJson")).getAsJsonArray()) {
                    if (str(option.getAsJsonObject(), "value").equals(value)) {
                        value = str(option.getAsJsonObject(), "label");
                    }
                }
            }
            parts.add(str(column, "title") + "：" + value);
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", nextId("records"));
        record.addProperty("tid", p.get("tid"));
        record.addProperty("zoon", p.get("zoon.id"));
        record.addProperty("attr", String.join("；", parts));
        record.addProperty("createDate", now());
        record.addProperty("updateDate", now());
        record.addProperty("user", p.get("user.id"));
        list("records").add(record);
        return ok(record);
    }

    private JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    private List<JsonObject> each(String name) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : list(name)) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    private JsonObject find(String name, String key, String value) {
        for (JsonObject object : each(name)) {
            if (str(object, key).equals(value)) {
                return object;
            }
        }
        return null;
    }

    private List<JsonObject> pens() {
        List<JsonObject> pens = new ArrayList<>();
        for (JsonObject region : each("regions")) {
            if (str(region, "level").equals("3")) {
                pens.add(region);
            }
        }
        return pens;
    }

    private int animalsIn(JsonObject pen) {
        int count = 0;
        for (JsonObject animal : each("animals")) {
            if (str(animal, "rid").equals(str(pen, "id"))) {
                count++;
            }
        }
        return count;
    }

    private BigDecimal sum(String field) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject pen : pens()) {
            total = total.add(find("husbandry", "rid", str(pen, "id")).get(field).getAsBigDecimal());
        }
        return total;
    }

    private String nextId(String name) {
        long max = 0;
        for (JsonObject object : each(name)) {
            max = Math.max(max, Long.parseLong(str(object, "id")));
        }
        return String.valueOf(max + 1);
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) {
            picked.add(key, from.get(key));
        }
        return picked;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject ok(JsonElement info) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", "0");
        reply.addProperty("successCode", "1");
        reply.addProperty("errorMsg", "");
        reply.add("info", info);
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", "1");
        reply.addProperty("successCode", "0");
        reply.addProperty("errorMsg", message);
        return reply;
    }

    private static JsonObject video(String status, JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("STATUS", status);
        reply.add("RESULT", result);
        return reply;
    }
}
