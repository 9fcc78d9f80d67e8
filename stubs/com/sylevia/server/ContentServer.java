/*
 * Stand-in for the app's content server, which nothing in the tree is: a small HTTP server on
 * 127.0.0.1 that serves the app's API (one POST path per ApiClient method) from its data folder,
 * stubs/server-data. It decodes requests the app's way (form field "data" = Base64 JSON, SecJob's
 * encoding), answers each versioned section only when its stored version is newer than the one the
 * client sent, and serves data/files/* for downloads and web pages. Start: ContentServer.main
 * [port] [data folder]; README shows the command.
 */
package com.sylevia.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentServer {

    public static final int DEFAULT_PORT = 8866;
    private static final Pattern MD5_TOKEN = Pattern.compile("\\{md5:([\\w.\\-]+)\\}");

    private final HttpServer server;
    private final File dataDir;
    private final Gson gson = new Gson();

    public ContentServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = new File(args.length > 1 ? args[1] : "stubs/server-data");
        ContentServer server = new ContentServer(port, data).start();
        System.out.println("content server on " + server.baseUrl() + " serving " + data.getAbsolutePath());
    }

    public ContentServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/")) {
                serveFile(exchange, path.substring("files/".length()));
                return;
            }
            Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            boolean encoded = form.containsKey("data");
            JsonObject request = encoded ? JsonParser.parseString(new String(
                    Base64.getDecoder().decode(form.get("data")), StandardCharsets.UTF_8)).getAsJsonObject() : null;
            Map<String, String> params = encoded ? gson.fromJson(request.get("extraParamJson").getAsString(), HashMap.class) : form;
            JsonObject common = encoded && request.has("commonParamJson")
                    ? JsonParser.parseString(request.get("commonParamJson").getAsString()).getAsJsonObject() : new JsonObject();
            JsonObject reply = answer(path, params, common);
            String text = gson.toJson(reply);
            respond(exchange, 200, encoded ? Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) : text,
                    "text/plain; charset=utf-8");
        } catch (Exception e) {
            respond(exchange, 500, String.valueOf(e), "text/plain; charset=utf-8");
        }
    }

    /** The reply to one API method, computed from its stored data and the request. */
    JsonObject answer(String method, Map<String, String> params, JsonObject common) throws IOException {
        switch (method) {
            case "getCalendarTab": {
                JsonObject data = sections("calendartab.json", params);
                data.addProperty("serverTime", System.currentTimeMillis() / 1000);
                return ok(data);
            }
            case "getHuangLiTab":
                return ok(sections("huanglitab.json", params));
            case "getFestivalDetail":
                return ok(sections("festivaldetail.json", params));
            case "getDream": {
                JsonElement dream = load("dreams.json").getAsJsonObject().get(String.valueOf(params.get("id")));
                return dream == null ? fail(404, "no such dream") : ok(dream);
            }
            case "getStartupConfig":
                return ok(load("startupconfig.json"));
            case "getUpgradeInfo": {
                JsonObject upgrade = load("upgrade.json").getAsJsonObject();
                int clientVersion = common.has("appVerCode") ? Integer.parseInt(common.get("appVerCode").getAsString()) : 0;
                return ok(upgrade.get("versionCode").getAsInt() > clientVersion ? upgrade : JsonNull.INSTANCE);
            }
            default:
                return fail(404, "no such method: " + method);
        }
    }

    /**
     * A file of versioned sections, {"a.b": {"param": "verX", "ver": n, "data": …}}: each section
     * whose version is newer than the client's param goes into the reply at its dotted path.
     */
    private JsonObject sections(String file, Map<String, String> params) throws IOException {
        JsonObject reply = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : load(file).getAsJsonObject().entrySet()) {
            JsonObject section = entry.getValue().getAsJsonObject();
            int clientVersion = parseInt(params.get(section.get("param").getAsString()));
            int version = section.get("ver").getAsInt();
            if (version <= clientVersion) {
                continue;
            }
            JsonObject target = reply;
            String[] path = entry.getKey().split("\\.");
            for (int i = 0; i < path.length - 1; i++) {
                if (!target.has(path[i])) {
                    target.add(path[i], new JsonObject());
                }
                target = target.getAsJsonObject(path[i]);
            }
            JsonObject verData = new JsonObject();
            verData.addProperty("ver", version);
            verData.add("data", section.get("data"));
            target.add(path[path.length - 1], verData);
        }
        return reply;
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A data file, with {base} as this server's address and {md5:name} as the MD5 of files/name. */
    private JsonElement load(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8)
                .replace("{base}", baseUrl());
        Matcher matcher = MD5_TOKEN.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(out, md5(new File(new File(dataDir, "files"), matcher.group(1))));
        }
        matcher.appendTail(out);
        return JsonParser.parseString(out.toString());
    }

    private static String md5(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "ok");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", message);
        return reply;
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(new File(dataDir, "files"), name);
        if (name.contains("..") || !file.isFile()) {
            respond(exchange, 404, "not found", "text/plain");
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void respond(HttpExchange exchange, int status, String text, String type) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
