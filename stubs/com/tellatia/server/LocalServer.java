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
 * The operator's records (platforms, games, rates, wares, the task centre, client config, the app's
 * version...) come from a data file, operator.json beside this class or the file the setting
 * {@link #DATA} names, with the operator's account: a phone that logs in by SMS, holding admin roles.
 * Real logic only where the jobs need it: device (guest) login, token refresh and logout, SMS codes
 * (issued, printed to the log, and only that code accepted), phone and password login, account
 * binding, client config and app version (the caller's own), upload keys for its own upload path
 * (POST / stores the file, or mkblk/bput/mkfile for large ones; GET /key serves it back), and WeChat
 * charge orders, which stay unpaid; the caller's own balances, exchanged at a listed rate and spent on wares (UserWare orders); the caller's match item and its photos, likes and passes with
 * the cards left to swipe; rooms entered only once created, with their owner as actor; follows
 * (a follow once per pair; whom a user follows, their fans, mutual friends, the caller's links and counts on a profile); roles granted, appointed
 * and removed by an admin only, an ambassador appointing ambassadors (also kept in the user's roles, which the user's own update can't set); role holders
 * (their UserRole records, which removing a role deletes; the closest holder for a region code); a tutor group for each region, with its QR; coins credited by an
 * admin (the credited user's bill of its type) or paid out to it, and the caller's bills by type or coin; a bid taking its deposit once; withdrawals of the caller's 豆宝,
 * handled by an admin; a game-result screenshot read as a win for its ticket, paying the game's reward rules it meets once, and
 * a game account's screenshot verifying it, and a subscription screenshot taking the idol's 粉豆 and paying the fan once (a plain
 * stand-in for the server's image recognition); idol records with their 粉豆; a game enrolment spending a ticket;
 * the caller's invite code made and disabled, and the users who took it; a tribe
 * with the caller's membership (joined, guarded); new posts waiting for review, their likes counted once a user;
 * ware groups with the wares saved into them; a shop worker's tasks pulled from paid orders, with the worker's counters; an invite code used (a
 * merchant code signs the caller up for its maker's merchant tasks, with draw codes); an effort
 * dispatched by type (a share's reward) kept as the caller's record, finishing the caller's task of it (so does a batch follow, effort 11); a finished task's reward
 * paid once; posts within 10 km of a spot; the caller's guilds (owned or joined), leaving one refused to a non-member; recommended users by role; a user with its idol record and live platforms; an idol record answered with its verified platform and live link, changed by its owner (not its state
 * or level) or by an admin or the idol manager (29); whether another account holds a phone. Lists asked
 * for as the caller's own (paths with my, cursorMe, listByUser...) hold the caller's records only;
 * each record keeps its poster as uid, the user a feed names.
 * <p>
 * {@link #start()} starts it once and sets the system property {@link #SETTING} that ServiceManager
 * reads; {@link #main} runs it alone.
 */
public class LocalServer implements HttpHandler {

    public static final String SETTING = "tellatia.server.url";

    /** The setting that names another data file of the operator's records (else operator.json beside this class). */
    public static final String DATA = "tellatia.server.data";

    /** The roles that open the back office (the drawer's admin row): only they grant roles and credit balances. */
    private static final Set<Integer> ADMIN = new HashSet<>(java.util.Arrays.asList(2, 16, 20, 22, 27, 28, 30, 31, 32, 34, 36));

    private static final String SERVICES = "com/zennora/live/service";

    private static LocalServer running;

    /** Paths that ask for the caller's own records (my, cursorMe, listByUser..., balances, orders, bills, tasks, platforms, games, subscriptions). */
    private static final String MINE = ".*/(my|cursorMy|cursorMe|cursorByMe|listMy\\w*|cursorByUser\\w*|listByUser|byUid)(/.*)?"
            + "|.*/medium/medium/user/all|.*/medium/userWare/list/[^/]+|.*/medium/userbill/(types|type/[^/]+|mediumType/[^/]+|get/[^/]+)|.*/medium/order/list/[^/]+"
            + "|.*/job/task/page/[^/]+|.*/user/userPlatform/(get/[^/]+|list)|.*/user/game/\\{gameId}|.*/interactive/(agentFans|platformUserFans)/get/.*";

    private final HttpServer http;
    private final String host;
    private final String base;
    private final Path files;
    private final String data;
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

    /** Starts the stand-in once (anew when the DATA setting names another file), points the app at it (system property SETTING) and returns its URL. */
    public static synchronized String start() throws IOException {
        if (running == null || !java.util.Objects.equals(running.data, System.getProperty(DATA))) {
            if (running != null) {
                running.http.stop(0);
            }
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
        host = "127.0.0.1:" + http.getAddress().getPort();
        base = "http://" + host;
        data = System.getProperty(DATA);
        load(data == null ? LocalServer.class.getResourceAsStream("operator.json") : Files.newInputStream(Paths.get(data)));
        http.start();
    }

    /**
     * The operator's records of the data file, kept as if posted (each list under its entity's class name), and the
     * operator's account: a user holding the listed roles, bound to the phone, which logs in by SMS.
     */
    private void load(InputStream in) throws IOException {
        JsonObject operator; // {server} in a value: this server's address
        try (InputStream file = in) {
            operator = JsonParser.parseString(new String(readAll(file), StandardCharsets.UTF_8).replace("{server}", base)).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> kind : operator.getAsJsonObject("records").entrySet()) {
            for (JsonElement record : kind.getValue().getAsJsonArray()) {
                JsonObject kept = insert(named(kind.getKey()), record.getAsJsonObject(), Collections.emptyMap(), null);
                nextId = kept.has("id") && kept.get("id").getAsJsonPrimitive().isNumber() ? Math.max(nextId, kept.get("id").getAsLong() + 1) : nextId;
            }
        }
        JsonObject account = operator.getAsJsonObject("operator");
        JsonObject user = new JsonObject();
        user.add("nickname", account.get("nickname"));
        long uid = insert(User(), user, Collections.emptyMap(), null).get("id").getAsLong();
        for (JsonElement role : account.getAsJsonArray("roles")) { // a role, or a role record with its level
            JsonObject held = role.isJsonObject() ? role.getAsJsonObject() : JsonParser.parseString("{\"role\":" + role + "}").getAsJsonObject();
            held.addProperty("uid", uid);
            grant(held, uid);
        }
        JsonObject binder = new JsonObject();
        binder.addProperty("type", 0);
        binder.add("clientId", account.get("phone"));
        binder.add("unionId", account.get("phone"));
        binder.addProperty("uid", uid);
        insert(AccountBinder(), binder, Collections.emptyMap(), uid);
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
        URL image = segs.length == 1 && safe(segs[0]) && segs[0].endsWith(".png") ? LocalServer.class.getResource(segs[0]) : null;
        if ("GET".equals(verb) && image != null) { // the data file's images, shipped beside it
            try (InputStream shipped = image.openStream()) {
                return new Reply(200, readAll(shipped), "image/png");
            }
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
                // the app sends the phone as unionId (clientId is the app's "22")
                return phoneLogin(str(body, "unionId"), null, str(body, "password"), orElse(str(body, "deviceId"), did), me);
            case "GET /api/v1/token/phoneAndCode/login/{phone}/{code}":
                return phoneLogin(vars.get("phone"), vars.get("code"), null, did, me);
            case "PUT /api/v1/token/phone/{phone}/{code}":
                return phoneLogin(vars.get("phone"), vars.get("code"), str(body, "password"), orElse(str(body, "deviceId"), did), me);
            case "GET /api/v1/token/refresh":
                return me == null ? empty(401) : tokenFeed(me, did, bindTypes(me).size() == 0 ? 0 : 1);
            case "GET /api/v1/token/logout":
                return tokenFeed(guest(did, null), did, 2);
            case "POST /api/v1/token/bind/{code}/":
                if ("0".equals(str(body, "type"))) { // a phone: the code is the SMS code issued for it
                    return phoneLogin(str(body, "unionId"), vars.get("code"), str(body, "password"), orElse(str(body, "deviceId"), did), me);
                }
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
            case "GET /api/v1/medium/userbill/admin/{targetId}/{medium}/{mediumType}":
            case "GET /devote/{medium}/{mediumType}":
                if (!holds(me, ADMIN)) {
                    return empty(403);
                }
                return credit(r.kind, vars, me);
            case "GET /api/v1/medium/userbill/celeb/{medium}": // a net-red agent's income entry: the caller's own bill
                JsonObject income = new JsonObject();
                income.addProperty("type", 29); // UserBill.TYPE_CELEB, in the net-red coin (MediumType.TYPE_CELEB) the income list asks for
                income.addProperty("mediumType", 11);
                income.addProperty("annotation", "牛仔收入");
                return json(insert(r.kind, income, vars, me));
            case "POST /api/v1/discern/":
                return discern(r.kind, body, vars, me);
            case "POST /api/v1/interactive/agentFans/":
            case "POST /api/v1/interactive/platformUserFans/":
                return subscribe(r.kind, body, me);
            case "GET /api/v1/interactive/inviteCode/create/{type}":
            case "GET /api/v1/interactive/inviteCode/disable":
                return inviteCode(r.kind, vars.get("type"), me);
            case "POST /api/v1/blog/":
                if (body != null && blank(body.get("state"))) {
                    body.addProperty("state", 0); // a new post waits for review
                }
                break;
            case "POST /api/v1/action/praise/":
                if (body != null) {
                    body.addProperty("uid", me); // the liker is the caller
                }
                break;
            case "DELETE /api/v1/action/praise/{targetId}/{targetType}":
                vars.put("uid", String.valueOf(me)); // the caller's own like
                break;
            case "GET /api/v1/medium/userbill/types":
                if (query.containsKey("types")) {
                    query.put("type", query.remove("types"));
                }
                break;
            case "GET /api/v1/interval/roleUser/cursor":
                return roleUsers(r, query, me);
            case "GET /api/v1/user/cursorByCode":
                List<JsonObject> invited = new ArrayList<>();
                for (String uid : invitees(me)) {
                    invited.addAll(user(uid));
                }
                return shape(r.ret, invited, query, me);
            case "GET /api/v1/tribe/tribe/getFeed/{id}":
            case "PUT /api/v1/tribe/tribeMember/guard/{tribeId}":
                return tribeFeed(orElse(vars.get("id"), vars.get("tribeId")), "PUT".equals(verb), me);
            case "GET /api/v1/internal/userEffort/dispatchByType/{effortType}":
                // the caller did an effort of that type (a share...): kept as the caller's record
                JsonObject effort = new JsonObject();
                effort.addProperty("uid", me);
                effort.addProperty("effortType", Integer.parseInt(vars.get("effortType")));
                table(r.kind).add(effort);
                taskDone(vars.get("effortType"), me);
                return json(effort);
            case "GET /api/v1/user/{userId}":
                return profile(r, vars, me);
            case "GET /api/v1/user/": // the caller, with its idol record and platforms, its invitees and students counted
                return me == null ? empty(401) : json(counted(withAgent(user(String.valueOf(me)).get(0))));
            case "GET /api/v1/user/social/byUser/{uid}/{type}":
            case "GET /api/v1/user/social/byTarget/{uid}/{type}":
                return socials(r, vars, query, me);
            case "POST /api/v1/user/social": // a follow counts once per pair: the caller's link to the target, where there is one
                JsonElement linked = first(links("uid", String.valueOf(me), "targetId", str(body, "targetId"), "type", str(body, "type")));
                if (!linked.isJsonNull()) {
                    return json(linked);
                }
                break;
            case "DELETE /api/v1/user/social/{targetId}/{type}":
                vars.put("uid", String.valueOf(me)); // only the caller's own link
                break;
            case "GET /api/v1/user/social/{type}": // the caller follows each of uids at once
                for (String uid : query.getOrDefault("uids", Collections.emptyList())) {
                    if (!links("uid", String.valueOf(me), "targetId", uid, "type", vars.get("type")).isEmpty()) {
                        continue; // once per pair
                    }
                    JsonObject link = new JsonObject();
                    link.addProperty("targetId", Long.parseLong(uid));
                    link.addProperty("type", Integer.parseInt(vars.get("type")));
                    insert(r.kind, link, Collections.emptyMap(), me);
                }
                taskDone("11", me); // 一键关注 finishes the caller's task of that effort, as a dispatched one does
                return shape(r.ret, links("uid", String.valueOf(me), "type", vars.get("type")), query, me);
            case "DELETE /api/v1/org/member/{uid}/{orgId}/{type}": // the member's record of that guild; none: refused
                vars.put("userId", vars.remove("uid"));
                vars.put("orgType", vars.remove("type"));
                if (find(r.kind, vars, query, me, false).isEmpty()) {
                    return empty(403);
                }
                break;
            case "GET /api/v1/room/orgRole/listOrg": // my guilds: those the caller owns or is a member of
                Set<String> joined = new HashSet<>();
                for (JsonObject member : find(named("com.tellatia.entity.org.OrgMember"), Collections.singletonMap("userId", String.valueOf(me)), query, me, false)) {
                    joined.add(str(member, "orgId"));
                }
                List<JsonObject> guilds = new ArrayList<>(table(r.kind));
                guilds.removeIf(org -> !String.valueOf(me).equals(str(org, "uid")) && !joined.contains(str(org, "id")));
                return shape(r.ret, guilds, query, me);
            case "GET /api/v1/blog/cursor/{x}/{y}/": // the posts within 10 km of the spot (x the latitude, y the longitude); one with no spot is near none
                double lat = Double.parseDouble(vars.remove("x")), lng = Double.parseDouble(vars.remove("y"));
                List<JsonObject> near = find(r.kind, vars, query, me, false);
                near.removeIf(post -> blank(post.get("x")) || blank(post.get("y")) || Math.hypot(post.get("x").getAsDouble() - lat,
                        (post.get("y").getAsDouble() - lng) * Math.cos(Math.toRadians(lat))) * 111.2 > 10);
                return shape(r.ret, near, query, me);
            case "GET /api/v1/user/social/friend":
                return friends(r, query, me);
            case "GET /api/v1/system/platform/{type}": // the app asks with its client (0): the platforms of every type
                vars.remove("type");
                break;
            case "GET /api/v1/user/cursorByLocation/{location}":
                vars.put("locationCode", vars.remove("location")); // the users of that region
                break;
            case "GET /api/v1/room/tutor":
                return tutorRoom(r.kind, query.containsKey("locationCode") ? query.get("locationCode").get(0) : null, me);
            case "GET /api/v1/role/get/byMinLevel/{role}/{level}":
                return regionHolder(vars.get("role"), Long.parseLong(vars.get("level")));
            case "GET /api/v1/role/find/byEndue/{role}":
                return roleHolders(r, vars.get("role"), query, me);
            case "GET /api/v1/role/find/roles": // the holders of the (first) role asked for
                return roleHolders(r, query.get("roles").get(0), query, me);
            case "POST /api/v1/role/":
            case "POST /api/v1/role/appoint": // appointing: also an ambassador (7) by the ambassadors whom the chat's appoint button serves
                if (body == null || !holds(me, ADMIN) && !(r.path.endsWith("appoint") && holds(me, Collections.singleton(7)) && "7".equals(str(body, "role")))) {
                    return empty(403);
                }
                return json(grant(body, me));
            case "DELETE /api/v1/role/{uid}/{role}":
                if (!holds(me, ADMIN)) {
                    return empty(403);
                }
                revoke(vars.get("uid"), vars.get("role"));
                return empty(200);
            case "PUT /api/v1/role/agent/{uid}": // the owner changes its record's fields; its state and level, and another's record: an admin or the idol manager (29)
                if (!holds(me, ADMIN) && !holds(me, Collections.singleton(29))
                        && (!String.valueOf(me).equals(vars.get("uid")) || body != null && (body.has("state") || body.has("level")))) {
                    return empty(403);
                }
                break;
            case "PUT /api/v1/user/": // a user's roles, idol record and platforms change only through their own routes
                if (body != null) {
                    body.remove("roles");
                    body.remove("userAgent");
                    body.remove("userPlatforms");
                }
                if (me != null && body != null && body.has("inviteCode") && !user(str(body, "inviteCode")).isEmpty()) {
                    // the inviter named (its id) is the caller's tutor: the caller's one type-3 link, to it
                    table(named("com.tellatia.entity.user.UserSocial")).removeAll(links("uid", String.valueOf(me), "type", "3"));
                    JsonObject tutor = new JsonObject();
                    tutor.addProperty("targetId", Long.parseLong(str(body, "inviteCode")));
                    tutor.addProperty("type", 3);
                    insert(named("com.tellatia.entity.user.UserSocial"), tutor, Collections.emptyMap(), me);
                }
                break;
            case "GET /api/v1/medium/userWare/mediumRate/{medium}/{mediumType}/{fromMediumType}":
                return changeMedium(r.kind, vars, me);
            case "POST /api/v1/medium/userWare/order/costMedium/{wareId}":
                return costMedium(vars.get("wareId"), body, me);
            case "POST /api/v1/medium/draw":
                return draw(r.kind, body, me);
            case "PUT /api/v1/medium/draw/{id}":
                return handleDraw(r.kind, vars, str(body, "state"), me);
            case "GET /api/v1/matchItem/get":
            case "GET /api/v1/matchItem/start":
            case "PUT /api/v1/matchItem/media/add":
            case "GET /api/v1/matchItem/media/remove/{id}":
                return matchItem(r, vars.get("id"), body, me);
            case "GET /api/v1/userMatch/match/{targetUid}/{state}":
            case "GET /api/v1/userMatch/cursorByUser/{state}":
                return userMatch(r, vars, query, me);
            case "POST /api/v1/room/":
                return createRoom(r.kind, body, me);
            case "POST /api/v1/room/member/{roomId}":
                return enterRoom(r.kind, vars.get("roomId"), me);
            case "GET /api/v1/room/list":
                return rooms(r, query, me);
            case "GET /api/v1/tribe/weal/{tribeUid}":
                return weal(me);
            case "GET /api/v1/interactive/saleItem/list/{roomActivityId}":
            case "GET /api/v1/interactive/saleItem/list/{roomActivityId}/{state}":
                // a room activity's sale items name it in activityId
                vars.put("activityId", vars.remove("roomActivityId"));
                break;
            case "GET /api/v1/activity/userActivity/reward/{activityId}":
                return reward(r.kind, vars.get("activityId"), me);
            case "POST /api/v1/interactive/userSaleItem":
                return bid(r.kind, body, me);
            case "GET /api/v1/interactive/userSaleItem/cursor":
                vars.put("uid", String.valueOf(me)); // the caller's own auction records
                break;
            case "GET /api/v1/internal/recommend/{type}/{count}":
                return recommended(r, vars.get("type"), Integer.parseInt(vars.get("count")), me);
            case "GET /api/v1/verify/profile/check/{phone}":
                return text(String.valueOf(phoneHeld(vars.get("phone"), me)));
            case "POST /api/v1/activity/ticket/accept":
                return acceptTicket(r.kind, body, me);
            case "GET /api/v1/job/task/pullOne":
                return pullTask(r.kind, me);
            case "PUT /api/v1/job/task/{id}":
                Reply task = generic(r, vars, query, body, me);
                countWork(r.kind, me);
                return task;
            case "GET /api/v1/interactive/userInviteCode/get/{code}":
                return consumeCode(r.kind, vars.get("code"), me);
            case "GET /api/v1/merchant/userMerchantTask/cursor/{merchantTaskItemId}":
                // an item's sign-ups name it in taskItemId
                vars.put("taskItemId", vars.remove("merchantTaskItemId"));
                break;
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
        List<JsonObject> hits = r.kind == null ? new ArrayList<>() : find(r.kind, vars, query, me, single && vars.isEmpty() || r.path.matches(MINE));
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
        // the poster, also on records without a uid field or other user link (a feed's user, as the real server names it)
        if (me != null && blank(record.get("uid")) && (fields.containsKey("uid") || !(fields.containsKey("targetUid") || fields.containsKey("agentUid") || fields.containsKey("userId")))) {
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
            if (fields.containsKey(q.getKey()) && !q.getKey().matches("size|page|pageable")) {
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
            int from = Math.min(newest.size(), number(query, "pageable", 0));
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
        String shown = (raw(type).getSimpleName().equals("DataFeed") ? raw(arg(type, 0)) : raw(type)).getName();
        if (shown.equals("com.tellatia.entity.tribe.Tribe")) {
            record.addProperty("join", !member(str(record, "id"), me).isJsonNull());
        }
        if (shown.equals("com.tellatia.entity.timeline.TribeBlog")) {
            Map<String, String> on = Collections.singletonMap("targetId", str(record, "id"));
            record.addProperty("countPraise", find(named("com.tellatia.entity.action.Praise"), on, Collections.emptyMap(), null, false)
                    .stream().map(p -> str(p, "uid")).distinct().count()); // a user's like counts once
            record.addProperty("praise", !find(named("com.tellatia.entity.action.Praise"), on, Collections.emptyMap(), me, true).isEmpty());
        }
        if (shown.equals("com.tellatia.entity.medium.WareGroup")) {
            record = withWares(record);
        }
        if (shown.equals("com.tellatia.entity.user.UserAgent")) {
            record = agentShown(record);
        }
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
            linked = linked.isJsonObject() ? withAgent(linked.getAsJsonObject()) : linked; // with its idol record, as a user's answer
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

    // ------------------------------------------------------------------ follows

    /** The social links (UserSocial: uid links to targetId, type 0 = follows) with these field values. */
    private List<JsonObject> links(String... fieldValues) {
        Map<String, String> filter = new HashMap<>();
        for (int i = 0; i + 1 < fieldValues.length; i += 2) {
            filter.put(fieldValues[i], fieldValues[i + 1]);
        }
        return find(named("com.tellatia.entity.user.UserSocial"), filter, Collections.emptyMap(), null, false);
    }

    /** A user as the caller sees them: the caller's links to them (userSocials), their follow counts and their games (userGames). */
    private Reply profile(Route r, Map<String, String> vars, Long me) {
        JsonElement found = first(find(r.kind, vars, Collections.emptyMap(), me, false));
        if (!found.isJsonObject()) {
            return empty(404);
        }
        JsonObject user = withAgent(found.getAsJsonObject());
        String id = str(user, "id");
        JsonArray mine = new JsonArray();
        links("uid", String.valueOf(me), "targetId", id).forEach(mine::add);
        user.add("userSocials", mine);
        user.addProperty("countFollowing", links("uid", id, "type", "0").size());
        user.addProperty("countFollowed", links("targetId", id, "type", "0").size());
        JsonArray games = new JsonArray();
        find(named("com.tellatia.entity.user.UserGame"), Collections.singletonMap("uid", id), Collections.emptyMap(), null, false).forEach(games::add);
        user.add("userGames", games);
        return json(user);
    }

    /** byUser: the links uid made, each with the user it targets; byTarget: the links made to uid, each with who made it. */
    private Reply socials(Route r, Map<String, String> vars, Map<String, List<String>> query, Long me) {
        boolean byUser = r.path.contains("/byUser/");
        List<JsonObject> hits = links(byUser ? "uid" : "targetId", vars.get("uid"), "type", vars.get("type"));
        JsonObject page = JsonParser.parseString(new String(shape(r.ret, hits, query, me).body, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement feed : page.getAsJsonArray("content")) {
            String uid = str(feed.getAsJsonObject().getAsJsonObject("k"), byUser ? "targetId" : "uid");
            feed.getAsJsonObject().add("v", first(user(uid)));
        }
        return json(page);
    }

    /** The caller's friends: the users the caller follows who follow the caller back. */
    private Reply friends(Route r, Map<String, List<String>> query, Long me) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject link : links("uid", String.valueOf(me), "type", "0")) {
            if (!links("uid", str(link, "targetId"), "targetId", String.valueOf(me), "type", "0").isEmpty()) {
                users.addAll(user(str(link, "targetId")));
            }
        }
        return shape(r.ret, users, query, me);
    }

    private Class<?> UserRole() {
        return named("com.tellatia.entity.user.UserRole");
    }

    /** The user's roles (UserRole records), or a new empty list where it has none. */
    private static JsonArray roles(JsonObject user) {
        return user.has("roles") && user.get("roles").isJsonArray() ? user.getAsJsonArray("roles") : new JsonArray();
    }

    /** Whether the caller holds one of the roles (in its user record's roles). */
    private boolean holds(Long me, Set<Integer> roles) {
        for (JsonObject user : user(String.valueOf(me))) {
            for (JsonElement held : roles(user)) {
                if (roles.contains(held.getAsJsonObject().get("role").getAsInt())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A role given to the user it names: kept as its UserRole record and in the user's roles, in place of the one held before. */
    private JsonObject grant(JsonObject role, Long me) {
        revoke(str(role, "uid"), str(role, "role"));
        role.addProperty("time", System.currentTimeMillis());
        JsonObject held = insert(UserRole(), role, Collections.emptyMap(), me);
        for (JsonObject user : user(str(held, "uid"))) {
            JsonArray roles = roles(user);
            roles.add(held);
            user.add("roles", roles);
        }
        return held;
    }

    /** A role taken from the user: its UserRole records and its entry in the user's roles. */
    private void revoke(String uid, String role) {
        Map<String, String> same = new HashMap<>();
        same.put("uid", uid);
        same.put("role", role);
        table(UserRole()).removeAll(find(UserRole(), same, Collections.emptyMap(), null, false));
        for (JsonObject user : user(uid)) {
            JsonArray roles = roles(user);
            for (int i = roles.size() - 1; i >= 0; i--) {
                if (String.valueOf(role).equals(str(roles.get(i).getAsJsonObject(), "role"))) {
                    roles.remove(i);
                }
            }
        }
    }

    /** The tutor group of a region: one for each region code asked for, made when first asked for. */
    private Reply tutorRoom(Class<?> kind, String code, Long me) {
        for (JsonObject room : table(kind)) {
            if (String.valueOf(code).equals(str(room, "locationCode"))) {
                return json(room);
            }
        }
        JsonObject room = new JsonObject();
        if (code != null) {
            room.addProperty("id", code); // the group of a region goes by its code: its members are the region's users
        }
        room.addProperty("locationCode", String.valueOf(code));
        room.addProperty("name", "导师群");
        room.addProperty("codeUrl", base + "/group-qr.png"); // the group's QR, a served image
        return json(insert(kind, room, Collections.emptyMap(), me));
    }

    /**
     * The holder of the role whose region (the role's level: a district, city or province code) holds
     * the region code asked for, the closest region first; none: an empty body.
     */
    private Reply regionHolder(String role, long code) {
        JsonObject best = null;
        for (JsonObject held : find(UserRole(), Collections.singletonMap("role", role), Collections.emptyMap(), null, false)) {
            long level = held.has("level") && !held.get("level").isJsonNull() ? held.get("level").getAsLong() : 0L;
            if ((level == code || level == code / 100 * 100 || level == code / 10000 * 10000)
                    && (best == null || level > best.get("level").getAsLong())) {
                best = held;
            }
        }
        return best == null ? empty(200) : json(first(user(str(best, "uid"))));
    }

    private Reply roleHolders(Route r, String role, Map<String, List<String>> query, Long me) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject held : find(UserRole(), Collections.singletonMap("role", role), Collections.emptyMap(), null, false)) {
            users.addAll(user(str(held, "uid")));
        }
        return shape(r.ret, users, query, me);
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

    /** Binds the account (type + unionId, or the code) to the user it names, the caller (bound to none of its type), or a new user. */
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
        long uid = !known.isJsonNull() ? known.getAsJsonObject().get("uid").getAsLong()
                : me != null && !bindTypes(me).contains(binder.get("type").getAsInt()) ? me : guest(null, str(binder, "nickname"));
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

    /** TokenFeed {liveToken, token}; the token is header.payload.signature, payload in unpadded base64url as in a JWT. */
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
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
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

    // ------------------------------------------------------------------ matching and rooms

    /** The caller's match item: none until started or given a photo; photos added (with id) or removed. */
    private Reply matchItem(Route r, String mediaId, JsonObject media, Long me) {
        JsonElement known = first(find(r.kind, Collections.singletonMap("uid", String.valueOf(me)), Collections.emptyMap(), null, false));
        if (known.isJsonNull() && r.path.endsWith("/get")) {
            return empty(404);
        }
        JsonObject item = known.isJsonNull() ? insert(r.kind, new JsonObject(), Collections.emptyMap(), me) : known.getAsJsonObject();
        JsonArray medias = item.has("medias") ? item.getAsJsonArray("medias") : new JsonArray();
        item.add("medias", medias);
        if (media != null) {
            media.addProperty("id", String.valueOf(nextId++));
            media.addProperty("uid", me);
            media.addProperty("time", System.currentTimeMillis());
            medias.add(media);
        }
        for (int i = medias.size() - 1; mediaId != null && i >= 0; i--) {
            if (mediaId.equals(str(medias.get(i).getAsJsonObject(), "id"))) {
                medias.remove(i);
            }
        }
        return json(item);
    }

    /**
     * Like (2) or pass (1) on a user, kept as the caller's UserMatch with that user (both liked: 3,
     * matched); or the cards of the other users' match items with photos, whose UserMatch from the
     * caller has the state asked for (none counts as 0), as MatchTdo.
     */
    private Reply userMatch(Route r, Map<String, String> vars, Map<String, List<String>> query, Long me) {
        Class<?> kind = named("com.tellatia.entity.train.UserMatch");
        int state = Integer.parseInt(vars.get("state"));
        List<JsonObject> mine = find(kind, Collections.singletonMap("uid", String.valueOf(me)), Collections.emptyMap(), null, false);
        String target = vars.get("targetUid");
        if (target != null) {
            JsonObject record = null;
            for (JsonObject m : mine) {
                record = target.equals(str(m, "targetUid")) ? m : record;
            }
            record = record != null ? record : insert(kind, new JsonObject(), vars, me);
            record.addProperty("state", state);
            Map<String, String> back = new HashMap<>();
            back.put("uid", target);
            back.put("targetUid", String.valueOf(me));
            for (JsonObject other : find(kind, back, Collections.emptyMap(), null, false)) {
                if (state == 2 && other.get("state").getAsInt() >= 2) {
                    other.addProperty("state", 3);
                    record.addProperty("state", 3);
                }
            }
            return json(record);
        }
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject item : table(named("com.tellatia.entity.train.MatchItem"))) {
            JsonObject card = new JsonObject();
            for (JsonObject m : mine) {
                if (str(item, "uid").equals(str(m, "targetUid"))) {
                    card.add("userMatch", m);
                }
            }
            int is = card.has("userMatch") ? card.getAsJsonObject("userMatch").get("state").getAsInt() : 0;
            if (!str(item, "uid").equals(String.valueOf(me)) && item.has("medias") && item.getAsJsonArray("medias").size() > 0 && is == state) {
                card.add("matchItem", item);
                card.add("user", first(user(str(item, "uid"))));
                cards.add(card);
            }
        }
        return shape(r.ret, cards, query, me);
    }

    /** A room; one made for a room activity's room id is that activity's auction (sale) room, type 3. */
    private Reply createRoom(Class<?> kind, JsonObject body, Long me) {
        JsonObject room = insert(kind, body, Collections.emptyMap(), me);
        Map<String, String> activity = Collections.singletonMap("roomId", str(room, "id"));
        if (!find(named("com.tellatia.entity.room.RoomActivity"), activity, Collections.emptyMap(), null, false).isEmpty()) {
            room.addProperty("type", 3);
        }
        return json(room);
    }

    /** Entering a room: none while the room is not created; else the caller's member record, actorId its owner. */
    private Reply enterRoom(Class<?> kind, String roomId, Long me) {
        JsonElement room = first(find(named("com.tellatia.entity.room.Room"), Collections.singletonMap("id", roomId), Collections.emptyMap(), null, false));
        if (room.isJsonNull() || me == null) {
            return empty(404);
        }
        Map<String, String> same = new HashMap<>();
        same.put("roomId", roomId);
        same.put("uid", String.valueOf(me));
        JsonElement known = first(find(kind, same, Collections.emptyMap(), null, false));
        JsonObject member = known.isJsonNull() ? insert(kind, new JsonObject(), same, me) : known.getAsJsonObject();
        member.add("actorId", room.getAsJsonObject().get("uid"));
        return json(member);
    }

    /**
     * A bid on a sale item, kept as the caller's: the caller's first bid on the item takes its deposit
     * (mediumDeposit) from the caller's 豆角 (102); none (empty) for an unknown item or a caller short of it.
     */
    private Reply bid(Class<?> kind, JsonObject bid, Long me) {
        Map<String, String> same = Collections.singletonMap("saleItemId", String.valueOf(str(bid, "saleItemId")));
        JsonElement item = first(find(named("com.tellatia.entity.interactive.SaleItem"), Collections.singletonMap("id", same.get("saleItemId")), Collections.emptyMap(), null, false));
        if (me == null || item.isJsonNull()) {
            return empty(404);
        }
        if (find(kind, same, Collections.emptyMap(), me, true).isEmpty()) {
            JsonObject held = balance(me, "102");
            int deposit = blank(item.getAsJsonObject().get("mediumDeposit")) ? 0 : item.getAsJsonObject().get("mediumDeposit").getAsInt();
            if (held.get("count").getAsInt() < deposit) {
                return empty(404);
            }
            add(held, -deposit);
        }
        insert(kind, bid, Collections.emptyMap(), me);
        return empty(200);
    }

    /** The rooms the caller owns or has entered. */
    private Reply rooms(Route r, Map<String, List<String>> query, Long me) {
        Set<String> entered = new HashSet<>();
        for (JsonObject m : find(named("com.tellatia.entity.room.RoomMember"), Collections.singletonMap("uid", String.valueOf(me)), Collections.emptyMap(), null, false)) {
            entered.add(str(m, "roomId"));
        }
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : table(r.kind)) {
            if (String.valueOf(me).equals(str(room, "uid")) || entered.contains(str(room, "id"))) {
                rooms.add(room);
            }
        }
        return shape(r.ret, rooms, query, me);
    }

    /**
     * An exchange at the listed rate: medium of mediumType bought for medium / rate.medium *
     * rate.fromMedium of fromMediumType, moved between the caller's balances; none (empty) without
     * that rate or enough balance.
     */
    private Reply changeMedium(Class<?> kind, Map<String, String> vars, Long me) {
        int medium = Integer.parseInt(vars.get("medium"));
        JsonObject rate = null;
        for (JsonObject r : table(named("com.tellatia.entity.medium.MediumRate"))) {
            if (vars.get("mediumType").equals(str(r, "mediumType")) && vars.get("fromMediumType").equals(str(r, "fromMediumType"))) {
                rate = r;
            }
        }
        if (me == null || rate == null || medium <= 0) {
            return empty(404);
        }
        int cost = medium / rate.get("medium").getAsInt() * rate.get("fromMedium").getAsInt();
        JsonObject from = balance(me, vars.get("fromMediumType"));
        if (from.get("count").getAsInt() < cost) {
            return empty(404);
        }
        add(from, -cost);
        JsonObject to = balance(me, vars.get("mediumType"));
        add(to, medium);
        return json(insert(kind, new JsonObject(), Collections.emptyMap(), me));
    }

    /**
     * A ware bought with the caller's balance: its cost taken from the balance of its cost type and
     * a UserWare order, paid (state 2), kept with the ware and the postal address; none (empty) for an
     * unknown ware or too small a balance.
     */
    private Reply costMedium(String wareId, JsonObject address, Long me) {
        JsonObject ware = null;
        for (JsonObject w : table(named("com.tellatia.entity.medium.Ware"))) {
            ware = wareId.equals(str(w, "id")) ? w : ware;
        }
        for (JsonObject g : table(named("com.tellatia.entity.medium.WareGroup"))) {
            for (JsonElement w : g.has("wares") && g.get("wares").isJsonArray() ? g.getAsJsonArray("wares") : new JsonArray()) {
                ware = ware == null && wareId.equals(str(w.getAsJsonObject(), "id")) ? w.getAsJsonObject() : ware;
            }
        }
        if (me == null || ware == null) {
            return empty(404);
        }
        JsonObject balance = balance(me, orElse(str(ware, "costMediumType"), "0"));
        int cost = ware.has("costMedium") ? ware.get("costMedium").getAsInt() : 0;
        if (balance.get("count").getAsInt() < cost) {
            return empty(404);
        }
        add(balance, -cost);
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(nextId++));
        order.addProperty("wareId", Integer.parseInt(wareId));
        order.addProperty("wareType", ware.has("type") ? ware.get("type").getAsInt() : 0);
        order.addProperty("state", 2);
        order.add("ware", ware);
        order.add("postAddress", address);
        return json(insert(named("com.tellatia.entity.medium.UserWare"), order, Collections.emptyMap(), me));
    }

    /** A withdrawal of the caller's 豆宝 (type 2, as the withdrawal screen draws them): the amount taken and the draw submitted (state 1); none (empty) above the balance. */
    private Reply draw(Class<?> kind, JsonObject draw, Long me) {
        int medium = draw == null || blank(draw.get("medium")) ? 0 : draw.get("medium").getAsInt();
        JsonObject held = me == null ? null : balance(me, "2");
        if (held == null || medium <= 0 || medium > held.get("count").getAsInt()) {
            return empty(404);
        }
        add(held, -medium);
        draw.addProperty("mediumType", 2);
        draw.addProperty("state", 1);
        return json(insert(kind, draw, Collections.emptyMap(), me));
    }

    /** An admin's handling of a submitted withdrawal: done (2), refunded (3, the amount back to the user's balance) or refused (4). */
    private Reply handleDraw(Class<?> kind, Map<String, String> vars, String state, Long me) {
        JsonElement found = first(find(kind, vars, Collections.emptyMap(), null, false));
        if (!holds(me, ADMIN) || found.isJsonNull() || !"1".equals(str(found.getAsJsonObject(), "state")) || !String.valueOf(state).matches("[234]")) {
            return empty(404);
        }
        JsonObject draw = found.getAsJsonObject();
        if ("3".equals(state)) {
            add(balance(draw.get("uid").getAsLong(), "2"), draw.get("medium").getAsInt());
        }
        draw.addProperty("state", Integer.parseInt(state));
        return json(draw);
    }

    /** Adds to (or, negative, takes from) a balance record's count. */
    private static void add(JsonObject balance, int count) {
        balance.addProperty("count", balance.get("count").getAsInt() + count);
    }

    /** The caller's balance record of a medium type, made at 0 when there is none. */
    private JsonObject balance(Long me, String type) {
        Class<?> kind = named("com.tellatia.entity.medium.UserMedium");
        for (JsonObject m : table(kind)) {
            if (String.valueOf(me).equals(str(m, "uid")) && type.equals(str(m, "mediumType"))) {
                return m;
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("mediumType", Integer.parseInt(type));
        m.addProperty("count", 0);
        return insert(kind, m, Collections.emptyMap(), me);
    }

    // ------------------------------------------------------------------ shop workers and invite codes

    /**
     * The worker's task in hand (state 1), else a new one for the oldest paid order (UserWare state
     * 2) with a post address and no task yet, worth the ware's cost; none when no order waits.
     */
    private Reply pullTask(Class<?> kind, Long me) {
        JsonElement held = first(find(kind, Collections.singletonMap("state", "1"), Collections.emptyMap(), me, true));
        if (me == null || !held.isJsonNull()) {
            return me == null ? empty(401) : json(held);
        }
        for (JsonObject order : table(named("com.tellatia.entity.medium.UserWare"))) {
            if ("2".equals(str(order, "state")) && !blank(order.get("postAddress"))
                    && find(kind, Collections.singletonMap("userWareId", str(order, "id")), Collections.emptyMap(), null, false).isEmpty()) {
                JsonObject task = new JsonObject();
                task.addProperty("state", 1);
                task.addProperty("userWareId", str(order, "id"));
                task.add("wareUid", order.get("uid"));
                task.add("medium", order.has("ware") ? order.getAsJsonObject("ware").get("costMedium") : null);
                task.add("userWare", order);
                insert(kind, task, Collections.emptyMap(), me);
                countWork(kind, me);
                return json(task);
            }
        }
        return empty(404);
    }

    /**
     * The caller's worker counters, in thousandths as balances are: totalCount the worth of the tasks
     * taken and not cancelled (state 4), billCount the worth of those delivered (state 2).
     */
    private void countWork(Class<?> kind, Long me) {
        long total = 0, bill = 0;
        for (JsonObject task : find(kind, Collections.emptyMap(), Collections.emptyMap(), me, true)) {
            long worth = blank(task.get("medium")) ? 0 : task.get("medium").getAsLong() * 1000;
            total += "4".equals(str(task, "state")) ? 0 : worth;
            bill += "2".equals(str(task, "state")) ? worth : 0;
        }
        Class<?> workers = named("com.tellatia.entity.job.UserWorker");
        JsonElement known = first(find(workers, Collections.emptyMap(), Collections.emptyMap(), me, true));
        JsonObject worker = known.isJsonNull() ? insert(workers, new JsonObject(), Collections.emptyMap(), me) : known.getAsJsonObject();
        worker.addProperty("totalCount", total);
        worker.addProperty("billCount", bill);
    }

    /**
     * An invite code used by the caller, kept as its UserInviteCode (none for an unknown or disabled
     * code). A merchant code (type 2) also signs the caller up for the running merchant task items
     * of the code's maker: a UserMerchantTask each, the item's count up, and a draw code
     * (UserMerchantCode) where the item gives codes.
     */
    private Reply consumeCode(Class<?> kind, String code, Long me) {
        JsonElement invite = first(find(named("com.tellatia.entity.user.InviteCode"), Collections.singletonMap("code", code), Collections.emptyMap(), null, false));
        if (me == null || invite.isJsonNull() || "1".equals(str(invite.getAsJsonObject(), "state"))) {
            return empty(404);
        }
        JsonObject used = new JsonObject();
        used.addProperty("code", code);
        used.add("createUid", invite.getAsJsonObject().get("createUid"));
        used.add("codeType", invite.getAsJsonObject().get("type"));
        insert(kind, used, Collections.emptyMap(), me);
        Class<?> joins = named("com.tellatia.entity.merchant.UserMerchantTask");
        for (JsonObject item : "2".equals(str(used, "codeType")) ? table(named("com.tellatia.entity.merchant.MerchantTaskItem")) : new ArrayList<JsonObject>()) {
            if (!"1".equals(str(item, "state")) && str(used, "createUid") != null && str(used, "createUid").equals(str(item, "uid"))
                    && find(joins, Collections.singletonMap("taskItemId", str(item, "id")), Collections.emptyMap(), me, true).isEmpty()) {
                JsonObject join = new JsonObject();
                join.add("taskItemId", item.get("id"));
                join.addProperty("state", 1);
                join.add("position", item.get("position"));
                join.add("merchantTaskItem", item);
                insert(joins, join, Collections.emptyMap(), me);
                item.addProperty("count", blank(item.get("count")) ? 1 : item.get("count").getAsInt() + 1);
                if (item.has("code") && item.get("code").getAsBoolean()) {
                    JsonObject draw = new JsonObject();
                    draw.add("userTaskId", join.get("id"));
                    draw.addProperty("code", String.format("%06d", random.nextInt(1000000)));
                    draw.add("taskItemId", item.get("id"));
                    draw.add("position", item.get("position"));
                    insert(named("com.tellatia.entity.merchant.UserMerchantCode"), draw, Collections.emptyMap(), me);
                }
            }
        }
        return json(used);
    }

    /** Keeps a record made outside the app (by the back office: merchant codes, orders paid elsewhere). */
    public static synchronized void put(String entity, String json) {
        running.insert(running.named(entity), JsonParser.parseString(json).getAsJsonObject(), Collections.emptyMap(), null);
    }

    // ------------------------------------------------------------------ coins, recognition, invite codes, tribes

    /** A credit of medium to the balance of mediumType, by an admin: to targetId (answered with its bill), or a payout (devote) to the caller. */
    private Reply credit(Class<?> kind, Map<String, String> vars, Long me) {
        if (me == null) {
            return empty(401);
        }
        JsonObject held = balance(Long.valueOf(orElse(vars.get("targetId"), String.valueOf(me))), vars.get("mediumType"));
        add(held, Integer.parseInt(vars.get("medium")));
        if (kind == null) {
            return empty(200);
        }
        JsonObject bill = new JsonObject();
        bill.add("uid", held.get("uid")); // the credited user's bill, of an admin's credit (video coins: UserBill.TYPE_ADMIN_VIDEO)
        bill.addProperty("type", "12".equals(vars.get("mediumType")) ? 209 : 207);
        bill.addProperty("annotation", "管理员赠送");
        return json(insert(kind, bill, vars, me));
    }

    /** The task centre: the operator's weal, its tasks as the caller's own records (UserActivity, made unstarted when first listed). */
    private Reply weal(Long me) {
        JsonElement weal = first(table(named("com.tellatia.entity.tribe.TribeWeal")));
        if (weal.isJsonNull() || me == null) {
            return empty(404);
        }
        JsonObject mine = weal.getAsJsonObject().deepCopy();
        JsonArray tasks = new JsonArray();
        Class<?> kind = named("com.tellatia.entity.activity.UserActivity");
        for (JsonElement task : weal.getAsJsonObject().getAsJsonArray("activities")) {
            Map<String, String> same = Collections.singletonMap("activityId", str(task.getAsJsonObject(), "activityId"));
            JsonElement known = first(find(kind, same, Collections.emptyMap(), me, true));
            if (known.isJsonNull()) {
                known = task.deepCopy();
                known.getAsJsonObject().addProperty("status", 0);
                known.getAsJsonObject().addProperty("finish", 0);
                insert(kind, known.getAsJsonObject(), Collections.emptyMap(), me);
            }
            tasks.add(known);
        }
        mine.add("activities", tasks);
        return json(mine);
    }

    /** The caller's finished task (status 1) of that activity pays once: claimed (status 2), its medium credited, a bill. */
    private Reply reward(Class<?> kind, String activityId, Long me) {
        for (JsonObject task : find(named("com.tellatia.entity.activity.UserActivity"), Collections.singletonMap("activityId", activityId), Collections.emptyMap(), me, true)) {
            if ("1".equals(str(task, "status"))) {
                task.addProperty("status", 2);
                // UserBill.TYPE_ACTIVITY (28), a reward type 我的奖励 lists
                return json(insert(kind, pay(me, task, new JsonPrimitive(28), task.getAsJsonObject("activity").get("title")), Collections.emptyMap(), me));
            }
        }
        return empty(200);
    }

    /** Pays the caller a reward's medium of its mediumType: its balance credited, and its bill (not yet stored) of that type, saying what for. */
    private JsonObject pay(Long me, JsonObject reward, JsonElement type, JsonElement annotation) {
        add(balance(me, str(reward, "mediumType")), reward.get("medium").getAsInt());
        JsonObject bill = new JsonObject();
        bill.add("medium", reward.get("medium"));
        bill.add("mediumType", reward.get("mediumType"));
        bill.add("type", type);
        bill.add("annotation", annotation);
        return bill;
    }

    /** The caller's task (UserActivity, status 0) whose activity's effort is of that type is done: status 1, its target reached. */
    private void taskDone(String effortType, Long me) {
        for (JsonObject task : find(named("com.tellatia.entity.activity.UserActivity"), Collections.emptyMap(), Collections.emptyMap(), me, true)) {
            JsonElement activity = task.get("activity");
            JsonElement effort = activity != null && activity.isJsonObject() ? activity.getAsJsonObject().get("effort") : null;
            if (effort != null && effort.isJsonObject() && effortType.equals(str(effort.getAsJsonObject(), "type")) && blank(task.get("status"))) {
                task.addProperty("status", 1);
                task.add("finish", task.get("target"));
            }
        }
    }

    /** A ware group with the wares it holds and those saved into it (their groupId). */
    private JsonObject withWares(JsonObject group) {
        JsonObject shown = group.deepCopy();
        JsonArray wares = shown.has("wares") && shown.get("wares").isJsonArray() ? shown.getAsJsonArray("wares") : new JsonArray();
        Map<String, String> in = Collections.singletonMap("groupId", String.valueOf(str(group, "id")));
        find(named("com.tellatia.entity.medium.Ware"), in, Collections.emptyMap(), null, false).forEach(wares::add);
        shown.add("wares", wares);
        return shown;
    }

    /**
     * Recommended users of a kind, newest first, up to count: the social teachers (RecommendItem
     * type 3) hold the tutor role (11), the other kinds are idols (role 8), each with its idol record
     * and platforms.
     */
    private Reply recommended(Route r, String type, int count, Long me) {
        int role = "3".equals(type) ? 11 : 8;
        List<JsonObject> users = new ArrayList<>();
        for (int i = table(User()).size() - 1; i >= 0 && users.size() < count; i--) {
            JsonObject user = table(User()).get(i);
            if (holds(user.get("id").getAsLong(), Collections.singleton(role))) {
                users.add(withAgent(user));
            }
        }
        return shape(r.ret, users, Collections.emptyMap(), me);
    }

    /**
     * A user as answered, with its idol record (userAgent, as answered) and its live platforms
     * (userPlatforms), from their own records.
     */
    private JsonObject withAgent(JsonObject user) {
        JsonObject shown = user.deepCopy();
        Map<String, String> own = Collections.singletonMap("uid", str(user, "id"));
        JsonElement agent = first(find(named("com.tellatia.entity.user.UserAgent"), own, Collections.emptyMap(), null, false));
        JsonArray platforms = new JsonArray();
        find(named("com.tellatia.entity.user.UserPlatform"), own, Collections.emptyMap(), null, false).forEach(platforms::add);
        shown.add("userAgent", agent.isJsonObject() ? agentShown(agent.getAsJsonObject()) : agent);
        shown.add("userPlatforms", platforms);
        return shown;
    }

    /** An idol record as answered (a copy): with its owner's verified platform of the record's platformId (userPlatform), its live link (platformCode)
     * and its 粉豆 (mediumFans), the idol's balance of type 5. */
    private JsonObject agentShown(JsonObject agent) {
        JsonObject shown = agent.deepCopy();
        shown.addProperty("mediumFans", blank(agent.get("uid")) ? 0 : balance(agent.get("uid").getAsLong(), "5").get("count").getAsInt());
        Map<String, String> verified = new HashMap<>();
        verified.put("uid", str(agent, "uid"));
        verified.put("platformId", str(agent, "platformId"));
        verified.put("state", "1");
        JsonElement platform = first(find(named("com.tellatia.entity.user.UserPlatform"), verified, Collections.emptyMap(), null, false));
        if (platform.isJsonObject()) {
            shown.add("userPlatform", platform);
            shown.add("platformCode", platform.getAsJsonObject().get("platformUserUrl"));
        }
        return shown;
    }

    /** Whether an account other than the caller's holds the phone (is bound to it). */
    private boolean phoneHeld(String phone, Long me) {
        Map<String, String> same = new HashMap<>();
        same.put("type", "0");
        same.put("unionId", phone);
        for (JsonObject binder : find(AccountBinder(), same, Collections.emptyMap(), null, false)) {
            if (!String.valueOf(me).equals(str(binder, "uid"))) {
                return true;
            }
        }
        return false;
    }

    /** An enrolment in a game's activity: it spends one of the caller's tickets (the game's coin); none (empty) without one. */
    private Reply acceptTicket(Class<?> kind, JsonObject ticket, Long me) {
        JsonElement game = first(find(named("com.tellatia.entity.app.Game"), Collections.singletonMap("id", str(ticket, "gameId")), Collections.emptyMap(), null, false));
        JsonObject held = me == null || game.isJsonNull() ? null : balance(me, orElse(str(game.getAsJsonObject(), "mediumType"), "0"));
        if (held == null || held.get("count").getAsInt() < 1) {
            return empty(404);
        }
        add(held, -1);
        return json(insert(kind, ticket, Collections.emptyMap(), me));
    }

    /**
     * A screenshot sent for recognition, kept; the stand-in's reading of it: a stored image sent for a
     * game ticket marks the ticket rewarded (state 3) as a win, with the game's reward rules it meets,
     * whose 豆角 are paid once; one sent for the caller's game account verifies the account (state 3);
     * one sent for no target (the camera's identity check) verifies the caller, who is granted role 0.
     */
    private Reply discern(Class<?> kind, JsonObject body, Map<String, String> vars, Long me) {
        JsonObject info = insert(kind, body, vars, me);
        String image = orElse(str(info, "imagePath"), "");
        boolean stored = stored(image);
        if (me != null && blank(info.get("targetId")) && stored) {
            JsonObject user = user(String.valueOf(me)).get(0);
            JsonArray roles = roles(user);
            roles.add(JsonParser.parseString("{\"uid\":" + me + ",\"role\":0}"));
            user.add("roles", roles);
        }
        Map<String, String> target = Collections.singletonMap("id", orElse(str(info, "targetId"), "")); // a ticket or a game account
        for (JsonObject t : find(named("com.tellatia.entity.activity.UserActivityTicket"), target, Collections.emptyMap(), me, true)) {
            if (stored && !"3".equals(str(t, "state"))) {
                t.addProperty("state", 3);
                t.addProperty("gameResult", 1);
                t.addProperty("discernImage", image);
                t.add("rewards", rewards(t));
                for (JsonElement reward : t.getAsJsonArray("rewards")) {
                    if ("1".equals(str(reward.getAsJsonObject(), "type"))) { // TicketReward.TYPE_MEDIUM_LUCK: 豆角
                        add(balance(me, "102"), reward.getAsJsonObject().get("value").getAsInt());
                    }
                }
            }
        }
        for (JsonObject account : find(named("com.tellatia.entity.user.UserGame"), target, Collections.emptyMap(), me, true)) {
            if (stored) {
                account.addProperty("state", 3); // UserGame.STATE_VERIFIED
            }
        }
        return json(info);
    }

    /** Whether the image (a link to an uploaded file) is a file stored here, its query (the size the app adds) left off. */
    private boolean stored(String image) {
        String key = orElse(image, "").replaceFirst("\\?.*", "").replaceFirst(".*/", "");
        return safe(key) && Files.isRegularFile(files.resolve(key));
    }

    /**
     * A subscription proof: the caller's follow screenshot of an idol (AgentFans), or of a net-red task's platform
     * account (PlatformUserFans, whose idol holds that verified account), one record per fan and account, read by
     * the stand-in's recognition. A stored screenshot subscribes (state 2) when the idol holds the 50 粉豆 (type 5)
     * a subscription takes (the app's 粉豆 rules): they are taken and the fan paid the operator's 关注奖励 rule
     * once, with its bill (resource: the record's id, else the account the app reads it by). Else state 3, saying why.
     */
    private Reply subscribe(Class<?> kind, JsonObject body, Long me) {
        if (me == null || body == null) {
            return empty(401);
        }
        boolean agent = fields(kind).containsKey("agentUid");
        Map<String, String> same = new HashMap<>();
        for (String key : agent ? new String[]{"agentUid"} : new String[]{"platformId", "platformUserId"}) {
            same.put(key, str(body, key));
        }
        JsonElement known = first(find(kind, same, Collections.emptyMap(), me, true));
        if (known.isJsonObject() && "2".equals(str(known.getAsJsonObject(), "state"))) {
            return json(known); // subscribed once
        }
        JsonObject proof = known.isJsonObject() ? known.getAsJsonObject() : insert(kind, new JsonObject(), same, me);
        proof.add("image", body.get("image"));
        Map<String, String> account = new HashMap<>(same);
        account.put("state", "1");
        JsonElement holder = agent ? JsonNull.INSTANCE : first(find(named("com.tellatia.entity.user.UserPlatform"), account, Collections.emptyMap(), null, false));
        String idol = holder.isJsonObject() ? str(holder.getAsJsonObject(), "uid") : str(body, "agentUid");
        JsonObject fans = idol == null ? null : balance(Long.valueOf(idol), "5");
        boolean stored = stored(str(proof, "image")), rich = fans != null && fans.get("count").getAsInt() >= 50;
        proof.addProperty("state", stored && rich ? 2 : 3);
        proof.addProperty("discernInfo", !stored ? "截图无法识别" : rich ? null : "爱豆的粉豆数量不足，暂时无法订阅！");
        if (stored && rich) {
            add(fans, -50);
            JsonObject rule = first(find(named("com.tellatia.entity.activity.RewardRule"), Collections.singletonMap("name", "关注奖励"), Collections.emptyMap(), null, false)).getAsJsonObject();
            JsonObject bill = pay(me, rule, rule.get("billType"), rule.get("title"));
            bill.addProperty("resource", orElse(str(proof, "id"), str(proof, "platformUserId")));
            insert(named("com.tellatia.entity.medium.UserBill"), bill, Collections.emptyMap(), me);
        }
        return json(proof);
    }

    /** The game's reward rules (TicketReward) that the ticket's result meets: each of victory, mvp and rank a rule sets is the ticket's. */
    private JsonArray rewards(JsonObject ticket) {
        Map<String, String> result = new HashMap<>();
        result.put("victory", String.valueOf("1".equals(str(ticket, "gameResult"))));
        result.put("mvp", String.valueOf("0".equals(str(ticket, "gameMvp"))));
        result.put("rank", str(ticket, "gameRank"));
        JsonArray met = new JsonArray();
        Map<String, String> game = Collections.singletonMap("gameId", str(ticket, "gameId"));
        for (JsonObject rule : find(named("com.tellatia.entity.activity.TicketReward"), game, Collections.emptyMap(), null, false)) {
            if (result.entrySet().stream().allMatch(e -> str(rule, e.getKey()) == null || str(rule, e.getKey()).equals(e.getValue()))) {
                met.add(rule);
            }
        }
        return met;
    }

    /** The caller's invite code of a type, made anew (valid, state 0) on create; disable marks the caller's codes invalid (1). */
    private Reply inviteCode(Class<?> kind, String type, Long me) {
        if (me == null) {
            return empty(401);
        }
        JsonObject code = null;
        for (JsonObject c : find(kind, Collections.singletonMap("createUid", String.valueOf(me)), Collections.emptyMap(), null, false)) {
            code = type == null || type.equals(str(c, "type")) ? c : code;
            if (type == null) {
                c.addProperty("state", 1);
            }
        }
        if (type != null) {
            code = code != null ? code : insert(kind, new JsonObject(), Collections.singletonMap("type", type), me);
            code.addProperty("createUid", me);
            code.addProperty("code", hex(4).toUpperCase());
            code.addProperty("state", 0);
        }
        return code == null ? empty(404) : json(code);
    }

    /** The caller's invite codes that users took. */
    private List<JsonObject> taken(Long me) {
        return find(named("com.tellatia.entity.interactive.UserInviteCode"), Collections.singletonMap("createUid", String.valueOf(me)), Collections.emptyMap(), null, false);
    }

    /** The users the caller invited: who took one of its invite codes or named it as inviter (inviteCode), each once. */
    private Set<String> invitees(Long me) {
        Set<String> ids = new java.util.LinkedHashSet<>();
        for (JsonObject used : taken(me)) {
            ids.add(str(used, "uid"));
        }
        for (JsonObject namer : find(User(), Collections.singletonMap("inviteCode", String.valueOf(me)), Collections.emptyMap(), null, false)) {
            ids.add(str(namer, "id"));
        }
        return ids;
    }

    /** The user with its invitees (countInvite), their invitees (countInviteSecond) and its students, type-3 links to it (countStudent). */
    private JsonObject counted(JsonObject user) {
        Long id = user.get("id").getAsLong();
        Set<String> invited = invitees(id);
        int second = 0;
        for (String uid : invited) {
            second += invitees(Long.valueOf(uid)).size();
        }
        user.addProperty("countInvite", invited.size());
        user.addProperty("countInviteSecond", second);
        user.addProperty("countStudent", links("targetId", String.valueOf(id), "type", "3").size());
        return user;
    }

    /** The users the caller invited (who took the caller's invite codes), as RoleUser with the user. */
    private Reply roleUsers(Route r, Map<String, List<String>> query, Long me) {
        List<JsonObject> invited = new ArrayList<>();
        for (JsonObject used : taken(me)) {
            JsonObject user = new JsonObject();
            user.add("uid", used.get("uid"));
            user.addProperty("inviteUid", me);
            user.add("time", used.get("time"));
            invited.add(user);
        }
        return shape(r.ret, invited, query, me);
    }

    /** The caller's membership of a tribe, or null. */
    private JsonElement member(String tribeId, Long me) {
        Map<String, String> same = new HashMap<>();
        same.put("tribeId", String.valueOf(tribeId));
        same.put("uid", String.valueOf(me));
        return first(find(named("com.tellatia.entity.tribe.TribeMember"), same, Collections.emptyMap(), null, false));
    }

    /** A tribe (joined when the caller is a member) with its owner and the caller's membership; guarding makes the caller a member. */
    private Reply tribeFeed(String id, boolean guard, Long me) {
        JsonElement tribe = first(find(named("com.tellatia.entity.tribe.Tribe"), Collections.singletonMap("id", id), Collections.emptyMap(), null, false));
        if (tribe.isJsonNull() || me == null) {
            return empty(404);
        }
        if (guard && member(id, me).isJsonNull()) {
            insert(named("com.tellatia.entity.tribe.TribeMember"), new JsonObject(), Collections.singletonMap("tribeId", id), me);
        }
        JsonObject feed = new JsonObject();
        feed.add("tribeMember", member(id, me));
        tribe.getAsJsonObject().addProperty("join", !feed.get("tribeMember").isJsonNull());
        feed.add("tribe", tribe);
        feed.add("user", first(user(str(tribe.getAsJsonObject(), "uid"))));
        return json(feed);
    }

    // ------------------------------------------------------------------ helpers

    private Class<?> User() {
        return named("com.tellatia.entity.user.User");
    }

    /** The user of that id (none or one). */
    private List<JsonObject> user(String id) {
        return find(User(), Collections.singletonMap("id", id), Collections.emptyMap(), null, false);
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
