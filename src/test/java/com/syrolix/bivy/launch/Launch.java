package com.syrolix.bivy.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * `mvn test-compile exec:exec@launch`: starts the app under Robolectric (with the stand-in server that
 * HostApplication brings up) and writes target/launch/*.png and *.txt.
 */
public final class Launch {
  public static void main(String[] args) {
    Result r = new JUnitCore().run(Request.method(AppWindow.class, "launch"));
    for (Failure f : r.getFailures()) {
      System.err.println(f.getTrace());
    }
    System.out.println(r.wasSuccessful() ? "[launch] done" : "[launch] failed");
    System.exit(r.wasSuccessful() ? 0 : 1);
  }
}
