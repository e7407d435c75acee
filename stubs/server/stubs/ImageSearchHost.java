/*
 * Runs one HTTPS server on loopback with two routes: /search builds a result page whose thumbnail
 * addresses point back at this same server's port, and /images/N.png draws picture N when it is
 * asked for. keys() makes the keystore once per JVM and shares it between start() and trust(), so
 * a client must take its sockets from trust() to connect.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the image search host (Google image search, "/search?source=lnms&tbm=isch&q=..."),
 * which can't be reached here. It searches a small catalogue of captioned pictures and answers with
 * a result page in that host's shape: a relative logo image, then one thumbnail per match whose
 * src is an inline placeholder and whose data-src holds the picture's https address.
 * It also stands for the hosts of those thumbnails: it serves each picture at that address, over https
 * on 127.0.0.1 with a certificate of its own (made once by the JDK's keytool), which only the tests that
 * start it trust ({@link #trust()}). Each picture is a plain placeholder it draws itself: one solid
 * colour per caption ({@link #colour(int)}), so that two pictures look different.
 */
public class ImageSearchHost {
    /** The catalogue: each picture's caption; a picture matches a query that its caption contains. */
    static final String[] CAPTIONS = {
            "你好 chào hỏi", "你好 vẫy tay", "朋友 bạn bè", "中国 Trung Quốc", "中国 Vạn Lý Trường Thành",
            "中文 tiếng Trung", "学习 học tập", "学生 học sinh", "老师 giáo viên", "水 nước", "火 lửa",
            "人 người", "木 cây", "山 núi", "好 tốt",
    };

    private static final char[] PASSWORD = "stand-in".toCharArray();
    private static KeyStore keys;

    public static HttpsServer start(int port) throws IOException, GeneralSecurityException {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys(), PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/search", exchange -> answer(exchange, server.getAddress().getPort()));
        server.createContext("/images/", ImageSearchHost::picture);
        server.start();
        return server;
    }

    /** Sockets that trust the stand-in's certificate and no other. */
    public static SSLSocketFactory trust() throws IOException, GeneralSecurityException {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("host", keys().getCertificate("host"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        return ssl.getSocketFactory();
    }

    /** The colour of catalogue picture i (opaque ARGB). */
    public static int colour(int i) {
        return Color.HSBtoRGB(i * 0.618f, 0.8f, 0.9f);
    }

    /** The key and certificate for 127.0.0.1, made once by the JDK's keytool in a temporary keystore. */
    static synchronized KeyStore keys() throws IOException, GeneralSecurityException {
        if (keys == null) {
            File file = File.createTempFile("image-search-host", ".p12");
            file.delete();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "host", "-keyalg", "RSA", "-keysize", "2048",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                    .redirectErrorStream(true).start();
            String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            try {
                if (p.waitFor() != 0) throw new IOException("keytool: " + output);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                store.load(in, PASSWORD);
            }
            file.delete();
            keys = store;
        }
        return keys;
    }

    /** Answers /images/N.png with catalogue picture N: a small PNG of its colour. */
    static void picture(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        // Only one- or two-digit names pass, so the logo path on every result page,
        // "branding/logo.png", always gets 404.
        int i = name.matches("\\d{1,2}\\.png") ? Integer.parseInt(name.substring(0, name.length() - 4)) : -1;
        if (i < 0 || i >= CAPTIONS.length) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) image.setRGB(x, y, colour(i));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    static void answer(HttpExchange exchange, int port) throws IOException {
        String q = param(exchange.getRequestURI().getRawQuery(), "q");
        StringBuilder page = new StringBuilder("<html><body>")
                .append("<img src=\"/images/branding/logo.png\" alt=\"logo\">");
        // Each caption is matched as a case-insensitive substring of the trimmed query, so a
        // missing or blank q gives a page with only the logo.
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
