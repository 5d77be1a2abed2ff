/*
 * Holds the JVM's standard properties as constants and adds the agent's package to
 * jboss.modules.system.pkgs in the host JVM. The constants are fixed when the class loads, while
 * setSystemProperties changes the live property each time it is called.
 */
package aries.dummy;

/**
 * The JVM's standard properties, read when the class loads, and the properties that the agent sets
 * in its host JVM.
 */
public class SystemProperty {

  /**
   * These are read once at class load, so later System.setProperty calls are not reflected here.
   */
  public static final String JAVA_HOME = System.getProperty("java.home");
  public static final String JAVA_CLASS_PATH = System.getProperty("java.class.path");
  public static final String JAVA_VENDOR = System.getProperty("java.vendor");
  public static final String JAVA_VERSION = System.getProperty("java.version");
  public static final String JAVA_VM_NAME = System.getProperty("java.vm.name");
  public static final String JAVA_VM_VENDOR = System.getProperty("java.vm.vendor");
  public static final String JAVA_VM_VERSION = System.getProperty("java.vm.version");
  public static final String OS_NAME = System.getProperty("os.name");
  public static final String OS_ARCH = System.getProperty("os.arch");
  public static final String OS_VERSION = System.getProperty("os.version");

  private static final String JBOSS_MODULES_SYSTEM_PKGS = "jboss.modules.system.pkgs";

  private SystemProperty() {
  }

  /**
   * Appends the agent's package to jboss.modules.system.pkgs, keeping a value already there, so
   * that a JBoss Modules host lets its modules see the agent's classes.
   */
  public static void setSystemProperties() {
    // The name comes from this class's own package, so it follows the class if it is moved.
    String agentPackage = SystemProperty.class.getPackage().getName();
    String pkgs = System.getProperty(JBOSS_MODULES_SYSTEM_PKGS);
    // Example: "org.jboss.logmanager" becomes "org.jboss.logmanager,aries.dummy", while null or ""
    // becomes "aries.dummy". Nothing here checks for a duplicate, so each call appends the package
    // again.
    System.setProperty(JBOSS_MODULES_SYSTEM_PKGS,
        pkgs == null || pkgs.isEmpty() ? agentPackage : pkgs + "," + agentPackage);
  }

}
