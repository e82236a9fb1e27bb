/*
 * Answers every request on one context with status 200. It first stores the request's path with
 * query, its X-Online-Host header and its body in volatile fields, which tests read after the
 * client call returns. Port 0 lets the system pick a free port, which port() reports.
 */
package com.fentenix.net;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.zip.GZIPInputStream;

/** A small HTTP responder on 127.0.0.1: answers a domain query (/domain?dn=X) with X's address, else echoes the path. */
public final class LocalHttpServer implements AutoCloseable {
	public final HttpServer server;
	public volatile String path, onlineHost, body;

	public LocalHttpServer() throws IOException {
		this("127.0.0.1", 0);
	}

	public LocalHttpServer(String address, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(address, port), 0);
		server.createContext("/", ex -> {
			path = ex.getRequestURI().toString();
			onlineHost = ex.getRequestHeaders().getFirst("X-Online-Host");
			byte[] raw = ex.getRequestBody().readAllBytes();
			InputStream in = new ByteArrayInputStream(raw);
			// The body is unzipped only when Content-Encoding is gzip and it isn't empty, since an
			// empty gzip stream can't be read.
			body = new String("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding")) && raw.length > 0
					? new GZIPInputStream(in).readAllBytes() : raw);
			String query = ex.getRequestURI().getQuery();
			// E.g. /domain?dn=localhost is answered with localhost's resolved address, and any
			// other path with "echo:" followed by the path.
			byte[] reply = (ex.getRequestURI().getPath().equals("/domain") && query != null && query.startsWith("dn=")
					? InetAddress.getByName(query.substring(3)).getHostAddress() : "echo:" + path).getBytes();
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + port() + path;
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
