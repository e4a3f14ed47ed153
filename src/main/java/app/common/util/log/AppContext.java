package app.common.util.log;

import support.common.util.log.core.Logger;

/**
 * Holder of the shared logger the CAD engine's entry points report errors to.
 */
public class AppContext {
    public static final Logger logger = new Logger();
}
