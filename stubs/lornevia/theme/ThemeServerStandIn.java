package lornevia.theme;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the theme server, on 127.0.0.1: GET /portal/theme/get.do?page=N answers page N of
 * the themes in the data file (stubs/themes.json), PAGE_SIZE a page in file order, in the server's
 * wire form {"data":[{"pkgName","imgUrl","shareLink"}]}; a page past the end is {"data":[]}.
 * It also serves the images the data file names (stubs/images).
 */
public class ThemeServerStandIn {

    private static final int PAGE_SIZE = 6;
    private static final String PATH = "/portal/theme/get.do";

    private final File dataDir;
    private final JSONArray themes;
    private HttpServer server;

    public ThemeServerStandIn(File dataDir) throws IOException, JSONException {
        this.dataDir = dataDir;
        String text = new String(Files.readAllBytes(new File(dataDir, "themes.json").toPath()), StandardCharsets.UTF_8);
        themes = new JSONObject(text).getJSONArray("data");
    }

    /**
     * Starts on a free port and returns the address of the themes API.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    int page = Integer.parseInt(queryValue(exchange.getRequestURI().getRawQuery(), "page"));
                    JSONArray data = new JSONArray();
                    for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(page * PAGE_SIZE, themes.length()); i++) {
                        JSONObject theme = new JSONObject(themes.getJSONObject(i).toString());
                        theme.put("imgUrl", base + "/" + theme.getString("imgUrl"));
                        data.put(theme);
                    }
                    send(exchange, 200, "application/json", new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8));
                } catch (NumberFormatException | JSONException e) {
                    send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.createContext("/images/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File image = new File(dataDir, exchange.getRequestURI().getPath().substring(1));
                if (image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        });
        server.start();
        return base + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private static String queryValue(String query, String name) {
        for (String pair : String.valueOf(query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
