/*
 * Drives a BLE tilt and distance sensor on top of BluetoothLeIo. During discovery,
 * selectCharacteristic keeps the AT command, environment, battery and appearance characteristics,
 * and handleNotify turns their notifications into pitch and azimuth, a battery level string, and
 * distance or lock events. Commands go through writeThread: text AT commands on atCharacteristic
 * and one-byte commands on envCharacteristic. Every sender returns quietly when the write thread
 * is absent or interrupted. statusFlags starts with both capability bits set and is replaced by
 * the appearance value each time a read of it completes after the send queue drains.
 */
package com.melvilor.device.io;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceLinkType;

import app.device.config.TiltSensorType;
import app.device.control.EventDispatcher;

import java.util.ArrayList;
import java.util.UUID;

public class TiltBleDevice extends BluetoothLeIo{
    /**
     * Characteristics waiting to be read; each successful read takes the first one and reads it,
     * so these reads run one after another.
     */
    private ArrayList<BluetoothGattCharacteristic> pendingReads = new ArrayList<>();
    /**
     * Until the appearance characteristic has been read, both capability bits are assumed set.
     */
    private int statusFlags = 0xc000;               //bit14=>扩展状态数据   bit15=>姿态传感器
    private BluetoothGattCharacteristic batteryCharacteristic = null;
    private BluetoothGattCharacteristic envCharacteristic = null;
    private BluetoothGattCharacteristic appearanceCharacteristic = null;
    /**
     * Receives the AT text commands and is also the characteristic whose notifications carry the
     * acceleration data.
     */
    private BluetoothGattCharacteristic atCharacteristic = null;

    /**
     * Whether auto fix is requested; close switches it off on the device, and while it is set,
     * each environment notification re-sends it.
     */
    private boolean autoFix = false;

    /**
     * The last decoded angles in degrees; roll is reset to 0 on every tilt notification.
     */
    private double azimuth = 0.0;

    private double pitch = 0.0;

    private double roll = 0.0;


    /// 电量
    private static final UUID NORDIC_BATTERY_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /**
     * Appearance characteristic.
     */
    private static final UUID NORDIC_APPEARANCE_UUID = UUID.fromString("00002a01-0000-1000-8000-00805f9b34fb");

    private static final UUID BLE_TILT_SERVICE_UUID = UUID.fromString("00c00000-0001-11e1-ac36-0002a5d5c51b");

    private static final UUID BLE_EVENT_SERVICE_UUID = UUID.fromString("0000181a-0000-1000-8000-00805f9b34fb");

    private static final UUID BLE_GENERAL_ACCESS_SERVICE_UUID = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");

    /**
     * Distance measure service.
     */
    private static final UUID NORDIC_DISTANCE_SERVICE_UUID = UUID.fromString("00000000-0001-11e1-9ab4-0002a5d5c51b");

    /**
     * Distance output characteristic for measure service.
     */
    private static final UUID NORDIC_DISTANCE_OUTPUT_CHARACTERISTC_UUID = UUID.fromString("00140000-0001-11e1-ac36-0002a5d5c51b");


    public TiltBleDevice(Context context)
    {
        super(context);
    }

    // little-endian 16-bit value
    private int readInt16(byte[] datas, int index) {
        int size = 2;
        // Little-endian and unsigned: bytes {0x34, 0x12} give 0x1234 and {0xFF, 0xFF} give 65535,
        // so callers cast to short to get signed values such as -1.
        int value = (0x000000FF & ((int) datas[index + (size - 2)])) |
                (0x0000FF00 & ((int) datas[index + ( size - 1)] << 8));

        return value;
    }

    private UUID batteryLevelUuid() {
        return NORDIC_BATTERY_LEVEL_UUID;
    }

    private UUID appearanceUuid() {
        return NORDIC_APPEARANCE_UUID;
    }

    @Override
    protected boolean handleRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
        logDebug("Read:" + characteristic.getUuid().toString());

