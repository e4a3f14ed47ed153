/*
 * Sends numbered commands 1 to 16 to the slave at SlaveAddr.ADDR_EFMHW through the inherited
 * sendCmd, one public method per command, and returns each call's SlaveArtInfo. Each method sizes
 * a payload array to the command's data length and passes the code, that length, a direction and
 * the array. Write methods encode their int argument first. Read methods hand sendCmd a zeroed
 * array and then decode it into the caller's BasicValue, which works as an out-parameter. No
 * fields are kept between calls.
 */
package com.rentalix.core.device.slave;

import com.rentalix.core.bean.BasicValue;
import com.rentalix.core.bean.efm.EfmEnum.ArtEfm;
import com.rentalix.core.device.Common.RWType;
import com.rentalix.core.device.IRegFactory;
import com.rentalix.core.device.SlaveAddr;
import com.rentalix.core.device.SlaveArtInfo;
import com.rentalix.core.device.def.EfmDef;
import com.rentalix.service.core.fram.DataTypeConvert;

public class Efm extends AbsSlave<ArtEfm> implements EfmDef{


    public Efm(IRegFactory iRegFactory) {
        super(iRegFactory);
    }

    @Override
    public int slaveAddress() {
        return SlaveAddr.ADDR_EFMHW;
    }

    @Override
    public ArtEfm handleUnDefineArt(int i) {
        // Returns null whatever code is passed.
        return null;
    }

    public SlaveArtInfo<ArtEfm> move(){
        // Command 1 has no payload but is still sent as a Write, while the other payload-free
        // commands, 4 to 8, use RWType.None.
        byte[] data = new byte[0];
        return sendCmd(1, 0, RWType.Write, data, 10);
    }

    public SlaveArtInfo<ArtEfm> focusWrite(int i){
        // Command 3 writes the value that command 2 (focusRead) reads back. The two-byte encoding
        // matches the length 2 given to sendCmd.
        byte[] data = DataTypeConvert.int16ToByte(i);
        return sendCmd(3, 2, RWType.Write, data, 10);
    }

    /**
     * Command 2 reads two bytes into data; the value is decoded and stored in basicValue only when
     * sai reports success.
     */
    public SlaveArtInfo<ArtEfm> focusRead(BasicValue<Integer> basicValue){
        byte[] data = new byte[2];
        SlaveArtInfo<ArtEfm> sai = sendCmd(2, 2, RWType.Read, data, 10);
        if (sai.success())
            basicValue.value = DataTypeConvert.byteToInt16(data);
        return sai;
    }

    public SlaveArtInfo<ArtEfm> handWheelOpen(){
        byte[] data = new byte[0];
        // Commands 4 to 8 carry no data and no direction, so each one differs only in its code.
        return sendCmd(4, 0, RWType.None, data, 10);
    }

    public SlaveArtInfo<ArtEfm> handWheelClose(){
        byte[] data = new byte[0];
        return sendCmd(5, 0, RWType.None, data, 10);
    }

    public SlaveArtInfo<ArtEfm> nearPoint(){
        byte[] data = new byte[0];
        return sendCmd(6, 0, RWType.None, data, 10);
    }

    public SlaveArtInfo<ArtEfm> strokeOpen(){
        byte[] data = new byte[0];
        return sendCmd(7, 0, RWType.None, data, 10);
    }

    public SlaveArtInfo<ArtEfm> strokeClose(){
        byte[] data = new byte[0];
        return sendCmd(8, 0, RWType.None, data, 10);
    }

    public SlaveArtInfo<ArtEfm> readFocusStep(BasicValue<Integer> basicValue){
        byte[] data = new byte[2];
        SlaveArtInfo<ArtEfm> sai = sendCmd(10, 2, RWType.Read, data, 10);
        // Unlike focusRead, the value is stored without checking sai, so callers must test sai
        // before trusting basicValue.
        basicValue.value = DataTypeConvert.byteToInt16(data);
        return sai;
    }

    public SlaveArtInfo<ArtEfm> readDifValue(BasicValue<Integer> basicValue){
        byte[] data = new byte[2];
        SlaveArtInfo<ArtEfm> sai = sendCmd(11, 2, RWType.Read, data, 10);
        // Command 11 reads this value and command 12 writes it, both as two bytes.
        basicValue.value = DataTypeConvert.byteToInt16(data);
        return sai;
    }

    public SlaveArtInfo<ArtEfm> writeDifValue(int i){
        byte[] data = DataTypeConvert.int16ToByte(i);
        return sendCmd(12, 2, RWType.Write, data, 10);
    }

    public SlaveArtInfo<ArtEfm> readBoot(BasicValue<Integer> basicValue){
        byte[] data = new byte[1];
        SlaveArtInfo<ArtEfm> sai = sendCmd(13, 1, RWType.Read, data, 10);
        // This is a one-byte read, decoded with byte2uint8 instead of the 16-bit decoder.
        basicValue.value = DataTypeConvert.byte2uint8(data[0]);
        return sai;
    }

    public SlaveArtInfo<ArtEfm> writeBoot(int i){
        byte[] data = DataTypeConvert.int8uToBytes(i);
        return sendCmd(14, 1, RWType.Write, data, 10);
    }

    public SlaveArtInfo<ArtEfm> moveNumsRead(BasicValue<Integer> basicValue){
        byte[] data = new byte[2];
        // Command 9 breaks the ascending order of codes, but it is a two-byte read like the
        // others.
        SlaveArtInfo<ArtEfm> sai = sendCmd(9, 2, RWType.Read, data, 10);
        basicValue.value = DataTypeConvert.byteToInt16(data);
        return sai;
    }

    public SlaveArtInfo<ArtEfm> presetMoveNumRead(BasicValue<Integer> basicValue){
        byte[] data = new byte[2];
        SlaveArtInfo<ArtEfm> sai = sendCmd(15, 2, RWType.Read, data, 10);
        basicValue.value = DataTypeConvert.byteToInt16(data);
        return sai;
    }

    public SlaveArtInfo<ArtEfm> presetMoveNumWrite(int i){
        byte[] data = DataTypeConvert.int16ToByte(i);
        // Command 16 pairs with presetMoveNumRead's command 15.
        return sendCmd(16, 2, RWType.Write, data, 10);
    }

}
