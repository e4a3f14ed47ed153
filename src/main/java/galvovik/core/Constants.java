/*
 * Non-instantiable holder: the private constructor blocks instances, and it declares no members.
 */
package galvovik.core;

public final class Constants {
    private Constants(){}

}
