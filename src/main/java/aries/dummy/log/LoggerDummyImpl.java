/*
 * A single shared logger that prints info messages to standard output; open and close hold no
 * resources and do nothing, and open returns the same shared instance.
 */
package aries.dummy.log;

public class LoggerDummyImpl implements ILogger
{
    private static final LoggerDummyImpl instance = new LoggerDummyImpl();

    public static LoggerDummyImpl getInstance()
    {
        return instance;
    }
    
    // ------------------------------------------------------------------------

    @Override
    public ILogger open()
    {
        return instance;
    }

    @Override
    public void close()
    {
    }

    @Override
    public void info(String msg)
    {
        trace(null, msg);
    }
    
    @Override
    public void info(String code, String msg)
    {
        trace(code, msg);
    }
    
    public void trace(String code, String msg)
    {
        // A null code prints the message alone; code "X" with msg "hi" prints "[X] hi".
        if (code != null) {
            System.out.println("[" + code + "] " + msg);
        }
        else {
            System.out.println(msg);
        }
    }
}
