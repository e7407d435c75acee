/*
 * Serves two fixed files from memory over loopback HTTP: data.zip, packed from a database that
 * sqlite3 builds from the shipped SQL, and the chi_sim.traineddata file found under
 * /usr/share/tesseract-ocr. Both bodies are built before the server starts, so start() waits on
 * sqlite3 and fails if either one is missing.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's download host http://downloads.example/dict/ (setting "download_base_url"),
 * which can't be had. Under /dict/ it serves data.zip, holding a data.db that Debian's sqlite3 builds
 * from src/main/sql/data.sql, and chi_sim.traineddata from Debian's tesseract-ocr-chi-sim. A request
 * with "Range: bytes=N-" gets the bytes from N on, with 206 and Content-Length (416 past the end).
 */
public final class DownloadHost {
    private DownloadHost() {
    }

    public static HttpServer start(int port) throws IOException, InterruptedException {
        Map<String, byte[]> files = new HashMap<>();
        files.put("/dict/data.zip", dataZip());
        files.put("/dict/chi_sim.traineddata", Files.readAllBytes(tessData()));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Only the open-ended form "bytes=N-" is parsed; any other Range value leaves from at
            // 0 but still takes the 206 branch below.
            int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else if (from >= body.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                exchange.sendResponseHeaders(416, -1);
            } else {
                if (range != null) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                }
                exchange.sendResponseHeaders(range != null ? 206 : 200, body.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body, from, body.length - from);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Writes a fresh data.db at db: sqlite3 runs the shipped SQL. */
    public static void buildDatabase(File db) throws IOException, InterruptedException {
        db.delete();
        Process sqlite = new ProcessBuilder("sqlite3", db.getPath())
                .redirectInput(new File("src/main/sql/data.sql")).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        if (sqlite.waitFor() != 0) {
            throw new IOException("sqlite3 failed on src/main/sql/data.sql");
        }
    }

    /** data.zip: one root entry data.db, built by sqlite3 from the shipped SQL. */
    static byte[] dataZip() throws IOException, InterruptedException {
        File db = File.createTempFile("data", ".db");
        buildDatabase(db);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("data.db"));
            out.write(Files.readAllBytes(db.toPath()));
            out.closeEntry();
        }
        db.delete();
        return zip.toByteArray();
    }

    public static Path tessData() throws IOException {
        try (DirectoryStream<Path> versions = Files.newDirectoryStream(Paths.get("/usr/share/tesseract-ocr"))) {
            for (Path version : versions) {
                Path file = version.resolve("tessdata/chi_sim.traineddata");
                if (Files.exists(file)) {
                    return file;
                }
            }
        }
        throw new IOException("chi_sim.traineddata not found: install tesseract-ocr-chi-sim");
    }
}
