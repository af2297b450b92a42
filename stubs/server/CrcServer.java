/*
 * Stand-in for the app's web service, which can't be had here: a small HTTP server on 127.0.0.1
 * (the JDK's com.sun.net.httpserver and Gson). It answers each NetworkApiService method by the
 * last segment of the request path, with the keys of the app's @SerializedName models, and the
 * form POSTs of the conveyance and profile screens. Its state lives in memory, seeded from
 * seed.json beside it; every answer is computed from that state and the request.
 */
package server;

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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class CrcServer {

    public static final String SEED = "stubs/server/seed.json";

    private final HttpServer http;
    private JsonObject seed;
    private final Map<String, byte[]> images = new HashMap<>();

    private CrcServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0: any free one). */
    public static CrcServer start(int port) throws IOException {
        return new CrcServer(port);
    }

    public static void main(String[] args) throws IOException {
        CrcServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("CRC stub server on " + server.address());
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seed: the state a fresh start has. */
    public synchronized void reset() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(Paths.get(SEED)), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, JsonObject.class);
        }
        images.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        byte[] body;
        String type = "application/json";
        int code = 200;
        synchronized (this) {
            if (path.startsWith("/images/") && images.containsKey(path.substring(8))) {
                body = images.get(path.substring(8));
                type = "image/jpeg";
            } else {
                Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
                if ("POST".equals(exchange.getRequestMethod())) {
                    query.putAll(form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                }
                JsonElement answer = answer(path.substring(path.lastIndexOf('/') + 1), query);
                if (answer == null) {
                    code = 404;
                    answer = new JsonObject();
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }

    // ---- state ----

    private JsonArray list(String name) {
        if (!seed.has(name)) {
            seed.add(name, new JsonArray());
        }
        return seed.getAsJsonArray(name);
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private int count(String list, String userId) {
        int n = 0;
        for (JsonElement e : list(list)) {
            if (userId.equals(e.getAsJsonObject().get("UserId").getAsString())) {
                n++;
            }
        }
        return n;
    }

    private static JsonArray one(JsonObject o) {
        JsonArray array = new JsonArray();
        array.add(o);
        return array;
    }

    private static JsonArray status(String key, String text) {
        JsonObject o = new JsonObject();
        o.addProperty(key, text);
        return one(o);
    }

    // ---- answers ----

    private JsonElement answer(String method, Map<String, String> q) {
        switch (method) {
            case "Login":
                return login(q.get("Str_UserName"), q.get("Str_Password"), null);
            case "LoginWithDeviceId":
                return login(q.get("Str_UserName"), q.get("Str_Password"), q.get("Str_DeviceId"));
            case "CheckDeviceId":
                return checkDevice(q.get("userid"), q.get("Str_DeviceId"));
            case "UpdatePassword":
                return updatePassword(q.get("User_ID"), q.get("CurrPassword"), q.get("NewPassword"));
            case "LoadMyDashboard":
                return dashboard(q.get("userId"));
            case "updateFormAccepted":
                return acceptForm(q.get("userId"));
            case "LogOutUser":
                return status("logOutStatus", find("users", "UserId", q.get("userId")) == null ? "User Not Found" : "LogOut Successfully");
            case "uploadUserImage":
                return uploadImage(q.get("userId"), q.get("imageLocation"));
            default:
                return null;
        }
    }

    private JsonElement login(String userName, String password, String deviceId) {
        JsonObject user = find("users", "UserName", userName == null ? "" : userName);
        if (user == null || !user.get("Password").getAsString().equals(password)) {
            JsonObject refused = new JsonObject();
            refused.addProperty("loginStatus", "Failed");
            refused.addProperty("loginStatus1", "Failed");
            refused.addProperty("status", "Invalid User Name or Password");
            return one(refused);
        }
        if (deviceId != null) {
            user.addProperty("DeviceId", deviceId);
        }
        JsonObject answer = user.deepCopy();
        answer.remove("UserName");
        answer.addProperty("FacilityCodeId", user.get("FacilityId").getAsString());
        answer.addProperty("loginStatus", "Success");
        answer.addProperty("loginStatus1", "Success");
        answer.addProperty("status", "Login Successfully");
        return one(answer);
    }

    private JsonElement checkDevice(String userId, String deviceId) {
        JsonObject user = find("users", "UserId", userId == null ? "" : userId);
        boolean found = user != null && (!user.has("DeviceId") || user.get("DeviceId").getAsString().equals(deviceId));
        return status("status", found ? "Found" : "Not Found");
    }

    private JsonElement updatePassword(String userId, String current, String next) {
        JsonObject user = find("users", "UserId", userId == null ? "" : userId);
        boolean changed = user != null && user.get("Password").getAsString().equals(current) && next != null && !next.isEmpty();
        if (changed) {
            user.addProperty("Password", next);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("loginStatus", changed ? "Success" : "Failed");
        answer.addProperty("status", changed ? "Password Updated Successfully" : "Current Password is wrong");
        return one(answer);
    }

    private JsonElement dashboard(String userId) {
        JsonObject user = find("users", "UserId", userId == null ? "" : userId);
        if (user == null) {
            return new JsonArray();
        }
        JsonObject d = new JsonObject();
        d.addProperty("TotalAttendance", String.valueOf(count("attendance", userId)));
        d.addProperty("TotalConveyance", String.valueOf(count("conveyances", userId)));
        d.addProperty("LeavePlan", String.valueOf(count("leaves", userId)));
        d.addProperty("Schedule", String.valueOf(count("plans", userId)));
        d.addProperty("Productivity", String.valueOf(count("productivity", userId)));
        d.addProperty("TotalMovement", String.valueOf(count("movements", userId)));
        d.addProperty("IsAccepted", user.has("IsAccepted") ? "1" : "0");
        d.addProperty("AttendanceHod", user.get("IsHod").getAsInt());
        d.addProperty("ConveyanceHead", user.get("IsHead").getAsInt());
        if (images.containsKey(userId + ".jpg")) {
            d.addProperty("ProfileImg", address() + "/images/" + userId + ".jpg");
        }
        return one(d);
    }

    private JsonElement acceptForm(String userId) {
        JsonObject user = find("users", "UserId", userId == null ? "" : userId);
        if (user == null) {
            return status("status", "User Not Found");
        }
        user.addProperty("IsAccepted", true);
        return status("status", "Accepted Successfully");
    }

    private JsonElement uploadImage(String userId, String base64) {
        if (find("users", "UserId", userId == null ? "" : userId) == null || base64 == null || base64.isEmpty()) {
            return status("status", "Image Not Uploaded");
        }
        images.put(userId + ".jpg", Base64.getMimeDecoder().decode(base64));
        return status("status", "Image Uploaded Successfully");
    }
}
