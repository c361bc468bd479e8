/*
 * Tests URL and HTTP helpers against a local HttpServer started fresh for each test. The server
 * answers 200 with an ISO-8859-1 body only when the Authorization header equals the Basic value
 * built for "u"/"p"; otherwise it answers 401 with no body. Other tests feed header bytes through
 * pipes and byte arrays to JcByteBuffer and check pure text conversions.
 */
package jc.lib.io.textencoded.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import jc.lib.io.bytes.buffer.JcByteBuffer;
import jc.lib.io.net.url.JcUUrl;
import jc.lib.io.textencoded.http.JcUHttp.HeaderEndPosNotFoundException;

public class JcUHttpTest {

	/**
	 * Non-ASCII characters check that downloads decode with the charset named in Content-Type.
	 */
	private static final String TEXT = "grüße";

	private HttpServer	server;
	private String		base;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port on loopback; base is built from the port
		// actually bound.
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		this.server.createContext("/", ex -> {
			final boolean ok = new JcHttpBasicAuth("u", "p").toHeaderValue().equals(ex.getRequestHeaders().getFirst("Authorization"));
			final byte[] body = TEXT.getBytes(StandardCharsets.ISO_8859_1);
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
			// A length of -1 tells HttpServer the response has no body.
			ex.sendResponseHeaders(ok ? 200 : 401, ok ? body.length : -1);
			if (ok) ex.getResponseBody().write(body);
			ex.close();
		});
		this.server.start();
		this.base = "http://127.0.0.1:" + this.server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		this.server.stop(0);
	}

	@Test
	public void urlHelpers() {
		assertEquals("http://a.com/x", JcUUrl.create("http://a.com/x", null).toString());
		assertNull(JcUUrl.create("no url", null));
		assertEquals("http://a.com/x/", JcUUrl.getBasePage("http://a.com/x/p.htm?q=1"));
		assertEquals("http://a.com/y/f.htm", JcUUrl.mergeBaseWithUrl("http://a.com/x/p.htm", "../y/./f.htm"));
		assertEquals("http://a.com/y/f.htm", JcUUrl.mergeBaseWithUrl("http://a.com/x/p.htm", "/y/f.htm"));
		assertEquals("https://b.org/f", JcUUrl.mergeBaseWithUrl("http://a.com/x/", "https://b.org/f"));
		assertEquals("http://a.com/y/f.htm", JcUUrl.mergeBaseWithUrl("http://a.com", "/y/f.htm"));
		// The query of the base is dropped before the relative path is appended.
		assertEquals("http://a.com/y/f.htm", JcUUrl.mergeBaseWithUrl("http://a.com?q=1", "y/f.htm"));
		for (final String[] p : new String[][] { { "base", "sub" }, { "base", "/sub" }, { "base/", "sub" }, { "base/", "/sub" } })
			assertEquals("base/sub", JcUUrl.mergePath(p[0], p[1]));
		assertEquals("f.htm", JcUUrl.getRelativePath("http://a.com/x/", "http://a.com/x/f.htm"));
		assertEquals("/y/f.htm?q=1", JcUUrl.getRelativePath("http://a.com/x/p.htm", "http://a.com/y/f.htm?q=1"));
		// When the host differs, the result keeps host and path but drops scheme, port and
		// fragment.
		assertEquals("b.org/y/f.htm", JcUUrl.getRelativePath("http://a.com/x/", "https://b.org:81/y/f.htm#top"));
		assertEquals("b.org/r?u=http://a.com/x/", JcUUrl.getRelativePath("http://a.com/x/", "http://b.org/r?u=http://a.com/x/"));
		// A relative second argument is resolved against the base, keeping its port, instead of
		// being made relative.
		assertEquals("http://a.com:8080/x/y/f.htm", JcUUrl.getRelativePath("http://a.com:8080/x/p.htm", "y/f.htm"));
		assertEquals("http://a.com:8080/y/f.htm", JcUUrl.getRelativePath("http://a.com:8080/x/p.htm", "/y/f.htm"));
	}

	@Test
	public void createUrlConnectsOnce() throws Exception {
		assertEquals(this.base + "x", JcUUrl.createUrl(this.base + "x", JcEHttpUserAgentType.FIREFOX).toString());
		// With the server stopped, createUrl fails with IOException, showing that it opens a
		// connection and does not only parse.
		this.server.stop(0);
		assertThrows(IOException.class, () -> JcUUrl.createUrl(this.base, JcEHttpUserAgentType.FIREFOX));
	}

	@Test(timeout = 10000)
	public void headerLinesArriveInPieces() throws Exception {
		final PipedOutputStream out = new PipedOutputStream();
		final JcByteBuffer buffer = new JcByteBuffer(new PipedInputStream(out));
		final Thread writer = new Thread(() -> {
			try {
				// The first write ends inside the "Host" line and the pause lets the reader see a
				// partial header, so getHeaderLines must keep reading until the blank line
				// arrives.
				out.write("GET / HTTP/1.1\r\nHost: a".getBytes());
				out.flush();
				Thread.sleep(300);
				out.write("\r\nX: 1\r\n\r\nbody".getBytes());
				out.close();
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		});
		writer.start();
		assertArrayEquals(new String[] { "GET / HTTP/1.1", "Host: a", "X: 1" }, JcUHttp.getHeaderLines(buffer));
		// The header lines are taken without being consumed; the buffer still begins with the CRLF
		// pair that ends the header.
		assertEquals("\r\n\r\nbody", new String(buffer.createInputStream().readAllBytes()));

		// Empty input yields -1 from findHeaderEndPos but an exception from getHeaderLines.
		assertEquals(-1, JcUHttp.findHeaderEndPos(new JcByteBuffer(new ByteArrayInputStream(new byte[0])), "empty"));
		assertThrows(HeaderEndPosNotFoundException.class, () -> JcUHttp.getHeaderLines(new JcByteBuffer(new ByteArrayInputStream(new byte[0]))));
		final PrintStream old = System.out;
		// System.out goes to a null stream for the incomplete-header case and is restored in
		// finally.
		System.setOut(new PrintStream(PrintStream.nullOutputStream()));
		try {
			final JcByteBuffer noEnd = new JcByteBuffer(new ByteArrayInputStream("GET / HTTP/1.1\r\n".getBytes()));
			assertThrows(HeaderEndPosNotFoundException.class, () -> JcUHttp.getHeaderLines(noEnd));
		} finally {
			System.setOut(old);
		}
	}

	@Test
	public void textHelpers() {
		assertEquals("?a=1&b", JcUHttp.compileOptions("a=1", "b"));
		assertArrayEquals(new String[] { "a.htm", "x=1?y=2" }, JcUHttp.splitPathFromParams("a.htm?x=1&y=2"));
		assertEquals("a/b/c", JcUHttp.join("a", null, "", "b", "/c"));
		// Slashes are not collapsed when both parts supply one: "a/" plus "/b" gives "a//b".
		assertEquals("a//b", JcUHttp.join("a/", "/b"));
		assertEquals("b", JcUHttp.join("", "b"));
		// Time 0 is the epoch, formatted in the RFC 1123 style with GMT.
		assertEquals("Thu, 01 Jan 1970 00:00:00 GMT", JcUHttp.getHttpTime(0));
	}

	@Test
	public void downloadsWithBasicAuth() throws Exception {
		final URI uri = URI.create(this.base);
		final JcHttpBasicAuth auth = new JcHttpBasicAuth("u", "p");
		assertEquals(TEXT, JcUHttp.downloadString(uri, auth));
		assertArrayEquals(TEXT.getBytes(StandardCharsets.ISO_8859_1), JcUHttp.downloadBytes(uri, auth));
		assertArrayEquals(TEXT.getBytes(StandardCharsets.ISO_8859_1), JcUHttp.getDownloadStream(uri, auth, false).readAllBytes());
		// A wrong password or no credentials gets 401, which every download helper reports as
		// IOException.
		assertThrows(IOException.class, () -> JcUHttp.downloadString(uri, new JcHttpBasicAuth("u", "wrong")));
		assertThrows(IOException.class, () -> JcUHttp.downloadBytes(uri, null));
	}

	@Test
	public void htmlCodes() {
		// Markup characters become entities and each newline gains a preceding "<br />".
		assertEquals("&lt;a href=&quot;x y&quot;&gt;&amp;<br />\n", JcUHttp.convertUtf8ToHttp("<a href=\"x y\">&\n"));
		assertEquals("<b> &", JcUHttp.convertHttpToUtf8("&lt;b&gt;&nbsp;&amp;"));
		assertNull(JcUHttp.convertHttpToUtf8(null));
	}

}
