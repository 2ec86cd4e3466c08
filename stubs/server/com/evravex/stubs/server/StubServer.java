// Stand-in for the app's own backend (request/coteriesapi, evravex_api_url) and the IndieMuse
// videos API (request/indiemuseapi, indiemuse_api_url = this server's /indiemuse/), neither of
// which can be had here. Keeps all its state in memory and listens on 127.0.0.1:8089.
package com.evravex.stubs.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Run it with main, or from a test with start() and stop(). Every start() begins from the seed
 * data again.
 */
public class StubServer {
    public static final int PORT = 8089;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT;
    static final int PAGE = 30;
    static final long DAY = 24L * 3600 * 1000;
    static final String EMAIL_TAKEN = "Email already taken";
    static final String USERNAME_TAKEN = "Username not available";
    static final String EMAIL_INVALID = "Email parameter is invalid";

    public static class Account {
        public String id, username, password, email, token, firstname, lastname, gender, birthday, location, profileImage;
        public long created;
        /** 0 until the first transaction. */
        public long premiumUntil;
        public boolean featured;
        public final Set<Account> follows = new LinkedHashSet<Account>();
        public final List<Map<String, Object>> transactions = new ArrayList<Map<String, Object>>();
    }

    public static class Comment {
        public String id, body;
        public Account user;
        public long created;
    }

    /** A quote, event, music file or video; fields holds what goes out as it is. */
    public static class Item {
        public String id;
        public Account user;
        public long created;
        public Item origin;
        public final Map<String, Object> fields = new LinkedHashMap<String, Object>();
        public final Set<Account> likes = new LinkedHashSet<Account>();
        public final List<Comment> comments = new ArrayList<Comment>();
        public final List<Account> abuses = new ArrayList<Account>();
    }

