/*
 * Parses and formats HTTP date strings in UTC with the US locale. formatDate and the first parse
 * attempt use a strict per-thread formatter for the primary pattern. If that formatter does not
 * consume the whole input, parseDate tries fifteen fallback patterns in order, building each
 * parser on first need and caching it in a shared array guarded by a lock on the pattern array.
 */
package http;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.internal.Util;
import util.codec.XorCipher;

public final class HttpDate {
	private static final String[] fallbackFormats;
	private static final DateFormat[] fallbackDateFormats;
	public static final long MAX_DATE_MILLIS = 253402300799999L;
	private static final ThreadLocal<DateFormat> STANDARD_DATE_FORMAT;
	static {
		String[] formats = new String[15];
		fallbackFormats = formats;
		formats[0] = XorCipher.xorDecode(new byte[]{}, "");
		HttpDate.fallbackFormats[1] = XorCipher.xorDecode(new byte[]{}, "");
		HttpDate.fallbackFormats[2] = XorCipher.xorDecode(new byte[]{}, "");
		HttpDate.fallbackFormats[3] = XorCipher.xorDecode(new byte[]{}, "");
		HttpDate.fallbackFormats[4] = XorCipher.xorDecode(new byte[]{}, "");
		HttpDate.fallbackFormats[5] = XorCipher.xorDecode(new byte[]{}, "");
		HttpDate.fallbackFormats[6] = XorCipher.xorDecode(new byte[]{}, "");
		HttpDate.fallbackFormats[7] = XorCipher.xorDecode(new byte[]{}, "");
		HttpDate.fallbackFormats[8] = XorCipher.xorDecode(new byte[]{}, "");
		HttpDate.fallbackFormats[9] = XorCipher.xorDecode(new byte[]{}, "");
		HttpDate.fallbackFormats[10] = XorCipher.xorDecode(new byte[]{}, "");
		HttpDate.fallbackFormats[11] = XorCipher.xorDecode(new byte[]{}, "");
		HttpDate.fallbackFormats[12] = XorCipher.xorDecode(new byte[]{}, "");
		HttpDate.fallbackFormats[13] = XorCipher.xorDecode(new byte[]{}, "");
		HttpDate.fallbackFormats[14] = XorCipher.xorDecode(new byte[]{}, "");
		// SimpleDateFormat keeps mutable state, so each thread gets its own instance.
		STANDARD_DATE_FORMAT = new ThreadLocal<DateFormat>() {
			@Override  // java.lang.ThreadLocal
			protected DateFormat initialValue() {
				SimpleDateFormat format = new SimpleDateFormat(XorCipher.xorDecode(new byte[]{}, ""), Locale.US);
				format.setLenient(false);
				format.setTimeZone(Util.UTC);
				return format;
			}
		};
		// Lazily filled cache of parsers, one per fallback pattern
		fallbackDateFormats = new DateFormat[fallbackFormats.length];
	}

	private HttpDate() {
		super();
	}

	public static Date parseDate(String value) {
		// An empty string yields null; a null value throws NullPointerException here.
		if(value.length() == 0) {
			return null;
		}

		ParsePosition position = new ParsePosition(0);
		Date date = HttpDate.STANDARD_DATE_FORMAT.get().parse(value, position);
		// Only a parse that consumes every character counts, so trailing text sends the value on
		// to the fallbacks.
		if(position.getIndex() == value.length()) {
			return date;
		}

		synchronized(HttpDate.fallbackFormats) {
			int count = HttpDate.fallbackFormats.length;
			for(int i = 0; i < count; ++i) {
				DateFormat format = HttpDate.fallbackDateFormats[i];
				if(format == null) {
					String pattern = HttpDate.fallbackFormats[i];
					// Fallback parsers keep SimpleDateFormat's default leniency, unlike the
					// primary one.
					format = new SimpleDateFormat(pattern, Locale.US);
					format.setTimeZone(Util.UTC);
					HttpDate.fallbackDateFormats[i] = format;
				}

				// The standard attempt may have left the index partway through the value, so each
				// pattern starts from zero.
				position.setIndex(0);
				date = format.parse(value, position);
				// Here any advance counts as success, so a matching prefix followed by trailing
				// text is accepted.
				if(position.getIndex() != 0) {
					return date;
				}
			}

			return null;
		}
	}

	public static String formatDate(Date date) {
		return HttpDate.STANDARD_DATE_FORMAT.get().format(date);
	}
}
