/*
 * Stand-in for the app's own backend, which is not in the project: one program on 127.0.0.1 with
 * the HTTP endpoints (settings, apps, check, search, reload, report, and reports: the reports
 * received so far), the Socket.IO signaling server for video calls and an MQTT broker for the
 * text chat. Field, event and path names are read through the CipherClient stand-in, encryption
 * goes through the app's CryptoUtils.
 */
package standin.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.SocketIOClient;
import com.eltaria.stranger.videocall.random.crypto.CryptoUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptExceptionMessage;
import io.moquette.interception.messages.InterceptPublishMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import net.idik.lib.cipher.so.CipherClient;

public class StandInServer {
    private static final ObjectMapper JSON = new ObjectMapper();

    private HttpServer http;
    private SocketIOServer signaling;
    private Server broker;
    private int sioPort;
    private int mqttPort;

    /** Registered signaling users by connection. */
    private final Map<UUID, User> users = new HashMap<>();
    /** Query parameters of each report, in arrival order. */
    private final List<Map<String, String>> reports = new ArrayList<>();
    private int lastId;
    private long lastWait;

    static class User {
        final int id;
        final SocketIOClient client;
        String name;
        String uuid;
        User partner;
        /** Order in which the user started waiting: on register and when a call ends. */
        long waitingSince;

        User(int id, SocketIOClient client) {
            this.id = id;
            this.client = client;
        }
    }

