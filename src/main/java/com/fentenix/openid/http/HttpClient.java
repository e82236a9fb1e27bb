package com.fentenix.openid.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {
	private static HttpClient instance;
	public static final int PREFIX_LENGTH;
	HttpURLConnection connection = null;

	static {
		PREFIX_LENGTH = "http://".length();
	}

	public HttpClient() {

		super();
	}

	public static HttpClient getInstance() {
		HttpClient current;
		synchronized (HttpClient.class) {
			if (HttpClient.instance == null) {
				HttpClient.instance = new HttpClient();
			}
			current = HttpClient.instance;
		}

		return current;
	}

	public static boolean isSuccessCode(int code) {
		return code >= 200 && code < 299;
	}

	private HttpURLConnection openConnection(String address, String method, byte[] body, ProxyHost proxy, String host) {
		GZIPOutputStream gzipStream;
		System.setProperty("http.keepAlive", "false");
		String[] hostAndPath = null;
		try {
			if (proxy != null) {
				hostAndPath = new String[2];
				if ((address != null) && (address.length() >= HttpClient.PREFIX_LENGTH)) {
					if (!address.toLowerCase().startsWith("http://")) {
						address = "http://" + address;
					}

					int slash = address.indexOf('/', HttpClient.PREFIX_LENGTH);
					if (slash <= HttpClient.PREFIX_LENGTH) {
						slash = address.length();
					}

					hostAndPath[0] = address.substring(HttpClient.PREFIX_LENGTH, slash);
					if (slash < address.length()) {
						hostAndPath[1] = address.substring(slash, address.length());
					} else {
						hostAndPath[1] = "";
					}
				}

				// Send the request to the proxy with only the path of the original address
				address = new StringBuilder(String.valueOf(proxy.toString())).append(hostAndPath[1]).toString();
			}

			URL url = new URL(address);
			this.connection = (HttpURLConnection) url.openConnection();
			this.connection.setReadTimeout(60000);
			this.connection.setConnectTimeout(60000);
			this.connection.setUseCaches(false);
			this.connection.setRequestMethod(method);
			this.connection.setDoInput(true);
			if ((host != null) && (host.length() > 0)) {
				this.connection.setRequestProperty("Host", host);
			}

			this.connection.setRequestProperty("Content-Encoding", "gzip");
			if (proxy != null) {
				this.connection.setRequestProperty("X-Online-Host", hostAndPath[0]);
			}

			if (url.getProtocol().equals("https")) {
				((HttpsURLConnection) this.connection).setHostnameVerifier(new ConnectionHostnameVerifier(this.connection));
			}

			if (body != null) {
				this.connection.setDoOutput(true);
				OutputStream outputStream = this.connection.getOutputStream();
				gzipStream = new GZIPOutputStream(outputStream);
				gzipStream.write(body);
				gzipStream.flush();
				gzipStream.close();
			} else {
				this.connection.setDoOutput(false);
			}
		} catch (MalformedURLException e) {
			Log.e("HTTP", "http url not avalible", e);
		} catch (SocketTimeoutException | ConnectException e) {
			// Timeouts and refused connections are not logged
		} catch (IOException e) {
			Log.e("HTTP", "HTTP CONNECT ERROR", e);
		} catch (Exception e) {
			Log.e("HTTP", "HTTP CODE ERROR", e);
		}

		return this.connection;
	}

	public final int requestStatus(String address, String method, byte[] body, ProxyHost proxy, String host) {
		HttpURLConnection connection = this.openConnection(address, method, body, proxy, host);
		int status = 1024;
		try {
			status = connection.getResponseCode();
		} catch (IOException e) {
			if (connection != null) {
				connection.disconnect();
			}

			return status;
		} catch (Throwable e) {
			if (connection != null) {
				connection.disconnect();
			}

			throw e;
		}

		if (connection != null) {
			connection.disconnect();
		}

		return status;
	}

	public final String requestText(String address, String method, String host) {
		HttpURLConnection connection = this.openConnection(address, method, null, null, host);
		String result;
		try {
			InputStream inputStream = connection.getInputStream();
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			while (true) {
				int read = inputStream.read(buffer);
				if (read != -1) {
					outputStream.write(buffer, 0, read);
				} else {
					break;
				}
			}

			inputStream.close();
			outputStream.close();
			result = new String(outputStream.toByteArray());
		} catch (IOException e) {
			if (connection != null) {
				connection.disconnect();
			}

			return "";
		} catch (Throwable e) {
			if (connection != null) {
				connection.disconnect();
			}

			throw e;
		}

		if (connection != null) {
			connection.disconnect();
		}

		return result;
	}
}
