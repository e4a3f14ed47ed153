/*
 * Turns four LED channels off or sets each one to a level from 1 to 5 on the slave at
 * SlaveAddr.ADDR_LEDCTL. The channels are coarse sight, lazer, auto collimating and night light.
 * Each channel has one close code and five consecutive level codes, and together they span 0x24 to
 * 0x3B. Every public method sends one zero-length command with RWType.None through the inherited
 * sendCmd and returns its SlaveArtInfo. The level methods first map their argument onto a code
 * through a switch.
 */
package com.rentalix.core.device.slave;

import android.util.Log;

import com.rentalix.core.bean.ledctl.LedCtlEnum.ArtLedCtl;
import com.rentalix.core.device.Common.RWType;
import com.rentalix.core.device.IRegFactory;
import com.rentalix.core.device.SlaveAddr;
import com.rentalix.core.device.SlaveArtInfo;

public class LedCtl extends AbsSlave<ArtLedCtl>{

    int ADDR_LEDCTL = 0xcc;
    /**
     * None of these commands carries a payload, so every data array is empty and length 0 is
     * passed.
     */
    int LEDCTL_CMD_DATALEN_0 = 0;
    /**
     * The close codes run from 0x24 to 0x27, one per channel, in the same channel order as the
     * level blocks below.
     */
    int LEDCTL_CMD_CLOSE_COARSE_SIGHT = 0x24;
    int LEDCTL_CMD_CLOSE_LAZER = 0x25;
    int LEDCTL_CMD_CLOSE_AUTO_COLLIMATING = 0x26;
    int LEDCTL_CMD_CLOSE_NIGHT_LIGHT = 0x27;
    /**
     * Level codes come in blocks of five per channel, and code = block start + (level - 1); for
     * example, lazer level 3 is 0x2D + 2 = 0x2F.
     */
    int LEDCTL_CMD_COARSE_SIGHT_LEVEL_1 = 0x28;
    int LEDCTL_CMD_COARSE_SIGHT_LEVEL_2 = 0x29;
    int LEDCTL_CMD_COARSE_SIGHT_LEVEL_3 = 0x2A;
    int LEDCTL_CMD_COARSE_SIGHT_LEVEL_4 = 0x2B;
    int LEDCTL_CMD_COARSE_SIGHT_LEVEL_5 = 0x2C;
    int LEDCTL_CMD_LAZER_LEVEL_1 = 0x2D;
    int LEDCTL_CMD_LAZER_LEVEL_2 = 0x2E;
    int LEDCTL_CMD_LAZER_LEVEL_3 = 0x2F;
    int LEDCTL_CMD_LAZER_LEVEL_4 = 0x30;
    int LEDCTL_CMD_LAZER_LEVEL_5 = 0x31;
    int LEDCTL_CMD_AUTO_COLLIMATING_LEVEL_1 = 0x32;
    int LEDCTL_CMD_AUTO_COLLIMATING_LEVEL_2 = 0x33;
    int LEDCTL_CMD_AUTO_COLLIMATING_LEVEL_3 = 0x34;
    int LEDCTL_CMD_AUTO_COLLIMATING_LEVEL_4 = 0x35;
    int LEDCTL_CMD_AUTO_COLLIMATING_LEVEL_5 = 0x36;
    /**
     * The night light block ends at 0x3B, the highest code in this class.
     */
    int LEDCTL_CMD_NIGHT_LIGHT_LEVEL_1 = 0x37;
    int LEDCTL_CMD_NIGHT_LIGHT_LEVEL_2 = 0x38;
    int LEDCTL_CMD_NIGHT_LIGHT_LEVEL_3 = 0x39;
    int LEDCTL_CMD_NIGHT_LIGHT_LEVEL_4 = 0x3A;
    int LEDCTL_CMD_NIGHT_LIGHT_LEVEL_5 = 0x3B;
    public LedCtl(IRegFactory iRegFactory) {
        super(iRegFactory);
    }

    @Override
    public int slaveAddress() {
        return SlaveAddr.ADDR_LEDCTL;
    }

    @Override
    public ArtLedCtl handleUnDefineArt(int code) {
        // Returns null whatever code is passed.
        return null;
    }

    public SlaveArtInfo<ArtLedCtl> closeCoarseSight(){
        // The four close methods differ only in the code they send.
        byte[] data = new byte[LEDCTL_CMD_DATALEN_0];
        return sendCmd(LEDCTL_CMD_CLOSE_COARSE_SIGHT, LEDCTL_CMD_DATALEN_0, RWType.None, data, 10);
    }

    public SlaveArtInfo<ArtLedCtl> closeLazer(){
        byte[] data = new byte[LEDCTL_CMD_DATALEN_0];
        return sendCmd(LEDCTL_CMD_CLOSE_LAZER, LEDCTL_CMD_DATALEN_0, RWType.None, data, 10);
    }

    public SlaveArtInfo<ArtLedCtl> closeAutoCollimating(){
        byte[] data = new byte[LEDCTL_CMD_DATALEN_0];
        return sendCmd(LEDCTL_CMD_CLOSE_AUTO_COLLIMATING, LEDCTL_CMD_DATALEN_0, RWType.None, data, 10);
    }

