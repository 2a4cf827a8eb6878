package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * 门户的替身（stand-in，不是真的门户）：供运行和测试，在 127.0.0.1 上回答 App 的接口，由 portal.json 的数据算出
 */
public class PortalServer {

    // 测试可以改（如 mobileStatus、appVersion）
    public final JsonObject data;
    private final HttpServer server;
    private int queries;

    public PortalServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/portal/portal.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        byte[] answer = answer(exchange.getRequestURI().getPath(), params).toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private synchronized JsonObject answer(String path, Map<String, String> params) {
        JsonObject answer = new JsonObject();
        JsonObject result = new JsonObject();
        answer.add("result", result);
        if (path.equals("/webUrl")) {
            result.add("mobileStatus", data.get("mobileStatus"));
            result.add("mobileUrl", data.get("mobileUrl"));
        } else if (path.equals("/area")) {
            JsonArray areas = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("areas")) {
                if (Objects.equals(params.get("pid"), text(e, "pid"))) {
                    JsonObject area = new JsonObject();
                    area.addProperty("SPFID", text(e, "id"));
                    area.addProperty("SPFNAME", text(e, "name"));
                    area.addProperty("STPCOUNT", records(null, text(e, "id"), null).size());
                    areas.add(area);
                }
            }
            result.add("SPFList", areas);
            result.add("appVersion", data.get("appVersion"));
            result.add("defaultYear", data.get("defaultYear"));
        } else if (path.equals("/query")) {
            queries++;
            answer.add("result", records(params.get("key"), params.get("spfId"), params.get("year")));
        } else if (path.equals("/lookNumber")) {
            result.addProperty("allcounts", queries);
        } else if (path.equals("/login")) {
            answer.remove("result");
            answer.addProperty("message", "账号或密码错误");
            for (JsonElement e : data.getAsJsonArray("accounts")) {
                if (text(e, "userName").equals(params.get("userName"))
                        && text(e, "password").equals(params.get("password"))) {
                    result.addProperty("userName", text(e, "userName"));
                    result.addProperty("token", UUID.randomUUID().toString());
                    answer.add("result", result);
                    answer.remove("message");
                }
            }
        }
        return answer;
    }

    // 姓名含 key 或身份证号为 key、在地区 spfId 及其下级、在 year 年的记录，参数为 null 时不限
    private JsonArray records(String key, String spfId, String year) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("records")) {
            boolean inArea = spfId == null;
            for (String id = text(e, "spfId"); id != null && !inArea; id = text(area(id), "pid")) {
                inArea = id.equals(spfId);
            }
            if (inArea && (key == null || text(e, "name").contains(key) || text(e, "idCard").equals(key))
                    && (year == null || text(e, "year").equals(year))) {
                JsonObject record = e.getAsJsonObject().deepCopy();
                record.addProperty("area", text(area(text(e, "spfId")), "name"));
                found.add(record);
            }
        }
        return found;
    }

    private JsonElement area(String id) {
        for (JsonElement e : data.getAsJsonArray("areas")) {
            if (id.equals(text(e, "id"))) {
                return e;
            }
        }
        throw new IllegalArgumentException(id);
    }

    private static String text(JsonElement object, String name) {
        JsonElement value = object.getAsJsonObject().get(name);
        return value == null ? null : value.getAsString();
    }
}
