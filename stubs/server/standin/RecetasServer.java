/*
 * Stand-in for the recipes server and the ad tracker, which cannot be had here: a small HTTP
 * server on this machine that answers what UserFunctions sends. Its answers come from the data
 * files in stubs/data ({base} in them becomes this server's address) and every form posted to it
 * is recorded in posted. start() points UserFunctions at it through the recetas.url and
 * recetas.urlPubli settings.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RecetasServer {

    private static final Path DATA = Paths.get("stubs", "data");

    /** Every form posted to the recipes server or the ad tracker, in the order received. */
    public static final List<Map<String, String>> posted = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private static HttpServer server;
    private static int port;

    private RecetasServer() {
    }

    /** Starts the server (on the same port as before, after a stop) and returns its address. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            port = server.getAddress().getPort();
            server.createContext("/recetas", exchange -> answer(exchange, RecetasServer::recetas));
            server.createContext("/publi", exchange -> answer(exchange, RecetasServer::publi));
            server.createContext("/img/", RecetasServer::imagen);
            server.start();
        }
        System.setProperty("recetas.url", base() + "/recetas");
        System.setProperty("recetas.urlPubli", base() + "/publi");
        return base();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static String base() {
        return "http://localhost:" + port;
    }

    private interface Answer {
        String to(Map<String, String> form) throws Exception;
    }

    /** Answers the form posted with the JSON text that the answer makes of it. */
    private static void answer(HttpExchange exchange, Answer answer) throws IOException {
        try {
            answer(exchange, "application/json", answer.to(form(exchange)).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** "getRecetas": the recipes list. "rate": the rating is taken. Any other tag: an error naming it. */
    private static String recetas(Map<String, String> form) throws Exception {
        String tag = String.valueOf(form.get("tag"));
        if (tag.equals("getRecetas")) {
            return data("recetas.json");
        } else if (tag.equals("rate")) {
            return new JSONObject().put("success", 1).toString();
        }
        return new JSONObject().put("success", 0).put("error", 1).put("error_msg", "Tag desconocido: " + tag).toString();
    }

    /** The ad for the app and type asked, or error 1 when there is none. */
    private static String publi(Map<String, String> form) throws Exception {
        JSONArray anuncios = new JSONArray(data("publi.json"));
        for (int i = 0; i < anuncios.length(); i++) {
            JSONObject anuncio = anuncios.getJSONObject(i);
            if (String.valueOf(anuncio.getInt("idApp")).equals(form.get("idApp"))
                    && anuncio.getString("tipo").equals(form.get("tipo"))) {
                return new JSONObject().put("error", 0).put("banner", anuncio.getString("banner"))
                        .put("url", anuncio.getString("url")).put("codigo", anuncio.getString("codigo")).toString();
            }
        }
        return new JSONObject().put("error", 1).toString();
    }

    private static void imagen(HttpExchange exchange) throws IOException {
        Path file = DATA.resolve("img").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(file)) {
            answer(exchange, "image/png", Files.readAllBytes(file));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private static String data(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8).replace("{base}", base());
    }

    /** The form posted in the body; a request with any field is recorded. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] parts = pair.split("=", 2);
                form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        if (!form.isEmpty()) {
            posted.add(form);
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
