/*
 * Keeps a cached copy of factory and registration settings stored in FRAM and moves each one
 * between a field and a fixed FRAM address. Each setting has a private reader that fetches one
 * value through a ByteType, BoolType, IntType or StringType bound to an address. The reader maps
 * or range-checks the value, stores either the decoded value or a fallback in its field, and
 * returns whether the stored value was usable. A matching private writer encodes the value, writes
 * it and updates the field. Public get methods wrap the reader's flag and the refreshed field into
 * a FramReadResult, public set methods forward to the writers, and getAllFromFram and setAllToFram
 * run every reader or writer in a fixed order.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.FramReadResult;
import com.rentalix.service.core.fram.annotation.type.BoolType;
import com.rentalix.service.core.fram.annotation.type.ByteType;
import com.rentalix.service.core.fram.annotation.type.IFramType;
import com.rentalix.service.core.fram.annotation.type.IntType;
import com.rentalix.service.core.fram.annotation.type.StringType;

/**
 * The cached fields belong to each instance and change only through the readers and writers below,
 * so two instances can hold different values for the same address until each rereads.
 */
public class FactoryParaProxy {

    private int version;

    /**
     * Only records version; every cached field keeps its Java default (false, 0 or null) until a
     * reader, a setter or getAllFromFram fills it.
     */
    public FactoryParaProxy(int version) {
        this.version = version;
    }

    /**
     * Flag cached from the boolean at 0x03ff; it takes BoolType's default when the read yields
     * null.
     */
    boolean mIsStartRegistrationCode;

    /**
     * Count cached from the int at 0x0400; the reader keeps it within 0 to 100 whenever FRAM
     * returned a value.
     */
    int mLeftTrialTimes;

    /**
     * Flag cached from the boolean at 0x0408.
     */
    boolean mIsRegistration;

    /**
     * Model decoded from the byte at 0x0421; it holds NTS_342R15B whenever that byte is missing or
     * not in the decode table.
     */
    SetEnum.InstrumentType mInstrumentType;

    /**
     * Text cached from the StringType at 0x0441 with second argument 32.
     */
    String mUserAppVersion;

    /**
     * Text cached from the StringType at 0x0461 with second argument 32.
     */
    String mInstrumentSerial;

    /**
     * Text cached from the StringType at 0x048A with second argument 32.
     */
    String mFactoryDebugVersion;

    /**
     * Flag cached from the boolean at 0x4AA.
     */
    boolean mIsInit;

    /**
     * Text cached from the StringType at 0x04AB with second argument 8.
     */
    String mSnNum;

    /**
     * Flag cached from the boolean at 0x04B3.
     */
    boolean mIsSetSnNum;

    /**
     * Flag cached from the boolean at 0x04B4.
     */
    boolean mIsDealerRegistration;

    /**
     * Language decoded from the byte at 0x0507, with Chinese as the fallback.
     */
    SetEnum.LanguageType mLanguageType;

    /**
     * Device type decoded from the byte at 0x0509, with DOWN_LASER_DEVICE_LASER as the fallback.
     */
    SetEnum.DownLaserDeviceType mDownLaserDeviceType;

    /**
     * Guided-light state decoded from the byte at 0x050A, with GUIDED_LIGHT_DEVICE_OFF as the
     * fallback.
     */
    SetEnum.GuidedLightDevice mIsHavingGuidedLight;

    /**
     * Position decoded from the byte at 0x0538, with POSITION_F1 as the fallback.
     */
    SetEnum.Position mTiltPosition;

    /**
     * Hardware type decoded from the byte at 0x053A, with HARDWARE_SOVER_TS as the fallback.
     */
    SetEnum.HardwareType mHardwareType;

    /**
     * UART type decoded from the byte at 0x053B, with SERVO_UART_USB as the fallback.
     */
    SetEnum.ServoUartType mServoUartType;

    /**
     * Flag cached from the boolean at 0x78d.
     */
    boolean mIsPressTest;

    /**
     * Flag cached from the boolean at 0x78e.
     */
    boolean registerGZ;

    /**
     * Int from 0x80B, clamped by its reader into 5 to 79; the five level fields sit four addresses
     * apart, from 0x80B to 0x81B.
     */
    int mDownLaser2Level1;

    /**
     * Int from 0x80F with the same 5 to 79 clamp.
     */
    int mDownLaser2Level2;

    /**
     * Int from 0x813 with the same 5 to 79 clamp.
     */
    int mDownLaser2Level3;

    /**
     * Int from 0x817 with the same 5 to 79 clamp.
     */
    int mDownLaser2Level4;

    /**
     * Int from 0x81B with the same 5 to 79 clamp.
     */
    int mDownLaser2Level5;

    /**
     * Flag cached from the boolean at 0x0845.
     */
    boolean isShowUserType;

    /**
     * Machine type decoded from the byte at 0x0878, with NO_SET as both a real value and the
     * fallback.
     */
    SetEnum.MachineType mMachineType;

