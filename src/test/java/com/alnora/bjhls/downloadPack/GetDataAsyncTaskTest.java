/*
 * Runs a local HTTP server on a free loopback port and checks the download task against it. A good
 * path returns the body with an OK status while a given dialog is shown during the request and
 * dismissed afterwards. A missing path maps to the not-200 error and an unreachable port maps to
 * the I/O error.
 */
package com.alnora.bjhls.downloadPack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GetDataAsyncTaskTest {

    /**
     * Each test instance starts its own server, which stop() shuts down after the test.
     */
    private final HttpServer server = startServer();

    private static HttpServer startServer() {
        try {
            // Port 0 lets the system pick a free port, which the tests read back through
            // getAddress().
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = "voice data".getBytes(StandardCharsets.UTF_8);
                // Only the path /ok gets 200 and every other path gets 404 with the same body, so
                // the status code alone decides the outcome.
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            return server;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private IOStatus fetch(String url, Dialog dialog) throws Exception {
        IOStatus[] result = {null};
        GetDataAsyncTask task = new GetDataAsyncTask(url, status -> result[0] = status, dialog);
        task.execute();
        // The dialog must already be showing straight after execute, before the background work is
        // awaited.
        if (dialog != null) {
            assertTrue(dialog.isShowing());
        }
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void fetchesTheBodyWithTheDialogShownMeanwhile() throws Exception {
        Dialog dialog = new Dialog(Robolectric.buildActivity(Activity.class).setup().get());
        IOStatus status = fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/ok", dialog);
        assertFalse(dialog.isShowing());
        assertEquals(IOStatus.OK, status.getError());
        assertEquals("voice data", status.getRaw());
    }

    @Test
    public void reportsServerAndConnectionErrors() throws Exception {
        assertEquals(IOStatus.ERROR_NOT_200,
                fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/missing", null).getError());
        // Port 1 on loopback is expected to have no listener, so the connection fails before any
        // response arrives.
        assertEquals(IOStatus.ERROR_IO_EXCEPTION, fetch("http://127.0.0.1:1/none", null).getError());
    }
}
