/*
 * Tests GetHttp against an in-process HTTP server on 127.0.0.1. The handler stores the method, raw
 * query, body and User-Agent of the last request in fields for the assertions. Each test builds a
 * GetHttp, calls GetWeb or PostWeb, then checks what the server saw and what getState and
 * getResult report, including a 404 status line and a refused connection.
 */
package com.zalrilin.lib;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GetHttp against a local server that records what it receives and answers "好的" (404 on /missing). */
@RunWith(RobolectricTestRunner.class)
public class GetHttpTest {
	private HttpServer server;
	private String method, query, body, agent;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, read back in url().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			method = exchange.getRequestMethod();
			query = exchange.getRequestURI().getRawQuery();
			body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			agent = exchange.getRequestHeaders().getFirst("User-Agent");
			byte[] answer = "好的".getBytes(UTF_8);
			// The length is the byte count, six, not the two characters, since each takes three
			// UTF-8 bytes.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void getSendsEncodedQueryAndReadsUtf8Body() {
		GetHttp http = new GetHttp(url("/q"), 5000);
		http.addParams("a", "1");
		http.addParams("b", "x y 中文");
		// A null value must be left out of the query, as the expected string shows.
		http.addParams("c", null);
		http.GetWeb();
		assertEquals("GET", method);
		// Spaces become + and each Chinese character becomes three percent-encoded UTF-8 bytes.
		assertEquals("a=1&b=x+y+%E4%B8%AD%E6%96%87", query);
		assertEquals(200, http.getState());
		assertEquals("好的", http.getResult());
	}

	@Test
	public void postSendsParamsAsUtf8FormBody() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", "中 文"));
		GetHttp http = new GetHttp(url("/p"), 5000, params);
		http.PostWeb();
		assertEquals("POST", method);
		// The POST URL carries no query; the parameters travel only in the body.
		assertNull(query);
		assertEquals("name=%E4%B8%AD+%E6%96%87", body);
		assertEquals("好的", http.getResult());
	}

	@Test
	public void userAgentIsSent() {
		GetHttp http = new GetHttp(url("/"));
		http.setUserAgent("fytx2-test/1.0");
		http.GetWeb();
		assertEquals("fytx2-test/1.0", agent);
	}

	@Test
	public void errorsGiveStatusLineOrFixedMessage() {
		GetHttp missing = new GetHttp(url("/missing"));
		missing.GetWeb();
		assertEquals(404, missing.getState());
		assertEquals("HTTP/1.1 404 Not Found", missing.getResult());

		String down = url("/");
		// Stopping the server first makes the connection fail, giving state 0 and the fixed
		// message.
		server.stop(0);
		GetHttp refused = new GetHttp(down, 1000);
		refused.GetWeb();
		assertEquals(0, refused.getState());
		assertEquals("目标服务器异常", refused.getResult());
	}
}