    /**
     * Decodes the byte at 0x0421 into mInstrumentType and returns true only for a byte in the
     * table. A missing byte, or any value the table lacks, leaves NTS_342R15B and returns false.
     * Because byte 0x31 also decodes to NTS_342R15B, callers must check the returned flag to tell
     * a real NTS_342R15B from the fallback.
     */
    private boolean getInstrumentTypeFromFramdefault() {
        // setInstrumentTypeToFramdefault writes the same address, so the address and the table
        // must change together in both methods.
        ByteType byteType = new ByteType(0x0421);
        Byte b;
        // A null from getData counts as a failed read, but the field still gets the fallback, so
        // it is not left null by this path.
        if ((b = byteType.getData()) == null) {
            mInstrumentType = SetEnum.InstrumentType.NTS_342R15B;
            return false;
        }
        // This chain must mirror the switch in setInstrumentTypeToFramdefault value for value.
        // Decimal 59, 60 and 61 are 0x3B, 0x3C and 0x3D, continuing the run after 0x3A. Gaps such
        // as 0x26, 0x2A, 0x3E to 0x40 and 0x5B to 0x60 fall to the final else. Every mapped value
        // is at most 0x7A, so the sign of byteValue plays no part in the comparisons.
        if (b.byteValue() == 0x21)
            mInstrumentType = SetEnum.InstrumentType.GDC004_07;
        else if (b.byteValue() == 0x22)
            mInstrumentType = SetEnum.InstrumentType.MT_102G_5024DOX1;
        else if (b.byteValue() == 0x23)
            mInstrumentType = SetEnum.InstrumentType.Q5_2_0625DCI1;
        else if (b.byteValue() == 0x24)
            mInstrumentType = SetEnum.InstrumentType.TTS_162R15_0625DCI1;
        else if (b.byteValue() == 0x25)
            mInstrumentType = SetEnum.InstrumentType.TTS_162R20_0625DCI1;
        else if (b.byteValue() == 0x27)
            mInstrumentType = SetEnum.InstrumentType.MT_101_0125DCX0;
        else if (b.byteValue() == 0x28)
            mInstrumentType = SetEnum.InstrumentType.TZ10_NAVI_05_1125DCI1;
        else if (b.byteValue() == 0x29)
            mInstrumentType = SetEnum.InstrumentType.TZ10_NAVI_1_1125DCI1;
        else if (b.byteValue() == 0x2B)
            mInstrumentType = SetEnum.InstrumentType.TTS_161R15_0625DCI1;
        else if (b.byteValue() == 0x2C)
            mInstrumentType = SetEnum.InstrumentType.TTS_161R20_0625DCI1;
        else if (b.byteValue() == 0x2D)
            mInstrumentType = SetEnum.InstrumentType.TZ10_NAVI_05_1525DCI1;
        else if (b.byteValue() == 0x2E)
            mInstrumentType = SetEnum.InstrumentType.TZ10_NAVI_1_1525DCI1;
        else if (b.byteValue() == 0x2F)
            mInstrumentType = SetEnum.InstrumentType.TTS_161G_2225DOI1;
        else if (b.byteValue() == 0x30)
            mInstrumentType = SetEnum.InstrumentType.RIS_ONE_4824DCX1;
        else if (b.byteValue() == 0x31)
            mInstrumentType = SetEnum.InstrumentType.NTS_342R15B;
        else if (b.byteValue() == 0x32)
            mInstrumentType = SetEnum.InstrumentType.NTS_342R20BIC;
        else if (b.byteValue() == 0x33)
            mInstrumentType = SetEnum.InstrumentType.NTS_341R15BIC;
        else if (b.byteValue() == 0x34)
            mInstrumentType = SetEnum.InstrumentType.NTS_341R20BIC;
        else if (b.byteValue() == 0x35)
            mInstrumentType = SetEnum.InstrumentType.NTS_342E;
        else if (b.byteValue() == 0x36)
            mInstrumentType = SetEnum.InstrumentType.SERVO_THEOCOARSE;
        else if (b.byteValue() == 0x37)
            mInstrumentType = SetEnum.InstrumentType.NTS_341R15B;
        else if (b.byteValue() == 0x38)
            mInstrumentType = SetEnum.InstrumentType.NTS_341R20B;
        else if (b.byteValue() == 0x39)
            mInstrumentType = SetEnum.InstrumentType.RIS;
        else if (b.byteValue() == 0x3A)
            mInstrumentType = SetEnum.InstrumentType.TTS_162G_2225DOI1;
        else if (b.byteValue() == 59)
            mInstrumentType = SetEnum.InstrumentType.NTS_342R15B_3125DCI1;
        else if (b.byteValue() == 60)
            mInstrumentType = SetEnum.InstrumentType.TTS_162R15_1625DCI1;
        else if (b.byteValue() == 61)
            mInstrumentType = SetEnum.InstrumentType.TTS_161R15_1625DCI1;
        else if (b.byteValue() == 0x41)
            mInstrumentType = SetEnum.InstrumentType.OTS_D380402R15L_0424DOX0;
        else if (b.byteValue() == 0x42)
            mInstrumentType = SetEnum.InstrumentType.AXIS_4;
        else if (b.byteValue() == 0x43)
            mInstrumentType = SetEnum.InstrumentType.AXIS_4L;
        else if (b.byteValue() == 0x44)
            mInstrumentType = SetEnum.InstrumentType.AXIS_4P;
        else if (b.byteValue() == 0x45)
            mInstrumentType = SetEnum.InstrumentType.AXIS_9L;
        else if (b.byteValue() == 0x46)
            mInstrumentType = SetEnum.InstrumentType.H90_PLUS;
        else if (b.byteValue() == 0x47)
            mInstrumentType = SetEnum.InstrumentType.X5_1S;
        else if (b.byteValue() == 0x48)
            mInstrumentType = SetEnum.InstrumentType.X5_2S;
        else if (b.byteValue() == 0x49)
            mInstrumentType = SetEnum.InstrumentType.MX32_1924DCX1;
        else if (b.byteValue() == 0x4A)
            mInstrumentType = SetEnum.InstrumentType.MX31_2024DCX0;
        else if (b.byteValue() == 0x4B)
            mInstrumentType = SetEnum.InstrumentType.NTS_A12R15_2524DCI1;
        else if (b.byteValue() == 0x4C)
            mInstrumentType = SetEnum.InstrumentType.NTS_A12R20_2524DCI1;
        else if (b.byteValue() == 0x4D)
            mInstrumentType = SetEnum.InstrumentType.NTS_A11R15_2524DCI1;
        else if (b.byteValue() == 0x4E)
            mInstrumentType = SetEnum.InstrumentType.NTS_A11R20_2524DCI1;
        else if (b.byteValue() == 0x4F)
            mInstrumentType = SetEnum.InstrumentType.NTS_341R15B_2524DCI1;
        else if (b.byteValue() == 0x50)
            mInstrumentType = SetEnum.InstrumentType.NTS_341R20B_2524DCI1;
        else if (b.byteValue() == 0x51)
            mInstrumentType = SetEnum.InstrumentType.NTS_342R15B_2524DCI1;
        else if (b.byteValue() == 0x52)
            mInstrumentType = SetEnum.InstrumentType.NTS_342R20B_2524DCI1;
        else if (b.byteValue() == 0x53)
            mInstrumentType = SetEnum.InstrumentType.NTS_342G;
        else if (b.byteValue() == 0x54)
            mInstrumentType = SetEnum.InstrumentType.NTS_342G10;
        else if (b.byteValue() == 0x55)
            mInstrumentType = SetEnum.InstrumentType.NTS_342G15;
        else if (b.byteValue() == 0x56)
            mInstrumentType = SetEnum.InstrumentType.NTS_341G;
        else if (b.byteValue() == 0x57)
            mInstrumentType = SetEnum.InstrumentType.NTS_341G5;
        else if (b.byteValue() == 0x58)
            mInstrumentType = SetEnum.InstrumentType.NTS_341G10;
        else if (b.byteValue() == 0x59)
            mInstrumentType = SetEnum.InstrumentType.TTS_162G_4424DOX1;
        else if (b.byteValue() == 0x5A)
            mInstrumentType = SetEnum.InstrumentType.TTS_162R15_4424DOX1;
        else if (b.byteValue() == 0x61)
            mInstrumentType = SetEnum.InstrumentType.N41;
        else if (b.byteValue() == 0x62)
            mInstrumentType = SetEnum.InstrumentType.N41I;
        else if (b.byteValue() == 0x63)
            mInstrumentType = SetEnum.InstrumentType.GTS_342R10A;
        else if (b.byteValue() == 0x64)
            mInstrumentType = SetEnum.InstrumentType.Q5_1;
        else if (b.byteValue() == 0x65)
            mInstrumentType = SetEnum.InstrumentType.Q5_2;
        else if (b.byteValue() == 0x66)
            mInstrumentType = SetEnum.InstrumentType.Q5_1_PLUS;
        else if (b.byteValue() == 0x67)
            mInstrumentType = SetEnum.InstrumentType.Q5_2_PLUS;
        else if (b.byteValue() == 0x68)
            mInstrumentType = SetEnum.InstrumentType.RIS_ONE;
        else if (b.byteValue() == 0x69)
            mInstrumentType = SetEnum.InstrumentType.TTS_161R15;
        else if (b.byteValue() == 0x6A)
            mInstrumentType = SetEnum.InstrumentType.TTS_161R20;
        else if (b.byteValue() == 0x6B)
            mInstrumentType = SetEnum.InstrumentType.Q5;
        else if (b.byteValue() == 0x6C)
            mInstrumentType = SetEnum.InstrumentType.Q5_Pro;
        else if (b.byteValue() == 0x6D)
            mInstrumentType = SetEnum.InstrumentType.TTS_162R15;
        else if (b.byteValue() == 0x6E)
            mInstrumentType = SetEnum.InstrumentType.TTS_162R20;
        else if (b.byteValue() == 0x6F)
            mInstrumentType = SetEnum.InstrumentType.N40;
        else if (b.byteValue() == 0x70)
            mInstrumentType = SetEnum.InstrumentType.GT2i10H;
        else if (b.byteValue() == 0x71)
            mInstrumentType = SetEnum.InstrumentType.KTS_551;
        else if (b.byteValue() == 0x72)
            mInstrumentType = SetEnum.InstrumentType.NTS_342R10A;
        else if (b.byteValue() == 0x73)
            mInstrumentType = SetEnum.InstrumentType.NTS_341R10A;
        else if (b.byteValue() == 0x74)
            mInstrumentType = SetEnum.InstrumentType.OTS_D380402R20K_0424DCX1;
        else if (b.byteValue() == 0x75)
            mInstrumentType = SetEnum.InstrumentType.OTS_B480401R20E_0124DCI1;
        else if (b.byteValue() == 0x76)
            mInstrumentType = SetEnum.InstrumentType.OTS_B480401R15E_0124DCI1;
        else if (b.byteValue() == 0x77)
            mInstrumentType = SetEnum.InstrumentType.OTS_B480402R20E_0124DCI1;
        else if (b.byteValue() == 0x78)
            mInstrumentType = SetEnum.InstrumentType.OTS_B480402R15D_0124DLX0;
        else if (b.byteValue() == 0x79)
            mInstrumentType = SetEnum.InstrumentType.OTS_B480402R15E_0124DCI1;
        else if (b.byteValue() == 0x7A)
            mInstrumentType = SetEnum.InstrumentType.OTS_D380402R15D_0424DLX0;
        else {
            // An unmapped byte, for example 0x26, gets the same fallback as a missing one and is
            // also reported as a failure.
            mInstrumentType = SetEnum.InstrumentType.NTS_342R15B;
            return false;
        }
        // Reached only after one of the mapped branches assigned the field.
        return true;
    }

