/*
 * Formats the current local time as a log timestamp with millisecond precision.
 */
package aries.dummy.log;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DateUtil
{
    /**
     * DateTimeFormatter is immutable and thread-safe, so one shared instance serves all callers.
     */
    private static final DateTimeFormatter TIMESTAMP_FORMAT =
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    private DateUtil()
    {
        // Don't create instance
    }

    /**
     * The current local date and time with milliseconds, e.g. "2026-12-16 06:30:00.123".
     */
    public static String getCurrentTimestampString()
    {
        // Uses the system default time zone.
        return LocalDateTime.now().format(TIMESTAMP_FORMAT);
    }
}
