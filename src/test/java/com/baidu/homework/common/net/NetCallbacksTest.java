package com.baidu.homework.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.homework.base.BaseNetConfig;
import com.baidu.homework.base.NetInitializer;
import com.dradenor.sports.common.net.model.v1.SportsMedalRand;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A request model's Input goes over HTTP; the reply's data lands in the model, an errNo in the ErrorListener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's own Application still waits under pending/
public class NetCallbacksTest {

    private HttpServer server;
    private final AtomicReference<String> reply = new AtomicReference<>();
    private final AtomicReference<String> path = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path.set(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            byte[] body = reply.get().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        NetInitializer.init(new BaseNetConfig() {
            @Override
            public String getBaseUrl() {
                return base;
            }
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void dataReachesTheModelAndErrNoTheErrorListener() throws Exception {
        reply.set("{\"errNo\":0,\"errstr\":\"\",\"data\":{\"id\":7}}");
        AtomicReference<Object> got = new AtomicReference<>();
        NetCallbacks.request(null, SportsMedalRand.Input.buildInput(),
                new NetCallbacks.ResponseListener<SportsMedalRand>() {
                    @Override
                    public void onResponse(SportsMedalRand response) {
                        got.set(response);
                    }
                }, new NetCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError e) {
                        got.set(e);
                    }
                });
        await(got);
        assertEquals("POST /sports/medal/rand", path.get());
        assertEquals(7, ((SportsMedalRand) got.get()).id);

        reply.set("{\"errNo\":3,\"errstr\":\"not logged in\",\"data\":{}}");
        got.set(null);
        NetCallbacks.request(null, SportsMedalRand.Input.buildInput(),
                new NetCallbacks.ResponseListener<SportsMedalRand>() {
                    @Override
                    public void onResponse(SportsMedalRand response) {
                        got.set(response);
                    }
                }, new NetCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError e) {
                        got.set(e);
                    }
                });
        await(got);
        assertTrue(got.get() instanceof NetError);
        assertEquals(3, ((NetError) got.get()).getErrorCode().getCode());
    }

    private static void await(AtomicReference<Object> got) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (got.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
