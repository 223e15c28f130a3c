package com.tellatia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.stream.Stream;

/**
 * Stand-in for the app's server, which cannot be had: the REST API behind the Retrofit interfaces
 * of com.zennora.live.service.* (https://main.example) and the Qiniu form-upload host. It runs on
 * 127.0.0.1 and answers from what it was sent. The routes are read from the interfaces'
 * annotations; each entity type has a table of the JSON records the app posted (an id, the caller's
 * uid, a time and the path values filled in where they are missing). GET finds records by the path
 * and query values that name their fields, PUT merges into them, DELETE removes them, and the answer
 * takes the shape of the method's return type (entity, List, CursorPage, PageData, DataFeed with
 * its linked record, bare Boolean/Integer/Long text, or an empty body for Void and for nothing found).
 * Real logic only where the jobs need it: device (guest) login, token refresh and logout, SMS codes
 * (issued, printed to the log, and only that code accepted), phone and password login, account
 * binding, client config and app version (the caller's own), upload keys for its own upload path
 * (POST / stores the file, or mkblk/bput/mkfile for large ones; GET /key serves it back), and WeChat
 * charge orders, which stay unpaid.
 * <p>
 * {@link #start()} starts it once and sets the system property {@link #SETTING} that ServiceManager
 * reads; {@link #main} runs it alone.
 */
public class LocalServer implements HttpHandler {

    public static final String SETTING = "tellatia.server.url";

    private static final String SERVICES = "com/zennora/live/service";

    private static LocalServer running;

    private final HttpServer http;
    private final String host;
    private final String base;
    private final Path files;
    private final List<Route> routes = new ArrayList<>();
    private final Map<Class<?>, List<JsonObject>> tables = new HashMap<>();
    private final Map<Class<?>, Map<String, Class<?>>> fieldCache = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> tokenDevices = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<String, byte[]> blocks = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;

    /** One method of a Retrofit interface. */
    static class Route {
        String verb, path;
        String[] segs;
        Type ret;
        Class<?> kind;
        boolean hasBody;
    }

    /** An answer: status, body (empty = none) and content type. */
    static class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    /** Starts the stand-in once, points the app at it (system property SETTING) and returns its URL. */
    public static synchronized String start() throws IOException {
        if (running == null) {
            running = new LocalServer(0);
        }
        System.setProperty(SETTING, running.base);
        return running.base;
    }