    /**
     * Encodes instrumentType as the byte the reader expects, writes it to 0x0421 and returns the
     * write result. No read happens first, so the byte is written on every call, even when FRAM
     * already holds it.
     */
    private boolean setInstrumentTypeToFramdefault(SetEnum.InstrumentType instrumentType) {
        // Stays 0 for a constant with no case. The reader has no entry for 0, so such a write
        // reads back as NTS_342R15B with false.
        byte resultByte = 0;
        // Switching on a null enum throws NullPointerException, so a null argument fails here
        // before anything is written.
        switch (instrumentType) {
            case GDC004_07:
                resultByte = 0x21;
                break;
            case MT_102G_5024DOX1:
                resultByte = 0x22;
                break;
            case Q5_2_0625DCI1:
                resultByte = 0x23;
                break;
            case TTS_162R15_0625DCI1:
                resultByte = 0x24;
                break;
            case TTS_162R20_0625DCI1:
                resultByte = 0x25;
                break;
            case MT_101_0125DCX0:
                resultByte = 0x27;
                break;
            case TZ10_NAVI_05_1125DCI1:
                resultByte = 0x28;
                break;
            case TZ10_NAVI_1_1125DCI1:
                resultByte = 0x29;
                break;
            case TTS_161R15_0625DCI1:
                resultByte = 0x2B;
                break;
            case TTS_161R20_0625DCI1:
                resultByte = 0x2C;
                break;
            case TZ10_NAVI_05_1525DCI1:
                resultByte = 0x2D;
                break;
            case TZ10_NAVI_1_1525DCI1:
                resultByte = 0x2E;
                break;
            case TTS_161G_2225DOI1:
                resultByte = 0x2F;
                break;
            case RIS_ONE_4824DCX1:
                resultByte = 0x30;
                break;
            case NTS_342R15B:
                resultByte = 0x31;
                break;
            case NTS_342R20BIC:
                resultByte = 0x32;
                break;
            case NTS_341R15BIC:
                resultByte = 0x33;
                break;
            case NTS_341R20BIC:
                resultByte = 0x34;
                break;
            case NTS_342E:
                resultByte = 0x35;
                break;
            case SERVO_THEOCOARSE:
                resultByte = 0x36;
                break;
            case NTS_341R15B:
                resultByte = 0x37;
                break;
            case NTS_341R20B:
                resultByte = 0x38;
                break;
            case RIS:
                resultByte = 0x39;
                break;
            case TTS_162G_2225DOI1:
                resultByte = 0x3A;
                break;
            case NTS_342R15B_3125DCI1:
                resultByte = 59;
                break;
            case TTS_162R15_1625DCI1:
                resultByte = 60;
                break;
            case TTS_161R15_1625DCI1:
                resultByte = 61;
                break;
            case OTS_D380402R15L_0424DOX0:
                resultByte = 0x41;
                break;
            case AXIS_4:
                resultByte = 0x42;
                break;
            case AXIS_4L:
                resultByte = 0x43;
                break;
            case AXIS_4P:
                resultByte = 0x44;
                break;
            case AXIS_9L:
                resultByte = 0x45;
                break;
            case H90_PLUS:
                resultByte = 0x46;
                break;
            case X5_1S:
                resultByte = 0x47;
                break;
            case X5_2S:
                resultByte = 0x48;
                break;
            case MX32_1924DCX1:
                resultByte = 0x49;
                break;
            case MX31_2024DCX0:
                resultByte = 0x4A;
                break;
            case NTS_A12R15_2524DCI1:
                resultByte = 0x4B;
                break;
            case NTS_A12R20_2524DCI1:
                resultByte = 0x4C;
                break;
            case NTS_A11R15_2524DCI1:
                resultByte = 0x4D;
                break;
            case NTS_A11R20_2524DCI1:
                resultByte = 0x4E;
                break;
            case NTS_341R15B_2524DCI1:
                resultByte = 0x4F;
                break;
            case NTS_341R20B_2524DCI1:
                resultByte = 0x50;
                break;
            case NTS_342R15B_2524DCI1:
                resultByte = 0x51;
                break;
            case NTS_342R20B_2524DCI1:
                resultByte = 0x52;
                break;
            case NTS_342G:
                resultByte = 0x53;
                break;
            case NTS_342G10:
                resultByte = 0x54;
                break;
            case NTS_342G15:
                resultByte = 0x55;
                break;
            case NTS_341G:
                resultByte = 0x56;
                break;
            case NTS_341G5:
                resultByte = 0x57;
                break;
            case NTS_341G10:
                resultByte = 0x58;
                break;
            case TTS_162G_4424DOX1:
                resultByte = 0x59;
                break;
            case TTS_162R15_4424DOX1:
                resultByte = 0x5A;
                break;
            case N41:
                resultByte = 0x61;
                break;
            case N41I:
                resultByte = 0x62;
                break;
            case GTS_342R10A:
                resultByte = 0x63;
                break;
            case Q5_1:
                resultByte = 0x64;
                break;
            case Q5_2:
                resultByte = 0x65;
                break;
            case Q5_1_PLUS:
                resultByte = 0x66;
                break;
            case Q5_2_PLUS:
                resultByte = 0x67;
                break;
            case RIS_ONE:
                resultByte = 0x68;
                break;
            case TTS_161R15:
                resultByte = 0x69;
                break;
            case TTS_161R20:
                resultByte = 0x6A;
                break;
            case Q5:
                resultByte = 0x6B;
                break;
            case Q5_Pro:
                resultByte = 0x6C;
                break;
            case TTS_162R15:
                resultByte = 0x6D;
                break;
            case TTS_162R20:
                resultByte = 0x6E;
                break;
            case N40:
                resultByte = 0x6F;
                break;
            case GT2i10H:
                resultByte = 0x70;
                break;
            case KTS_551:
                resultByte = 0x71;
                break;
            case NTS_342R10A:
                resultByte = 0x72;
                break;
            case NTS_341R10A:
                resultByte = 0x73;
                break;
            case OTS_D380402R20K_0424DCX1:
                resultByte = 0x74;
                break;
            case OTS_B480401R20E_0124DCI1:
                resultByte = 0x75;
                break;
            case OTS_B480401R15E_0124DCI1:
                resultByte = 0x76;
                break;
            case OTS_B480402R20E_0124DCI1:
                resultByte = 0x77;
                break;
            case OTS_B480402R15D_0124DLX0:
                resultByte = 0x78;
                break;
            case OTS_B480402R15E_0124DCI1:
                resultByte = 0x79;
                break;
            case OTS_D380402R15D_0424DLX0:
                resultByte = 0x7A;
                break;
            default:
                break;
        }
        ByteType byteType = new ByteType(0x0421);
        boolean setData = byteType.setData(resultByte);
        // The field takes the requested value even when setData returns false, so after a failed
        // write the cache and FRAM can differ until the next read.
        mInstrumentType = instrumentType;
        return setData;
    }

    /**
     * Maps the byte at 0x0507 to mLanguageType. Bytes 1 to 0xD each select one language, in the
     * same order the writer uses. Null, 0 or anything above 0xD leaves Chinese and returns false.
     * Chinese is both the value for byte 1 and the fallback, so only the return value separates
     * the two cases.
     */
    private boolean getLanguageTypeFromFramdefault() {
        ByteType byteType = new ByteType(0x0507);
        Byte b;
        if ((b = byteType.getData()) == null) {
            mLanguageType = SetEnum.LanguageType.Chinese;
            return false;
        }
        // Example: byte 3 gives English and true; byte 0x0E reaches the else and gives Chinese and
        // false.
        if (b.byteValue() == 1)
            mLanguageType = SetEnum.LanguageType.Chinese;
        else if (b.byteValue() == 2)
            mLanguageType = SetEnum.LanguageType.Chinese_Tanditional;
        else if (b.byteValue() == 3)
            mLanguageType = SetEnum.LanguageType.English;
        else if (b.byteValue() == 4)
            mLanguageType = SetEnum.LanguageType.Polish;
        else if (b.byteValue() == 5)
            mLanguageType = SetEnum.LanguageType.Spanish;
        else if (b.byteValue() == 6)
            mLanguageType = SetEnum.LanguageType.French;
        else if (b.byteValue() == 7)
            mLanguageType = SetEnum.LanguageType.Turkey;
        else if (b.byteValue() == 8)
            mLanguageType = SetEnum.LanguageType.Portuguese;
        else if (b.byteValue() == 9)
            mLanguageType = SetEnum.LanguageType.Serbian;
        else if (b.byteValue() == 0xA)
            mLanguageType = SetEnum.LanguageType.Korean;
        else if (b.byteValue() == 0xB)
            mLanguageType = SetEnum.LanguageType.Czech;
        else if (b.byteValue() == 0xC)
            mLanguageType = SetEnum.LanguageType.Russian;
        else if (b.byteValue() == 0xD)
            mLanguageType = SetEnum.LanguageType.Greek;
        else {
            mLanguageType = SetEnum.LanguageType.Chinese;
            return false;
        }
        return true;
    }

    /**
     * Encodes languageType as 1 to 0xD and writes it to 0x0507 with no prior read. Like the other
     * enum writers, it caches the argument whatever setData returns.
     */
    private boolean setLanguageTypeToFramdefault(SetEnum.LanguageType languageType) {
        // 0 is written for a constant outside the switch, and it reads back as Chinese with false.
        byte resultByte = 0;
        switch (languageType) {
            case Chinese:
                resultByte = 0x1;
                break;
            case Chinese_Tanditional:
                resultByte = 0x2;
                break;
            case English:
                resultByte = 0x3;
                break;
            case Polish:
                resultByte = 0x4;
                break;
            case Spanish:
                resultByte = 0x5;
                break;
            case French:
                resultByte = 0x6;
                break;
            case Turkey:
                resultByte = 0x7;
                break;
            case Portuguese:
                resultByte = 0x8;
                break;
            case Serbian:
                resultByte = 0x9;
                break;
            case Korean:
                resultByte = 0xA;
                break;
            case Czech:
                resultByte = 0xB;
                break;
            case Russian:
                resultByte = 0xC;
                break;
            case Greek:
                resultByte = 0xD;
                break;
            default:
                break;
        }
        ByteType byteType = new ByteType(0x0507);
        boolean setData = byteType.setData(resultByte);
        mLanguageType = languageType;
        return setData;
    }

    /**
     * Decodes 0x0878, where 0x30 to 0x33 select NO_SET, TS_340B, TS_A1 and TS_ROBOT. NO_SET is
     * also the fallback, so a stored 0x30 returns true, while a missing byte or 0x34 gives the
     * same NO_SET with false.
     */
    private boolean getMachineTypeFromFramdefault() {
        ByteType byteType = new ByteType(0x0878);
        Byte b;
        if ((b = byteType.getData()) == null) {
            mMachineType = SetEnum.MachineType.NO_SET;
            return false;
        }
        if (b.byteValue() == 0x30)
            mMachineType = SetEnum.MachineType.NO_SET;
        else if (b.byteValue() == 0x31)
            mMachineType = SetEnum.MachineType.TS_340B;
        else if (b.byteValue() == 0x32)
            mMachineType = SetEnum.MachineType.TS_A1;
        else if (b.byteValue() == 0x33)
            mMachineType = SetEnum.MachineType.TS_ROBOT;
        else {
            mMachineType = SetEnum.MachineType.NO_SET;
            return false;
        }
        return true;
    }

