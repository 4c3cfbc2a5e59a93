/*
 * Stand-in for the help server the app's models call (FAQModelImpl, FeedbackModelImpl): a small
 * JDK HTTP server on 127.0.0.1. GET /help/faq/<productCode> answers the FAQ of that product in the
 * language of the "language" header (English when it has none in that language) from
 * stubs/faq.json; POST /help/feedback/<productCode> keeps the feedback (e-mail header, JSON body)
 * in memory. Answers use the app's envelope (BaseBean: res_code 1, message, data as a string).
 * Point the app at it with System.setProperty("zolo.api.url", server.getBaseUrl()).
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HelpServer {

    /** One feedback as posted. */
    public static class Feedback {
        public final String productCode;
        public final String email;
        public final JsonObject body;

        Feedback(String productCode, String email, JsonObject body) {
            this.productCode = productCode;
            this.email = email;
            this.body = body;
        }
    }

    private final List<Feedback> feedbacks = Collections.synchronizedList(new ArrayList<Feedback>());
    private final JsonObject faq;
    private HttpServer server;

    public HelpServer() throws IOException {
        try (InputStream in = HelpServer.class.getResourceAsStream("faq.json")) {
            faq = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Starts on a free port of 127.0.0.1. */
    public HelpServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/help/faq/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleFaq(exchange);
            }
        });
        server.createContext("/help/feedback/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleFeedback(exchange);
            }
        });
        server.start();
        return this;
    }

    /** What zolo.api.url must be set to. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The feedback received so far. */
    public List<Feedback> getFeedbacks() {
        return feedbacks;
    }

    /** Stops answering; requests then fail as with a server that is down. */
    public void stop() {
        server.stop(0);
    }

    private void handleFaq(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, 0, "method not allowed", null);
            return;
        }
        String productCode = lastSegment(exchange);
        JsonObject product = faq.getAsJsonObject(productCode);
        if (product == null) {
            answer(exchange, 404, 0, "unknown product " + productCode, null);
            return;
        }
        String language = exchange.getRequestHeaders().getFirst("language");
        JsonArray list = language == null ? null : product.getAsJsonArray(language);
        if (list == null) {
            list = product.getAsJsonArray("en");
        }
        answer(exchange, 200, 1, "success", list.toString());
    }

    private void handleFeedback(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, 0, "method not allowed", null);
            return;
        }
        String email = exchange.getRequestHeaders().getFirst("email");
        JsonElement body;
        try (InputStream in = exchange.getRequestBody()) {
            body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            body = null;
        }
        if (email == null || email.isEmpty() || body == null || !body.isJsonObject()) {
            answer(exchange, 400, 0, "e-mail header and JSON body required", null);
            return;
        }
        feedbacks.add(new Feedback(lastSegment(exchange), email, body.getAsJsonObject()));
        answer(exchange, 200, 1, "success", null);
    }

    private static String lastSegment(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static void answer(HttpExchange exchange, int status, int resCode, String message, String data)
            throws IOException {
        JsonObject bean = new JsonObject();
        bean.addProperty("res_code", resCode);
        bean.addProperty("message", message);
        bean.addProperty("data", data);
        byte[] bytes = new Gson().toJson(bean).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
