/*
 * Stand-in for the tour data server (www.tourdata.example), which cannot be reached here.
 * It serves files from a folder: a request /tour/KIND?id=I&type=T&datatype=D answers with
 * the file in FOLDER/KIND/T/I/D/ (a zip for KIND "down", else the file under its own name);
 * no such file gives 404. Start: java tourserver.TourDataServer FOLDER PORT
 */
package tourserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class TourDataServer {

    private final File folder;
    private final HttpServer server;

    public TourDataServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/tour/", this::handle);
        server.start();
    }

    /** The address to give DefinitionAdv.SERVER_ROOT. */
    public String getRoot() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String kind = exchange.getRequestURI().getPath().substring("/tour/".length());
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        File dir = new File(folder, kind + "/" + query.get("type") + "/" + query.get("id") + "/" + query.get("datatype"));
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(files[0].toPath());
        if (kind.equals("down")) {
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + files[0].getName());
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        TourDataServer server = new TourDataServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("serving " + args[0] + " at " + server.getRoot());
    }
}
