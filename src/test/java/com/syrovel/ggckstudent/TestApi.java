package com.syrovel.ggckstudent;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.syrovel.ggckstudent.util.SessionManager;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * The Student API answered from the test itself on this machine, where the ggck.api setting
 * points ApiClient. Each path (with its query) answers what the test set for it, else a 404 page.
 */
final class TestApi {
    /** One request as the server saw it: "METHOD path", its Authorization header and its body. */
    static final class Seen {
        final String line;
        final String auth;
        final String body;
        Seen(String line, String auth, String body) { this.line = line; this.auth = auth; this.body = body; }
    }

    static final List<Seen> seen = new CopyOnWriteArrayList<>();
    private static final Map<String, String[]> replies = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** Starts the server once, forgets earlier replies and requests, and saves a session. */
    static synchronized void start(boolean signedIn) throws Exception {
        replies.clear();
        seen.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                String path = ex.getRequestURI().toString().substring(1);
                seen.add(new Seen(ex.getRequestMethod() + " " + path, ex.getRequestHeaders().getFirst("Authorization"),
                        new String(ex.getRequestBody().readAllBytes(), UTF_8)));
                String[] r = replies.getOrDefault(path, new String[] {"404", "<html><body>Not Found</body></html>"});
                byte[] out = r[1].getBytes(UTF_8);
                ex.sendResponseHeaders(Integer.parseInt(r[0]), out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            server.start();
            System.setProperty("ggck.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        if (signedIn) new SessionManager(RuntimeEnvironment.getApplication()).save("tok-1", "Ayesha", "R-1", "BS", "CS", "3");
    }

    static void reply(String path, int code, String json) {
        replies.put(path, new String[] {String.valueOf(code), json});
    }

    /** Runs the main looper until the condition holds, as replies arrive from ApiClient's threads. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            Thread.sleep(10);
        }
    }

    /** Waits until the screen's progress bar is hidden after the given number of requests. */
    static void awaitLoaded(int requests, View progress) throws InterruptedException {
        await(() -> seen.size() >= requests && progress.getVisibility() == View.GONE);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