        if(status == BluetoothGatt.GATT_SUCCESS)
        {

            // The next pending characteristic is requested only after a successful read, so at
            // most one read from this list is outstanding; any exception is ignored.
            if(pendingReads.size() > 0)
            {
                try {
                    BluetoothGattCharacteristic cc = pendingReads.get(0);
                    pendingReads.remove(0);

                    this.gatt.readCharacteristic(cc);
                } catch (Exception ex) {

                }
            }

            if (appearanceUuid().equals(characteristic.getUuid())) {
                // The appearance value, read big-endian, replaces statusFlags and is not passed on
                // to the base class.
                statusFlags = ByteUtils.readShortBE(characteristic.getValue(), 0);
                return true;
            }
        }

        return super.handleRead(gatt, characteristic, status);
    }

    @Override
    protected UUID getDefaultServiceUuid(){
        return NORDIC_DISTANCE_SERVICE_UUID;
    }
    @Override
    protected UUID getNotifyUuid() {
        return NORDIC_DISTANCE_OUTPUT_CHARACTERISTC_UUID;
    }

    @Override
    protected UUID getWriteUuid() {
        // Notifications and writes both use the same output characteristic of the distance
        // service.
        return NORDIC_DISTANCE_OUTPUT_CHARACTERISTC_UUID;
    }

    @Override
    protected void onSendQueueEmpty()
    {
        // Each time the send queue drains, the appearance is read again to refresh statusFlags.
        readAppearance();
    }

    @Override
    protected boolean selectCharacteristic(String serviceString, String characteristicString, BluetoothGattCharacteristic characteristic)
    {
        // The base class gets first choice; only characteristics it declines are matched here.
        if(super.selectCharacteristic(serviceString, characteristicString, characteristic))
            return true;

        // The tilt characteristic is looked for in the distance service; selecting it also clears
        // the stored angles.
        if(getTiltServiceUuid() != null && serviceString.equals(NORDIC_DISTANCE_SERVICE_UUID.toString()) && characteristicString.equals(getTiltServiceUuid().toString())) {
            //选择BLE设备测距服务
            atCharacteristic = characteristic;
            pitch = 0.0;
            azimuth = 0.0;
            roll = 0.0;
            return true;
        }

        if(getEnvironmentUuid() != null && serviceString.equals(BLE_EVENT_SERVICE_UUID.toString()) && characteristicString.equals(getEnvironmentUuid().toString())) {

            //选择BLE环境服务
            envCharacteristic = characteristic;
            return true;
        }

        if(serviceString.equals("0000180f-0000-1000-8000-00805f9b34fb") && characteristicString.equals(batteryLevelUuid().toString())) {

            batteryCharacteristic = characteristic;
            return true;
        }

        if(serviceString.equals(BLE_GENERAL_ACCESS_SERVICE_UUID.toString()) && characteristicString.equals(appearanceUuid().toString())) {

            appearanceCharacteristic = characteristic;
            // The appearance characteristic is kept, but false is returned, the same result as an
            // unmatched characteristic.
            return false;
        }

        return false;
    }

    public void sendAutoFixCommand(final boolean bEnable) {

        try {
            // With no running write thread the command is dropped; a null atCharacteristic throws
            // inside the try and is silently ignored as well.
            if (writeThread == null || writeThread.isInterrupted()) {
                return;
            }

            // Sends "AT+AUTO_FIX=ENABLE" or "AT+AUTO_FIX=DISABLE" with CRLF; this does not change
            // the autoFix field.
            String strCommand = TextFormat.format2("AT+AUTO_FIX=%s\r\n", bEnable ? "ENABLE" : "DISABLE");

            byte[] sendValue = strCommand.getBytes();

            atCharacteristic.setValue(sendValue);
            writeThread.enqueue(sendValue, atCharacteristic);

        }catch (Exception ex){

        }

    }

    public TiltSensorType getTiltType() {
        // Bit 15 of statusFlags marks tilt survey support.
        if ((statusFlags & 0x8000) > 0 ) {
            return TiltSensorType.TiltSurvey;
        } else {
            return TiltSensorType.None;
        }
    }

    public double getPitch() {
        return pitch;
    }
    public double getAzimuth() {
        return azimuth;
    }
    public double getRoll() {
        return roll;
    }

    protected UUID getTiltServiceUuid() {
        return BLE_TILT_SERVICE_UUID;
    }

    protected UUID getEnvironmentUuid() {
        return UUID.fromString("00002a8e-0000-1000-8000-00805f9b34fb");
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.BLUETOOTH_BLE_GIM;
    }

    public boolean isAutoFix() {
        return autoFix;
    }

    @Override
    public void close() {
        // Auto fix is switched off on the device before super.close, while the write thread can
        // still queue the byte; the local flag becomes false as well.
        if(autoFix) {
            setAutoFixFlag(false);
        }

        super.close();
        // Only the battery and environment references are cleared here; the others stay until
        // selectCharacteristic replaces them.
        batteryCharacteristic = null;
        envCharacteristic = null;
    }

    public boolean hasExtendedStatus() {
        return (statusFlags & 0x4000) > 0;
    }

    public void readAppearance() {
        // Does nothing until the appearance characteristic has been selected and a GATT connection
        // exists.
        if (appearanceCharacteristic != null) {
            if (gatt != null) {
                gatt.readCharacteristic(appearanceCharacteristic);
            }
        }
    }

    //倾斜测量-地面校准
    public void sendCalibrateCommand() {

        try {
            if (writeThread == null || writeThread.isInterrupted()) {
                return;
            }

            byte[] data = new byte[1];
            // Ground calibration is the single byte 0x02 on the environment characteristic, the
            // same channel that carries the 0x00 and 0x01 auto fix bytes.
            data[0] = 0x02;
            writeThread.enqueue(data, envCharacteristic);
        } catch (Exception e) {

        }
    }
    //保存所有
    public void saveAllSettings() {
        try {
            if (writeThread == null || writeThread.isInterrupted()) {
                return;
            }

            // Tells the module to store all its current settings.
            String strCommand = TextFormat.format2("AT+SAVE_ALL\r\n");
            byte[] sendValue = strCommand.getBytes();

            atCharacteristic.setValue(sendValue);
            writeThread.enqueue(sendValue, atCharacteristic);
        }catch (Exception ex){

        }

    }

    /**
     * Sets the tilt module's working mode (the IM19 "AT+WORK_MODE=" command that
     * DebugIoDataActivity lists as "Set working mode"); HuasiCommand2 passes 2 for INS tilt
     * compensation and 0 without it.
     */
    public void initPositionEngine(int mode) {
        try {
            if (writeThread == null || writeThread.isInterrupted()) {
                return;
            }

            String strCommand = TextFormat.format2("AT+WORK_MODE=%d\r\n", mode);
            byte[] sendValue = strCommand.getBytes();

            atCharacteristic.setValue(sendValue);
            writeThread.enqueue(sendValue, atCharacteristic);
        }catch (Exception ex){

        }
    }

    //设置杆长
    public void setClubVector(double aimingLen) {
        try {
            if (writeThread == null || writeThread.isInterrupted()) {
                return;
            }

            // Only the third vector component is set, with four decimals; for example, 1.8 gives
            // "AT+CLUB_VECTOR=0,0,1.8000".
            String strCommand = TextFormat.format2("AT+CLUB_VECTOR=0,0,%.4f\r\n", aimingLen);
            byte[] sendValue = strCommand.getBytes();

            atCharacteristic.setValue(sendValue);
            writeThread.enqueue(sendValue, atCharacteristic);
        }catch (Exception ex){

        }

    }

    //设置地面自动
    public void setAutoFixFlag(boolean flag) {
        // The flag is stored even when nothing can be sent, so a later close or environment
        // notification still acts on it.
        autoFix = flag;

        try {
            if (writeThread == null || writeThread.isInterrupted()) {
                return;
            }

            byte[] data = new byte[1];
            data[0] = (byte) (flag ? 0x01 : 0x00);
            writeThread.enqueue(data, envCharacteristic);
        } catch (Exception e) {

        }
    }

    /** Switches the sensor's work mode: the mode number as one byte on the environment characteristic. */
    public void setWorkMode(int mode) {
        try {
            if (writeThread == null || writeThread.isInterrupted()) {
                return;
            }

            byte[] data = new byte[1];
            // Only the low 8 bits are sent, so 258 becomes 2; this uses the same environment
            // channel as the auto fix and calibration bytes.
            data[0] = (byte) mode;
            writeThread.enqueue(data, envCharacteristic);
        } catch (Exception e) {

        }
    }

    /** Starts ground calibration, or on false returns the sensor to its auto fix setting. */
    public void setCalibrationEnabled(boolean enabled) {
        if (enabled) {
            sendCalibrateCommand();
        } else {
            // Disabling re-sends the current auto fix byte rather than a separate stop command.
            setAutoFixFlag(autoFix);
        }
    }

    public void writeRawByte(int byteData){
        try {
            if (writeThread == null || writeThread.isInterrupted()) {
                return;
            }

            byte[] sendValue = new byte[1];
            // Writes the low 8 bits to the AT characteristic, unlike setWorkMode, which writes to
            // the environment one.
            sendValue[0] = (byte) byteData;
            atCharacteristic.setValue(sendValue);
            writeThread.enqueue(sendValue, atCharacteristic);
        } catch (Exception e) {
        }
    }

    public boolean requestAppearanceRead() {

        try {
            if (writeThread == null || writeThread.isInterrupted()) {
                // Writes 0x01 to the appearance characteristic rather than reading it, and returns
                // true in every case, including when nothing was sent.
                return true;
            }

            byte[] data = new byte[1];
            data[0] = 0x01;

            appearanceCharacteristic.setValue(data);
            writeThread.enqueue(data, appearanceCharacteristic);

        } catch (Exception ex) {

        }
        return true;
    }

    @Override
    protected boolean handleNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
    {
       // The base class handles notifications first; only those it does not claim are decoded
       // here.
       if(super.handleNotify(gatt, characteristic))
           return true;

        if (getTiltServiceUuid().equals(characteristic.getUuid())) {

            final byte[] data = characteristic.getValue();

            // Bytes 2 to 7 hold three signed little-endian 16-bit accelerations scaled by 0.001,
            // so a raw 500 becomes 0.5.
            float accX = (float) ((short) readInt16(data, 2) * 0.001);
            float accY = (float) ((short) readInt16(data, 4) * 0.001);
            float accZ = (float) ((short) readInt16(data, 6) * 0.001);

            float absAcc = (float) Math.sqrt(accX * accX + accY * accY + accZ * accZ);
            // Pitch is the angle of the Y component against the total magnitude; for example, (0,
            // 0.5, 0.866) has magnitude 1 and gives 30°.
            pitch = (float) ( Math.asin(accY / absAcc) * 180.0 / Math.PI);

            // When X and Z are both near zero the direction is undefined, so the previous azimuth
            // is kept; otherwise azimuth = atan2(X, Z) + 180°, so X 0 with Z 1 gives 180 and Z -1
            // gives 360.
            if (Math.abs(accX) + Math.abs(accZ) > 0.00000001) {
                //计算正反
                azimuth = (float) (Math.atan2(accX, accZ) * 180.0 / Math.PI) + 180.0f;
            }

            roll = 0.0;

            return true;
        }

        if (batteryLevelUuid().equals(characteristic.getUuid())) {
            final byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                // Java bytes are signed, so raw values 128–255 read as negative; those and 101–127
                // post a lock event instead of setting a battery level.
                if(data[0] >= 0 && data[0] <= 100)
                {
                    DeviceCommandBase.getInstance().deviceInfo.batteryLevel = TextFormat.format2("%d", data[0]);
                }
                else
                {

                    EventDispatcher.postLock(true);
                }
            }
            return true;
        }

        if (getEnvironmentUuid().equals(characteristic.getUuid())) {
            final byte[] data = characteristic.getValue();
            if (data != null && data.length > 1) {
                // The first two bytes are a little-endian distance in thousandths; for example,
                // 1500 posts 1.5.
                int distance = readInt16(characteristic.getValue(), 0);
                EventDispatcher.postDistance(distance * 0.001);
            }

            // While auto fix is on, every environment notification re-sends the enable byte,
            // including one without distance data.
            if(autoFix){
                setAutoFixFlag(true);
            }
            return true;
        }

        // Unrecognised characteristics are logged and reported as not handled.
        logDebug("readUUID:" + characteristic.getUuid().toString());
        return false;
    }



}
