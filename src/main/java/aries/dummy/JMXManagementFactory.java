package aries.dummy;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadMXBean;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each accessor records its first failure in its own flag. From then on it returns null or empty
 * without asking ManagementFactory again, for the life of the JVM. The flags are atomic because
 * the main thread and the executor threads can call these accessors.
 */
public class JMXManagementFactory {

  private static final AtomicBoolean THREAD_MBEAN_ERROR  = new AtomicBoolean(false);
  private static final AtomicBoolean RUNTIME_MBEAN_ERROR  = new AtomicBoolean(false);
  private static final AtomicBoolean MEMORY_MBEAN_ERROR  = new AtomicBoolean(false);
  private static final AtomicBoolean MEMORY_POOL_MBEAN_ERROR  = new AtomicBoolean(false);
  private static final AtomicBoolean GARBAGE_COLLECTOR_MBEAN_ERROR  = new AtomicBoolean(false);
  private static final AtomicBoolean OPERATING_SYSTEM_MBEAN_ERROR  = new AtomicBoolean(false);

  /**
   * Get the {@code ThreadMXBean} or null
   * @return the {@code ThreadMXBean} or null
   */
  public static ThreadMXBean getThreadMXBeanOrNull() {
    try {
      if (THREAD_MBEAN_ERROR.get()) {
        return null;
      }
      return ManagementFactory.getThreadMXBean();
    } catch (Exception | UnsatisfiedLinkError exception) {
      THREAD_MBEAN_ERROR.set(true);
      return null;
    }
  }

  /**
   * Get the {@code RuntimeMXBean} or null
   * @return the {@code RuntimeMXBean} or null
   */
  public static RuntimeMXBean getRuntimeMXBeanOrNull() {
    try {
      if (RUNTIME_MBEAN_ERROR.get()) {
        return null;
      }
      return ManagementFactory.getRuntimeMXBean();
    } catch (Exception | UnsatisfiedLinkError exception) {
      RUNTIME_MBEAN_ERROR.set(true);
      return null;
    }
  }

  /**
   * Get the {@code MemoryMXBean} or null
   * @return the {@code MemoryMXBean} or null
   */
  public static MemoryMXBean getMemoryMXBeanOrNull() {
    try {
      if (MEMORY_MBEAN_ERROR.get()) {
        return null;
      }
      return ManagementFactory.getMemoryMXBean();
    } catch (Exception | UnsatisfiedLinkError exception) {
      MEMORY_MBEAN_ERROR.set(true);
      return null;
    }
  }

  /**
   * Get the {@code List<MemoryPoolMXBean>} or empty
   * @return the {@code List<MemoryPoolMXBean>} or empty
   */
  public static Optional<List<MemoryPoolMXBean>> getMemoryPoolMXBeansOrEmpty() {
    // Never null. It returns an empty Optional only after a failure, now or earlier. An empty list
    // from the platform is still a present Optional.
    try {
      if (!MEMORY_POOL_MBEAN_ERROR.get()) {
        return Optional.of(ManagementFactory.getMemoryPoolMXBeans());
      }
    } catch (Exception | UnsatisfiedLinkError exception) {
      // Falls through to the shared empty return below.
      MEMORY_POOL_MBEAN_ERROR.set(true);
    }
    return Optional.empty();
  }

  /**
   * Get the {@code List<GarbageCollectorMXBean>} or empty
   * @return the {@code List<GarbageCollectorMXBean>} or empty
   */
  public static Optional<List<GarbageCollectorMXBean>> getGarbageCollectorMXBeansOrEmpty() {
    // Same contract as getMemoryPoolMXBeansOrEmpty: never null, and empty only after a recorded
    // failure.
    try {
      if (!GARBAGE_COLLECTOR_MBEAN_ERROR.get()) {
        return Optional.of(ManagementFactory.getGarbageCollectorMXBeans());
      }
    } catch (Exception | UnsatisfiedLinkError exception) {
      GARBAGE_COLLECTOR_MBEAN_ERROR.set(true);
    }
    return Optional.empty();
  }

  /**
   * Get the {@code OperatingSystemMXBean} or null
   * @return the {@code OperatingSystemMXBean} or null
   */
  public static OperatingSystemMXBean getOperatingSystemMXBeanOrNull() {
    try {
      if (OPERATING_SYSTEM_MBEAN_ERROR.get()) {
        return null;
      }
      return ManagementFactory.getOperatingSystemMXBean();
    } catch (Exception | UnsatisfiedLinkError exception) {
      OPERATING_SYSTEM_MBEAN_ERROR.set(true);
      return null;
    }
  }

  /**
   * Get the available system processors
   * @return the available system processors
   */
  public static int getAvailableProcessors() {
    OperatingSystemMXBean osBean = getOperatingSystemMXBeanOrNull();
    if (osBean != null) {
      return osBean.getAvailableProcessors();
    }
    // With no OS bean, callers still get a positive count of 1.
    return 1;
  }
}
