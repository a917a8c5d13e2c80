// Stand-in for the app's backend servers (news, daily question and push registration), which can't
// be had here: a small HTTP server on this machine, pointed at by the lbnews.server setting of
// clsHTTP. It serves the paths the app calls from the news and questions it is given.
package com.dallanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * News: a JSON array of items (source, title, link, description, date, image), served whole by
 * FCM/data/getData.php. Questions: a JSON array of objects (id, question, answer1..answer4, note,
 * and optionally votes, the counts so far); the last is the current question and the one before it
 * the previous one, whose results getoldquestionresult gives.
 */
public class StandInServer {
    private final JsonArray news;
    private final List<JsonObject> questions = new ArrayList<>();
    private final Map<JsonObject, int[]> votes = new HashMap<>();
    private final Map<String, String> voters = new HashMap<>();
    private final Set<String> registeredIds = new LinkedHashSet<>();
    private HttpServer server;

    public StandInServer(String newsJson, String questionsJson) {
        news = JsonParser.parseString(newsJson).getAsJsonArray();
        for (JsonElement element : JsonParser.parseString(questionsJson).getAsJsonArray()) {
            JsonObject question = element.getAsJsonObject();
            int[] counts = new int[4];
            if (question.has("votes")) {
                JsonArray given = question.getAsJsonArray("votes");
                for (int i = 0; i < Math.min(4, given.size()); i++) {
                    counts[i] = given.get(i).getAsInt();
                }
            }
            questions.add(question);
            votes.put(question, counts);
        }
    }

    /** Starts on 127.0.0.1 at the port (0 for a free one) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Set<String> registeredIds() {
        return new LinkedHashSet<>(registeredIds);
    }

    /** Each voter's registration id, with the question id and answer number of its last vote. */
    public synchronized Map<String, String> voters() {
        return new HashMap<>(voters);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String path = exchange.getRequestURI().getPath();
        String body;
        synchronized (this) {
            if (path.equals("/FCM/data/getData.php")) {
                body = news.toString();
            } else if (path.equals("/FCM/registerFCM.php") && params.containsKey("regId")) {
                registeredIds.add(params.get("regId"));
                body = "{\"success\":1}";
            } else if (path.equals("/FCM/Questions/qcm_80.php")) {
                body = question(params);
            } else {
                body = null;
            }
        }
        byte[] bytes = body == null ? "not found".getBytes(StandardCharsets.UTF_8) : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String question(Map<String, String> params) {
        JsonObject current = questions.isEmpty() ? null : questions.get(questions.size() - 1);
        JsonObject reply = new JsonObject();
        switch (String.valueOf(params.get("action"))) {
            case "getquestion":
                for (String key : new String[] {"id", "question", "answer1", "answer2", "answer3", "answer4", "note"}) {
                    reply.addProperty(key, current == null ? "" : text(current, key));
                }
                return reply.toString();
            case "vote":
                int answer = number(params.get("a"));
                String error = "";
                if (current == null || !text(current, "id").equals(params.get("q"))) {
                    error = "Unknown question";
                } else if (answer < 1 || answer > 4 || text(current, "answer" + answer).isEmpty()) {
                    error = "Unknown answer";
                } else {
                    votes.get(current)[answer - 1]++;
                    voters.put(String.valueOf(params.get("regId")), params.get("q") + ":" + answer);
                }
                reply.addProperty("data", error.isEmpty() ? "vote counted" : "");
                reply.addProperty("error", error);
                return reply.toString();
            case "getresult":
                results(current, reply, "vote_");
                int total = 0;
                for (int count : current == null ? new int[0] : votes.get(current)) {
                    total += count;
                }
                reply.addProperty("total", String.valueOf(total));
                return reply.toString();
            case "getoldquestionresult":
                results(questions.size() < 2 ? null : questions.get(questions.size() - 2), reply, "stat");
                return reply.toString();
            default:
                return null;
        }
    }

    /** question, ans1..ans4 and the vote counts under prefix1..prefix4; all "" without a question. */
    private void results(JsonObject question, JsonObject reply, String prefix) {
        reply.addProperty("question", question == null ? "" : text(question, "question"));
        for (int i = 1; i <= 4; i++) {
            reply.addProperty("ans" + i, question == null ? "" : text(question, "answer" + i));
            reply.addProperty(prefix + i, question == null ? "0" : String.valueOf(votes.get(question)[i - 1]));
        }
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void parse(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