    /**
     * Writes 0x30 to 0x33 for the four machine types. NO_SET has its own byte, so writing it reads
     * back as a successful NO_SET rather than as the fallback.
     */
    private boolean setMachineTypeToFramdefault(SetEnum.MachineType machineType) {
        // A constant outside the switch writes 0, which the reader rejects.
        byte resultByte = 0;
        switch (machineType) {
            case NO_SET:
                resultByte = 0x30;
                break;
            case TS_340B:
                resultByte = 0x31;
                break;
            case TS_A1:
                resultByte = 0x32;
                break;
            case TS_ROBOT:
                resultByte = 0x33;
                break;
            default:
                break;
        }
        ByteType byteType = new ByteType(0x0878);
        boolean setData = byteType.setData(resultByte);
        mMachineType = machineType;
        return setData;
    }

    /**
     * Reads 0x0509. The decimal literals 49 to 52 equal 0x31 to 0x34, the bytes
     * setDownLaserDeviceTypeToFramdefault writes, so each of the four device types round-trips.
     * The fallback is DOWN_LASER_DEVICE_LASER, not DOWN_LASER_DEVICE_NULL, so a missing or unknown
     * byte reports a laser device together with false.
     */
    private boolean getDownLaserDeviceTypeFromFramdefault() {
        ByteType byteType = new ByteType(0x0509);
        Byte b;
        if ((b = byteType.getData()) == null) {
            mDownLaserDeviceType = SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER;
            return false;
        }
        // Example: byte 51 (0x33) gives DOWN_LASER_DEVICE_LASER_DIST and true; byte 48 gives
        // DOWN_LASER_DEVICE_LASER and false.
        if (b.byteValue() == 49)
            mDownLaserDeviceType = SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_NULL;
        else if (b.byteValue() == 50)
            mDownLaserDeviceType = SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER;
        else if (b.byteValue() == 51)
            mDownLaserDeviceType = SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER_DIST;
        else if (b.byteValue() == 52)
            mDownLaserDeviceType = SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER2;
        else {
            mDownLaserDeviceType = SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER;
            return false;
        }
        return true;
    }

    /**
     * Writes 0x31 to 0x34 with no prior read and caches the argument regardless of the write
     * result.
     */
    private boolean setDownLaserDeviceTypeToFramdefault(SetEnum.DownLaserDeviceType downLaserDeviceType) {
        byte resultByte = 0;
        switch (downLaserDeviceType) {
            case DOWN_LASER_DEVICE_NULL:
                resultByte = 0x31;
                break;
            case DOWN_LASER_DEVICE_LASER:
                resultByte = 0x32;
                break;
            case DOWN_LASER_DEVICE_LASER_DIST:
                resultByte = 0x33;
                break;
            case DOWN_LASER_DEVICE_LASER2:
                resultByte = 0x34;
                break;
            default:
                break;
        }
        ByteType byteType = new ByteType(0x0509);
        boolean setData = byteType.setData(resultByte);
        mDownLaserDeviceType = downLaserDeviceType;
        return setData;
    }

    /**
     * Reads 0x050A, where 48 and 49 match the 0x30 and 0x31 that the writer uses for OFF and ON.
     * Any other byte, or a null read, gives GUIDED_LIGHT_DEVICE_OFF with false.
     */
    private boolean getIsHavingGuidedLightFromFramdefault() {
        ByteType byteType = new ByteType(0x050A);
        Byte b;
        if ((b = byteType.getData()) == null) {
            mIsHavingGuidedLight = SetEnum.GuidedLightDevice.GUIDED_LIGHT_DEVICE_OFF;
            return false;
        }
        if (b.byteValue() == 48)
            mIsHavingGuidedLight = SetEnum.GuidedLightDevice.GUIDED_LIGHT_DEVICE_OFF;
        else if (b.byteValue() == 49)
            mIsHavingGuidedLight = SetEnum.GuidedLightDevice.GUIDED_LIGHT_DEVICE_ON;
        else {
            mIsHavingGuidedLight = SetEnum.GuidedLightDevice.GUIDED_LIGHT_DEVICE_OFF;
            return false;
        }
        return true;
    }

    /**
     * The switch lists ON before OFF, but only the bytes matter: ON is 0x31 and OFF is 0x30. A
     * constant without a case writes 0, which reads back as OFF with false.
     */
    private boolean setIsHavingGuidedLightToFramdefault(SetEnum.GuidedLightDevice guidedLightDevice) {
        byte resultByte = 0;
        switch (guidedLightDevice) {
            case GUIDED_LIGHT_DEVICE_ON:
                resultByte = 0x31;
                break;
            case GUIDED_LIGHT_DEVICE_OFF:
                resultByte = 0x30;
                break;
            default:
                break;
        }
        ByteType byteType = new ByteType(0x050A);
        boolean setData = byteType.setData(resultByte);
        mIsHavingGuidedLight = guidedLightDevice;
        return setData;
    }

    /**
     * Decodes 0x0538 as 1 for POSITION_F1 and 2 for POSITION_F2. A null read or any other byte,
     * such as 0, yields POSITION_F1 and false.
     */
    private boolean getTiltPositionFromFramdefault() {
        ByteType byteType = new ByteType(0x0538);
        Byte b;
        if ((b = byteType.getData()) == null) {
            mTiltPosition = SetEnum.Position.POSITION_F1;
            return false;
        }
        if (b.byteValue() == 1)
            mTiltPosition = SetEnum.Position.POSITION_F1;
        else if (b.byteValue() == 2)
            mTiltPosition = SetEnum.Position.POSITION_F2;
        else {
            mTiltPosition = SetEnum.Position.POSITION_F1;
            return false;
        }
        return true;
    }

    /**
     * Writes 1 or 2 to 0x0538 and caches position, following the same pattern as the other enum
     * writers: no prior read and a write on every call.
     */
    private boolean setTiltPositionToFramdefault(SetEnum.Position position) {
        byte resultByte = 0;
        switch (position) {
            case POSITION_F1:
                resultByte = 1;
                break;
            case POSITION_F2:
                resultByte = 2;
                break;
            default:
                break;
        }
        ByteType byteType = new ByteType(0x0538);
        boolean setData = byteType.setData(resultByte);
        mTiltPosition = position;
        return setData;
    }

    /**
     * The byte at 0x053A holds 1 for HARDWARE_SOVER_TS or 2 for HARDWARE_STARGAZING. Every other
     * outcome falls back to HARDWARE_SOVER_TS with false.
     */
    private boolean getHardwareTypeFromFramdefault() {
        ByteType byteType = new ByteType(0x053A);
        Byte b;
        if ((b = byteType.getData()) == null) {
            mHardwareType = SetEnum.HardwareType.HARDWARE_SOVER_TS;
            return false;
        }
        if (b.byteValue() == 1)
            mHardwareType = SetEnum.HardwareType.HARDWARE_SOVER_TS;
        else if (b.byteValue() == 2)
            mHardwareType = SetEnum.HardwareType.HARDWARE_STARGAZING;
        else {
            mHardwareType = SetEnum.HardwareType.HARDWARE_SOVER_TS;
            return false;
        }
        return true;
    }

    /**
     * Mirror of getHardwareTypeFromFramdefault. A new HardwareType constant needs a case here and
     * a branch in the reader; otherwise it is written as 0 and read back as the fallback.
     */
    private boolean setHardwareTypeToFramdefault(SetEnum.HardwareType hardwareType) {
        byte resultByte = 0;
        switch (hardwareType) {
            case HARDWARE_SOVER_TS:
                resultByte = 1;
                break;
            case HARDWARE_STARGAZING:
                resultByte = 2;
                break;
            default:
                break;
        }
        ByteType byteType = new ByteType(0x053A);
        boolean setData = byteType.setData(resultByte);
        mHardwareType = hardwareType;
        return setData;
    }

    /**
     * Reads 0x053B, where 1 is SERVO_UART_USB and 2 is SERVO_UART_BT. USB is also the fallback for
     * a null or unknown byte.
     */
    private boolean getServoUartTypeFromFramdefault() {
        ByteType byteType = new ByteType(0x053B);
        Byte b;
        if ((b = byteType.getData()) == null) {
            mServoUartType = SetEnum.ServoUartType.SERVO_UART_USB;
            return false;
        }
        if (b.byteValue() == 1)
            mServoUartType = SetEnum.ServoUartType.SERVO_UART_USB;
        else if (b.byteValue() == 2)
            mServoUartType = SetEnum.ServoUartType.SERVO_UART_BT;
        else {
            mServoUartType = SetEnum.ServoUartType.SERVO_UART_USB;
            return false;
        }
        return true;
    }

    /**
     * Writes 1 or 2 to 0x053B. Because the argument is cached before the return, the field shows
     * BT after a request for BT even when setData returned false.
     */
    private boolean setServoUartTypeToFramdefault(SetEnum.ServoUartType servoUartType) {
        byte resultByte = 0;
        switch (servoUartType) {
            case SERVO_UART_USB:
                resultByte = 1;
                break;
            case SERVO_UART_BT:
                resultByte = 2;
                break;
            default:
                break;
        }
        ByteType byteType = new ByteType(0x053B);
        boolean setData = byteType.setData(resultByte);
        mServoUartType = servoUartType;
        return setData;
    }

