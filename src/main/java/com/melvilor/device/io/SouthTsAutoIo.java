/*
 * Controls a robotic total station. Each motion or mode command is sent as CRLF-terminated text to
 * TpsDeviceManager when AppUtils.robotAddress is non-empty, and is also issued through the
 * InstrumentManager API in every case. startup registers a robot listener whose lock, ATR and
 * rotate callbacks update three shared fields and relay status lines beginning "@TP". The
 * operationType value set by the command that started an action decides which reply a later
 * callback produces. With a robot address set, each raw callback is also echoed to the receiver as
 * text.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.software.settings.SoftwareSettings;

import app.survey.model.InstrumentType;
import app.survey.model.ReflectorType;
import app.survey.model.VerticalAngleMode;

public class SouthTsAutoIo extends SouthTsPadDevice {

    /**
     * True only after an ATR callback with value 1; cleared by stopAim and by any other ATR value.
     */
    private boolean     atrReady = false;
    private int         lockStatus = -1;
    /**
     * -1 idle; 0 point or move, 1 face switch, 2 power search, 3 auto aim. Rotate callbacks reset
     * 0 and 1 back to -1 after replying.
     */
    private int         operationType = -1;
    public SouthTsAutoIo(Context context) {
        super(context);
    }

    @Override
    protected int getRetryCount() {
        return 3;
    }

    @Override
    public void setPredictRange(double rangeHz, double rangeV) {
        // The range goes out with six decimals on the text path, e.g. 1.5 and 2 become
        // "setAtrWindowsRange:1.500000,2.000000". It is also always passed to the
        // InstrumentManager.
        if (!AppUtils.robotAddress.isEmpty())
        {
            String strCommand = TextFormat.format2("setAtrWindowsRange:%.6f,%.6f\r\n", rangeHz, rangeV);
            byte[] bytes = strCommand.getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);
        }

        com.belretec.manage.InstrumentManager.getInstance(context).setAtrRange(rangeHz, rangeV);
    }

    @Override
    public void setTargetType(ReflectorType targetType) {
        // Any target other than a prism closes the robot mode, matching switchOn, which enables
        // lock mode only for a prism; the base then records the new target.
        if (targetType != ReflectorType.TYPE_TARGET_PRISM) {
            if (!AppUtils.robotAddress.isEmpty())
            {
                String strCommand = TextFormat.format2("switchRobotMode(RobotModeEnum.CLOSE)\r\n");
                byte[] bytes = strCommand.getBytes();
                TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);
            }

            com.belretec.manage.InstrumentManager.getInstance(context).setRobotPower(com.belretec.station.LockMode.CLOSE);
        }

        super.setTargetType(targetType);
    }

    /**
     * Switching off and power-search off both just stop motion through stopPosition.
     */
    @Override
    public void switchOff() {
        stopPosition();
    }

    @Override
    public void stopPosition() {
        // Clearing operationType first means a rotate callback arriving after the stop is reported
        // as "@TPBACK" rather than as the end of a positioning or face switch.
        operationType = -1;
        if (!AppUtils.robotAddress.isEmpty())
        {
            String strCommand = TextFormat.format2("controlDevices(TypeEnum.STOP_MOTOR:true)\r\n");
            byte[] bytes = strCommand.getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);
        }

        com.belretec.manage.InstrumentManager.getInstance(context).switchFeature(com.belretec.station.CommandCode.STOP_MOTOR, true);
    }

    @Override
    public void getPredict() {
        // The first field is an empty string, so the line starts "@TPPREDIC,," followed by the
        // auto-lock timeout, the auto-losing-lock setting, and the horizontal and vertical ATR
        // ranges with six decimals.
        String strText = TextFormat.format2("@TPPREDIC,%s,%d,%d,%.6f,%.6f", "",
                SoftwareSettings.getInstance().getAutoLockTimeOut(),
                SoftwareSettings.getInstance().getAutoLosingLock(),
                SoftwareSettings.getInstance().getTpsAtrHzRange(),
                SoftwareSettings.getInstance().getTpsAtrVRange());
        relayMessage(strText);
    }

    @Override
    public void powerSearchOff() {
        stopPosition();
    }

    @Override
    public void switchOn(boolean useLockMode) {
        // Marks a face switch so the next rotate callback replies "@TPSWITCH" and returns
        // operationType to -1.
        operationType = 1;

        if (!AppUtils.robotAddress.isEmpty())
        {
            // Lock mode is requested only when asked for and the target is a prism; the
            // face-switch rotation is sent in every case.
            if (useLockMode && targetType == ReflectorType.TYPE_TARGET_PRISM) {
                String strCommand = TextFormat.format2("switchRobotMode(%s)\r\n", useLockMode ? "RobotModeEnum.ATR_LOCK" : "RobotModeEnum.ATR");
                byte[] bytes = strCommand.getBytes();
                TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);
            }

            String strCommand = TextFormat.format2("startRotatingDirection(TypeEnum.SWITCH_FACE:null)\r\n");
            byte[] bytes = strCommand.getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);
        }

        if (useLockMode && targetType == ReflectorType.TYPE_TARGET_PRISM) {
            com.belretec.manage.InstrumentManager.getInstance(context).setRobotPower(useLockMode ? com.belretec.station.LockMode.ATR_LOCK : com.belretec.station.LockMode.ATR);
        }

        com.belretec.manage.InstrumentManager.getInstance(context).controlRobot(com.belretec.station.CommandCode.SWITCH_FACE, null);
    }


    @Override
    public void stopAim() {
        // Clearing ATR readiness first keeps a late lock report from producing state 2.
        atrReady = false;

        if (!AppUtils.robotAddress.isEmpty())
        {
            String strCommand = TextFormat.format2("switchRobotMode(RobotModeEnum.CLOSE)\r\n");
            byte[] bytes = strCommand.getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);
        }

        com.belretec.manage.InstrumentManager.getInstance(context).setRobotPower(com.belretec.station.LockMode.CLOSE);
        // stopPosition also resets operationType and stops the motor on both paths.
        stopPosition();

        // After 50 ms on a separate thread, "@TPLOCK,0" is relayed unless the callbacks have
        // already set lockStatus to 0. Listeners therefore get an unlock report even when the
        // instrument sends no lock callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (lockStatus != 0)
                {
                    lockStatus = 0;
                    String strText = TextFormat.format2("@TPLOCK,%d", lockStatus);
                    relayMessage(strText);
                }

            }
        }).start();
    }

    @Override
    public InstrumentType getConnectType() {
        return InstrumentType.TYPE_SOUTH;
    }

    @Override
    public void startup() {
        // Registered before the base startup and removed again in close; all callback logic below
        // reads and writes the same three fields as the command methods.
        com.belretec.manage.InstrumentManager.getInstance(context).setRobotListener(new com.belretec.manage.InstrumentManager.RobotStatusListener() {
            @Override
            public void onLocking(int i) {
                if (!AppUtils.robotAddress.isEmpty())
                {
                    // Echo of the raw callback, e.g. "LockStatueCallback:1" plus CRLF, given to
                    // the receiver only on the robot-address path.
                    String strText = TextFormat.format2("LockStatueCallback:%d", i) + "\r\n";
                    byte[] bytes = strText.getBytes();
                    receiver.onReceiverCallBack(bytes.length, bytes);
                }
                // Any positive value means locked (1). Zero or less gives 2 if ATR is ready and a
                // lock was held, otherwise 0. Example: lockStatus 1, atrReady true, i = 0 gives 2
                // and relays "@TPLOCK,2".
                int newLockStatus = 0;
                if (i > 0)
                {
                    newLockStatus = 1;
                }
                else if (atrReady && lockStatus > 0)
                {
                    newLockStatus = 2;
                }

                if (lockStatus != newLockStatus)
                {
                    lockStatus = newLockStatus;
                    String strText = TextFormat.format2("@TPLOCK,%d", lockStatus);
                    relayMessage(strText);
                }
            }

            @Override
            public void onAtr(int i) {
                if (!AppUtils.robotAddress.isEmpty())
                {
                    String strText = TextFormat.format2("ATRStatueCallback:%d", i) + "\r\n";
                    byte[] bytes = strText.getBytes();
                    receiver.onReceiverCallBack(bytes.length, bytes);
                }

                atrReady = i == 1;

                // The ATR result is reported as "@TPPS" for power search and "@TPATR" for aiming.
                // operationType is left unchanged, so each further ATR callback reports again.
                if (operationType == 2)
                {
                    String strText = TextFormat.format2("@TPPS,%s", atrReady ? "OK" : "ERROR");
                    relayMessage(strText);
                }
                else if (operationType == 3)
                {
                    String strText = TextFormat.format2("@TPATR,%s", atrReady ? "OK" : "ERROR");
                    relayMessage(strText);
                }

                // Losing ATR drops a lock state of 1 or 2 to 0 and relays that change.
                if (!atrReady && lockStatus > 0)
                {
                    lockStatus = 0;
                    String strText = TextFormat.format2("@TPLOCK,%d", lockStatus);
                    relayMessage(strText);
                }
            }

            @Override
            public void onRotate(int i) {
                if (!AppUtils.robotAddress.isEmpty())
                {
                    String strText = TextFormat.format2("RotateCallback:%d", i) + "\r\n";
                    byte[] bytes = strText.getBytes();
                    receiver.onReceiverCallBack(bytes.length, bytes);
                }

                // A rotate result ends a positioning or face switch, which reply "@TPPOS" or
                // "@TPSWITCH" and then go idle. Otherwise the value is relayed as "@TPBACK" with
                // the raw code, e.g. i = 3 gives "@TPBACK,ERROR,3".
                if (operationType == 0)
                {
                    operationType = -1;
                    String strText = TextFormat.format2("@TPPOS,%s", i == 1 ? "OK" : "ERROR");
                    relayMessage(strText);
                }
                else if (operationType == 1)
                {
                    operationType = -1;
                    String strText = TextFormat.format2("@TPSWITCH,%s", i == 1 ? "OK" : "ERROR");
                    relayMessage(strText);
                }
                else
                {
                    String strText = TextFormat.format2("@TPBACK,%s,%d", i == 1 ? "OK" : "ERROR", i);
                    relayMessage(strText);
                }
            }
        });

        super.startup();
    }

    @Override
    public void lockOn() {
        // Switches to lock mode and starts APF on both paths without changing operationType, so no
        // "@TP" reply is tied to this call.
        if (!AppUtils.robotAddress.isEmpty())
        {
            String strCommand = TextFormat.format2("switchRobotMode(RobotModeEnum.LOCK)\r\n");
            byte[] bytes = strCommand.getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);

            strCommand = TextFormat.format2("startAPF()\r\n");
            bytes = strCommand.getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);
        }

        com.belretec.manage.InstrumentManager.getInstance(context).setRobotPower(com.belretec.station.LockMode.LOCK);
        com.belretec.manage.InstrumentManager.getInstance(context).startApf();
    }

    @Override
    public void autoPosition(double angleHz, double angleV) {
        // Positioning mode, so the next rotate callback answers "@TPPOS".
        operationType = 0;

        if (!AppUtils.robotAddress.isEmpty())
        {
            // The vertical angle is converted by TYPE_HORIZONTAL.toDisplayAngle before sending,
            // and the same converted value goes to the manager path.
            String strCommand = TextFormat.format2("startRotatingDirection(TypeEnum.POINT_TO:%.6f,%.6f)\r\n", angleHz, VerticalAngleMode.TYPE_HORIZONTAL.toDisplayAngle(angleV));
            byte[] bytes = strCommand.getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);
        }

        com.belretec.manage.InstrumentManager.getInstance(context).controlRobot(com.belretec.station.CommandCode.POINT_TO, new double[]{angleHz, VerticalAngleMode.TYPE_HORIZONTAL.toDisplayAngle(angleV)});
    }

    @Override
    public void powerSearchOn(double angleHz, double angleV, double rangeHz, double rangeV, boolean isManualMode) {
        // operationType 2 makes ATR callbacks reply "@TPPS". isManualMode chooses lock mode over
        // ATR, and APF is started on both paths.
        operationType = 2;

        if (!AppUtils.robotAddress.isEmpty())
        {
            String strCommand = TextFormat.format2("switchRobotMode(%s)\r\n", isManualMode ? "RobotModeEnum.LOCK" : "RobotModeEnum.ATR");
            byte[] bytes = strCommand.getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);

            strCommand = TextFormat.format2("startAPF()\r\n");
            bytes = strCommand.getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);
        }


        com.belretec.manage.InstrumentManager.getInstance(context).setRobotPower(isManualMode ? com.belretec.station.LockMode.LOCK : com.belretec.station.LockMode.ATR);
        com.belretec.manage.InstrumentManager.getInstance(context).startApf();
    }

    @Override
    public void close() {
        super.close();

        // Unregisters the robot listener set in startup, after the base close has run.
        com.belretec.manage.InstrumentManager.getInstance(context).setRobotListener(null);
    }

    @Override
    public void powerSearchNext(boolean useApf, boolean isPrecise, boolean isManualMode, boolean useNarrowMode) {
        // Unlike powerSearchOn, this passes the APF choice, as startAPF(1) or startAPF(0) on the
        // text path and as setRobotApfMode on the manager, instead of calling startApf.
        operationType = 2;

        if (!AppUtils.robotAddress.isEmpty())
        {
            String strCommand = TextFormat.format2("switchRobotMode(%s)\r\n", isManualMode ? "RobotModeEnum.LOCK" : "RobotModeEnum.ATR");
            byte[] bytes = strCommand.getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);

            strCommand = TextFormat.format2("startAPF(%d)\r\n",useApf ? 1:0);
            bytes = strCommand.getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);
        }


        com.belretec.manage.InstrumentManager.getInstance(context).setRobotPower(isManualMode ? com.belretec.station.LockMode.LOCK : com.belretec.station.LockMode.ATR);
        com.belretec.manage.InstrumentManager.getInstance(context).setRobotApfMode(useApf ? 1 : 0);
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.LOCAL_SOUTH_TSAUTO;
    }

    @Override
    public void movePosition(double angleHz, double angleV) {
        operationType = 0;

        // Offsets are added to the current survey record's angles, e.g. a current horizontal angle
        // of 90 with angleHz 10 targets 100.
        double destinationAngleHz = SurveyLocationTracker.getInstance().getSurveyRecord().coord.horizontalAngle + angleHz;
        double destinationAngleV = SurveyLocationTracker.getInstance().getSurveyRecord().coord.zenithAngle + angleV;

        if (!AppUtils.robotAddress.isEmpty())
        {
            String strCommand = TextFormat.format2("startRotatingDirection(TypeEnum.POINT_TO:%.6f,%.6f)\r\n", destinationAngleHz, VerticalAngleMode.TYPE_HORIZONTAL.toDisplayAngle(destinationAngleV));
            byte[] bytes = strCommand.getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);
        }

        com.belretec.manage.InstrumentManager.getInstance(context).controlRobot(com.belretec.station.CommandCode.POINT_TO, new double[]{destinationAngleHz, VerticalAngleMode.TYPE_HORIZONTAL.toDisplayAngle(destinationAngleV)});
    }

    public void refreshLockState(int nPredictStatus, int nLockStatus) {
        // Predict statuses 5, 2 and 1 map to their predict modes, and any other value maps to
        // close. Lock statuses 4 to 1 map to turn-to-last-point, start APF, start ATR and
        // wait-lock, and any other value maps to STOP.
        com.belretec.station.TrackingState.PredictMode predictMode = com.belretec.station.TrackingState.PredictMode.close;
        if (nPredictStatus == 5)
        {
            predictMode = com.belretec.station.TrackingState.PredictMode.predict_5;
        }
        else if (nPredictStatus == 2)
        {
            predictMode = com.belretec.station.TrackingState.PredictMode.predict_2;
        }
        else if (nPredictStatus == 1)
        {
            predictMode = com.belretec.station.TrackingState.PredictMode.predict_1;
        }
        com.belretec.station.TrackingState.TrackStep trackStep = com.belretec.station.TrackingState.TrackStep.STOP;
        if (nLockStatus == 4)
        {
            trackStep = com.belretec.station.TrackingState.TrackStep.TURN_TO_LAST_POINT;
        }
        else if (nLockStatus == 3)
        {
            trackStep = com.belretec.station.TrackingState.TrackStep.START_APF;
        }
        else if (nLockStatus == 2)
        {
            trackStep = com.belretec.station.TrackingState.TrackStep.START_ATR;
        }
        else if (nLockStatus == 1)
        {
            trackStep = com.belretec.station.TrackingState.TrackStep.WAIT_LOCK;
        }


        if (!AppUtils.robotAddress.isEmpty())
        {
            String strCommand = TextFormat.format2("refreshLockOperation(%d,%d)\r\n", predictMode.getValue(), trackStep.getValue());
            byte[] bytes = strCommand.getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);

            // STOP also closes the robot mode after the lock operation is sent, as the manager
            // path does further down.
            if (trackStep == com.belretec.station.TrackingState.TrackStep.STOP) {

                strCommand = TextFormat.format2("switchRobotMode(RobotModeEnum.CLOSE)\r\n");
                bytes = strCommand.getBytes();
                TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);
            }
        }

        com.belretec.station.TrackingState trackingState = new com.belretec.station.TrackingState(predictMode, trackStep);
        // The manager has no tracking-state setter: the state goes as the same
        // refreshLockOperation text the robot-address path sends, through its AIDL text pass-through
        // (which answers "Doesn't Support" on other links).
        com.belretec.manage.InstrumentManager.getInstance(context).sendAidlText(TextFormat.format2("refreshLockOperation(%d,%d)",
                trackingState.predictMode.getValue(), trackingState.trackStep.getValue()));
        if (trackStep == com.belretec.station.TrackingState.TrackStep.STOP) {
            com.belretec.manage.InstrumentManager.getInstance(context).setRobotPower(com.belretec.station.LockMode.CLOSE);
        }
    }

    @Override
    public void aimAuto(double angleHz, double angleV, boolean isManualMode) {
        // Aiming mode, so ATR callbacks reply "@TPATR". Lock or ATR mode is chosen by
        // isManualMode, and APF is started on both paths.
        operationType = 3;

        if (!AppUtils.robotAddress.isEmpty())
        {
            String strCommand = TextFormat.format2("switchRobotMode(%s)\r\n", isManualMode ? "RobotModeEnum.LOCK" : "RobotModeEnum.ATR");
            byte[] bytes = strCommand.getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);

            strCommand = TextFormat.format2("startAPF()\r\n");
            bytes = strCommand.getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytes.length, bytes, 0);
        }

        com.belretec.manage.InstrumentManager.getInstance(context).setRobotPower(isManualMode ? com.belretec.station.LockMode.LOCK : com.belretec.station.LockMode.ATR);
        com.belretec.manage.InstrumentManager.getInstance(context).startApf();
    }

    public void requestBack(boolean isSettingMode) {
        // Returns silently when not connected; otherwise the reply "@TPBACK,OK" is relayed without
        // waiting for any instrument response.
        if (!isConnected())
        {
            return;
        }

        // Answer the back request after a short delay
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                String strText = TextFormat.format2("@TPBACK,%s", "OK");
                relayMessage(strText);
            }
        }).start();
    }

}
