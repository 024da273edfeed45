/*
 * Holds a response status line's protocol, code and message, copied from a Response or parsed from
 * text, and renders it back with toString. parse accepts two prefixes. In the first, index 7 holds
 * minor version 0 or 1 and the code starts at index 9; the second is treated as HTTP/1.0 with the
 * code at index 4. Anything else throws ProtocolException.
 */
package http;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.Protocol;
import okhttp3.Response;
import util.codec.XorCipher;

public final class StatusLine {
	public static final int HTTP_CONTINUE = 100;
	public static final int HTTP_PERM_REDIRECT = 308;
	public static final int HTTP_TEMP_REDIRECT = 307;
	public final int code;
	public final String message;
	public final Protocol protocol;

	public StatusLine(Protocol protocol, int code, String message) {
		super();
		this.protocol = protocol;
		this.code = code;
		this.message = message;
	}

	public static StatusLine get(Response response) {
		return new StatusLine(response.protocol(), response.code(), response.message());
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Only HTTP_1_0 gets the first version text; every other protocol, including HTTP_2,
		// renders the second.
		String version = this.protocol == Protocol.HTTP_1_0 ? XorCipher.xorDecode(new byte[]{}, "") : XorCipher.xorDecode(new byte[]{}, "");
		builder.append(version);
		builder.append(' ');
		builder.append(this.code);
		if(this.message != null) {
			builder.append(' ');
			builder.append(this.message);
		}

		return builder.toString();
	}

	public static StatusLine parse(String statusLine) throws IOException {
		String message;
		Protocol protocol;

		int codeStart = 9;
		if(statusLine.startsWith(XorCipher.xorDecode(new byte[]{}, ""))) {
			if(statusLine.length() < 9 || statusLine.charAt(8) != '\u0020') {
				throw new ProtocolException(XorCipher.xorDecode(new byte[]{}, "") + statusLine);
			}

			// Subtracting 48 turns an ASCII digit into its value, so '1' gives 1; any other
			// character fails the checks below.
			int minorVersion = statusLine.charAt(7) - 48;

			if(minorVersion == 0) {
				protocol = Protocol.HTTP_1_0;
			}

			else if(minorVersion == 1) {
				protocol = Protocol.HTTP_1_1;
			}

			else {
				throw new ProtocolException(XorCipher.xorDecode(new byte[]{}, "") + statusLine);
			}
		}

		else {
			if(!statusLine.startsWith(XorCipher.xorDecode(new byte[]{}, ""))) {
				throw new ProtocolException(XorCipher.xorDecode(new byte[]{}, "") + statusLine);
			}

			protocol = Protocol.HTTP_1_0;
			codeStart = 4;
		}

		int codeEnd = codeStart + 3;
		// The code needs three characters after codeStart, so with codeStart 9 a line shorter than
		// 12 is rejected.
		if(statusLine.length() < codeEnd) {
			throw new ProtocolException(XorCipher.xorDecode(new byte[]{}, "") + statusLine);
		}

		else {
			int code;
			try {
				code = Integer.parseInt(statusLine.substring(codeStart, codeEnd));
			}

			catch(NumberFormatException e) {
				throw new ProtocolException(XorCipher.xorDecode(new byte[]{}, "") + statusLine);
			}

			// After the code there must be a space or nothing; the message begins one past that
			// space, and a line ending at the code gets an empty message.
			if(statusLine.length() > codeEnd) {
				if(statusLine.charAt(codeEnd) != '\u0020') {
					throw new ProtocolException(XorCipher.xorDecode(new byte[]{}, "") + statusLine);
				}
				else {
					message = statusLine.substring(codeStart + 4);
				}
			}
			else {
				message = "";
			}

			return new StatusLine(protocol, code, message);
		}
	}

}
