/*
 * Agent entry point: premain stores the Instrumentation and, when enabled, opens the logger,
 * prints the environment, sets system properties, registers the class transformer and may schedule
 * AgentApiCaller. The static getters fall back to null, empty or false until this state is set.
 */
package aries.dummy;

import aries.dummy.log.Logger;
import aries.dummy.log.LoggerImpl;

import java.lang.instrument.Instrumentation;
import java.util.concurrent.TimeUnit;

/**
 * Java Agent
 *
 */
public class JavaAgent {

  private static final Object LOCK = new Object();

  private static Instrumentation instrumentation;

  private static String options;
  private static boolean enable = true;

  public static void premain(String options, Instrumentation instrumentation) {
    if (!enable) {
      JavaAgent.instrumentation = instrumentation;
      return;
    }
    start(options, instrumentation);
  }

  private static void start(String options, Instrumentation instrumentation) {
    synchronized (LOCK) {
      Logger.set(new LoggerImpl().open());
      // A stored Instrumentation marks the agent as started, so a second call only reopens the
      // logger and returns; the lock stops two calls from both passing this check.
      if (JavaAgent.instrumentation != null) {
        System.out.println("> Dummy Agent already initialized");
        return;
      }
      SystemEnvironment.printEnv();
      SystemProperty.setSystemProperties();
      JavaAgent.options = options;
      JavaAgent.instrumentation = instrumentation;
      JavaAgent.instrumentation.addTransformer(new DummyClassFileTransformer(instrumentation));
      // Only the exact string "run" schedules the caller, eight seconds later, while verbose
      // matches any options containing "verbose", so "run,verbose" turns on verbose but schedules
      // nothing.
      if ("run".equals(options))
        Executor.SCHEDULED_EXECUTOR_SERVICE.schedule(new AgentApiCaller(), 8000, TimeUnit.MILLISECONDS);
    }
  }

  public static boolean verbose() {
    return options != null && options.contains("verbose");
  }

  public static Instrumentation getInstrumentation() {
    return instrumentation;
  }

  public static Class<?>[] getAllLoadedClasses() {
    if (getInstrumentation() != null)
      return getInstrumentation().getAllLoadedClasses();
    return new Class[]{};
  }

  public static boolean isRedefineClassesSupported() {
    return getInstrumentation() != null && getInstrumentation().isRedefineClassesSupported();
  }

}
