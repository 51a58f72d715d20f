package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server, which is not to be had: it replaces the HTTP JSON API that
 * ConstantClass.api points at (127.0.0.1:3000, JDK HttpServer), the picture folders /uploads/ and
 * /stickers/, and the socket.io server mApp.socket talks to (127.0.0.1:3001, netty-socketio).
 * Written from the app's calls and ../shared/BACKEND.md. All state is in memory; every answer is
 * computed from it. Tables (see table()): users, friends, follows, coins, reports, calls, rooms,
 * messages, offers, gifts.
 */
public class Backend {
    private final Map<String, JsonArray> tables = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Integer, SocketIOClient> sockets = new HashMap<>();
    private HttpServer http;
    private SocketIOServer io;

    /** Starts HTTP on 127.0.0.1:3000 and socket.io on 127.0.0.1:3001 with empty state. */
    public static Backend start() {
        Backend b = new Backend();
        JsonObject app = new JsonObject();
        app.addProperty("applicationid", 1);
        app.addProperty("packagename", "com.lorvafen.videocall");
        app.addProperty("appname", "Video Call");
        app.addProperty("version", "1.0");
        app.addProperty("companyid", 1);
        b.t("applications").add(app);
        try {
            b.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 3000), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        b.http.createContext("/", b::handle);
        b.http.start();
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(3001);
        c.setPingInterval(250); // a polling client gets what is held for it within a quarter second
        c.getSocketConfig().setReuseAddress(true);
        b.io = new SocketIOServer(c);
        b.io.addEventListener("connected", Map.class, (client, d, ack) -> b.register(client, toInt(d.get("username"))));
        for (String ev : new String[]{"requestforvideocall", "rejectvideocall", "acceptvideocall", "endvideocall"})
            b.io.addEventListener(ev, Map.class, (client, d, ack) -> b.call(ev, d));
        b.io.addEventListener("sendmessage", Map.class, (client, d, ack) -> b.chat(client, d));
        b.io.addDisconnectListener(b::disconnected);
        try {
            b.io.start();
        } catch (Exception e) { // port 3001 taken: free 3000 again
            b.stop();
            throw e;
        }
        return b;
    }

    /** Stops both servers and frees both ports. */
    public void stop() {
        io.stop();
        http.stop(0);
    }

    /** Starts the backend, loads the seed file given as the first argument, and keeps running. */
    public static void main(String[] args) throws Exception {
        Backend b = start();
        if (args.length > 0)
            b.load(args[0]);
        System.out.println("Backend: HTTP on http://127.0.0.1:3000, socket.io on 127.0.0.1:3001");
        Thread.currentThread().join();
    }

