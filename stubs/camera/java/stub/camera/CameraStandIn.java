/*
 * Stand-in for the Wi-Fi camera that the wificam app talks to. It plays the camera's side of the
 * JSON command protocol on TCP 127.0.0.1:7878 and serves file data on TCP 127.0.0.1:8787. Its SD
 * card is a local folder: the camera path /tmp/fuse_d/ stands for that folder, and a missing
 * folder means no card. Every answer is computed from its own state: the settings it holds, the
 * files in the folder and the space of the folder's file system.
 *
 * Run alone: java -cp <android-all jar (for org.json)>:<classes> stub.camera.CameraStandIn <folder>
 * (-Dstub.camera.verbose=true prints every request and reply).
 */
package stub.camera;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraStandIn implements Closeable {
    public static final int COMMAND_PORT = 7878, DATA_PORT = 8787;
    public static final String CARD_ROOT = "/tmp/fuse_d/", MEDIA_DIR = "DCIM/100MEDIA/";
    /** Negative rvals: failure, wrong token, value refused, busy recording, unknown request or setting, no card. */
    public static final int ERR = -1, BAD_TOKEN = -4, BAD_PARAM = -9, BUSY = -13, UNKNOWN = -23, NO_CARD = -26;
    static final int THUMB_PREFIX = 64 * 1024;     // a video's "idr" thumbnail: its first 64 KB
    static final String VIDEO_MAGIC = "STANDIN-VIDEO ";
    // Shutter labels, slowest first: the labels of the app's own shutter table.
    static final String[] SHUTTERS = {"4s", "2s", "1s", "0.5s", "1/4", "1/8", "1/10", "1/15", "1/20",
            "1/25", "1/30", "1/50", "1/60", "1/100", "1/125", "1/160", "1/200", "1/250", "1/320", "1/400",
            "1/500", "1/640", "1/800", "1/1000", "1/1250", "1/1600", "1/2000", "1/2500", "1/3200", "1/4000",
            "1/6400", "1/8000"};
    // The lens, F2.8 to F11, and the aperture index the app's table gives each f-number.
    static final int[] IRIS_IDS = {32, 35, 37, 40, 43, 45, 48, 51, 53, 56, 59, 61, 64};
    static final double[] IRIS_F = {2.8, 3.2, 3.5, 4.0, 4.5, 5.0, 5.6, 6.3, 7.1, 8.0, 9.0, 10.0, 11.0};
    static final int PROGRAM_BASE = 3;     // program auto picks F4.0 before any program offset
    static final double SCENE_BV = 6;      // brightness (APEX Bv) of the scene the meter sees
    static final int AE_NORMAL = 1800;     // AE target of a normal exposure
    static final int BATTERY = 4;          // battery level 0..4: always full

    private final File folder;
    private final Map<String, List<String>> options = new LinkedHashMap<>();
    private final Map<String, String> settings = new LinkedHashMap<>();
    private final List<JSONObject> requests = new ArrayList<>();
    private final List<Socket> conns = new CopyOnWriteArrayList<>();
    private final boolean verbose = Boolean.getBoolean("stub.camera.verbose");
    private final Object transferLock = new Object();
    private Transfer pending;
    private Socket activeSocket;
    private ServerSocket commandServer, dataServer;
    private volatile boolean closed;
    private Socket sessionSocket;
    private Thread[] acceptors;
    private int token = -1, lastToken = 1 + new Random().nextInt(1000), shots;
    private String cwd = CARD_ROOT;
    private long clockOffset, recordStart;
    private boolean recording, failNextStatus, holdData;
    private volatile int unanswered = -1;
    private String failOptions;

    public CameraStandIn(File mediaFolder) {
        folder = mediaFolder.getAbsoluteFile();
        defaults();
    }

    // ---- lifecycle and test hooks ----

    /** Binds 127.0.0.1:7878 and 127.0.0.1:8787 (SO_REUSEADDR) and starts serving. */
    public synchronized CameraStandIn start() throws IOException {
        commandServer = listen(COMMAND_PORT);
        try {
            dataServer = listen(DATA_PORT);
        } catch (IOException e) {
            quiet(commandServer);
            throw e;
        }
        acceptors = new Thread[] {daemon(() -> acceptLoop(commandServer, true)), daemon(() -> acceptLoop(dataServer, false))};
        return this;
    }

    /** Stops listening and drops every connection, so another instance can bind the ports. */
    @Override
    public void close() {
        closed = true;
        quiet(commandServer);
        quiet(dataServer);
        dropConnection();
        cancelTransfers();
        // A listening socket is let go only once its blocked accept has returned.
        for (Thread t : acceptors == null ? new Thread[0] : acceptors) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Closes the command connection from the camera's side, which ends the session; the app may connect again. */
    public void dropConnection() { for (Socket s : conns) quiet(s); }
    /** Makes the next status request (782) fail with a negative rval. */
    public synchronized void failNextStatus() { failNextStatus = true; }
    /** Requests with this msg_id get no reply (a camera that does not answer). */
    public void leaveUnanswered(int msgId) { unanswered = msgId; }
    /** Makes the next request for this setting's options (9) fail with a negative rval. */
    public synchronized void failNextOptions(String setting) { failOptions = setting; }
    /** Starts a recording from the camera's own record button (the app is not told). */
    public synchronized void pressRecord() { recording = true; recordStart = System.currentTimeMillis(); }
    /** Whether a request with this msg_id has arrived. */
    public boolean received(int msgId) { return requests().stream().anyMatch(r -> r.optInt("msg_id", -1) == msgId); }
    /** Every request received so far, oldest first. */
    public List<JSONObject> requests() { synchronized (requests) { return new ArrayList<>(requests); } }
    /** While held, file data waits on its connection before the first byte (a transfer in flight). */
    public void holdData(boolean hold) {
        synchronized (transferLock) {
            holdData = hold;
            transferLock.notifyAll();
        }
    }
    /** Sends a notification (msg_id 7) to the connected app; param may be null. */
    public void notifyApp(String type, String param) { for (Socket s : conns) send(s, event(type, param)); }

    // ---- settings ----

    private void defaults() {
        options.clear();
        settings.clear();
        opt("camera_mode", 0, "0", "1");
        opt("video_resolution", 0, "1920x1080 30P 16:9", "1280x720 60P 16:9", "1280x720 30P 16:9", "640x480 30P 4:3");
        opt("video_quality", 0, "S.Fine", "Fine", "Normal");
        opt("video_stamp", 0, "off", "date", "time", "date/time");
        opt("photo_size", 0, "12M (4000x3000 4:3)", "8M (3840x2160 16:9)", "5M (2592x1944 4:3)", "2M (1920x1080 16:9)");
        opt("photo_quality", 0, "S.Fine", "Fine", "Normal");
        opt("photo_stamp", 0, "off", "date", "time", "date/time");
        opt("exposure_mode", 0, "program auto", "auto", "shutter priority", "aperture priority", "manual",
                "night", "landscape", "sport");
        String[] evs = new String[13], iris = new String[IRIS_F.length];
        for (int i = -6; i <= 6; i++) evs[i + 6] = i == 0 ? "0.0" : String.format(Locale.ROOT, "%+.1f", i / 3.0);
        for (int i = 0; i < iris.length; i++) iris[i] = irisLabel(i);
        opt("ev_bias", 6, evs);
        opt("iso", 0, "Auto", "100", "200", "400", "800", "1600", "3200", "6400");
        opt("shutter", 12, SHUTTERS);
        opt("iris", PROGRAM_BASE, iris);
        opt("wb_mode", 0, "Auto", "Incandescent", "Sunny", "Fluorescent", "Fluorescent Warm", "Cloudy", "Shade", "Customer");
        opt("microphone", 0, "on", "off");
        opt("stream_out_type", 0, "rtsp", "mjpg", "none");
        settings.put("program_offset", "0");
        settings.put("ae_target", String.valueOf(AE_NORMAL));
    }

    private void opt(String name, int def, String... values) {
        options.put(name, Arrays.asList(values));
        settings.put(name, values[def]);
    }

    /** A setting's option list, or null when it has none. */
    private List<String> optionsOf(String name) {
        if (!name.equals("program_offset")) return options.get(name);
        List<String> l = new ArrayList<>();
        for (int i = -PROGRAM_BASE; i < IRIS_F.length - PROGRAM_BASE; i++) l.add(String.valueOf(i));
        return l;
    }

    /** Applies a setting; returns 0 or a negative rval. */
    private int set(String type, String value) {
        try {
            switch (type) {
                case "camera_clock":
                    clockOffset = clockFormat().parse(value).getTime() - System.currentTimeMillis();
                    return 0;
                case "default_setting":
                    if (!value.equals("on")) return BAD_PARAM;
                    defaults();
                    return 0;
                case "ae_target":
                    int v = Integer.parseInt(value);
                    if (v < AE_NORMAL / 8 || v > AE_NORMAL * 8) return BAD_PARAM;
                    break;
                default:
                    List<String> allowed = optionsOf(type);
                    if (allowed == null) return UNKNOWN;
                    if (!allowed.contains(value)) return BAD_PARAM;
                    // While recording the mode and the video settings stay as they are.
                    if ((type.equals("camera_mode") || type.startsWith("video_")) && recording && !value.equals(settings.get(type))) return BUSY;
            }
        } catch (ParseException | NumberFormatException e) {
            return BAD_PARAM;
        }
        settings.put(type, value);
        return 0;
    }

    private String get(String type) {
        if (type.equals("camera_clock")) return clockFormat().format(new Date(cameraNow()));
        if (type.equals("app_status")) return recording ? "record" : "idle";
        return settings.get(type);
    }

    // ---- exposure, as the camera's meter and program pick it (APEX: Av + Tv = Bv + Sv - bias) ----

    static String irisLabel(int i) { return "F" + String.format(Locale.ROOT, "%.1f", IRIS_F[i]); }
    static double log2(double v) { return Math.log(v) / Math.log(2); }
    static double av(int iris) { return 2 * log2(IRIS_F[iris]); }
    private String effectiveIso() { return settings.get("iso").equals("Auto") ? "100" : settings.get("iso"); }
    static double tv(int shutter) {
        String s = SHUTTERS[shutter];
        return s.endsWith("s") ? -log2(Double.parseDouble(s.substring(0, s.length() - 1))) : log2(Double.parseDouble(s.substring(2)));
    }

    /** Index of the shutter (or, with irises, the aperture) whose APEX value is nearest to want. */
    static int nearest(double want, boolean irises) {
        int best = 0;
        for (int i = 1; i < (irises ? IRIS_F.length : SHUTTERS.length); i++) {
            if (Math.abs((irises ? av(i) : tv(i)) - want) < Math.abs((irises ? av(best) : tv(best)) - want)) best = i;
        }
        return best;
    }

    /** focus;shutter;iso;aperture;aperture min;aperture max;ev;program offset;wb;AE target;battery */
    private String status() {
        String mode = settings.get("exposure_mode");
        double metered = SCENE_BV + log2(Double.parseDouble(effectiveIso()) / 3.125);
        double wanted = metered - (mode.equals("manual") ? 0 : Double.parseDouble(settings.get("ev_bias")));
        int offset = Integer.parseInt(settings.get("program_offset"));
        int iris = options.get("iris").indexOf(settings.get("iris"));
        int shutter = options.get("shutter").indexOf(settings.get("shutter"));
        switch (mode) {
            case "manual" -> { }
            case "shutter priority" -> iris = nearest(wanted - tv(shutter), true);
            case "aperture priority" -> shutter = nearest(wanted - av(iris), false);
            case "program auto" -> {
                iris = Math.max(0, Math.min(IRIS_F.length - 1, PROGRAM_BASE + offset));
                shutter = nearest(wanted - av(iris), false);
            }
            default -> { // auto and the scene modes: the program without offset
                iris = PROGRAM_BASE;
                offset = 0;
                shutter = nearest(wanted - av(iris), false);
            }
        }
        double stopsOver = metered - (av(iris) + tv(shutter));
        long ae = Math.round(Integer.parseInt(settings.get("ae_target")) * Math.pow(2, stopsOver));
        return String.join(";", "AF-S", SHUTTERS[shutter], effectiveIso(), irisLabel(iris),
                String.valueOf(IRIS_IDS[0]), String.valueOf(IRIS_IDS[IRIS_IDS.length - 1]),
                settings.get("ev_bias"), String.valueOf(offset), settings.get("wb_mode"),
                String.valueOf(ae), String.valueOf(BATTERY));
    }

    // ---- requests ----

    private void handle(Socket conn, JSONObject req) {
        synchronized (requests) { requests.add(req); }
        if (verbose) System.out.println("<- " + req);
        int id = req.optInt("msg_id", -1);
        if (id == unanswered) return;
        List<JSONObject> events = new ArrayList<>();
        JSONObject reply;
        synchronized (this) {
            reply = json("rval", 0, "msg_id", id);
            int rval;
            try {
                rval = answer(conn, req, reply, events);
            } catch (JSONException | IOException | RuntimeException e) {
                if (verbose) e.printStackTrace(System.out);
                rval = ERR;
            }
            if (rval < 0) {
                // A refusal echoes type and param: the app reads them from some failed replies (2, 9).
                reply = json("rval", rval, "msg_id", id);
                for (String key : new String[] {"type", "param"}) if (req.has(key)) reply = json(reply, key, req.optString(key));
                events.clear();
            }
        }
        send(conn, reply);
        for (JSONObject e : events) send(conn, e);
    }

    /** Fills the reply to one request and lists the notifications to follow it; returns its rval. */
    private int answer(Socket conn, JSONObject req, JSONObject reply, List<JSONObject> events) throws JSONException, IOException {
        int id = req.optInt("msg_id", -1);
        String type = req.optString("type", ""), param = req.optString("param", "");
        if (id == 257) {
            token = ++lastToken;
            sessionSocket = conn;
            reply.put("param", token);
            return 0;
        }
        if (token < 0 || req.optInt("token", -1) != token) return BAD_TOKEN;
        boolean card = folder.isDirectory();
        File f = local(param);
        switch (id) {
            case 258:
                token = -1;
                return 0;
            case 3: {
                JSONArray all = new JSONArray().put(json("camera_clock", get("camera_clock")));
                for (Map.Entry<String, String> e : settings.entrySet()) all.put(json(e.getKey(), e.getValue()));
                reply.put("param", all);
                return 0;
            }
            case 9: {
                if (param.equals(failOptions)) {
                    failOptions = null;
                    return ERR;
                }
                List<String> list = optionsOf(param);
                if (list == null) return UNKNOWN;
                reply.put("param", param).put("options", new JSONArray(list));
                return 0;
            }
            case 1: {
                String value = get(type);
                if (value == null) return UNKNOWN;
                reply.put("type", type).put("param", value);
                return 0;
            }
            case 2: {
                int rval = set(type, param);
                if (rval < 0) return rval;
                reply.put("type", type);
                if (Arrays.asList("shutter", "iris", "ev_bias", "iso").contains(type)) reply.put("param", settings.get(type));
                return 0;
            }
            case 5: {
                long bytes = type.equals("total") ? folder.getTotalSpace() : type.equals("free") ? folder.getUsableSpace() : -1;
                if (!card || bytes < 0) return card ? BAD_PARAM : NO_CARD;
                reply.put("type", type).put("param", (int) Math.min(Integer.MAX_VALUE, bytes / 1024));
                return 0;
            }
            case 11:
            case 784:
                reply.put("api_ver", "1.0").put("brand", "StandIn").put("fw_ver", "1.0.0")
                        .put("model", "WiFiCam stand-in").put("media_folder", card ? CARD_ROOT + MEDIA_DIR : "");
                return 0;
            case 782:
                if (failNextStatus) {
                    failNextStatus = false;
                    return ERR;
                }
                reply.put("param", status());
                return 0;
            case 779: {
                if (!card) return NO_CARD;
                File photo = newFile(".jpg");
                Matcher m = Pattern.compile("(\\d+)x(\\d+)").matcher(settings.get("photo_size"));
                boolean sized = m.find();   // a small JPEG: a tenth of the photo size each way
                writePhoto(photo, sized ? Integer.parseInt(m.group(1)) / 10 : 400, sized ? Integer.parseInt(m.group(2)) / 10 : 300, ++shots);
                photo.setLastModified(cameraNow());
                events.add(event("capture", null));
                events.add(event("photo_taken", camPath(photo)));
                reply.put("param", camPath(photo));
                return 0;
            }
            case 513:
                if (!card || recording) return card ? BUSY : NO_CARD;
                recording = true;
                recordStart = System.currentTimeMillis();
                events.add(event("starting_video_record", null));
                return 0;
            case 514: {
                if (!recording) return ERR;
                recording = false;
                if (!card) return NO_CARD;
                File video = newFile(".mp4");
                writeVideo(video, (System.currentTimeMillis() - recordStart) / 1000);
                video.setLastModified(cameraNow());
                events.add(event("video_record_complete", camPath(video)));
                return 0;
            }
            case 778: {
                String[] p = param.split(";");
                if (p.length != 4) return BAD_PARAM;
                int[] v = new int[4];
                for (int i = 0; i < 4; i++) v[i] = Integer.parseInt(p[i].trim());   // throws: ERR
                boolean inside = v[2] >= 0 && v[3] >= 0 && v[2] < v[0] && v[3] < v[1];
                // The scene's top quarter is plain sky: contrast AF finds nothing to focus on there.
                events.add(event(inside && v[3] >= v[1] / 4 ? "focus_done" : "focus_failed", null));
                return 0;
            }
            case 4: {
                if (!card || recording) return card ? BUSY : NO_CARD;
                delete(new File(folder, "DCIM"));
                File media = new File(folder, MEDIA_DIR);
                return media.mkdirs() || media.isDirectory() ? 0 : ERR;
            }
            case 1283:
                if (!card) return NO_CARD;
                if (param.isEmpty() || f == null || !f.isDirectory()) return BAD_PARAM;
                cwd = camPath(f);
                return 0;
            case 1284:
                reply.put("pwd", cwd);
                return 0;
            case 1282: {
                File dir = local(cwd);
                File[] files = dir == null ? null : dir.listFiles();
                if (files == null) return card ? ERR : NO_CARD;
                Arrays.sort(files, Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
                JSONArray listing = new JSONArray();
                for (File each : files) listing.put(json(each.getName() + (each.isDirectory() ? "/" : ""), dateOf(each)));
                reply.put("listing", listing);
                return 0;
            }
            case 1026: {
                if (f == null || !f.isFile()) return BAD_PARAM;
                String res = isPhoto(f) ? photoResolution(f) : videoResolution(f);
                if (res == null) return ERR;
                reply.put("size", (int) Math.min(Integer.MAX_VALUE, f.length())).put("date", dateOf(f)).put("resolution", res);
                return 0;
            }
            case 1025: {
                if (f == null || !f.isFile() || !(type.equals("thumb") || type.equals("idr"))) return BAD_PARAM;
                long size = isPhoto(f) ? f.length() : Math.min(f.length(), THUMB_PREFIX);
                queue(new Transfer(f, 0, size));
                reply.put("size", size);
                return 0;
            }
            case 1285: {
                long offset = req.optLong("offset", 0), fetch = req.optLong("fetch_size", 0);
                if (f == null || !f.isFile() || offset < 0 || offset > f.length()) return BAD_PARAM;
                long size = fetch > 0 ? Math.min(f.length() - offset, fetch) : f.length() - offset;
                queue(new Transfer(f, offset, size));
                reply.put("size", size);
                return 0;
            }
            case 1287:
                cancelTransfers();
                return 0;
            case 1281:
                if (f == null || !f.isFile()) return BAD_PARAM;
                return f.delete() ? 0 : ERR;
            default:
                return UNKNOWN;
        }
    }

    /** An object of the key/value pairs in order; a leading JSONObject gets the pairs added. */
    private static JSONObject json(Object... pairs) {
        try {
            int start = pairs.length % 2;
            JSONObject o = start == 1 ? (JSONObject) pairs[0] : new JSONObject();
            for (int i = start; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
            return o;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject event(String type, String param) {
        JSONObject e = json("msg_id", 7, "type", type);
        return param == null ? e : json(e, "param", param);
    }

    // ---- the card ----

    private long cameraNow() { return System.currentTimeMillis() + clockOffset; }
    private static String dateOf(File f) { return clockFormat().format(new Date(f.lastModified())); }
    static boolean isPhoto(File f) { return f.getName().toLowerCase(Locale.ROOT).endsWith(".jpg"); }

    private static SimpleDateFormat clockFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setLenient(false);
        return f;
    }

    /** The local file for a camera path (absolute, or relative to the working folder); null outside the card. */
    private File local(String camPath) {
        try {
            Path root = Paths.get(CARD_ROOT), p = Paths.get(camPath.startsWith("/") ? camPath : cwd + camPath).normalize();
            if (!p.startsWith(root)) return null;
            String rel = root.relativize(p).toString();
            return rel.isEmpty() ? folder : new File(folder, rel);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String camPath(File f) {
        String rel = folder.toPath().relativize(f.getAbsoluteFile().toPath()).toString().replace(File.separatorChar, '/');
        return CARD_ROOT + rel + (rel.isEmpty() || !f.isDirectory() ? "" : "/");
    }

    /** A new file in DCIM/100MEDIA named after the camera clock, e.g. 20240131_235959.jpg (then _2, _3...). */
    private File newFile(String ext) {
        File dir = new File(folder, MEDIA_DIR);
        dir.mkdirs();
        String base = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date(cameraNow()));
        File file = new File(dir, base + ext);
        for (int i = 2; file.exists(); i++) file = new File(dir, base + "_" + i + ext);
        return file;
    }

    /** Writes a real JPEG of w x h pixels (a gradient tinted by seed); also handy for test fixtures. */
    public static void writePhoto(File f, int w, int h, int seed) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) img.setRGB(x, y, (x * 255 / w) << 16 | (y * 255 / h) << 8 | (seed * 53 & 0xFF));
        }
        if (!ImageIO.write(img, "jpg", f)) throw new IOException("no JPEG writer");
    }

    /** A video file: a header line with its resolution and length, then 64 KB of data per second (at most 4 MB). */
    private void writeVideo(File f, long seconds) throws IOException {
        String header = VIDEO_MAGIC + resolutionOf(settings.get("video_resolution")) + " " + seconds + "s\n";
        byte[] data = new byte[(int) Math.min(4 << 20, 64 * 1024 * Math.max(1, seconds))];
        new Random(seconds).nextBytes(data);
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(header.getBytes(StandardCharsets.US_ASCII));
            out.write(data);
        }
    }

    private static String resolutionOf(String setting) {
        Matcher m = Pattern.compile("\\d+x\\d+").matcher(setting);
        return m.find() ? m.group() : setting;
    }

    /** WxH read from the image file itself; null when it is no readable image. */
    private static String photoResolution(File f) throws IOException {
        BufferedImage img = ImageIO.read(f);
        return img == null ? null : img.getWidth() + "x" + img.getHeight();
    }

    /** The resolution in the header of a video this camera recorded, else the current video resolution. */
    private String videoResolution(File f) throws IOException {
        byte[] head = new byte[64];
        int n;
        try (InputStream in = new FileInputStream(f)) {
            n = Math.max(0, in.read(head));
        }
        String s = new String(head, 0, n, StandardCharsets.US_ASCII);
        return s.startsWith(VIDEO_MAGIC) ? s.substring(VIDEO_MAGIC.length()).split("[ \n]")[0] : resolutionOf(settings.get("video_resolution"));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    // ---- sockets ----

    private static ServerSocket listen(int port) throws IOException {
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress("127.0.0.1", port));
        return s;
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "camera-stand-in");
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static void quiet(Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void acceptLoop(ServerSocket server, boolean commands) {
        while (!closed && !server.isClosed()) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                if (commands) conns.add(s);
                daemon(commands ? () -> session(s) : () -> serveData(s));
            } catch (IOException ignored) {
                // closed, or one failed accept
            }
        }
    }

    /** Reads one command connection, split into JSON objects by brace balance (minding braces inside strings). */
    private void session(Socket socket) {
        StringBuilder buf = new StringBuilder();
        int depth = 0;
        boolean inString = false, escaped = false;
        char[] chunk = new char[4096];
        try (Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)) {
            for (int n; (n = in.read(chunk)) > 0; ) {
                for (int i = 0; i < n; i++) {
                    char c = chunk[i];
                    if (depth == 0 && c != '{') continue;
                    buf.append(c);
                    if (inString) {
                        if (escaped) escaped = false;
                        else if (c == '\\') escaped = true;
                        else if (c == '"') inString = false;
                    } else if (c == '"') {
                        inString = true;
                    } else if (c == '{') {
                        depth++;
                    } else if (c == '}' && --depth == 0) {
                        try {
                            handle(socket, new JSONObject(buf.toString()));
                        } catch (JSONException e) {
                            if (verbose) System.out.println("<- unparsable: " + buf);
                        }
                        buf.setLength(0);
                    }
                }
            }
        } catch (IOException ignored) {
            // dropped
        } finally {
            conns.remove(socket);
            quiet(socket);
            synchronized (this) {
                if (sessionSocket == socket) token = -1;   // a lost connection ends its session
            }
        }
    }

    private void send(Socket socket, JSONObject o) {
        if (verbose) System.out.println("-> " + o);
        synchronized (socket) {
            try {
                socket.getOutputStream().write(o.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the app has gone
            }
        }
    }

    // ---- file data on 8787: one pending transfer, claimed by the next connection ----

    private record Transfer(File file, long offset, long size) { }

    private void queue(Transfer t) {
        synchronized (transferLock) {
            pending = t;   // replaces one that no connection has claimed
            transferLock.notifyAll();
        }
    }

    private void cancelTransfers() {
        synchronized (transferLock) {
            pending = null;
            quiet(activeSocket);
            transferLock.notifyAll();
        }
    }

    /** Streams the pending transfer (waiting up to 3 s for one) to a data connection, then closes it. */
    private void serveData(Socket s) {
        Transfer t;
        synchronized (transferLock) {
            for (long end = System.currentTimeMillis() + 3000; pending == null && !closed && System.currentTimeMillis() < end; ) {
                try {
                    transferLock.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    break;
                }
            }
            t = pending;
            pending = null;
            if (t != null) activeSocket = s;
            while (t != null && holdData && !closed) {
                try {
                    transferLock.wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        if (t == null) {
            quiet(s);
            return;
        }
        try (RandomAccessFile in = new RandomAccessFile(t.file(), "r")) {
            OutputStream out = s.getOutputStream();
            in.seek(t.offset());
            byte[] b = new byte[8192];
            for (long left = t.size(); left > 0; ) {
                int n = in.read(b, 0, (int) Math.min(b.length, left));
                if (n < 0) break;
                out.write(b, 0, n);
                left -= n;
            }
        } catch (IOException ignored) {
            // cancelled (socket closed), or the app closed early
        } finally {
            quiet(s);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) throw new IllegalArgumentException("usage: stub.camera.CameraStandIn <media-folder>");
        CameraStandIn camera = new CameraStandIn(new File(args[0])).start();
        System.out.println("camera stand-in listening on 127.0.0.1:" + COMMAND_PORT + " (commands) and 127.0.0.1:"
                + DATA_PORT + " (files); card folder " + camera.folder);
        Thread.currentThread().join();
    }
}
