/*
 * Output sink with six methods, each taking a tag and a message string; Settings uses one as its
 * log adapter.
 */
package galvovik.core;

public interface LogPrinter{
    void d(String t, String message);
    void assertLog(String t,String message);
    void e(String t, String message);
    void i(String t, String message);
    void v(String t, String message);
    void w(String t, String message);
}