    /**
     * Loads the flag at 0x03ff. A null from getData means the read failed, and the field then
     * takes BoolType's default rather than keeping its previous value.
     */
    private boolean getIsStartRegistrationCodeFromFramdefault() {
        BoolType boolType = new BoolType(0x03ff);
        Boolean b;
        if ((b = boolType.getData()) == null) {
            mIsStartRegistrationCode = boolType.getDefault();
            return false;
        }
        // b is non-null past the check above, so unboxing it here cannot throw.
        this.mIsStartRegistrationCode = b;
        return true;
    }

    /**
     * Rereads FRAM first and writes only when the stored flag differs from the argument. If the
     * read fails, the comparison is made against BoolType's default, so a request equal to that
     * default returns true without writing anything.
     */
    private boolean setIsStartRegistrationCodetoFramdefault(boolean mIsStartRegistrationCode) {
        // The return value is ignored; only the refreshed field matters for the comparison below.
        getIsStartRegistrationCodeFromFramdefault();
        if (this.mIsStartRegistrationCode == mIsStartRegistrationCode)
            return true;
        BoolType boolType = new BoolType(0x03ff);
        // The cache is updated before setData runs, so it shows the requested flag even if the
        // write fails.
        this.mIsStartRegistrationCode = mIsStartRegistrationCode;
        return boolType.setData(mIsStartRegistrationCode);
    }

    /**
     * Same null-to-default pattern as the reader for 0x03ff, applied to the flag at 0x78d.
     */
    private boolean getIsPressTestFromFramdefault() {
        BoolType boolType = new BoolType(0x78d);
        Boolean b;
        if ((b = boolType.getData()) == null) {
            mIsPressTest = boolType.getDefault();
            return false;
        }
        this.mIsPressTest = b;
        return true;
    }

    /**
     * Read, compare and write for 0x78d. When FRAM already holds the requested flag, the method
     * returns true and performs no write.
     */
    private boolean setIsPressTesttoFramdefault(boolean mIsPressTest) {
        getIsPressTestFromFramdefault();
        if (this.mIsPressTest == mIsPressTest)
            return true;
        BoolType boolType = new BoolType(0x78d);
        this.mIsPressTest = mIsPressTest;
        return boolType.setData(mIsPressTest);
    }

    /**
     * Reads the boolean at 0x78e into registerGZ, or BoolType's default on a null read.
     */
    private boolean getRegisterGZFromFramdefault() {
        BoolType boolType = new BoolType(0x78e);
        Boolean b;
        if ((b = boolType.getData()) == null) {
            this.registerGZ = boolType.getDefault();
            return false;
        }
        this.registerGZ = b;
        return true;
    }

    /**
     * Writes 0x78e only after a reread shows a different value, so repeated calls with the same
     * flag cost one read each and no writes.
     */
    private boolean setRegisterGZtoFramdefault(boolean registerGZ) {
        getRegisterGZFromFramdefault();
        if (this.registerGZ == registerGZ)
            return true;
        BoolType boolType = new BoolType(0x78e);
        this.registerGZ = registerGZ;
        return boolType.setData(registerGZ);
    }

    /**
     * 0X080B
     */
    private boolean getDownLaser2Level1FromFramdefault() {
        // Reads the int at 0x80B and keeps it within 5 to 79. A value above 79 is cached as 79 and
        // a value below 5 as 5, and both return false; FRAM itself still holds the raw value.
        // Example: a stored 90 gives field 79 and false, while a stored 40 gives 40 and true.
        IntType intType = new IntType(0x80B);
        Integer temp;
        // A failed read caches IntType's default, which this method does not clamp.
        if ((temp = intType.getData()) == null) {
            this.mDownLaser2Level1 = intType.getDefault();
            return false;
        }
        if (temp > 79) {
            this.mDownLaser2Level1 = 79;
            return false;
        } else if (temp < 5) {
            this.mDownLaser2Level1 = 5;
            return false;
        } else
            this.mDownLaser2Level1 = temp;
        return true;
    }

    private boolean setDownLaser2Level1toFramdefault(int mDownLaser2Level1) {
        // After this call the field holds the clamped FRAM value. The write is skipped only when
        // the stored value was valid and already equal, so a stored 90 is replaced by 79.
        if (getDownLaser2Level1FromFramdefault() && this.mDownLaser2Level1 == mDownLaser2Level1)
            return true;
        // The argument is not range-checked: setDownLaser2Level1(100) writes 100, and the next
        // read caches 79 and returns false.
        IFramType<Integer> intType = new IntType(0x80B);
        this.mDownLaser2Level1 = mDownLaser2Level1;
        return intType.setData(mDownLaser2Level1);
    }

    /**
     * 0X080F
     */
    private boolean getDownLaser2Level2FromFramdefault() {
        // Level 2 at 0x80F, four addresses after level 1, with the same 5 to 79 clamp and the same
        // unclamped default on a null read.
        IntType intType = new IntType(0x80F);
        Integer temp;
        if ((temp = intType.getData()) == null) {
            this.mDownLaser2Level2 = intType.getDefault();
            return false;
        }
        if (temp > 79) {
            this.mDownLaser2Level2 = 79;
            return false;
        } else if (temp < 5) {
            this.mDownLaser2Level2 = 5;
            return false;
        } else
            this.mDownLaser2Level2 = temp;
        return true;
    }

    /**
     * Example: with 3 stored and a request for 5, the read clamps the field to 5 but returns
     * false, so the && fails and 5 is still written.
     */
    private boolean setDownLaser2Level2toFramdefault(int mDownLaser2Level2) {
        if (getDownLaser2Level2FromFramdefault() && this.mDownLaser2Level2 == mDownLaser2Level2)
            return true;
        IFramType<Integer> intType = new IntType(0x80F);
        this.mDownLaser2Level2 = mDownLaser2Level2;

        return intType.setData(mDownLaser2Level2);
    }

    /**
     * 0X0813
     */
    private boolean getDownLaser2Level3FromFramdefault() {
        // Level 3 at 0x813; same clamp, with out-of-range values reported as failures even though
        // the field is usable.
        IntType intType = new IntType(0x813);
        Integer temp;
        if ((temp = intType.getData()) == null) {
            this.mDownLaser2Level3 = intType.getDefault();
            return false;
        }
        if (temp > 79) {
            this.mDownLaser2Level3 = 79;
            return false;
        } else if (temp < 5) {
            this.mDownLaser2Level3 = 5;
            return false;
        } else
            this.mDownLaser2Level3 = temp;
        return true;
    }

    /**
     * Returns true without touching FRAM only when the stored value is already in range and equal
     * to the argument; otherwise the raw argument is cached and written.
     */
    private boolean setDownLaser2Level3toFramdefault(int mDownLaser2Level3) {
        if (getDownLaser2Level3FromFramdefault() && this.mDownLaser2Level3 == mDownLaser2Level3)
            return true;
        IFramType<Integer> intType = new IntType(0x813);
        this.mDownLaser2Level3 = mDownLaser2Level3;
        return intType.setData(mDownLaser2Level3);
    }

    /**
     * 0X0817
     */
    private boolean getDownLaser2Level4FromFramdefault() {
        // Level 4 at 0x817; same reader shape as levels 1 to 3.
        IntType intType = new IntType(0x817);
        Integer temp;
        if ((temp = intType.getData()) == null) {
            this.mDownLaser2Level4 = intType.getDefault();
            return false;
        }
        if (temp > 79) {
            this.mDownLaser2Level4 = 79;
            return false;
        } else if (temp < 5) {
            this.mDownLaser2Level4 = 5;
            return false;
        } else
            this.mDownLaser2Level4 = temp;
        return true;
    }

    /**
     * As with the other level setters, the argument is cached before the write, so the field shows
     * it even when setData fails.
     */
    private boolean setDownLaser2Level4toFramdefault(int mDownLaser2Level4) {
        if (getDownLaser2Level4FromFramdefault() && this.mDownLaser2Level4 == mDownLaser2Level4)
            return true;
        IFramType<Integer> intType = new IntType(0x817);
        this.mDownLaser2Level4 = mDownLaser2Level4;
        return intType.setData(mDownLaser2Level4);
    }

    /**
     * 0X081B
     */
    private boolean getDownLaser2Level5FromFramdefault() {
        // Level 5 at 0x81B, the last of the four-apart level addresses; same clamp into 5 to 79.
        IntType intType = new IntType(0x81B);
        Integer temp;
        if ((temp = intType.getData()) == null) {
            this.mDownLaser2Level5 = intType.getDefault();
            return false;
        }
        if (temp > 79) {
            this.mDownLaser2Level5 = 79;
            return false;
        } else if (temp < 5) {
            this.mDownLaser2Level5 = 5;
            return false;
        } else
            this.mDownLaser2Level5 = temp;
        return true;
    }

    /**
     * Same read-gated comparison as the other level setters; a value outside 5 to 79 passed here
     * is stored as given.
     */
    private boolean setDownLaser2Level5toFramdefault(int mDownLaser2Level5) {
        if (getDownLaser2Level5FromFramdefault() && this.mDownLaser2Level5 == mDownLaser2Level5)
            return true;
        IFramType<Integer> intType = new IntType(0x81B);
        this.mDownLaser2Level5 = mDownLaser2Level5;
        return intType.setData(mDownLaser2Level5);
    }

    /**
     * Reads the boolean at 0x0845, falling back to BoolType's default on null.
     */
    private boolean getIsShowUserTypeFromFramdefault() {
        BoolType boolType = new BoolType(0x0845);
        Boolean b;
        if ((b = boolType.getData()) == null) {
            this.isShowUserType = boolType.getDefault();
            return false;
        }
        this.isShowUserType = b;
        return true;
    }

