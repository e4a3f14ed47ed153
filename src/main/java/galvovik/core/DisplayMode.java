/*
 * Two display modes; Settings starts at FULL and reset restores FULL.
 */
package galvovik.core;

public enum DisplayMode {
    FULL, NONE
}
