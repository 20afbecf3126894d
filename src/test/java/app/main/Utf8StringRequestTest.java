/*
 * Sends two requests to a local HTTP server. It checks that a body is decoded as UTF-8 even though
 * its header names ISO-8859-1, and that a 404 reaches the error listener as a ClientError.
 */
package app.main;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.ClientError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Utf8StringRequestTest {
	@Test
	public void bodyReachesListenerAsUtf8AndFailureReachesErrorListener() throws Exception {
		String text = "Grüße, мир, 世界";
		// Port 0 lets the system pick a free port, read back below to build the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/text", exchange -> {
			byte[] body = text.getBytes(UTF_8);
			// The header names a different charset than the bytes use, so decoding by the header
			// would turn the non-ASCII letters into other characters.
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			RequestQueue queue = RequestQueueHolder.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
			AtomicReference<Object> body = new AtomicReference<>();
			AtomicReference<Object> missing = new AtomicReference<>();
			// Each request sends success and failure to the same reference, so the assertions see
			// whichever one arrived.
			queue.add(new Utf8StringRequest(Request.Method.GET, base + "/text", body::set, body::set));
			queue.add(new Utf8StringRequest(Request.Method.GET, base + "/missing", missing::set, missing::set));
			long deadline = System.currentTimeMillis() + 10_000;
			// Volley delivers results on the main looper, which Robolectric runs only when idled,
			// so the loop idles it until both answers land or ten seconds pass.
			while ((body.get() == null || missing.get() == null) && System.currentTimeMillis() < deadline) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			assertEquals(text, body.get());
			assertTrue(missing.get() instanceof ClientError);
			assertEquals(404, ((ClientError) missing.get()).networkResponse.statusCode);
		} finally {
			server.stop(0);
		}
	}
}
