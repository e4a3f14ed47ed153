/*
 * Logging contract: init takes a tag and returns the Settings that configure output, and the
 * printing methods take format strings with arguments, a Throwable, or raw JSON or XML text.
 * newLogger derives a separate logger with its own tag and stack depth.
 */
package galvovik.core;

public interface Logger2 {
    /**
     * 设定用户日志
     */
    Settings init(String tag);

    Settings getSettings();

    void d(Object object);

    void d(String message, Object... args);

    void e(String message, Object... args);

    void e(Throwable throwable, String message, Object... args);

    void i(String message, Object... args);
    void v(String message, Object... args);
    void xml(String message);
    void w(String message, Object... args);
    void wtf(String message, Object... args);
    void json(String message);

    void log(int priority, String tag, String message, Throwable throwable);
    void clear();

    /**
     * logger一个 自定义tag 自定义methodCount
     *
     * @param tag         自定义tag
     * @param methodCount 栈深度
     * @return 新的logger
     */
    Logger2 newLogger(String tag, int methodCount);
}
