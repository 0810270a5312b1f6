// Backend stand-in (test/start tooling, not part of the app): the long-connection gateway the app's
// bwtlongconnection client talks to, on 127.0.0.1. Port: system property longconnect.port, else env
// LONGCONNECT_PORT, else 18081 (bwtconfig.json appInfo/…/longConnectHost and longConnectPort point here).
//
// Frames as the client's AppSpliter / MessageDecoderHandler / MessageEncoderHandler write and read them:
// 2-byte big-endian length, then 32 ASCII characters md5hex(json), then the JSON packet
// {"clientType","messageId","version","messageType" (1 request, 2 response),"sequence","body"}.
// A frame whose signature does not match its JSON is dropped.
//   A001 register {"clientId"}  -> the connection is kept under that client id; answered with an A001 response.
//   A000 heartbeat              -> answered with an A000 response.
//   B001 push (server -> app)   push(clientId, content): body {"content": content, "time"}; the app acks
//                               with a B001 response, counted per client (acks()).
//   B000 kick-off               kick(clientId, msg): body {"closeType":1,"closeMsg":msg}, then the server
//                               drops the connection.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class LongConnectServer {
    public static final int DEFAULT_PORT = 18081;

    private static LongConnectServer instance;

    private final ServerSocket server;
    private final Map<String, Connection> byClient = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> heartbeats = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> acks = new ConcurrentHashMap<>();
    private final AtomicInteger connections = new AtomicInteger();
    private final AtomicLong sequence = new AtomicLong();

    private LongConnectServer(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread t = new Thread(this::acceptLoop, "longconnect-stand-in");
        t.setDaemon(true);
        t.start();
        System.err.println("[longconnect] stand-in listening on 127.0.0.1:" + server.getLocalPort());
    }

    public static int configuredPort() {
        String p = System.getProperty("longconnect.port");
        if (p == null || p.isEmpty()) {
            p = System.getenv("LONGCONNECT_PORT");
        }
        return p == null || p.isEmpty() ? DEFAULT_PORT : Integer.parseInt(p.trim());
    }

    /** Starts the stand-in once per JVM; when the configured port is held by another process, on a free port. */
    public static synchronized LongConnectServer ensureStarted() {
        if (instance == null) {
            try {
                instance = new LongConnectServer(configuredPort());
            } catch (BindException e) {
                // Another JVM's stand-in holds the port: this one takes a free port (tests connect to port()).
                System.err.println("[longconnect] port " + configuredPort() + " already in use; using a free port");
                try {
                    instance = new LongConnectServer(0);
                } catch (IOException e2) {
                    throw new IllegalStateException(e2);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            try {
                instance.server.close();
            } catch (IOException ignored) {
            }
            for (Connection c : instance.byClient.values()) {
                c.close();
            }
            instance = null;
        }
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        Thread.currentThread().join();
    }

    // ---- what tests and tools ask ----------------------------------------------------------------

    public int port() {
        return server.getLocalPort();
    }

    /** Connections accepted so far. */
    public int connectionCount() {
        return connections.get();
    }

    public boolean isRegistered(String clientId) {
        return byClient.containsKey(clientId);
    }

    public int heartbeats(String clientId) {
        AtomicInteger n = heartbeats.get(clientId);
        return n == null ? 0 : n.get();
    }

    /** B001 acknowledgements received from this client. */
    public int acks(String clientId) {
        AtomicInteger n = acks.get(clientId);
        return n == null ? 0 : n.get();
    }

    /** Pushes a message to a registered client; false when it is not connected. */
    public boolean push(String clientId, String content) {
        Connection c = byClient.get(clientId);
        if (c == null) {
            return false;
        }
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        body.addProperty("time", System.currentTimeMillis());
        return c.send(packet("B001", 1, sequence.incrementAndGet(), body));
    }

    /** Tells a registered client it is kicked off, then drops its connection; false when it is not connected. */
    public boolean kick(String clientId, String message) {
        Connection c = byClient.remove(clientId);
        if (c == null) {
            return false;
        }
        JsonObject body = new JsonObject();
        body.addProperty("closeType", 1);
        body.addProperty("closeMsg", message);
        boolean sent = c.send(packet("B000", 1, sequence.incrementAndGet(), body));
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        c.close();
        return sent;
    }

    /** Drops a client's connection without a kick-off (as a network drop would). */
    public boolean drop(String clientId) {
        Connection c = byClient.remove(clientId);
        if (c == null) {
            return false;
        }
        c.close();
        return true;
    }

    // ---- connections -----------------------------------------------------------------------------

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                connections.incrementAndGet();
                Connection c = new Connection(s);
                Thread t = new Thread(c::readLoop, "longconnect-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!server.isClosed()) {
                    System.err.println("[longconnect] accept failed: " + e);
                }
            }
        }
    }

    private static JsonObject packet(String messageId, int messageType, long sequence, JsonElement body) {
        JsonObject p = new JsonObject();
        p.addProperty("clientType", 1);
        p.addProperty("messageId", messageId);
        p.addProperty("version", "1");
        p.addProperty("messageType", messageType);
        p.addProperty("sequence", sequence);
        p.add("body", body);
        return p;
    }

    private final class Connection {
        private final Socket socket;
        private final DataOutputStream out;
        private volatile String clientId;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void readLoop() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int length = in.readUnsignedShort();
                    byte[] frame = new byte[length];
                    in.readFully(frame);
                    if (length < 32) {
                        continue;
                    }
                    String sign = new String(frame, 0, 32, StandardCharsets.UTF_8);
                    String json = new String(frame, 32, length - 32, StandardCharsets.UTF_8);
                    if (!BackendServer.md5(json).equalsIgnoreCase(sign)) {
                        System.err.println("[longconnect] bad signature, frame dropped");
                        continue;
                    }
                    handle(JsonParser.parseString(json).getAsJsonObject());
                }
            } catch (Exception e) {
                // connection closed
            } finally {
                if (clientId != null) {
                    byClient.remove(clientId, this);
                }
                close();
            }
        }

        private void handle(JsonObject p) {
            String id = p.has("messageId") ? p.get("messageId").getAsString() : "";
            long seq = p.has("sequence") ? p.get("sequence").getAsLong() : 0;
            int type = p.has("messageType") ? p.get("messageType").getAsInt() : 1;
            JsonObject ok = new JsonObject();
            ok.addProperty("code", 1);
            ok.addProperty("message", "success");
            if ("A001".equals(id) && type == 1) {
                JsonElement body = p.get("body");
                String cid = body != null && body.isJsonObject() && body.getAsJsonObject().has("clientId")
                        && !body.getAsJsonObject().get("clientId").isJsonNull()
                        ? body.getAsJsonObject().get("clientId").getAsString() : null;
                if (cid == null || cid.isEmpty()) {
                    JsonObject fail = new JsonObject();
                    fail.addProperty("code", 0);
                    fail.addProperty("message", "clientId is empty");
                    send(packet("A001", 2, seq, fail));
                    return;
                }
                clientId = cid;
                Connection old = byClient.put(cid, this);
                if (old != null && old != this) {
                    old.close();
                }
                send(packet("A001", 2, seq, ok));
            } else if ("A000".equals(id) && type == 1) {
                if (clientId != null) {
                    heartbeats.computeIfAbsent(clientId, k -> new AtomicInteger()).incrementAndGet();
                }
                send(packet("A000", 2, seq, ok));
            } else if ("B001".equals(id) && type == 2) {
                if (clientId != null) {
                    acks.computeIfAbsent(clientId, k -> new AtomicInteger()).incrementAndGet();
                }
            }
        }

        synchronized boolean send(JsonObject packet) {
            try {
                String json = packet.toString();
                byte[] jsonBytes = json.getBytes(StandardCharsets.UTF_8);
                byte[] sign = BackendServer.md5(json).getBytes(StandardCharsets.UTF_8);
                out.writeShort(jsonBytes.length + sign.length);
                out.write(sign);
                out.write(jsonBytes);
                out.flush();
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
