package aries;

import aries.dummy.JmxInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class Main {

  private static final String CREATED_BY = "Created-By";
  private static final String BUILD_JDK = "Build-Jdk";
  private static final String BUILD_TIME = "Build-Time";

  /**
   * Each argument is checked on its own, so arguments can be combined or repeated and unknown ones
   * are ignored. The "jmx" thread is not a daemon, so it keeps the JVM running and logging while
   * its loop runs, after main returns.
   */
  public static void main(String[] args) throws IOException {
    Main main = new Main();
    main.printBuildInformation();
    for (String arg: args) {
      if (arg.equals("jmx.gc")) {
        new JmxInfo().logGcCollection();
      }
      if (arg.equals("jmx.memory")) {
        new JmxInfo().logMemory();
      }
      if (arg.equals("jmx")) {
        Thread thread = new Thread(new JmxInfo());
        thread.start();
      }
    }
  }

  private void printBuildInformation() throws IOException {
    System.out.println("Aries Dummy Agent.");
    Package appPackage =  Package.getPackage("aries");
    StringBuilder sb = new StringBuilder();
    if (appPackage != null) {
      sb.append("\tDummy Agent Version : ").append(appPackage.getImplementationVersion());
      sb.append("\r\n\tDummy Agent Specification Version : ").append(appPackage.getSpecificationVersion());
    }
    // getResources yields every manifest visible to the class loader, so one block is appended per
    // jar or directory. A missing attribute is appended as "null".
    Enumeration<URL> resources = Main.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
    while (resources.hasMoreElements()) {
      try (InputStream in = resources.nextElement().openStream()) {
        // A manifest that fails to open or parse is skipped, and the remaining manifests are still
        // read.
        Manifest manifest = new Manifest(in);
        Attributes mainAttributes = manifest.getMainAttributes();
        sb.append("\r\n\tCreated-By : ").append(mainAttributes.getValue(BUILD_JDK));
        sb.append(" (").append(mainAttributes.getValue(CREATED_BY)).append(")");
        sb.append(" (Build-Time : ").append(mainAttributes.getValue(BUILD_TIME)).append(")");
      } catch (IOException e) {
        // an unreadable manifest is skipped
      }
    }
    System.out.println(sb);
  }

}
