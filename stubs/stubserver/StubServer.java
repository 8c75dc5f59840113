// Stand-in for the company's web service (which can't be had): answers the calls of APIInterface from what it stores.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small in-memory web service for the visitor app. Every call is a POST at "/&lt;name&gt;" with
 * form fields (the two picture uploads are multipart with their text fields in the query string).
 * The store is a JSON object of tables (arrays of rows), seeded from the classpath resource
 * /stubserver/seed.json; each answer is computed from the store and the request. GET serves
 * uploaded pictures, then the seeded ones under /stubserver/files/.
 */
public final class StubServer {
    private static final Charset UTF8 = StandardCharsets.UTF_8;
    private static final String JSON = "application/json; charset=utf-8";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    private final JsonObject store;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final HttpServer http;

    private StubServer(JsonObject seed, int port) throws IOException {
        store = seed;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port), seeded from /stubserver/seed.json. */
    public static StubServer start(int port) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("classpath resource /stubserver/seed.json is missing");
            JsonObject seed = GSON.fromJson(new InputStreamReader(in, UTF8), JsonObject.class);
            return new StubServer(seed, port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live rows of one table (created empty if the store has none by that name). */
    public JsonArray table(String name) {
        synchronized (store) {
            JsonElement t = store.get(name);
            if (t == null || !t.isJsonArray()) {
                t = new JsonArray();
                store.add(name, t);
            }
            return t.getAsJsonArray();
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub web service listening on http://127.0.0.1:" + s.getPort() + "/");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (method.equals("GET")) {
                serveFile(ex, path.substring(1));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            Upload file = null;
            if (ctype != null && ctype.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                file = parseMultipart(ctype, body, p);
            } else {
                p.putAll(parseForm(new String(body, UTF8)));
            }
            JsonObject reply;
            synchronized (store) {
                reply = dispatch(name, p, file);
            }
            if (reply == null) {
                send(ex, 404, JSON, GSON.toJson(msg("404")).getBytes(UTF8));
            } else {
                send(ex, 200, JSON, GSON.toJson(reply).getBytes(UTF8));
            }
        } catch (Exception e) {
            send(ex, 500, JSON, GSON.toJson(msg("500: " + e)).getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        byte[] data;
        synchronized (store) {
            data = uploads.get(rel);
        }
        if (data == null && rel.startsWith("files/")) {
            try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + rel)) {
                if (in != null) data = readAll(in);
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("no file " + rel).getBytes(UTF8));
            return;
        }
        send(ex, 200, "application/octet-stream", data);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data == null || data.length == 0 ? -1 : data.length);
        if (data != null && data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (raw == null || raw.isEmpty()) return p;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return p;
    }

    private static final class Upload {
        final String fileName;
        final byte[] bytes;
        Upload(String fileName, byte[] bytes) { this.fileName = fileName; this.bytes = bytes; }
    }

    /** Splits a multipart body: text parts go into p, the file part (preferably "image") is returned. */
    private static Upload parseMultipart(String ctype, byte[] body, Map<String, String> p) {
        String boundary = group(ctype, "boundary=\"?([^\";]+)\"?");
        if (boundary == null) return null;
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte, so indexes match
        String delim = "--" + boundary;
        Upload file = null;
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) break;
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = headEnd < 0 ? -1 : text.indexOf("\r\n" + delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(text.substring(start, headEnd).getBytes(StandardCharsets.ISO_8859_1), UTF8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = group(head, "[;\\s]name=\"([^\"]*)\"");
            String fileName = group(head, "filename=\"([^\"]*)\"");
            if (fileName != null) {
                if (file == null || "image".equals(name)) file = new Upload(fileName, content);
            } else if (name != null) {
                p.put(name, new String(content, UTF8));
            }
            pos = next + 2;
        }
        return file;
    }

    private static String group(String s, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- the calls

    private JsonObject dispatch(String name, Map<String, String> p, Upload file) {
        switch (name) {
            case "login": return login(p);
            case "chngPass": return chngPass(p);
            case "chngPic": return chngPic(p, file);
            case "chngCusPic": return chngCusPic(p, file);
            case "getVisitorRout": return getVisitorRout(p);
            case "getRoutDTL": return getRoutDTL(p);
            case "getCustomer": return getCustomer(p);
            case "getCustomerOrders": return getCustomerOrders(p);
            case "AddNewCustomer": return addNewCustomer(p);
            case "chngLoc": return chngLoc(p);
            case "Pay": return pay(p);
            case "updateVisit": return updateVisit(p);
            case "getProducts": return getProducts(p);
            case "getCates": return getCates();
            case "buyorder": return buyOrder(p);
            case "getOrder": return getOrder(p);
            case "addComment": return addComment(p);
            case "GetOrderReport": return getOrderReport(p);
            case "GetFactorsByDateByVisitor": return getFactorsByDate(p);
            case "GetCustomerFactors": return getCustomerFactors(p);
            default: return null;
        }
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject v = null;
        for (JsonObject row : rows("visitors")) {
            boolean user = str(row, "username").equals(arg(p, "username"));
            if (user && str(row, "password").equals(arg(p, "password"))) v = row;
        }
        if (v == null) return success("404");
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b & 0xff));
        table("tokens").add(set(new JsonObject(), "token", token.toString(), "visitor", str(v, "id")));
        JsonObject r = set(success("200"), "id", str(v, "id"), "V_name", str(v, "name"), "img", str(v, "img"),
                "token", token.toString(), "unit", str(v, "unit"));
        r.add("V_acc", number(dbl(str(v, "V_acc"))));
        r.addProperty("V_CODE", str(v, "V_CODE"));
        r.addProperty("canmanfi", (int) dbl(str(v, "canman")));
        r.addProperty("holoo", (int) dbl(str(v, "holoo")));
        r.addProperty("change", str(v, "change"));
        return r;
    }

