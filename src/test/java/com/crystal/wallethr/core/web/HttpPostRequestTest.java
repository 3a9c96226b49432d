/*
 * Runs HttpPostRequest against an in-process HTTP server with three fixed replies and checks what
 * reaches the listener. A 400 reply still yields its parsed error bean. A success reply reaches
 * RequestCompletedListenerWrapper's RequestListener as a message and typed data. A reply that is
 * not JSON arrives as a FileResponseList. setUp registers every path before starting the server.
 * Each test calls post, which runs the request and idles the main looper until the listener fills
 * result[0]. The handler records the Cookie header so a test can check the session passed to
 * setCookie.
 */
package com.crystal.wallethr.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.TaskAttachment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A request against a local server: the reply is read into the beans named by its "$type", or
 * saved to a file when it is not JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpPostRequestTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets a fresh server on a free port.
     */
    private HttpServer server;
    private String baseUrl;
    /**
     * volatile because the handler writes it on the server's thread while the test thread reads
     * it.
     */
    private volatile String receivedCookie;

    private Context context;
    /**
     * result[0] holds the status or message and also serves as the done flag post polls. result[1]
     * holds the response.
     */
    private final Object[] result = new Object[2];

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The error body carries "$type", so it can be parsed into ErrorJsonModel despite the 400
        // status.
        reply("/error", 400, "application/json", "{\"$type\":\"ErrorJsonModel\",\"error\":\"Not allowed\"}");
        // The nested data object is a PunchAttachmentModel, which the test casts to
        // TaskAttachment. The charset suffix on the content type must still count as JSON.
        reply("/upload", 200, "application/json; charset=utf-8", "{\"$type\":\"SuccessJsonDataModel\",\"msg\":\"Saved\","
                + "\"data\":{\"$type\":\"PunchAttachmentModel\",\"FileName\":\"a.pdf\",\"SaveName\":\"s1.pdf\"}}");
        // A PDF content type is the case that is saved to a file.
        reply("/file", 200, "application/pdf", "%PDF-1.4 body");
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void reply(String path, final int status, final String type, final String body) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Holds the Cookie header of the latest request, or null when none was sent.
                receivedCookie = exchange.getRequestHeaders().getFirst("Cookie");
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", type);
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    /**
     * Runs the request and idles the main looper until the listener has been called.
     */
    private void post(String path, RequestCompletedListener listener) throws InterruptedException {
        // Request id 1 with an empty JSON body; the path alone selects which reply comes back.
        HttpPostRequest request = new HttpPostRequest(context, 1, baseUrl + path,
                new JsonRequestContent(new EmptyJson()), listener);
        // The one-entry map arrives at the server as the header "session=abc", which the upload
        // test checks.
        request.setCookie(Collections.singletonMap("session", "abc"));
        request.run();
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 s. The loop stops
        // once result[0] is set.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void errorBodyIsReadEvenOnAFailedStatus() throws Exception {
        post("/error", new RequestCompletedListener() {
            @Override
            public void onRequestCompleted(int requestId, int status, Object response, Header[] headers) {
                result[1] = response;
                // The status is written last, because a non-null result[0] ends post's wait, and
                // result[1] must already be set by then.
                result[0] = status;
            }
        });

        assertEquals(400, result[0]);
        // getMessage returns the body's "error" field.
        assertEquals("Not allowed", ((ErrorJsonModel) result[1]).getMessage());
    }

    @Test
    public void successReachesTheListenerAsTypedData() throws Exception {
        post("/upload", new RequestCompletedListenerWrapper<>(context, new RequestListener<TaskAttachment>() {
            @Override
            public void onSuccess(String message, TaskAttachment data) {
                result[1] = data;
                result[0] = message;
            }

            @Override
            public void onError(String message, int code) {
                // onError also fills result[0], so a failure ends the wait and its code and
                // message show up in the failed assertion.
                result[0] = "error " + code + ": " + message;
            }
        }));

        assertEquals("Saved", result[0]);
        assertEquals("s1.pdf", ((TaskAttachment) result[1]).getSaveName());
        assertEquals("session=abc", receivedCookie);
    }

    @Test
    public void otherBodyIsSavedToAFile() throws Exception {
        post("/file", new RequestCompletedListener() {
            @Override
            public void onRequestCompleted(int requestId, int status, Object response, Header[] headers) {
                result[1] = response;
                result[0] = status;
            }
        });

        assertEquals(200, result[0]);
        File file = ((FileResponseList) result[1]).get(0);
        // The saved file's name ends in "_file".
        assertTrue(file.getName().endsWith("_file"));
        // The body is saved byte for byte.
        assertEquals("%PDF-1.4 body", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
