/*
 * Stand-in for the app's backend, for tests and tries on this machine; it is not part of the app.
 * Serves every call in /work/shared/API.md on 127.0.0.1 over https (stubs/stub-tls.p12) alone, as the app sends none in cleartext,
 * computing each reply from stubs/data.json; the app's hosts reach it through stubs/hosts. What the app
 * sends is kept in memory until reset(). Run by itself: java stub.BackendStub [httpsPort].
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Security;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendStub {
    static final String DIR = System.getProperty("stub.dir", "stubs");
    static final String SERVER = "stub.BackendStub.server";
    static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stub");
        t.setDaemon(true);
        return t;
    });
    static final String[][] ASSETS = {{"customer_cow", "Cow"}, {"customer_calf", "Calf"}, {"customer_bbuffalo", "Buffalo"},
            {"customer_goat_sheep", "Goat/Sheep"}, {"customer_tractors", "Tractor"}, {"customer_tv", "Television"},
            {"customer_bike", "Motorbike"}, {"customer_land", "Land"}, {"customer_fridge", "Fridge"}, {"customer_car", "Car"}};
    static final Set<String> PER_USER = Set.of("performance", "customerInfo", "nizamdost", "commission", "varificationList",
            "adpInfo", "recovery", "prevHoldInfo", "currentHold", "syncDataToApp", "getNDDashboardData", "getListOfSOByND",
            "getNDCommissionHistory", "nDSalesDataUpload", "insertFoSalesTracking", "insertFoInstallationTracking",
            "insertComplainMonitoring", "insertFoRecoveryTracking", "saleOnCash");
    static JSONObject db;
    static final Map<String, JSONObject> last = new HashMap<>();

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 443);
    }

    /** Binds 127.0.0.1 port 443 (https) once per JVM; each call points it at this copy of the class. */
    public static void start() {
        try {
            start(443);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    static synchronized void start(int httpsPort) throws Exception {
        if (db == null) reset();
        // Kept in the system properties, so a copy of this class in another Robolectric sandbox finds the running server.
        HttpServer server = (HttpServer) System.getProperties().get(SERVER);
        if (server != null) {
            server.removeContext("/");
            server.createContext("/", BackendStub::handle);
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", BackendStub::handle);
        server.setExecutor(POOL);
        server.start();
        front(sslContext().getServerSocketFactory().createServerSocket(httpsPort, 50, InetAddress.getLoopbackAddress()),
                server.getAddress().getPort());
        System.getProperties().put(SERVER, server);
        System.out.println("[stub] backend stand-in on https://127.0.0.1:" + httpsPort);
    }

    // The JDK server cannot route a path that starts with "//" (the app's login URL has one), so the public
    // port is a front that repairs the request line and passes the connection on for that one request.
    static void front(ServerSocket socket, int port) {
        POOL.execute(() -> {
            while (true) {
                try {
                    Socket client = socket.accept();
                    POOL.execute(() -> relay(client, port));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    static void relay(Socket client, int port) {
        try (client; Socket server = new Socket(InetAddress.getLoopbackAddress(), port)) {
            InputStream in = client.getInputStream();
            StringBuilder line = new StringBuilder();
            for (int b; (b = in.read()) != -1 && b != '\n'; ) line.append((char) b);
            server.getOutputStream().write((line.toString().replaceFirst(" //+", " /") + "\nConnection: close\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            POOL.execute(() -> {
                try {
                    in.transferTo(server.getOutputStream());
                } catch (IOException ignored) {
                    // the reply is complete and both sockets are closed
                }
            });
            server.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException e) {
            System.out.println("[stub] connection dropped: " + e);
        }
    }

    static SSLContext sslContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "/stub-tls.p12")) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        // Under Robolectric Conscrypt is the first provider, and a server on the JDK's own TLS then drops the connection.
        SSLContext c = Security.getProvider("Conscrypt") != null ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    /** Reloads stubs/data.json and forgets everything received. */
    public static synchronized void reset() {
        try {
            db = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR, "data.json")), StandardCharsets.UTF_8));
            db.put("received", new JSONObject());
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + DIR + "/data.json", e);
        }
        last.clear();
    }

    /** Parameters (query, form and JSON body merged) of the last request with this action, or else this last path segment. */
    public static synchronized JSONObject lastRequest(String actionOrSegment) {
        return last.get(actionOrSegment);
    }

    /** What was received: sales, installation, complain, recovery, saleOnCash, ndSales, images, locations, eligibility. */
    public static synchronized JSONArray received(String kind) {
        return list(db.optJSONObject("received"), kind);
    }

    /** The live record of a user: data.json as changed by the requests since the last reset; null if unknown. */
    public static synchronized JSONObject user(String userId) {
        for (JSONObject u : rows(db, "users")) if (u.optString("userId").equals(userId)) return u;
        return null;
    }

    static void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), seg = path.substring(path.lastIndexOf('/') + 1), key = seg;
        int code = 200;
        JSONObject out;
        try {
            JSONObject p = new JSONObject();
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                JSONObject j = new JSONObject(body);
                for (Iterator<String> i = j.keys(); i.hasNext(); ) {
                    String k = i.next();
                    p.put(k, j.get(k));
                }
            } else form(body, p);
            form(x.getRequestURI().getRawQuery(), p);
            key = p.optString("action", seg);
            synchronized (BackendStub.class) {
                last.put(seg, p);
                last.put(key, p);
                out = route(key, seg, p);
            }
            if (out == null) {
                code = 404;
                out = error("No such service: " + seg + " " + key);
            } else if (seg.startsWith("insert") && out.has("error")) code = 400;
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = error(e.toString());
        }
        byte[] b = out.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.getResponseHeaders().set("Connection", "close"); // the front relays one request per connection
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
        x.close();
        System.out.println("[stub] " + x.getRequestMethod() + " " + x.getRequestHeaders().getFirst("Host") + path + " " + key + " -> " + code);
    }

    // Query strings and form bodies; a name seen before keeps its first value.
    static void form(String s, JSONObject p) throws JSONException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            if (!k.isEmpty() && !p.has(k)) p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static JSONObject route(String key, String seg, JSONObject p) throws Exception {
        JSONObject u = who(p);
        if (u == null && PER_USER.contains(key)) return error("Unknown user");
        boolean nd = u != null && u.getString("type").equals("ND");
        switch (key) {
            case "checkNumber":
            case "login":
                return login(key, p);
            case "performance":
                return performance(u);
            case "customerInfo":
                return obj("customersInfo", counted(map(u, own(u, "customers"))));
            case "nizamdost":
                List<JSONObject> nds = new ArrayList<>();
                for (int i = 0; i < list(u, "nizamDosts").length(); i++) nds.add(ndRow(u, list(u, "nizamDosts").getString(i)));
                return obj("nizamdost", counted(nds));
            case "commission":
                return obj("commission", new JSONArray(commissions(u)));
            case "varificationList":
                return obj("verifies", counted(verifies(u, false)));
            case "adpInfo":
                List<JSONObject> adp = new ArrayList<>();
                for (JSONObject a : rows(u, "adp")) adp.add(copy(a).put("nizamdost_name", ndRow(u, a.getString("nizam_dost_id")).get("nizam_dost_name")));
                return obj("adpInfo", counted(adp));
            case "recovery":
                return obj("recoveries", new JSONArray(recoveries(u)));
            case "prevHoldInfo":
                return obj("previousHoldInfo", counted(holds(u, "previousHold")));
            case "currentHold":
                return obj("currentHold", counted(holds(u, "currentHold")));
            case "survey":
                return obj("survey_form", new JSONArray(copies(rows(db, "surveys"))));
            case "infoService":
                return obj("info_form", new JSONArray(copies(rows(db, "infos"))));
            case "syncDataToApp":
                return sync(u);
            case "updateEligibilityStatus":
            case "verifyEligibilityStatus":
                for (JSONObject o : rows(db, "users")) {
                    JSONArray v = list(o, "verifications");
                    for (int i = 0; i < v.length(); i++)
                        if (s(v.getJSONObject(i).opt("eligibility_id")).equals(p.optString("eligibility_id"))) {
                            v.remove(i);
                            return keep("eligibility", p);
                        }
                }
                return error("Unknown eligibility_id " + p.optString("eligibility_id"));
            case "updateApplianceStatus":
                for (JSONObject o : rows(db, "users"))
                    for (JSONObject c : rows(o, "customers"))
                        if (s(c.opt("appliance_id")).equals(p.optString("appliance_id"))) {
                            c.put("appliance_status", p.optInt("appliance_status"));
                            return ok();
                        }
                return error("Unknown appliance_id " + p.optString("appliance_id"));
            case "location":
                return keep("locations", p);
            case "uploadImage":
                try {
                    int imageId = Integer.parseInt(p.optString("imageId"));
                    if (Base64.getMimeDecoder().decode(p.optString("imageData")).length == 0) return error("No image data");
                    keep("images", p);
                    return obj("status", "ok", "imageId", imageId, "tableName", p.optString("tableName"));
                } catch (IllegalArgumentException e) {
                    return error("Bad image: " + e.getMessage());
                }
            case "insertFoSalesTracking":
                return keep("sales", p);
            case "insertFoInstallationTracking":
                return keep("installation", p);
            case "insertComplainMonitoring":
                return keep("complain", p);
            case "insertFoRecoveryTracking":
                return keep("recovery", p);
            case "saleOnCash":
                keep("saleOnCash", p);
                return obj("success", "Sale on cash saved");
            case "getAllAndroidReports":
                return many(p, new String[]{"sales", "recovery", "installation", "complain"}, false);
            case "saleOnCashMultiRecord":
                return many(p, new String[]{"saleOnCash"}, false);
            case "nDAllSalesDataUpload":
                return many(p, new String[]{"sales"}, true);
            case "nDSalesDataUpload":
                if (!nd) return error("Not a Nizam Dost");
                keep("ndSales", p);
                return obj("success", "Sales data saved");
            case "getNDDashboardData":
                if (!nd) return error("Not a Nizam Dost");
                long mine = monthSales(u), top = 0, rank = 1;
                for (JSONObject o : rows(db, "users"))
                    if (o.getString("type").equals("ND")) {
                        top = Math.max(top, monthSales(o));
                        if (monthSales(o) > mine) rank++;
                    }
                JSONObject f = u.getJSONObject("figures");
                return obj("NDDashboardData", new JSONArray().put(obj("your_gloabal_rank", s(rank), "your_this_month_sales", s(mine),
                        "global_this_month_top_sales", s(top), "your_registered_apps", s(f.optLong("registered_apps") + apps(u)),
                        "your_adp_apps", s(f.opt("adp_apps")), "your_rdp_apps", s(f.opt("rdp_apps")))));
            case "getListOfSOByND":
                if (!nd) return error("Not a Nizam Dost");
                JSONArray officers = new JSONArray();
                for (JSONObject o : rows(db, "users"))
                    if (list(o, "nizamDosts").toString().contains("\"" + u.getString("userId") + "\""))
                        officers.put(obj("user_id", o.getString("userId"), "user_name", o.getString("name"), "user_primary_phone",
                                o.getString("number"), "user_secondary_phone", o.optString("secondary_phone", null), "user_address", o.optString("address")));
                return obj("Officers", officers);
            case "getNDCommissionHistory":
                if (!nd) return error("Not a Nizam Dost");
                return obj("NDCommissionHistory", new JSONArray(copies(rows(u, "commissionHistory"))));
        }
        return null;
    }

    static JSONObject login(String key, JSONObject p) throws JSONException {
        JSONObject u = null;
        for (JSONObject o : rows(db, "users")) if (o.getString("number").equals(p.optString("number"))) u = o;
        if (u == null) return error("This number is not registered");
        String t = u.getString("type");
        if (key.equals("checkNumber")) {
            System.out.println("[stub] no SMS gateway: would text " + u.getString("number") + " the password " + u.getString("password"));
            return obj("status", "ok", "userType", t);
        }
        if (!u.getString("password").equals(p.optString("password")) || !t.equals(p.optString("userType", t)))
            return error("Wrong number or password");
        return obj("status", "ok", "userType", t, t.equals("ND") ? "nizamDost" : t.equals("FO") ? "salesOfficer" : "fieldOfficer",
                obj("userId", u.getString("userId"), "userName", u.getString("name"), "userCnic", u.getString("cnic")));
    }

    static JSONObject performance(JSONObject u) throws JSONException {
        List<JSONObject> cs = active(u);
        long late = 0, soon = 0, rank = 1;
        for (JSONObject c : cs) {
            long d = c.optLong("days");
            if (d <= -1) late++;
            if (d >= 1 && d <= 3) soon++;
        }
        for (JSONObject o : rows(db, "users"))
            if (!o.getString("type").equals("ND") && sales(o) > sales(u)) rank++;
        return obj("perfInfo", obj("sales_ranking", s(rank), "sales_current_month", s(sales(u)), "recovery_rate", s(rate(cs)),
                        "credit_score", s(credit(cs))),
                "FoCounts", obj("lateCount", s(late), "LateInThreeDays", s(soon), "varifies", s(list(u, "verifications").length()),
                        "adp", s(list(u, "adp").length())),
                "commissionAmount", obj("currentEarnedAmount", s(earned(u)), "currentHoldAmount", s(held(u, "currentHold")),
                        "previousHoldAmount", s(held(u, "previousHold"))));
    }

    static JSONObject sync(JSONObject u) throws JSONException {
        List<JSONObject> customers = map(u, active(u)), defaulters = new ArrayList<>(), installs = new ArrayList<>(), payments = copies(rows(u, "payments"));
        long total = 0, defaulted = 0, paid = 0, hold = held(u, "currentHold");
        for (JSONObject c : customers) {
            total += c.optLong("loan_outstanding");
            if (c.optLong("days") <= -1) {
                defaulted += c.optLong("loan_outstanding");
                defaulters.add(c.put("due_date", LocalDate.now().plusDays(c.optLong("days")).toString()));
            }
            if (c.optInt("appliance_status") != 6) installs.add(c);
        }
        for (JSONObject r : payments) r.put("total_paid", s(paid += r.optLong("paid_amount")));
        return obj("status", "ok", "customers", new JSONArray(customers), "payments", new JSONArray(payments),
                "recoveries", new JSONArray(recoveries(u)), "defaulters", new JSONArray(defaulters),
                "verifies", new JSONArray(verifies(u, true)), "installs", new JSONArray(installs),
                "dashboard", obj("current_amount", s(earned(u)), "onhold_status", hold > 0 ? "1" : "0", "total_amount", s(total),
                        "defaulter_amount", s(defaulted), "onhold_amount", s(hold)));
    }

    // A Nizam Dost as one of this officer's: figures from the ND's record and uploads, rates from the officer's customers.
    static JSONObject ndRow(JSONObject fo, String ndId) throws JSONException {
        JSONObject nd = user(ndId), f = nd.getJSONObject("figures");
        List<JSONObject> cs = new ArrayList<>();
        for (JSONObject c : active(fo)) if (c.getString("nizam_dost_id").equals(ndId)) cs.add(c);
        return obj("nizam_dost_id", ndId, "nizam_dost_name", nd.getString("name"), "salesman_primary_phone", nd.getString("number"),
                "total_sales", s(f.optLong("total_sales") + apps(nd)), "current_month_sales", s(monthSales(nd)),
                "current_month_commission", s(f.opt("current_month_commission")), "total_commission", s(f.opt("total_commission")),
                "recovery_rate", s(rate(cs)), "credit_rating", s(credit(cs)));
    }

    // Customer rows as the app reads them: stored fields as text plus the Nizam Dost's (also as vle_*).
    static List<JSONObject> map(JSONObject u, List<JSONObject> customers) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : customers) {
            JSONObject nd = ndRow(u, c.getString("nizam_dost_id"));
            out.add(copy(c).put("nizamdost_name", nd.get("nizam_dost_name")).put("nizamdost_phone_no", nd.get("salesman_primary_phone"))
                    .put("nd_total_sales", nd.get("total_sales")).put("salesmanId", nd.get("nizam_dost_id"))
                    .put("vle_id", nd.get("nizam_dost_id")).put("vle_name", nd.get("nizam_dost_name")).put("eligibilityId", s(c.opt("eligibility_id"))));
        }
        return out;
    }

    static List<JSONObject> holds(JSONObject u, String name) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject h : rows(u, name)) out.add(map(u, List.of(customer(u, h.opt("appliance_id")))).get(0).put("days_late", s(h.opt("days_late"))));
        return out;
    }

    static List<JSONObject> recoveries(JSONObject u) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : own(u, "recoveries")) {
            JSONObject row = map(u, List.of(customer(u, r.opt("appliance_id")))).get(0);
            for (Iterator<String> i = r.keys(); i.hasNext(); ) {
                String k = i.next();
                row.put(k, s(r.opt(k)));
            }
            out.add(row.put("difference", row.get("days"))); // days to the due date, late when negative
        }
        return out;
    }

    // Verification list rows (asset figures and their total), or for the sync the assets owned as {asset_id, type}.
    static List<JSONObject> verifies(JSONObject u, boolean sync) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        int assetId = 0;
        for (JSONObject v : rows(u, "verifications")) {
            JSONObject nd = ndRow(u, v.getString("nizam_dost_id")), a = v.getJSONObject("assets"), row = copy(v);
            JSONArray assets = new JSONArray();
            if (sync) {
                for (String[] kind : ASSETS) if (a.optLong(kind[0]) > 0) assets.put(obj("asset_id", ++assetId, "type", kind[1]));
                row.put("imei_number", row.get("appliance_imei"));
            } else {
                long income = 0;
                for (Iterator<String> i = a.keys(); i.hasNext(); ) {
                    String k = i.next();
                    if (k.endsWith("_amount")) income += a.optLong(k);
                }
                assets.put(copy(a).put("customerTotalAssetsIncome", s(income)));
            }
            out.add(row.put("vle_id", nd.get("nizam_dost_id")).put("vle_name", nd.get("nizam_dost_name")).put("assets", assets));
        }
        return out;
    }

    static List<JSONObject> commissions(JSONObject u) throws JSONException {
        List<JSONObject> out = copies(rows(u, "commissions"));
        long grand = 0;
        for (JSONObject c : out) {
            long t = c.optLong("recovery_commission") + c.optLong("sales_commission") - c.optLong("ReturnPenalty");
            c.put("total_commission", s(t)).put("grand_total", s(grand += t));
        }
        return out;
    }

    static long earned(JSONObject u) throws JSONException {
        List<JSONObject> c = commissions(u);
        return c.isEmpty() ? 0 : c.get(c.size() - 1).optLong("total_commission");
    }

    static long held(JSONObject u, String name) throws JSONException {
        long sum = 0;
        for (JSONObject h : rows(u, name)) sum += customer(u, h.opt("appliance_id")).optLong("loan_due");
        return sum;
    }

    // This month's sales of an officer: those of the officer's Nizam Dosts.
    static long sales(JSONObject u) throws JSONException {
        long sum = 0;
        for (int i = 0; i < list(u, "nizamDosts").length(); i++) sum += monthSales(user(list(u, "nizamDosts").getString(i)));
        return sum;
    }

    static long monthSales(JSONObject nd) throws JSONException {
        return nd.getJSONObject("figures").optLong("this_month_sales") + apps(nd);
    }

    // Applications (activity_id 3) a Nizam Dost uploaded since the last reset.
    static long apps(JSONObject nd) {
        long n = 0;
        for (JSONObject r : rows(db.optJSONObject("received"), "ndSales"))
            if (r.optString("salesman_id").equals(nd.optString("userId")) && r.optString("activity_id").equals("3")) n++;
        return n;
    }

    // Share of customers not behind (days >= 0), in percent.
    static long rate(List<JSONObject> cs) {
        long onTime = 0;
        for (JSONObject c : cs) if (c.optLong("days") >= 0) onTime++;
        return cs.isEmpty() ? 0 : Math.round(100.0 * onTime / cs.size());
    }

    static long credit(List<JSONObject> cs) {
        long sum = 0;
        for (JSONObject c : cs) sum += c.optLong("credit_rating");
        return cs.isEmpty() ? 0 : Math.round((double) sum / cs.size());
    }

    static List<JSONObject> active(JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : own(u, "customers")) if (c.optInt("status") != 2) out.add(c);
        return out;
    }

    // An officer's own rows; a Nizam Dost's are the officers' rows of customers sold through that Nizam Dost.
    static List<JSONObject> own(JSONObject u, String name) {
        if (!u.optString("type").equals("ND")) return rows(u, name);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows(db, "users"))
            for (JSONObject r : rows(o, name))
                if (!o.optString("type").equals("ND") && customer(o, r.opt("appliance_id")).optString("nizam_dost_id").equals(u.optString("userId"))) out.add(r);
        return out;
    }

    static JSONObject customer(JSONObject u, Object applianceId) {
        for (JSONObject c : own(u, "customers")) if (s(c.opt("appliance_id")).equals(s(applianceId))) return c;
        throw new IllegalStateException("data.json: no customer with appliance_id " + applianceId);
    }

    // Rows each carrying the list's size as count_number.
    static JSONArray counted(List<JSONObject> rows) throws JSONException {
        for (JSONObject r : rows) r.put("count_number", s(rows.size()));
        return new JSONArray(rows);
    }

    // Upload rows (each with the app's local id) of known users; replies with the ids taken.
    static JSONObject many(JSONObject p, String[] kinds, boolean nd) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : kinds) {
            if (!p.has(k)) continue;
            JSONArray taken = new JSONArray();
            for (JSONObject r : rows(p, k)) {
                JSONObject u = who(r);
                if (u == null || nd != u.getString("type").equals("ND")) continue;
                keep(nd ? "ndSales" : k, r);
                taken.put(obj("id", r.opt("id")));
            }
            out.put(k, taken);
        }
        return out;
    }

    static JSONObject who(JSONObject p) {
        for (String k : new String[]{"userId", "user_id", "salesman_id", "FoId"}) if (p.optString(k).length() > 0) return user(p.optString(k));
        return null;
    }

    static JSONObject keep(String kind, JSONObject p) {
        list(db.optJSONObject("received"), kind).put(p);
        return ok();
    }

    static List<JSONObject> copies(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) out.add(copy(r));
        return out;
    }

    // Plain fields as text (numbers as integer text); nested objects and arrays are left out.
    static JSONObject copy(JSONObject o) {
        JSONObject c = new JSONObject();
        for (Iterator<String> i = o.keys(); i.hasNext(); ) {
            String k = i.next();
            Object v = o.opt(k);
            if (!(v instanceof JSONObject || v instanceof JSONArray)) c = obj(c, k, s(v));
        }
        return c;
    }

    static String s(Object v) {
        return v instanceof Number ? String.valueOf(((Number) v).longValue()) : String.valueOf(v);
    }

    static List<JSONObject> rows(JSONObject o, String k) {
        JSONArray a = list(o, k);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    static JSONArray list(JSONObject o, String k) {
        if (o.optJSONArray(k) == null) obj(o, k, new JSONArray());
        return o.optJSONArray(k);
    }

    static JSONObject ok() {
        return obj("status", "ok");
    }

    // Both keys: some screens show "message", others "error".
    static JSONObject error(String message) {
        return obj("status", "error", "message", message, "error", message);
    }

    static JSONObject obj(Object... kv) {
        return obj(new JSONObject(), kv);
    }

    static JSONObject obj(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }
}
