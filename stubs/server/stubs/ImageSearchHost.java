package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the image search host (Google image search, "/search?source=lnms&tbm=isch&q=..."),
 * which can't be reached here. It searches a small catalogue of captioned pictures and answers with
 * a result page in that host's shape: a relative logo image, then one thumbnail per match whose
 * src is an inline placeholder and whose data-src holds the picture's https address.
 */
public class ImageSearchHost {
    /** The catalogue: each picture's caption; a picture matches a query that its caption contains. */
    static final String[] CAPTIONS = {
            "你好 chào hỏi", "你好 vẫy tay", "朋友 bạn bè", "中国 Trung Quốc", "中国 Vạn Lý Trường Thành",
            "中文 tiếng Trung", "学习 học tập", "学生 học sinh", "老师 giáo viên", "水 nước", "火 lửa",
            "人 người", "木 cây", "山 núi", "好 tốt",
    };

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/search", exchange -> answer(exchange, server.getAddress().getPort()));
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, int port) throws IOException {
        String q = param(exchange.getRequestURI().getRawQuery(), "q");
        StringBuilder page = new StringBuilder("<html><body>")
                .append("<img src=\"/images/branding/logo.png\" alt=\"logo\">");
        for (int i = 0; q != null && !q.trim().isEmpty() && i < CAPTIONS.length; i++) {
            if (CAPTIONS[i].toLowerCase().contains(q.trim().toLowerCase())) {
                page.append("<div><img src=\"data:image/gif;base64,R0lGODlhAQABAAAAACw=\" data-src=\"https://127.0.0.1:")
                        .append(port).append("/images/").append(i).append(".png\" alt=\"").append(CAPTIONS[i]).append("\"></div>");
            }
        }
        byte[] body = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String param(String rawQuery, String name) throws UnsupportedEncodingException {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }
}