    /** Adds the users, offers and gifts of a seed file (seed.json beside this folder). */
    public synchronized void load(String file) throws IOException {
        JsonObject s = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement u : s.getAsJsonArray("users"))
            newUser(u.getAsJsonObject());
        for (JsonElement e : s.getAsJsonArray("offers")) {
            JsonObject o = e.getAsJsonObject();
            addOffer(str(o, "offername"), str(o, "offeramount"), num(o, "offeramountcoin"));
        }
        for (JsonElement e : s.getAsJsonArray("gifts")) {
            JsonObject g = e.getAsJsonObject();
            addGift(num(g, "from"), num(g, "to"), str(g, "coincategoryname"), str(g, "productname"), num(g, "productcoinamount"), str(g, "productimage"));
        }
    }

    // ---- for tests: set up and inspect state ----

    /** Makes a user; returns its profileid. */
    public synchronized int addUser(String name, String nickname, String gender) {
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("nickname", nickname);
        f.addProperty("gender", gender);
        return newUser(f);
    }

    /** The stored user (live: a test may change its fields, e.g. coins), or null. */
    public synchronized JsonObject user(int id) {
        JsonArray u = t("users");
        return id >= 1 && id <= u.size() ? u.get(id - 1).getAsJsonObject() : null;
    }

    /** A copy of a table: users, friends {sprofileid, rprofileid, status}, follows {whofollow,
     *  whomfollow}, coins (the history), reports, calls {callerprofileid, callrecieverprofileid},
     *  rooms, messages, offers, gifts. */
    public synchronized JsonArray table(String name) {
        return t(name).deepCopy();
    }

    /** A friendship of the two, asked by s (status 0 asked, 1 friends, -1 rejected). */
    public synchronized void addFriend(int s, int r, int status) {
        JsonObject f = new JsonObject();
        f.addProperty("sprofileid", s);
        f.addProperty("rprofileid", r);
        f.addProperty("status", status);
        t("friends").add(f);
    }

    public synchronized void addFollow(int who, int whom) {
        JsonObject f = new JsonObject();
        f.addProperty("whofollow", who);
        f.addProperty("whomfollow", whom);
        t("follows").add(f);
    }

    /** A call-history entry of the pair. */
    public synchronized void addCall(int caller, int receiver) {
        JsonObject c = new JsonObject();
        c.addProperty("callerprofileid", caller);
        c.addProperty("callrecieverprofileid", receiver);
        c.addProperty("calldatetime", "" + now());
        t("calls").add(c);
    }

    /** Keeps a chat message (unread), making the pair's conversation if none; returns a copy. */
    public synchronized JsonObject addMessage(int from, int to, String text, String type) {
        JsonObject room = room(from, to);
        if (room == null) {
            room = new JsonObject();
            room.addProperty("chatroomid", t("rooms").size() + 1);
            room.addProperty("roomcreatorprofileid", from);
            room.addProperty("roomjoinprofileid", to);
            room.addProperty("createddatetime", "" + now());
            t("rooms").add(room);
        }
        JsonObject m = new JsonObject();
        m.add("chatroomid", room.get("chatroomid"));
        m.addProperty("chatprofileid", from);
        m.addProperty("chatrecieverprofileid", to);
        m.addProperty("chatmessage", text);
        m.addProperty("type", type);
        m.addProperty("chatdatetime", "" + now());
        m.addProperty("status", 0);
        t("messages").add(m);
        return m.deepCopy();
    }

    public synchronized void addOffer(String name, String price, int coins) {
        JsonObject o = new JsonObject();
        int id = t("offers").size() + 1;
        o.addProperty("_id", "" + id);
        o.addProperty("offerid", id);
        o.addProperty("offername", name);
        o.addProperty("offeramount", price);
        o.addProperty("offeramountcoin", coins);
        o.addProperty("offerpercentage", "0");
        o.addProperty("offertype", "coins");
        o.addProperty("offerstatus", "1");
        o.addProperty("offermainimage", "");
        o.addProperty("offerspecialimage", "");
        t("offers").add(o);
    }

    /** A gift sent by user from to user to. */
    public synchronized void addGift(int from, int to, String category, String product, int coins, String image) {
        JsonObject g = new JsonObject();
        g.addProperty("from", from);
        g.addProperty("to", to);
        g.addProperty("coincategoryname", category);
        g.addProperty("productname", product);
        g.addProperty("productcoinamount", coins);
        g.addProperty("productimage", image);
        t("gifts").add(g);
    }

    /** Stores a file served by GET at path (e.g. "/stickers/rose.png"). */
    public synchronized void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] in = ex.getRequestBody().readAllBytes();
        int code = 200;
        byte[] out;
        try {
            if (ex.getRequestMethod().equals("GET")) {
                synchronized (this) {
                    out = files.get(path);
                }
                ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
                if (out == null) {
                    code = 404;
                    out = new byte[0];
                }
            } else {
                JsonObject r = path.equals("/user/UploadProfilePictureForUser")
                        ? upload(ex.getRequestHeaders().getFirst("Content-Type"), in)
                        : api(path, in.length == 0 ? new JsonObject() : JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject());
                if (r == null) {
                    code = 404;
                    r = fail("Unknown path " + path);
                }
                out = r.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 400;
            out = fail(e.toString()).toString().getBytes(StandardCharsets.UTF_8);
        }
        if (!ex.getResponseHeaders().containsKey("Content-Type"))
            ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized JsonObject api(String path, JsonObject b) {
        int me = num(b, "profileid");
        JsonArray d = new JsonArray();
        switch (path) {
            case "/user/GetApplication":
                for (JsonElement a : t("applications"))
                    if (str(a.getAsJsonObject(), "packagename").equals(str(b, "packagename")))
                        return ok("Application", a.deepCopy());
                return fail("Unknown application");
            case "/user/login": {
                JsonObject u = null;
                for (JsonElement e : t("users"))
                    if (!str(b, "deviceid").isEmpty() && str(e.getAsJsonObject(), "deviceid").equals(str(b, "deviceid")))
                        u = e.getAsJsonObject();
                if (u == null)
                    return ok("Registered", user(newUser(b)).deepCopy());
                set(u, b);
                return ok("Logged in", u.deepCopy());
            }
            case "/user/GetProfileDetail": {
                JsonObject u = user(me);
                if (u == null)
                    return fail("No such profile");
                JsonObject r = ok("Profile", u.deepCopy());
                JsonObject fc = new JsonObject();
                fc.addProperty("following", follows("whofollow", me, "whomfollow").size());
                fc.addProperty("followers", follows("whomfollow", me, "whofollow").size());
                r.add("followersCounts", fc);
                int friends = 0, reports = 0;
                for (JsonElement e : t("friends"))
                    if (num(e.getAsJsonObject(), "status") == 1 && (num(e.getAsJsonObject(), "sprofileid") == me || num(e.getAsJsonObject(), "rprofileid") == me))
                        friends++;
                for (JsonElement e : t("reports"))
                    if (num(e.getAsJsonObject(), "towhomreporter") == me)
                        reports++;
                r.addProperty("friendsCounts", friends);
                r.addProperty("reportCount", reports);
                r.addProperty("storyCount", 0);
                r.add("receivedGifts", new JsonArray());
                r.add("sendGifts", new JsonArray());
                r.add("listInterest", interests(u));
                return r;
            }
            case "/user/SendReport": {
                JsonObject r = b.deepCopy();
                r.addProperty("whoreporter", num(b, "whoreporter"));
                r.addProperty("towhomreporter", num(b, "towhomreporter"));
                t("reports").add(r);
                return ok("Report sent", null);
            }
            case "/user/SearchUser": {
                String q = str(b, "search").toLowerCase(Locale.ROOT);
                for (JsonElement e : t("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (num(u, "profileid") != me && (str(u, "name").toLowerCase(Locale.ROOT).contains(q) || str(u, "nickname").toLowerCase(Locale.ROOT).contains(q)))
                        d.add(person(num(u, "profileid")));
                }
                return ok("Users", d);
            }
            case "/follower/GetFriends": {
                for (JsonElement e : t("friends")) {
                    JsonObject f = e.getAsJsonObject();
                    int s = num(f, "sprofileid"), r = num(f, "rprofileid");
                    if (s == me || r == me) {
                        JsonObject p = person(s == me ? r : s);
                        p.add("friendstatus", f.get("status"));
                        p.addProperty("sprofileid", s);
                        p.addProperty("rprofileid", r);
                        d.add(p);
                    }
                }
                int off = num(b, "offset"), lim = b.has("limit") ? num(b, "limit") : d.size();
                JsonArray page = new JsonArray();
                for (int i = off; i < d.size() && i < off + lim; i++)
                    page.add(d.get(i));
                return ok("Friends", page);
            }
            case "/follower/SendFriendRequest": {
                int s = num(b, "sprofileid"), r = num(b, "rprofileid");
                if (user(s) == null || user(r) == null)
                    return fail("No such profile");
                if (friendship(s, r) != null)
                    return fail("Friend request already sent");
                addFriend(s, r, 0);
                return ok("Friend request sent", null);
            }
            case "/follower/VerifyFriendRequest": {
                JsonObject f = friendship(num(b, "sprofileid"), num(b, "rprofileid"));
                if (f == null)
                    return fail("No friend request");
                f.addProperty("status", num(b, "status"));
                return ok(num(b, "status") == 1 ? "Friend request accepted" : "Friend request rejected", null);
            }
            case "/follower/SendFollowRequest": {
                int who = num(b, "whofollow"), whom = num(b, "whomfollow");
                if (user(who) == null || user(whom) == null)
                    return fail("No such profile");
                if (follows("whofollow", who, "whomfollow").contains(whom))
                    return fail("Already following");
                addFollow(who, whom);
                return ok("Following", null);
            }
            case "/follower/GetFollowersFollowings": {
                JsonObject r = new JsonObject();
                r.add("followers", persons(follows("whomfollow", me, "whofollow")));
                r.add("followings", persons(follows("whofollow", me, "whomfollow")));
                return ok("Followers and followings", r);
            }
            case "/coins/AddCoinsHistoryToProfile": {
                JsonObject u = user(me);
                int c = num(b, "coins"), bal = u == null ? 0 : num(u, "coins");
                String type = str(b, "expencetype");
                if (u == null)
                    return fail("No such profile");
                if (type.equals("Entry"))
                    bal += c;
                else if (type.equals("Exit") && bal >= c)
                    bal -= c;
                else
                    return fail(type.equals("Exit") ? "Not enough coins" : "Unknown expencetype");
                u.addProperty("coins", bal);
                JsonObject h = b.deepCopy();
                h.addProperty("profileid", me);
                h.addProperty("coins", c);
                h.addProperty("balance", bal);
                h.addProperty("date", "" + now());
                t("coins").add(h);
                return ok("Coins updated", null);
            }
            case "/coins/GetAllGiftHistory": {
                Map<String, JsonObject> sent = new LinkedHashMap<>();
                for (JsonElement e : t("gifts")) {
                    JsonObject g = e.getAsJsonObject();
                    if (num(g, "from") != me)
                        continue;
                    JsonObject s = sent.computeIfAbsent(str(g, "productname"), k -> {
                        JsonObject n = g.deepCopy();
                        n.remove("from");
                        n.remove("to");
                        n.addProperty("totalsent", 0);
                        return n;
                    });
                    s.addProperty("totalsent", num(s, "totalsent") + 1);
                }
                sent.values().forEach(d::add);
                return ok("Gifts sent", d);
            }
            case "/coins/GetAllOffers":
                return ok("Offers", t("offers").deepCopy());
            case "/call/GetAllVideoCallHistory": {
                JsonArray calls = t("calls");
                Set<Integer> people = new LinkedHashSet<>();
                for (int i = calls.size() - 1; i >= 0; i--) {
                    int c = num(calls.get(i).getAsJsonObject(), "callerprofileid"), r = num(calls.get(i).getAsJsonObject(), "callrecieverprofileid");
                    if (c == me || r == me)
                        people.add(c == me ? r : c);
                }
                for (int id : people) {
                    JsonObject p = person(id), f = friendship(me, id);
                    p.addProperty("isfriend", f != null && num(f, "status") == 1 ? 1 : 0);
                    p.addProperty("following", follows("whofollow", me, "whomfollow").contains(id) ? 1 : 0);
                    d.add(p);
                }
                return ok("Call history", d);
            }
            case "/call/GetAllChatHistory": {
                JsonArray msgs = t("messages");
                Map<Integer, JsonObject> last = new LinkedHashMap<>();
                Map<Integer, Integer> unread = new HashMap<>();
                for (int i = msgs.size() - 1; i >= 0; i--) {
                    JsonObject m = msgs.get(i).getAsJsonObject();
                    int room = num(m, "chatroomid");
                    if (num(m, "chatprofileid") != me && num(m, "chatrecieverprofileid") != me)
                        continue;
                    last.putIfAbsent(room, m);
                    if (num(m, "chatrecieverprofileid") == me && num(m, "status") == 0)
                        unread.merge(room, 1, Integer::sum);
                }
                for (JsonObject m : last.values()) {
                    JsonObject room = t("rooms").get(num(m, "chatroomid") - 1).getAsJsonObject();
                    JsonObject p = person(num(m, "chatprofileid") == me ? num(m, "chatrecieverprofileid") : num(m, "chatprofileid"));
                    for (Map.Entry<String, JsonElement> e : room.entrySet())
                        p.add(e.getKey(), e.getValue());
                    p.add("chatmessage", m.get("chatmessage"));
                    p.add("chatdatetime", m.get("chatdatetime"));
                    p.addProperty("unread", unread.getOrDefault(num(m, "chatroomid"), 0));
                    d.add(p);
                }
                return ok("Chats", d);
            }
            case "/call/GetChatHistory": {
                int friend = num(b, "friendid");
                if (user(friend) == null)
                    return fail("No such profile");
                for (JsonElement e : t("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    int s = num(m, "chatprofileid"), r = num(m, "chatrecieverprofileid");
                    if (s == me && r == friend || s == friend && r == me) {
                        if (r == me)
                            m.addProperty("status", 1);
                        d.add(m.deepCopy());
                    }
                }
                JsonObject r = ok("Chat history", null);
                r.add("objProfile", person(friend));
                r.add("date", d);
                return r;
            }
            default:
                return null;
        }
    }

    /** The multipart upload: the file part is named after the profile id. */
    private synchronized JsonObject upload(String contentType, byte[] body) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0)
                continue;
            String h = part.substring(0, head);
            String name = h.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (!name.matches("\\d+") || user(Integer.parseInt(name)) == null)
                continue;
            String file = h.contains("filename=\"") ? h.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : "";
            String ext = file.contains(".") ? file.substring(file.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "jpg";
            String stored = name + "." + ext;
            if (stored.length() > 20)
                stored = stored.substring(0, 20);
            String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            files.put("/uploads/" + stored, data.getBytes(StandardCharsets.ISO_8859_1));
            JsonObject u = user(Integer.parseInt(name));
            u.addProperty("profilepic", stored);
            JsonArray pics = u.getAsJsonArray("profilepics");
            JsonObject pic = new JsonObject();
            pic.addProperty("profilepicid", pics.size() + 1);
            pic.addProperty("profilepic", stored);
            if (!pics.toString().contains("\"" + stored + "\""))
                pics.add(pic);
            return ok("Profile picture uploaded", null);
        }
        return fail("No file part named after a profile id");
    }

    // ---- socket.io ----

    private synchronized void register(SocketIOClient client, int id) {
        sockets.put(id, client);
        if (user(id) != null && num(user(id), "status") != 2)
            user(id).addProperty("status", 1);
    }

    private synchronized void call(String ev, Map<?, ?> d) {
        int caller = toInt(d.get("callerprofileid")), to = toInt(d.get("callrecieverprofileid"));
        if (ev.equals("acceptvideocall")) { // sent by the callee: the one it goes to placed the call
            status(caller, 2);
            status(to, 2);
            addCall(to, caller);
        } else if (ev.equals("endvideocall")) {
            status(caller, 1);
            status(to, 1);
        }
        if (sockets.containsKey(to))
            sockets.get(to).sendEvent(ev, d);
    }

    private synchronized void chat(SocketIOClient client, Map<?, ?> d) {
        int from = toInt(d.get("chatprofileid")), to = toInt(d.get("chatrecieverprofileid"));
        JsonObject m = addMessage(from, to, String.valueOf(d.get("chatmessage")), d.get("type") == null ? "" : String.valueOf(d.get("type")));
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : m.entrySet())
            out.put(e.getKey(), e.getValue().getAsJsonPrimitive().isNumber() ? (Object) e.getValue().getAsInt() : e.getValue().getAsString());
        Map<Object, SocketIOClient> targets = new LinkedHashMap<>();
        for (SocketIOClient c : new SocketIOClient[]{client, sockets.get(from), sockets.get(to)})
            if (c != null)
                targets.put(c.getSessionId(), c);
        for (SocketIOClient c : targets.values())
            c.sendEvent("receivemessage", out);
    }

    private synchronized void disconnected(SocketIOClient client) {
        for (Map.Entry<Integer, SocketIOClient> e : sockets.entrySet())
            if (e.getValue().getSessionId().equals(client.getSessionId())) {
                status(e.getKey(), 0);
                sockets.remove(e.getKey());
                return;
            }
    }

    // ---- state helpers ----

    private JsonArray t(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    private int newUser(JsonObject fields) {
        int id = t("users").size() + 1;
        JsonObject u = new JsonObject();
        u.addProperty("_id", "" + id);
        u.addProperty("profileid", id);
        for (String k : new String[]{"name", "nickname", "gender", "dob", "email", "facebookid", "mobile", "deviceid", "devicetoken", "usertype", "about", "location", "profilepic"})
            u.addProperty(k, "");
        u.addProperty("age", 0);
        u.addProperty("referencecode", "VC" + (1000 + id));
        u.addProperty("coins", 0);
        u.addProperty("vipstatus", 0);
        u.addProperty("status", 0);
        u.addProperty("role", "user");
        u.addProperty("isdeleted", 0);
        u.add("profilepics", new JsonArray());
        u.add("imagevideo", new JsonArray());
        set(u, fields);
        t("users").add(u);
        return id;
    }

    /** Copies the given fields into the user (never its id); age kept as a number. */
    private static void set(JsonObject u, JsonObject fields) {
        for (Map.Entry<String, JsonElement> e : fields.entrySet())
            if (!e.getKey().equals("profileid") && !e.getValue().isJsonNull())
                u.add(e.getKey(), e.getValue().deepCopy());
        try {
            u.addProperty("age", num(u, "age"));
        } catch (NumberFormatException e) {
            u.addProperty("age", 0);
        }
    }

    private void status(int id, int s) {
        if (user(id) != null)
            user(id).addProperty("status", s);
    }

    /** A copy of the user with TotalStar: how many follow it. */
    private JsonObject person(int id) {
        JsonObject p = user(id).deepCopy();
        p.addProperty("TotalStar", follows("whomfollow", id, "whofollow").size());
        return p;
    }

    private JsonArray persons(Set<Integer> ids) {
        JsonArray a = new JsonArray();
        for (int id : ids)
            a.add(person(id));
        return a;
    }

    /** The values of key "other" of the follows whose key equals id. */
    private Set<Integer> follows(String key, int id, String other) {
        Set<Integer> s = new LinkedHashSet<>();
        for (JsonElement e : t("follows"))
            if (num(e.getAsJsonObject(), key) == id)
                s.add(num(e.getAsJsonObject(), other));
        return s;
    }

    /** The user's interests (the names in its "interests", as the seed file gives them), each an
     *  assignment wrapping its interest; the ids are the names' places in the interests table. */
    private JsonArray interests(JsonObject u) {
        JsonArray list = new JsonArray(), known = t("interests");
        for (JsonElement name : u.has("interests") ? u.getAsJsonArray("interests") : new JsonArray()) {
            if (!known.contains(name))
                known.add(name);
            int id = known.asList().indexOf(name) + 1;
            JsonObject interest = new JsonObject(), assigned = new JsonObject();
            interest.addProperty("interestid", id);
            interest.addProperty("interestname", name.getAsString());
            interest.addProperty("interetsimage", "");
            assigned.addProperty("interestassignid", list.size() + 1);
            assigned.addProperty("profileid", num(u, "profileid"));
            assigned.addProperty("interestid", id);
            JsonArray wrapped = new JsonArray();
            wrapped.add(interest);
            assigned.add("interest", wrapped);
            list.add(assigned);
        }
        return list;
    }

    private JsonObject friendship(int a, int b) {
        for (JsonElement e : t("friends")) {
            int s = num(e.getAsJsonObject(), "sprofileid"), r = num(e.getAsJsonObject(), "rprofileid");
            if (s == a && r == b || s == b && r == a)
                return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject room(int a, int b) {
        for (JsonElement e : t("rooms")) {
            int c = num(e.getAsJsonObject(), "roomcreatorprofileid"), j = num(e.getAsJsonObject(), "roomjoinprofileid");
            if (c == a && j == b || c == b && j == a)
                return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("message", message);
        if (data != null)
            r.add("data", data);
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("message", message);
        return r;
    }

    /** A number sent as a number or as text; 0 when absent. */
    private static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : Integer.parseInt(e.getAsString().trim());
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int toInt(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o).trim());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
