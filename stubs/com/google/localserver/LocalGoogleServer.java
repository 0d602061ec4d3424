/*
 * Serves every request through one handler on a loopback port picked at start. It keeps all state
 * in public lists that tests can read or fill, and calls run one at a time through synchronized
 * handle and addSheet. The token endpoint answers any request with the fixed access token
 * local-token and ignores its grant and client credentials. Every other path gets 401 unless its
 * Authorization header carries exactly that token.
 */
package com.google.localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google's servers on 127.0.0.1 (point clients at base() through the system property
 * google.api.base): OAuth token, Sheets feeds, Drive upload, Picasa album and Blogger v3. It keeps
 * in memory what is posted and lists it back; a CSV uploaded to Drive with convert becomes a
 * spreadsheet. Any refresh token is accepted (sign-in is a stand-in too).
 */
public class LocalGoogleServer {
    public static class Doc {
        public String title, mimeType, description;
        public byte[] content;
    }

    public static class Sheet {
        public String key, title;
        public List<String> columns = new ArrayList<>();
        public List<Map<String, String>> rows = new ArrayList<>();
    }

    public final List<Doc> files = new ArrayList<>();
    public final List<Sheet> sheets = new ArrayList<>();
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    public final List<JSONObject> posts = new ArrayList<>();
    public final List<String[]> blogs = new ArrayList<>(Arrays.asList(new String[][] {{"1001", "Local blog"}}));
    private HttpServer server;
    private String base;

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            try {
                handle(x);
            } catch (Exception e) {
                reply(x, 500, "text/plain", e.toString());
            }
        });
        server.start();
        return base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A spreadsheet with one worksheet (od6) made from CSV text whose first row names the columns. */
    public synchronized Sheet addSheet(String title, String csv) {
        Sheet s = new Sheet();
        s.key = "sheet" + (sheets.size() + 1);
        s.title = title;
        List<List<String>> table = parseCsv(csv);
        for (String c : table.get(0)) s.columns.add(c.toLowerCase().replaceAll("[^a-z0-9]", ""));
        for (List<String> r : table.subList(1, table.size())) {
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < s.columns.size() && i < r.size(); i++) row.put(s.columns.get(i), r.get(i));
            s.rows.add(row);
        }
        sheets.add(s);
        return s;
    }

    static List<List<String>> parseCsv(String csv) {
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder f = new StringBuilder();
        boolean q = false;
        for (int i = 0; i < csv.length(); i++) {
            char c = csv.charAt(i);
            if (q) {
                if (c != '"') f.append(c);
                else if (i + 1 < csv.length() && csv.charAt(i + 1) == '"') f.append(csv.charAt(++i));
                else q = false;
            } else if (c == '"') q = true;
            else if (c == ',') { row.add(f.toString()); f.setLength(0); }
            else if (c == '\n') { row.add(f.toString()); f.setLength(0); rows.add(row); row = new ArrayList<>(); }
            else if (c != '\r') f.append(c);
        }
        if (f.length() > 0 || !row.isEmpty()) { row.add(f.toString()); rows.add(row); }
        return rows;
    }

    private synchronized void handle(HttpExchange x) throws Exception {
        String path = x.getRequestURI().getPath(), query = String.valueOf(x.getRequestURI().getQuery());
        boolean post = x.getRequestMethod().equals("POST");
        byte[] body = read(x.getRequestBody());
        if (path.equals("/o/oauth2/token")) {
            reply(x, 200, "application/json", "{\"access_token\":\"local-token\",\"expires_in\":3600}");
            return;
        }
        if (!"Bearer local-token".equals(x.getRequestHeaders().getFirst("Authorization"))) {
            reply(x, 401, "text/plain", "Invalid Credentials");
            return;
        }
        String[] p = path.split("/");
        StringBuilder feed = new StringBuilder("<feed xmlns='http://www.w3.org/2005/Atom' xmlns:gsx='http://schemas.google.com/spreadsheets/2006/extended'>");
        if (path.equals("/feeds/spreadsheets/private/full")) {
            for (Sheet s : sheets) feed.append(entry(base + path + "/" + s.key, s.title, ""));
        } else if (path.startsWith("/feeds/worksheets/") && sheet(p[3]) != null) {
            // Each spreadsheet has exactly one worksheet, od6 named Sheet1, while real
            // spreadsheets can list several.
            feed.append(entry(base + path + "/od6", "Sheet1", ""));
        } else if (path.startsWith("/feeds/list/") && sheet(p[3]) != null) {
            for (Map<String, String> row : sheet(p[3]).rows) {
                StringBuilder g = new StringBuilder();
                for (Map.Entry<String, String> c : row.entrySet())
                    g.append("<gsx:").append(c.getKey()).append('>').append(esc(c.getValue())).append("</gsx:").append(c.getKey()).append('>');
                feed.append(entry(base + path + "/r" + row.hashCode(), "", g.toString()));
            }
        } else if (post && path.equals("/upload/drive/v2/files")) {
            String type = x.getRequestHeaders().getFirst("Content-Type");
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            String all = new String(body, StandardCharsets.UTF_8);
            String[] parts = all.split(boundary);
            JSONObject meta = new JSONObject(parts[1].substring(parts[1].indexOf("\r\n\r\n") + 4).trim());
            Doc d = new Doc();
            d.title = meta.optString("title");
            d.mimeType = meta.optString("mimeType");
            d.description = meta.optString("description");
            String content = parts[2].substring(parts[2].indexOf("\r\n\r\n") + 4);
            d.content = content.substring(0, content.length() - 2).getBytes(StandardCharsets.UTF_8);
            files.add(d);
            // Only text/csv is converted here; a file of any other type is stored as uploaded.
            if (query.contains("convert=true") && d.mimeType.equals("text/csv"))
                addSheet(d.title, new String(d.content, StandardCharsets.UTF_8));
            reply(x, 200, "application/json", new JSONObject().put("id", "file" + files.size()).put("title", d.title).toString());
            return;
        } else if (path.equals("/data/feed/api/user/default/albumid/default") && post) {
            String name = images.size() + "_" + x.getRequestHeaders().getFirst("Slug");
            images.put(name, body);
            // The src link is not served by this server, so a GET on it gets 401 without the
            // token, or 404 with it.
            reply(x, 201, "application/atom+xml", "<entry xmlns='http://www.w3.org/2005/Atom'><content src='" + base + "/images/s400/" + name + "'/></entry>");
            return;
        } else if (path.equals("/blogger/v3/users/self/blogs")) {
            JSONArray items = new JSONArray();
            for (String[] b : blogs) items.put(new JSONObject().put("id", b[0]).put("name", b[1]));
            reply(x, 200, "application/json", new JSONObject().put("items", items).toString());
            return;
        } else if (post && p.length > 5 && p[3].equals("blogs") && p[5].equals("posts")) {
            JSONObject o = new JSONObject(new String(body, StandardCharsets.UTF_8))
                    .put("id", "post" + (posts.size() + 1)).put("blogId", p[4]).put("draft", query.contains("isDraft=true"));
            posts.add(o);
            reply(x, 200, "application/json", o.toString());
            return;
        } else if (!path.equals("/data/feed/api/user/default")) {
            reply(x, 404, "text/plain", "Not Found");
            return;
        }
        reply(x, 200, "application/atom+xml", feed.append("</feed>").toString());
    }

    private Sheet sheet(String key) {
        for (Sheet s : sheets) if (s.key.equals(key)) return s;
        return null;
    }

    private static String entry(String id, String title, String extra) {
        return "<entry><id>" + esc(id) + "</id><title>" + esc(title) + "</title>" + extra + "</entry>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange x, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
        x.close();
    }
}
