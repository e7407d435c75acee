// Stand-in for the online handwriting recognizer (Google Input Tools, https://inputtools.google.com), which can't
// be had here. Answers POST /request with the JSON ink that DrawingView sends: it reads the strokes with the same
// reader as the on-device stand-in (InkReader: draws them, Debian's tesseract reads the character) and replies
// ["SUCCESS",[["",[candidates]]]], the candidates at [1][0][1]. Plain JDK; tests start it in-process.
package stubs;

import com.google.mlkit.vision.digitalink.internal.InkReader;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HandwritingHost {
    /**
     * Keeps only the first two bracketed number lists of each stroke; the third list is matched
     * but dropped.
     */
    private static final Pattern STROKE = Pattern.compile("\\[\\[([^\\[\\]]*)\\],\\[([^\\[\\]]*)\\],\\[[^\\[\\]]*\\]\\]");

    private HandwritingHost() {
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/request", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            List<float[][]> strokes = new ArrayList<>();
            Matcher m = STROKE.matcher(body);
            while (m.find()) strokes.add(new float[][]{numbers(m.group(1)), numbers(m.group(2))});
            // The reply reads nothing from the body but the strokes and always has the status
            // SUCCESS and one result.
            StringBuilder json = new StringBuilder("[\"SUCCESS\",[[\"\",[");
            List<String> texts = InkReader.read(strokes);
            for (int i = 0; i < texts.size(); i++) {
                json.append(i > 0 ? "," : "").append('"').append(texts.get(i).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            byte[] reply = json.append("]]]]").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    private static float[] numbers(String list) {
        String[] parts = list.split(",");
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) values[i] = Float.parseFloat(parts[i].trim());
        return values;
    }
}
