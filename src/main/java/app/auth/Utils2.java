/*
 * Declares a final class that cannot be instantiated and has no members.
 */
package app.auth;

public final class Utils2 {

    private Utils2() { }

}