    public SlaveArtInfo<ArtLedCtl> closeNightLight(){
        byte[] data = new byte[LEDCTL_CMD_DATALEN_0];
        return sendCmd(LEDCTL_CMD_CLOSE_NIGHT_LIGHT, LEDCTL_CMD_DATALEN_0, RWType.None, data, 10);
    }

    public SlaveArtInfo<ArtLedCtl> adjustCoarseSightLevel(int level){
        byte[] data = new byte[LEDCTL_CMD_DATALEN_0];
        // The initial value is the fallback: a level outside 1 to 5, such as 0 or 6, matches no
        // case and sends the level-1 code 0x28.
        int cmd = LEDCTL_CMD_COARSE_SIGHT_LEVEL_1;
        switch (level){
            case 1:
                cmd = LEDCTL_CMD_COARSE_SIGHT_LEVEL_1;
                break;
            case 2:
                cmd = LEDCTL_CMD_COARSE_SIGHT_LEVEL_2;
                break;
            case 3:
                cmd = LEDCTL_CMD_COARSE_SIGHT_LEVEL_3;
                break;
            case 4:
                cmd = LEDCTL_CMD_COARSE_SIGHT_LEVEL_4;
                break;
            case 5:
                cmd = LEDCTL_CMD_COARSE_SIGHT_LEVEL_5;
                break;
        }
        // Logs the code in decimal, so level 2 logs 41 for 0x29.
        Log.d("xbInfo","CoarseSightLevelCmd:"+cmd);
        return sendCmd(cmd, LEDCTL_CMD_DATALEN_0, RWType.None, data, 10);
    }

    public SlaveArtInfo<ArtLedCtl> adjustLazerLevel(int level){
        byte[] data = new byte[LEDCTL_CMD_DATALEN_0];
        // An out-of-range level falls back to 0x2D, the lazer level-1 code.
        int cmd = LEDCTL_CMD_LAZER_LEVEL_1;
        switch (level){
            case 1:
                cmd = LEDCTL_CMD_LAZER_LEVEL_1;
                break;
            case 2:
                cmd = LEDCTL_CMD_LAZER_LEVEL_2;
                break;
            case 3:
                cmd = LEDCTL_CMD_LAZER_LEVEL_3;
                break;
            case 4:
                cmd = LEDCTL_CMD_LAZER_LEVEL_4;
                break;
            case 5:
                cmd = LEDCTL_CMD_LAZER_LEVEL_5;
                break;
        }
        // Unlike the other three level methods, this one logs nothing before it sends.
        return sendCmd(cmd, LEDCTL_CMD_DATALEN_0, RWType.None, data, 10);
    }

    public SlaveArtInfo<ArtLedCtl> adjustAutoCollimatingLevel(int level){
        byte[] data = new byte[LEDCTL_CMD_DATALEN_0];
        // A level outside 1 to 5 falls back to 0x32.
        int cmd = LEDCTL_CMD_AUTO_COLLIMATING_LEVEL_1;
        switch (level){
            case 1:
                cmd = LEDCTL_CMD_AUTO_COLLIMATING_LEVEL_1;
                break;
            case 2:
                cmd = LEDCTL_CMD_AUTO_COLLIMATING_LEVEL_2;
                break;
            case 3:
                cmd = LEDCTL_CMD_AUTO_COLLIMATING_LEVEL_3;
                break;
            case 4:
                cmd = LEDCTL_CMD_AUTO_COLLIMATING_LEVEL_4;
                break;
            case 5:
                cmd = LEDCTL_CMD_AUTO_COLLIMATING_LEVEL_5;
                break;
        }
        // Logs in decimal, so level 5 logs 54 for 0x36.
        Log.d("xbInfo","AutoCollimatingLevelCmd:"+cmd);
        return sendCmd(cmd, LEDCTL_CMD_DATALEN_0, RWType.None, data, 10);
    }

    public SlaveArtInfo<ArtLedCtl> adjustNightLightLevel(int level){
        byte[] data = new byte[LEDCTL_CMD_DATALEN_0];
        // A level outside 1 to 5 falls back to 0x37.
        int cmd = LEDCTL_CMD_NIGHT_LIGHT_LEVEL_1;
        switch (level){
            case 1:
                cmd = LEDCTL_CMD_NIGHT_LIGHT_LEVEL_1;
                break;
            case 2:
                cmd = LEDCTL_CMD_NIGHT_LIGHT_LEVEL_2;
                break;
            case 3:
                cmd = LEDCTL_CMD_NIGHT_LIGHT_LEVEL_3;
                break;
            case 4:
                cmd = LEDCTL_CMD_NIGHT_LIGHT_LEVEL_4;
                break;
            case 5:
                cmd = LEDCTL_CMD_NIGHT_LIGHT_LEVEL_5;
                break;
        }
        // Logs in decimal, so level 4 logs 58 for 0x3A.
        Log.d("xbInfo","NightLightLevelCmd:"+cmd);
        return sendCmd(cmd, LEDCTL_CMD_DATALEN_0, RWType.None, data, 10);
    }

}
