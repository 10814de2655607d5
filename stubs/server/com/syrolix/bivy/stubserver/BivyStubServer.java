// Stand-in replacement server (stubs/): one loopback HTTP server for all of the app's hosts, each under the path its real host uses.
package com.syrolix.bivy.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Paths under the one root: gate "/useraccount", "/bivyapp", "/bivystick", "/bivystickapi",
 * "/tracks", "/user", "/message", "/weather"; web services "/ws/SVCWS_*" (and the absolute
 * "/api/users/-1/password-request"); groups "/group"; stick relay "/api/stick/message"; firmware
 * "/bsf/&lt;name&gt;"; photos "/api/images/&lt;id&gt;"; pages "/share/&lt;token&gt;" and "/account/".
 * State lives in memory, starts from seed.json and is lost on stop.
 */
public final class BivyStubServer {

    private static final Set<String> GATE = Set.of("useraccount", "bivyapp", "bivystick", "bivystickapi", "tracks", "user",
            "message", "weather");

    private final Store store = new Store();
    private final GateApi gate = new GateApi(store);
    private final WsApi ws = new WsApi(store, gate);
    private final GroupApi groups = new GroupApi(store);
    private final FilesApi files = new FilesApi(store);
    private HttpServer server;
    private ExecutorService executor;

    public BivyStubServer() {
        store.loadSeed();
    }

    /** Starts on a free loopback port. */
    public synchronized BivyStubServer start() throws IOException {
        if (server != null) return this;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "bivy-stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        store.root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return this;
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        if (server == null) throw new IllegalStateException("not started");
        return store.root;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The version registerApp calls current, and the oldest it still accepts without a forced update. */
    public void setAppVersion(int current, int minimum) {
        synchronized (store) {
            store.currentVersion = current;
            store.minimumVersion = minimum;
        }
    }

    /** Offers a firmware file for download under bsf/&lt;name&gt; and announces its version at stick registration. */
    public void putFirmware(String name, int version, byte[] data) {
        synchronized (store) {
            store.firmware.put(name, data.clone());
            if (version >= store.firmwareVersion) {
                store.firmwareVersion = version;
                store.firmwareFile = name;
            }
        }
    }

    /** Mail the server sent (to, subject, body, time), oldest first. */
    public List<JsonObject> mail() {
        synchronized (store) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : store.outbox) out.add(m.deepCopy());
            return out;
        }
    }

    /** A copy of a member's record as the server keeps it, or null. */
    public JsonObject user(long id) {
        synchronized (store) {
            JsonObject u = store.users.get(id);
            return u == null ? null : u.deepCopy();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Http h = new Http(exchange);
            synchronized (store) {
                route(h);
            }
        } catch (Http.Reply r) {
            if (r.authenticate != null) exchange.getResponseHeaders().set("WWW-Authenticate", r.authenticate);
            send(exchange, r.status, r.body);
        } catch (RuntimeException e) {
            send(exchange, 500, ("{\"success\":false,\"error\":\"" + String.valueOf(e).replace("\"", "'") + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
        exchange.close();
    }

    private void route(Http h) throws IOException {
        String p = h.path;
        String first = p.length() > 1 ? p.substring(1).split("/")[0] : "";
        if (GATE.contains(first) && p.equals("/" + first)) {
            gate.handle(h, first);
        } else if (p.startsWith("/ws/")) {
            ws.handle(h, p.substring(4));
        } else if (p.equals("/group")) {
            groups.handle(h);
        } else if (p.equals("/api/stick/message")) {
            files.relay(h);
        } else if (p.startsWith("/api/images/")) {
            files.image(h, p.substring("/api/images/".length()));
        } else if (p.equals("/api/users/-1/password-request") && "POST".equals(h.method)) {
            ws.passwordRequest(h);
        } else if (p.startsWith("/bsf/") && "GET".equals(h.method)) {
            files.firmware(h, p.substring(5));
        } else if (p.startsWith("/share/")) {
            files.share(h, p.substring(7));
        } else if (p.startsWith("/account/")) {
            files.account(h);
        } else {
            throw new Http.Reply(404, "Nothing at " + p);
        }
    }

    /** Runs the server alone for a manual try; stops on Ctrl-C. */
    public static void main(String[] args) throws Exception {
        BivyStubServer server = new BivyStubServer().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Bivy stand-in server at " + server.url() + " (test user test.user@example.com / Bivy-Test-2024)");
        Thread.currentThread().join();
    }
}