    /**
     * Skips the write when the reread flag already equals the argument, and otherwise caches and
     * writes it.
     */
    private boolean setIsShowUserTypetoFramdefault(boolean isShowUserType) {
        getIsShowUserTypeFromFramdefault();
        if (this.isShowUserType == isShowUserType)
            return true;
        BoolType boolType = new BoolType(0x0845);
        this.isShowUserType = isShowUserType;
        return boolType.setData(isShowUserType);
    }

    /**
     * Reads the int at 0x0400 and clamps it into 0 to 100, returning false when clamping was
     * needed. Example: a stored -2 gives 0 and false, and a stored 37 gives 37 and true.
     */
    private boolean getLeftTrialTimesFromFramdefault() {
        IntType intType = new IntType(0x0400);
        Integer temp;
        if ((temp = intType.getData()) == null) {
            this.mLeftTrialTimes = intType.getDefault();
            return false;
        }
        if (temp > 100) {
            this.mLeftTrialTimes = 100;
            return false;
        } else if (temp < 0) {
            this.mLeftTrialTimes = 0;
            return false;
        } else
            this.mLeftTrialTimes = temp;
        return true;
    }

    /**
     * Unlike the level setters, this ignores the reader's result, so the comparison uses the
     * clamped value. With 150 stored, a request for 100 returns true and writes nothing, leaving
     * 150 in FRAM.
     */
    private boolean setLeftTrialTimestoFramdefault(int mLeftTrialTimes) {
        getLeftTrialTimesFromFramdefault();
        if (this.mLeftTrialTimes == mLeftTrialTimes)
            return true;
        IFramType<Integer> intType = new IntType(0x0400);
        this.mLeftTrialTimes = mLeftTrialTimes;
        return intType.setData(mLeftTrialTimes);
    }

    /**
     * Reads the boolean at 0x0408, or BoolType's default on a null read.
     */
    private boolean getIsRegistrationFromFramdefault() {
        BoolType boolType = new BoolType(0x0408);
        Boolean b;
        if ((b = boolType.getData()) == null) {
            this.mIsRegistration = boolType.getDefault();
            return false;
        }
        this.mIsRegistration = b;
        return true;
    }

    /**
     * Rereads 0x0408 and writes only on a difference; after a failed read the comparison is made
     * against the default.
     */
    private boolean setIsRegistrationtoFramdefault(boolean mIsRegistration) {
        getIsRegistrationFromFramdefault();
        if (this.mIsRegistration == mIsRegistration)
            return true;
        BoolType boolType = new BoolType(0x0408);
        this.mIsRegistration = mIsRegistration;
        return boolType.setData(mIsRegistration);
    }

    /**
     * Loads the string at 0x0441 through a StringType with second argument 32. No trimming or
     * checking happens here, so the field holds exactly what getData returns, or StringType's
     * default when it returns null.
     */
    private boolean getUserAppVersionFromFramdefault() {
        StringType stringType = new StringType(0x0441, 32);
        String temp;
        if ((temp = stringType.getData()) == null) {
            this.mUserAppVersion = stringType.getDefault();
            return false;
        }
        this.mUserAppVersion = temp;
        return true;
    }

    /**
     * The comparison uses ==, which for String tests identity, so an equal string held in a
     * different object still leads to a write.
     */
    private boolean setUserAppVersiontoFramdefault(String mUserAppVersion) {
        getUserAppVersionFromFramdefault();
        if (this.mUserAppVersion == mUserAppVersion)
            return true;
        IFramType<String> stringType = new StringType(0x0441, 32);
        this.mUserAppVersion = mUserAppVersion;
        return stringType.setData(mUserAppVersion);
    }

    /**
     * Same pattern at 0x0461, which is 32 past 0x0441.
     */
    private boolean getInstrumentSerialFromFramdefault() {
        StringType stringType = new StringType(0x0461, 32);
        String temp;
        if ((temp = stringType.getData()) == null) {
            this.mInstrumentSerial = stringType.getDefault();
            return false;
        }
        this.mInstrumentSerial = temp;
        return true;
    }

    /**
     * Refreshes the field, then writes and caches the argument unless it is the same String object
     * as the refreshed field.
     */
    private boolean setInstrumentSerialtoFramdefault(String mInstrumentSerial) {
        getInstrumentSerialFromFramdefault();
        if (this.mInstrumentSerial == mInstrumentSerial)
            return true;
        IFramType<String> stringType = new StringType(0x0461, 32);
        this.mInstrumentSerial = mInstrumentSerial;
        return stringType.setData(mInstrumentSerial);
    }

    /**
     * Reads the string at 0x048A, or StringType's default on null.
     */
    private boolean getFactoryDebugVersionFromFramdefault() {
        StringType stringType = new StringType(0x048A, 32);
        String temp;
        if ((temp = stringType.getData()) == null) {
            this.mFactoryDebugVersion = stringType.getDefault();
            return false;
        }
        this.mFactoryDebugVersion = temp;
        return true;
    }

    /**
     * Same identity-based skip as the other string writers, for 0x048A.
     */
    private boolean setFactoryDebugVersiontoFramdefault(String mFactoryDebugVersion) {
        getFactoryDebugVersionFromFramdefault();
        if (this.mFactoryDebugVersion == mFactoryDebugVersion)
            return true;
        IFramType<String> stringType = new StringType(0x048A, 32);
        this.mFactoryDebugVersion = mFactoryDebugVersion;
        return stringType.setData(mFactoryDebugVersion);
    }

    /**
     * Reads the boolean at 0x4AA, or BoolType's default on null.
     */
    private boolean getIsInitFromFramdefault() {
        BoolType boolType = new BoolType(0x4AA);
        Boolean b;
        if ((b = boolType.getData()) == null) {
            this.mIsInit = boolType.getDefault();
            return false;
        }
        this.mIsInit = b;
        return true;
    }

    /**
     * Writes 0x4AA only when the reread flag differs; the cache is set before the write result is
     * known.
     */
    private boolean setIsInittoFramdefault(boolean mIsInit) {
        getIsInitFromFramdefault();
        if (this.mIsInit == mIsInit)
            return true;
        BoolType boolType = new BoolType(0x4AA);
        this.mIsInit = mIsInit;
        return boolType.setData(mIsInit);
    }

    /**
     * Reads the string at 0x04AB with second argument 8; 0x04AB plus 8 is 0x04B3, the address read
     * by getIsSetSnNumFromFramdefault.
     */
    private boolean getSnNumFromFramdefault() {
        StringType stringType = new StringType(0x04AB, 8);
        String temp;
        if ((temp = stringType.getData()) == null) {
            this.mSnNum = stringType.getDefault();
            return false;
        }
        this.mSnNum = temp;
        return true;
    }

    /**
     * Refreshes from 0x04AB, then caches and writes the argument unless it is the same object as
     * the refreshed field.
     */
    private boolean setSnNumtoFramdefault(String mSnNum) {
        getSnNumFromFramdefault();
        if (this.mSnNum == mSnNum)
            return true;
        IFramType<String> stringType = new StringType(0x04AB, 8);
        this.mSnNum = mSnNum;
        return stringType.setData(mSnNum);
    }

    /**
     * Reads the boolean at 0x04B3, or BoolType's default on null.
     */
    private boolean getIsSetSnNumFromFramdefault() {
        BoolType boolType = new BoolType(0x04B3);
        Boolean b;
        if ((b = boolType.getData()) == null) {
            this.mIsSetSnNum = boolType.getDefault();
            return false;
        }
        this.mIsSetSnNum = b;
        return true;
    }

    /**
     * Read, compare and write for 0x04B3; returns true with no write when the flags already match.
     */
    private boolean setIsSetSnNumtoFramdefault(boolean mIsSetSnNum) {
        getIsSetSnNumFromFramdefault();
        if (this.mIsSetSnNum == mIsSetSnNum)
            return true;
        BoolType boolType = new BoolType(0x04B3);
        this.mIsSetSnNum = mIsSetSnNum;
        return boolType.setData(mIsSetSnNum);
    }

    /**
     * Reads the boolean at 0x04B4, or BoolType's default on null.
     */
    private boolean getIsDealerRegistrationFromFramdefault() {
        BoolType boolType = new BoolType(0x04B4);
        Boolean b;
        if ((b = boolType.getData()) == null) {
            this.mIsDealerRegistration = boolType.getDefault();
            return false;
        }
        this.mIsDealerRegistration = b;
        return true;
    }

    /**
     * Writes 0x04B4 only on a difference from the reread flag.
     */
    private boolean setIsDealerRegistrationtoFramdefault(boolean mIsDealerRegistration) {
        getIsDealerRegistrationFromFramdefault();
        if (this.mIsDealerRegistration == mIsDealerRegistration)
            return true;
        BoolType boolType = new BoolType(0x04B4);
        this.mIsDealerRegistration = mIsDealerRegistration;
        return boolType.setData(mIsDealerRegistration);
    }

