package stubdevice;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the printer that the app drives: a multifunction printer (print, scan, fax) on the
 * network, reached by the app's native driver libraries (their C stand-ins in stubs/native) and by
 * the printer's Wi-Fi setup web API (presenter.utility.HttpUtil). It listens on 127.0.0.1 only,
 * on one port for everything; the first line of a connection says what it is:
 * <pre>
 * INFO                       -> MODEL &lt;model&gt;
 * STATUS                     -> STATUS &lt;code&gt; &lt;toner&gt; &lt;tonerLow&gt;
 * JOB k=v ...                   print job: (PAGE width= height= bytes=N + N bytes of 8-bit grey)* EOJ
 * SCAN source= mode= paper= dpi=
 *                            -> (PAGE &lt;n&gt; &lt;N&gt; + N bytes of JPEG)* END &lt;count&gt;, or ERROR -7 (glass empty)
 * FAX numbers=a;b resolution= paper= pages=
 *                               fax job: (PAGE width= height= bytes=N + N bytes of 1-bit rows)* EOJ
 *                            -> OK &lt;pages&gt; or ERROR &lt;reason&gt;
 * GET /WifiConnectionStatus, POST /WifiControlbyAPP   (HTTP/1.1)
 * anything else                 kept as a raw print job
 * </pre>
 * Settings (Java system properties): pt.stub.scanner.glass = comma-separated image files lying on
 * the scanner (read at each scan; the flatbed, source 1, takes the first, the feeder all of them);
 * pt.stub.wifi = comma-separated ssid=password pairs of the Wi-Fi networks the printer can join;
 * pt.stub.bonjourName = false for a firmware whose Wi-Fi status gives no bonjour_name.
 * Once it has joined a Wi-Fi network through the setup API, the printer announces itself there by
 * Bonjour (mDNS on the loopback interface): service "&lt;model&gt;._pdl-datastream._tcp.local." on its
 * print port, answered to the queries that ask for that service type or name.
 */
public class StubPrinter {
    public static final String DEFAULT_MODEL = "M6600 series";

    /** One page as received: width x height, 8-bit grey (print) or 1-bit rows, MSB first (fax). */
    public static final class Page {
        public final int width;
        public final int height;
        public final byte[] data;

        Page(int width, int height, byte[] data) {
            this.width = width;
            this.height = height;
            this.data = data;
        }
    }

    /** A print job as received; settings holds the JOB line's values (copies, pages, duplex, collate, lang). */
    public static final class PrintJob {
        public final Map<String, String> settings;
        public final List<Page> pages;
        public final boolean complete;
        public final byte[] raw;

        PrintJob(Map<String, String> settings, List<Page> pages, boolean complete, byte[] raw) {
            this.settings = settings;
            this.pages = pages;
            this.complete = complete;
            this.raw = raw;
        }
    }

    /** A fax job as received; accepted tells whether the printer took it for sending. */
    public static final class FaxJob {
        public final List<String> numbers;
        public final Map<String, String> settings;
        public final List<Page> pages;
        public final boolean accepted;

        FaxJob(List<String> numbers, Map<String, String> settings, List<Page> pages, boolean accepted) {
            this.numbers = numbers;
            this.settings = settings;
            this.pages = pages;
            this.accepted = accepted;
        }
    }

    private final ServerSocket server;
    private final String model;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final List<PrintJob> printJobs = new CopyOnWriteArrayList<>();
    private final List<FaxJob> faxJobs = new CopyOnWriteArrayList<>();
    private final Map<String, String> wifiNetworks = new ConcurrentHashMap<>();
    private volatile boolean verbose;
    /** 4: ready, as the print screen reads a status (4 and 5); setStatus gives the others. */
    private volatile int status = 4;
    private volatile int toner = 100;
    private volatile int tonerLow = 0;
    private int wifiCode = 0;
    private String wifiOwner = "";
    private String wifiState = "disconnected";
    private String wifiReason = "none";
    private String wifiSsid = "";