    private JsonObject chngPass(Map<String, String> p) {
        JsonObject v = find("visitors", "id", arg(p, "an1d"));
        if (v == null) return msg("404");
        v.addProperty("password", arg(p, "password"));
        return msg("200");
    }

    private JsonObject chngPic(Map<String, String> p, Upload file) {
        JsonObject v = find("visitors", "id", arg(p, "an1d"));
        if (v == null) return msg("404");
        String path = saveUpload("v" + str(v, "id"), file, "visitor", str(v, "id"));
        v.addProperty("img", path);
        return msg(path);
    }

    private JsonObject chngCusPic(Map<String, String> p, Upload file) {
        JsonObject c = find("customers", "id", arg(p, "cusid"));
        if (c == null) return msg("404");
        c.addProperty("img", saveUpload("c" + str(c, "id"), file, "customer", str(c, "id")));
        return msg("200");
    }

    private String saveUpload(String prefix, Upload file, String kind, String owner) {
        JsonArray t = table("uploads");
        String ext = group(file.fileName, "\\.([A-Za-z0-9]{1,5})$");
        String path = "uploads/" + prefix + "_" + (t.size() + 1) + "."
                + (ext == null ? "jpg" : ext.toLowerCase(Locale.ROOT));
        uploads.put(path, file.bytes);
        JsonObject row = set(new JsonObject(), "path", path, "name", file.fileName, "kind", kind, "owner", owner);
        row.addProperty("size", file.bytes.length);
        t.add(row);
        return path;
    }

