package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the servers the app calls by fixed URL (hosts file stubs/server/hosts maps their
 * names to 127.0.0.1): on 127.0.0.1 port 80 it serves the exchange rates as a zip built at each
 * request from data/rates.csv, the price list, update info and video links from data/, and a
 * refusal on every licence path (*.php). Anything else is 404.
 */
public final class StandInServer {
    private static final Path DATA = Paths.get(System.getProperty("standin.data", "stubs/server/data"));
    private static HttpServer server;
    /** Licence answers given so far, so that a test can wait for one. */
    public static final AtomicInteger licenceAnswers = new AtomicInteger();

    private StandInServer() {
    }

    /** Starts the server once per JVM. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in server on 127.0.0.1:80");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        exchange.getRequestBody().readAllBytes();
        if (path.equals("/data/currency.zip")) {
            send(exchange, 200, "application/zip", ratesZip());
        } else if (path.equals("/data/price_new.xml") || path.equals("/update/update.xml") || path.equals("/data/video.xml")) {
            send(exchange, 200, "text/xml; charset=utf-8", Files.readAllBytes(DATA.resolve(path.substring(path.lastIndexOf('/') + 1))));
        } else if (path.endsWith(".php")) {
            // A licence answer starts with md5(account or trade number); "refused" never matches.
            send(exchange, 200, "text/plain", "refused...".getBytes(StandardCharsets.UTF_8));
            licenceAnswers.incrementAndGet();
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] ratesZip() throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<currencies>\n");
        for (String line : Files.readAllLines(DATA.resolve("rates.csv"), StandardCharsets.UTF_8)) {
            String[] cells = line.split(",");
            if (cells.length == 3) {
                xml.append("  <currency><code>").append(cells[0]).append("</code><price>").append(cells[1])
                        .append("</price><ts>").append(cells[2]).append("</ts></currency>\n");
            }
        }
        xml.append("</currencies>\n");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("currency.xml"));
            zip.write(xml.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
