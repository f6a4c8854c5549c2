package com.pridalor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend API (not rebuilt here): a small HTTP server on this machine that
 * takes the app's POST {"Id", "Message"} and computes each answer from stubs/data/backend.json.
 * Start it from code with start(port, dataFile), or `main [port] [dataFile]`.
 */
public class BackendServer {
    public static final int CARDS_HOME = 115;
    /** Message {"Index": page from 1 (none: all), "RankIds": [rank ids]?} → {"MaxIndex", "Members"}. */
    public static final int MEMBERS_PAGE = 130;
    /** → {"Ranks": [{"Id", "Name"}]}. */
    public static final int RANKS = 131;
    public static final int PAGE_SIZE = 10;

    private final JSONObject data;
    private final HttpServer server;

    private BackendServer(int port, String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api", this::handle);
    }

    public static BackendServer start(int port, String dataFile) throws IOException, JSONException {
        BackendServer backend = new BackendServer(port, dataFile);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/data/backend.json");
        System.out.println("Stand-in backend at " + backend.getUrl());
    }

    /** The URL the app's API_URL setting takes. */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            body = answer(request.getInt("Id"), request.optJSONObject("Message")).toString();
        } catch (Exception e) {
            status = 400;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(int id, JSONObject message) throws JSONException {
        if (message == null) {
            message = new JSONObject();
        }
        switch (id) {
            case CARDS_HOME:
                return cardsHome(message);
            case MEMBERS_PAGE:
                return membersPage(message);
            case RANKS:
                return new JSONObject().put("Ranks", data.getJSONArray("Ranks"));
            default:
                return new JSONObject().put("ErrorMsg", "Unknown request " + id);
        }
    }

    /** Only the views asked for; a media view only with the items of its country and language. */
    private JSONObject cardsHome(JSONObject message) throws JSONException {
        JSONObject known = data.getJSONObject("Views");
        JSONObject views = new JSONObject();
        JSONArray asked = message.optJSONArray("Views");
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject media = asked.optJSONObject(i);
            String name = media != null ? media.getString("View") : asked.getString(i);
            if (!known.has(name)) {
                continue;
            }
            JSONObject view = new JSONObject(known.getJSONObject(name).toString());
            if (media != null && view.has("Medias")) {
                JSONArray items = view.getJSONArray("Medias");
                JSONArray kept = new JSONArray();
                for (int j = 0; j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    if (item.getString("Country").equals(media.optString("MediaCountry"))
                            && item.getString("Language").equals(media.optString("MediaLanguage"))) {
                        kept.put(item);
                    }
                }
                view.put("Medias", kept);
            }
            views.put(name, view);
        }
        JSONObject answer = new JSONObject().put("Views", views);
        for (String key : new String[]{"DefaultProspect", "SHOW_PROSPECT_CONSENT"}) {
            if (data.has(key)) {
                answer.put(key, data.get(key));
            }
        }
        return answer;
    }

    /** Page "Index" (from 1; none: all) of the members, of the ranks in "RankIds" when given. */
    private JSONObject membersPage(JSONObject message) throws JSONException {
        JSONArray members = data.getJSONArray("Members");
        JSONArray rankIds = message.optJSONArray("RankIds");
        JSONArray matching = new JSONArray();
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            boolean inRanks = rankIds == null;
            for (int j = 0; !inRanks && j < rankIds.length(); j++) {
                inRanks = rankIds.getString(j).equals(member.getString("Rank"));
            }
            if (inRanks) {
                matching.put(member);
            }
        }
        int size = message.has("Index") ? PAGE_SIZE : Math.max(matching.length(), 1);
        int index = Math.max(message.optInt("Index", 1), 1);
        JSONArray page = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(index * size, matching.length()); i++) {
            page.put(matching.get(i));
        }
        return new JSONObject()
                .put("MaxIndex", (matching.length() + size - 1) / size)
                .put("Members", page);
    }
}
