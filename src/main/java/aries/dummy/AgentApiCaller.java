/*
 * Runs when JavaAgent schedules it, which happens only for the "run" option. It logs what the
 * stored Instrumentation reports, then hands a JmxInfo loop to the shared API-caller thread.
 */
package aries.dummy;

import aries.dummy.log.Logger;

public class AgentApiCaller implements Runnable {

  @Override
  public void run() {
    // check Instrumentation isRedefineClassesSupported
    Class<?>[] classes = JavaAgent.getAllLoadedClasses();
    if (classes != null && classes.length > 0) {
      Logger.info("> number of all classes loaded so far " + classes.length);
    } else {
      Logger.info("> no value returned when calling getAllLoadedClasses method");
    }
    Logger.info("> isRedefineClassesSupported = " + JavaAgent.isRedefineClassesSupported());
    // check jmx thread
    Executor.EXECUTOR_SERVICE.execute(new JmxInfo());
  }

}
