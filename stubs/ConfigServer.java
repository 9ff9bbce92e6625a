// Stand-in for the app's config server: java stubs/ConfigServer.java PORT [DATA_FILE]
// answers the form's cId with its JSON entry in DATA_FILE, or with 404.
import com.sun.net.httpserver.HttpServer;
import java.io.FileReader;
import java.net.InetSocketAddress;
import java.util.Properties;

public class ConfigServer {
    public static void main(String[] args) throws Exception {
        Properties data = new Properties();
        data.load(new FileReader(args.length > 1 ? args[1] : "stubs/android-config.properties"));
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/api/app-system/appConfig/getAndroidConfig", exchange -> {
            String cId = ("&" + new String(exchange.getRequestBody().readAllBytes())).replaceAll(".*&cId=([^&]*).*", "$1");
            String json = data.getProperty(cId, "");
            exchange.sendResponseHeaders(json.isEmpty() ? 404 : 200, 0);
            exchange.getResponseBody().write(json.getBytes());
            exchange.close();
        });
        server.start();
    }
}
