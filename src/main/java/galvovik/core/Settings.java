/*
 * Mutable logger configuration with fluent setters that return this: stack depth, depth offset, a
 * thread-info flag, display mode and output adapter. reset restores depth 2, offset 0, thread info
 * and FULL mode, but leaves the adapter as it is.
 */
package galvovik.core;

public final class Settings {

    private int methodCount = 2;
    private boolean showThreadInfo = true;
    private int methodOffset = 0;
    private LogPrinter logAdapter;
    private DisplayMode displayMode = DisplayMode.FULL;

    public Settings() {
    }

    public LogPrinter getLogAdapter() {
        // Created lazily on first read, so even after setLogAdapter(null) the next read installs a
        // DefaultLogAdapter.
        if (logAdapter == null) {
            logAdapter = new DefaultLogAdapter();
        }
        return logAdapter;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }


    public int getMethodCount() {
        return methodCount;
    }

    public int getMethodOffset() {
        return methodOffset;
    }

    public Settings hideThreadInfo() {
        showThreadInfo = false;
        return this;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    /**
     * logger打印的日志，可以自定义日志格式、日志存储
     * @param logAdapter 一个协议
     * @return 设置对象
     */
    public Settings setLogAdapter(LogPrinter logAdapter) {
        this.logAdapter = logAdapter;
        return this;
    }

    public Settings setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        return this;
    }

    public Settings setMethodCount(int methodCount) {
        // Negative counts clamp to zero, for example -3 is stored as 0; setMethodOffset applies no
        // such check.
        if (methodCount < 0) {
            methodCount = 0;
        }
        this.methodCount = methodCount;
        return this;
    }

    public Settings setMethodOffset(int offset) {
        this.methodOffset = offset;
        return this;
    }

    public void reset() {
        methodCount = 2;
        methodOffset = 0;
        showThreadInfo = true;
        displayMode = DisplayMode.FULL;
    }
}
