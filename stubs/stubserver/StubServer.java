// Stand-in for the app's REST server: JDK HttpServer and Gson over the seed data in data.json.
package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {
    public static class Category { public int id; public String name, logoPath; }

    public static class Language { public int id; public String name; }

    public static class Video {
        public int id, languageId, videoOfTheDay;
        public String title, category, languageTitle, viewCount, thumbnailPath, videoPath, fileSize;
    }

    static class Data {
        String storeVersion;
        List<Category> categories;
        List<Language> languages;
        List<Video> videos;
        JsonArray keywords, adConfig;
    }

    static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    static final Charset BYTES = StandardCharsets.ISO_8859_1;

    public File dir, uploads;
    public String storeVersion;
    public List<Category> categories;
    public List<Language> languages;
    // Ids are in upload order: the highest id is the newest video.
    public List<Video> videos;
    public JsonArray keywords, adConfig;
    // Request bodies of accepted reports and device registrations.
    public List<JsonObject> reports = new ArrayList<>(), registrations = new ArrayList<>();
    public HttpServer server;

    public StubServer(File dir) {
        this.dir = dir;
        try (Reader reader = Files.newBufferedReader(new File(dir, "data.json").toPath(), StandardCharsets.UTF_8)) {
            Data data = GSON.fromJson(reader, Data.class);
            storeVersion = data.storeVersion;
            categories = data.categories;
            languages = data.languages;
            videos = data.videos;
            keywords = data.keywords;
            adConfig = data.adConfig;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int start(int port) throws IOException {
        uploads = Files.createTempDirectory("stubserver-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        for (File f : uploads.listFiles()) {
            f.delete();
        }
        uploads.delete();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        try {
            if (path.startsWith("/public/") && !path.contains("..")) {
                String p = path.substring(8);
                File f = p.startsWith("uploads/") ? new File(uploads, p.substring(8)) : new File(dir, "public/" + p);
                if (f.isFile()) {
                    String type = p.endsWith(".png") ? "image/png" : p.endsWith(".mp4") ? "video/mp4"
                            : p.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
                    send(ex, 200, type, Files.readAllBytes(f.toPath()));
                    return;
                }
            } else if (path.equals("/store/apps/details")) {
                // The update check reads the version with
                // div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)
                html(ex, "<div><div class=\"hAyfc\">Updated</div><div class=\"hAyfc\">Size</div><div class=\"hAyfc\">Installs</div>"
                        + "<div class=\"hAyfc\"><div>Current Version</div><span><div><span>" + storeVersion
                        + "</span></div></span></div></div>");
                return;
            } else if (path.startsWith("/api/")) {
                JsonObject r = api(path.substring(5), ex, body.toByteArray());
                if (r != null) {
                    json(ex, 200, r);
                    return;
                }
            }
            send(ex, 404, "text/plain", "Not found".getBytes(BYTES));
        } catch (RuntimeException e) {
            json(ex, 400, result(false, e.toString()));
        }
    }

    public JsonObject api(String name, HttpExchange ex, byte[] body) throws IOException {
        if (name.equals("upload_video")) {
            return upload(ex, body);
        }
        JsonObject q = body.length == 0 ? new JsonObject() : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        Video video = video(num(q, "video_id"));
        List<Video> out = new ArrayList<>();
        switch (name) {
            case "ad_config":
                return with(result(true, ""), "data", adConfig);
            case "categories":
                return with(with(result(true, ""), "categories", GSON.toJsonTree(categories)), "languages", GSON.toJsonTree(languages));
            case "videos":
                // A category or language id of -1 (or 0) means any.
                Category c = category(num(q, "category_id"));
                int language = num(q, "language_id");
                for (Video v : videos) {
                    if ((num(q, "category_id") <= 0 || c != null && v.category.equals(c.name)) && (language <= 0 || v.languageId == language)) {
                        out.add(v);
                    }
                }
                return page(sorted(out, num(q, "sort_order")), Math.max(0, num(q, "page")));
            case "popular_videos":
                return page(sorted(videos, 3), Math.max(0, num(q, "page")));
            case "trending_videos":
                out = sorted(videos, 3);
                return page(out.subList(0, Math.min(10, out.size())), -1);
            case "search_keywords":
                return with(result(true, ""), "keywords", keywords);
            case "search_videos":
                for (Video v : videos) {
                    if (v.title.toLowerCase().contains(text(q, "keyword").toLowerCase())) {
                        out.add(v);
                    }
                }
                return page(out, -1);
            case "related_videos":
                if (video == null) {
                    return result(false, "Unknown video");
                }
                for (Video v : videos) {
                    if (v != video && v.category.equals(video.category)) {
                        out.add(v);
                    }
                }
                return page(out, -1);
            case "add_view":
                if (video == null) {
                    return result(false, "Unknown video");
                }
                video.viewCount = String.valueOf(Long.parseLong(video.viewCount) + 1);
                return result(true, "View added");
            case "report_video":
                if (video == null || text(q, "reason").isEmpty() || text(q, "message").isEmpty()) {
                    return result(false, "A known video_id, a reason and a message are required");
                }
                reports.add(q);
                return result(true, "Report received");
            case "register_device":
                if (text(q, "register_id").isEmpty()) {
                    return result(false, "register_id is required");
                }
                registrations.add(q);
                return result(true, "Device registered");
            default:
                return null;
        }
    }

    // multipart/form-data: video_file, upload_data (JSON) and img_file.
    public JsonObject upload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String[]> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (b.find()) {
            for (String part : new String(body, BYTES).split(Pattern.quote("--" + b.group(1)))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher m = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?").matcher(part);
                if (h > 0 && m.find() && m.start() < h) {
                    parts.put(m.group(1), new String[] {part.substring(h + 4, part.length() - 2), m.group(2)});
                }
            }
        }
        String[] file = parts.get("video_file"), img = parts.get("img_file"), data = parts.get("upload_data");
        if (file == null || img == null || data == null || file[1] == null || img[1] == null) {
            return result(false, "video_file, upload_data and img_file are required");
        }
        JsonObject u = new JsonParser().parse(new String(data[0].getBytes(BYTES), StandardCharsets.UTF_8)).getAsJsonObject();
        Category c = category(num(u, "category_id"));
        Language l = null;
        for (Language x : languages) {
            l = x.id == num(u, "language_id") ? x : l;
        }
        if (c == null || l == null || text(u, "title").isEmpty()) {
            return result(false, "A known category_id and language_id and a title are required");
        }
        Video v = new Video();
        for (Video x : videos) {
            v.id = Math.max(v.id, x.id + 1);
        }
        v.videoPath = "/uploads/" + v.id + extension(file[1]);
        v.thumbnailPath = "/uploads/" + v.id + "_thumb" + extension(img[1]);
        Files.write(new File(uploads, v.videoPath.substring(9)).toPath(), file[0].getBytes(BYTES));
        Files.write(new File(uploads, v.thumbnailPath.substring(9)).toPath(), img[0].getBytes(BYTES));
        v.title = text(u, "title");
        v.category = c.name;
        v.languageId = l.id;
        v.languageTitle = l.name;
        v.viewCount = "0";
        v.fileSize = text(u, "file_size");
        videos.add(v);
        return result(true, "Video uploaded");
    }

    // 1 newest, 2 oldest, 4 least viewed, anything else most viewed.
    public static List<Video> sorted(List<Video> list, final int order) {
        List<Video> out = new ArrayList<>(list);
        Collections.sort(out, new Comparator<Video>() {
            @Override
            public int compare(Video a, Video b) {
                long views = Long.parseLong(a.viewCount) - Long.parseLong(b.viewCount);
                return Long.signum(order == 1 ? b.id - a.id : order == 2 ? a.id - b.id : order == 4 ? views : -views);
            }
        });
        return out;
    }

    // Pages of 10 from page 0; page -1 returns the whole list.
    public static JsonObject page(List<Video> list, int page) {
        int from = page < 0 ? 0 : Math.min(list.size(), page * 10);
        int to = page < 0 ? list.size() : Math.min(list.size(), from + 10);
        JsonObject r = result(true, "");
        r.addProperty("total", list.size());
        return with(r, "videos", GSON.toJsonTree(list.subList(from, to)));
    }

    public Video video(int id) {
        for (Video v : videos) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }

    public Category category(int id) {
        for (Category c : categories) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    static String extension(String fileName) {
        int i = fileName.lastIndexOf('.');
        return i < 0 ? "" : fileName.substring(i).replaceAll("[^.\\w]", "");
    }

    static int num(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? -1 : e.getAsInt();
    }

    static String text(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static JsonObject result(boolean success, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("message", message);
        return r;
    }

    static JsonObject with(JsonObject r, String key, JsonElement value) {
        r.add(key, value);
        return r;
    }

    static void html(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>Video Status</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static void json(HttpExchange ex, int code, JsonObject r) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Arguments: port [dir, default stubs/stubserver]. Serves until killed.
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(new File(args.length > 1 ? args[1] : "stubs/stubserver"));
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getUrl());
    }
}
