package galvovik.core;

/**
 * Android之PrettyLogger
 * Logger for Android and Java.
 */
public final class PrettyLogger {

    /**
     * Priority values for log(priority, ...), numbered like android.util.Log: VERBOSE 2 up to
     * ASSERT 7.
     */
    public static final int DEBUG = 3;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;
    public static final int INFO = 4;
    public static final int VERBOSE = 2;
    public static final int WARN = 5;

    private static final String TAG = "PRETTYLOGGER";

    /**
     * Every static method delegates to this one instance; init(tag) swaps in a fresh
     * DefaultLogger.
     */
    private static Logger2 logger = new DefaultLogger();

    private PrettyLogger() {
        // no instance
    }

    /**
     * A call with only a String and no format arguments resolves to this overload, because Java
     * tries non-varargs candidates first.
     */
    public static void debug(Object object){
        logger.d(object);
    }
    /**
     * Prints a message at DEBUG level.
     *
     * @param message - The object to be displayed.
     * @param args    - Set of format arguments.
     */
    public static void debug(String message, Object... args) {
        logger.d(message, args);
    }

    /**
     * Prints a message at ERROR level.
     *
     * @param message - The object to be displayed.
     * @param args    - Set of format arguments.
     */
    public static void error(String message, Object... args) {
        // The throwable-less ERROR form passes null as the throwable.
        logger.e(null, message, args);
    }

    /**
     * Prints a message at ERROR level.
     *
     * @param throwable - containing the Error that we should log
     * @param message   - The message you would like logged.
     * @param args      - Set of format arguments.
     */
    public static void error(Throwable throwable, String message, Object... args) {
        logger.e(throwable, message, args);
    }

    /**
     * Prints a message at INFO level.
     *
     * @param message - The object to be displayed.
     * @param args    - Set of format arguments.
     */
    public static void info(String message, Object... args) {
        logger.i(message, args);
    }

    /**
     * Initializes the logger with the default tag.
     *
     * @return Settings
     */
    public static Settings init() {
        return init(TAG);
    }

    /**
     * Creates a new logger and initializes it with the given tag.
     *
     * @param tag Custom tag for the logger
     * @return Settings
     */
    public static Settings init(String tag) {
        // A new instance on every call, so the returned Settings configures only this logger, not
        // the one it replaced.
        logger = new DefaultLogger();
        return logger.init(tag);
    }

    /**
     * Formats the given json content and print it
     *
     * @param json The json content
     */
    public static void json(String json) {
        logger.json(json);
    }

    /**
     * Logs a message with the given priority, tag and throwable.
     *
     * @param content The message content
     */
    public static void log(int priority, String t, String content, Throwable throwable) {
        logger.log(priority, t, content, throwable);
    }

    /**
     * Clear log format settings, restores default settings
     */
    public static void clear() {
        logger.clear();
    }

    /**
     * Creates a logger with the given method count and no custom tag.
     * @param methodCount method计数
     * @return 新的logger
     */
    public static Logger2 newLogger(int methodCount) {
        // The tag is passed as null; what a null tag means is left to the logger implementation.
        return logger.newLogger(null, methodCount);
    }

    /**
     * Creates a logger with the given tag and the current method count.
     *
     * @param tag 类似于log的tag
     * @return 新的logger
     */
    public static Logger2 newLogger(String tag) {
        // The method count is read from the current global logger's Settings at the moment of the
        // call.
        return logger.newLogger(tag, logger.getSettings().getMethodCount());
    }

    /**
     * Creates a logger with the given tag and method count.
     *
     * @param tag The custom tag for the logger
     * @param methodCount The method count for this logger
     * @return Logger
     */
    public static Logger2 newLogger(String tag, int methodCount) {
        return logger.newLogger(tag, methodCount);
    }

    /**
     * Prints a message at VERBOSE level.
     *
     * @param message - The object to be displayed.
     * @param args    - Set of format arguments.
     */
    public static void verbose(String message, Object... args) {
        logger.v(message, args);
    }

    /**
     * Prints a message at WARN level.
     *
     * @param message - The object to be displayed.
     * @param args    - Set of format arguments.
     */
    public static void warn(String message, Object... args) {
        logger.w(message, args);
    }

    /**
     * Prints a "what a terrible failure" message.
     *
     * @param message - The object to be displayed.
     * @param args    - Set of format arguments.
     */
    public static void wtf(String message, Object... args) {
        logger.wtf(message, args);
    }

    /**
     * Formats the given xml content and print it
     *
     * @param xml The xml content
     */
    public static void xml(String xml) {
        logger.xml(xml);
    }


}
