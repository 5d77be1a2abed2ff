package aries.dummy.log;

public class Logger
{
    static final byte INFO = 0x01;
    
    private static long lastLogTimeMillis = 0;

    private static ILogger instance = LoggerDummyImpl.getInstance();
    
    private Logger()
    {
        // Don't create instance
    }
    
    public static void set(ILogger impl) 
    {
        // The old logger is closed only after the new one is installed, so an error from closing
        // it is reported through the new logger. Installing the same logger again keeps it open.
        ILogger old = Logger.instance;

        // Null falls back to the console logger, so there is always a logger to write to.
        if (impl == null) {
            Logger.instance = LoggerDummyImpl.getInstance();
        }
        else {
            Logger.instance = impl;
        }
        
        if (old != Logger.instance) {
            try {
                old.close();
            } catch (Exception e) {
                info("INFO", e.getMessage());
            }
        }
    }
    
    public static void info(String msg)
    {
        log(null, msg);
    }

    public static void info(String code, String msg)
    {
        log(code, msg);
    }
    
    // ------------------------------------------------------------------------

    private static void log(String code, String msg) 
    {
        instance.info(code, msg);
    }

    // ------------------------------------------------------------------------
    
    public static void open() 
    {
        // Open failures are printed, not thrown, so callers keep running with the current logger.
        try {
            instance.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
