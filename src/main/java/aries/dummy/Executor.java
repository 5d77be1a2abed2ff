/*
 * Holds two shared single-thread pools, one for delayed tasks and one for immediate tasks, both
 * built from the same thread factory.
 */
package aries.dummy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class Executor {

  public static final ScheduledExecutorService SCHEDULED_EXECUTOR_SERVICE  =
      Executors.newSingleThreadScheduledExecutor(createFactory("Agent Scheduled API-Caller", Thread.NORM_PRIORITY));

  public static final ExecutorService EXECUTOR_SERVICE  =
      Executors.newSingleThreadExecutor(createFactory("Agent API-Caller", Thread.NORM_PRIORITY));

  private static ThreadFactory createFactory(String name, int priority) {
    return runnable -> {
      Thread thread = new Thread(runnable);
      thread.setPriority(priority);
      thread.setName(name);
      // Daemon threads do not keep the JVM alive, so a running or queued task such as the JmxInfo
      // loop stops once the application's own threads end.
      thread.setDaemon(true);
      return thread;
    };
  }

}
