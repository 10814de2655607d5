package com.syrolix.bivy.launch;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Like a device start: installs the manifest's content providers (androidx.startup, WorkManager,
 * ProcessLifecycleOwner) before Application.onCreate. Robolectric leaves them out in plain tests.
 */
public class LauncherRunner extends RobolectricTestRunner {
  public LauncherRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
    boolean providers = Boolean.parseBoolean(System.getProperty("launch.providers", "true"));
    Object env = ((AndroidSandbox) sandbox).getTestEnvironment();
    env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, providers);
    // WorkManager's provider would find the previous test's WorkManager in this JVM.
    sandbox.getRobolectricClassLoader().loadClass(HostApplication.class.getName()).getMethod("forgetWorkManager").invoke(null);
    super.beforeTest(sandbox, method, bootstrappedMethod);
  }
}
