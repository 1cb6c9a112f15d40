/*
 * Stand-in for the tour data server (www.tourdata.example), which cannot be reached here.
 * It serves files from a folder: a request /tour/KIND?A=a&B=b... answers with the file
 * FOLDER/KIND/a/b/..., or the one file in that folder (a zip for KIND "down", else the file
 * under its own name); none gives 404. So /tour/data?id=7&type=0&datatype=0 is served from
 * FOLDER/data/7/0/0/index.xml, /tour/citys?type=4 from FOLDER/citys/4 and
 * /tour/image?size=2&md5=7 from FOLDER/image/2/7. Start: java tourserver.TourDataServer FOLDER PORT
 */
package tourserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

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
        StringBuilder path = new StringBuilder(kind);
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            path.append('/').append(pair.substring(pair.indexOf('=') + 1));
        }
        File file = new File(folder, path.toString());
        File[] files = file.isFile() ? new File[] {file} : file.listFiles();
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
