/*
 * Contract for a logger that is opened, closed, and given info messages.
 */
package aries.dummy.log;

public interface ILogger
{
    ILogger open();
    void close();
    
    void info(String msg);
    void info(String code, String msg);
}
