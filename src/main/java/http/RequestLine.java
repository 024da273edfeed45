package http;

import gh.m_2;
import gh.t_2;

import java.net.Proxy;
import util.codec.XorCipher;

public final class RequestLine {
	private RequestLine() {
		super();
	}

	public static String requestLine(m_2 request, Proxy.Type proxyType) {
		StringBuilder builder = new StringBuilder();
		builder.append(request.f());
		builder.append(' ');
		if(RequestLine.includeSchemeAndHost(request, proxyType)) {
			builder.append(request.c());
		}
		else {
			builder.append(RequestLine.requestPath(request.c()));
		}

		builder.append(XorCipher.xorDecode(new byte[]{}, ""));
		return builder.toString();
	}

	private static boolean includeSchemeAndHost(m_2 request, Proxy.Type proxyType) {
		boolean include = !request.e() && proxyType == Proxy.Type.HTTP ? true : false;
		return include;
	}

	public static String requestPath(t_2 url) {
		String path = url.d();
		String query = url.f();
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
