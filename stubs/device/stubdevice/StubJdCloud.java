/*
 * Stand-in for the JD cloud API gateway, https://gw.api.360buy.com/routerjson, that the older
 * printer-binding screen com.jd.smart.printer.activity.Step3Activity calls with
 * method=jingdong.cloud.smart.receiveSmartData to bind a printer to the signed-in JD account. The
 * real gateway cannot be had here. This one serves on loopback only; the screen is pointed at it
 * with the system property com.jd.smart.printer.cloudAddress = getAddress().
 *
 * It does the gateway's work for that one method: it checks that the call is signed with the app's
 * secret (MD5 of secret + the sorted name/value pairs + secret, upper case), that the access token
 * was granted by the sign-in stand-in, and then binds the printer named by the record in
 * 360buy_param_json ({"datas":"{'type':'josbindDevice','feed_id':<MAC>,...}"}) to that token's
 * account. Answer: {"jingdong_cloud_smart_receiveSmartData_responce":{"code":"0","receive_result":
 * {"code":C,...}}} with C = "200" when the printer is now bound to the account (or already was),
 * "3004" when another account holds it. A call that fails a check gets
 * {"error_response":{"code":...,"en_desc":...}}.
 */
package stubdevice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class StubJdCloud {

    private static final String METHOD = "jingdong.cloud.smart.receiveSmartData";

    private final HttpServer server;
    private final String appKey;
    private final String appSecret;
    private final StubJdSignIn signIn;
    /** printer (feed id) -> account it is bound to */
    private final Map<String, String> bindings = new ConcurrentHashMap<>();

    /**
     * A gateway on loopback (port 0 takes a free port) that takes calls of the app appKey signed
     * with appSecret, with access tokens that signIn granted.
     */
    public StubJdCloud(int port, String appKey, String appSecret, StubJdSignIn signIn) throws IOException {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.signIn = signIn;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/routerjson", this::route);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Base address, e.g. http://127.0.0.1:40124, the value for com.jd.smart.printer.cloudAddress. */
    public String getAddress() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    private void route(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubJdSignIn.parseParams(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(StubJdSignIn.parseParams(StubJdSignIn.readBody(exchange)));
        }
        for (String name : new String[] {"method", "app_key", "access_token", "timestamp", "v", "sign", "360buy_param_json"}) {
            if (params.get(name) == null || params.get(name).isEmpty()) {
                error(exchange, "1", "missing parameter " + name);
                return;
            }
        }
        if (!appKey.equals(params.get("app_key"))) {
            error(exchange, "2", "unknown app_key");
            return;
        }
        if (!sign(params).equals(params.get("sign"))) {
            error(exchange, "3", "wrong sign");
            return;
        }
        String account = signIn.userOf(params.get("access_token"));
        if (account == null) {
            error(exchange, "4", "invalid access_token");
            return;
        }
        if (!METHOD.equals(params.get("method"))) {
            error(exchange, "5", "unknown method " + params.get("method"));
            return;
        }
        Map<String, String> record;
        try {
            record = parseFlatObject(parseFlatObject(params.get("360buy_param_json")).get("datas"));
        } catch (RuntimeException e) {
            error(exchange, "6", "360buy_param_json is not {\"datas\":<device record>}");
            return;
        }
        String feedId = record.get("feed_id");
        if (!"josbindDevice".equals(record.get("type")) || feedId == null || feedId.isEmpty()) {
            answer(exchange, "400", "not a binding of a device", feedId);
            return;
        }
        String owner = bindings.putIfAbsent(feedId, account);
        if (owner == null || owner.equals(account)) {
            answer(exchange, "200", "bound to " + account, feedId);
        } else {
            answer(exchange, "3004", "bound to another account", feedId);
        }
    }

    private String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder(appSecret);
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("sign")) {
                sb.append(entry.getKey()).append(entry.getValue());
            }
        }
        sb.append(appSecret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, String code, String message, String feedId) throws IOException {
        StubJdSignIn.send(exchange, 200, "application/json",
                "{\"jingdong_cloud_smart_receiveSmartData_responce\":{\"code\":\"0\",\"receive_result\":{\"code\":"
                        + StubJdSignIn.quote(code) + ",\"msg\":" + StubJdSignIn.quote(message)
                        + (feedId == null ? "" : ",\"feed_id\":" + StubJdSignIn.quote(feedId)) + "}}}");
    }

    private static void error(HttpExchange exchange, String code, String message) throws IOException {
        StubJdSignIn.send(exchange, 200, "application/json", "{\"error_response\":{\"code\":"
                + StubJdSignIn.quote(code) + ",\"en_desc\":" + StubJdSignIn.quote(message) + "}}");
    }

    /**
     * A JSON object whose values are strings or plain scalars, quoted with " or ' (the screen sends
     * its record with ' for "), as name -> value text.
     */
    static Map<String, String> parseFlatObject(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        int[] pos = {skipSpace(text, 0)};
        expect(text, pos, '{');
        if (text.charAt(skipSpace(text, pos[0])) == '}') {
            return values;
        }
        while (true) {
            pos[0] = skipSpace(text, pos[0]);
            String name = readString(text, pos);
            pos[0] = skipSpace(text, pos[0]);
            expect(text, pos, ':');
            pos[0] = skipSpace(text, pos[0]);
            char c = text.charAt(pos[0]);
            String value;
            if (c == '"' || c == '\'') {
                value = readString(text, pos);
            } else {
                int start = pos[0];
                while (pos[0] < text.length() && ",} \t\r\n".indexOf(text.charAt(pos[0])) < 0) {
                    pos[0]++;
                }
                value = text.substring(start, pos[0]);
            }
            values.put(name, value);
            pos[0] = skipSpace(text, pos[0]);
            if (text.charAt(pos[0]) == '}') {
                return values;
            }
            expect(text, pos, ',');
        }
    }

    private static String readString(String text, int[] pos) {
        char quote = text.charAt(pos[0]);
        if (quote != '"' && quote != '\'') {
            throw new IllegalArgumentException("string expected at " + pos[0]);
        }
        StringBuilder sb = new StringBuilder();
        int i = pos[0] + 1;
        while (text.charAt(i) != quote) {
            char c = text.charAt(i++);
            if (c == '\\') {
                char e = text.charAt(i++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(text.substring(i, i + 4), 16)); i += 4; break;
                    default: sb.append(e);
                }
            } else {
                sb.append(c);
            }
        }
        pos[0] = i + 1;
        return sb.toString();
    }

    private static void expect(String text, int[] pos, char c) {
        if (text.charAt(pos[0]) != c) {
            throw new IllegalArgumentException("'" + c + "' expected at " + pos[0]);
        }
        pos[0]++;
    }

    private static int skipSpace(String text, int i) {
        while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return i;
    }
}
