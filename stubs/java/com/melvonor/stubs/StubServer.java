/*
 * Stands in for the school's hosts (api.vendor.example, portal.vendor.example,
 * my.vendor.example, my.school.example) and the sign-in service (login.windows.net),
 * which cannot be reached here. One HTTPS server on 127.0.0.1:443 (another loopback address
 * with the system property stubs.address) answers files of a
 * data dir, chosen by the request's Host header and path:
 *   GET  <data>/<host>/<path>                  -> the file, else 404; a folder answers its file index
 *   POST appends the body to <data>/<host>/<path>.posted, answers the file, else {}
 *   <data>/<host>/<path>.status, when present, holds the HTTP status to answer.
 * Keystore: system property stubs.keystore (PKCS12), password stubs.password (default changeit).
 */
package com.melvonor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private final Path dataDir;
    private final HttpsServer server;
    private final ExecutorService executor;

    private StubServer(Path dataDir, HttpsServer server, ExecutorService executor) {
        this.dataDir = dataDir;
        this.server = server;
        this.executor = executor;
    }

    public static StubServer start(Path dataDir) throws Exception {
        String keystore = System.getProperty("stubs.keystore");
        if (keystore == null) throw new IllegalStateException("system property stubs.keystore is not set");
        char[] password = System.getProperty("stubs.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(keystore))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("stubs.address", "127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ExecutorService executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        StubServer stub = new StubServer(dataDir.toAbsolutePath().normalize(), server, executor);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public Path dataDir() {
        return dataDir;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            if (!method.equals("GET") && !method.equals("POST")) {
                send(ex, 405, new byte[0], "text/plain");
                return;
            }
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
            Path hostDir = dataDir.resolve(host).normalize();
            Path file = hostDir.resolve(path).normalize();
            if (method.equals("GET") && Files.isDirectory(file)) file = file.resolve("index");
            if (!dataDir.equals(hostDir.getParent()) || !file.startsWith(hostDir)) {
                send(ex, 404, new byte[0], "text/plain");
                return;
            }
            Path status = Path.of(file + ".status");
            boolean exists = Files.isRegularFile(file);
            byte[] body = exists ? Files.readAllBytes(file) : new byte[0];
            int code = exists ? 200 : 404;
            if (method.equals("POST")) {
                byte[] posted = ex.getRequestBody().readAllBytes();
                synchronized (StubServer.class) {
                    Files.createDirectories(file.getParent());
                    Files.write(Path.of(file + ".posted"), posted,
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                if (!exists) {
                    body = "{}".getBytes(StandardCharsets.UTF_8);
                    code = 200;
                }
            }
            if (Files.isRegularFile(status)) {
                code = Integer.parseInt(Files.readString(status).trim());
            }
            send(ex, code, body, file.toString().endsWith(".html") ? "text/html" : "application/json");
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
