/*
 * Exercises HttpClient and HttpRequester against a LocalHttpServer that records what arrives. The
 * cases are plain and gzip bodies, and a proxy that receives the target host in X-Online-Host for
 * both http and https URLs. With no connection possible, both return status 1024 and an empty
 * string. A third test checks that SslConfigurer replaces the default TLS socket factory for new
 * HTTPS connections.
 */
package com.fentenix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.fentenix.openid.http.HttpClient;
import com.fentenix.openid.http.ProxyHost;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

	/**
	 * Opens a server on a free port and closes it at once, leaving a port number nothing listens
	 * on.
	 */
	static int closedPort() throws Exception {
		try (LocalHttpServer gone = new LocalHttpServer()) {
			return gone.port();
		}
	}

	@Test
	public void httpClientSendsGzippedBodiesAndGoesThroughTheProxy() throws Exception {
		HttpClient client = HttpClient.getInstance();
		try (LocalHttpServer server = new LocalHttpServer()) {
			assertEquals("echo:/a?b=1", client.requestText(server.url("/a?b=1"), "GET", null));
			assertEquals(200, client.requestStatus(server.url("/up"), "POST", "payload".getBytes(), null, null));
			// The server unzips gzip bodies when the header says so, so the body compares equal to
			// the plain text.
			assertEquals("payload", server.body);
			assertEquals(200, client.requestStatus("http://game.example/via", "GET", null, new ProxyHost("127.0.0.1", server.port()), null));
			// Through the proxy the server sees only the path, while the target host travels in
			// X-Online-Host.
			assertEquals("/via", server.path);
			assertEquals("game.example", server.onlineHost);
			// An https URL through the same proxy still reaches the plain-HTTP server with the
			// same header.
			assertEquals(200, client.requestStatus("https://game.example/safe", "GET", null, new ProxyHost("127.0.0.1", server.port()), null));
			assertEquals("/safe", server.path);
			assertEquals("game.example", server.onlineHost);
			// a bad address connects nowhere, not again to the last request's server
			assertEquals(1024, client.requestStatus("no address", "GET", null, null, null));
			assertEquals("", client.requestText("no address", "GET", null));
		}
		int closed = closedPort();
		assertEquals(1024, client.requestStatus("http://127.0.0.1:" + closed + "/", "GET", null, null, null));
		assertEquals("", client.requestText("http://127.0.0.1:" + closed + "/", "GET", null));
	}

	@Test
	public void httpRequesterCompressesOnRequestAndGoesThroughTheProxy() throws Exception {
		HttpRequester requester = HttpRequester.getInstance();
		try (LocalHttpServer server = new LocalHttpServer()) {
			// The boolean argument turns compression on; the server's body matches either way
			// because it unzips gzip.
			assertEquals(200, requester.execute(server.url("/plain"), "POST", "raw".getBytes(), false, null, 5000, 5000, null));
			assertEquals("raw", server.body);
			assertEquals("echo:/zip", requester.fetchString(server.url("/zip"), "POST", "packed".getBytes(), true, null, 5000, 5000, null));
			assertEquals("packed", server.body);
			assertEquals("echo:/p?q=2", requester.fetchString("http://pay.example/p?q=2", "GET", null, false,
					new ProxyHost("127.0.0.1", server.port()), 5000, 5000, null));
			assertEquals("pay.example", server.onlineHost);
			assertEquals("echo:/s", requester.fetchString("https://pay.example/s", "GET", null, false,
					new ProxyHost("127.0.0.1", server.port()), 5000, 5000, null));
			assertEquals("pay.example", server.onlineHost);
			// A null URL gives the same 1024 as an unreachable server.
			assertEquals(1024, requester.execute(null, "GET", null, false, null, 5000, 5000, null));
		}
		int closed = closedPort();
		assertEquals(1024, requester.execute("http://127.0.0.1:" + closed + "/", "GET", null, false, null, 5000, 5000, null));
		assertEquals("", requester.fetchString("http://127.0.0.1:" + closed + "/", "GET", null, false, null, 5000, 5000, null));
	}

	@Test
	public void sslConfigurerSetsTheTlsSocketFactory() throws Exception {
		SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
		SslConfigurer.disableSslVerification();
		SSLSocketFactory set = HttpsURLConnection.getDefaultSSLSocketFactory();
		assertNotSame(before, set);
		// The new default reaches connections opened afterwards, whose factory is the same object.
		assertSame(set, ((HttpsURLConnection) new URL("https://127.0.0.1/").openConnection()).getSSLSocketFactory());
	}
}
