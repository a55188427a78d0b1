/*
 * Replacement for the mall server behind AppEnvConstants.baseUrl (the real one can't be had here).
 * It answers from what its data folder holds: banners.json, headlines.json, messages.json,
 * subscribers.txt (jwt tokens that have subscribed), the files under files/ and the H5 pages, and
 * stores uploads under files/uploads/. Run: java stubs/server/MallServer.java PORT DATA_DIR
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MallServer {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern RELATIVE_URL = Pattern.compile("\"(imgUrl|viewUrl)\"\\s*:\\s*\"(?!https?:)([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = Paths.get(args[1]).toAbsolutePath();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data, "http://127.0.0.1:" + port + "/");
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("mall server on http://127.0.0.1:" + port + "/ serving " + data);
    }

    private static void handle(HttpExchange exchange, Path data, String base) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/veln-mall/banner/public/list/APP_BANNER")) {
            list(exchange, data.resolve("banners.json"), base);
        } else if (path.equals("/api/veln-mall/headline/public/list")) {
            list(exchange, data.resolve("headlines.json"), base);
        } else if (path.equals("/api/veln-mall/notice/public/newest")) {
            list(exchange, data.resolve("messages.json"), base);
        } else if (path.equals("/api/veln-mall/subscribe/status")) {
            Path subscribers = data.resolve("subscribers.txt");
            String jwt = exchange.getRequestHeaders().getFirst("jwt");
            boolean subscribed = jwt != null && Files.exists(subscribers) && Files.readAllLines(subscribers).contains(jwt);
            json(exchange, "{\"success\":" + subscribed + "}");
        } else if (path.equals("/api/veln-mall/file/upload") && exchange.getRequestMethod().equals("POST")) {
            upload(exchange, data, base);
        } else {
            Path file = data.resolve(path.substring(1)).normalize();
            if (Files.isDirectory(file)) {
                file = file.resolve("index.html");
            }
            if (!file.startsWith(data) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = Files.probeContentType(file);
            send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        }
    }

    /** Wraps the list held in the file, with its relative links made absolute. */
    private static void list(HttpExchange exchange, Path file, String base) throws IOException {
        String list = Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim() : "[]";
        json(exchange, "{\"success\":true,\"data\":" + RELATIVE_URL.matcher(list).replaceAll("\"$1\":\"" + base + "$2\"") + "}");
    }

    /** Stores the innermost file part of the (possibly nested) multipart body. */
    private static void upload(HttpExchange exchange, Path data, String base) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String name = "upload";
        while (type != null && type.startsWith("multipart/")) {
            Matcher boundary = BOUNDARY.matcher(type);
            if (!boundary.find()) {
                break;
            }
            String part = body.split("--" + Pattern.quote(boundary.group(1)))[1];
            int end = part.indexOf("\r\n\r\n");
            String headers = part.substring(0, end);
            body = part.substring(end + 4, part.length() - 2);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (fileName.find()) {
                name = Paths.get(fileName.group(1)).getFileName().toString();
            }
            Matcher partType = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
            type = partType.find() ? partType.group(1) : null;
        }
        String fileId = UUID.randomUUID().toString().replace("-", "");
        Path uploads = Files.createDirectories(data.resolve("files/uploads"));
        Files.write(uploads.resolve(fileId + "-" + name), body.getBytes(StandardCharsets.ISO_8859_1));
        json(exchange, "{\"success\":true,\"data\":{\"viewUrl\":\"" + base + "files/uploads/" + fileId + "-" + name
                + "\",\"fileId\":\"" + fileId + "\"}}");
    }

    private static void json(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
