/*
 * Checks which NetworkResponseHandler callback HttpClientHelper.postForm calls, and with what
 * data, for each status and body, using a JDK HttpServer on an ephemeral loopback port. Each
 * answer call sets the status and body the server will send, posts a form, and waits until the
 * shared client's dispatcher has no running calls. It then idles the main looper so that callbacks
 * posted there run before the recorded list is returned.
 */
package app.api.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.StandIn;

/** What a caller of HttpClientHelper.postForm gets for the server's answers, from a small server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class NetworkResponseHandlerTest {

    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff, 0, 0, 0, ';'};

    private HttpServer server;
    /**
     * Volatile because the server's own thread reads what the test thread wrote.
     */
    private volatile int status;
    private volatile byte[] body;

    /** A caller's handler: writes down each callback it gets, and whether it came on the main thread. */
    static class Caller extends NetworkResponseHandler {
        final List<String> calls = new ArrayList<>();

        Caller() {
            super(RuntimeEnvironment.getApplication());
        }

        void note(String callback, Object data, int code) {
            // An expected string without this suffix also proves that the callback ran on the main
            // thread.
            calls.add(callback + " " + data + " " + code + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
        }

        @Override
        public void onJsonResult(JSONObject json, int code) {
            note("result", json, code);
        }

        @Override
        public void onJsonSuccess(JSONObject json, int code) {
            note("success", json, code);
        }

        @Override
        public void onArrayResult(JSONArray array, int code) {
            note("array", array, code);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The form is consumed before the response starts.
            exchange.getRequestBody().readAllBytes();
            // For HttpServer, -1 means no body, while 0 would mean a chunked body of any length.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private List<String> answer(int status, String body) {
        return answer(status, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Posts a form to the server answering with this status and body; the callbacks the caller got once the call is over. */
    private List<String> answer(int status, byte[] body) {
        this.status = status;
        this.body = body;
        Caller caller = new Caller();
        HashMap<String, String> form = new HashMap<>();
        form.put("vendor_id", "56908");
        HttpClientHelper.postForm(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort() + "/form", form, caller);
        // Zero running calls means the HTTP exchange is over; the idle below then runs anything
        // posted to the main looper.
        assertTrue(StandIn.waitFor(() -> HttpClientHelper.sharedClient.dispatcher().runningCallsCount() == 0));
        shadowOf(Looper.getMainLooper()).idle();
        return caller.calls;
    }

    @Test
    public void eachAnswerReachesItsCallbackOnTheMainThread() {
        // A 409 with a JSON object reaches onJsonResult parsed; plain text gives null, an empty
        // body gives an empty object, and a blank body goes to onArrayResult with null.
        assertEquals(Arrays.asList("result {\"reason\":\"taken\"} 409"), answer(409, "{\"reason\":\"taken\"}"));
        assertEquals(Arrays.asList("result null 409"), answer(409, "taken"));
        assertEquals(Arrays.asList("result {} 409"), answer(409, ""));
        assertEquals(Arrays.asList("array null 409"), answer(409, " \n"));
        // A 200 with the GIF bytes ends like an empty 200: onJsonSuccess with an empty object.
        assertEquals(Arrays.asList("success {} 200"), answer(200, GIF));
        assertEquals(Arrays.asList("success {} 200"), answer(200, ""));
    }
}
