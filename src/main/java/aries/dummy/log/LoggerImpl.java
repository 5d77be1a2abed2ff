/*
 * Appends timestamped info lines, with an optional bracketed code, to agent_info.log in the
 * working directory as UTF-8. open must run before messages reach the file; while out is null
 * (before open, after close or after a failed write) messages are dropped. An open failure closes
 * the writer and prints a rate-limited notice to standard output, and a failed write closes the
 * writer and prints that line there.
 */
package aries.dummy.log;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class LoggerImpl implements ILogger
{
    private static final String LOG_EXTENSION = ".log";

    // ------------------------------------------------------------------------
    
    private PrintWriter out = null;
    private String fileKey = null;
    private String fileName = null;
    private long lastLogTimeMillis = 0;

    @Override
    public ILogger open()
    {
        try {
            this.fileName = createFileName(); 
            String newKey = fileName + ":" + "UTF-8";
            // Keep the current writer if it already targets the same file and encoding
            if (out == null || !newKey.equals(fileKey)) {
                fileKey = newKey;
                // The file is opened in append mode, so earlier log content is kept, and the
                // writer auto-flushes on println.
                out = createPrintWriter(new FileOutputStream(fileName, true));
            }
            
        } catch (Exception e) {
            closeAndReport(e);
        }

        return this;
    }

    private String createFileName()
    {
        return new StringBuilder()
            .append("agent_info")
            .append(LOG_EXTENSION)
            .toString();
    }

    private PrintWriter createPrintWriter(FileOutputStream fileOutputStream)
    {
        String encoding = "UTF-8";

        PrintWriter writer;
        try {
            writer = new PrintWriter(new OutputStreamWriter(fileOutputStream, encoding), true);
        } catch (UnsupportedEncodingException e) {
            // Uses the platform default charset if UTF-8 were reported unsupported, though every
            // Java platform supports it.
            writer = new PrintWriter(new OutputStreamWriter(fileOutputStream), true);
        }
        return writer;
    }

    private void closeAndReport(Throwable t)
    {
        close();

        // Report the failure at most once per minute
        long now = System.currentTimeMillis();
        // With lastLogTimeMillis starting at 0 the first failure is reported; a report at 0 ms
        // then suppresses further ones until the clock passes 60000 ms.
        if (now > lastLogTimeMillis + 60 * 1000) {
            lastLogTimeMillis = now;
            LoggerDummyImpl.getInstance().info("Please check the logfile: " + t);
        }
    }

    @Override
    public void close()
    {
        close(out);
        // A null out marks the logger closed, so later prints are dropped until open creates a new
        // writer.
        out = null;
    }

    private void close(PrintWriter writer)
    {
        if (writer == null) {
            // Nothing to close
            return;
        }

        try {
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void print(String code, String msg)
    {
        StringBuilder sb = new StringBuilder(DateUtil.getCurrentTimestampString());

        if (code != null) {
            sb.append(" [").append(code).append("]");
        }

        sb.append(" ");
        sb.append(msg);

        println(out, sb.toString());
    }

    // ------------------------------------------------------------------------

    private void println(PrintWriter writer, String message)
    {
        if (writer == null) {
            return;
        }

        try {
            writer.println(message);
            writer.flush();
        } catch (Exception e) {
            // Closing stops further writes to the broken writer, and the failed line still reaches
            // standard output.
            close();
            LoggerDummyImpl.getInstance().info(message);
        }
    }

    @Override
    public void info(String msg)
    {
        info(null, msg);
    }
    
    @Override
    public void info(String code, String msg)
    {
        print(code, msg);
    }
}
