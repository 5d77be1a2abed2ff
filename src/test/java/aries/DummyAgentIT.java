/*
 * Launches the agent jar in child JVMs and checks their console output and agent_info.log. start
 * tracks each process for cleanup in endChildJvms, run waits for exit, and awaitAll polls files
 * written by JVMs that are still running.
 */
package aries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Starts target/dummy-agent.jar in child JVMs, as a program and as a Java agent, in a temporary
 * working directory.
 */
class DummyAgentIT {

  /**
   * Resolved against the test JVM's working directory when the class loads, so the jar must
   * already be built under target.
   */
  private static final String JAR = Paths.get("target", "dummy-agent.jar").toAbsolutePath().toString();
  /**
   * Puts the test classes first so the child JVM finds aries.AgentHost.
   */
  private static final String HOST_CLASS_PATH =
      Paths.get("target", "test-classes").toAbsolutePath() + File.pathSeparator + JAR;
  /**
   * Matches the timestamp from DateUtil followed by a space and text.
   */
  private static final String TIMESTAMPED_LINE = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3} .*";

  @TempDir
  Path workDir;

  private final List<Process> processes = new ArrayList<>();

  private Process start(String... args) throws IOException {
    List<String> command = new ArrayList<>();
    command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
    command.addAll(Arrays.asList(args));
    // stderr is merged into out.txt, and each start overwrites that file, so a second run in one
    // test replaces the first run's output.
    Process process = new ProcessBuilder(command).directory(workDir.toFile()).redirectErrorStream(true)
        .redirectOutput(workDir.resolve("out.txt").toFile()).start();
    processes.add(process);
    return process;
  }

  private String run(String... args) throws Exception {
    // waitFor returns false on timeout, and the assertion turns that into a failure.
    assertTrue(start(args).waitFor(60, TimeUnit.SECONDS), "the child JVM did not end");
    return read("out.txt");
  }

  private String read(String file) throws IOException {
    Path path = workDir.resolve(file);
    // Returning "" for a missing file lets awaitAll keep polling before the child creates it.
    return Files.exists(path) ? new String(Files.readAllBytes(path), StandardCharsets.UTF_8) : "";
  }

  @AfterEach
  void endChildJvms() {
    // Ends children still running, such as the host that sleeps 60000 ms.
    processes.forEach(Process::destroy);
  }

  /** Waits up to 30 s until the file holds every text, then returns it. */
  private String awaitAll(String file, String... texts) throws Exception {
    long deadline = System.currentTimeMillis() + 30000;
    while (true) {
      String content = read(file);
      if (Arrays.stream(texts).allMatch(content::contains)) {
        return content;
      }
      if (System.currentTimeMillis() > deadline) {
        // fail throws, so this return only satisfies the compiler.
        return fail(file + " lacks one of " + Arrays.toString(texts) + ":\n" + content);
      }
      Thread.sleep(200);
    }
  }

  @Test
  void printsBuildInformationFromTheJarManifest() throws Exception {
    Attributes manifest;
    try (JarFile jar = new JarFile(JAR)) {
      manifest = jar.getManifest().getMainAttributes();
    }
    String out = run("-jar", JAR);
    assertTrue(out.contains("\tDummy Agent Version : " + manifest.getValue("Implementation-Version")), out);
    assertTrue(out.contains("\tDummy Agent Specification Version : "
        + manifest.getValue("Specification-Version")), out);
    assertTrue(out.contains("\tCreated-By : " + manifest.getValue("Build-Jdk") + " ("
        + manifest.getValue("Created-By") + ") (Build-Time : " + manifest.getValue("Build-Time") + ")"), out);
    // Catches any manifest attribute that is absent and was printed as "null".
    assertFalse(out.contains("null"), out);
  }

  @Test
  void jmxGcAndJmxMemoryPrintTheirData() throws Exception {
    String out = run("-jar", JAR, "jmx.gc", "jmx.memory");
    assertTrue(out.contains("[GarbageCollector] getCollectionCount : "), out);
    assertTrue(out.contains("[Memory] getUsage: "), out);
  }

  @ParameterizedTest
  @ValueSource(strings = {"-jar JAR jmx", "-cp JAR aries.dummy.JmxInfo"})
  void jmxLoopKeepsRunningAndLogging(String args) throws Exception {
    // Replaces the JAR placeholder in each token, e.g. "-jar JAR jmx" becomes "-jar", the absolute
    // jar path, "jmx".
    Process process =
        start(Arrays.stream(args.split(" ")).map(arg -> arg.replace("JAR", JAR)).toArray(String[]::new));
    // After 4 s the loop must still be alive, showing that it does not exit on its own.
    Thread.sleep(4000);
    assertTrue(process.isAlive(), "the JMX loop ended:\n" + read("out.txt"));
    awaitAll("out.txt", "[GarbageCollector] Name : ", "[Memory] Name : ");
  }

  @Test
  void agentLogsTheEnvironmentAndAppendsItsPackageOnce() throws Exception {
    // Passes the agent twice so the second load reports it is already initialized, and the package
    // appears once after the preset value.
    String out = run("-javaagent:" + JAR, "-javaagent:" + JAR,
        "-Djboss.modules.system.pkgs=org.jboss.logmanager", "-cp", HOST_CLASS_PATH, "aries.AgentHost");
    assertTrue(out.contains("\\____/  |___/   \\__,_|"), out);
    assertTrue(out.contains("> Dummy Agent already initialized"), out);
    assertTrue(out.contains("jboss.modules.system.pkgs=org.jboss.logmanager,aries.dummy\n"), out);
    String log = read("agent_info.log");
    // Splitting on "\n" means every line of the log, including continuation lines, must carry a
    // timestamp.
    for (String line : log.split("\n")) {
      assertTrue(line.matches(TIMESTAMPED_LINE), line);
    }
    assertTrue(log.contains(" System Environment Information\n"), log);
    // Each class path entry is expected on its own line, indented by three spaces.
    for (String entry : HOST_CLASS_PATH.split(File.pathSeparator)) {
      assertTrue(log.contains("   " + entry + "\n"), log);
    }
    assertTrue(log.contains("  Java Version : " + System.getProperty("java.version") + "\n"), log);
  }

  @Test
  void verboseLogsEachClassHandedToTheTransformer() throws Exception {
    String out = run("-javaagent:" + JAR + "=verbose", "-cp", HOST_CLASS_PATH, "aries.AgentHost");
    assertTrue(out.contains("jboss.modules.system.pkgs=aries.dummy\n"), out);
    assertTrue(read("agent_info.log").contains(" [Transform] aries/AgentHost\n"), read("agent_info.log"));

    // The log is appended to, so deleting it leaves only the second run's lines to check.
    Files.delete(workDir.resolve("agent_info.log"));
    run("-javaagent:" + JAR, "-cp", HOST_CLASS_PATH, "aries.AgentHost");
    assertFalse(read("agent_info.log").contains("[Transform]"), read("agent_info.log"));
  }

  @Test
  void runLogsInstrumentationFactsThenJmxData() throws Exception {
    long started = System.currentTimeMillis();
    // The 60000 ms sleep keeps the host alive through the agent's delayed logging.
    start("-javaagent:" + JAR + "=run", "-cp", HOST_CLASS_PATH, "aries.AgentHost", "60000");
    String log = awaitAll("agent_info.log", "isRedefineClassesSupported = ", "[GarbageCollector] Name : ");
    // The logging must not appear before 8 s have passed.
    assertTrue(System.currentTimeMillis() - started >= 8000, "logged before the 8 s delay");
    // The class count must be positive and be followed directly by the isRedefineClassesSupported
    // line.
    assertTrue(log.matches("(?s).* > number of all classes loaded so far [1-9]\\d*\n"
        + ".* > isRedefineClassesSupported = (true|false)\n.*"), log);
  }

}
