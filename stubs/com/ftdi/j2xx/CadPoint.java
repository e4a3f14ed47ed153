package com.ftdi.j2xx;

/**
 * Stand-in for the FTDI D2XX Android driver's EEPROM image base class, under the name the tree's
 * Eeprom* subclasses extend (FTDI's d2xx.jar is in no registry): word access to the chip's EEPROM
 * through vendor control transfers on the device's USB connection (0x90 read, 0x91 write), the
 * EEPROM type word that sizes the image, string descriptors, and the configuration (word 4) and
 * chip option (word 5) words. readEepromType sets chipType and eepromType, blank and readDisabled
 * alike.
 */
abstract class CadPoint {
    /** The string descriptor type, in the high byte of a descriptor's first word. */
    private static final int STRING_DESCRIPTOR = 0x03;

    private final FT_Device device;
    /** Size of the EEPROM image in 16-bit words. */
    int wordCount = 64;
    /** The EEPROM type read from the type word (0x46, 0x56, 0x66: 64, 128, 256 words). */
    short chipType;
    short eepromType;
    /** True when the type word reads as erased (0xFFFF): the EEPROM holds nothing to decode. */
    boolean blank;
    boolean readDisabled;

    CadPoint(FT_Device device) {
        this.device = device;
    }

    /** Writes the settings to the EEPROM: 0 done, 1 wrong settings class, 2 no vendor/product id. */
    abstract short writeEeprom(FT_EEPROM ee);

    abstract FT_EEPROM readEeprom();

    abstract int getUserAreaSize();

    abstract int writeUserArea(byte[] data);

    abstract byte[] readUserArea(int length);

    /** Reads one EEPROM word; -1 when the transfer fails. */
    int readWord(short address) {
        byte[] word = new byte[2];
        int read = device.getConnection().controlTransfer(0xC0, 0x90, 0, address & 0xFFFF, word, 2, 0);
        if (read != 2) {
            return -1;
        }
        return (word[0] & 0xFF) | (word[1] & 0xFF) << 8;
    }

    /** Writes one EEPROM word; true when the device took it. */
    boolean writeWord(short address, short value) {
        return device.getConnection().controlTransfer(0x40, 0x91, value & 0xFFFF, address & 0xFFFF, null, 0, 0) == 0;
    }

    /** Writes words 0 to count-1 of the image; true when every word was taken. */
    boolean writeWords(int[] data, int count) {
        boolean ok = true;
        for (int i = 0; i < count; i++) {
            if (!writeWord((short) i, (short) data[i])) {
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Reads the EEPROM type from the given word and sizes the image by it. An erased word leaves
     * the image blank, sized as the middle type.
     */
    void readEepromType(byte typeWord) throws D2xxManager.D2xxException {
        int type = readWord(typeWord);
        if (type < 0) {
            throw new D2xxManager.D2xxException("EEPROM type word " + typeWord + " could not be read");
        }
        blank = type == 0xFFFF;
        readDisabled = blank;
        if (blank) {
            type = 0x56;
        }
        switch (type) {
            case 0x46:
                wordCount = 64;
                break;
            case 0x56:
                wordCount = 128;
                break;
            case 0x66:
                wordCount = 256;
                break;
            default:
                throw new D2xxManager.D2xxException("unknown EEPROM type 0x" + Integer.toHexString(type));
        }
        chipType = (short) type;
        eepromType = chipType;
    }

    /**
     * Puts a string descriptor at word offset (length word, then one character a word) and points
     * word pointerWord at it: low byte its byte address (plus 0x80 when flagged), high byte its
     * length in bytes. Returns the word after the descriptor.
     */
    int encodeString(String s, int[] data, int offset, int pointerWord, boolean flagged) {
        int length = (s.length() + 1) * 2;
        data[pointerWord] = (length << 8) | ((offset * 2) + (flagged ? 0x80 : 0)) & 0xFF;
        data[offset++] = (STRING_DESCRIPTOR << 8) | length;
        for (int i = 0; i < s.length(); i++) {
            data[offset++] = s.charAt(i);
        }
        return offset;
    }

    /** The string of the descriptor at word index. */
    String decodeString(int index, int[] data) {
        int chars = ((data[index] & 0xFF) - 2) / 2;
        StringBuilder s = new StringBuilder();
        for (int i = 1; i <= chars; i++) {
            s.append((char) data[index + i]);
        }
        return s.toString();
    }

    /** Word 4, the USB configuration: low byte the attributes, high byte the current in 2 mA units. */
    static int encodeConfigWord(FT_EEPROM ee) {
        int attributes = 0x80;
        if (ee.SelfPowered) {
            attributes |= 0x40;
        }
        if (ee.RemoteWakeup) {
            attributes |= 0x20;
        }
        return ((ee.MaxPower / 2) & 0xFF) << 8 | attributes;
    }

    static void decodeConfigWord(FT_EEPROM ee, int word) {
        ee.SelfPowered = (word & 0x40) != 0;
        ee.RemoteWakeup = (word & 0x20) != 0;
        ee.MaxPower = (short) (((word & 0xFF00) >> 8) * 2);
    }

    /** Word 5, the chip options: bit 3 the serial number enabled. */
    static int encodeControlWord(FT_EEPROM ee) {
        return ee.SerNumEnable ? 0x08 : 0;
    }

    static void decodeControlWord(FT_EEPROM ee, int word) {
        ee.SerNumEnable = (word & 0x08) != 0;
    }
}