    /**
     * Refreshes every cached field from FRAM in a fixed order and returns true only if every
     * reader succeeded. &= does not short-circuit, so one failed read does not stop the rest, and
     * each failed field is left at its fallback. Example: if only the tilt byte is 3 and every
     * other read succeeds, the result is false and mTiltPosition is POSITION_F1, while all other
     * fields hold FRAM values.
     */
    public boolean getAllFromFram() {
        boolean result = true;
        result &= this.getIsStartRegistrationCode().isSuccess;
        result &= this.getLeftTrialTimes().isSuccess;
        result &= this.getIsRegistration().isSuccess;
        result &= this.getInstrumentType().isSuccess;
        result &= this.getUserAppVersion().isSuccess;
        result &= this.getInstrumentSerial().isSuccess;
        result &= this.getFactoryDebugVersion().isSuccess;
        result &= this.getIsInit().isSuccess;
        result &= this.getSnNum().isSuccess;
        result &= this.getIsSetSnNum().isSuccess;
        result &= this.getIsDealerRegistration().isSuccess;
        result &= this.getLanguageType().isSuccess;
        result &= this.getDownLaserDeviceType().isSuccess;
        result &= this.getIsHavingGuidedLight().isSuccess;
        result &= this.getTiltPosition().isSuccess;
        result &= this.getHardwareType().isSuccess;
        result &= this.getServoUartType().isSuccess;
        result &= this.getIsPressTest().isSuccess;
        result &= this.getRegisterGZ().isSuccess;
        result &= this.getDownLaser2Level1().isSuccess;
        result &= this.getDownLaser2Level2().isSuccess;
        result &= this.getDownLaser2Level3().isSuccess;
        result &= this.getDownLaser2Level4().isSuccess;
        result &= this.getDownLaser2Level5().isSuccess;
        result &= this.getIsShowUserType().isSuccess;
        result &= this.getMachineType().isSuccess;
        return result;
    }

    /**
     * Pushes every cached field back through the public setters in the same order as
     * getAllFromFram and returns true only if every setter succeeded. The boolean, int and string
     * setters reread FRAM and skip writes that already match, while the enum setters write each
     * time. Each argument is taken from its field before the setter runs, so a setter's own reread
     * cannot change what gets written.
     */
    public boolean setAllToFram() {
        // On a fresh instance the enum fields are still null, so they must be filled by
        // getAllFromFram or explicit setters first; otherwise the first enum writer's switch
        // throws NullPointerException.
        boolean result = true;
        result &= this.setIsStartRegistrationCode(this.mIsStartRegistrationCode);
        result &= this.setLeftTrialTimes(this.mLeftTrialTimes);
        result &= this.setIsRegistration(this.mIsRegistration);
        result &= this.setInstrumentType(this.mInstrumentType);
        result &= this.setUserAppVersion(this.mUserAppVersion);
        result &= this.setInstrumentSerial(this.mInstrumentSerial);
        result &= this.setFactoryDebugVersion(this.mFactoryDebugVersion);
        result &= this.setIsInit(this.mIsInit);
        result &= this.setSnNum(this.mSnNum);
        result &= this.setIsSetSnNum(this.mIsSetSnNum);
        result &= this.setIsDealerRegistration(this.mIsDealerRegistration);
        result &= this.setLanguageType(this.mLanguageType);
        result &= this.setDownLaserDeviceType(this.mDownLaserDeviceType);
        result &= this.setIsHavingGuidedLight(this.mIsHavingGuidedLight);
        result &= this.setTiltPosition(this.mTiltPosition);
        result &= this.setHardwareType(this.mHardwareType);
        result &= this.setServoUartType(this.mServoUartType);
        result &= this.setIsPressTest(this.mIsPressTest);
        result &= this.setRegisterGZ(this.registerGZ);
        result &= this.setDownLaser2Level1(this.mDownLaser2Level1);
        result &= this.setDownLaser2Level2(this.mDownLaser2Level2);
        result &= this.setDownLaser2Level3(this.mDownLaser2Level3);
        result &= this.setDownLaser2Level4(this.mDownLaser2Level4);
        result &= this.setDownLaser2Level5(this.mDownLaser2Level5);
        result &= this.setIsShowUserType(this.isShowUserType);
        result &= this.setMachineType(this.mMachineType);
        return result;
    }

    /**
     * Runs the reader before copying the field, so data holds the value just read or its fallback.
     * Swapping the two assignments would return the previously cached value instead.
     */
    public FramReadResult<Boolean> getIsStartRegistrationCode() {
        FramReadResult<Boolean> result = new FramReadResult<>();
        result.isSuccess = this.getIsStartRegistrationCodeFromFramdefault();
        result.data = this.mIsStartRegistrationCode;
        return result;
    }

    /**
     * Forwards to the private writer, which skips the write when FRAM already holds the flag.
     */
    public boolean setIsStartRegistrationCode(boolean IsStartRegistrationCode){
        return this.setIsStartRegistrationCodetoFramdefault(IsStartRegistrationCode);
    }

    /**
     * When isSuccess is true, data lies within 0 to 100; when false, it is the clamped bound or
     * IntType's default.
     */
    public FramReadResult<Integer> getLeftTrialTimes() {
        FramReadResult<Integer> result = new FramReadResult<>();
        result.isSuccess = this.getLeftTrialTimesFromFramdefault();
        result.data = this.mLeftTrialTimes;
        return result;
    }

    /**
     * The value is written unclamped; only later reads clamp it.
     */
    public boolean setLeftTrialTimes(int mLeftTrialTimes) {
        return this.setLeftTrialTimestoFramdefault(mLeftTrialTimes);
    }

    /**
     * isSuccess false means data is BoolType's default, not a value read from FRAM.
     */
    public FramReadResult<Boolean> getIsRegistration() {
        FramReadResult<Boolean> result = new FramReadResult<>();
        result.isSuccess = this.getIsRegistrationFromFramdefault();
        result.data = this.mIsRegistration;
        return result;
    }

    public boolean setIsRegistration(boolean IsRegistration){
        return this.setIsRegistrationtoFramdefault(IsRegistration);
    }

    /**
     * A false isSuccess comes with NTS_342R15B in data, the same model that byte 0x31 decodes to.
     */
    public FramReadResult<SetEnum.InstrumentType> getInstrumentType() {
        FramReadResult<SetEnum.InstrumentType> result = new FramReadResult<>();
        result.isSuccess = this.getInstrumentTypeFromFramdefault();
        result.data = this.mInstrumentType;
        return result;
    }

    /**
     * Writes 0x0421 on every call, even when the model is unchanged.
     */
    public  boolean setInstrumentType(SetEnum.InstrumentType instrumentType) {
        return this.setInstrumentTypeToFramdefault(instrumentType);
    }

    /**
     * When isSuccess is false, data is StringType's default for this field.
     */
    public FramReadResult<String> getUserAppVersion() {
        FramReadResult<String> result = new FramReadResult<>();
        result.isSuccess = this.getUserAppVersionFromFramdefault();
        result.data = this.mUserAppVersion;
        return result;
    }

    /**
     * Returns true with no write when the argument is the same object as the freshly read value.
     */
    public boolean setUserAppVersion(String mUserAppVersion){
        return this.setUserAppVersiontoFramdefault(mUserAppVersion);
    }

    /**
     * Same read-then-copy order as the other public getters, for 0x0461.
     */
    public FramReadResult<String> getInstrumentSerial() {
        FramReadResult<String> result = new FramReadResult<>();
        result.isSuccess = this.getInstrumentSerialFromFramdefault();
        result.data = this.mInstrumentSerial;
        return result;
    }

    /**
     * Forwards to the writer for 0x0461.
     */
    public boolean setInstrumentSerial(String mInstrumentSerial){
       return this.setInstrumentSerialtoFramdefault(mInstrumentSerial);
    }

    /**
     * data is StringType's default whenever the read at 0x048A returns null.
     */
    public FramReadResult<String> getFactoryDebugVersion() {
        FramReadResult<String> result = new FramReadResult<>();
        result.isSuccess = this.getFactoryDebugVersionFromFramdefault();
        result.data = this.mFactoryDebugVersion;
        return result;
    }

    /**
     * Forwards to the writer for 0x048A.
     */
    public boolean setFactoryDebugVersion(String mFactoryDebugVersion){
        return this.setFactoryDebugVersiontoFramdefault(mFactoryDebugVersion);
    }

    /**
     * Refreshes and returns the flag at 0x4AA together with the read's success flag.
     */
    public FramReadResult<Boolean> getIsInit() {
        FramReadResult<Boolean> result = new FramReadResult<>();
        result.isSuccess = this.getIsInitFromFramdefault();
        result.data = this.mIsInit;
        return result;
    }

    /**
     * Forwards to the writer for 0x4AA.
     */
    public boolean setIsInit(boolean mIsInit){
        return this.setIsInittoFramdefault(mIsInit);
    }

    /**
     * Refreshes and returns the string at 0x04AB together with the read's success flag.
     */
    public FramReadResult<String> getSnNum() {
        FramReadResult<String> result = new FramReadResult<>();
        result.isSuccess = this.getSnNumFromFramdefault();
        result.data = this.mSnNum;
        return result;
    }

    /**
     * Forwards to the writer for 0x04AB.
     */
    public boolean setSnNum(String mSnNum){
        return this.setSnNumtoFramdefault(mSnNum);
    }

    /**
     * Refreshes and returns the flag at 0x04B3.
     */
    public FramReadResult<Boolean> getIsSetSnNum() {
        FramReadResult<Boolean> result = new FramReadResult<>();
        result.isSuccess = this.getIsSetSnNumFromFramdefault();
        result.data = this.mIsSetSnNum;
        return result;
    }

    /**
     * Forwards to the writer for 0x04B3.
     */
    public boolean setIsSetSnNum(boolean mIsSetSnNum){
        return this.setIsSetSnNumtoFramdefault(mIsSetSnNum);
    }

