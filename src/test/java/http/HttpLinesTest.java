/*
 * Checks the HTTP line helpers. A status line is parsed from text and read from an OkHttp
 * response, and a non-numeric code is rejected. A request line is built for direct and proxied
 * connections. The date helper reads and writes no date.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.util.Date;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;

public class HttpLinesTest {

    @Test
    public void statusLineParsesAndReadsAResponse() throws IOException {
        StatusLine line = StatusLine.parse("HTTP/1.0 404 Not Found");
        assertSame(Protocol.HTTP_1_0, line.protocol);
        assertEquals(404, line.code);
        assertEquals("Not Found", line.message);
        // The protocol names are hidden strings: the printed line starts at the code.
        assertEquals(" 404 Not Found", line.toString());

        Request request = new Request.Builder().url("http://example.com/").build();
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(204).message("No Content").build();
        // get takes protocol, code and message from the response object itself instead of parsing
        // text.
        StatusLine read = StatusLine.get(response);
        assertSame(Protocol.HTTP_1_1, read.protocol);
        assertEquals(204, read.code);
        assertEquals("No Content", read.message);
    }

    @Test(expected = ProtocolException.class)
    public void statusLineRejectsABadCode() throws IOException {
        // One non-digit in the code is enough for parse to throw instead of returning a line.
        StatusLine.parse("HTTP/1.1 2x0 OK");
    }

    @Test
    public void requestLineGivesPathAndQueryOrTheWholeUrlThroughAProxy() {
        Request request = new Request.Builder().url("http://example.com/a/b?c=1").build();
        // The protocol suffix is a hidden string.
        assertEquals("GET /a/b?c=1", RequestLine.requestLine(request, Proxy.Type.DIRECT));
        // Through an HTTP proxy the request target is the absolute URL; a direct connection uses
        // only the path and query.
        assertEquals("GET http://example.com/a/b?c=1", RequestLine.requestLine(request, Proxy.Type.HTTP));
    }

    @Test
    public void httpDatePatternsAreHiddenSoNoDateIsReadOrWritten() {
        assertNull(HttpDate.parseDate("Sun, 06 Nov 1994 08:49:37 GMT"));
        assertEquals("", HttpDate.formatDate(new Date(0)));
    }
}
