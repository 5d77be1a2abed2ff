/*
 * Logs every memory pool and garbage collector the platform reports, either once per call or in a
 * loop that requests a collection between rounds. Lines are tagged "Memory" or "GarbageCollector".
 * Nothing is logged for a list after JMXManagementFactory has recorded a failure fetching it.
 */
package aries.dummy;

import aries.dummy.log.Logger;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class JmxInfo implements Runnable {

  @Override
  public void run() {
    // 1000 rounds with a 3000 ms sleep take about 50 minutes, plus the time spent logging and
    // collecting.
    for (int i = 0; i < 1000; i++) {
      logGcCollection();
      logMemory();
      try {
        Runtime.getRuntime().gc();
        Thread.sleep(3000);
      } catch (InterruptedException e) {
        Logger.info("ERR", e.getMessage());
        // Restoring the flag makes every later sleep throw at once, so the remaining rounds run
        // back to back without pauses.
        Thread.currentThread().interrupt();
      }
    }
  }

  public void logMemory() {
    String code = "Memory";
    Optional<List<MemoryPoolMXBean>> memoryList = JMXManagementFactory.getMemoryPoolMXBeansOrEmpty();
    memoryList.ifPresent(memoryPoolMXBeans -> memoryPoolMXBeans.forEach(mxs -> {
      Logger.info(code, "ObjectName : " + mxs.getObjectName().toString());
      Logger.info(code, "MemoryManagerNames : " + Arrays.toString(mxs.getMemoryManagerNames()));
      Logger.info(code, "Name : " + mxs.getName());
      Logger.info(code, "getUsage: " + mxs.getUsage());
      Logger.info(code, "getCollectionUsage: " + mxs.getCollectionUsage());
    }));
  }

  public void logGcCollection() {
    String code = "GarbageCollector";
    Optional<List<GarbageCollectorMXBean>> gcList = JMXManagementFactory.getGarbageCollectorMXBeansOrEmpty();
    gcList.ifPresent(gcs -> gcs.forEach(mxs -> {
      Logger.info(code, "ObjectName : " + mxs.getObjectName().toString());
      Logger.info(code, "MemoryPoolNames : " + Arrays.toString(mxs.getMemoryPoolNames()));
      Logger.info(code, "Name : " + mxs.getName());
      Logger.info(code, "getCollectionCount : " + mxs.getCollectionCount());
      Logger.info(code, "getCollectionTime : " + mxs.getCollectionTime() + " ms");
    }));
  }

  /**
   * Runs the loop on the calling thread, so this method returns only after all rounds finish.
   */
  public static void main(String[] args) {
    new JmxInfo().run();
  }

}
