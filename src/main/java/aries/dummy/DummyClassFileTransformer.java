/*
 * Leaves every class unchanged: its transform method only logs the name of each class it is
 * handed, and only while JavaAgent.verbose() is true, writing through Logger with the tag
 * "Transform".
 */
package aries.dummy;

import aries.dummy.log.Logger;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

/**
 * Changes no class. While the agent is verbose, it logs the name of each class handed to it.
 */
public class DummyClassFileTransformer implements ClassFileTransformer {

  /**
   * The Instrumentation handed in is neither stored nor used.
   */
  public DummyClassFileTransformer(Instrumentation instrumentation) {
  }

  @Override
  public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
      ProtectionDomain protectionDomain, byte[] classfileBuffer) {
    if (JavaAgent.verbose()) {
      Logger.info("Transform", className);
    }
    // Under the ClassFileTransformer contract, returning null tells the JVM that the class bytes
    // stay exactly as loaded.
    return null;
  }

}
