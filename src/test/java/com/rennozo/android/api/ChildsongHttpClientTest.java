/*
 * Checks the song API client against two servers. The first test starts SongServer on port 8080
 * and puts a ChildsongApiService over the client from ChildsongApiService.create. It checks that
 * the service info, list, detail and favorite calls parse the server's data, and that an unknown
 * id fails with the server's text. The second test uses a bare JDK HttpServer that answers every
 * path with a chosen status and an <error> body, then checks the message and errorBody each
 * failure carries. It also covers a stopped server, a host that cannot resolve, and no active
 * network.
 */
package com.rennozo.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import com.rennozo.android.types.Childsong;
import com.rennozo.android.types.ChildsongDetail;
import com.rennozo.android.types.ChildsongListResp;
import com.rennozo.apputils.appapi.AppUtils;
import com.rennozo.apputils.b.ApiException;
import com.rennozo.apputils.util.ErrorMessages;
import com.rennozo.nurseryrhyme.baishoutongyao.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

import songserver.SongServer;

@RunWith(RobolectricTestRunner.class)
public class ChildsongHttpClientTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void eachCallIsParsedFromTheSongServer() throws Exception {
		// The port is fixed because the base address and the expected thumbnail and audio
		// addresses name 8080; the finally block stops the server so a later test can bind the
		// port again.
		SongServer server = SongServer.start(8080);
		try {
			ChildsongApiService api = new ChildsongApiService(ChildsongApiService.create("localhost:8080/", "1.0", app));
			assertEquals("000000", api.getServiceInfo().getInfoCode());
			ChildsongListResp list = api.getChildsongList("");
			assertEquals("000000", list.getInfoCode());
			Childsong first = (Childsong) list.getItems().get(0);
			assertEquals("小老鼠上灯台", first.getTitle());
			assertEquals("http://localhost:8080/imagemp3/xiaolaoshu_thumb.png", first.getThumbnailUrl());
			ChildsongDetail detail = api.getChildsongDetail("1002");
			assertEquals("http://localhost:8080/imagemp3/waipoqiao.mp3", detail.getAudioUrl());
			assertTrue(detail.getLrc().startsWith("karaoke.add('0:00.000'"));
			// setFavorite is checked both ways: the reply the client parses and the entry the
			// server recorded.
			assertEquals("000000", api.setFavorite("1003", "5003", "上山打老虎").getTitle());
			assertEquals("上山打老虎", server.getFavorites().get(0).get("name"));
			try {
				api.getChildsongDetail("9");
				fail();
			} catch (Exception e) {
				assertEquals("no song with id 9", ErrorMessages.getErrorMessage(e));
			}
		} finally {
			server.stop();
		}
	}

	@Test
	public void failuresBecomeApiExceptionsWithTheirMessages() throws Exception {
		// A one-element array lets the handler lambda read a status the loop changes, because a
		// lambda can only capture effectively final locals.
		int[] status = { 0 };
		// Port 0 lets the system pick a free port, which is read back through getAddress to build
		// the base address.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			byte[] body = ("<error>" + status[0] + "</error>").getBytes();
			ex.sendResponseHeaders(status[0], body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		ChildsongHttpClient client = ChildsongApiService.create("localhost:" + http.getAddress().getPort() + "/", null, app);
		// Codes and messages are paired by index. 401, 404 and 400 give the HTTP status line,
		// while 500 and 403 give texts of their own, and only the 400 failure keeps the response
		// body in errorBody.
		int[] codes = { 401, 404, 400, 500, 403 };
		String[] messages = { "HTTP/1.1 401 Unauthorized", "HTTP/1.1 404 Not Found", "HTTP/1.1 400 Bad Request",
				"server is down, try again later.", "can't connect to server: 403, try again later.." };
		for (int i = 0; i < codes.length; i++) {
			status[0] = codes[i];
			Exception e = failure(client);
			assertEquals(messages[i], e.getMessage());
			// errorBody is read by reflection because the test has no accessor for it.
			Field body = ApiException.class.getDeclaredField("errorBody");
			body.setAccessible(true);
			assertEquals(codes[i] == 400 ? "<error>400</error>" : null, body.get(e));
		}
		http.stop(0);
		// With the server stopped, the same client fails to connect, and getErrorMessage maps that
		// to serverErrorMsg.
		assertEquals(AppUtils.serverErrorMsg, ErrorMessages.getErrorMessage(failure(client)));
		// The .invalid top-level domain is reserved by standard and never resolves, so this call
		// reaches the unable-to-connect message.
		assertEquals(AppUtils.unableConnectMsg,
				failure(ChildsongApiService.create("no-such-host.invalid/", null, app)).getMessage());
		// With no active network, the failure message becomes the net_unavailable string resource.
		shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals(app.getString(R.string.net_unavailable_exception_msg), failure(client).getMessage());

		// The last three checks call ErrorMessages without a client: a timeout and a plain
		// IOException each get their own text, and an ApiException built with null gets "Invalid
		// Request".
		assertEquals(AppUtils.timeoutMsg, ErrorMessages.getErrorMessage(new SocketTimeoutException()));
		assertEquals(AppUtils.networkErrorMsg, ErrorMessages.getErrorMessage(new IOException()));
		assertEquals("Invalid Request", ErrorMessages.getErrorMessage(new ApiException(null)));
	}

	/**
	 * Returns the exception from one getServiceInfo call, and fails the test if the call succeeds.
	 */
	private static Exception failure(ChildsongHttpClient client) {
		try {
			client.getServiceInfo();
		} catch (Exception e) {
			return e;
		}
		throw new AssertionError("no exception");
	}
}
