// Stands in for the app's servers: the Dropbox/store category lists, Flickr's photosets, the CDNs' album_photos and the photo files.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves a content folder on 127.0.0.1:80 (http) and :443 (https) for any host name:
 * the list files by name, the photoset JSON of albums/<id>/ for album_photos?album_id=<id> and
 * /services/rest/?photoset_id=<id>, and the files under albums/. The https key store is the file
 * named by javax.net.ssl.trustStore (password changeit).
 */
public class StandInServer {
    private static HttpServer http;
    private static HttpsServer https;
    private static File content;

    public static void main(String[] args) throws Exception {
        start(new File(args[0]), true);
        System.out.println("StandInServer: serving " + content.getAbsolutePath() + " on 127.0.0.1:80 and :443");
    }

    public static void start(File folder, boolean withHttps) throws Exception {
        content = folder;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", StandInServer::handle);
        http.start();
        if (withHttps) {
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            // the default provider: under Robolectric that is Conscrypt, as for the app's client
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", StandInServer::handle);
            https.start();
        }
    }

    public static void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body = null;
        if (path.endsWith("album_photos") || path.endsWith("/services/rest/")) {
            String base = (exchange instanceof HttpsExchange ? "https://" : "http://")
                    + exchange.getRequestHeaders().getFirst("Host") + "/albums/";
            body = photoset(base, param(query, path.endsWith("album_photos") ? "album_id" : "photoset_id"));
        } else {
            // Outside albums/, only the last path segment is used, so a list file is served under
            // any host and any folder path. Any request that matches no file gets an empty 404.
            File file = path.startsWith("/albums/") ? new File(content, path) : new File(content, new File(path).getName());
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    /** {"photoset":{"photo":[{"id","title","url_o","url_m"},..]}} of the album's files, or null if there is no album. */
    private static byte[] photoset(String base, String albumId) {
        File[] files = new File(content, "albums/" + albumId).listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        StringBuilder json = new StringBuilder("{\"photoset\":{\"photo\":[");
        for (File file : files) {
            String name = file.getName();
            String id = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            String url = base + albumId + "/" + name;
            if (json.charAt(json.length() - 1) == '}') {
                json.append(',');
            }
            // Here url_o and url_m both point at the same file, whereas Flickr gives the original
            // and a medium-sized copy at separate URLs, and both id and title are just the file
            // name without its extension.
            json.append("{\"id\":\"").append(id).append("\",\"title\":\"").append(id)
                    .append("\",\"url_o\":\"").append(url).append("\",\"url_m\":\"").append(url).append("\"}");
        }
        return json.append("]}}").toString().getBytes();
    }
}
