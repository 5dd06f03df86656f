/*
 * Runs a loopback HTTP server on the JDK's HttpServer. It records every request and replies with a
 * status and body chosen by request path. Tests point the client at url(), set replies with answer
 * before making calls, and read requests afterwards. drain is a separate helper that blocks until
 * an executor reaches the work queued before it, and close stops the server with no grace period.
 */
package com.meizu.cloud.pushsdk;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A push server stand-in on 127.0.0.1 for the tests, reached at {@link #url()}. */
public final class PushServer implements AutoCloseable {
    /** A request as it came: method, query and body. */
    public static final class Request {
        public final String method;
        public final String query;
        public final String body;

        Request(String method, String query, String body) {
            this.method = method;
            this.query = query;
            this.body = body;
        }
    }

    /**
     * The server's handler thread writes this list and the test thread reads it, hence a
     * copy-on-write list.
     */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /**
     * Maps a path to a two-element array holding an Integer status and a String body. It is
     * concurrent because answer and the handler can run on different threads.
     */
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    private final HttpServer server;

    public PushServer() throws Exception {
        // Port 0 lets the system choose a free port, which url() reads back. A backlog of 0
        // selects the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The whole body is read before any reply is sent.
                in.transferTo(body);
            }
            String path = exchange.getRequestURI().getPath();
            // The query is kept raw with its percent-encoding, and the body is decoded as UTF-8.
            requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawQuery(), body.toString("UTF-8")));
            // The key is the decoded path alone, so the query never affects the match. A path with
            // no reply set gets status 200 and body "{}".
            Object[] answer = answers.getOrDefault(path, new Object[]{200, "{}"});
            byte[] bytes = ((String) answer[1]).getBytes("UTF-8");
            // The length is the UTF-8 byte count, which exceeds the character count for non-ASCII
            // bodies.
            exchange.sendResponseHeaders((Integer) answer[0], bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * A later call for the same path replaces the earlier reply. It returns this so calls can be
     * chained.
     */
    public PushServer answer(String path, int code, String body) {
        answers.put(path, new Object[]{code, body});
        return this;
    }

    /** Waits until the tasks given to the executor before this call have run. */
    public static void drain(Executor executor) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // A marker task is queued behind earlier work. On a serial executor it runs only after
        // that work; on a pool it only shows that a task was taken.
        executor.execute(done::countDown);
        // The wait gives up after 10 seconds so a stuck executor fails the test instead of hanging
        // it.
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("executor did not run");
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