    public static void main(String[] args) throws IOException {
        LocalServer server = new LocalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[server] stand-in of the app's server at " + server.base
                + " (start the app with -D" + SETTING + "=" + server.base + ")");
    }

    private LocalServer(int port) throws IOException {
        scanRoutes();
        files = Files.createTempDirectory("tellatia-server");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
        host = "127.0.0.1:" + http.getAddress().getPort();
        base = "http://" + host;
    }

    // ------------------------------------------------------------------ routes

    private void scanRoutes() throws IOException {
        ClassLoader loader = LocalServer.class.getClassLoader();
        Set<String> names = new TreeSet<>();
        for (URL url : Collections.list(loader.getResources(SERVICES))) {
            if ("jar".equals(url.getProtocol())) {
                for (JarEntry e : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries())) {
                    names.add(e.getName());
                }
            } else {
                try (Stream<Path> walk = Files.walk(Paths.get(url.toURI()))) {
                    Path root = Paths.get(url.toURI());
                    walk.forEach(p -> names.add(SERVICES + "/" + root.relativize(p).toString().replace('\\', '/')));
                } catch (java.net.URISyntaxException e) {
                    throw new IOException(e);
                }
            }
        }
        for (String name : names) {
            if (name.startsWith(SERVICES) && name.endsWith(".class") && !name.contains("$")) {
                try {
                    addRoutes(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
                } catch (ClassNotFoundException | LinkageError e) {
                    System.out.println("[server] skipped " + name + ": " + e);
                }
            }
        }
        // Routes without an entity of their own (Void, Boolean...) take the kind of the route that
        // shares the most of their leading literal path.
        Map<Route, Class<?>> guessed = new HashMap<>();
        for (Route r : routes) {
            int best = 0;
            for (Route o : routes) {
                int score = common(r.segs, o.segs) * 100 - Math.abs(literals(r.segs) - literals(o.segs));
                if (r.kind == null && o.kind != null && common(r.segs, o.segs) > 2 && score > best) {
                    best = score;
                    guessed.put(r, o.kind);
                }
            }
        }
        for (Map.Entry<Route, Class<?>> g : guessed.entrySet()) {
            g.getKey().kind = g.getValue();
        }
    }

    private void addRoutes(Class<?> type) {
        if (!type.isInterface()) {
            return;
        }
        for (Method m : type.getDeclaredMethods()) {
            Route r = new Route();
            for (java.lang.annotation.Annotation a : m.getAnnotations()) {
                if (a instanceof retrofit2.http.GET) { r.verb = "GET"; r.path = ((retrofit2.http.GET) a).value(); }
                if (a instanceof retrofit2.http.POST) { r.verb = "POST"; r.path = ((retrofit2.http.POST) a).value(); }
                if (a instanceof retrofit2.http.PUT) { r.verb = "PUT"; r.path = ((retrofit2.http.PUT) a).value(); }
                if (a instanceof retrofit2.http.DELETE) { r.verb = "DELETE"; r.path = ((retrofit2.http.DELETE) a).value(); }
            }
            if (r.verb == null) {
                continue;
            }
            r.segs = split(r.path);
            r.ret = m.getGenericReturnType();
            if (raw(r.ret) == retrofit2.Call.class) {
                r.ret = ((ParameterizedType) r.ret).getActualTypeArguments()[0];
            }
            Type body = null;
            for (int i = 0; i < m.getParameterCount(); i++) {
                for (java.lang.annotation.Annotation a : m.getParameterAnnotations()[i]) {
                    if (a instanceof retrofit2.http.Body) {
                        body = m.getGenericParameterTypes()[i];
                    }
                }
            }
            r.hasBody = body != null;
            Class<?> own = entity(element(r.ret)), sent = entity(body);
            r.kind = "POST".equals(r.verb) ? (sent != null ? sent : own) : (own != null ? own : sent);
            routes.add(r);
        }
    }

    private Route match(String verb, String[] segs, Map<String, String> vars) {
        Route best = null;
        int bestScore = -1;
        for (Route r : routes) {
            if (!r.verb.equals(verb) || r.segs.length != segs.length) {
                continue;
            }
            int score = 0;
            for (int i = 0; i < segs.length && score >= 0; i++) {
                score = r.segs[i].startsWith("{") ? score : r.segs[i].equals(segs[i]) ? score + 1 : -1;
            }
            if (score > bestScore) {
                best = r;
                bestScore = score;
            }
        }
        if (best != null) {
            for (int i = 0; i < segs.length; i++) {
                if (best.segs[i].startsWith("{")) {
                    vars.put(best.segs[i].substring(1, best.segs[i].length() - 1), segs[i]);
                }
            }
        }
        return best;
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = answer(ex);
        } catch (Exception e) {
            System.out.println("[server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " failed: " + e);
            reply = empty(500);
        }
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(random.nextLong()));
        if (reply.type != null) {
            ex.getResponseHeaders().set("Content-Type", reply.type);
        }
        // -1: no body, sent with Content-Length 0 (a 0 here would make the body chunked).
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply answer(HttpExchange ex) throws IOException {
        String verb = ex.getRequestMethod();
        byte[] in = readAll(ex.getRequestBody());
        String[] segs = split(ex.getRequestURI().getRawPath());
        String token = ex.getRequestHeaders().getFirst("Authorization");
        Long me = token == null ? null : tokens.get(token);
        if ("POST".equals(verb) && segs.length == 0) {
            return upload(ex.getRequestHeaders().getFirst("Content-Type"), in);
        }
        if ("POST".equals(verb) && segs.length >= 2 && segs[0].matches("mkblk|bput|mkfile")) {
            return resumable(token, segs, in);
        }
        if ("GET".equals(verb) && segs.length == 1 && safe(segs[0]) && Files.isRegularFile(files.resolve(segs[0]))) {
            Path file = files.resolve(segs[0]);
            return new Reply(200, Files.readAllBytes(file), URLConnection.guessContentTypeFromName(segs[0]));
        }
        Map<String, String> vars = new LinkedHashMap<>();
        Route r = match(verb, segs, vars);
        if (r == null) {
            return empty(404);
        }
        Map<String, List<String>> query = parseQuery(ex.getRequestURI().getRawQuery());
        JsonElement sent = in.length > 0 && r.hasBody ? JsonParser.parseString(new String(in, StandardCharsets.UTF_8)) : null;
        JsonObject body = sent != null && sent.isJsonObject() ? sent.getAsJsonObject() : null;
        String did = token == null ? null : tokenDevices.get(token);
        switch (r.verb + " " + r.path) {
            case "POST /api/v1/token/device":
                return deviceLogin(body);
            case "POST /api/v1/token/accountAndPassword/login":
                return phoneLogin(str(body, "clientId"), str(body, "unionId"), str(body, "password"), orElse(str(body, "deviceId"), did), me);
            case "GET /api/v1/token/phoneAndCode/login/{phone}/{code}":
                return phoneLogin(vars.get("phone"), vars.get("code"), null, did, me);
            case "PUT /api/v1/token/phone/{phone}/{code}":
                return phoneLogin(vars.get("phone"), vars.get("code"), str(body, "password"), orElse(str(body, "deviceId"), did), me);
            case "GET /api/v1/token/refresh":
                return me == null ? empty(401) : tokenFeed(me, did, bindTypes(me).size() == 0 ? 0 : 1);
            case "GET /api/v1/token/logout":
                return tokenFeed(guest(did, null), did, 2);
            case "POST /api/v1/token/bind/{code}/":
                return bind(vars.get("code"), body, orElse(str(body, "deviceId"), did), me);
            case "GET /api/v1/message/sms/send/{phone}":
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(vars.get("phone"), code);
                System.out.println("[server] SMS code for " + vars.get("phone") + ": " + code);
                return empty(200);
            case "GET /api/v1/system/clientconfig/{appCode}/{client}":
                if (find(r.kind, vars, query, null, false).isEmpty()) {
                    // The server's own address (config position 12) for this app code and client.
                    JsonObject config = new JsonObject();
                    config.addProperty("position", 12);
                    config.addProperty("value", base);
                    insert(r.kind, config, vars, me);
                }
                break;
            case "GET /api/v1/system/app/get/android/{mark}/{appCode}":
            case "GET /api/v1/system/app/android/{mark}":
                return liveApp(r.kind, vars, me);
            case "POST /api/v1/media/":
                JsonObject key = insert(r.kind, body, vars, me);
                key.addProperty("host", host);
                key.addProperty("cdnToken", uploadToken(str(key, "key")));
                key.addProperty("time", System.currentTimeMillis() + 3600000L);
                return json(key);
            case "POST /api/v1/medium/chargeOrder/order/wx":
                return chargeOrder(r.kind, body, me);
            default:
        }
        return generic(r, vars, query, body, me);
    }

    // ------------------------------------------------------------------ generic store

    private Reply generic(Route r, Map<String, String> vars, Map<String, List<String>> query, JsonObject body, Long me) {
        Class<?> ret = raw(r.ret);
        boolean single = ret == void.class || ret == Void.class || entity(r.ret) != null;
        if ("POST".equals(r.verb) && (r.hasBody || !vars.isEmpty()) && r.kind != null && !(ret == List.class && !r.hasBody)) {
            JsonObject record = insert(r.kind, body, vars, me);
            return r.kind == ret ? json(record) : entity(r.ret) != null ? shape(r.ret, find(ret, vars, query, me, vars.isEmpty()), query, me)
                    : shape(r.ret, Collections.singletonList(record), query, me);
        }
        List<JsonObject> hits = r.kind == null ? new ArrayList<>() : find(r.kind, vars, query, me, single && vars.isEmpty());
        if ("PUT".equals(r.verb)) {
            if (hits.isEmpty()) {
                return empty(404);
            }
            for (JsonObject record : hits) {
                merge(record, body, r.kind);
            }
        } else if ("DELETE".equals(r.verb)) {
            table(r.kind).removeAll(hits);
            return empty(200);
        }
        return shape(r.ret, hits, query, me);
    }

    private JsonObject insert(Class<?> kind, JsonObject body, Map<String, String> vars, Long me) {
        JsonObject record = body == null ? new JsonObject() : body;
        Map<String, Class<?>> fields = fields(kind);
        for (Map.Entry<String, String> v : vars.entrySet()) {
            if (fields.containsKey(v.getKey()) && blank(record.get(v.getKey()))) {
                record.add(v.getKey(), coerce(fields.get(v.getKey()), v.getValue()));
            }
        }
        if (fields.containsKey("id") && blank(record.get("id"))) {
            record.addProperty("id", nextId++);
        }
        if (me != null && fields.containsKey("uid") && blank(record.get("uid"))) {
            record.addProperty("uid", me);
        }
        for (String time : new String[]{"time", "timeCreate", "createTime"}) {
            if (fields.containsKey(time) && blank(record.get(time))) {
                record.addProperty(time, System.currentTimeMillis());
            }
        }
        table(kind).add(record);
        return record;
    }

    /**
     * The records whose fields equal the path and query values that name them; a path value named
     * id, uid or *Id that is no field matches the id. With mine, only the caller's own.
     */
    private List<JsonObject> find(Class<?> kind, Map<String, String> vars, Map<String, List<String>> query, Long me, boolean mine) {
        Map<String, Class<?>> fields = fields(kind);
        Map<String, List<String>> filter = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> q : query.entrySet()) {
            if (fields.containsKey(q.getKey()) && !q.getKey().matches("size|page|pageable|pageabe|pagable")) {
                filter.put(q.getKey(), q.getValue());
            }
        }
        for (Map.Entry<String, String> v : vars.entrySet()) {
            String name = fields.containsKey(v.getKey()) ? v.getKey()
                    : fields.containsKey("id") && !filter.containsKey("id") && v.getKey().matches("id|uid|.*Id") ? "id" : null;
            if (name != null) {
                filter.put(name, Collections.singletonList(v.getValue()));
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject record : table(kind)) {
            boolean ok = !mine || (me != null && String.valueOf(me).equals(str(record, isUser(kind) ? "id" : "uid")));
            for (Map.Entry<String, List<String>> f : filter.entrySet()) {
                ok = ok && f.getValue().contains(str(record, f.getKey()));
            }
            if (ok) {
                hits.add(record);
            }
        }
        return hits;
    }

    private void merge(JsonObject record, JsonObject body, Class<?> kind) {
        if (body == null) {
            return;
        }
        Map<String, Class<?>> fields = fields(kind);
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            JsonElement value = e.getValue();
            if (fields.containsKey(e.getKey()) && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                value = coerce(fields.get(e.getKey()), value.getAsString());
            }
            record.add(e.getKey(), value);
        }
    }

    /** The answer in the shape of the return type. */
    private Reply shape(Type type, List<JsonObject> hits, Map<String, List<String>> query, Long me) {
        Class<?> ret = raw(type);
        List<JsonObject> newest = new ArrayList<>(hits);
        Collections.reverse(newest);
        int size = Math.max(1, number(query, "size", 20));
        if (ret == void.class || ret == Void.class) {
            return empty(200);
        } else if (ret == Boolean.class || ret == boolean.class) {
            return text(String.valueOf(!hits.isEmpty()));
        } else if (ret == Integer.class || ret == Long.class) {
            return text(String.valueOf(hits.size()));
        } else if (ret == List.class) {
            return json(items(arg(type, 0), hits, me));
        } else if (ret.getSimpleName().equals("CursorPage")) {
            int from = Math.min(newest.size(), number(query, "pageable", number(query, "pageabe", number(query, "pagable", 0))));
            int to = Math.min(newest.size(), from + size);
            JsonObject page = new JsonObject();
            page.add("content", items(arg(type, 0), newest.subList(from, to), me));
            page.addProperty("size", to - from);
            page.addProperty("nextPageable", to < newest.size() ? String.valueOf(to) : null);
            page.addProperty("isLast", to >= newest.size());
            return json(page);
        } else if (ret.getSimpleName().equals("PageData")) {
            int page = number(query, "page", 0);
            int from = Math.min(newest.size(), page * size);
            JsonObject data = new JsonObject();
            data.addProperty("page", page);
            data.addProperty("totalPages", (newest.size() + size - 1) / size);
            data.add("data", items(arg(type, 0), newest.subList(from, Math.min(newest.size(), from + size)), me));
            return json(data);
        } else if (hits.isEmpty() || ret == String.class) {
            return empty(404);
        }
        return json(item(type, hits.get(0), me));
    }

    private JsonArray items(Type type, List<JsonObject> records, Long me) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(item(type, record, me));
        }
        return array;
    }

    /** A record, or for DataFeed<K,V> {k: record, v: the user or record it names}. */
    private JsonElement item(Type type, JsonObject record, Long me) {
        if (!raw(type).getSimpleName().equals("DataFeed")) {
            return record;
        }
        JsonObject feed = new JsonObject();
        feed.add("k", record);
        Class<?> k = raw(arg(type, 0)), v = raw(arg(type, 1));
        JsonElement linked = JsonNull.INSTANCE;
        if (v == List.class) {
            linked = new JsonArray();
        } else if (isUser(v)) {
            for (String ref : new String[]{"uid", "targetUid", "agentUid", "userId"}) {
                if (linked.isJsonNull() && !blank(record.get(ref))) {
                    linked = first(find(v, Collections.singletonMap("id", str(record, ref)), Collections.emptyMap(), me, false));
                }
            }
        } else {
            for (JsonObject other : table(v)) {
                boolean links = (!blank(record.get("id")) && str(record, "id").equals(str(other, lower(k) + "Id")))
                        || (!blank(other.get("id")) && str(other, "id").equals(str(record, lower(v) + "Id")));
                if (links && (linked.isJsonNull() || (me != null && String.valueOf(me).equals(str(other, "uid"))))) {
                    linked = other;
                }
            }
        }
        feed.add("v", linked);
        return feed;
    }

    // ------------------------------------------------------------------ logins and tokens

    private Reply deviceLogin(JsonObject device) {
        String did = str(device, "deviceUuid");
        if (did == null || did.isEmpty()) {
            return empty(400);
        }
        Map<String, String> same = Collections.singletonMap("deviceUuid", did);
        List<JsonObject> known = find(Device(), same, Collections.emptyMap(), null, false);
        long uid = known.isEmpty() ? guest(did, str(device, "deviceName")) : known.get(0).get("uid").getAsLong();
        merge(find(Device(), same, Collections.emptyMap(), null, false).get(0), device, Device());
        return tokenFeed(uid, did, bindTypes(uid).isEmpty() ? 0 : 1);
    }

    /** A new guest user for the device (the device is kept with it). */
    private long guest(String did, String nickname) {
        JsonObject user = new JsonObject();
        if (nickname != null) {
            user.addProperty("nickname", nickname);
        }
        long uid = insert(User(), user, Collections.emptyMap(), null).get("id").getAsLong();
        if (did != null) {
            linkDevice(did, uid);
        }
        return uid;
    }

    private void linkDevice(String did, long uid) {
        List<JsonObject> known = find(Device(), Collections.singletonMap("deviceUuid", did), Collections.emptyMap(), null, false);
        JsonObject device = known.isEmpty() ? new JsonObject() : known.get(0);
        device.addProperty("deviceUuid", did);
        device.addProperty("uid", uid);
        if (known.isEmpty()) {
            table(Device()).add(device);
        }
    }

    /** Login with the SMS code issued for the phone, or with the password set for it. */
    private Reply phoneLogin(String phone, String code, String password, String did, Long me) {
        boolean codeOk = phone != null && code != null && !code.isEmpty() && code.equals(smsCodes.get(phone));
        boolean passwordOk = phone != null && password != null && !password.isEmpty() && password.equals(passwords.get(phone));
        if (!codeOk && !passwordOk) {
            return empty(401);
        }
        if (codeOk) {
            smsCodes.remove(phone);
            if (password != null && !password.isEmpty()) {
                passwords.put(phone, password);
            }
        }
        JsonObject binder = new JsonObject();
        binder.addProperty("type", 0);
        binder.addProperty("clientId", phone);
        return bind(phone, binder, did, me);
    }

    /** Binds the account (type + unionId, or the code) to the user it names, the caller, or a new user. */
    private Reply bind(String code, JsonObject binder, String did, Long me) {
        if (binder == null) {
            return empty(400);
        }
        binder.remove("password");
        if (blank(binder.get("unionId"))) {
            binder.addProperty("unionId", code);
        }
        Map<String, String> same = new HashMap<>();
        same.put("type", str(binder, "type"));
        same.put("unionId", str(binder, "unionId"));
        JsonElement known = first(find(AccountBinder(), same, Collections.emptyMap(), null, false));
        long uid = !known.isJsonNull() ? known.getAsJsonObject().get("uid").getAsLong() : me != null ? me : guest(null, str(binder, "nickname"));
        if (known.isJsonNull()) {
            binder.addProperty("uid", uid);
            if (did != null) {
                binder.addProperty("deviceId", did);
            }
            insert(AccountBinder(), binder, Collections.emptyMap(), uid);
        }
        if (did != null) {
            linkDevice(did, uid);
        }
        return tokenFeed(uid, did, 1);
    }

    private List<Integer> bindTypes(long uid) {
        List<Integer> types = new ArrayList<>();
        for (JsonObject binder : find(AccountBinder(), Collections.singletonMap("uid", String.valueOf(uid)), Collections.emptyMap(), null, false)) {
            if (!types.contains(binder.get("type").getAsInt())) {
                types.add(binder.get("type").getAsInt());
            }
        }
        return types;
    }

    /** TokenFeed {liveToken, token}; the token is header.payload.signature, payload in plain Base64. */
    private Reply tokenFeed(long uid, String did, int state) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject live = new JsonObject();
        live.addProperty("did", did);
        live.addProperty("uid", uid);
        JsonArray types = new JsonArray();
        for (Integer t : bindTypes(uid)) {
            types.add(t);
        }
        live.add("bindTypes", types);
        live.addProperty("iss", base);
        live.addProperty("state", state);
        live.addProperty("iat", now);
        live.addProperty("exp", now + 30L * 24 * 3600);
        Base64.Encoder b64 = Base64.getEncoder().withoutPadding();
        String token = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(live.toString().getBytes(StandardCharsets.UTF_8)) + "." + hex(16);
        tokens.put(token, uid);
        tokenDevices.put(token, did);
        JsonObject feed = new JsonObject();
        feed.add("liveToken", live);
        feed.addProperty("token", token);
        return json(feed);
    }

    // ------------------------------------------------------------------ app, uploads, charge

    /** The app record of that mark, else the caller's own version, so no upgrade is offered. */
    private Reply liveApp(Class<?> kind, Map<String, String> vars, Long me) {
        JsonElement known = first(find(kind, Collections.singletonMap("mark", vars.get("mark")), Collections.emptyMap(), null, false));
        if (!known.isJsonNull()) {
            return json(known);
        }
        JsonObject app = new JsonObject();
        app.addProperty("mark", vars.get("mark"));
        String code = vars.get("appCode");
        for (JsonObject device : find(Device(), Collections.singletonMap("uid", String.valueOf(me)), Collections.emptyMap(), null, false)) {
            code = orElse(code, str(device, "appCode"));
        }
        app.add("code", coerce(int.class, orElse(code, "0")));
        return json(app);
    }

    private String uploadToken(String key) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "media:" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String token = "local:" + hex(10) + ":" + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        uploadTokens.add(token);
        return token;
    }

    /** Qiniu form upload: multipart fields token, key and file; the file is then served at /key. */
    private Reply upload(String contentType, byte[] in) throws IOException {
        Map<String, byte[]> parts = multipart(contentType, in);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        if (token == null || !uploadTokens.contains(token) || !parts.containsKey("file")) {
            return new Reply(401, "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8), "application/json");
        }
        byte[] data = parts.get("file");
        String hash = md5(data);
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        if (!safe(key)) {
            return empty(400);
        }
        Files.write(files.resolve(key), data);
        JsonObject done = new JsonObject();
        done.addProperty("key", key);
        done.addProperty("hash", hash);
        return json(done);
    }

    /**
     * Qiniu resumable upload, used above the app's put threshold: mkblk and bput gather one block's
     * chunks under a new ctx (answering its crc32), mkfile joins the blocks its body lists and stores
     * the file at /key like a form upload.
     */
    private Reply resumable(String auth, String[] segs, byte[] in) throws IOException {
        if (auth == null || !uploadTokens.contains(auth.replaceFirst("^UpToken ", ""))) {
            return new Reply(401, "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8), "application/json");
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if ("mkfile".equals(segs[0])) {
            String key = null;
            for (int i = 2; i + 1 < segs.length; i += 2) {
                key = "key".equals(segs[i]) ? new String(Base64.getUrlDecoder().decode(segs[i + 1]), StandardCharsets.UTF_8) : key;
            }
            for (String ctx : new String(in, StandardCharsets.UTF_8).split(",")) {
                byte[] block = blocks.remove(ctx);
                if (block == null) {
                    return empty(400);
                }
                data.write(block);
            }
            key = key != null ? key : md5(data.toByteArray());
            if (!safe(key)) {
                return empty(400);
            }
            Files.write(files.resolve(key), data.toByteArray());
            JsonObject done = new JsonObject();
            done.addProperty("key", key);
            done.addProperty("hash", md5(data.toByteArray()));
            return json(done);
        }
        if ("bput".equals(segs[0])) {
            byte[] before = blocks.remove(segs[1]);
            if (before == null) {
                return empty(400);
            }
            data.write(before);
        }
        data.write(in);
        String ctx = hex(12);
        blocks.put(ctx, data.toByteArray());
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(in);
        JsonObject chunk = new JsonObject();
        chunk.addProperty("ctx", ctx);
        chunk.addProperty("checksum", md5(in));
        chunk.addProperty("crc32", crc.getValue());
        chunk.addProperty("offset", data.size());
        chunk.addProperty("host", base);
        return json(chunk);
    }

    /** A WeChat charge order: kept unpaid (state 0); the answer is the prepay text made from it. */
    private Reply chargeOrder(Class<?> kind, JsonObject body, Long me) {
        if (me == null || body == null) {
            return empty(401);
        }
        body.addProperty("state", 0);
        body.remove("timePaid");
        body.addProperty("timeOrder", System.currentTimeMillis());
        JsonObject order = insert(kind, body, Collections.emptyMap(), me);
        JsonObject pay = new JsonObject();
        pay.addProperty("appid", "");
        pay.addProperty("partnerid", "");
        pay.addProperty("prepayid", str(order, "id"));
        pay.addProperty("package", "Sign=WXPay");
        pay.addProperty("noncestr", hex(16));
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.addProperty("sign", "");
        pay.addProperty("out_trade_no", str(order, "id"));
        return text(pay.toString());
    }

    // ------------------------------------------------------------------ helpers

    private Class<?> User() {
        return named("com.tellatia.entity.user.User");
    }

    private Class<?> Device() {
        return named("com.tellatia.entity.user.Device");
    }

    private Class<?> AccountBinder() {
        return named("com.tellatia.entity.user.AccountBinder");
    }

    private Class<?> named(String name) {
        try {
            return Class.forName(name, false, LocalServer.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isUser(Class<?> kind) {
        return kind != null && kind.getName().equals("com.tellatia.entity.user.User");
    }

    private List<JsonObject> table(Class<?> kind) {
        return tables.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private Map<String, Class<?>> fields(Class<?> kind) {
        return fieldCache.computeIfAbsent(kind, k -> {
            Map<String, Class<?>> fields = new HashMap<>();
            for (Class<?> c = k; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        fields.putIfAbsent(f.getName(), f.getType());
                    }
                }
            }
            if (k.getName().equals("com.tellatia.entity.user.Device")) {
                fields.putIfAbsent("uid", long.class);
            }
            return fields;
        });
    }

    /** The entity class of a type: an app class that is no wrapper, scalar or collection. */
    private static Class<?> entity(Type type) {
        Class<?> c = type == null ? null : raw(type);
        return c == null || c.isPrimitive() || c.getName().startsWith("java.") || c.getSimpleName().matches("CursorPage|PageData|DataFeed|TokenFeed")
                ? null : c;
    }

    /** The record type inside List, CursorPage, PageData, and the K of DataFeed. */
    private static Type element(Type type) {
        Class<?> c = raw(type);
        return c != null && (c == List.class || c.getSimpleName().matches("CursorPage|PageData|DataFeed")) ? element(arg(type, 0)) : type;
    }

    private static Class<?> raw(Type type) {
        return type instanceof Class ? (Class<?>) type : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : null;
    }

    private static Type arg(Type type, int i) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[i] : Object.class;
    }

    private static JsonElement coerce(Class<?> type, String value) {
        try {
            if (type.isPrimitive() && type != boolean.class || Number.class.isAssignableFrom(type)) {
                return new JsonPrimitive(new BigDecimal(value));
            } else if (type == boolean.class || type == Boolean.class) {
                return new JsonPrimitive(Boolean.parseBoolean(value));
            } else if (type != String.class && (value.startsWith("{") || value.startsWith("["))) {
                return JsonParser.parseString(value);
            }
        } catch (RuntimeException e) {
            // kept as text
        }
        return new JsonPrimitive(value);
    }

    private static boolean blank(JsonElement e) {
        return e == null || e.isJsonNull() || (e.isJsonPrimitive() && (e.getAsJsonPrimitive().isNumber()
                ? e.getAsBigDecimal().signum() == 0 : e.getAsString().isEmpty()));
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String orElse(String a, String b) {
        return a != null && !a.isEmpty() ? a : b;
    }

    private static JsonElement first(List<JsonObject> records) {
        return records.isEmpty() ? JsonNull.INSTANCE : records.get(0);
    }

    private static String lower(Class<?> c) {
        return Character.toLowerCase(c.getSimpleName().charAt(0)) + c.getSimpleName().substring(1);
    }

    private static int common(String[] a, String[] b) {
        int n = 0;
        while (n < a.length && n < b.length && !a[n].startsWith("{") && a[n].equals(b[n])) {
            n++;
        }
        return n;
    }

    private static int literals(String[] segs) {
        return common(segs, segs);
    }

    private static int number(Map<String, List<String>> query, String name, int otherwise) {
        try {
            return Integer.parseInt(query.get(name).get(0));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static boolean safe(String name) {
        return name.matches("[A-Za-z0-9._-]+") && !name.startsWith(".");
    }

    private static String[] split(String path) {
        List<String> segs = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                segs.add(decode(s));
            }
        }
        return segs.toArray(new String[0]);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.computeIfAbsent(decode(pair.substring(0, eq)), k -> new ArrayList<>()).add(decode(pair.substring(eq + 1)));
                }
            }
        }
        return query;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] in) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(in, boundary, 0);
        while (at >= 0) {
            int head = at + boundary.length + 2;
            int next = indexOf(in, boundary, head);
            int split = indexOf(in, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            if (next < 0 || split < 0 || split > next) {
                break;
            }
            String headers = new String(in, head, split - head, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                byte[] value = new byte[Math.max(0, next - 2 - (split + 4))];
                System.arraycopy(in, split + 4, value, 0, value.length);
                parts.put(name, value);
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                s.append(String.format("%02x", x));
            }
            return s.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply json(JsonElement e) {
        return new Reply(200, e.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static Reply text(String s) {
        return new Reply(200, s.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    private static Reply empty(int status) {
        return new Reply(status, new byte[0], null);
    }
}
