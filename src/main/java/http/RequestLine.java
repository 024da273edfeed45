/*
 * Builds a request line from an OkHttp Request: the method, a space, the request target, then
 * fixed trailing text.
 */
package http;

import java.net.Proxy;

import okhttp3.HttpUrl;
import okhttp3.Request;
import util.codec.XorCipher;

public final class RequestLine {
	private RequestLine() {
		super();
	}

	public static String requestLine(Request request, Proxy.Type proxyType) {
		StringBuilder builder = new StringBuilder();
		builder.append(request.method());
		builder.append(' ');
		if(RequestLine.includeSchemeAndHost(request, proxyType)) {
			builder.append(request.url());
		}
		else {
			builder.append(RequestLine.requestPath(request.url()));
		}

		builder.append(XorCipher.xorDecode(new byte[]{}, ""));
		return builder.toString();
	}

	private static boolean includeSchemeAndHost(Request request, Proxy.Type proxyType) {
		// The full URL is sent only for plain-HTTP requests through an HTTP proxy; HTTPS or direct
		// requests use the path and query.
		return !request.isHttps() && proxyType == Proxy.Type.HTTP;
	}

	public static String requestPath(HttpUrl url) {
		String path = url.encodedPath();
		String query = url.encodedQuery();
		// A null query means none, so the path stands alone; /search with query q=1 gives
		// /search?q=1.
		if(query != null) {
			StringBuilder builder = new StringBuilder();
			builder.append(path);
			builder.append('?');
			builder.append(query);
			path = builder.toString();
		}

		return path;
	}
}
