// Stand-in for the app's server, which can't be had here: a small working replacement on the JDK's
// HttpServer, with no dependencies. Run: java stubs/WorkoutServer.java PORT
//
// POST /pair?watchCode=C&userId=U         what the phone app does when the user enters the code
// GET  /v2user?watchCode=C                200 {"userId":"U"} for a paired code, 404 for any other
// POST /v2workout?userId=U       (JSON)   keeps that workout for the user
// GET  /v2workout?userId=U                the user's workouts in the order posted, one per call, cycling
// POST /v2workoutPlan?userId=U   (JSON)   keeps that plan for the user
// GET  /v2workoutPlan?userId=U[&new=true] the current plan; new=true moves to the next posted one, cycling
// A GET for a user with nothing posted answers 404.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkoutServer {
    private static final Map<String, String> pairedUsers = new HashMap<>();
    private static final Map<String, List<String>> workouts = new HashMap<>();
    private static final Map<String, List<String>> plans = new HashMap<>();
    private static final Map<String, Integer> nextWorkout = new HashMap<>();
    private static final Map<String, Integer> currentPlan = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", WorkoutServer::handle);
        server.start();
        System.out.println("Listening on http://localhost:" + args[0]);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String user = query.get("userId");
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        switch (route) {
            case "POST /pair" -> {
                pairedUsers.put(query.get("watchCode"), user);
                send(exchange, 200, "");
            }
            case "GET /v2user" -> {
                String paired = pairedUsers.get(query.get("watchCode"));
                send(exchange, paired == null ? 404 : 200, paired == null ? "" : "{\"userId\":\"" + paired + "\"}");
            }
            case "POST /v2workout", "POST /v2workoutPlan" -> {
                (route.endsWith("Plan") ? plans : workouts).computeIfAbsent(user, k -> new ArrayList<>()).add(body);
                send(exchange, 200, "");
            }
            case "GET /v2workout" -> {
                List<String> posted = workouts.get(user);
                if (posted == null) {
                    send(exchange, 404, "");
                } else {
                    int index = nextWorkout.merge(user, 1, Integer::sum) - 1;
                    send(exchange, 200, posted.get(index % posted.size()));
                }
            }
            case "GET /v2workoutPlan" -> {
                List<String> posted = plans.get(user);
                if (posted == null) {
                    send(exchange, 404, "");
                } else {
                    int index = currentPlan.merge(user, "true".equals(query.get("new")) ? 1 : 0, Integer::sum);
                    send(exchange, 200, posted.get(index % posted.size()));
                }
            }
            default -> send(exchange, 404, "");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
