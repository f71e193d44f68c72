/*
 * Stand-in for the radio station server: radio-browser's public JSON API (json/countries,
 * json/stations/bycountrycodeexact/<code>, json/url/<stationuuid>) and the stations' own audio
 * streams, which cannot be reached here. A small HTTP server on 127.0.0.1 that answers from a
 * station data file (stubs/stationserver/stations.json) and serves each station as an endless
 * stream of silent MP3 frames with ICY headers and StreamTitle metadata.
 *
 * Run: java stationserver.StationServer <port (0 = any free port)> [dataFile]
 */
package stationserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike radio-browser, the stations are read once from the data file and kept only in memory:
 * clickcount rises by one on each json/url request and is never written back, so it starts again
 * from the file's value when the server restarts.
 */
public class StationServer {

    private static final int META_INT = 8192;
    private static final long SONG_SECONDS = 10;
    // MPEG-1 Layer III bitrates (kbps) by header index 1..14.
    private static final int[] MP3_BITRATES = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Map<String, Object>> stations;

    public static StationServer start(int port, File dataFile) throws IOException {
        return new StationServer(port, dataFile);
    }

    @SuppressWarnings("unchecked")
    public StationServer(int port, File dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        stations = (List<Map<String, Object>>) new Json(text).parse();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "StationServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/stationserver/stations.json");
        StationServer s = start(port, dataFile);
        System.out.println("StationServer listening on http://127.0.0.1:" + s.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Only the path is read, so query parameters that radio-browser's list endpoints take,
            // such as limit, offset, order or hidebroken, have no effect here.
            String path = ex.getRequestURI().getPath();
            if (path.equals("/json/countries")) {
                sendJson(ex, countries());
            } else if (path.startsWith("/json/stations/bycountrycodeexact/")) {
                String code = path.substring("/json/stations/bycountrycodeexact/".length());
                List<Object> result = new ArrayList<>();
                for (Map<String, Object> station : stations) {
                    if (code.equalsIgnoreCase((String) station.get("countrycode"))) {
                        result.add(publicFields(station));
                    }
                }
                sendJson(ex, result);
            } else if (path.startsWith("/json/url/")) {
                sendJson(ex, click(path.substring("/json/url/".length())));
            } else if (path.startsWith("/stream/") && find(path.substring("/stream/".length())) != null) {
                stream(ex, find(path.substring("/stream/".length())));
            } else {
                byte[] body = "404 Not Found".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(404, body.length);
                ex.getResponseBody().write(body);
            }
        } finally {
            ex.close();
        }
    }

    private List<Object> countries() {
        Map<String, Map<String, Object>> byName = new TreeMap<>();
        for (Map<String, Object> station : stations) {
            Map<String, Object> country = byName.computeIfAbsent((String) station.get("country"), name -> {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("name", name);
                c.put("iso_3166_1", station.get("countrycode"));
                c.put("stationcount", 0L);
                return c;
            });
            country.put("stationcount", (Long) country.get("stationcount") + 1);
        }
        return new ArrayList<>(byName.values());
    }

    private Map<String, Object> click(String uuid) {
        Map<String, Object> result = new LinkedHashMap<>();
        Map<String, Object> station = find(uuid);
        if (station == null) {
            result.put("ok", "false");
            result.put("message", "did not find station with matching uuid");
            return result;
        }
        synchronized (station) {
            station.put("clickcount", ((Number) station.get("clickcount")).longValue() + 1);
        }
        result.put("ok", "true");
        result.put("message", "retrieved station url");
        result.put("stationuuid", uuid);
        result.put("name", station.get("name"));
        result.put("url", streamUrl(uuid));
        return result;
    }

    private Map<String, Object> find(String uuid) {
        for (Map<String, Object> station : stations) {
            if (uuid.equals(station.get("stationuuid"))) {
                return station;
            }
        }
        return null;
    }

    private String streamUrl(Object uuid) {
        return "http://127.0.0.1:" + getPort() + "/stream/" + uuid;
    }

    /** The station as the API shows it: the data file's fields without "songs", with url and url_resolved. */
    private Map<String, Object> publicFields(Map<String, Object> station) {
        Map<String, Object> result;
        synchronized (station) {
            result = new LinkedHashMap<>(station);
        }
        result.remove("songs");
        // In radio-browser, url is the station's listed address, often a playlist, and
        // url_resolved is the stream behind it; here both name this server's own /stream/ address
        // for the station.
        result.put("url", streamUrl(station.get("stationuuid")));
        result.put("url_resolved", streamUrl(station.get("stationuuid")));
        return result;
    }

    private void sendJson(HttpExchange ex, Object value) throws IOException {
        StringBuilder sb = new StringBuilder();
        Json.write(sb, value);
        byte[] body = sb.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    /** Endless silent MP3 at the station's bitrate, throttled to it, until the client goes away. */
    @SuppressWarnings("unchecked")
    private void stream(HttpExchange ex, Map<String, Object> station) throws IOException {
        int bitrate = ((Number) station.get("bitrate")).intValue();
        int index = 0;
        // A real station's frames carry its own bitrate; here the data file's bitrate is rounded
        // up to the next Layer III rate in the table, so 100 gives 112, 0 gives 32 and anything
        // above 320 gives 320, while icy-br still reports the file's value.
        while (index < MP3_BITRATES.length - 1 && MP3_BITRATES[index] < bitrate) {
            index++;
        }
        int frameBitrate = MP3_BITRATES[index];
        boolean meta = "1".equals(ex.getRequestHeaders().getFirst("Icy-MetaData"));
        List<Object> songs = (List<Object>) station.getOrDefault("songs", new ArrayList<>());

        ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
        ex.getResponseHeaders().set("icy-name", String.valueOf(station.get("name")));
        ex.getResponseHeaders().set("icy-genre", String.valueOf(station.get("tags")));
        ex.getResponseHeaders().set("icy-url", String.valueOf(station.get("homepage")));
        ex.getResponseHeaders().set("icy-br", String.valueOf(bitrate));
        if (meta) {
            ex.getResponseHeaders().set("icy-metaint", String.valueOf(META_INT));
        }
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();

        long bytesPerSecond = frameBitrate * 1000L / 8;
        long startNanos = System.nanoTime();
        long sent = 0;
        int untilMeta = META_INT;
        long paddingRest = 0;
        try {
            while (true) {
                // Frame length is 144 * bitrate / sample rate; the padding bit carries the remainder.
                paddingRest += 144L * frameBitrate * 1000 % 44100;
                boolean padding = paddingRest >= 44100;
                if (padding) {
                    paddingRest -= 44100;
                }
                byte[] frame = new byte[(int) (144L * frameBitrate * 1000 / 44100) + (padding ? 1 : 0)];
                frame[0] = (byte) 0xFF;
                frame[1] = (byte) 0xFB; // MPEG-1, Layer III, no CRC
                frame[2] = (byte) (((index + 1) << 4) | (padding ? 0x02 : 0)); // 44100 Hz
                frame[3] = (byte) 0xC4; // mono, original; zero side info and payload: silence

                int pos = 0;
                while (pos < frame.length) {
                    int n = meta ? Math.min(untilMeta, frame.length - pos) : frame.length - pos;
                    out.write(frame, pos, n);
                    pos += n;
                    untilMeta -= n;
                    if (meta && untilMeta == 0) {
                        // Real stations report the song actually playing; here the title cycles
                        // through the data file's songs, one every SONG_SECONDS counted from this
                        // connection's start (at 25 s with three songs: 25 / 10 = 2, 2 % 3 = 2,
                        // the third song), and is empty when there are none.
                        String title = songs.isEmpty() ? "" : String.valueOf(
                                songs.get((int) ((System.nanoTime() - startNanos) / 1_000_000_000L / SONG_SECONDS % songs.size())));
                        out.write(metadataBlock(title));
                        untilMeta = META_INT;
                    }
                }
                out.flush();
                sent += frame.length;
                long aheadMillis = (startNanos + sent * 1_000_000_000L / bytesPerSecond - System.nanoTime()) / 1_000_000L;
                if (aheadMillis > 0) {
                    Thread.sleep(aheadMillis);
                }
            }
        } catch (IOException | InterruptedException e) {
            // the client disconnected or the server stops
        }
    }

    private static byte[] metadataBlock(String title) {
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int blocks = Math.min(255, (text.length + 15) / 16);
        byte[] block = new byte[1 + blocks * 16];
        block[0] = (byte) blocks;
        System.arraycopy(text, 0, block, 1, Math.min(text.length, blocks * 16));
        return block;
    }

    /** A small JSON reader and writer: objects (LinkedHashMap), arrays, strings, Long/Double, booleans, null. */
    static class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object parse() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                do {
                    skip();
                    String key = (String) parse();
                    skip();
                    expect(':');
                    map.put(key, parse());
                    skip();
                } while (s.charAt(i++) == ',');
                check(s.charAt(i - 1) == '}');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                do {
                    list.add(parse());
                    skip();
                } while (s.charAt(i++) == ',');
                check(s.charAt(i - 1) == ']');
                return list;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                i++;
                while ((c = s.charAt(i++)) != '"') {
                    if (c == '\\') {
                        c = s.charAt(i++);
                        switch (c) {
                            case 'n': sb.append('\n'); break;
                            case 't': sb.append('\t'); break;
                            case 'r': sb.append('\r'); break;
                            case 'b': sb.append('\b'); break;
                            case 'f': sb.append('\f'); break;
                            case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                            default: sb.append(c);
                        }
                    } else {
                        sb.append(c);
                    }
                }
                return sb.toString();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String number = s.substring(start, i);
            check(!number.isEmpty());
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private void expect(char c) {
            check(s.charAt(i++) == c);
        }

        private void check(boolean ok) {
            if (!ok) {
                throw new IllegalArgumentException("bad JSON at " + i);
            }
        }

        @SuppressWarnings("unchecked")
        static void write(StringBuilder sb, Object v) {
            if (v instanceof Map) {
                sb.append('{');
                String sep = "";
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    sb.append(sep);
                    write(sb, e.getKey());
                    sb.append(':');
                    write(sb, e.getValue());
                    sep = ",";
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                String sep = "";
                for (Object o : (List<Object>) v) {
                    sb.append(sep);
                    write(sb, o);
                    sep = ",";
                }
                sb.append(']');
            } else if (v instanceof String) {
                sb.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        sb.append('\\').append(c);
                    } else if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
                sb.append('"');
            } else {
                sb.append(v);
            }
        }
    }
}