    private final HttpServer mHttp;
    private final ObjectMapper mJson = new ObjectMapper().configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
    private final List<Account> mAccounts = new ArrayList<Account>();
    private final Map<String, Item> mQuotes = new LinkedHashMap<String, Item>();
    private final Map<String, Item> mEvents = new LinkedHashMap<String, Item>();
    private final Map<String, Item> mFiles = new LinkedHashMap<String, Item>();
    private final List<Item> mVideos = new ArrayList<Item>();
    private final Map<String, Integer> mProducts = new LinkedHashMap<String, Integer>();
    private final Map<String, byte[]> mMedia = new HashMap<String, byte[]>();
    private final List<String> mRequests = new ArrayList<String>();
    private long mLastTime;
    private int mNextId;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stub server on " + BASE_URL + " (IndieMuse under /indiemuse/)");
    }

    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.mHttp.start();
        return server;
    }

    private StubServer() throws IOException {
        seed();
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        mHttp.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** The stored account, for tests. */
    public synchronized Account user(String _username) {
        return byName(_username);
    }

    /** Adds a picture post of a stored user, for tests. */
    public synchronized Item addPost(String _username, String _text, long _created) {
        return quote(byName(_username), _text, _created, image(new Color(0x455a64), 120, "jpg"));
    }

    /** Adds a comment of a stored user to a post, for tests. */
    public synchronized void addComment(String _postId, String _username, String _body, long _created) {
        comment(mQuotes.get(_postId), byName(_username), _body, _created);
    }

    /** The stored post, or null once deleted, for tests. */
    public synchronized Item post(String _id) {
        return mQuotes.get(_id);
    }

    /** The stored music file, for tests. */
    public synchronized Item file(String _id) {
        return mFiles.get(_id);
    }

    /** The stored event with that title, for tests. */
    public synchronized Item event(String _title) {
        for (Item e : mEvents.values())
            if (e.fields.get("title").equals(_title)) return e;
        return null;
    }

    /** Every request received, as "METHOD /path body", for tests. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(mRequests);
    }

    // SEED

    private void seed() {
        long t = System.currentTimeMillis();
        byte[] avatar = image(new Color(0x9e9e9e), 64, "png");
        Account artist = account("evravex", "evravex1", "artist@example.com", "Evra", "Vex", t - 400 * DAY, avatar);
        Account alice = account("alice", "alice123", "alice@example.com", "Alice", "Martin", t - 300 * DAY, avatar);
        Account bob = account("bob", "bob12345", "bob@example.com", "Bob", "Durand", t - 200 * DAY, avatar);
        Account carol = account("carol", "carol123", "carol@example.com", "Carol", "Petit", t - 100 * DAY, avatar);
        alice.featured = bob.featured = true;
        alice.follows.add(artist);
        bob.follows.add(artist);
        bob.follows.add(alice);
        carol.follows.add(artist);

        Item q1 = quote(artist, "New album out now", t - 30 * DAY, image(new Color(0xc62828), 480, "jpg"));
        quote(artist, "On the road again", t - 20 * DAY, image(new Color(0x1565c0), 480, "jpg"));
        quote(artist, "Thank you for coming tonight", t - 10 * DAY, image(new Color(0x2e7d32), 480, "jpg"));
        Item q4 = quote(alice, "Front row!", t - 5 * DAY, image(new Color(0xf9a825), 480, "jpg"));
        quote(bob, "Listening on repeat", t - 2 * DAY, image(new Color(0x6a1b9a), 480, "jpg"));
        q1.likes.add(alice);
        q1.likes.add(bob);
        q4.likes.add(artist);
        comment(q1, alice, "Love it", t - 29 * DAY);

        event("Album release concert", t + 14 * DAY, "Concert", "1 Main Street, Paris", "The whole album live.", BASE_URL + "/tickets/1");
        event("Signing session", t + 30 * DAY, "Signing", "Record shop, 5 Side Road, Lyon", "Bring your records.", null);
        event("Live stream", t + 45 * DAY, "Stream", null, "Watch from home.", BASE_URL + "/tickets/3");
        String[] bundled = {"First song", "Second song", "Third song"};
        for (int i = 0; i < bundled.length; i++) {
            // As the app ships them (res/values/arrays.xml, assets/musics/), so a refreshed song stays the same.
            String id = "bundled" + (i + 1);
            file(id, "<BUNDLED>", bundled[i], t - (300 - i) * DAY, null);
            mFiles.get(id).fields.putAll(map("file", id, "image", id + ".png", "duration", 1, "text", "Placeholder song " + (i + 1) + "\nA short silent recording.\n"));
        }
        file("premium1", "Premium", "Premium song 1", t - 50 * DAY, "First premium song\nLa la la\n");
        file("premium2", "Premium", "Premium song 2", t - 40 * DAY, "Second premium song\nLa la la\n");
        mProducts.put("premium_1_month", 30);
        mProducts.put("premium_1_year", 365);
        for (int i = 1; i <= 25; i++) {
            Item v = new Item();
            v.id = "v" + i;
            v.created = t - (30 - i) * DAY;
            v.fields.put("id", v.id);
            v.fields.put("title", "Video " + i);
            v.fields.put("subtitle", "Evravex");
            v.fields.put("duration", 60 * i);
            v.fields.put("image", store("v" + i + ".jpg", image(new Color(0x37474f), 320, "jpg")));
            v.fields.put("created", date(v.created));
            v.fields.put("url", BASE_URL + "/indiemuse/play/" + v.id);
            mVideos.add(v);
        }
    }

    private Account account(String _name, String _password, String _email, String _first, String _last, long _created, byte[] _avatar) {
        Account a = new Account();
        a.id = "u" + (++mNextId);
        a.username = _name;
        a.password = _password;
        a.email = _email;
        a.firstname = _first;
        a.lastname = _last;
        a.created = _created;
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.profileImage = _avatar == null ? null : store(a.id + "_" + (++mNextId) + ".png", _avatar);
        mAccounts.add(a);
        return a;
    }

    private Item quote(Account _user, String _text, long _created, byte[] _jpeg) {
        Item q = new Item();
        q.id = "q" + (++mNextId);
        q.user = _user;
        q.created = _created;
        q.fields.put("created", date(_created));
        q.fields.put("quote", _text);
        if (_jpeg != null) {
            q.fields.put("media", store(q.id + ".jpg", _jpeg));
            q.fields.put("media_small", store(q.id + "_small.jpg", scaled(_jpeg, 320)));
            q.fields.put("media_mini", store(q.id + "_mini.jpg", scaled(_jpeg, 100)));
        }
        mQuotes.put(q.id, q);
        return q;
    }

    private Comment comment(Item _item, Account _user, String _body, long _created) {
        Comment c = new Comment();
        c.id = "c" + (++mNextId);
        c.user = _user;
        c.body = _body;
        c.created = _created;
        _item.comments.add(c);
        return c;
    }

    private void event(String _title, long _from, String _type, String _address, String _text, String _url) {
        Item e = new Item();
        e.id = "e" + (++mNextId);
        e.fields.put("title", _title);
        e.fields.put("from", date(_from));
        e.fields.put("type", _type);
        e.fields.put("address", _address);
        e.fields.put("text", _text);
        e.fields.put("url", _url);
        e.fields.put("image", store(e.id + ".jpg", image(new Color(0xad1457), 480, "jpg")));
        mEvents.put(e.id, e);
    }

    private void file(String _id, String _type, String _title, long _created, String _text) {
        Item f = new Item();
        f.id = _id;
        f.created = _created;
        f.fields.put("type", _type);
        f.fields.put("created", date(_created));
        f.fields.put("title", _title);
        f.fields.put("subtitle", "Evravex");
        boolean premium = _text != null;
        f.fields.put("premium", premium);
        if (premium) {
            f.fields.put("text", _text);
            f.fields.put("duration", 3);
            f.fields.put("file", store(_id + ".wav", silence(3)));
            byte[] cover = image(new Color(0x283593), 320, "jpg");
            f.fields.put("image_small", store(_id + "_small.jpg", cover));
            f.fields.put("image_mini", store(_id + "_mini.jpg", scaled(cover, 100)));
        }
        mFiles.put(_id, f);
    }

    // HTTP

    private synchronized void handle(HttpExchange _ex) throws IOException {
        String method = _ex.getRequestMethod(), path = _ex.getRequestURI().getPath();
        byte[] in = _ex.getRequestBody().readAllBytes();
        mRequests.add(method + " " + path + " " + new String(in, StandardCharsets.UTF_8));
        if (path.startsWith("/media/") && mMedia.containsKey(path)) {
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav" : "image/jpeg";
            send(_ex, 200, type, mMedia.get(path));
            return;
        }
        String html = method.equals("GET") ? html(path) : null;
        if (html != null) {
            send(_ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> q = new HashMap<String, String>();
        String raw = _ex.getRequestURI().getRawQuery();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        Map<String, Object> body = new HashMap<String, Object>();
        if (in.length > 0) {
            try {
                body = mJson.readValue(in, Map.class);
            } catch (IOException e) {
                // An unreadable body counts as an empty one.
            }
        }
        Account me = byToken(method.equals("GET") ? q.get("token") : (String) body.get("token"));
        Object out = route(method, path.substring(1).split("/"), q, body, me);
        if (out == null)
            send(_ex, 404, "application/json", "{\"err\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
        else
            send(_ex, 200, "application/json", mJson.writeValueAsBytes(out));
    }

    /** The page behind an address the server hands out: a video's play page or an event's ticket page. */
    private String html(String _path) {
        for (Item v : mVideos)
            if (_path.equals("/indiemuse/play/" + v.id))
                return "<html><body><h1>" + v.fields.get("title") + "</h1></body></html>";
        for (Item e : mEvents.values())
            if ((BASE_URL + _path).equals(e.fields.get("url")))
                return "<html><body><h1>" + e.fields.get("title") + "</h1><p>" + e.fields.get("from") + "</p></body></html>";
        return null;
    }

    private static void send(HttpExchange _ex, int _status, String _type, byte[] _data) throws IOException {
        _ex.getResponseHeaders().set("Content-Type", _type);
        _ex.sendResponseHeaders(_status, _data.length);
        _ex.getResponseBody().write(_data);
        _ex.close();
    }

    private Object route(String _method, String[] _p, Map<String, String> _q, Map<String, Object> _b, Account _me) {
        boolean get = _method.equals("GET"), post = _method.equals("POST");
        String id = _p.length > 1 ? _p[1] : "";
        switch (_p[0]) {
            case "account":
                return _p.length == 2 ? account(_method, id, _b, _me) : null;
            case "products":
                if (!get || _p.length != 1) return null;
                List<Object> products = new ArrayList<Object>();
                for (Map.Entry<String, Integer> e : mProducts.entrySet())
                    products.add(map("name", e.getKey(), "duration", e.getValue()));
                return products;
            case "quotes":
                if (_p.length == 2 && get && id.equals("popular"))
                    return quotes(i -> true, Comparator.comparing((Item i) -> -i.likes.size()).thenComparing(i -> -i.created), Long.MAX_VALUE, Integer.MAX_VALUE, _me);
                if (_p.length == 2 && get && id.equals("search")) {
                    String s = _q.getOrDefault("q", "").toLowerCase();
                    return quotes(i -> Objects.toString(i.fields.get("quote"), "").toLowerCase().contains(s) || i.user.username.toLowerCase().contains(s),
                            null, Long.MAX_VALUE, Integer.MAX_VALUE, _me);
                }
                if (_p.length == 2 && post && id.equals("update")) {
                    if (_me == null) return map("err", "Invalid token");
                    byte[] jpeg = Base64.getMimeDecoder().decode(String.valueOf(_b.get("media")));
                    return render(quote(_me, (String) _b.get("quote"), now(), jpeg), _me);
                }
                if (_p.length == 3 && post && id.equals("abuse")) {
                    Item abused = mQuotes.get(_p[2]);
                    if (abused == null) return null;
                    if (_me != null) abused.abuses.add(_me);
                    return map();
                }
                return item(mQuotes, _method, _p, _q, _b, _me);
            case "events":
                if (_p.length == 1 && get)
                    return mEvents.values().stream().sorted(Comparator.comparing(e -> (String) e.fields.get("from")))
                            .map(e -> render(e, _me)).collect(Collectors.toList());
                return item(mEvents, _method, _p, _q, _b, _me);
            case "files":
                if (_p.length == 1 && get)
                    return mFiles.values().stream().map(f -> render(f, _me)).collect(Collectors.toList());
                return item(mFiles, _method, _p, _q, _b, _me);
            case "users":
                return users(_method, _p, _q, _me);
            case "indiemuse":
                if (!get || _p.length != 2 || !id.equals("videos")) return null;
                long since = Long.parseLong(_q.getOrDefault("since", "" + Long.MAX_VALUE));
                return mVideos.stream().filter(v -> v.created < since).sorted(Comparator.comparing(v -> -v.created))
                        .limit(Integer.parseInt(_q.getOrDefault("count", "" + PAGE))).map(v -> v.fields).collect(Collectors.toList());
        }
        return null;
    }

    private Object account(String _method, String _action, Map<String, Object> _b, Account _me) {
        String username = (String) _b.get("username"), email = (String) _b.get("email");
        if (_action.equals("login")) {
            Account a = byName(username);
            if (a == null || a.password == null || !a.password.equals(_b.get("password"))) return map("code", 1);
            return map("token", a.token);
        }
        if (_action.equals("create")) {
            String err = checkEmail(email, null);
            if (err == null) err = checkUsername(username, null);
            if (err != null) return map("err", err);
            Account a = account(username, (String) _b.get("password"), email, null, null, now(), null);
            return map("token", a.token);
        }
        if (_action.equals("reset_password")) return map();
        if (_action.equals("transactions") && _method.equals("GET"))
            return _me == null ? new ArrayList<Object>() : _me.transactions;
        if (_me == null) return map("err", "Invalid token");
        if (_action.equals("transactions")) {
            String product = (String) _b.get("product_name");
            Integer days = product == null ? null : mProducts.get(product.toLowerCase());
            if (days == null) return map();
            long t = now();
            _me.premiumUntil = Math.max(t, _me.premiumUntil) + days * DAY;
            Map<String, Object> tr = map("id", "t" + (++mNextId), "product_name", product, "receipt", _b.get("receipt"),
                    "market", _b.get("market"), "created", date(t));
            _me.transactions.add(tr);
            return tr;
        }
        if (_action.equals("update_profile")) {
            String err = _b.containsKey("email") ? checkEmail(email, _me) : null;
            if (err == null && _b.containsKey("username")) err = checkUsername(username, _me);
            if (err != null) return map("err", err);
            if (_b.containsKey("username")) _me.username = username;
            if (_b.containsKey("email")) _me.email = email;
            if (_b.get("password") != null) _me.password = (String) _b.get("password");
            if (_b.containsKey("firstname")) _me.firstname = (String) _b.get("firstname");
            if (_b.containsKey("lastname")) _me.lastname = (String) _b.get("lastname");
            if (_b.containsKey("gender")) _me.gender = (String) _b.get("gender");
            if (_b.containsKey("birthday")) _me.birthday = (String) _b.get("birthday");
            if (_b.containsKey("location")) _me.location = (String) _b.get("location");
            if (_b.get("profile_image") != null)
                _me.profileImage = store(_me.id + "_" + (++mNextId) + ".png", Base64.getMimeDecoder().decode((String) _b.get("profile_image")));
            return profile(_me, _me);
        }
        return null;
    }

    private String checkEmail(String _email, Account _self) {
        if (_email == null || !_email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return EMAIL_INVALID;
        for (Account a : mAccounts)
            if (a != _self && a.email.equalsIgnoreCase(_email)) return EMAIL_TAKEN;
        return null;
    }

    private String checkUsername(String _name, Account _self) {
        if (_name == null || !_name.matches("[a-zA-Z][a-zA-Z0-9_]{2,14}") || _name.matches("(?i)self|featured|search"))
            return USERNAME_TAKEN;
        Account a = byName(_name);
        return a != null && a != _self ? USERNAME_TAKEN : null;
    }

    private Object users(String _method, String[] _p, Map<String, String> _q, Account _me) {
        boolean get = _method.equals("GET");
        String name = _p.length > 1 ? _p[1] : "";
        if (get && _p.length == 2 && name.equals("self"))
            return _me == null ? map("err", "Invalid token") : profile(_me, _me);
        if (get && _p.length == 3 && name.equals("self") && _p[2].equals("feed"))
            return _me == null ? new ArrayList<Object>() : feed(i -> i.user == _me || _me.follows.contains(i.user), _q, _me);
        if (get && _p.length == 2 && name.equals("featured"))
            return users(mAccounts.stream().filter(a -> a.featured).collect(Collectors.toList()), _me);
        if (get && _p.length == 2 && name.equals("search")) {
            String s = _q.getOrDefault("q", "").toLowerCase();
            return users(mAccounts.stream().filter(a -> (a.username + " " + a.firstname + " " + a.lastname).toLowerCase().contains(s))
                    .collect(Collectors.toList()), _me);
        }
        Account u = byName(name);
        if (u == null) return null;
        String sub = String.join("/", Arrays.copyOfRange(_p, 2, _p.length));
        if (get && sub.isEmpty()) return profile(u, _me);
        if (get && sub.equals("quotes/recent")) return feed(i -> i.user == u, _q, _me);
        if (get && sub.equals("followed_by"))
            return users(page(mAccounts.stream().filter(a -> a.follows.contains(u)).collect(Collectors.toList()), _q), _me);
        if (get && sub.equals("follows")) return users(new ArrayList<Account>(u.follows), _me);
        if (_method.equals("POST") && (sub.equals("follow") || sub.equals("unfollow"))) {
            if (_me == null) return map("err", "Invalid token");
            if (sub.equals("unfollow")) _me.follows.remove(u);
            else if (u != _me) _me.follows.add(u);
            return map();
        }
        return null;
    }

    /** /quotes, /events and /files: the item, its likes and its comments. */
    private Object item(Map<String, Item> _items, String _method, String[] _p, Map<String, String> _q, Map<String, Object> _b, Account _me) {
        Item it = _p.length > 1 ? _items.get(_p[1]) : null;
        if (it == null || _p.length > 3) return null;
        String sub = _p.length == 3 ? _p[2] : "";
        boolean get = _method.equals("GET");
        if (get && sub.isEmpty()) return render(it, _me);
        if (get && sub.equals("likes")) return users(page(new ArrayList<Account>(it.likes), _q), _me);
        if (get && sub.equals("comments")) {
            List<Comment> newest = new ArrayList<Comment>(it.comments);
            newest.sort(Comparator.comparing(c -> -c.created));
            return page(newest, _q).stream().map(c -> comment(c, _me)).collect(Collectors.toList());
        }
        if (get) return null;
        if (_me == null) return map("err", "Invalid token");
        boolean delete = _method.equals("DELETE");
        if (sub.equals("likes")) {
            if (delete) it.likes.remove(_me);
            else it.likes.add(_me);
            return map();
        }
        if (sub.equals("comments") && !delete)
            return comment(comment(it, _me, (String) _b.get("comment"), now()), _me);
        if (_items != mQuotes) return null;
        if (sub.isEmpty() && delete) {
            if (it.user != _me) return map("err", "Not allowed");
            mQuotes.remove(it.id);
            return map();
        }
        if (sub.equals("re-quote") && !delete) {
            Item re = quote(_me, null, now(), null);
            re.origin = it.origin != null ? it.origin : it;
            for (String k : new String[]{"media", "media_small", "media_mini"}) re.fields.put(k, re.origin.fields.get(k));
            return map("id", re.id, "media", re.fields.get("media"));
        }
        return null;
    }

    // RENDERING

    private List<Object> feed(Predicate<Item> _filter, Map<String, String> _q, Account _me) {
        return quotes(_filter, null, Long.parseLong(_q.getOrDefault("since", "" + Long.MAX_VALUE)),
                Integer.parseInt(_q.getOrDefault("count", "" + PAGE)), _me);
    }

    /** Quotes created strictly before _since, newest first unless _order is given. */
    private List<Object> quotes(Predicate<Item> _filter, Comparator<Item> _order, long _since, int _count, Account _me) {
        return mQuotes.values().stream().filter(_filter).filter(i -> i.created < _since)
                .sorted(_order != null ? _order : Comparator.comparing(i -> -i.created))
                .limit(_count).map(i -> render(i, _me)).collect(Collectors.toList());
    }

    private Map<String, Object> render(Item _it, Account _me) {
        Map<String, Object> r = map("id", _it.id);
        r.putAll(_it.fields);
        if (_it.user != null) r.put("user", user(_it.user, _me));
        if (_it.origin != null) r.put("origin", render(_it.origin, _me));
        r.put("liked", _it.likes.contains(_me));
        r.put("likes_count", _it.likes.size());
        r.put("first_likes", users(_it.likes.stream().limit(5).collect(Collectors.toList()), _me));
        r.put("comments_count", _it.comments.size());
        if (!_it.comments.isEmpty()) r.put("first_comment", comment(_it.comments.get(0), _me));
        return r;
    }

    private Map<String, Object> comment(Comment _c, Account _me) {
        return map("id", _c.id, "body", _c.body, "created", date(_c.created), "user", user(_c.user, _me));
    }

    private List<Object> users(List<Account> _accounts, Account _me) {
        return _accounts.stream().map(a -> user(a, _me)).collect(Collectors.toList());
    }

    private Map<String, Object> user(Account _a, Account _me) {
        long followers = mAccounts.stream().filter(a -> a.follows.contains(_a)).count();
        return map("id", _a.id, "username", _a.username, "created", date(_a.created),
                "followers_count", followers, "following_count", _a.follows.size(),
                "followed", _me != null && _me.follows.contains(_a), "featured", _a.featured,
                "firstname", _a.firstname, "lastname", _a.lastname, "profile_image", _a.profileImage,
                "premium", _a.premiumUntil > System.currentTimeMillis(),
                "premium_expiration", _a.premiumUntil == 0 ? null : date(_a.premiumUntil));
    }

    private Map<String, Object> profile(Account _a, Account _me) {
        Map<String, Object> r = user(_a, _me);
        r.put("quotes_count", mQuotes.values().stream().filter(q -> q.user == _a).count());
        if (_a == _me) r.put("email", _a.email);
        return r;
    }

    // HELPERS

    private Account byName(String _name) {
        for (Account a : mAccounts)
            if (a.username.equalsIgnoreCase(_name)) return a;
        return null;
    }

    private Account byToken(String _token) {
        for (Account a : mAccounts)
            if (a.token.equals(_token)) return a;
        return null;
    }

    /** 0-based page param, PAGE per page. */
    private static <T> List<T> page(List<T> _all, Map<String, String> _q) {
        int from = Integer.parseInt(_q.getOrDefault("page", "0")) * PAGE;
        return _all.subList(Math.min(from, _all.size()), Math.min(from + PAGE, _all.size()));
    }

    private static Map<String, Object> map(Object... _kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < _kv.length; i += 2) m.put((String) _kv[i], _kv[i + 1]);
        return m;
    }

    /** Times are unique to the millisecond, so since paging skips nothing. */
    private long now() {
        return mLastTime = Math.max(System.currentTimeMillis(), mLastTime + 1);
    }

    /** The format DateHelper parses, in UTC. */
    static String date(long _ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(_ms));
    }

    private String store(String _name, byte[] _data) {
        mMedia.put("/media/" + _name, _data);
        return BASE_URL + "/media/" + _name;
    }

    private static byte[] image(Color _color, int _size, String _format) {
        BufferedImage img = new BufferedImage(_size, _size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(_color);
        g.fillRect(0, 0, _size, _size);
        g.dispose();
        return write(img, _format);
    }

    /** A JPEG copy at most _width wide; the original bytes when they can't be read. */
    private static byte[] scaled(byte[] _jpeg, int _width) {
        try {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(_jpeg));
            if (src == null) return _jpeg;
            int w = Math.min(_width, src.getWidth()), h = Math.max(1, src.getHeight() * w / src.getWidth());
            BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = dst.createGraphics();
            g.drawImage(src, 0, 0, w, h, null);
            g.dispose();
            return write(dst, "jpg");
        } catch (IOException e) {
            return _jpeg;
        }
    }

    private static byte[] write(BufferedImage _img, String _format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(_img, _format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A silent 8 kHz 16-bit mono WAV. */
    private static byte[] silence(int _seconds) {
        try {
            byte[] pcm = new byte[8000 * 2 * _seconds];
            AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length / 2), AudioFileFormat.Type.WAVE, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
