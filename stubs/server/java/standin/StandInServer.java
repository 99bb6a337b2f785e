package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (not the real service): an HTTP server on 127.0.0.1 at a free
 * port that answers the app's paths from its in-memory State, seeded from standin/data.json and
 * reset to it by reset(). It reads the request layer's protocol (see Call) and answers the JSON
 * the beans parse: {code: "10000", message, data} on success, {code, message} on failure, and on
 * the aliyun paths {result: "1", msg, rows} / {result: "0", msg}.
 *
 * Other paths serve pictures: those uploaded, and the seed data's under /images/.
 *
 * Endpoints live in one Api class per path family, listed in APIS.
 */
public class StandInServer {

    /** Every path family the server answers; add a new Api class here. */
    private static final List<Api> APIS = Arrays.<Api>asList(
            new CustomerApi(),
            new HomeApi(),
            new OrderApi(),
            new VehicleApi(),
            new LoginApi(),
            new RecordsApi(),
            new AliyunApi(),
            new TripApi(),
            new UploadApi(),
            new DepositApi(),
            new MemberApi(),
            new RentalApi());

    private final Map<String, Api.Endpoint> routes = new HashMap<>();
    private final Clock clock = new Clock();
    private final Gson gson = new Gson();
    private HttpServer http;
    private State state;

    public StandInServer() {
        for (Api api : APIS) {
            api.register(routes);
        }
        reset();
    }

    public StandInServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newSingleThreadExecutor());
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL to give the app, e.g. http://127.0.0.1:41234 (no trailing "/"). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Back to the seed data and the real time. */
    public synchronized void reset() {
        state = State.load();
        clock.reset();
    }

    public State state() {
        return state;
    }

    public Clock clock() {
        return clock;
    }

    /** An uploaded picture, or one of the seed data's (standin/images/), by its path; else null. */
    private byte[] picture(String path) throws IOException {
        byte[] upload = state.uploads.get(path.substring(1));
        if (upload != null || !path.startsWith("/images/")) {
            return upload;
        }
        try (InputStream seed = StandInServer.class.getResourceAsStream("/standin" + path)) {
            return seed == null ? null : Call.readAll(seed);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // Doubled slashes count as one, as a web server reads them (getPath would read "//a/b" as host a).
        String path = exchange.getRequestURI().toString().replaceAll("[?#].*", "").trim().replaceAll("/{2,}", "/");
        Api.Endpoint endpoint = routes.get(path);
        byte[] upload = endpoint == null ? picture(path) : null;
        if (upload != null) {
            exchange.sendResponseHeaders(200, upload.length);
            exchange.getResponseBody().write(upload);
            exchange.close();
            return;
        }
        int status = 200;
        Object reply;
        if (endpoint == null) {
            status = 404;
            reply = Reply.failure(path, "404", "no such path");
        } else {
            try {
                reply = endpoint.answer(new Call(path, exchange, state, clock));
            } catch (Reply.Failure failure) {
                reply = Reply.failure(path, failure.code, failure.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                reply = Reply.failure(path, "500", String.valueOf(e));
            }
        }
        byte[] body = gson.toJson(reply).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