    /**
     * Refreshes and returns the flag at 0x04B4.
     */
    public FramReadResult<Boolean> getIsDealerRegistration() {
        FramReadResult<Boolean> result = new FramReadResult<>();
        result.isSuccess = this.getIsDealerRegistrationFromFramdefault();
        result.data = this.mIsDealerRegistration;
        return result;
    }

    /**
     * Forwards the flag to the writer for 0x04B4.
     */
    public boolean setIsDealerRegistration(boolean isLock){
        return this.setIsDealerRegistrationtoFramdefault(isLock);
    }

    /**
     * A false isSuccess comes with Chinese in data, which is also what byte 1 decodes to.
     */
    public FramReadResult<SetEnum.LanguageType> getLanguageType() {
        FramReadResult<SetEnum.LanguageType> result = new FramReadResult<>();
        result.isSuccess = this.getLanguageTypeFromFramdefault();
        result.data = this.mLanguageType;
        return result;
    }

    /**
     * Writes 0x0507 on every call, with no comparison against the stored byte.
     */
    public boolean setLanguageType(SetEnum.LanguageType languageType){
        return this.setLanguageTypeToFramdefault(languageType);
    }

    /**
     * A false isSuccess comes with DOWN_LASER_DEVICE_LASER in data.
     */
    public FramReadResult<SetEnum.DownLaserDeviceType> getDownLaserDeviceType() {
        FramReadResult<SetEnum.DownLaserDeviceType> result = new FramReadResult<>();
        result.isSuccess = this.getDownLaserDeviceTypeFromFramdefault();
        result.data = this.mDownLaserDeviceType;
        return result;
    }


    /**
     * Writes 0x0509 on every call and caches the argument.
     */
    public boolean setDownLaserDeviceType(SetEnum.DownLaserDeviceType downLaserDeviceType) {
        return this.setDownLaserDeviceTypeToFramdefault(downLaserDeviceType);
    }

    /**
     * A false isSuccess comes with GUIDED_LIGHT_DEVICE_OFF in data.
     */
    public FramReadResult<SetEnum.GuidedLightDevice> getIsHavingGuidedLight() {
        FramReadResult<SetEnum.GuidedLightDevice> result = new FramReadResult<>();
        result.isSuccess = this.getIsHavingGuidedLightFromFramdefault();
        result.data = this.mIsHavingGuidedLight;
        return result;
    }

    /**
     * Writes 0x050A on every call and caches the argument.
     */
    public boolean setIsHavingGuidedLight(SetEnum.GuidedLightDevice guidedLightDevice){
        return this.setIsHavingGuidedLightToFramdefault(guidedLightDevice);
    }

    /**
     * A false isSuccess comes with POSITION_F1 in data.
     */
    public FramReadResult<SetEnum.Position> getTiltPosition() {
        FramReadResult<SetEnum.Position> result = new FramReadResult<>();
        result.isSuccess = this.getTiltPositionFromFramdefault();
        result.data = this.mTiltPosition;
        return result;
    }

    /**
     * Writes 0x0538 on every call and caches the argument.
     */
    public boolean setTiltPosition(SetEnum.Position position){
        return this.setTiltPositionToFramdefault(position);
    }

    /**
     * A false isSuccess comes with HARDWARE_SOVER_TS in data.
     */
    public FramReadResult<SetEnum.HardwareType> getHardwareType() {
        FramReadResult<SetEnum.HardwareType> result = new FramReadResult<>();
        result.isSuccess = this.getHardwareTypeFromFramdefault();
        result.data = this.mHardwareType;
        return result;
    }

    /**
     * Writes 0x053A on every call and caches the argument.
     */
    public boolean setHardwareType(SetEnum.HardwareType hardwareType){
        return this.setHardwareTypeToFramdefault(hardwareType);
    }

    /**
     * A false isSuccess comes with SERVO_UART_USB in data.
     */
    public FramReadResult<SetEnum.ServoUartType> getServoUartType() {
        FramReadResult<SetEnum.ServoUartType> result = new FramReadResult<>();
        result.isSuccess = this.getServoUartTypeFromFramdefault();
        result.data = this.mServoUartType;
        return result;
    }

    /**
     * Writes 0x053B on every call and caches the argument.
     */
    public boolean setServoUartType(SetEnum.ServoUartType servoUartType){
        return this.setServoUartTypeToFramdefault(servoUartType);
    }

    /**
     * Refreshes and returns the flag at 0x78d.
     */
    public FramReadResult<Boolean> getIsPressTest() {
        FramReadResult<Boolean> result = new FramReadResult<>();
        result.isSuccess = this.getIsPressTestFromFramdefault();
        result.data = this.mIsPressTest;
        return result;
    }

    /**
     * Forwards to the writer for 0x78d, which skips unchanged values.
     */
    public boolean setIsPressTest(boolean isLock){
        return this.setIsPressTesttoFramdefault(isLock);
    }

    /**
     * Refreshes and returns the flag at 0x78e.
     */
    public FramReadResult<Boolean> getRegisterGZ() {
        FramReadResult<Boolean> result = new FramReadResult<>();
        result.isSuccess = this.getRegisterGZFromFramdefault();
        result.data = this.registerGZ;
        return result;
    }

    /**
     * Forwards to the writer for 0x78e.
     */
    public boolean setRegisterGZ(boolean registerGZ){
        return this.setRegisterGZtoFramdefault(registerGZ);
    }

    /**
     * data lies within 5 to 79 whenever FRAM returned a value, even when isSuccess is false
     * because of clamping; on a null read it is IntType's default.
     */
    public FramReadResult<Integer> getDownLaser2Level1() {
        FramReadResult<Integer> result = new FramReadResult<>();
        result.isSuccess = this.getDownLaser2Level1FromFramdefault();
        result.data = this.mDownLaser2Level1;
        return result;
    }

    /**
     * The argument reaches FRAM unclamped, so a value outside 5 to 79 reads back clamped with
     * false.
     */
    public boolean setDownLaser2Level1(int downLaser2Level1){
        return this.setDownLaser2Level1toFramdefault(downLaser2Level1);
    }

    /**
     * Same contract as the level 1 getter, for 0x80F.
     */
    public FramReadResult<Integer> getDownLaser2Level2() {
        FramReadResult<Integer> result = new FramReadResult<>();
        result.isSuccess = this.getDownLaser2Level2FromFramdefault();
        result.data = this.mDownLaser2Level2;
        return result;
    }

    /**
     * Forwards to the writer for 0x80F.
     */
    public boolean setDownLaser2Level2(int downLaser2Level2){
        return this.setDownLaser2Level2toFramdefault(downLaser2Level2);
    }

    /**
     * Same contract as the level 1 getter, for 0x813.
     */
    public FramReadResult<Integer> getDownLaser2Level3() {
        FramReadResult<Integer> result = new FramReadResult<>();
        result.isSuccess = this.getDownLaser2Level3FromFramdefault();
        result.data = this.mDownLaser2Level3;
        return result;
    }

    /**
     * Forwards to the writer for 0x813.
     */
    public boolean setDownLaser2Level3(int downLaser2Level3){
        return this.setDownLaser2Level3toFramdefault(downLaser2Level3);
    }

    /**
     * Same contract as the level 1 getter, for 0x817.
     */
    public FramReadResult<Integer> getDownLaser2Level4() {
        FramReadResult<Integer> result = new FramReadResult<>();
        result.isSuccess = this.getDownLaser2Level4FromFramdefault();
        result.data = this.mDownLaser2Level4;
        return result;
    }

    /**
     * Forwards to the writer for 0x817.
     */
    public boolean setDownLaser2Level4(int downLaser2Level4){
        return this.setDownLaser2Level4toFramdefault(downLaser2Level4);
    }

    /**
     * Same contract as the level 1 getter, for 0x81B.
     */
    public FramReadResult<Integer> getDownLaser2Level5() {
        FramReadResult<Integer> result = new FramReadResult<>();
        result.isSuccess = this.getDownLaser2Level5FromFramdefault();
        result.data = this.mDownLaser2Level5;
        return result;
    }

    /**
     * Forwards to the writer for 0x81B.
     */
    public boolean setDownLaser2Level5(int downLaser2Level5){
        return this.setDownLaser2Level5toFramdefault(downLaser2Level5);
    }

    /**
     * Refreshes and returns the flag at 0x0845.
     */
    public FramReadResult<Boolean> getIsShowUserType() {
        FramReadResult<Boolean> result = new FramReadResult<>();
        result.isSuccess = this.getIsShowUserTypeFromFramdefault();
        result.data = this.isShowUserType;
        return result;
    }

    /**
     * Forwards to the writer for 0x0845.
     */
    public boolean setIsShowUserType(boolean isShowUserType){
        return this.setIsShowUserTypetoFramdefault(isShowUserType);
    }

    /**
     * NO_SET in data can mean a stored 0x30 with isSuccess true, or a missing or unknown byte with
     * isSuccess false.
     */
    public FramReadResult<SetEnum.MachineType> getMachineType() {
        FramReadResult<SetEnum.MachineType> result = new FramReadResult<>();
        result.isSuccess = this.getMachineTypeFromFramdefault();
        result.data = this.mMachineType;
        return result;
    }

    /**
     * Writes 0x0878 on every call, including for NO_SET, and caches the argument.
     */
    public boolean setMachineType(SetEnum.MachineType machineType){
        return this.setMachineTypeToFramdefault(machineType);
    }
}
