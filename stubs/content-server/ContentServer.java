/*
 * ContentServer: a stand-in for the app's content servers, for runs and tests here. The real servers (the one that
 * serves the remote config document and the services that config names: home feed, section feed, menu, forecast,
 * stocks, cities, ...) can't be reached from this machine, so this small HTTP server on 127.0.0.1 serves the same
 * kinds of documents from the data files in documents/ beside this source.
 *
 * How it serves:
 * - GET (and HEAD) /a/b is answered with the first of documents/a/b, documents/a/b.json, documents/a/b.html that is a
 *   file, or documents/a/b/index.json or index.html for a folder ("/" is documents/index.*). The query string takes no
 *   part in the choice. Nothing found is a 404. The content type follows the file's extension.
 * - The location service, GET (or HEAD) /location?lat=..&lon=.., is answered with the city of documents/cities.json
 *   nearest to those coordinates (each city there has its "lat" and "lon"), as {"city": name, "state": uf}.
 * - The notifications feed, GET /feeds/notifications?tags=a,b, is answered with the items of feeds/notifications.json
 *   sent to any of those push tags (each item names its "tags"); with no tags parameter, all of them.
 * - In text documents (json, html, txt, xml, css, js) every "${server}" is replaced, when served, with this server's
 *   own base address, http://127.0.0.1:<port>, so the service addresses in the served config point at this server.
 *   Other ${...} placeholders (the app's own templates, such as ${uf} and ${city}) are left as they are.
 * - Responses carry an ETag; a GET whose If-None-Match names it gets a 304.
 * - POST to any path is accepted and its body kept in memory with the other requests. It is answered with the document
 *   that a GET of that path would get (e.g. the token of account/token.json), else with 200 and a small JSON receipt.
 *   GET /_requests lists the requests received so far as JSON (newest last).
 * - Other methods get a 405.
 *
 * Run it with the JDK's single-file launcher, from the project's root:
 *     java stubs/content-server/ContentServer.java 8080        (port 0: any free port; the address is printed)
 *     java stubs/content-server/ContentServer.java 8080 DIR    (serves the documents of DIR instead)
 * or in-process: ContentServer server = ContentServer.start(0); ... server.baseUrl() ... server.stop();
 * Only the JDK is used (com.sun.net.httpserver), and it compiles at Java 8 so that the project's tests can use it.
 */
