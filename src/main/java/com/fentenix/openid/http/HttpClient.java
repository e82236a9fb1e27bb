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

	static {
		PREFIX_LENGTH = "http://".length();
	}

	public HttpClient() {

		super();
	}

	public static HttpClient getInstance() {
		synchronized (HttpClient.class) {
			if (HttpClient.instance == null) {
				HttpClient.instance = new HttpClient();
			}
			return HttpClient.instance;
		}
	}

	public static boolean isSuccessCode(int code) {
		return code >= 200 && code < 300;
	}

	private HttpURLConnection openConnection(String address, String method, byte[] body, ProxyHost proxy, String host) {
		GZIPOutputStream gzipStream;
		HttpURLConnection connection = null;
		System.setProperty("http.keepAlive", "false");
		String[] hostAndPath = null;
		try {
			if (proxy != null) {
				hostAndPath = new String[2];
				if ((address != null) && (address.length() >= HttpClient.PREFIX_LENGTH)) {
					// The proxy is reached over http, so an https address is split as an http one
					address = address.replaceFirst("(?i)^https://", "http://");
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
				address = proxy.toString() + hostAndPath[1];
			}

			URL url = new URL(address);
			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(60000);
			connection.setConnectTimeout(60000);
			connection.setUseCaches(false);
			connection.setRequestMethod(method);
			connection.setDoInput(true);
			if ((host != null) && (host.length() > 0)) {
				connection.setRequestProperty("Host", host);
			}

			connection.setRequestProperty("Content-Encoding", "gzip");
			if (proxy != null) {
				connection.setRequestProperty("X-Online-Host", hostAndPath[0]);
			}

			if (url.getProtocol().equals("https")) {
				((HttpsURLConnection) connection).setHostnameVerifier(new ConnectionHostnameVerifier(connection));
			}

			if (body != null) {
				connection.setDoOutput(true);
				OutputStream outputStream = connection.getOutputStream();
				gzipStream = new GZIPOutputStream(outputStream);
				gzipStream.write(body);
				gzipStream.flush();
				gzipStream.close();
			} else {
				connection.setDoOutput(false);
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

		return connection;
	}

	public final int requestStatus(String address, String method, byte[] body, ProxyHost proxy, String host) {
		HttpURLConnection connection = this.openConnection(address, method, body, proxy, host);
		int status = 1024;
		if (connection == null) {
			return status;
		}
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
		if (connection == null) {
			return "";
		}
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
