/*
 * Mutable holder for a single text value, empty by default.
 */
package app.device.config;

public class TextSetting
{
    public String text = "";

    public TextSetting() {
    }
}
