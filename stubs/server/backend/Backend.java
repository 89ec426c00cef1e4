/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on the JDK's own
 * com.sun.net.httpserver that answers /assets/api/app/<name> as the app's code reads it (form
 * fields in; JSON out, always HTTP 200 with a boolean "status") and serves stored files under
 * /assets/. It keeps its data in memory (see Store) and computes every answer from it. It starts
 * with only what the app cannot create itself: the categories and a few gallery items.
 *
 * Alone: mvn -q test-compile exec:java -Dexec.mainClass=backend.Backend
 * (settings: -Dbackend.host=127.0.0.1 -Dbackend.port=8080)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    /** What an endpoint does with a request: a JSON object to send back. */
    public interface Endpoint {
        Map<String, Object> answer(Request request) throws Exception;
    }

    /** A file part of a multipart request. */
    public static class Upload {
        public String fileName;
        public byte[] bytes;
    }

    public static class Request {
        public final Map<String, String> form = new HashMap<>();
        public final List<Upload> files = new ArrayList<>();
        /** The path segments after the endpoint's name, as in galleryDislike/{id}/{userid}. */
        public List<String> path = new ArrayList<>();

        /** A field's value; an absent field (Retrofit drops null fields) reads as "". */
        public String get(String name) {
            String value = form.get(name);
            return value == null ? "" : value;
        }
    }

    private static final String API = "/assets/api/app/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final Store store;
    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    private Backend(HttpServer server) {
        this.server = server;
        InetSocketAddress address = server.getAddress();
        this.store = new Store("http://" + address.getHostString() + ":" + address.getPort() + "/");
        Accounts.register(this);
        Questions.register(this);
        Common.register(this);
        Answers.register(this);
        Blogs.register(this);
        People.register(this);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts a new server with only the seed data; port 0 takes a free one. */
    public static Backend start(String host, int port) throws IOException {
        Backend backend = new Backend(HttpServer.create(new InetSocketAddress(host, port), 0));
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(System.getProperty("backend.host", "127.0.0.1"), Integer.getInteger("backend.port", 8080));
        System.out.println("Backend stand-in at " + backend.baseUrl());
    }

    /** The site root, ending in "/": what the app's ApiUtils.Base_URL points at. */
    public String baseUrl() {
        return store.baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    static Map<String, Object> ok(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", true);
        answer.put("message", message);
        return answer;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", false);
        answer.put("message", message);
        return answer;
    }

    /** A list answer; an empty page is "No data found" (callers stop loading on it). */
    static Map<String, Object> listed(String key, List<?> rows) {
        Map<String, Object> answer = rows.isEmpty() ? fail("No data found") : ok("");
        answer.put(key, rows);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.startsWith(API)) {
                answerApi(exchange, path.substring(API.length()));
            } else {
                serveFile(exchange, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(fail("Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void answerApi(HttpExchange exchange, String rest) throws Exception {
        List<String> segments = new ArrayList<>(Arrays.asList(rest.split("/")));
        Endpoint endpoint = endpoints.get(segments.get(0));
        Request request = new Request();
        request.path = segments.subList(1, segments.size());
        readBody(exchange, request);
        Map<String, Object> answer;
        if (endpoint == null) {
            answer = fail("Unknown endpoint " + segments.get(0));
        } else {
            synchronized (store) {
                answer = endpoint.answer(request);
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void readBody(HttpExchange exchange, Request request) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (exchange.getRequestURI().getRawQuery() != null) {
            parseForm(exchange.getRequestURI().getRawQuery(), request);
        }
        if (type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request);
        } else if (type.startsWith("multipart/form-data")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (boundary.find()) {
                parseMultipart(body, boundary.group(1), request);
            }
        }
    }

    private static void parseForm(String text, Request request) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            request.form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (fileName.find()) {
                Upload upload = new Upload();
                upload.fileName = fileName.group(1);
                upload.bytes = content;
                request.files.add(upload);
            } else if (name.find()) {
                request.form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Stored files, with HTTP Range requests answered for video players. */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] file;
        synchronized (store) {
            file = store.files.get(path);
        }
        if (file == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = contentType(path);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher range = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        if (range.matches() && !(range.group(1).isEmpty() && range.group(2).isEmpty())) {
            int from, to;
            if (range.group(1).isEmpty()) {
                from = Math.max(0, file.length - Integer.parseInt(range.group(2)));
                to = file.length - 1;
            } else {
                from = Integer.parseInt(range.group(1));
                to = range.group(2).isEmpty() ? file.length - 1 : Math.min(file.length - 1, Integer.parseInt(range.group(2)));
            }
            if (from >= file.length || from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
                send(exchange, 416, type, new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
            send(exchange, 206, type, Arrays.copyOfRange(file, from, to + 1));
        } else {
            send(exchange, 200, type, file);
        }
    }

    static String contentType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".3gp")) return "video/3gpp";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
