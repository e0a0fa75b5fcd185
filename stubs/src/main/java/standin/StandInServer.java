package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the outside servers the library calls, which cannot be had here: one small HTTPS
 * server (the JDK's HttpsServer) whose answers are all computed from the request and from the shop
 * data file {@code /standin/shop.json}. The code's fixed hosts reach it through settings only: a
 * hosts file (-Djdk.net.hosts.file) maps them to its address, and its certificate, made by keytool
 * at build time, is trusted with -Djavax.net.ssl.trustStore.
 *
 * Settings (system properties): standin.ip (default 127.0.0.1), standin.port (default 443),
 * standin.keystore (the PKCS12 key store, default target/standin.p12), standin.keystore.password
 * (default changeit).
 */
public final class StandInServer {
    private static StandInServer running;

    private final ShopData data;

    private StandInServer(ShopData data) {
        this.data = data;
    }

    /** Starts the server once per JVM and returns it; later calls return the running one. */
    public static synchronized StandInServer start() throws IOException, GeneralSecurityException {
        if (running != null) {
            return running;
        }
        String ip = System.getProperty("standin.ip", "127.0.0.1");
        int port = Integer.parseInt(System.getProperty("standin.port", "443"));
        HttpsServer server = HttpsServer.create(new InetSocketAddress(ip, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.setExecutor(Executors.newCachedThreadPool());
        ShopData data = ShopData.load();

        // recommendations, reviews, fulfillments, admin images, ApiClient echo
        server.createContext("/v1/graphql", new RecosService(data));
        server.createContext("/reviews", new ReviewsService(data));
        server.createContext("/Endpoints/read-fulfillment", new FulfillmentService(data));
        server.createContext("/admin/api/2021-10/products/", new AdminImagesService(data));
        server.createContext("/echo", new EchoService());

        // Storefront GraphQL: products, collections, shop, checkouts, customers
        server.createContext("/api/graphql", new StorefrontService(data));

        // search
        server.createContext("/search/queries", new SearchService(data));

        server.start();
        running = new StandInServer(data);
        return running;
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("standin.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        return ssl;
    }

    /** The shop data the answers are computed from (mutable state, such as checkouts, included). */
    public ShopData data() {
        return data;
    }

    /** Runs the server until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server listening on " + System.getProperty("standin.ip", "127.0.0.1") + ":"
                + System.getProperty("standin.port", "443"));
        Thread.currentThread().join();
    }
}
