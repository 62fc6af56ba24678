package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A stand-in for the SDK's servers on this machine (it is not the real service): one host,
 * localhost:18443 as the config assets name it, serving HTTPS and (for the unencrypted broker)
 * HTTP on that one port. It plays the broker, FOrc, AEG, ETA, data store and logging hosts under
 * /edge/ and the log collector, keeps its state in memory and answers
 * each request from what the request says and what earlier ones stored.
 * TLS uses the key "tls" of stubs/server/standin.p12 (CN=localhost); the run and the tests trust
 * that store (javax.net.ssl.trustStore) and the config pins its key. Encrypted requests are opened
 * with the key "network", whose public half is the config's network key.
 *
 * Adding endpoints: write a class in this package with
 *     static void register(Router router, State state)
 * that adds routes, e.g. router.on("GET", "/edge/v4/{brandId}/autoloads", request -> ...) for a
 * plain host, or router.broker("POST", "account/login", call -> ...) for a broker path, and keep
 * its records in state.area("name", ConcurrentHashMap::new). Then add one line for it in
 * register() below. Handlers see request bodies decrypted, and replies to an encrypted request
 * are encrypted back (with the jr-encrypted-content header). Each request is logged under
 * "requests" as its scheme, method and path, e.g. "https POST /edge/... encrypted". Tests call
 * StandInServer.startOnce(); the start command runs main().
 */
public final class StandInServer {

    public static final int PORT = Integer.getInteger("standin.port", 18443);
    public static final String KEY_STORE =
            System.getProperty("standin.keystore", "stubs/server/standin.p12");
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final String STOP_PROPERTY = "standin.stop";

    private static StandInServer instance;

    public final State state = new State();
    public final Router router = new Router();
    private final HttpsServer tlsServer;
    private final HttpServer plainServer;
    private final ServerSocket front;
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        final Thread thread = new Thread(runnable, "stand-in server");
        thread.setDaemon(true);
        return thread;
    });
    private final Crypto crypto;
    private final Runnable stopper = this::stop;

    private StandInServer() throws Exception {
        final KeyStore keyStore = Crypto.loadKeyStore(KEY_STORE, PASSWORD);
        crypto = new Crypto(keyStore, PASSWORD);
        register();

        final KeyStore tlsKey = KeyStore.getInstance("PKCS12");
        tlsKey.load(null, null);
        tlsKey.setEntry("tls", keyStore.getEntry("tls", new KeyStore.PasswordProtection(PASSWORD)),
                new KeyStore.PasswordProtection(PASSWORD));
        final KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(tlsKey, PASSWORD);
        // The first provider's TLS: under Robolectric that is Conscrypt, which leaves the JDK's own
        // TLS unable to start in the same JVM.
        final SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        tlsServer = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        plainServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        for (HttpServer server : new HttpServer[]{tlsServer, plainServer}) {
            server.setExecutor(executor);
            server.createContext("/", this::handle);
        }
        front = new ServerSocket(PORT, 50, InetAddress.getByName("localhost"));
    }

    private void start() {
        tlsServer.start();
        plainServer.start();
        executor.execute(() -> {
            while (!front.isClosed()) {
                try {
                    final Socket client = front.accept();
                    executor.execute(() -> relay(client));
                } catch (IOException closed) {
                    // The front socket was closed by stop().
                }
            }
        });
    }

    private void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // Closing is all that is asked.
        }
        tlsServer.stop(0);
        plainServer.stop(0);
    }

    /**
     * The port serves both HTTPS (all hosts, and the broker when the config enables encryption)
     * and plain HTTP (the broker and ticket faces without encryption): a connection whose first
     * byte starts a TLS handshake goes to the HTTPS server, any other to the HTTP one.
     */
    private void relay(Socket client) {
        try (client) {
            final PushbackInputStream in = new PushbackInputStream(client.getInputStream());
            final int first = in.read();
            if (first < 0) {
                return;
            }
            in.unread(first);
            final HttpServer target = first == 0x16 ? tlsServer : plainServer;
            try (Socket backend = new Socket("localhost", target.getAddress().getPort())) {
                executor.execute(() -> pump(in, backend));
                pump(backend.getInputStream(), client);
            }
        } catch (IOException ignored) {
            // The connection ended.
        }
    }

    private static void pump(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // The connection ended.
        }
    }

    private void register() {
        DeviceEndpoints.register(router, state);
        LogEndpoints.register(router, state);
        BrokerEndpoints.register(router, state);
        BrandDataEndpoints.register(router, state);
        AccountEndpoints.register(router, state);
        TicketEndpoints.register(router, state);
        PurchaseEndpoints.register(router, state);
        StoredValueEndpoints.register(router, state);
        TokenEndpoints.register(router, state);
    }

    /**
     * Starts the server once for this class loader and returns it; it also points the JVM's
     * default trust store at the stand-in's key store unless one is set. A server that another
     * class loader of this JVM started (another Robolectric sandbox) is stopped first, so the
     * port is free and each sandbox gets its own; a sandbox whose server another one stopped since
     * gets a new one.
     */
    @SuppressWarnings("unchecked")
    public static synchronized StandInServer startOnce() throws Exception {
        if (instance == null || System.getProperties().get(STOP_PROPERTY) != instance.stopper) {
            // Robolectric puts Conscrypt first among the security providers, and the JDK's TLS
            // server that this stand-in runs on can't set up its EC groups through it.
            final Provider conscrypt = Security.getProvider("Conscrypt");
            if (conscrypt != null) {
                Security.removeProvider(conscrypt.getName());
                Security.addProvider(conscrypt);
            }
            if (System.getProperty("javax.net.ssl.trustStore") == null) {
                System.setProperty("javax.net.ssl.trustStore", new File(KEY_STORE).getAbsolutePath());
                System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            }
            final Object stop = System.getProperties().get(STOP_PROPERTY);
            if (stop instanceof Runnable) {
                ((Runnable) stop).run();
            }
            final StandInServer started = new StandInServer();
            started.start();
            System.getProperties().put(STOP_PROPERTY, started.stopper);
            instance = started;
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        startOnce();
        System.out.println("Stand-in server listening on localhost:" + PORT + " (HTTPS and HTTP)");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Response response;
        Crypto.Opened opened = null;
        try {
            final byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            opened = crypto.open(body);
            final String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            final Request request = new Request(override != null ? override : exchange.getRequestMethod(),
                    exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()),
                    exchange.getRequestHeaders(), opened == null ? body : opened.message, opened != null);
            state.log("requests", (exchange instanceof HttpsExchange ? "https " : "http ") + request.method
                    + " " + request.path + (request.encrypted ? " encrypted" : ""));
            response = Response.text(404, "No stand-in route for " + request.path);
            for (Router.Route<Router.Handler> route : router.routes) {
                request.params.clear();
                if (route.matches(request.method, request.path, request.params)) {
                    response = route.handler.handle(request);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.text(500, String.valueOf(e));
        }
        if (opened != null) {
            response = new Response(response.status, "application/octet-stream", opened.seal(response.body))
                    .header("jr-encrypted-content", "true");
        }
        send(exchange, response);
        exchange.close();
    }

    private static void send(HttpExchange exchange, Response response) throws IOException {
        response.headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
        final boolean empty = response.body.length == 0 || response.status == 304;
        exchange.sendResponseHeaders(response.status, empty ? -1 : response.body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        }
    }

    private static Map<String, String> query(String rawQuery) {
        final Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                final int equals = pair.indexOf('=');
                final String name = equals < 0 ? pair : pair.substring(0, equals);
                final String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
