package com.syrolix.bivy.launch;

import com.syrolix.bivy.stubserver.BivyStubServer;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * `mvn test-compile exec:exec@launch`: starts the stand-in server (stubs/server) on a free local port, points the
 * app at it through the "bivy.server" setting, then starts the app under Robolectric and writes
 * target/launch/*.png and *.txt.
 */
public final class Launch {
  public static void main(String[] args) throws Exception {
    BivyStubServer server = new BivyStubServer().start();
    System.setProperty("bivy.server", server.url());
    System.out.println("[launch] stand-in server at " + server.url());
    Result r = new JUnitCore().run(Request.method(AppWindow.class, "launch"));
    for (Failure f : r.getFailures()) {
      System.err.println(f.getTrace());
    }
    System.out.println(r.wasSuccessful() ? "[launch] done" : "[launch] failed");
    System.exit(r.wasSuccessful() ? 0 : 1);
  }
}
