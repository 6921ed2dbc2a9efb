/*
 * Stand-in for the analytics SDK's receiver server (settings, event receiver, attribution and
 * delayed deep link), which can't be had here. A small server on loopback: HTTP on a free port of
 * 127.0.0.1 and, once startTcpGateway() is called, the SDK's TCP gateway on 127.0.0.1:80 (one frame
 * each way: 4-byte big-endian length, then UTF-8 text; the envelope is routed by its URI path).
 */
package stubs.receiver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ReceiverStandIn {
    public static final String SETTINGS = "/rule/config/global/info";
    public static final String EVENTS = "/datareceiver/receive/v1/api";
    public static final String DEBUG_EVENTS = "/datareceiver/receive/v1/debugApi";
    public static final String ATTRIBUTION = "/receiver/api/sdk/attr/v2";
    public static final String DEEP_LINK = "/receiver/api/sdk/deeplink";
    private static final String[] DEVICE_IDS = {"_android_id", "_oaid", "_gaid", "_imei1", "_imei2"};

    private final String appKey;
    private final JSONObject settings;
    private final List<JSONObject> events = new ArrayList<>();
    private final List<JSONObject> debugEvents = new ArrayList<>();
    private final Map<String, Integer> requestCounts = new HashMap<>();
    private final Map<String, String> lastBodies = new HashMap<>();
    private final Map<String, Map<String, String>> lastHeaders = new HashMap<>();
    private final Map<String, JSONObject> deepLinks = new HashMap<>();
    private final Map<String, String[]> nextAnswers = new HashMap<>();
    private int rejected;
    private HttpServer http;
    private ServerSocket gateway;

    public ReceiverStandIn(String appKey, JSONObject settings) {
        this.appKey = appKey;
        this.settings = settings;
    }

    public ReceiverStandIn start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serveHttp);
        http.start();
        return this;
    }

    /** The TCP gateway on 127.0.0.1:80, the port the SDK's callers fix. */
    public ReceiverStandIn startTcpGateway() throws IOException {
        gateway = new ServerSocket(80, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!gateway.isClosed()) {
                try (Socket s = gateway.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    JSONObject envelope = new JSONObject(new String(frame, StandardCharsets.UTF_8));
                    Map<String, String> headers = new HashMap<>();
                    JSONObject h = envelope.optJSONObject("Header");
                    for (Iterator<String> it = h == null ? null : h.keys(); it != null && it.hasNext(); ) {
                        String k = it.next();
                        headers.put(k, h.optString(k));
                    }
                    String path = URI.create(envelope.optString("URI")).getPath();
                    String[] reply = handle(path, envelope.optString("Data"), headers);
                    byte[] out = reply[1].getBytes(StandardCharsets.UTF_8);
                    DataOutputStream o = new DataOutputStream(s.getOutputStream());
                    o.writeInt(out.length);
                    o.write(out);
                    o.flush();
                } catch (Exception e) {
                    // a broken frame ends that connection only
                }
            }
        }, "receiver-tcp-gateway");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        try {
            if (gateway != null) gateway.close();
        } catch (IOException ignored) {
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The settings this stand-in answers: the given ones, pointing the SDK here unless they say otherwise. */
    public JSONObject settingData() {
        try {
            JSONObject data = new JSONObject(settings.toString());
            String[][] defaults = {{"receiverDomain", url()}, {"ruleDomain", url()}, {"receiverSDKLogDomain", url()},
                    {"tcpGatewayDomain", "127.0.0.1"}, {"tcpReceiverDomain", "127.0.0.1"}, {"tcpRuleDomain", "127.0.0.1"}};
            for (String[] d : defaults) {
                if (!data.has(d[0])) data.put(d[0], d[1]);
            }
            if (!data.has("enableTcp")) data.put("enableTcp", 0);
            return data;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<JSONObject> debugEvents() {
        return new ArrayList<>(debugEvents);
    }

    public synchronized JSONObject awaitEvent(String eventName, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (List<JSONObject> list : List.of(events, debugEvents)) {
                for (JSONObject e : list) {
                    if (eventName.equals(e.optString("_event_name"))) return e;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            wait(left);
        }
    }

    public synchronized int rejectedCount() {
        return rejected;
    }

    public synchronized int requestCount(String path) {
        return requestCounts.getOrDefault(path, 0);
    }

    public synchronized String lastBody(String path) {
        return lastBodies.get(path);
    }

    public synchronized Map<String, String> lastHeaders(String path) {
        return lastHeaders.get(path);
    }

    public synchronized void registerDeepLink(String deviceId, JSONObject data) {
        deepLinks.put(deviceId, data);
    }

    /** The next request at path gets exactly this reply. */
    public synchronized void answerNext(String path, int httpStatus, String body) {
        nextAnswers.put(path, new String[]{String.valueOf(httpStatus), body});
    }

    private void serveHttp(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, v.get(0)));
        String[] reply = handle(exchange.getRequestURI().getPath(), body, headers);
        byte[] out = reply[1].getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(Integer.parseInt(reply[0]), out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** Returns {http status, body}. */
    private synchronized String[] handle(String path, String body, Map<String, String> headers) {
        requestCounts.merge(path, 1, Integer::sum);
        lastBodies.put(path, body);
        lastHeaders.put(path, headers);
        String[] next = nextAnswers.remove(path);
        if (next != null) return next;
        try {
            switch (path) {
                case SETTINGS:
                    return ok(new JSONObject().put("status", 0).put("data", settingData()));
                case EVENTS:
                case DEBUG_EVENTS:
                    JSONArray batch = new JSONArray(body);
                    for (int i = 0; i < batch.length(); i++) {
                        JSONObject event = batch.getJSONObject(i);
                        if (signEvent(event).equals(event.optJSONObject("properties").optString("_si"))) {
                            (path.equals(EVENTS) ? events : debugEvents).add(event);
                        } else {
                            rejected++;
                        }
                    }
                    notifyAll();
                    return ok(new JSONObject().put("status", 0));
                case ATTRIBUTION:
                    return ok(attribution(new JSONObject(body), headers.get("Sig")));
                case DEEP_LINK:
                    return ok(deepLink(new JSONObject(body), headers.get("Sig")));
                default:
                    return new String[]{"404", "{}"};
            }
        } catch (Exception e) {
            return new String[]{"400", "{\"error\":\"" + e.getClass().getSimpleName() + "\"}"};
        }
    }

    private JSONObject attribution(JSONObject request, String sig) throws Exception {
        if (!signRequest(request).equals(sig)) return new JSONObject().put("status", 500);
        String distinctId = request.optString("_distinct_id");
        for (JSONObject e : events) {
            if ("_appInstall".equals(e.optString("_event_name")) && distinctId.equals(e.optString("_distinct_id"))) {
                JSONObject data = new JSONObject().put("_distinct_id", distinctId)
                        .put("install_event_id", e.optString("_event_id")).put("install_ts", e.optLong("_ts"))
                        .put("attribution_type", "organic");
                for (String id : DEVICE_IDS) {
                    if (request.optString(id).length() > 0) data.put(id, request.optString(id));
                }
                return new JSONObject().put("status", 0).put("data", data);
            }
        }
        return new JSONObject().put("status", 100);
    }

    private JSONObject deepLink(JSONObject request, String sig) throws Exception {
        if (!signRequest(request).equals(sig)) return new JSONObject().put("status", 500);
        for (String id : DEVICE_IDS) {
            JSONObject data = deepLinks.get(request.optString(id));
            if (request.optString(id).length() > 0 && data != null) {
                return new JSONObject().put("status", 0).put("sedp_status", "true").put("data", data);
            }
        }
        return new JSONObject().put("status", 100);
    }

    /** The event's _si as it must be with this stand-in's key (the SDK's signing rule). */
    private String signEvent(JSONObject e) {
        StringBuilder text = new StringBuilder();
        for (String k : new String[]{"_account_id", "_appkey", "_distinct_id", "_event_id", "_event_name", "_session_id"}) {
            String v = k.equals("_appkey") ? appKey : e.optString(k);
            if (v.length() > 0) text.append(k).append('=').append(v).append('&');
        }
        text.append("_ts=").append(e.optLong("_ts")).append('&');
        if (e.optString("_visitor_id").length() > 0) text.append("_visitor_id=").append(e.optString("_visitor_id"));
        return hmacMd5(text.toString());
    }

    private String signRequest(JSONObject request) {
        return hmacMd5("_appkey=" + appKey + "&_ts=" + request.optString("_ts"));
    }

    private String hmacMd5(String text) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String[] ok(JSONObject reply) {
        return new String[]{"200", reply.toString()};
    }
}
