/*
 * Holds ArtKeyboard, an enum whose only value is kArtKeyboardOk.
 */
package com.rentalix.core.bean.keyboard;

public class KeyboardEnum {
    
    public enum ArtKeyboard {
        kArtKeyboardOk
    }
}
