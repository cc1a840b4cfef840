/*
 * Logging contract with numeric priorities from VERBOSE 0 up to ASSERT 6, a level query, an
 * enabled check, and log calls that take a throwable, a separate PII string, or neither.
 */
package us.zoom.core.interfaces;

public interface ILogger {
    int ASSERT = 6;
    int DEBUG = 1;
    int ERROR = 4;
    int FATAL = 5;
    int INFO = 2;
    int VERBOSE = 0;
    int WARN = 3;

    int getLevel();

    boolean isEnabled();

    void log(int priority, String tag, String message, Throwable t);

    boolean needLogThreadId();

    void tsPiiLog(int priority, String tag, String msg, String pii);

    void TSLog(int priority, String tag, String msg);
}