    private StubPrinter(ServerSocket server, String model) {
        this.server = server;
        this.model = model;
        String wifi = System.getProperty("pt.stub.wifi", "");
        for (String pair : wifi.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                wifiNetworks.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    /**
     * Starts a printer of the default model on port (0 = any free port) of the loopback address that the setting
     * pt.stub.host names (127.0.0.1 by default).
     */
    public static StubPrinter start(int port) throws IOException {
        return start(port, DEFAULT_MODEL);
    }

    public static StubPrinter start(int port, String model) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getByName(System.getProperty("pt.stub.host", "127.0.0.1")), port));
        final StubPrinter p = new StubPrinter(ss, model);
        Thread t = new Thread(p::acceptLoop, "StubPrinter-" + ss.getLocalPort());
        t.setDaemon(true);
        t.start();
        Thread b = new Thread(p::bonjourLoop, "StubPrinter-mdns");
        b.setDaemon(true);
        b.start();
        return p;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        if (mdns != null) {
            mdns.close();
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public List<PrintJob> printJobs() {
        return Collections.unmodifiableList(printJobs);
    }

    public List<FaxJob> faxJobs() {
        return Collections.unmodifiableList(faxJobs);
    }

    /** The state that STATUS reports (codes as the app's StatusDialogUtil shows them). */
    public void setStatus(int code, int tonerPercent, int tonerLowLevel) {
        status = code;
        toner = tonerPercent;
        tonerLow = tonerLowLevel;
    }

    /** A Wi-Fi network that the printer can join (empty password: an open network). */
    public void addWifiNetwork(String ssid, String password) {
        wifiNetworks.put(ssid, password);
    }

    /** Runs a printer until the process ends: args [port [model]]; prints its port. */
    public static void main(String[] args) throws Exception {
        StubPrinter p = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : DEFAULT_MODEL);
        p.verbose = true;
        System.out.println("StubPrinter " + p.model + " listening on 127.0.0.1:" + p.port());
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                open.add(s);
                Thread t = new Thread(() -> serve(s), "StubPrinter-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void log(String text) {
        if (verbose) {
            System.out.println(text);
        }
    }

    private void serve(Socket s) {
        try {
            s.setSoTimeout(60000);
            Recorder in = new Recorder(new BufferedInputStream(s.getInputStream()));
            OutputStream out = s.getOutputStream();
            String first = readLine(in, 8192);
            if (first == null) {
                if (in.recorded().length == 0) {
                    return;
                }
                first = "";   // no line end at the start: not this protocol
            }
            if (first.equals("INFO")) {
                reply(out, "MODEL " + model);
            } else if (first.equals("STATUS")) {
                reply(out, "STATUS " + status + " " + toner + " " + tonerLow);
            } else if (first.startsWith("JOB ")) {
                receivePrint(first, in);
            } else if (first.startsWith("SCAN ")) {
                scan(fields(first), out);
            } else if (first.startsWith("FAX ")) {
                receiveFax(first, in, out);
            } else if (first.startsWith("GET ") || first.startsWith("POST ")) {
                http(first, in, out);
            } else {
                // data in some other printer language: kept as it came
                in.drain();
                printJobs.add(new PrintJob(new LinkedHashMap<>(), new ArrayList<>(), true, in.recorded()));
                log("raw print job, " + in.recorded().length + " bytes");
            }
        } catch (IOException e) {
            // the other side went away
        } finally {
            open.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads the pages of a job up to its end (true) or as far as it came (false: the job was broken off). */
    private static boolean readPages(Recorder in, List<Page> pages) {
        try {
            String line;
            while ((line = readLine(in, 8192)) != null) {
                if (line.equals("EOJ")) {
                    return true;
                }
                if (!line.startsWith("PAGE ")) {
                    return false;
                }
                pages.add(readPage(line, in));
            }
        } catch (IOException e) {
            // job broken off
        }
        return false;
    }

    private void receivePrint(String first, Recorder in) {
        List<Page> pages = new ArrayList<>();
        boolean complete = readPages(in, pages);
        printJobs.add(new PrintJob(fields(first), pages, complete, in.recorded()));
        log("print job: " + first + ", " + pages.size() + " page(s)" + (complete ? "" : ", incomplete"));
    }

    private void receiveFax(String first, Recorder in, OutputStream out) throws IOException {
        Map<String, String> settings = fields(first);
        List<String> numbers = new ArrayList<>();
        for (String n : settings.getOrDefault("numbers", "").split(";")) {
            if (!n.isEmpty()) {
                numbers.add(n);
            }
        }
        List<Page> pages = new ArrayList<>();
        boolean complete = readPages(in, pages);
        String answer = !complete ? null
                : numbers.isEmpty() ? "ERROR no number"
                : pages.isEmpty() ? "ERROR no page"
                : "OK " + pages.size();
        faxJobs.add(new FaxJob(numbers, settings, pages, answer != null && answer.startsWith("OK")));
        log("fax job to " + numbers + ", " + pages.size() + " page(s): " + answer);
        if (answer != null) {
            reply(out, answer);
        }
    }

    private static Page readPage(String line, InputStream in) throws IOException {
        Map<String, String> f = fields(line);
        int n = Integer.parseInt(f.get("bytes"));
        return new Page(Integer.parseInt(f.get("width")), Integer.parseInt(f.get("height")), readFully(in, n));
    }

    private void scan(Map<String, String> params, OutputStream out) throws IOException {
        List<File> glass = new ArrayList<>();
        for (String name : System.getProperty("pt.stub.scanner.glass", "").split(",")) {
            File f = new File(name.trim());
            if (!name.trim().isEmpty() && f.isFile() && f.length() > 0) {
                glass.add(f);
            }
        }
        boolean gray = "0".equals(params.get("mode"));
        List<byte[]> pages = new ArrayList<>();
        for (File f : glass) {
            BufferedImage img = ImageIO.read(f);
            if (img != null) {
                pages.add(jpeg(img, gray));
            }
            if ("1".equals(params.getOrDefault("source", "1")) && !pages.isEmpty()) {
                break;   // the flatbed holds one sheet
            }
        }
        log("scan " + params + ": " + pages.size() + " page(s)");
        if (pages.isEmpty()) {
            reply(out, "ERROR -7");
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            out.write(("PAGE " + (i + 1) + " " + pages.get(i).length + "\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(pages.get(i));
        }
        reply(out, "END " + pages.size());
    }

    private static byte[] jpeg(BufferedImage img, boolean gray) throws IOException {
        int w = img.getWidth();
        int h = img.getHeight();
        BufferedImage page = new BufferedImage(w, h, gray ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_INT_RGB);
        int[] row = new int[w];
        byte[] grey = new byte[w];
        for (int y = 0; y < h; y++) {
            img.getRGB(0, y, w, 1, row, 0, w);
            for (int x = 0; x < w; x++) {
                int a = row[x] >>> 24;
                int r = (((row[x] >> 16) & 255) * a + 255 * (255 - a)) / 255;
                int g = (((row[x] >> 8) & 255) * a + 255 * (255 - a)) / 255;
                int b = ((row[x] & 255) * a + 255 * (255 - a)) / 255;
                row[x] = (r << 16) | (g << 8) | b;
                grey[x] = (byte) ((299 * r + 587 * g + 114 * b + 500) / 1000);
            }
            if (gray) {
                page.getRaster().setDataElements(0, y, w, 1, grey);
            } else {
                page.setRGB(0, y, w, 1, row, 0, w);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(page, "jpg", bytes);
        return bytes.toByteArray();
    }

    // ---- Wi-Fi setup web API ----

    private void http(String requestLine, InputStream in, OutputStream out) throws IOException {
        int length = 0;
        String line;
        while ((line = readLine(in, 8192)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                length = Integer.parseInt(line.substring(colon + 1).trim());
            }
        }
        String body = new String(readFully(in, length), StandardCharsets.UTF_8);
        String[] parts = requestLine.split(" ");
        String path = parts.length > 1 ? parts[1].replaceFirst("\\?.*", "") : "";
        if (parts[0].equals("POST") && path.equals("/WifiControlbyAPP")) {
            String ssid = jsonString(body, "ssid");
            if (ssid == null || !"link".equals(jsonString(body, "action"))) {
                httpReply(out, 400, "Bad Request", "{}");
                return;
            }
            int code = jsonInt(body, "code");
            link(code, jsonString(body, "owner"), ssid, jsonString(body, "sec_mode"), jsonString(body, "password"));
            httpReply(out, 200, "OK", "{\"code\":" + code + "}");
        } else if (parts[0].equals("GET") && path.equals("/WifiConnectionStatus")) {
            httpReply(out, 200, "OK", wifiStatusJson());
        } else {
            httpReply(out, 404, "Not Found", "{}");
        }
    }

    /** Tries to join the network: known ssid and the right password (Base64 as the app sends it). */
    private synchronized void link(int code, String owner, String ssid, String secMode, String password) {
        String given = "";
        if (password != null) {
            try {
                given = new String(Base64.getMimeDecoder().decode(password), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                given = password;
            }
        }
        String known = wifiNetworks.get(ssid);
        wifiCode = code;
        wifiOwner = owner == null ? "" : owner;
        wifiSsid = ssid;
        if (known == null) {
            wifiState = "disconnected";
            wifiReason = "connect timeout";
        } else if ("0".equals(secMode) ? !known.isEmpty() : !known.equals(given)) {
            wifiState = "disconnected";
            wifiReason = "auth failed";
        } else {
            wifiState = "connected";
            wifiReason = "none";
            announce();
        }
        log("Wi-Fi link to " + ssid + ": " + wifiState + " (" + wifiReason + ")");
    }

    private synchronized String wifiStatusJson() {
        return "{\"code\":" + wifiCode + ",\"owner\":\"" + esc(wifiOwner) + "\",\"status\":\"" + wifiState
                + "\",\"reason\":\"" + wifiReason
                + (Boolean.parseBoolean(System.getProperty("pt.stub.bonjourName", "true")) ? "\",\"bonjour_name\":\"" + esc(model) : "")
                + "\",\"parameter\":{\"ssid\":\"" + esc(wifiSsid) + "\"}}";
    }

    private static void httpReply(OutputStream out, int code, String reason, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + code + " " + reason + "\r\nContent-Type: application/json\r\nContent-Length: " + b.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(b);
        out.flush();
    }

    /** The string value of "key" in a flat JSON text, escapes undone; null if absent. */
    private static String jsonString(String json, String key) {
        int i = json.indexOf("\"" + key + "\"");
        if (i < 0) {
            return null;
        }
        i = json.indexOf(':', i + key.length() + 2);
        while (i >= 0 && ++i < json.length() && Character.isWhitespace(json.charAt(i))) {
        }
        if (i < 0 || i >= json.length() || json.charAt(i) != '"') {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (i++; i < json.length() && json.charAt(i) != '"'; i++) {
            char c = json.charAt(i);
            if (c == '\\' && i + 1 < json.length()) {
                c = json.charAt(++i);
                switch (c) {
                    case 'n': c = '\n'; break;
                    case 'r': c = '\r'; break;
                    case 't': c = '\t'; break;
                    case 'b': c = '\b'; break;
                    case 'f': c = '\f'; break;
                    case 'u': c = (char) Integer.parseInt(json.substring(i + 1, i + 5), 16); i += 4; break;
                    default: break;
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private static int jsonInt(String json, String key) {
        int i = json.indexOf("\"" + key + "\"");
        if (i < 0) {
            return 0;
        }
        String rest = json.substring(json.indexOf(':', i) + 1).trim().replaceFirst("^\"", "");
        int end = 0;
        while (end < rest.length() && (Character.isDigit(rest.charAt(end)) || (end == 0 && rest.charAt(0) == '-'))) {
            end++;
        }
        return end > 0 ? Integer.parseInt(rest.substring(0, end)) : 0;
    }

    private static String esc(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---- Bonjour (mDNS) ----

    private static final String MDNS_TYPE = "_pdl-datastream._tcp.local";
    private volatile MulticastSocket mdns;

    /** Answers mDNS queries for the printer's service while it is on a Wi-Fi network. */
    private void bonjourLoop() {
        try {
            InetAddress group = InetAddress.getByName("224.0.0.251");
            NetworkInterface lo = NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress());
            MulticastSocket socket = new MulticastSocket(5353);
            socket.setNetworkInterface(lo);
            socket.joinGroup(new InetSocketAddress(group, 5353), lo);
            mdns = socket;
            byte[] buf = new byte[9000];
            while (!server.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                if (asksForUs(buf, packet.getLength())) {
                    announce();
                }
            }
        } catch (IOException e) {
            // no mDNS on this machine: the printer is found by the driver's search only
        }
    }

    /** A query (QR bit clear) with a question about the service type or the printer's instance. */
    private boolean asksForUs(byte[] m, int len) {
        if (len < 12 || (m[2] & 0x80) != 0) {
            return false;
        }
        int questions = ((m[4] & 255) << 8) | (m[5] & 255);
        int[] at = {12};
        for (int q = 0; q < questions && at[0] < len; q++) {
            String name = readName(m, len, at).toLowerCase();
            at[0] += 4;
            if (name.equals(MDNS_TYPE) || name.equals((model + "." + MDNS_TYPE).toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static String readName(byte[] m, int len, int[] at) {
        StringBuilder name = new StringBuilder();
        int i = at[0];
        boolean jumped = false;
        while (i < len && m[i] != 0) {
            if ((m[i] & 0xC0) == 0xC0) {
                if (!jumped) {
                    at[0] = i + 2;
                }
                jumped = true;
                i = ((m[i] & 0x3F) << 8) | (m[i + 1] & 255);
                continue;
            }
            int n = m[i] & 255;
            name.append(name.length() > 0 ? "." : "").append(new String(m, i + 1, Math.min(n, len - i - 1), StandardCharsets.UTF_8));
            i += n + 1;
        }
        if (!jumped) {
            at[0] = i + 1;
        }
        return name.toString();
    }

    /** Sends PTR, SRV, TXT and A records of the printer's service, while it is on a Wi-Fi network. */
    private synchronized void announce() {
        MulticastSocket socket = mdns;
        if (socket == null || !"connected".equals(wifiState)) {
            return;
        }
        try {
            String instance = model + "." + MDNS_TYPE;
            String host = "stubprinter-" + port() + ".local";
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{0, 0, (byte) 0x84, 0, 0, 0, 0, 1, 0, 0, 0, 3});
            record(out, MDNS_TYPE, 12, 1, name(instance));
            ByteArrayOutputStream srv = new ByteArrayOutputStream();
            srv.write(new byte[]{0, 0, 0, 0, (byte) (port() >> 8), (byte) port()});
            srv.write(name(host));
            record(out, instance, 33, 0x8001, srv.toByteArray());
            record(out, instance, 16, 0x8001, new byte[]{0});
            record(out, host, 1, 0x8001, server.getInetAddress().getAddress());
            byte[] b = out.toByteArray();
            socket.send(new DatagramPacket(b, b.length, InetAddress.getByName("224.0.0.251"), 5353));
        } catch (IOException e) {
            // not announced this time
        }
    }

    private static void record(ByteArrayOutputStream out, String name, int type, int cls, byte[] data) throws IOException {
        out.write(name(name));
        out.write(new byte[]{(byte) (type >> 8), (byte) type, (byte) (cls >> 8), (byte) cls, 0, 0, 0, 120,
                (byte) (data.length >> 8), (byte) data.length});
        out.write(data);
    }

    private static byte[] name(String name) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (String label : name.split("\\.")) {
            byte[] l = label.getBytes(StandardCharsets.UTF_8);
            b.write(l.length);
            b.write(l, 0, l.length);
        }
        b.write(0);
        return b.toByteArray();
    }

    // ---- plumbing ----

    private static Map<String, String> fields(String line) {
        Map<String, String> f = new LinkedHashMap<>();
        for (String token : line.split(" ")) {
            int eq = token.indexOf('=');
            if (eq > 0) {
                f.put(token.substring(0, eq), token.substring(eq + 1));
            }
        }
        return f;
    }

    private static void reply(OutputStream out, String line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** One line without its end; null at end of stream or when no line end comes within max bytes. */
    private static String readLine(InputStream in, int max) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (b.size() >= max) {
                return null;
            }
            b.write(c);
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        String s = new String(b.toByteArray(), StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int got = 0;
        while (got < n) {
            int r = in.read(b, got, n - got);
            if (r < 0) {
                throw new EOFException();
            }
            got += r;
        }
        return b;
    }

    /** Keeps every byte read, for jobs that are stored as received. */
    private static final class Recorder extends FilterInputStream {
        private final ByteArrayOutputStream copy = new ByteArrayOutputStream();

        Recorder(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int c = super.read();
            if (c >= 0) {
                copy.write(c);
            }
            return c;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            if (n > 0) {
                copy.write(b, off, n);
            }
            return n;
        }

        void drain() throws IOException {
            byte[] buf = new byte[65536];
            while (read(buf, 0, buf.length) > 0) {
            }
        }

        byte[] recorded() {
            return copy.toByteArray();
        }
    }
}
