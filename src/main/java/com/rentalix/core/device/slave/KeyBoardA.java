/*
 * Reads a one-byte version with command 0x53 from the slave at SlaveAddr.ADDR_KEYBOARD through the
 * inherited sendCmd. It returns the SlaveArtInfo and copies the byte into the caller's BasicValue
 * only on success.
 */
package com.rentalix.core.device.slave;

import android.util.Log;

import com.rentalix.core.bean.BasicValue;
import com.rentalix.core.bean.keyboard.KeyboardEnum.ArtKeyboard;
import com.rentalix.core.device.Common.RWType;
import com.rentalix.core.device.IRegFactory;
import com.rentalix.core.device.SlaveAddr;
import com.rentalix.core.device.SlaveArtInfo;

public class KeyBoardA extends AbsSlave<ArtKeyboard>{
    private final int KEYBOARD_CMD_VERSION = 0x53;
    private final int KEYBOARD_CMD_DATALEN_1 = 1;
    public KeyBoardA(IRegFactory iRegFactory) {
        super(iRegFactory);
    }

    @Override
    public int slaveAddress() {
        return SlaveAddr.ADDR_KEYBOARD;
    }

    @Override
    public ArtKeyboard handleUnDefineArt(int code) {
        // Returns kArtKeyboardOk for any code and ignores the argument.
        return ArtKeyboard.kArtKeyboardOk;
    }

    public SlaveArtInfo<ArtKeyboard> readKeyBoardBVersion(BasicValue<Integer> keyboardVersion){
        byte[] data = new byte[KEYBOARD_CMD_DATALEN_1];
        SlaveArtInfo<ArtKeyboard> sai = sendCmd(KEYBOARD_CMD_VERSION, KEYBOARD_CMD_DATALEN_1, RWType.Read, data, KEYBOARD_CMD_DATALEN_1);
        // Logs the value the caller passed in, before the read can update it.
        Log.d("xbInfo","keyboardVersion:"+keyboardVersion.value);
        if(sai.success()){
            // The cast keeps the byte's sign, so a raw 0xFF becomes -1, not 255.
            keyboardVersion.value = (int) data[0];
        }
        return sai;
    }
}
