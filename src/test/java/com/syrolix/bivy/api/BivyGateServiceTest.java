/*
 * Exercises three gate paths. UploadTrackExRequest hands back the raw response body, unparsed,
 * which for user id 0 holds an "Unknown user" reply. getUserLocations is called through a copy of
 * the gate's Retrofit that keeps its converters but is pointed at a local HttpServer, so the JSON
 * it parses comes from a known answer. GetUserSearchDataCallback receives a 200 response whose
 * body fails while it is read, and it must report exactly one failure carrying the IO message.
 */
package com.syrolix.bivy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import com.syrolix.bivy.api.service.BivyGateService;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.Okio;
import okio.Source;
import okio.Timeout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Gate calls made straight through BivyGateService, with the gate's own converters. */
@RunWith(RobolectricTestRunner.class)
public class BivyGateServiceTest {

  @Test
  public void uploadTrackExHandsOnTheRawReply() throws Exception {
    HashMap<String, RequestBody> parts = new HashMap<>();
    parts.put("userId", RequestBody.create("0", MediaType.parse("text/plain")));
    // toBlocking().first() blocks until the Observable emits its first item, so the reply can be
    // checked synchronously.
    ResponseBody reply = new UploadTrackExRequest(parts).invoke().toBlocking().first();
    assertTrue(reply.string().contains("Unknown user"));
  }

  @Test
  public void userLocationsGivesTheJsonTheServerSent() throws Exception {
    // Binding to loopback with port 0 lets the system pick a free local port, which is read back
    // when the base URL is built.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/user", exchange -> {
      byte[] body = "{\"success\":true,\"result\":[]}".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    try {
      // newBuilder copies the gate's Retrofit, converters included; only the base URL and the HTTP
      // client are replaced, so the call reaches the local server.
      BivyGateService gate = BivyGateApi.INSTANCE.getGateRetrofit().newBuilder()
          .baseUrl("http://localhost:" + server.getAddress().getPort() + "/").client(new OkHttpClient()).build()
          .create(BivyGateService.class);
      Object data = gate.getUserLocations(new HashMap<>(Map.of("operation", "getUserLocations"))).execute().body();
      // The body comes back as a generic map, and JSON true stays a Boolean.
      assertEquals(Boolean.TRUE, ((Map<?, ?>) data).get("success"));
    } finally {
      // Stopping in finally frees the port even when the assertion fails.
      server.stop(0);
    }
  }

  @Test
  public void aContactListReplyThatBreaksOffIsReportedAsAFailure() {
    // The connection drops while the body is read.
    Source dropped = new Source() {
      @Override
      public long read(Buffer sink, long byteCount) throws IOException {
        throw new IOException("unexpected end of stream");
      }

      @Override
      public Timeout timeout() {
        return Timeout.NONE;
      }

      @Override
      public void close() {}
    };
    Request request = new Request.Builder().url("https://www.bivygate.com/user").build();
    // The status is a plain 200 OK and the body claims 1024 bytes, but its source throws on the
    // first read, so any failure can only come from reading the body.
    Response reply = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
        .body(ResponseBody.create(Okio.buffer(dropped), null, 1024)).build();
    List<String> outcomes = new ArrayList<>();
    GetUserSearchDataCallback callback = new GetUserSearchDataCallback(RuntimeEnvironment.getApplication(),
        new ApiCallback<Boolean>() {
          @Override
          public void onSuccess(Boolean result) {
            outcomes.add("success");
          }

          @Override
          public void onFailure(Throwable throwable) {
            outcomes.add("failure: " + throwable.getMessage());
          }
        });
    // The callback is called directly with a real Call object. The main looper is then idled,
    // because outcomes posted to it arrive only once it runs.
    callback.onResponse(new OkHttpClient().newCall(request), reply);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("failure: unexpected end of stream"), outcomes);
  }
}
