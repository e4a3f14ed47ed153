/*
 * Parsed fields of the time-service reply; code defaults to 0, which SysTimeFetchTask treats as no
 * usable answer.
 */
package survey.core;

public final class SysTimeResponse {
    public int code;
    public boolean enable;
}
