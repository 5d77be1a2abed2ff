/*
 * Prints a banner to standard output, then logs JVM, class path and operating system details
 * through Logger. Path-like values are split so that each entry goes on its own line.
 * JavaAgent.start calls it before setting system properties.
 */
package aries.dummy;

import aries.dummy.log.Logger;

import java.io.File;
import java.security.AccessControlException;

public class SystemEnvironment {

  /**
   * Blocks instantiation; the class exposes only static methods.
   */
  private SystemEnvironment() {
  }

  public static void printEnv() {
    System.out.println("   ___  ______                                        ___                       _");
    System.out.println("  |_  | |  _  \\                                      / _ \\                     | |");
    System.out.println("    | | | | | | _   _  _ __ ___   _ __ ___   _   _  / /_\\ \\  __ _   ___  _ __  | |_");
    System.out.println("    | | | | | || | | || '_ ` _ \\ | '_ ` _ \\ | | | | |  _  | / _` | / _ \\| '_ \\ | __|");
    System.out.println("/\\__/ / | |/ / | |_| || | | | | || | | | | || |_| | | | | || (_| ||  __/| | | || |_");
    System.out.println("\\____/  |___/   \\__,_||_| |_| |_||_| |_| |_| \\__, | \\_| |_/ \\__, | \\___||_| |_| \\__|");
    System.out.println("                                              __/ |          __/ |");
    System.out.println("                                             |___/          |___/");

    Logger.info("System Environment Information");
    Logger.info(" Java Home : " + SystemProperty.JAVA_HOME);
    Logger.info(" Java ClassPath :");
    // Splits on the platform path separator, which is ':' on Unix-like systems and ';' on Windows,
    // and logs each entry with a two-space indent.
    printFormat(SystemProperty.JAVA_CLASS_PATH, "  ", File.pathSeparator);
    Logger.info(" Java Vendor : " + SystemProperty.JAVA_VENDOR);
    Logger.info(" Java Version : " + SystemProperty.JAVA_VERSION);
    Logger.info(" Java VM Name : " + SystemProperty.JAVA_VM_NAME);
    Logger.info(" Java VM Vendor : " + SystemProperty.JAVA_VM_VENDOR);
    Logger.info(" Java VM Version : " + SystemProperty.JAVA_VM_VERSION);
    // Falls back to 1 when the operating system bean is unavailable.
    Logger.info(" Available Processors : " + JMXManagementFactory.getAvailableProcessors());
    Logger.info(" OS Name : " + SystemProperty.OS_NAME);
    Logger.info(" OS Arch : " + SystemProperty.OS_ARCH);
    Logger.info(" OS Version : " + SystemProperty.OS_VERSION);

    printSystemProperties(new String[] {
        "sun.boot.class.path",
        "jboss.modules.system.pkgs"
    });
  }

  /**
   * split treats the separator as a regular expression, and ':' and ';' are plain characters
   * there. Trailing empty entries are dropped, so "a:b:" logs two lines, while a leading separator
   * yields an empty first line.
   */
  private static void printFormat(String value, String prefix, String regex) {
    for (String path : value.split(regex)) {
      Logger.info(prefix + path);
    }
  }

  /**
   * Keys with no property set are skipped silently. Each found value gets a "key : " header, then
   * one entry per line with a one-space indent.
   */
  private static void printSystemProperties(String[] keys) {
    try {
      for (String key : keys) {
        String value = System.getProperty(key);
        if (value != null) {
          Logger.info(key + " : ");
          printFormat(value, " ", File.pathSeparator);
        }
      }
    } catch (AccessControlException accessControlException) {
      Logger.info(accessControlException.getMessage());
    }
  }

}
