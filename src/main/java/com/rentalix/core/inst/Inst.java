/*
 * Drives power-up and bring-up of an instrument's slave devices over an I2C bus and a serial bus
 * supplied by a DriverSupport. A subclass supplies the device objects through getDevices and the
 * power rails through getPowerDevices. openDevices or firstOpenDevices then opens gates, builds
 * those devices, switches each slave to program status 2 with retries, confirms it, and only then
 * calls onSlaveCreate. Failures are recorded for isAnyFail. A DriverSupport must be installed
 * before other methods are used, which the open and build methods do, since they also create the
 * register factories. Progress is fanned out to registered InstCallback listeners through the
 * mInstCb dispatcher.
 */
package com.rentalix.core.inst;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentalix.core.bean.BasicValue;
import com.rentalix.core.bean.EnumCommons;
import com.rentalix.core.bean.VersionValue;
import com.rentalix.core.device.Common;
import com.rentalix.core.device.I2CRegFactory;
import com.rentalix.core.device.IRegFactory;
import com.rentalix.core.device.SerialRegFactory;
import com.rentalix.core.device.SlaveArtInfo;
import com.rentalix.core.device.simple.IFram;
import com.rentalix.core.device.slave.AbsSlave;
import com.rentalix.core.device.slave.Angle;
import com.rentalix.core.device.slave.Edm;
import com.rentalix.core.device.slave.Lpdm;
import com.rentalix.core.device.slave.TPSlave;
import com.rentalix.core.device.slave.Tilt;
import com.rentalix.core.driver.DriverSupport;
import com.rentalix.core.driver.RobotDriverSupport;
import com.rentalix.core.driver.iic.IGate;
import com.rentalix.core.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Inst {

    private DriverSupport driverSupport;
    private IRegFactory i2CRegFactory;
    private IRegFactory serialRegFactory;
    /**
     * Used only by openGate and closeGate, so those two act on this object's gate rather than on
     * the installed driverSupport's gate.
     */
    private RobotDriverSupport robotDriverSupport = new RobotDriverSupport();

    /**
     * Keyed by each device's concrete class, so findDevice needs the exact class. A later device
     * of the same class replaces the earlier one here.
     */
    private Map<Class<?>, Object> supportDevices = new HashMap<>();
    /**
     * Holds every built AbsSlave in build order, including same-class duplicates that the map
     * drops. Rebuilt by buildSupportDevices.
     */
    private Queue<AbsSlave<?>> slaveDevices = new LinkedBlockingQueue<>();
    private List<InstCallback> instCallbackList = new ArrayList<>();
    private List<WrapPlugSlave<?>> wrapPlugSlaves = new ArrayList<>();
    /**
     * Set true at the end of each open or build path, even when slaves failed; failures are
     * reported separately through isAnyFail.
     */
    private AtomicBoolean hardInitFlag = new AtomicBoolean(false);
    private List<Object> jumpAppFailSlaves = new ArrayList<>(); // 第一次上电初始化失败从机
    private boolean isAllowWrapDevices = true; // 允许外部模块，即允许底层打开电源，当前默认允许
    private boolean isInterrupt = false;

    /**
     * Stores this instance in InstCompatUtil.inst so it can be reached from there.
     */
    public Inst() {
        InstCompatUtil.inst.set(this);
    }

    public abstract @NonNull List<Object> getDevices(IRegFactory iRegFactory, IRegFactory iRegFactory1);

    public abstract @NonNull List<EnumCommons.DeviceType> getPowerDevices();

    public void onInit() {
    }

    /**
     * Subclasses return true after opening their own gates, which stops the open methods from
     * calling openAll.
     */
    protected boolean openCustomGate() {
        return false;
    }

    /**
     * Creates new register factories on each call, bound to the buses of the given DriverSupport.
     * Devices built earlier keep the factories they were built with.
     */
    private void useDriverSupport(DriverSupport driverSupport) {
        this.driverSupport = driverSupport;
        i2CRegFactory = new I2CRegFactory(driverSupport.getIICRedBus());
        serialRegFactory = new SerialRegFactory(driverSupport.getSerialRedbus());
    }

    /**
     * Wrap devices go in first and instrument devices after them. When both produce the same
     * class, findDevice returns the instrument's object while slaveDevices keeps both.
     */
    private void buildSupportDevices() {
        List<Object> devices = new ArrayList<>();
        // build wrap devices
        if (isAllowWrapDevices) {
            for (WrapPlugSlave<?> wrap : wrapPlugSlaves) {
                devices.add(wrap.build(this));
            }
        }
        // build inst devices
        devices.addAll(getDevices(i2CRegFactory, serialRegFactory));

        // Both collections are cleared before refilling, so every call discards earlier device
        // objects. Callers holding old references keep stale ones.
        slaveDevices.clear();
        supportDevices.clear();

        for (Object device : devices) {
            supportDevices.put(device.getClass(), device);
            if (device instanceof AbsSlave) {
                slaveDevices.add((AbsSlave<?>) device);
            }
        }
    }

    private void callSlaveCreate() {
        // Slaves at address 0x52 never get onSlaveCreate, here or in any open path.
        for (AbsSlave<?> slave : slaveDevices) {
            if (slave.slaveAddress() == 0x52) {
                continue;
            }
            slave.onSlaveCreate(this);
        }
    }

    /**
     * Keeps bytes up to, not including, the first 0xFF byte. For example {0x58, 0x59, 0xFF, 0x00}
     * gives "XY". Zero bytes before a 0xFF stay in the string, and conversion uses the platform
     * default charset.
     */
    private String getByteCorrectValue(byte[] bytes) {
        List<Byte> list = new ArrayList<>();
        for (byte aByte : bytes) {
            if (aByte == (byte)255) {
                break;
            }
            list.add(aByte);
        }

        byte[] newBytes = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            newBytes[i] = list.get(i);
        }
        return new String(newBytes);
    }

    /**
     * Treats the bus as alive if a one-byte FRAM read at address 0 succeeds within 5 tries. There
     * is no delay between tries.
     */
    private boolean isIICAlive() {
        byte[] data = new byte[1];

        IFram fram = driverSupport.getFram();
        for (int i = 0; i < 5; i++) {
            if (fram.framRead(0, 1, data)) {
                return true;
            }
        }
        return false;
    }

    @SafeVarargs
    private final boolean isSlaveOpen(Class<? extends AbsSlave<?>>... devices) {

        // One VersionValue is reused for every read. Only success or failure of each read matters
        // here.
        VersionValue value = new VersionValue();

        for (Class<? extends AbsSlave<?>> slaveClass:devices) {

            // Classes with no built device are skipped, and an empty argument list returns true.
            AbsSlave<?> slave = findDevice(slaveClass);
            if (slave == null) {
                continue;
            }

            int tryCnt = 0;
            // Up to three version reads, with 100 ms after each failure. If the third read fails,
            // tryCnt reaches 3 and the whole check fails at this device.
            while (tryCnt < 3 && slave.getVersionStatus(value).fail()) {
                Common.delayTime(100);
                tryCnt++;
            }

            if (tryCnt >= 3) {
                return false;
            }
        }
        return true;
    }

    public void addInstCallback(@NonNull InstCallback callback) {
        instCallbackList.add(callback);
    }

    /**
     * Builds and creates devices on the given DriverSupport without powering, gating, jumping or
     * checking any slave, then reports the hardware as ready.
     */
    public void buildDevices(DriverSupport driverSupport) {
        useDriverSupport(driverSupport);

        buildSupportDevices();
        callSlaveCreate();

        hardInitFlag.set(true);
    }

    public void clearWrap() {
        wrapPlugSlaves.clear();
    }

    /**
     * Needs driverSupport already set. The delays total 1 s here, plus 200 to 400 ms inside each
     * powerOff call; for the four A1 rails that comes to about 2.6 s.
     */
    public void close() {

        // close up all gate
        driverSupport.getIICGate().closeAll();

        driverSupport.delay(500);

        for (EnumCommons.DeviceType deviceType : getPowerDevices()) {
            powerOff(deviceType);
        }

        if (isAllowWrapDevices) {
            for (WrapPlugSlave<?> wrapPlugSlave : wrapPlugSlaves) {
                wrapPlugSlave.switchOnOff(this, false);
            }
        }

        driverSupport.delay(500);

        // Listeners are told only after the gates, rails and wrap devices have been switched off.
        mInstCb.onClose();
    }

    public void closeGate(EnumCommons.DeviceType deviceType) {
        robotDriverSupport.getIICGate().close(deviceType);
    }

    /**
     * Returns a snapshot, so later rebuilds do not change what the caller iterates.
     */
    public @NonNull List<AbsSlave<?>> copyAllSlaveDevices() {
        return new CopyOnWriteArrayList<>(slaveDevices); // 读取时，不应该修改
    }

    /**
     * Looks up the device for the given type by its exact class and runs jumpToApp on it. A type
     * whose device was not built throws NullPointerException. Types not listed return false
     * without sending anything.
     */
    public boolean deviceJumpToApp(EnumCommons.DeviceType deviceType) {
        boolean isSuccess = false;
        switch (deviceType) {
            case kDeviceHa:
                Angle.HorAngle horAngle = findDevice(Angle.HorAngle.class);
                Objects.requireNonNull(horAngle);
                isSuccess = jumpToApp(horAngle);
                break;
            case kDeviceVa:
                Angle.VerAngle verAngle = findDevice(Angle.VerAngle.class);
                Objects.requireNonNull(verAngle);
                isSuccess = jumpToApp(verAngle);
                break;
            case kDeviceEdm:
                Edm edm = findDevice(Edm.class);
                Objects.requireNonNull(edm);
                isSuccess = jumpToApp(edm);
                break;
            case kDeviceTP:
                TPSlave tpSlave = findDevice(TPSlave.class);
                Objects.requireNonNull(tpSlave);
                isSuccess = jumpToApp(tpSlave);
                break;
            case kDeviceTILT:
                Tilt tilt = findDevice(Tilt.class);
                Objects.requireNonNull(tilt);
                isSuccess = jumpToApp(tilt);
                break;
            case kDeviceLPDM:
                Lpdm lpdm = findDevice(Lpdm.class);
                Objects.requireNonNull(lpdm);
                isSuccess = jumpToApp(lpdm);
                break;
            default:
        }
        return isSuccess;
    }

    /**
     * Unchecked cast keyed on the exact class. Passing a superclass such as AbsSlave.class returns
     * null even when matching slaves exist.
     */
    public <T> @Nullable T findDevice(Class<T> tClass) {
        return (T)(supportDevices.get(tClass));
    }

    /**
     * Returns null when the bus responds. Otherwise each I2C slave is tested with only its own
     * gate open, or with no gate open when it has no power type. A slave lands in the list when
     * the FRAM probe fails in that configuration. The gate is left in the state of the last test.
     */
    public final @Nullable List<AbsSlave<?>> findWhichSlaveCauseIICDead() {
        if (driverSupport == null) {
            throw new RuntimeException("You must open first");
        }

        IGate gate = driverSupport.getIICGate();
        List<AbsSlave<?>> deadSlaves = new ArrayList<>();

        // 底层可用，直接返回null;
        if (isIICAlive()) {
            return null;
        }

        // 轮询从机
        for (AbsSlave<?> slave : slaveDevices) {
            // Serial slaves cannot pull the I2C bus down, so they are left out.
            if (!slave.isIRegFactory(i2CRegFactory)) {
                continue;
            }

            EnumCommons.DeviceType deviceType = InstCompatUtil.getPowerDeviceType(slave);
            gate.init(); // 关闭所有门

            // 打开从机对应门,不是所有的slave都有对应的门
            if (deviceType != null) {
                gate.open(deviceType);
            }

            // 测当前地址是否会拉低IIC
            if (!isIICAlive()) {
                deadSlaves.add(slave);
            }
        }

        return deadSlaves;
    }

    /**
     * Follows the openDevices sequence but powers nothing, switches no wrap device and does not
     * wait between closing and initialising drivers. It is meant for when power is already on.
     * Synchronized with openDevices on this instance.
     */
    public synchronized void firstOpenDevices(DriverSupport driverSupport) {

        useDriverSupport(driverSupport);

        // Failures are cleared only at the start of an open, so isAnyFail reflects the most recent
        // open.
        jumpAppFailSlaves.clear();

        LogUtil.d("---------------------Start-----------------------");
        hardInitFlag.set(false);

        mInstCb.onBeforeCreate();

        driverSupport.closeDrivers();
        driverSupport.initDrivers();

        driverSupport.getIICGate().init();

        boolean isI2COpen = driverSupport.getIICRedBus().isConnected();
        mInstCb.onI2COpen(isI2COpen); // 上层更新红总线I2c打开状态

        boolean isSerialOpen = driverSupport.getSerialRedbus().isConnected();
        mInstCb.onSerialOpen(isSerialOpen); // 上层更新串口红总线打开状态


        if (!openCustomGate()) {
            driverSupport.getIICGate().openAll();
        }

        buildSupportDevices();

        // 先尝试将从机跳转到APP状态
        boolean isException = false;
        // A failed jump at address 0x90 is not counted. With interrupt set, the loop stops at the
        // first counted failure; otherwise every slave is tried and all failures are recorded.
        for (AbsSlave<?> slave : slaveDevices) {
            if (slave.slaveAddress() == 0x52) {
                continue;
            }

            boolean isSuccess = jumpToApp(slave);
            if (isSuccess || slave.slaveAddress() == 0x90) {
                continue;
            }

            jumpAppFailSlaves.add(slave);
            if (isInterrupt) {
                LogUtil.d("interrupt");
                isException = true;
                break;
            }
            isException = true;
        }

        // The confirm pass runs only when no jump failed. It also polls the 0x52 slave but ignores
        // its result, along with 0x90's.
        if (!isException) {
            for (AbsSlave<?> slave : slaveDevices) {
                boolean isSuccess = isSlaveInTheState(slave, 2);

                if (slave.slaveAddress() != 0x52 && !isSuccess && slave.slaveAddress() != 0x90) { // 如果失败了,不创建slave对象
                    jumpAppFailSlaves.add(slave);
                    if (isInterrupt) {
                        LogUtil.d("interrupt");
                        isException = true;
                        break;
                    }
                    isException = true;
                }
                LogUtil.d("\u4ece\u673a:" + slave.slaveAddress() + "\u8df3\u8f6c" + isSuccess);
            }
            // onSlaveCreate runs only when both passes found no failure. One bad slave leaves
            // every slave uncreated.
            if (!isException) {
                callSlaveCreate();
            }
        }
        // Set even after failures, so isHardwareReady can be true while isAnyFail is also true.
        hardInitFlag.compareAndSet(false, true);
        mInstCb.onAfterCreate();

        // This bus check runs after onAfterCreate, so listeners see the state before any bus fault
        // is recorded here.
        if (!isIICAlive()) {
            LogUtil.e("IIC\u62c9\u4f4e\u4e86");

            List<AbsSlave<?>> deadSlaves = findWhichSlaveCauseIICDead();
            if (deadSlaves != null) {
                for (AbsSlave<?> deadSlave : deadSlaves) {
                    LogUtil.e("\u62c9\u4f4e\u4ece\u673a\u5730\u5740:" + deadSlave.slaveAddress());
                }
            } else {
                LogUtil.e("\u53ef\u80fd\u662fIIC\u521d\u59cb\u5316\u51fd\u6570\u5931\u8d25");
            }

            // The plain Object only makes isAnyFail true. It is not a slave and must not be cast
            // as one.
            jumpAppFailSlaves.add(new Object()); // 只要有问题,肯定不安全
        }

        LogUtil.d("---------------------End----------------------------");
    }

    /**
     * Builds devices first, so that isSlaveOpen can find the listed classes. If every listed slave
     * answers a version read, the devices are rebuilt as fresh objects and created without
     * jumping. Otherwise the full firstOpenDevices sequence runs without any power cycle.
     */
    @SafeVarargs
    public final void firstOpenDevicesIfNeed(DriverSupport driverSupport, Class<? extends AbsSlave<?>>... devices) {

        useDriverSupport(driverSupport);

        buildSupportDevices();

        if (isSlaveOpen(devices)) {
            buildSupportDevices();
            callSlaveCreate();
            hardInitFlag.set(true);
        } else {
            firstOpenDevices(driverSupport);
        }
    }

    public void gateReset() {
        driverSupport.getIICGate().I2CGateReset();
    }

    public void gateSet() {
        driverSupport.getIICGate().I2CGateSet();
    }

    /**
     * Throws until a DriverSupport has been installed by an open, build or setDriverSupport call.
     */
    public @NonNull DriverSupport getDriverSupport() {
        if (driverSupport == null) {
            throw new RuntimeException("You must open first");
        }
        return driverSupport;
    }

    public IRegFactory getI2CRegFactory() {
        return i2CRegFactory;
    }

    public IRegFactory getSerialRegFactory() {
        return serialRegFactory;
    }

    /**
     * True after any recorded jump or confirm failure, or after a failed bus check, until the next
     * openDevices or firstOpenDevices.
     */
    public boolean isAnyFail() {
        return jumpAppFailSlaves.size() != 0;
    }

    public boolean isHardwareReady() {
        return hardInitFlag.get();
    }

    /**
     * Polls the slave's program status until a read is not a failure, or the tries run out. It
     * then requires the read to report success and the value to equal appOrBoot. TPSlave is always
     * accepted without a read.
     */
    public boolean isSlaveInTheState(AbsSlave<?> slave, int appOrBoot) {

        if (slave instanceof TPSlave) {
            return true;
        }

        // Both budgets come to about 2 s: 100 × 20 ms by default, and 200 × 10 ms for Tilt. The
        // delay follows every read, including the last.
        int delayTime = 20, tryCnt = 100; // 默认

        if (slave instanceof Tilt) {
            delayTime = 10;
            tryCnt = 200;
        }

        BasicValue<Integer> value = new BasicValue<>();

        SlaveArtInfo info;
        int cnt = 0;

        while (true) {
            info = slave.getProgramStatus(value);
            getDriverSupport().delay(delayTime);
            cnt++;
            if (!info.fail() || cnt >= tryCnt) {
                break;
            }
        }

        if (!info.success()) {
            return false;
        }
        return value.value == appOrBoot;
    }

    /**
     * Sends status 2 up to 100 times. A try counts only when the command is accepted and, 20 ms
     * later, a read-back returns success with value 2. A rejected command is retried at once with
     * no delay. Listeners get the final result.
     */
    public boolean jumpToApp(AbsSlave<?> slave) {

        boolean isSuccess;
        int tryCnt = 0;
        do {
            isSuccess = slave.setProgramStatus(2);
            if (isSuccess) {
                driverSupport.delay(20);
                BasicValue<Integer> value = new BasicValue<>();
                SlaveArtInfo info = slave.getProgramStatus(value);
                isSuccess = info.success() && value.value == 2;
            }
            tryCnt++;
        } while (!isSuccess && tryCnt < 100);

        mInstCb.onProgramStatusChanged(slave, 2, isSuccess);
        return isSuccess;
    }

    /**
     * Waits 500 ms, then sends status 0 up to 20 times with 50 ms after each. Success here means
     * only that the command was accepted; no read-back is done.
     */
    public boolean jumpToBoot(AbsSlave<?> slave) {
        driverSupport.delay(500);
        boolean isSuccess;
        int tryCnt = 0;
        do {
            isSuccess = slave.setProgramStatus(0);
            getDriverSupport().delay(50);
            tryCnt++;
        } while (!isSuccess && tryCnt < 20);

        mInstCb.onProgramStatusChanged(slave, 0, isSuccess);
        return isSuccess;
    }

    /**
     * Full bring-up sequence. It powers each rail except kDeviceImage and switches wrap devices
     * on, then restarts the drivers with a 500 ms gap, reports bus state, and opens gates. It then
     * builds devices and runs the same jump, confirm, create and bus-check steps as
     * firstOpenDevices.
     */
    public synchronized void openDevices(DriverSupport driverSupport) {

        useDriverSupport(driverSupport);

        jumpAppFailSlaves.clear();

        LogUtil.d("---------------------Start-----------------------");
        hardInitFlag.set(false);

        mInstCb.onBeforeCreate();
        for (EnumCommons.DeviceType deviceType : getPowerDevices()) {
            if (deviceType == EnumCommons.DeviceType.kDeviceImage) continue;
            powerOn(deviceType);
        }

        if (isAllowWrapDevices) {
            for (WrapPlugSlave<?> wrapPlugSlave : wrapPlugSlaves) {
                wrapPlugSlave.switchOnOff(this, true);
            }
        }

        // Drivers are restarted only after power is applied, so the buses come up with the slaves
        // already powered.
        driverSupport.closeDrivers();
        driverSupport.delay(500);
        driverSupport.initDrivers();

        driverSupport.getIICGate().init();

        boolean isI2COpen = driverSupport.getIICRedBus().isConnected();
        mInstCb.onI2COpen(isI2COpen); // 上层更新红总线I2c打开状态

        boolean isSerialOpen = driverSupport.getSerialRedbus().isConnected();
        mInstCb.onSerialOpen(isSerialOpen); // 上层更新串口红总线打开状态


        if (!openCustomGate()) {
            driverSupport.getIICGate().openAll();
        }

        buildSupportDevices();

        // 先尝试将从机跳转到APP状态
        boolean isException = false;
        for (AbsSlave<?> slave : slaveDevices) {
            if (slave.slaveAddress() == 0x52) {
                continue;
            }

            boolean isSuccess = jumpToApp(slave);
            if (isSuccess || slave.slaveAddress() == 0x90) {
                continue;
            }

            jumpAppFailSlaves.add(slave);
            if (isInterrupt) {
                LogUtil.d("interrupt");
                isException = true;
                break;
            }
            isException = true;
        }

        if (!isException) {
            for (AbsSlave<?> slave : slaveDevices) {
                boolean isSuccess = isSlaveInTheState(slave, 2);

                if (slave.slaveAddress() != 0x52 && !isSuccess && slave.slaveAddress() != 0x90) { // 如果失败了,不创建slave对象
                    jumpAppFailSlaves.add(slave);
                    if (isInterrupt) {
                        LogUtil.d("interrupt");
                        isException = true;
                        break;
                    }
                    isException = true;
                }
                LogUtil.d("\u4ece\u673a:" + slave.slaveAddress() + "\u8df3\u8f6c" + isSuccess);
            }
            if (!isException) {
                callSlaveCreate();
            }
        }
        hardInitFlag.compareAndSet(false, true);
        mInstCb.onAfterCreate();

        if (!isIICAlive()) {
            LogUtil.e("IIC\u62c9\u4f4e\u4e86");

            List<AbsSlave<?>> deadSlaves = findWhichSlaveCauseIICDead();
            if (deadSlaves != null) {
                for (AbsSlave<?> deadSlave : deadSlaves) {
                    LogUtil.e("\u62c9\u4f4e\u4ece\u673a\u5730\u5740:" + deadSlave.slaveAddress());
                }
            } else {
                LogUtil.e("\u53ef\u80fd\u662fIIC\u521d\u59cb\u5316\u51fd\u6570\u5931\u8d25");
            }

            jumpAppFailSlaves.add(new Object()); // 只要有问题,肯定不安全
        }

        LogUtil.d("---------------------End----------------------------");
    }

    /**
     * Like firstOpenDevicesIfNeed. When a listed slave does not answer, though, everything is
     * first closed and then fully reopened, which power-cycles the rails.
     */
    @SafeVarargs
    public final void openDevicesIfNeed(DriverSupport driverSupport, Class<? extends AbsSlave<?>>... devices) {

        useDriverSupport(driverSupport);

        buildSupportDevices();

        if (isSlaveOpen(devices)) {
            buildSupportDevices();
            callSlaveCreate();
            hardInitFlag.set(true);
        } else {
            close();
            openDevices(driverSupport);
        }
    }

    public void openGate(EnumCommons.DeviceType deviceType) {
        robotDriverSupport.getIICGate().open(deviceType);
    }

    /**
     * Listeners are told before power is cut. There is 200 ms before the switch, and another 200
     * ms after it for the five listed slave rails.
     */
    public void powerOff(EnumCommons.DeviceType deviceType) {

        driverSupport.delay(200); // 延迟

        mInstCb.onPowerStatusChanged(deviceType, EnumCommons.PowerSwitch.kPowerOff);
        driverSupport.gpio().hardwarePowerState(deviceType, EnumCommons.PowerSwitch.kPowerOff);

        switch (deviceType) {
            case kDeviceHa:
            case kDeviceVa:
            case kDeviceEdm:
            case kDeviceTP:
            case kDeviceTILT:
                driverSupport.delay(200);
                break;
            default:
        }
    }

    /**
     * Mirrors powerOff, but listeners are told after power is applied. Each listed slave rail
     * costs 400 ms in total.
     */
    public void powerOn(EnumCommons.DeviceType deviceType) {

        driverSupport.delay(200);

        driverSupport.gpio().hardwarePowerState(deviceType, EnumCommons.PowerSwitch.kPowerOn);
        mInstCb.onPowerStatusChanged(deviceType, EnumCommons.PowerSwitch.kPowerOn);

        switch (deviceType) {
            case kDeviceHa:
            case kDeviceVa:
            case kDeviceEdm:
            case kDeviceTP:
            case kDeviceTILT:
                driverSupport.delay(200);
                break;
            default:
        }
    }

    /**
     * Reads 32 FRAM bytes starting at 0x421 and cuts them at the first 0xFF byte. A failed read
     * gives an empty string.
     */
    public String readA1InstType() {
        byte[] data = new byte[32];

        boolean isSuccess = driverSupport.getFram().framRead(0x421, 32, data);
        return isSuccess ? getByteCorrectValue(data) : "";
    }

    public void removeInstCallback(@NonNull InstCallback callback) {
        instCallbackList.remove(callback);
    }

    /**
     * Applies to the next build, power-on and close. Wrap devices added earlier stay registered.
     */
    public void setAllowWrapDevices(boolean allowWrapDevices) {
        this.isAllowWrapDevices = allowWrapDevices;
    }

    /**
     * Sets only the DriverSupport. The register factories are not rebuilt and stay bound to
     * whatever buses they were created on.
     */
    public void setDriverSupport(DriverSupport driverSupport) {
        this.driverSupport = driverSupport;
    }

    /**
     * When true, the open sequences stop at the first slave that fails to jump or confirm, instead
     * of recording every failure.
     */
    public void setInterruptIfFatalWhenOpen(boolean isInterrupt) {
        this.isInterrupt = isInterrupt;
    }

    /**
     * Unlike the open sequences, this skips no address and records no failure; only listeners see
     * each result.
     */
    public void slaveJumpToApp() {
        for (AbsSlave<?> slave : slaveDevices) {
            jumpToApp(slave);
        }
    }

    /**
     * Returns this so calls can be chained. Duplicates are allowed, and a wrap takes effect at the
     * next device build.
     */
    public final @NonNull Inst wrapPlugSlave(WrapPlugSlave<?> wrapPlugSlave) {
        wrapPlugSlaves.add(wrapPlugSlave);
        return this;
    }

    /**
     * Forwards each event to every registered listener in registration order. Power and
     * program-status events are also logged before forwarding.
     */
    private InstCallback mInstCb = new InstCallback() {

        @Override
        public void onAfterCreate() {
            for (InstCallback cb : instCallbackList) {
                cb.onAfterCreate();
            }
        }

        @Override
        public void onBeforeCreate() {
            for (InstCallback cb : instCallbackList) {
                cb.onBeforeCreate();
            }
        }

        @Override
        public void onClose() {
            for (InstCallback cb : instCallbackList) {
                cb.onClose();
            }
        }

        @Override
        public void onI2COpen(boolean isOpened) {
            for (InstCallback cb : instCallbackList) {
                cb.onI2COpen(isOpened);
            }
        }

        @Override
        public void onPowerStatusChanged(EnumCommons.DeviceType deviceType, EnumCommons.PowerSwitch powerSwitch) {
            if (powerSwitch == EnumCommons.PowerSwitch.kPowerOn) {
                LogUtil.d("power on:" + deviceType.name());
            } else {
                LogUtil.d("power off:" + deviceType.name());
            }

            for (InstCallback cb : instCallbackList) {
                cb.onPowerStatusChanged(deviceType, powerSwitch);
            }
        }

        @Override
        public void onProgramStatusChanged(AbsSlave<?> targetSlave, int appOrBoot, boolean isSuccess) {
            if (appOrBoot == 2) {
                LogUtil.d("\u4ece\u673a:" + targetSlave.slaveAddress() + "\u8df3\u8f6cAPP\u6307\u4ee4:" + isSuccess);
            } else {
                LogUtil.d("\u4ece\u673a:" + targetSlave.slaveAddress() + "\u8df3\u8f6cBOOT\u6307\u4ee4:" + isSuccess);
            }

            for (InstCallback cb : instCallbackList) {
                cb.onProgramStatusChanged(targetSlave, appOrBoot, isSuccess);
            }
        }

        @Override
        public void onSerialOpen(boolean isOpened) {
            for (InstCallback cb : instCallbackList) {
                cb.onSerialOpen(isOpened);
            }
        }
    };
}