package stubs.contentserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentServer implements AutoCloseable {

    /** The placeholder that documents use for this server's base address. */
    public static final String SERVER_PLACEHOLDER = "${server}";

    /** The path that lists the requests received (reserved: no document is looked up there). */
    public static final String REQUESTS_PATH = "/_requests";

    private static final String[] SUFFIXES = {"", ".json", ".html"};
    private static final String[] INDEXES = {"index.json", "index.html"};
    private static final int MAX_KEPT_REQUESTS = 1000;
    private static final Map<String, String> TYPES = new HashMap<String, String>();

    static {
        TYPES.put("json", "application/json; charset=utf-8");
        TYPES.put("html", "text/html; charset=utf-8");
        TYPES.put("txt", "text/plain; charset=utf-8");
        TYPES.put("xml", "application/xml; charset=utf-8");
        TYPES.put("css", "text/css; charset=utf-8");
        TYPES.put("js", "application/javascript; charset=utf-8");
        TYPES.put("png", "image/png");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("gif", "image/gif");
        TYPES.put("mp3", "audio/mpeg");
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path documents;
    private final String baseUrl;
    private final boolean verbose;
    private final List<Request> requests = new ArrayList<Request>();
    private final AtomicInteger sequence = new AtomicInteger();

    /** One request as received: method, path, query (null when none), content type and body (empty for a GET). */
    public static final class Request {
        public final int id;
        public final String method;
        public final String path;
        public final String query;
        public final String contentType;
        public final String body;

        Request(int id, String method, String path, String query, String contentType, String body) {
            this.id = id;
            this.method = method;
            this.path = path;
            this.query = query;
            this.contentType = contentType;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query);
        }
    }

    private ContentServer(int port, Path documents, boolean verbose) throws IOException {
        this.documents = documents.toAbsolutePath().normalize();
        this.verbose = verbose;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "content-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a server on 127.0.0.1 at the given port (0: any free one) serving the documents folder found by documentsFolder(). */
    public static ContentServer start(int port) throws IOException {
        return start(port, documentsFolder());
    }

    /** Starts a server on 127.0.0.1 at the given port (0: any free one) serving the given documents folder. */
    public static ContentServer start(int port, Path documents) throws IOException {
        if (!Files.isDirectory(documents)) {
            throw new IOException("no documents folder at " + documents);
        }
        return new ContentServer(port, documents, false);
    }

    /**
     * The documents folder: the system property contentserver.documents when set, else stubs/content-server/documents
     * of the working folder or of the nearest folder above it that has one (tests run in app/), else documents/ of
     * the working folder when that is this stand-in's own folder.
     */
    public static Path documentsFolder() {
        String property = System.getProperty("contentserver.documents");
        if (property != null && !property.isEmpty()) {
            return Paths.get(property);
        }
        Path cwd = Paths.get("").toAbsolutePath();
        for (Path dir = cwd; dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs").resolve("content-server").resolve("documents");
            if (Files.isDirectory(candidate)) {
                return candidate;
            }
        }
        return cwd.resolve("documents");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the value that replaces ${server} in the documents served. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The absolute address of a path on this server, e.g. url("/config"). */
    public String url(String path) {
        return baseUrl + (path.startsWith("/") ? path : "/" + path);
    }

    public Path documents() {
        return documents;
    }

    /** The requests received so far, oldest first (at most the last 1000). */
    public List<Request> requests() {
        synchronized (requests) {
            return Collections.unmodifiableList(new ArrayList<Request>(requests));
        }
    }

    /** The requests received so far with the given method and path, oldest first. */
    public List<Request> requests(String method, String path) {
        List<Request> matching = new ArrayList<Request>();
        for (Request request : requests()) {
            if (request.method.equals(method) && request.path.equals(path)) {
                matching.add(request);
            }
        }
        return matching;
    }

    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void close() {
        stop();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = readAll(exchange.getRequestBody());
            Request request = new Request(sequence.incrementAndGet(), method, path, query,
                    exchange.getRequestHeaders().getFirst("Content-Type"), new String(body, StandardCharsets.UTF_8));
            keep(request);

            int status;
            if (REQUESTS_PATH.equals(path) && ("GET".equals(method) || "HEAD".equals(method))) {
                status = send(exchange, 200, TYPES.get("json"), requestsJson().getBytes(StandardCharsets.UTF_8), method);
            } else if ("/location".equals(path) && param(query, "lat") != null && param(query, "lon") != null) {
                status = send(exchange, 200, TYPES.get("json"), nearestCity(query).getBytes(StandardCharsets.UTF_8), method);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                status = serveDocument(exchange, path, method);
            } else if ("POST".equals(method) && find(path) != null) {
                status = serveDocument(exchange, path, method);
            } else if ("POST".equals(method)) {
                String receipt = "{\"received\": true, \"id\": " + request.id + ", \"path\": " + quote(path)
                        + ", \"bytes\": " + body.length + "}";
                status = send(exchange, 200, TYPES.get("json"), receipt.getBytes(StandardCharsets.UTF_8), method);
            } else {
                exchange.getResponseHeaders().set("Allow", "GET, HEAD, POST");
                status = sendText(exchange, 405, "method not allowed: " + method, method);
            }
            if (verbose) {
                System.err.println(status + " " + request);
            }
        } finally {
            exchange.close();
        }
    }

    private int serveDocument(HttpExchange exchange, String path, String method) throws IOException {
        Path file = find(path);
        if (file == null) {
            return sendText(exchange, 404, "no document for " + path, method);
        }
        String name = file.getFileName().toString();
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String type = TYPES.get(extension);
        byte[] content = Files.readAllBytes(file);
        if (type != null && type.contains("charset=utf-8")) {
            content = new String(content, StandardCharsets.UTF_8).replace(SERVER_PLACEHOLDER, baseUrl)
                    .getBytes(StandardCharsets.UTF_8);
        }
        String tags = param(exchange.getRequestURI().getRawQuery(), "tags");
        if ("/feeds/notifications".equals(path) && tags != null) {
            content = itemsSentTo(tags, new String(content, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        }
        String etag = "\"" + digest(content) + "\"";
        Headers headers = exchange.getResponseHeaders();
        headers.set("ETag", etag);
        headers.set("Cache-Control", "no-cache");
        if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            exchange.sendResponseHeaders(304, -1);
            return 304;
        }
        return send(exchange, 200, type != null ? type : "application/octet-stream", content, method);
    }

    /** The document file for a request path, or null: see the top comment for the order. */
    private Path find(String path) {
        String relative = path.startsWith("/") ? path.substring(1) : path;
        for (String segment : relative.split("/")) {
            if (segment.equals("..") || segment.equals(".") || segment.contains("\\")) {
                return null;
            }
        }
        Path base = documents.resolve(relative).normalize();
        if (!base.startsWith(documents)) {
            return null;
        }
        if (!relative.isEmpty() && !relative.endsWith("/")) {
            for (String suffix : SUFFIXES) {
                Path candidate = Paths.get(base.toString() + suffix);
                if (Files.isRegularFile(candidate)) {
                    return candidate;
                }
            }
        }
        if (Files.isDirectory(base)) {
            for (String index : INDEXES) {
                Path candidate = base.resolve(index);
                if (Files.isRegularFile(candidate)) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /** The city of cities.json nearest to the query's lat and lon, as the location service answers it. */
    private String nearestCity(String query) throws IOException {
        double lat = Double.parseDouble(param(query, "lat"));
        double lon = Double.parseDouble(param(query, "lon"));
        Matcher city = Pattern.compile("\"name\": (\"[^\"]*\"), \"uf\": (\"[^\"]*\")[^}]*\"lat\": ([-.0-9]+), \"lon\": ([-.0-9]+)")
                .matcher(new String(Files.readAllBytes(documents.resolve("cities.json")), StandardCharsets.UTF_8));
        String nearest = "{}";
        double best = Double.MAX_VALUE;
        while (city.find()) {
            double north = Double.parseDouble(city.group(3)) - lat;
            double east = (Double.parseDouble(city.group(4)) - lon) * Math.cos(Math.toRadians(lat));
            if (north * north + east * east < best) {
                best = north * north + east * east;
                nearest = "{\"city\": " + city.group(1) + ", \"state\": " + city.group(2) + "}";
            }
        }
        return nearest;
    }

    /** The notifications feed with only its items sent to any of the tags (comma-separated). */
    private static String itemsSentTo(String tags, String feed) {
        List<String> items = new ArrayList<String>();
        Matcher item = Pattern.compile("\\{[^{}]*\\}").matcher(feed);
        while (item.find()) {
            String sentTo = item.group().replaceAll("(?s).*\"tags\": \\[([^\\]]*)].*", "$1");
            for (String tag : tags.split(",")) {
                if (sentTo.contains("\"" + tag + "\"")) {
                    items.add(item.group());
                    break;
                }
            }
        }
        return "{\"feed\": [" + String.join(",", items) + "]}";
    }

    /** A query parameter's decoded value, or null when the query doesn't have it. */
    private static String param(String query, String name) throws UnsupportedEncodingException {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private void keep(Request request) {
        synchronized (requests) {
            requests.add(request);
            if (requests.size() > MAX_KEPT_REQUESTS) {
                requests.remove(0);
            }
        }
    }

    private String requestsJson() {
        StringBuilder json = new StringBuilder("[");
        for (Request request : requests()) {
            if (json.length() > 1) {
                json.append(",");
            }
            json.append("\n  {\"id\": ").append(request.id)
                    .append(", \"method\": ").append(quote(request.method))
                    .append(", \"path\": ").append(quote(request.path))
                    .append(", \"query\": ").append(quote(request.query))
                    .append(", \"content-type\": ").append(quote(request.contentType))
                    .append(", \"body\": ").append(quote(request.body)).append("}");
        }
        return json.append("\n]\n").toString();
    }

    private static int sendText(HttpExchange exchange, int status, String text, String method) throws IOException {
        return send(exchange, status, TYPES.get("txt"), (text + "\n").getBytes(StandardCharsets.UTF_8), method);
    }

    private static int send(HttpExchange exchange, int status, String type, byte[] content, String method)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(method)) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
            OutputStream out = exchange.getResponseBody();
            out.write(content);
            out.close();
        }
        return status;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String digest(byte[] content) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(content);
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 12; i++) {
                hex.append(String.format("%02x", hash[i] & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String quote(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            switch (c) {
                case '"': quoted.append("\\\""); break;
                case '\\': quoted.append("\\\\"); break;
                case '\n': quoted.append("\\n"); break;
                case '\r': quoted.append("\\r"); break;
                case '\t': quoted.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        quoted.append(String.format("\\u%04x", (int) c));
                    } else {
                        quoted.append(c);
                    }
            }
        }
        return quoted.append('"').toString();
    }

    /** java stubs/content-server/ContentServer.java [port (default 8080, 0: any free one)] [documents folder] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path documents = args.length > 1 ? Paths.get(args[1]) : documentsFolder();
        if (!Files.isDirectory(documents)) {
            System.err.println("ContentServer: no documents folder at " + documents + File.separator);
            System.exit(2);
        }
        ContentServer server = new ContentServer(port, documents, true);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("ContentServer: serving " + server.documents() + " at " + server.baseUrl()
                + " (config: " + server.url("/config") + ")");
        System.out.flush();
        // The server's own threads are daemons: keep the launcher's main thread alive until the process is stopped.
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }
}