    /** Starts all three servers on 127.0.0.1; a port of 0 takes a free one. */
    public static StandInServer start(int httpPort, int sioPort, int mqttPort) throws IOException {
        System.setProperty("io.netty.allocator.type", "unpooled");
        StandInServer server = new StandInServer();
        server.startHttp(httpPort);
        server.startSignaling(sioPort == 0 ? freePort() : sioPort);
        server.startBroker(mqttPort == 0 ? freePort() : mqttPort);
        return server;
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getSioPort() {
        return sioPort;
    }

    public int getMqttPort() {
        return mqttPort;
    }

    public void stop() {
        http.stop(0);
        signaling.stop();
        broker.stopServer();
    }

    /** Runs until killed: ports from the arguments (http, socket.io, mqtt), else the app's defaults. */
    public static void main(String[] args) throws IOException {
        int[] ports = {18080, 18081, 18883};
        for (int i = 0; i < args.length && i < 3; i++) {
            ports[i] = Integer.parseInt(args[i]);
        }
        StandInServer server = start(ports[0], ports[1], ports[2]);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in server on 127.0.0.1: http " + server.getHttpPort() + ", socket.io "
                + server.getSioPort() + ", mqtt " + server.getMqttPort());
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    // HTTP

    private void startHttp(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Object answer;
        if (path.equals("thumb.png")) {
            send(exchange, "image/png", resource("thumb.png"));
            return;
        } else if (path.equals("settings")) {
            Object settings = named(JSON.readValue(data("settings.json"), Object.class));
            answer = List.of(Map.of("value", ""), Map.of("value", CryptoUtils.encrypt(JSON.writeValueAsString(settings))));
        } else if (path.equals("apps")) {
            answer = JSON.readValue(data("apps.json"), Object.class);
        } else if (path.equals(CipherClient.iub2())) {
            answer = Map.of("error", isReported(query.get("uuid")));
        } else if (path.equals(CipherClient.ncurlg())) {
            answer = Map.of("data", waitingUsers());
        } else if (path.equals(CipherClient.ncurld())) {
            answer = Map.of("error", false);
        } else if (path.equals(CipherClient.ru2())) {
            synchronized (this) {
                reports.add(query);
            }
            answer = Map.of("error", false);
        } else if (path.equals("reports")) {
            synchronized (this) {
                answer = new ArrayList<>(reports);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "application/json; charset=utf-8", JSON.writeValueAsBytes(answer));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
            return in.readAllBytes();
        }
    }

    /** A data file with this server's addresses filled in. */
    private String data(String name) throws IOException {
        return new String(resource(name), StandardCharsets.UTF_8)
                .replace("{http}", "http://127.0.0.1:" + getHttpPort() + "/")
                .replace("{sio}", "http://127.0.0.1:" + sioPort);
    }

    /** Renames each key of the settings file to the name CipherClient gives for it. */
    @SuppressWarnings("unchecked")
    private static Object named(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                try {
                    out.put((String) CipherClient.class.getMethod(e.getKey()).invoke(null), named(e.getValue()));
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("CipherClient has no key " + e.getKey(), ex);
                }
            }
            return out;
        }
        return value;
    }

    private synchronized boolean isReported(String uuid) {
        return reports.stream().anyMatch(r -> uuid != null && uuid.equals(r.get("uuid")));
    }

    /** Users connected to signaling and not in a call, longest waiting first. */
    private synchronized List<Map<String, Object>> waitingUsers() {
        List<Map<String, Object>> list = new ArrayList<>();
        users.values().stream().filter(u -> u.partner == null)
                .sorted(Comparator.comparingLong(u -> u.waitingSince))
                .forEach(u -> list.add(Map.of("uid", u.id, "uname", u.name)));
        return list;
    }

    // Socket.IO signaling

    private void startSignaling(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        signaling = new SocketIOServer(config);
        sioPort = port;
        String typ = CipherClient.typ();
        String opuid = CipherClient.opuid();
        String onam = CipherClient.onam();
        String rjc = CipherClient.rjc();

        signaling.addEventListener("register", Object.class, (client, data, ack) -> {
            Map<String, Object> info = map(data);
            int id;
            synchronized (this) {
                User user = users.computeIfAbsent(client.getSessionId(), k -> new User(++lastId, client));
                user.name = String.valueOf(info.get("name"));
                user.uuid = String.valueOf(info.get("uuid"));
                user.waitingSince = ++lastWait;
                id = user.id;
            }
            ack.sendAckData(id);
        });

        signaling.addEventListener(CipherClient.nc(), Object.class, (client, data, ack) -> {
            Object calleeId = map(data).get(opuid);
            Map<String, Object> reply = new LinkedHashMap<>();
            synchronized (this) {
                User caller = users.get(client.getSessionId());
                User callee = byId(calleeId);
                if (caller != null && callee != null && caller != callee && caller.partner == null
                        && callee.partner == null) {
                    caller.partner = callee;
                    callee.partner = caller;
                    reply.put(typ, CipherClient.rfc());
                    reply.put(onam, callee.name);
                    reply.put(opuid, callee.id);
                } else {
                    reply.put(typ, rjc);
                }
            }
            client.sendEvent("message", reply);
        });

        signaling.addEventListener("relay", Object.class, (client, data, ack) -> {
            Map<String, Object> relay = map(data);
            Map<String, Object> msg = map(relay.get("msg"));
            User to;
            synchronized (this) {
                User from = users.get(client.getSessionId());
                to = byId(relay.get("to"));
                if (from == null || to == null) {
                    return;
                }
                msg.put(opuid, from.id);
                msg.put(onam, from.name);
                msg.put(CipherClient.picurl(), "");
                msg.put(CipherClient.callid(), from.uuid);
                if (rjc.equals(msg.get(typ))) {
                    endCall(from);
                }
            }
            to.client.sendEvent("message", msg);
        });

        signaling.addDisconnectListener(client -> {
            User partner;
            synchronized (this) {
                User user = users.remove(client.getSessionId());
                if (user == null || user.partner == null) {
                    return;
                }
                partner = user.partner;
                endCall(user);
            }
            partner.client.sendEvent("message", Map.of(typ, rjc));
        });
        signaling.start();
    }

    /** Payloads arrive as a JSON object or as JSON text. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object data) throws IOException {
        return data instanceof String ? JSON.readValue((String) data, Map.class) : (Map<String, Object>) data;
    }

    private User byId(Object id) {
        if (id == null) {
            return null;
        }
        int wanted = id instanceof Number ? ((Number) id).intValue() : Integer.parseInt(id.toString());
        return users.values().stream().filter(u -> u.id == wanted).findFirst().orElse(null);
    }

    /** Frees both users of a call; they wait again from now on. */
    private void endCall(User user) {
        if (user.partner != null) {
            user.partner.partner = null;
            user.partner.waitingSince = ++lastWait;
            user.partner = null;
            user.waitingSince = ++lastWait;
        }
    }

    // MQTT

    /*
     * Moquette 0.17 releases some message buffers twice (when a client drops with QoS 1 messages in
     * flight): a pooled buffer then goes back to the pool while in use, and the failing release ends
     * the session loop thread, whose clients get no answer again. Hence unpooled buffers (set in
     * start, before Netty loads) and the handler below.
     */
    private void startBroker(int port) throws IOException {
        Properties props = new Properties();
        props.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
        props.setProperty(IConfig.PORT_PROPERTY_NAME, String.valueOf(port));
        props.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        props.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
        props.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        props.setProperty(IConfig.NETTY_MAX_BYTES_PROPERTY_NAME, "1048576");
        broker = new Server();
        broker.startServer(new MemoryConfig(props), List.of(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "payloads";
            }

            @Override
            public Class<?>[] getInterceptedMessageTypes() {
                return new Class<?>[]{InterceptPublishMessage.class, InterceptExceptionMessage.class};
            }

            /** One more reference per routed payload, so a second release does not free it in use. */
            @Override
            public void onPublish(InterceptPublishMessage msg) {
                msg.getPayload().retain();
            }

            /** The dying session loop thread runs its loop on, so its clients still get answers. */
            @Override
            public void onSessionLoopError(Throwable error) {
                while (true) {
                    try {
                        Thread.currentThread().run();
                        return;
                    } catch (RuntimeException e) {
                        // that command is lost; the next one runs
                    }
                }
            }
        }));
        mqttPort = port;
    }
}
