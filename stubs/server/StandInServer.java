// Stand-in for the outside servers the app talks to, which are not rebuilt: the DNS look-up service (statdns),
// the account/proxy/reading-text server, the pro licence server, the sync server and the search-suggestion
// service. One HTTP server on 127.0.0.1 answers them all; AppConfig's addresses (and the CACHED_GOM_SERVER_IP
// setting) point the app at it. It keeps what it is sent (accounts, bookmark trees, history, speed dials,
// pages put under /pages/) and answers from it: the DNS look-up names this server, suggestions are the held
// titles and URLs that contain the query, reading text is extracted from the page at the URL. It relays no
// proxy traffic, and the pro licence endpoints always refuse.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer implements HttpHandler {

    static final long SUBSCRIPTION_MS = 30L * 24 * 60 * 60 * 1000;

    static HttpServer server;

    // spirit-mode accounts by user name, and the e-mails sent to /jerky/user/new/
    final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
    final List<String> registeredEmails = new ArrayList<String>();
    // sync users by sync_user_id, each with its token, bookmark tree, history and speed dial
    final Map<String, JSONObject> syncUsers = new HashMap<String, JSONObject>();
    final Map<String, String> pages = new HashMap<String, String>();

    /** Starts the server once per process on a free port of 127.0.0.1 and returns that port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new StandInServer());
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        try {
            if (path.startsWith("/pages/")) {
                servePage(exchange, path, body);
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(body, params);
            Object reply;
            int status = 200;
            synchronized (this) {
                if (path.startsWith("/dns/")) {
                    // The one answer's rdata is this server's host and port, whatever name was
                    // asked, where a real DNS answer's rdata is an address alone.
                    reply = new JSONObject().put("answer", new JSONArray()
                            .put(new JSONObject().put("rdata", address())));
                } else if (path.startsWith("/javelin/user") || path.startsWith("/javelin/pro")) {
                    status = 403;
                    reply = error("licence refused");
                } else if (path.equals("/jerky/user/new/")) {
                    reply = newUser(params);
                } else if (path.equals("/jerky/register/")) {
                    reply = register(params);
                } else if (path.equals("/jerky/user/")) {
                    reply = updateUser(params);
                } else if (path.equals("/proxy/")) {
                    reply = proxy(params);
                } else if (path.equals("/part/register")) {
                    reply = syncRegister(params);
                } else if (path.equals("/sync")) {
                    reply = sync(params);
                } else if (path.equals("/complete/search")) {
                    reply = suggest(params.get("q"));
                } else if (path.equals("/javelin/url/extract/")) {
                    reply = null;
                } else {
                    status = 404;
                    reply = error("not found");
                }
            }
            if (reply == null) {
                // fetched outside the lock: the page may be served by this server
                reply = extract(params.get("url"));
            }
            send(exchange, status, "application/json", reply.toString());
        } catch (JSONException e) {
            send(exchange, 400, "application/json", "{\"status\":\"error\",\"error\":\"bad request\"}");
        }
    }

    void servePage(HttpExchange exchange, String path, String body) throws IOException {
        synchronized (this) {
            if (!exchange.getRequestMethod().equals("GET")) {
                pages.put(path, body);
            }
            body = pages.get(path);
        }
        if (body == null) {
            send(exchange, 404, "text/html", "<html><title>Not found</title></html>");
        } else {
            send(exchange, 200, "text/html; charset=utf-8", body);
        }
    }

    static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("status", "error").put("error", message);
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", "ok");
    }

    JSONObject newUser(Map<String, String> params) throws JSONException {
        JSONArray emails = new JSONArray(params.get("email_lis_json"));
        for (int i = 0; i < emails.length(); i++) {
            registeredEmails.add(emails.getString(i));
        }
        return ok();
    }

    JSONObject register(Map<String, String> params) throws JSONException {
        JSONObject account = new JSONObject();
        account.put("username", "u" + (accounts.size() + 1));
        account.put("passwd", UUID.randomUUID().toString().substring(0, 8));
        account.put("emails", new JSONArray(params.get("email_lis_json")));
        account.put("purchase_json", params.get("purchase_json"));
        accounts.put(account.getString("username"), account);
        return ok().put("user", credentials(account));
    }

    JSONObject updateUser(Map<String, String> params) throws JSONException {
        JSONArray emails = new JSONArray(params.get("email_lis_json"));
        for (JSONObject account : accounts.values()) {
            JSONArray held = account.getJSONArray("emails");
            for (int i = 0; i < held.length(); i++) {
                for (int j = 0; j < emails.length(); j++) {
                    if (held.getString(i).equals(emails.getString(j))) {
                        JSONObject user = credentials(account);
                        user.put("status", isActive(account));
                        user.put("purchase_json", account.getString("purchase_json"));
                        user.put("account", credentials(account));
                        return ok().put("user", user);
                    }
                }
            }
        }
        return error("no such user");
    }

    JSONObject proxy(Map<String, String> params) throws JSONException {
        JSONObject account = accounts.get(params.get("username"));
        if (account == null || !account.getString("passwd").equals(params.get("passwd"))) {
            return error("wrong login");
        }
        if (!isActive(account)) {
            return error("subscription inactive");
        }
        JSONObject proxy = credentials(account);
        proxy.put("host", "127.0.0.1");
        proxy.put("port", server.getAddress().getPort());
        return ok().put("account_type", "jerky_spirit").put("proxy", proxy);
    }

    static JSONObject credentials(JSONObject account) throws JSONException {
        return new JSONObject().put("username", account.getString("username"))
                .put("passwd", account.getString("passwd"));
    }

    // a subscription runs for 30 days from its purchase
    static boolean isActive(JSONObject account) {
        try {
            JSONObject purchase = new JSONObject(account.getString("purchase_json"));
            return purchase.getInt("purchaseState") == 0
                    && System.currentTimeMillis() < purchase.getLong("purchaseTime") + SUBSCRIPTION_MS;
        } catch (JSONException e) {
            return false;
        }
    }

    JSONObject syncRegister(Map<String, String> params) throws JSONException {
        String token = params.get("access_token");
        if (token == null || !token.startsWith("local-token:")) {
            return error("invalid access token");
        }
        String email = token.substring("local-token:".length());
        JSONObject user = null;
        for (JSONObject held : syncUsers.values()) {
            if (held.getString("email").equals(email)) {
                user = held;
            }
        }
        if (user == null) {
            user = new JSONObject();
            user.put("sync_user_id", "s" + (syncUsers.size() + 1));
            user.put("google_id", "g" + Math.abs(email.hashCode()));
            user.put("name", email.split("@")[0]);
            user.put("email", email);
            user.put("profile_picture", "");
            user.put("history", new JSONArray());
            syncUsers.put(user.getString("sync_user_id"), user);
        }
        String serviceToken = UUID.randomUUID().toString();
        user.put("token", serviceToken);
        JSONObject reply = new JSONObject();
        for (String key : new String[]{"sync_user_id", "google_id", "name", "email", "profile_picture"}) {
            reply.put(key, user.get(key));
        }
        return ok().put("token", serviceToken).put("user", reply);
    }

    JSONObject sync(Map<String, String> params) throws JSONException {
        JSONObject user = syncUsers.get(params.get("sync_user_id"));
        if (params.containsKey("service_token")) {
            user = null;
            for (JSONObject held : syncUsers.values()) {
                if (held.getString("token").equals(params.get("service_token"))) {
                    user = held;
                }
            }
        }
        if (user == null) {
            return error("unknown user");
        }
        if (params.containsKey("history_log_json")) {
            JSONArray entries = new JSONArray(params.get("history_log_json"));
            for (int i = 0; i < entries.length(); i++) {
                Object entry = entries.get(i);
                user.getJSONArray("history").put(entry instanceof String ? new JSONObject((String) entry) : entry);
            }
            return ok();
        }
        if (params.containsKey("speed_dial_json")) {
            user.put("speed_dial", new JSONArray(params.get("speed_dial_json")));
            return ok();
        }
        if (params.containsKey("bookmark_json")) {
            JSONObject sent = new JSONObject(params.get("bookmark_json"));
            if (user.has("bookmarks") && !"true".equals(params.get("bookmarks_are_merged"))) {
                merge(user.getJSONObject("bookmarks"), sent);
            } else {
                user.put("bookmarks", sent);
            }
        } else if (!params.containsKey("bookmarks")) {
            return error("nothing to sync");
        }
        JSONObject tree = user.has("bookmarks") ? user.getJSONObject("bookmarks")
                : new JSONObject().put("is_folder", true).put("name", "root")
                .put("add_log", new JSONObject()).put("del_log", new JSONObject()).put("children", new JSONArray());
        return ok().put("bookmark_json", tree.toString()).put("did_merge", "true");
    }

    // adds the sent tree's bookmarks that the held tree lacks, folder by folder name
    static void merge(JSONObject held, JSONObject sent) throws JSONException {
        JSONArray heldChildren = held.optJSONArray("children");
        if (heldChildren == null) {
            heldChildren = new JSONArray();
            held.put("children", heldChildren);
        }
        JSONArray sentChildren = sent.optJSONArray("children");
        for (int i = 0; sentChildren != null && i < sentChildren.length(); i++) {
            JSONObject child = sentChildren.getJSONObject(i);
            boolean isFolder = child.optBoolean("is_folder");
            JSONObject match = null;
            for (int j = 0; j < heldChildren.length(); j++) {
                JSONObject other = heldChildren.getJSONObject(j);
                if (isFolder == other.optBoolean("is_folder") && (isFolder
                        ? child.optString("name").equals(other.optString("name"))
                        : child.optString("url").equals(other.optString("url")))) {
                    match = other;
                }
            }
            if (match == null) {
                heldChildren.put(child);
            } else if (isFolder) {
                merge(match, child);
            }
        }
    }

    JSONArray suggest(String query) throws JSONException {
        Set<String> held = new LinkedHashSet<String>();
        for (JSONObject user : syncUsers.values()) {
            JSONArray history = user.getJSONArray("history");
            for (int i = history.length() - 1; i >= 0; i--) {
                held.add(history.getJSONObject(i).optString("title"));
                held.add(history.getJSONObject(i).optString("url"));
            }
            if (user.has("bookmarks")) {
                collect(user.getJSONObject("bookmarks"), held);
            }
            JSONArray dial = user.optJSONArray("speed_dial");
            for (int i = 0; dial != null && i < dial.length(); i++) {
                held.add(dial.getString(i));
            }
        }
        JSONArray suggestions = new JSONArray();
        String q = query == null ? "" : query.toLowerCase();
        for (String s : held) {
            if (s.length() > 0 && s.toLowerCase().contains(q) && suggestions.length() < 10) {
                suggestions.put(s);
            }
        }
        return new JSONArray().put(query).put(suggestions);
    }

    static void collect(JSONObject node, Set<String> held) throws JSONException {
        JSONArray children = node.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject child = children.getJSONObject(i);
            if (child.optBoolean("is_folder")) {
                collect(child, held);
            } else {
                held.add(child.optString("name"));
                held.add(child.optString("url"));
            }
        }
    }

    static JSONObject extract(String url) throws JSONException {
        String html;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            html = read(connection.getInputStream());
        } catch (Exception e) {
            return error("unable to fetch " + url);
        }
        Matcher title = Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(html);
        Matcher paragraph = Pattern.compile("(?is)<p[^>]*>(.*?)</p>").matcher(html);
        StringBuilder text = new StringBuilder();
        while (paragraph.find()) {
            text.append(text.length() > 0 ? "\n" : "").append(plain(paragraph.group(1)));
        }
        if (text.length() == 0) {
            return error("no text found");
        }
        return ok().put("title", title.find() ? plain(title.group(1)) : "").put("text", text.toString());
    }

    static String plain(String html) {
        return html.replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&").trim();
    }

    static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
