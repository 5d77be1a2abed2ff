/*
 * Prints jboss.modules.system.pkgs, then optionally stays alive so that the attached agent has
 * time to work.
 */
package aries;

/**
 * The program that the agent's tests attach the agent to: prints jboss.modules.system.pkgs, then
 * sleeps the milliseconds given.
 */
public class AgentHost {

  public static void main(String[] args) throws InterruptedException {
    System.out.println("jboss.modules.system.pkgs=" + System.getProperty("jboss.modules.system.pkgs"));
    if (args.length > 0) {
      // A non-numeric argument throws NumberFormatException before any sleep.
      Thread.sleep(Long.parseLong(args[0]));
    }
  }

}