    private JsonObject getVisitorRout(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject r : rows("routes")) {
            if (str(r, "visitor").equals(arg(p, "an1d"))) list.add(pick(r, "id", "name"));
        }
        return with(success("200"), "visitorrout", list);
    }

    private JsonObject getRoutDTL(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject c : rows("customers")) {
            if (!str(c, "rout").equals(arg(p, "rout"))) continue;
            JsonObject o = pick(c, "id", "C_name", "shop_name");
            o.addProperty("C_Code", str(c, "C_id"));
            copy(c, o, "address", "last_visit", "last_order", "black_list", "lat", "lng");
            list.add(o);
        }
        return with(success("200"), "routdt", list);
    }

    private JsonObject getCustomer(Map<String, String> p) {
        JsonObject c = find("customers", "id", arg(p, "cusid"));
        if (c == null) return success("404");
        JsonObject r = success("200");
        copy(c, r, "id", "C_id", "C_name", "shop_name", "phone", "mobile", "address", "last_visit", "last_order",
                "C_acc", "C_etebar", "img", "lat", "lng");
        return r;
    }

    private JsonObject getCustomerOrders(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : rows("orders")) {
            if (str(o, "customer").equals(arg(p, "cusid"))) list.add(o);
        }
        list.sort(NEWEST_ORDER_FIRST);
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            JsonObject e = pick(o, "id");
            e.addProperty("endprice", fmt(dbl(str(o, "endprice"))));
            copy(o, e, "emergency", "date", "localed");
            out.add(e);
        }
        return with(success("200"), "orders", out);
    }

    private JsonObject addNewCustomer(Map<String, String> p) {
        JsonObject route = find("routes", "id", arg(p, "rout"));
        if (route == null) return msg("404");
        table("customers").add(set(new JsonObject(),
                "id", String.valueOf(maxInt("customers", "id") + 1), "C_id", String.valueOf(maxInt("customers", "C_id") + 1),
                "C_name", arg(p, "name"), "shop_name", arg(p, "shop"), "phone", arg(p, "phone"),
                "mobile", arg(p, "mobile"), "address", arg(p, "address"), "lat", "0", "lng", "0", "C_acc", "0",
                "C_etebar", "0", "black_list", "0", "last_visit", "", "last_order", "", "img", "",
                "rout", str(route, "id"), "visitor", arg(p, "an1d")));
        return msg("200");
    }

    private JsonObject chngLoc(Map<String, String> p) {
        JsonObject c = find("customers", "id", arg(p, "cusid"));
        if (c == null) return msg("404");
        set(c, "lat", arg(p, "lat"), "lng", arg(p, "lng"));
        return msg("200");
    }

    private JsonObject pay(Map<String, String> p) {
        JsonObject c = find("customers", "id", arg(p, "cusid"));
        if (c == null) return msg("404");
        String type = arg(p, "type");
        double cash = amount(arg(p, "cash")), chek = amount(arg(p, "chek")), trans = amount(arg(p, "trans"));
        double sum = cash + chek + trans;
        double acc = dbl(str(c, "C_acc"));
        c.addProperty("C_acc", fmt(type.equals("recived") ? acc - sum : acc + sum)); // received lowers the debt
        JsonObject row = set(newRow("payments"), "visitor", arg(p, "an1d"), "customer", str(c, "id"), "type", type);
        row.add("cash", number(cash));
        row.add("chek", number(chek));
        row.add("trans", number(trans));
        row.add("sum", number(sum));
        set(row, "comment", arg(p, "comment"), "date", arg(p, "date"), "rnd", arg(p, "rnd"));
        return msg("200");
    }

    private JsonObject updateVisit(Map<String, String> p) {
        JsonObject c = find("customers", "id", arg(p, "cusid"));
        if (c == null) return msg("404");
        c.addProperty("last_visit", arg(p, "date"));
        set(newRow("visits"), "visitor", arg(p, "an1d"), "customer", str(c, "id"), "date", arg(p, "date"));
        return msg("200");
    }

    private JsonObject getProducts(Map<String, String> p) {
        String cat = arg(p, "cat");
        JsonArray list = new JsonArray();
        for (JsonObject pr : rows("products")) {
            if (cat.isEmpty() || cat.equals("0") || str(pr, "cat1").equals(cat)) {
                list.add(pick(pr, "id", "P_name", "P_comment", "Price", "Price_1", "Stack", "P_id", "img", "P_Code",
                        "cat1", "cat2", "maxo", "mino", "up", "off"));
            }
        }
        return with(success("200"), "products", list);
    }

    private JsonObject getCates() {
        return with(with(success("200"), "catgoryone", table("catgoryone").deepCopy()),
                "catgorytwo", table("catgorytwo").deepCopy());
    }

    private JsonObject buyOrder(Map<String, String> p) {
        JsonObject c = find("customers", "id", arg(p, "cusid"));
        if (c == null) return msg("404");
        JsonArray lines = new JsonArray();
        List<JsonObject> stocked = new ArrayList<>();
        double price = amount(arg(p, "price")), off = amount(arg(p, "off")), endprice = amount(arg(p, "endprice"));
        for (JsonElement e : GSON.fromJson(arg(p, "orderdtl"), JsonArray.class)) {
            JsonObject in = e.getAsJsonObject();
            JsonObject product = find("products", "id", str(in, "pid"));
            if (product == null) return msg("404");
            double count = amount(str(in, "count"));
            double each = amount(str(in, "price"));
            JsonObject line = set(new JsonObject(), "pid", str(product, "id"), "off", str(in, "off"), "total", str(in, "total"));
            line.add("count", number(count));
            line.add("price", number(each));
            lines.add(line);
            stocked.add(product);
        }
        String date = arg(p, "date");
        String orderId = String.valueOf(maxInt("orders", "id") + 1);
        JsonObject o = set(new JsonObject(), "id", orderId,
                "visitor", arg(p, "an1d"), "customer", str(c, "id"), "date", date);
        o.add("price", number(price));
        o.add("off", number(off));
        o.add("endprice", number(endprice));
        set(o, "paytype", arg(p, "paytype"), "comment", arg(p, "comment"),
                "emergency", arg(p, "emergency"), "localed", "0",
                "lat", arg(p, "lat"), "lng", arg(p, "lng"));
        o.add("lines", lines);
        table("orders").add(o);
        int dash = date.indexOf(" - ");
        c.addProperty("last_order", (dash < 0 ? date : date.substring(0, dash)).trim());
        for (int i = 0; i < lines.size(); i++) {
            JsonObject product = stocked.get(i);
            double count = lines.get(i).getAsJsonObject().get("count").getAsDouble();
            product.add("Stack", number(dbl(str(product, "Stack")) - count));
        }
        JsonArray mmm = new JsonArray();
        mmm.add(set(new JsonObject(), "id", orderId));
        return with(msg("200"), "mmm", mmm);
    }

    private JsonObject getOrder(Map<String, String> p) {
        JsonObject o = find("orders", "id", arg(p, "id"));
        if (o == null) return success("404");
        JsonArray list = new JsonArray();
        for (JsonObject line : each(o.getAsJsonArray("lines"))) {
            JsonObject product = find("products", "id", str(line, "pid"));
            list.add(set(new JsonObject(), "count", fmt(dbl(str(line, "count"))), "price", fmt(dbl(str(line, "price"))),
                    "P_name", product == null ? "" : str(product, "P_name")));
        }
        return set(with(success("200"), "ordetail", list),
                "date", str(o, "date"), "tasvie", str(o, "paytype"), "comment", str(o, "comment"));
    }

    private JsonObject addComment(Map<String, String> p) {
        JsonObject c = find("customers", "id", arg(p, "cusid"));
        if (c == null) return msg("404");
        set(newRow("comments"), "visitor", arg(p, "an1d"), "customer", str(c, "id"), "date", arg(p, "date"),
                "lat", arg(p, "lat"), "lng", arg(p, "lng"), "comment", arg(p, "comment"));
        return msg("200");
    }

    private JsonObject getOrderReport(Map<String, String> p) {
        JsonObject visitor = find("visitors", "id", arg(p, "an1d"));
        boolean holoo = visitor != null && dbl(str(visitor, "holoo")) == 1;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : rows("orders")) {
            if (str(o, "visitor").equals(arg(p, "an1d")) && within(str(o, "date"), arg(p, "from"), arg(p, "to"))) list.add(o);
        }
        list.sort(NEWEST_ORDER_FIRST);
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            JsonObject c = find("customers", "id", str(o, "customer"));
            JsonObject e = set(new JsonObject(), "C_name", c == null ? "" : str(c, "C_name"), "date", str(o, "date"),
                    "ordstate", stateLabel(str(o, "localed"), holoo));
            e.add("endprice", number(dbl(str(o, "endprice"))));
            out.add(e);
        }
        return with(success("200"), "ordreport", out);
    }

    /** The labels the app itself shows for an order's localed state. */
    private static String stateLabel(String localed, boolean holoo) {
        switch (localed) {
            case "0": return "در انتظار بررسی";
            case "1": return holoo ? "ثبت شده" : "در حال انجام";
            case "2": return "تکمیل شده";
            case "3": return "رد شده";
            default: return "نامشخص";
        }
    }

    private JsonObject getFactorsByDate(Map<String, String> p) {
        String vcode = arg(p, "vcode");
        String ccode = arg(p, "ccode");
        JsonArray list = new JsonArray();
        for (JsonObject f : rows("factors")) {
            if (str(f, "V_CODE").equals(vcode) && within(str(f, "DateUser"), arg(p, "from"), arg(p, "to"))
                    && (ccode.isEmpty() || ccode.equals("0") || str(f, "C_Code").equals(ccode))) {
                list.add(f.deepCopy());
            }
        }
        JsonObject visitor = find("visitors", "id", arg(p, "an1d"));
        return with(success("200&!" + (visitor == null ? "0" : fmt(dbl(str(visitor, "V_acc"))))), "factors", list);
    }

    private JsonObject getCustomerFactors(Map<String, String> p) {
        String ccode = arg(p, "ccode");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : rows("factors")) {
            if (!ccode.isEmpty() && str(f, "C_Code").equals(ccode)) list.add(f);
        }
        list.sort((a, b) -> {
            int d = compareDates(str(b, "DateUser"), str(a, "DateUser"));
            return d != 0 ? d : str(b, "Fac_Date").compareTo(str(a, "Fac_Date"));
        });
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size() && i < 5; i++) out.add(list.get(i).deepCopy());
        return with(success("200"), "factors", out);
    }

    // ---------------------------------------------------------------- store helpers

    private static final Comparator<JsonObject> NEWEST_ORDER_FIRST = (a, b) -> {
        int d = compareDates(str(b, "date"), str(a, "date"));
        return d != 0 ? d : Double.compare(dbl(str(b, "id")), dbl(str(a, "id")));
    };

    private List<JsonObject> rows(String table) {
        return each(table(table));
    }

    private static List<JsonObject> each(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonObject row : rows(table)) {
            if (str(row, key).equals(value)) return row;
        }
        return null;
    }

    private int maxInt(String table, String key) {
        int max = 0;
        for (JsonObject row : rows(table)) max = Math.max(max, (int) dbl(str(row, key)));
        return max;
    }

    /** Appends a row with the next id to a table and returns it for filling in. */
    private JsonObject newRow(String table) {
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(maxInt(table, "id") + 1));
        table(table).add(row);
        return row;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        copy(src, o, keys);
        return o;
    }

    private static void copy(JsonObject src, JsonObject dst, String... keys) {
        for (String k : keys) {
            JsonElement e = src.get(k);
            if (e == null || e.isJsonNull()) dst.addProperty(k, "");
            else dst.add(k, e.deepCopy());
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    /** Sets string properties given as key, value, key, value, ... and returns the object. */
    private static JsonObject set(JsonObject o, String... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonObject msg(String message) {
        return set(new JsonObject(), "message", message);
    }

    private static JsonObject success(String code) {
        return set(new JsonObject(), "success", code);
    }

    private static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    /** A money or count field; empty means 0. */
    private static double amount(String s) {
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** A stored number, 0 when missing or unparsable. */
    private static double dbl(String s) {
        try {
            return amount(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A JSON number, written without ".0" when whole. */
    private static JsonPrimitive number(double d) {
        d = Math.round(d * 1e6) / 1e6;
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? new JsonPrimitive((long) d) : new JsonPrimitive(d);
    }

    private static String fmt(double d) {
        return number(d).getAsString();
    }

    /** Compares two dates like "1402/03/15" or "1402/03/15 - 10:20" field by field, over the fields both have. */
    private static int compareDates(String a, String b) {
        List<Integer> x = dateParts(a), y = dateParts(b);
        for (int i = 0; i < x.size() && i < y.size(); i++) {
            int d = Integer.compare(x.get(i), y.get(i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static List<Integer> dateParts(String s) {
        List<Integer> parts = new ArrayList<>();
        Matcher m = DIGITS.matcher(s);
        while (m.find()) parts.add(Integer.parseInt(m.group()));
        return parts;
    }

    /** True when date lies within [from, to]; an empty bound is open. */
    private static boolean within(String date, String from, String to) {
        return compareDates(date, from) >= 0 && compareDates(date, to) <= 0;
    }
}
