/*
 * Checks that installing the same file logger twice leaves it writing to agent_info.log.
 */
package aries.dummy.log;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** LoggerImpl appends to agent_info.log in the working directory, here the project's root. */
class LoggerTest {

  @AfterEach
  void restoreConsoleLogger() {
    // Resets the logger after each test so later tests don't write through the file logger.
    Logger.set(null);
  }

  @Test
  void installingTheSameFileLoggerAgainKeepsItWriting() throws Exception {
    ILogger fileLogger = new LoggerImpl().open();
    Logger.set(fileLogger);
    // Setting the logger that is already installed must not stop it from writing.
    Logger.set(fileLogger);
    // nanoTime makes the message unique, since earlier runs left lines in the same file.
    String message = "still logging " + System.nanoTime();
    Logger.info(message);

    String log = new String(Files.readAllBytes(Paths.get("agent_info.log")), StandardCharsets.UTF_8);
    // endsWith proves that this message was the last line written.
    assertTrue(log.endsWith(" " + message + System.lineSeparator()), log);
  }
}
