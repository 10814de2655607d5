package com.syrolix.bivy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.syrolix.bivy.api.service.BivyGateService;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gate calls made straight through BivyGateService, with the gate's own converters. */
@RunWith(RobolectricTestRunner.class)
public class BivyGateServiceTest {

  @Test
  public void uploadTrackExHandsOnTheRawReply() throws Exception {
    HashMap<String, RequestBody> parts = new HashMap<>();
    parts.put("userId", RequestBody.create("0", MediaType.parse("text/plain")));
    ResponseBody reply = new UploadTrackExRequest(parts).invoke().toBlocking().first();
    assertTrue(reply.string().contains("Unknown user"));
  }

  @Test
  public void userLocationsGivesTheJsonTheServerSent() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/user", exchange -> {
      byte[] body = "{\"success\":true,\"result\":[]}".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    try {
      BivyGateService gate = BivyGateApi.INSTANCE.getGateRetrofit().newBuilder()
          .baseUrl("http://localhost:" + server.getAddress().getPort() + "/").client(new OkHttpClient()).build()
          .create(BivyGateService.class);
      Object data = gate.getUserLocations(new HashMap<>(Map.of("operation", "getUserLocations"))).execute().body();
      assertEquals(Boolean.TRUE, ((Map<?, ?>) data).get("success"));
    } finally {
      server.stop(0);
    }
  }
}
