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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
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

    /** A date as the app sends it (M-d-yyyy, M/d/yyyy or yyyy/M/d) in one form: yyyy/M/d. */
    private static String day(String date) {
        if (date == null) {
            return "";
        }
        String[] forms = date.matches("\\d{4}\\D.*") ? new String[]{"yyyy/M/d"} : new String[]{"M/d/yyyy"};
        try {
            SimpleDateFormat in = new SimpleDateFormat(forms[0]);
            in.setLenient(false);
            return new SimpleDateFormat("yyyy/M/d").format(in.parse(date.replace('-', '/')));
        } catch (ParseException e) {
            return date;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy/M/d").format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("hh:mm a").format(new Date());
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private JsonObject user(String userId) {
        return find("users", "UserId", userId == null ? "" : userId);
    }

    /** The user's punch record of a day, or null. */
    private JsonObject punch(String userId, String day) {
        for (JsonElement e : list("attendance")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("UserId").getAsString().equals(userId) && day.equals(text(o, "PunchDate"))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject saved(String status, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("SaveId", id);
        return o;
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
            case "GetAttendances":
                return todayPunch(q.get("userId"));
            case "PunchInAttendanceLocationWise":
                return punchIn(q);
            case "punchoutAttendancebyId":
            case "PunchOutAttendance":
                return punchOut(q.get("userId"), q.get("LogoutLocation"));
            case "GetMyAttendanceListbydate":
                return myAttendance(q.get("userId"), day(q.get("date")));
            case "syncOfflinAttendance":
                return syncAttendance(q);
            case "LoadAttendanceTypes":
                return list("attendanceTypes");
            case "fetchAttendanceType":
                return list("hodAttendanceTypes");
            case "hodDailyAttendanceRecod":
                return hodSummary(q.get("Userid"), day(q.get("date")));
            case "hodDailyAttendancData":
                return hodEmployees(q.get("Userid"), q.get("facility"), day(q.get("date")));
            case "MARKAttendancebyId":
                return markAttendance(q.get("userId"), q.get("hodid"), day(q.get("date")), q.get("status"));
            case "LoadTask":
                return list("tasks");
            case "GetLastLocation":
                return lastLocation(q.get("userId"));
            case "MovementStartedFromStartLocation":
                return startMovement(q);
            case "MovementSave":
            case "OfflineMovementSave":
                return saveMovement(q, method.equals("OfflineMovementSave"));
            case "MovementCheckOut":
                return checkOut(q);
            case "GetMyMovementList":
                return mine("movements", q.get("userId"));
            case "LoadMovementSpinner":
                return movementChoices(q.get("userId"));
            case "LoadTransportMode":
                return list("transportModes");
            case "LoadProjectList":
                return list("projects");
            case "ConveyanceSave":
                return saveConveyance(q);
            case "GetMyConveyanceList":
                return myConveyance(q.get("userId"), day(q.get("date")));
            case "getHodConveyanceFacilityDetail":
            case "getFinalHodConveyanceFacilityDetail":
                return claimFacilities(q.get("userId"), range(q), method.startsWith("getFinal"));
            case "getHodConFacilityEmpDetail":
            case "getFinalHodConFacilityEmpDetail":
                return claimEmployees(q.get("userId"), q.get("facilityid"), q.get("status"), range(q), method.startsWith("getFinal"));
            case "getHodEmpConveyanceDetail":
            case "getFinalHodEmpConveyanceDetail":
                return vouchers(q.get("userId"), q.get("status"), range(q), method.startsWith("getFinal"));
            case "updateHodEmpConveyance":
            case "updatefinalHodEmpConveyance":
                return decide(q.get("con_id"), q.get("status"), q.get("approvedamnt"), q.get("remark"), method.startsWith("updatefinal"));
            case "LoadActivityType":
                return list("activityTypes");
            case "LoadClient":
                return list("clients");
            case "LoadType":
                return list("types");
            case "ProductivitySave":
                return saveProductivity(q);
            case "GetMyProductivityList":
                return mine("productivity", q.get("userId"));
            case "GetUserListofAssignedBy":
                return assignees(q.get("userId"));
            case "SchedulePlanWithFromToSave":
                return savePlan(q);
            case "GetSchedulePlanList":
                return tracked("plans", "AssignedTo", q.get("userId"), q.get("type"));
            case "LeavePlanSave":
                return saveLeave(q);
            case "GetLeavePlanList":
                return tracked("leaves", "UserId", q.get("userId"), q.get("type"));
            case "LeavePlanUpdate":
                return decideLeave(q.get("userId"), q.get("usertype"), q.get("leaveApprovalStatus"));
            case "GetTicketData":
                return tickets(q.get("empId"), q.get("type"));
            case "TicketGenerate":
                return raiseTicket(q);
            case "GetAttendanceListForAdmin":
            case "GetConveyanceListForAdmin":
                return states(day(q.get("date")));
            case "getUserDashboarResult":
                return facilityUsers(q.get("facilityid"), day(q.get("date")), String.valueOf(q.get("status")));
            case "TrackUserMovement":
                return track(q.get("userId"), q.get("track_id"));
            case "VehicleTracker":
                return user(q.get("userId")) == null ? new JsonArray() : list("vehicles");
            case "LoadFacility":
                return list("facilities");
            case "LoadFacilityUsers":
                return facilityPeople(q.get("facilityCodeId"));
            case "SendMessages":
                return sendMessage(q.get("userId"), q.get("facilityCodeId"), q.get("messages"));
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
        d.addProperty("TotalAttendance", String.valueOf(mine("attendance", userId).size()));
        d.addProperty("TotalConveyance", String.valueOf(mine("conveyances", userId).size()));
        d.addProperty("LeavePlan", String.valueOf(mine("leaves", userId).size()));
        d.addProperty("Schedule", String.valueOf(mine("plans", userId).size()));
        d.addProperty("Productivity", String.valueOf(mine("productivity", userId).size()));
        d.addProperty("TotalMovement", String.valueOf(mine("movements", userId).size()));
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

    private JsonElement todayPunch(String userId) {
        JsonObject punch = punch(userId == null ? "" : userId, today());
        if (punch != null) {
            return one(punch);
        }
        JsonObject none = new JsonObject();
        none.addProperty("PunchDate", today());
        return one(none);
    }

    private JsonElement punchIn(Map<String, String> q) {
        String userId = q.get("userId");
        if (user(userId) == null) {
            return one(saved("User Not Found", ""));
        }
        if (punch(userId, today()) != null) {
            return one(saved("Already Punched In Today", ""));
        }
        JsonObject p = new JsonObject();
        p.addProperty("Id", String.valueOf(list("attendance").size() + 1));
        p.addProperty("UserId", userId);
        p.addProperty("AttendanceTypeId", q.get("attendanceTypeId"));
        p.addProperty("PunchDate", today());
        p.addProperty("PunchIn", now());
        p.addProperty("LocationAddress", q.get("locationAddress"));
        p.addProperty("Latitude", q.get("latitude"));
        p.addProperty("Longitude", q.get("longitude"));
        p.addProperty("AttendanceBy", "Self");
        list("attendance").add(p);
        return one(saved("Punch In Successfully", text(p, "Id")));
    }

    private JsonElement punchOut(String userId, String location) {
        JsonObject p = punch(userId == null ? "" : userId, today());
        if (p == null) {
            return one(saved("Not Punched In Today", ""));
        }
        p.addProperty("PunchOut", now());
        p.addProperty("LogoutLocation", location);
        return one(saved("Punch Out Successfully", text(p, "Id")));
    }

    private JsonElement myAttendance(String userId, String day) {
        JsonArray answer = new JsonArray();
        JsonObject p = punch(userId == null ? "" : userId, day);
        if (p != null) {
            answer.add(p);
        }
        return answer;
    }

    /** A punch made offline: added, or merged into the record the server has of that day. */
    private JsonElement syncAttendance(Map<String, String> q) {
        String userId = q.get("userId");
        if (user(userId) == null) {
            return one(saved("ERROR...", ""));
        }
        String day = day(q.get("PunchDate"));
        JsonObject p = punch(userId, day);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("Id", String.valueOf(list("attendance").size() + 1));
            p.addProperty("UserId", userId);
            p.addProperty("PunchDate", day);
            p.addProperty("AttendanceBy", "Offline");
            list("attendance").add(p);
        }
        String[][] keys = {{"attendanceTypeId", "AttendanceTypeId"}, {"PunchIn", "PunchIn"}, {"locationAddress", "LocationAddress"},
                {"latitude", "Latitude"}, {"longitude", "Longitude"}, {"PunchoutDate", "PunchOut"}, {"logoutlocation", "LogoutLocation"}};
        for (String[] k : keys) {
            String value = q.get(k[0]);
            if (text(p, k[1]) == null && value != null && !value.isEmpty() && !"null".equals(value)) {
                p.addProperty(k[1], value);
            }
        }
        return one(saved("Attendance Synced Successfully", text(p, "Id")));
    }

    // The HOD's day: each employee of the HOD's facility is present when punched in that day,
    // absent otherwise, unless the HOD marked the day.

    private String hodMark(String userId, String day) {
        JsonObject mark = null;
        for (JsonElement e : list("marks")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("UserId").getAsString().equals(userId) && o.get("Date").getAsString().equals(day)) {
                mark = o;
            }
        }
        return mark == null ? null : mark.get("Status").getAsString();
    }

    private String dayStatus(String userId, String day) {
        String mark = hodMark(userId, day);
        return mark != null ? mark : punch(userId, day) != null ? "P" : "A";
    }

    private String statusName(String code) {
        JsonObject type = find("hodAttendanceTypes", "status", code);
        return type == null ? code : type.get("Type").getAsString();
    }

    private JsonArray employees(String facilityId, String hodId) {
        JsonArray staff = new JsonArray();
        for (JsonElement e : list("users")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("FacilityId").getAsString().equals(facilityId) && !o.get("UserId").getAsString().equals(hodId)) {
                staff.add(o);
            }
        }
        return staff;
    }

    private JsonElement hodSummary(String hodId, String day) {
        JsonObject hod = user(hodId);
        if (hod == null) {
            return new JsonArray();
        }
        String facility = hod.get("FacilityId").getAsString();
        int present = 0, absent = 0, leave = 0;
        JsonArray staff = employees(facility, hodId);
        for (JsonElement e : staff) {
            String status = dayStatus(e.getAsJsonObject().get("UserId").getAsString(), day);
            if (status.equals("P")) {
                present++;
            } else if (status.equals("L")) {
                leave++;
            } else {
                absent++;
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("Total", String.valueOf(staff.size()));
        s.addProperty("Present", String.valueOf(present));
        s.addProperty("Absent", String.valueOf(absent));
        s.addProperty("Leave", String.valueOf(leave));
        s.addProperty("FacilityId", facility);
        return one(s);
    }

    private JsonElement hodEmployees(String hodId, String facilityId, String day) {
        JsonArray answer = new JsonArray();
        JsonObject facility = find("facilities", "FacilityId", facilityId == null ? "" : facilityId);
        for (JsonElement e : employees(facilityId == null ? "" : facilityId, hodId)) {
            JsonObject u = e.getAsJsonObject();
            String userId = u.get("UserId").getAsString();
            JsonObject reporting = user(text(u, "ReportingTo"));
            JsonObject row = new JsonObject();
            row.addProperty("UserId", userId);
            row.addProperty("EmployeeName", text(u, "EmployeeName"));
            row.addProperty("EmployeeCode", text(u, "EmployeeCode"));
            row.addProperty("MobileNo", text(u, "MobileNo"));
            row.addProperty("Facility", facility == null ? "" : text(facility, "FacilityName"));
            row.addProperty("Reporting", reporting == null ? "" : text(reporting, "EmployeeName"));
            row.addProperty("Status", statusName(dayStatus(userId, day)));
            String mark = hodMark(userId, day);
            row.addProperty("StatusByHod", mark == null ? null : statusName(mark));
            answer.add(row);
        }
        if (answer.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("Response", "No Record Found");
            answer.add(none);
        }
        return answer;
    }

    private JsonElement markAttendance(String userId, String hodId, String day, String status) {
        if (user(userId) == null || find("hodAttendanceTypes", "status", status == null ? "" : status) == null) {
            JsonObject refused = new JsonObject();
            refused.addProperty("Response", "Attendance Not Marked");
            return one(refused);
        }
        JsonObject mark = new JsonObject();
        mark.addProperty("UserId", userId);
        mark.addProperty("HodId", hodId);
        mark.addProperty("Date", day);
        mark.addProperty("Status", status);
        list("marks").add(mark);
        JsonObject done = new JsonObject();
        done.addProperty("Response", "Attendance Marked Successfully");
        return one(done);
    }

    // ---- movements ----

    /** The user's rows of a list, newest first. */
    private JsonArray mine(String list, String userId) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : list(list)) {
            if (e.getAsJsonObject().get("UserId").getAsString().equals(userId)) {
                answer.add(e);
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = answer.size() - 1; i >= 0; i--) {
            newest.add(answer.get(i));
        }
        return newest;
    }

    private JsonElement lastLocation(String userId) {
        JsonArray movements = mine("movements", userId == null ? "" : userId);
        JsonObject start = find("starts", "Key", userId + "@" + today());
        String address = movements.size() > 0 ? text(movements.get(0).getAsJsonObject(), "ToLocation")
                : start != null ? text(start, "LocationAddress") : "";
        JsonObject last = new JsonObject();
        last.addProperty("LocationAddress", address);
        return one(last);
    }

    private JsonElement startMovement(Map<String, String> q) {
        String userId = q.get("userId");
        if (user(userId) == null) {
            return one(saved("User Not Found", ""));
        }
        if (find("starts", "Key", userId + "@" + today()) != null) {
            return one(saved("Movement Already Started Today", ""));
        }
        JsonObject start = new JsonObject();
        start.addProperty("Key", userId + "@" + today());
        start.addProperty("LocationAddress", q.get("locationAddress"));
        start.addProperty("Latitude", q.get("latitude"));
        start.addProperty("Longitude", q.get("longitude"));
        list("starts").add(start);
        return one(saved("Movement Started Successfully", ""));
    }

    private JsonElement saveMovement(Map<String, String> q, boolean offline) {
        String userId = q.get("userId");
        JsonObject task = find("tasks", "TaskId", q.get("taskId") == null ? "" : q.get("taskId"));
        if (user(userId) == null || task == null) {
            return one(saved(user(userId) == null ? "User Not Found" : "Task Not Found", ""));
        }
        String code = "MOV" + (list("movements").size() + 1);
        JsonObject m = new JsonObject();
        m.addProperty("UserId", userId);
        m.addProperty("MovementId", code);
        m.addProperty("MovementCode", code);
        m.addProperty("TaskId", text(task, "TaskId"));
        m.addProperty("TaskName", text(task, "TaskName"));
        m.addProperty("FromLocation", q.get("fromLocation"));
        m.addProperty("ToLocation", q.get("toLocation"));
        m.addProperty("Reason", q.get("reason"));
        m.addProperty("Remark", q.get("reason"));
        m.addProperty("MovementDate", offline ? day(q.get("MovementDate")) : today());
        m.addProperty("MovementTime", offline ? q.get("MovementTime") : now());
        m.addProperty("Latitude", q.get("latitude"));
        m.addProperty("Longitude", q.get("longitude"));
        list("movements").add(m);
        String checkOut = q.get("CheckOutOn");
        if (offline && checkOut != null && !checkOut.isEmpty()) {
            checkOut(m, q.get("CheckOutLocation"), q.get("CheckOutLatitude"), q.get("CheckOutLongitude"), checkOut);
        }
        return one(saved(offline ? "Movement Synced Successfully" : "Movement Saved Successfully", code));
    }

    private JsonElement checkOut(Map<String, String> q) {
        JsonObject m = find("movements", "MovementCode", q.get("movementCode") == null ? "" : q.get("movementCode"));
        if (m == null || !m.get("UserId").getAsString().equals(q.get("userId"))) {
            return one(saved("Movement Not Found", ""));
        }
        if (text(m, "CheckoutTime") != null) {
            return one(saved("Already Checked Out", text(m, "MovementCode")));
        }
        checkOut(m, q.get("locationAddress"), q.get("latitude"), q.get("longitude"), now());
        return one(saved("Check Out Successfully", text(m, "MovementCode")));
    }

    /** Closes a movement; the distance is the straight line from its start to where it ended. */
    private static void checkOut(JsonObject m, String location, String latitude, String longitude, String time) {
        m.addProperty("CheckoutTime", time);
        m.addProperty("CheckOutLocation", location);
        try {
            double lat1 = Math.toRadians(Double.parseDouble(text(m, "Latitude"))), lat2 = Math.toRadians(Double.parseDouble(latitude));
            double dLng = Math.toRadians(Double.parseDouble(longitude) - Double.parseDouble(text(m, "Longitude")));
            double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            m.addProperty("Estimate_KM", String.format(java.util.Locale.US, "%.1f", 6371 * 2 * Math.asin(Math.sqrt(a))));
        } catch (RuntimeException e) {
            m.addProperty("Estimate_KM", "0");
        }
    }

    // ---- conveyance ----

    /** The movements a claim or an entry can be made for, after the spinner's prompt. */
    private JsonElement movementChoices(String userId) {
        JsonObject prompt = new JsonObject();
        prompt.addProperty("MovementId", "0");
        prompt.addProperty("MovementCode", "Select Movement");
        JsonArray answer = new JsonArray();
        answer.add(prompt);
        answer.addAll(mine("movements", userId == null ? "" : userId));
        return answer;
    }

    private JsonElement saveConveyance(Map<String, String> q) {
        String userId = q.get("userId");
        JsonObject mode = find("transportModes", "TransportModeId", q.get("transportModeId") == null ? "" : q.get("transportModeId"));
        if (user(userId) == null || mode == null) {
            return one(saved(user(userId) == null ? "User Not Found" : "Transport Mode Not Found", ""));
        }
        String id = String.valueOf(list("conveyances").size() + 1);
        JsonObject c = new JsonObject();
        c.addProperty("ConId", id);
        c.addProperty("UserId", userId);
        c.addProperty("VoucherNo", "V" + id);
        c.addProperty("MovementId", q.get("movementId"));
        c.addProperty("ConveyanceDate", day(q.get("conveyanceDate")));
        c.addProperty("FromLocation", q.get("fromLocation"));
        c.addProperty("ToLocation", q.get("toLocation"));
        c.addProperty("TransportMode", text(mode, "TransportMode"));
        c.addProperty("Fare", q.get("fare"));
        c.addProperty("Remarks", q.get("remarks"));
        c.addProperty("HOD_Approval_Status", "");
        c.addProperty("Status", "");
        c.addProperty("PaidStatus", "Unpaid");
        String image = q.get("imageLocation");
        if (image != null && !image.isEmpty()) {
            images.put("bill" + id + ".jpg", Base64.getMimeDecoder().decode(image));
            c.addProperty("ImageName", q.get("imageName"));
            c.addProperty("ImageLocation", address() + "/images/bill" + id + ".jpg");
        }
        list("conveyances").add(c);
        return one(saved("Conveyance Saved Successfully", "V" + id));
    }

    private JsonElement myConveyance(String userId, String day) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : mine("conveyances", userId == null ? "" : userId)) {
            if (day.equals(text(e.getAsJsonObject(), "ConveyanceDate"))) {
                answer.add(e);
            }
        }
        return answer;
    }

    private static Date[] range(Map<String, String> q) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy/M/d");
        try {
            return new Date[]{f.parse(day(q.get("fromDate"))), f.parse(day(q.get("toDate")))};
        } catch (ParseException e) {
            return new Date[]{new Date(Long.MAX_VALUE), new Date(0)};
        }
    }

    /**
     * The claims an approver decides on within the dates: the HOD those of the employees who report
     * to the HOD, the head (final) those the HODs approved.
     */
    private java.util.List<JsonObject> claims(String approverId, Date[] range, boolean fin) {
        java.util.List<JsonObject> claims = new java.util.ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy/M/d");
        for (JsonElement e : list("conveyances")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject owner = user(text(c, "UserId"));
            boolean mine = fin ? "Approved".equals(text(c, "HOD_Approval_Status")) : approverId != null && approverId.equals(text(owner, "ReportingTo"));
            try {
                Date d = f.parse(text(c, "ConveyanceDate"));
                if (mine && !d.before(range[0]) && !d.after(range[1])) {
                    claims.add(c);
                }
            } catch (ParseException ignored) {
                // a claim without a readable date is in no range
            }
        }
        return claims;
    }

    private static String decision(JsonObject claim, boolean fin) {
        return text(claim, fin ? "Status" : "HOD_Approval_Status");
    }

    private JsonElement claimFacilities(String approverId, Date[] range, boolean fin) {
        Map<String, int[]> counts = new java.util.TreeMap<>();
        for (JsonObject c : claims(approverId, range, fin)) {
            int[] n = counts.computeIfAbsent(text(user(text(c, "UserId")), "FacilityId"), k -> new int[3]);
            String d = decision(c, fin);
            n["Approved".equals(d) ? 0 : "Rejected".equals(d) ? 2 : 1]++;
        }
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, int[]> e : counts.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("FacilityId", e.getKey());
            row.addProperty("FacilityName", text(find("facilities", "FacilityId", e.getKey()), "FacilityName"));
            row.addProperty("Approved", String.valueOf(e.getValue()[0]));
            row.addProperty("ApprovalPending", String.valueOf(e.getValue()[1]));
            row.addProperty("Rejected", String.valueOf(e.getValue()[2]));
            answer.add(row);
        }
        return answer;
    }

    private JsonElement claimEmployees(String approverId, String facilityId, String status, Date[] range, boolean fin) {
        Map<String, double[]> totals = new java.util.TreeMap<>();
        for (JsonObject c : claims(approverId, range, fin)) {
            JsonObject owner = user(text(c, "UserId"));
            if (text(owner, "FacilityId").equals(facilityId) && String.valueOf(status).equals(decision(c, fin))) {
                double[] t = totals.computeIfAbsent(text(owner, "UserId"), k -> new double[2]);
                t[0]++;
                t[1] += Double.parseDouble(text(c, "Fare"));
            }
        }
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, double[]> e : totals.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("UserId", e.getKey());
            row.addProperty("EmployeeName", text(user(e.getKey()), "EmployeeName"));
            row.addProperty("TotalCount", String.valueOf((int) e.getValue()[0]));
            row.addProperty("TotalAmmount", String.format(java.util.Locale.US, "%.2f", e.getValue()[1]));
            row.addProperty("status", status);
            answer.add(row);
        }
        return answer;
    }

    private JsonElement vouchers(String employeeId, String status, Date[] range, boolean fin) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : list("conveyances")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("UserId").getAsString().equals(employeeId) || !String.valueOf(status).equals(decision(c, fin))
                    || (fin && !"Approved".equals(text(c, "HOD_Approval_Status")))) {
                continue;
            }
            JsonObject v = c.deepCopy();
            v.addProperty("ApprovedAmount", text(c, "Approved_Amount"));
            v.addProperty("Status", decision(c, fin));
            answer.add(v);
        }
        return answer;
    }

    private JsonElement decide(String conId, String status, String amount, String remark, boolean fin) {
        JsonObject c = find("conveyances", "ConId", conId == null ? "" : conId);
        if (c == null || !("Approved".equals(status) || "Rejected".equals(status))) {
            return status("status", c == null ? "Conveyance Not Found" : "Status Not Valid");
        }
        c.addProperty(fin ? "Status" : "HOD_Approval_Status", status);
        c.addProperty("Approved_Amount", "Approved".equals(status) ? amount : "0");
        c.addProperty(fin ? "Remarks_Final" : "HodRemarks", remark);
        if (!fin) {
            c.addProperty("HOD_Approved_Date", today());
        }
        return status("status", "Conveyance " + status + " Successfully");
    }

    // ---- productivity, plans, leaves, tickets ----

    private JsonElement saveProductivity(Map<String, String> q) {
        String userId = q.get("userId");
        JsonObject activity = find("activityTypes", "ActivityTypeId", String.valueOf(q.get("activityTypeId")));
        JsonObject client = find("clients", "ClientId", String.valueOf(q.get("clientId")));
        JsonObject type = find("types", "TypeId", String.valueOf(q.get("typeId")));
        if (user(userId) == null || activity == null || client == null || type == null) {
            return one(saved("Productivity Not Saved", ""));
        }
        JsonObject p = new JsonObject();
        p.addProperty("UserId", userId);
        p.addProperty("WorkDate", day(q.get("workDate")));
        p.addProperty("ActivityName", text(activity, "ActivityName"));
        p.addProperty("ClientName", text(client, "ClientName"));
        p.addProperty("TypeName", text(type, "TypeName"));
        p.addProperty("MovementId", q.get("movementId"));
        p.addProperty("Counts", "Carton " + q.get("cartonCount") + ", File " + q.get("fileCount") + ", Document " + q.get("docCount"));
        p.addProperty("Remarks", q.get("remarks"));
        list("productivity").add(p);
        return one(saved("Productivity Saved Successfully", String.valueOf(list("productivity").size())));
    }

    /** Whom a user plans for: the user, and those who report to the user. */
    private JsonElement assignees(String userId) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("UserId").getAsString().equals(userId) || String.valueOf(userId).equals(text(u, "ReportingTo"))) {
                JsonObject row = new JsonObject();
                row.addProperty("UserId", text(u, "UserId"));
                row.addProperty("EmployeeName", text(u, "EmployeeName"));
                answer.add(row);
            }
        }
        return answer;
    }

    private JsonElement savePlan(Map<String, String> q) {
        JsonObject activity = find("activityTypes", "ActivityTypeId", String.valueOf(q.get("activityTypeId")));
        JsonObject assignee = user(q.get("assignedToUserId"));
        if (user(q.get("userId")) == null || assignee == null || activity == null) {
            return one(saved("Schedule Plan Not Saved", ""));
        }
        JsonObject p = new JsonObject();
        p.addProperty("UserId", q.get("userId"));
        p.addProperty("AssignedTo", text(assignee, "UserId"));
        p.addProperty("EmployeeName", text(assignee, "EmployeeName"));
        p.addProperty("PlanDate", day(q.get("planDate")));
        p.addProperty("PlanToDate", day(q.get("planToDate")));
        p.addProperty("ActivityName", text(activity, "ActivityName"));
        p.addProperty("Remarks", q.get("remarks"));
        list("plans").add(p);
        return one(saved("Schedule Plan Saved Successfully", String.valueOf(list("plans").size())));
    }

    /**
     * Type 2: the user's own rows (whose employee name the answer leaves empty); type 1: the rows of
     * those who report to the user, or all rows for an admin.
     */
    private JsonElement tracked(String list, String ownerKey, String userId, String type) {
        JsonObject viewer = user(userId);
        JsonArray answer = new JsonArray();
        for (JsonElement e : list(list)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            JsonObject owner = user(text(row, ownerKey));
            boolean own = owner != null && owner.get("UserId").getAsString().equals(userId);
            if ("2".equals(type) && own) {
                row.addProperty("EmployeeName", "");
                answer.add(row);
            } else if ("1".equals(type) && viewer != null && owner != null && !own
                    && ("1".equals(text(viewer, "UserTypeId")) || userId.equals(text(owner, "ReportingTo")))) {
                answer.add(row);
            }
        }
        return answer;
    }

    private JsonElement saveLeave(Map<String, String> q) {
        JsonObject u = user(q.get("userId"));
        if (u == null) {
            return one(saved("User Not Found", ""));
        }
        String id = String.valueOf(list("leaves").size() + 1);
        JsonObject l = new JsonObject();
        l.addProperty("Id", id);
        l.addProperty("UserId", text(u, "UserId"));
        l.addProperty("EmployeeName", text(u, "EmployeeName"));
        l.addProperty("FromDate", day(q.get("fromDate")));
        l.addProperty("ToDate", day(q.get("toDate")));
        l.addProperty("Reason", q.get("Reason"));
        l.addProperty("ApprovedBy", "");
        l.addProperty("ApprovedStatus", "Pending");
        list("leaves").add(l);
        return one(saved("Leave Plan Saved Successfully", id));
    }

    private JsonElement decideLeave(String managerId, String leaveId, String status) {
        JsonObject l = find("leaves", "Id", String.valueOf(leaveId));
        if (l == null || user(managerId) == null || !("Approved".equals(status) || "Rejected".equals(status))) {
            return status("status", "Leave Not Updated");
        }
        l.addProperty("ApprovedStatus", status);
        l.addProperty("ApprovedBy", text(user(managerId), "EmployeeName"));
        return status("status", "Leave " + status + " Successfully");
    }

    private JsonElement tickets(String employeeCode, String type) {
        JsonArray answer = new JsonArray();
        int completed = 0, pending = 0;
        for (JsonElement e : list("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("EmployeeCode").getAsString().equals(employeeCode)) {
                boolean done = "Completed".equals(text(t, "Status"));
                completed += done ? 1 : 0;
                pending += done ? 0 : 1;
                if ("All".equals(type) || String.valueOf(type).equals(text(t, "Status"))) {
                    answer.add(t);
                }
            }
        }
        if ("Count".equals(type)) {
            JsonObject counts = new JsonObject();
            counts.addProperty("Completed", String.valueOf(completed));
            counts.addProperty("Pending", String.valueOf(pending));
            return one(counts);
        }
        return answer;
    }

    private JsonElement raiseTicket(Map<String, String> q) {
        JsonObject u = find("users", "EmployeeCode", String.valueOf(q.get("employeecode")));
        JsonObject t = new JsonObject();
        if (u == null || q.get("remark") == null || q.get("remark").isEmpty()) {
            t.addProperty("status", u == null ? "User Not Found" : "Remark Can't Left Blank");
            return one(t);
        }
        t.addProperty("EmployeeCode", text(u, "EmployeeCode"));
        t.addProperty("Complaint_No", "TKT" + (list("tickets").size() + 1));
        t.addProperty("ComplaintType", q.get("type"));
        t.addProperty("Priority", q.get("priority"));
        t.addProperty("Remark", q.get("remark"));
        String image = q.get("imageLocation");
        if (image != null && !image.isEmpty()) {
            String name = "ticket" + (list("tickets").size() + 1) + ".jpg";
            images.put(name, Base64.getMimeDecoder().decode(image));
            t.addProperty("ImageName", q.get("imageName"));
            t.addProperty("ImageLocation", address() + "/images/" + name);
        }
        t.addProperty("ComplaintDate", today());
        t.addProperty("Status", "Pending");
        list("tickets").add(t);
        JsonObject answer = t.deepCopy();
        answer.addProperty("status", "Ticket Generated Successfully");
        return one(answer);
    }

    // ---- admin dashboards and trackers ----

    /** Minutes since midnight of a time such as "09:45 AM". */
    private static int minutes(String time) {
        try {
            Date t = new SimpleDateFormat("hh:mm a").parse(time);
            return (int) ((t.getTime() + java.util.TimeZone.getDefault().getOffset(t.getTime())) / 60000 % 1440);
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /** A user's day: present when punched in or marked so, on leave when marked or on an approved leave. */
    private String dayOf(JsonObject u, String day) {
        String userId = text(u, "UserId");
        String mark = hodMark(userId, day);
        if (mark != null) {
            return mark;
        }
        if (punch(userId, day) != null) {
            return "P";
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy/M/d");
        for (JsonElement e : list("leaves")) {
            JsonObject l = e.getAsJsonObject();
            try {
                Date d = f.parse(day);
                if (userId.equals(text(l, "UserId")) && "Approved".equals(text(l, "ApprovedStatus"))
                        && !d.before(f.parse(text(l, "FromDate"))) && !d.after(f.parse(text(l, "ToDate")))) {
                    return "L";
                }
            } catch (ParseException ignored) {
                // a leave without readable dates covers no day
            }
        }
        return "A";
    }

    /** Whether a user's day has the status a dashboard count stands for. */
    private boolean counts(JsonObject u, String day, String status) {
        String d = dayOf(u, day);
        JsonObject p = punch(text(u, "UserId"), day);
        switch (status) {
            case "Present": return d.equals("P");
            case "Absent": return d.equals("A");
            case "Leave": return d.equals("L");
            case "LateCome": return p != null && minutes(text(p, "PunchIn")) > 10 * 60;
            case "EarlyLeave": return p != null && text(p, "PunchOut") != null && minutes(text(p, "PunchOut")) < 18 * 60;
            default: return true;
        }
    }

    private double fares(String facilityId, String day) {
        double sum = 0;
        for (JsonElement e : list("conveyances")) {
            JsonObject c = e.getAsJsonObject();
            if (day.equals(text(c, "ConveyanceDate")) && facilityId.equals(text(user(text(c, "UserId")), "FacilityId"))) {
                sum += Double.parseDouble(text(c, "Fare"));
            }
        }
        return sum;
    }

    /** The day by state and facility: counts of employees by status, and the conveyance claimed. */
    private JsonElement states(String day) {
        JsonArray states = new JsonArray();
        String[][] keys = {{"TotalEmployee", "Total"}, {"TotalPresent", "Present"}, {"TotalAbsent", "Absent"}, {"TotalLeave", "Leave"},
                {"Earlyleaving", "EarlyLeave"}, {"Latecoming", "LateCome"}};
        for (JsonElement se : list("states")) {
            JsonObject state = se.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("StateId", text(state, "StateId"));
            row.addProperty("StateName", text(state, "StateName"));
            JsonArray facilities = new JsonArray();
            int[] stateCounts = new int[keys.length];
            double stateFares = 0;
            for (JsonElement fe : list("facilities")) {
                JsonObject facility = fe.getAsJsonObject();
                if (!text(facility, "StateId").equals(text(state, "StateId"))) {
                    continue;
                }
                JsonObject f = new JsonObject();
                f.addProperty("FacilityId", text(facility, "FacilityId"));
                f.addProperty("FacilityName", text(facility, "FacilityName"));
                for (int k = 0; k < keys.length; k++) {
                    int n = 0;
                    for (JsonElement ue : list("users")) {
                        JsonObject u = ue.getAsJsonObject();
                        if (text(u, "FacilityId").equals(text(facility, "FacilityId")) && counts(u, day, keys[k][1])) {
                            n++;
                        }
                    }
                    f.addProperty(keys[k][0], String.valueOf(n));
                    stateCounts[k] += n;
                }
                double fare = fares(text(facility, "FacilityId"), day);
                f.addProperty("TotalConveyance", String.format(java.util.Locale.US, "%.0f", fare));
                stateFares += fare;
                facilities.add(f);
            }
            for (int k = 0; k < 4; k++) {
                row.addProperty(keys[k][0], String.valueOf(stateCounts[k]));
            }
            row.addProperty("TotalConveyance", String.format(java.util.Locale.US, "%.0f", stateFares));
            row.add("FacilityList", facilities);
            states.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("stateList", states);
        return answer;
    }

    private JsonElement facilityUsers(String facilityId, String day, String status) {
        JsonArray answer = new JsonArray();
        for (JsonElement ue : list("users")) {
            JsonObject u = ue.getAsJsonObject();
            if (!text(u, "FacilityId").equals(facilityId)) {
                continue;
            }
            JsonObject reporting = user(text(u, "ReportingTo"));
            JsonObject row = new JsonObject();
            row.addProperty("EmployeeName", text(u, "EmployeeName"));
            row.addProperty("Employeecode", text(u, "EmployeeCode"));
            row.addProperty("Reporting", reporting == null ? "" : text(reporting, "EmployeeName"));
            row.addProperty("Facility", text(find("facilities", "FacilityId", facilityId), "FacilityName"));
            row.addProperty("Project", text(list("projects").get(0).getAsJsonObject(), "ProjectName"));
            row.addProperty("EmployeeType", "1".equals(text(u, "UserTypeId")) ? "Admin" : "3".equals(text(u, "UserTypeId")) ? "HOD" : "Staff");
            if (status.equals("Conveyance")) {
                for (JsonElement ce : list("conveyances")) {
                    JsonObject c = ce.getAsJsonObject();
                    if (text(u, "UserId").equals(text(c, "UserId")) && day.equals(text(c, "ConveyanceDate"))) {
                        JsonObject claim = row.deepCopy();
                        for (String k : new String[]{"VoucherNo", "Fare", "Remarks", "FromLocation", "ToLocation"}) {
                            claim.addProperty(k, text(c, k));
                        }
                        claim.addProperty("Approval_Status", text(c, "HOD_Approval_Status"));
                        answer.add(claim);
                    }
                }
            } else if (counts(u, day, status)) {
                JsonObject p = punch(text(u, "UserId"), day);
                if (p != null) {
                    row.addProperty("PunchIn", text(p, "PunchIn"));
                    row.addProperty("PunchOut", text(p, "PunchOut"));
                }
                answer.add(row);
            }
        }
        return answer;
    }

    /**
     * What a tracker shows of the users someone tracks (an admin all others, else those who report
     * to the user): with track_id 0 their movements, else where each punched in last.
     */
    private JsonElement track(String userId, String trackId) {
        JsonObject viewer = user(userId);
        JsonArray answer = new JsonArray();
        for (JsonElement ue : list("users")) {
            JsonObject u = ue.getAsJsonObject();
            String id = text(u, "UserId");
            if (viewer == null || id.equals(userId) || !("1".equals(text(viewer, "UserTypeId")) || userId.equals(text(u, "ReportingTo")))) {
                continue;
            }
            JsonObject person = new JsonObject();
            person.addProperty("EmployeeCode", text(u, "EmployeeCode"));
            person.addProperty("EmployeeName", text(u, "EmployeeName"));
            person.addProperty("MobileNo", text(u, "MobileNo"));
            if ("0".equals(trackId)) {
                for (JsonElement m : mine("movements", id)) {
                    JsonObject row = person.deepCopy();
                    JsonObject mv = m.getAsJsonObject();
                    for (String k : new String[]{"FromLocation", "ToLocation", "Reason", "MovementDate", "MovementTime", "CheckoutTime", "Latitude", "Longitude"}) {
                        row.addProperty(k, text(mv, k));
                    }
                    row.addProperty("LocationAddress", text(mv, "FromLocation"));
                    row.addProperty("CheckOutLocationAddress", text(mv, "CheckOutLocation"));
                    row.addProperty("Estimate_km", text(mv, "Estimate_KM"));
                    answer.add(row);
                }
            } else {
                JsonArray punches = mine("attendance", id);
                if (punches.size() > 0) {
                    JsonObject p = punches.get(0).getAsJsonObject();
                    for (String k : new String[]{"LocationAddress", "Latitude", "Longitude"}) {
                        person.addProperty(k, text(p, k));
                    }
                    person.addProperty("MovementDate", text(p, "PunchDate"));
                    person.addProperty("MovementTime", text(p, "PunchIn"));
                    answer.add(person);
                }
            }
        }
        return answer;
    }

    // ---- messages ----

    private JsonElement facilityPeople(String facilityId) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (text(u, "FacilityId").equals(facilityId)) {
                JsonObject row = new JsonObject();
                row.addProperty("UserId", text(u, "UserId"));
                row.addProperty("EmployeeName", text(u, "EmployeeName"));
                answer.add(row);
            }
        }
        return answer;
    }

    /** A message to everyone of a facility, kept with its sender, facility and time. */
    private JsonElement sendMessage(String userId, String facilityId, String message) {
        if (user(userId) == null || find("facilities", "FacilityId", String.valueOf(facilityId)) == null || message == null || message.isEmpty()) {
            return one(saved(user(userId) == null ? "User Not Found" : message == null || message.isEmpty() ? "Message Is Empty" : "Select a Facility", ""));
        }
        JsonObject m = new JsonObject();
        m.addProperty("UserId", userId);
        m.addProperty("FacilityId", facilityId);
        m.addProperty("Message", message);
        m.addProperty("SentOn", today() + " " + now());
        list("messages").add(m);
        return one(saved("Message Sent Successfully", String.valueOf(list("messages").size())));
    }

    /** The messages sent to a facility: what the server kept. */
    public synchronized String messages(String facilityId) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : list("messages")) {
            if (text(e.getAsJsonObject(), "FacilityId").equals(facilityId)) {
                answer.add(e);
            }
        }
        return answer.toString();
    }
}
