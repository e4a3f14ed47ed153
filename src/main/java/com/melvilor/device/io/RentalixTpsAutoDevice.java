/*
 * Drives an instrument through service proxies obtained from IMLibClient and reports results as
 * @TP… text lines through relayMessage. open registers the client name stored by parseAddress and
 * connects. onConnected confirms the link by reading the instrument name, and most commands return
 * early until that sets connected. Each command runs its service calls on a new thread, and motion
 * and search commands share the busy flag so only one runs at a time; stop commands clear it so a
 * running sequence skips its remaining steps. startup launches a loop that polls angles, inclines
 * and lock status every 400 ms, and a lost lock triggers measureAfterLock, which applies the
 * configured recovery after a timeout.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.rentalix.aidl.IMConnectListener;
import com.rentalix.aidl.bean.Response;
import com.rentalix.aidl.func.IAUSService;
import com.rentalix.aidl.func.IAUTService;
import com.rentalix.aidl.func.IBaseFuncService;
import com.rentalix.aidl.func.ICSVService;
import com.rentalix.aidl.func.IComService;
import com.rentalix.aidl.func.IEDMService;
import com.rentalix.aidl.func.IMOTService;
import com.rentalix.aidl.func.ITMCService;
import com.rentalix.aidl.para.AUS;
import com.rentalix.aidl.para.AUT;
import com.rentalix.aidl.para.BAP;
import com.rentalix.aidl.para.EDM;
import com.rentalix.aidl.para.MOT;
import com.rentalix.aidl.para.TMC;
import com.rentalix.lib.IMLibClient;

import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;

import app.survey.model.InstrumentType;
import app.survey.model.PrismType;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

import java.util.ArrayList;
import java.util.List;

public class RentalixTpsAutoDevice extends DeviceConnection {

    /**
     * Proxies are built from the IMLibClient singleton when the instance is created. Calls on them
     * return Response objects whose isSuccess, data and errorCode drive the reports in this class.
     */
    private IBaseFuncService baseFuncService = (IBaseFuncService) IMLibClient.getInstance().buildClientFunc(IBaseFuncService.class);
    /**
     * Package-private, unlike the other proxies, because PrismConstantTask calls setPrismCorr on
     * it directly.
     */
    ITMCService tmcService = (ITMCService) IMLibClient.getInstance().buildClientFunc(ITMCService.class);
    private IComService comService = (IComService) IMLibClient.getInstance().buildClientFunc(IComService.class);
    private IEDMService edmService = (IEDMService) IMLibClient.getInstance().buildClientFunc(IEDMService.class);
    private IAUTService autService = (IAUTService) IMLibClient.getInstance().buildClientFunc(IAUTService.class);
    private IMOTService motService = (IMOTService) IMLibClient.getInstance().buildClientFunc(IMOTService.class);
    private IAUSService ausService = (IAUSService) IMLibClient.getInstance().buildClientFunc(IAUSService.class);
    private ICSVService csvService = (ICSVService) IMLibClient.getInstance().buildClientFunc(ICSVService.class);

    /**
     * Set only by onConnected, after the instrument name is read, and cleared by close or the
     * disConnected callback. Clearing it also ends the polling loop that startup starts.
     */
    protected boolean connected = false;

    /**
     * Stored by parseAddress and passed to registerClient by open; it stays empty until
     * parseAddress is called.
     */
    private String clientName = "";

    /** "AIDL" and the instrument number, set once the connection is confirmed. */
    public static String deviceName = "";

    /**
     * Cached distance-meter settings. startDistance falls back on them when the survey mode
     * selects nothing new and updates them only when the instrument accepts a change; startup and
     * debug refresh them from the instrument.
     */
    private int avgTimes = 1;
    private  TMC.EdmMode edmMode = TMC.EdmMode.EDM_MODE_NOT_USED;
    private  TMC.EdmModeForNTS edmModeForNts = TMC.EdmModeForNTS.NTS_EDM_MODE_N_TIMES;

    /**
     * Time in milliseconds at which a lost lock was first seen, or -1 when no recovery is pending.
     * measureAfterLock waits on it, and stops, moves and failed fine adjustments reset it to -1 to
     * cancel that wait.
     */
    private long lockStartTime = -1;

    double prismConstant = 0.0;

    /**
     * Target type last accepted by or read from the instrument; startDistance uses it to choose
     * the EDM mode.
     */
    private ReflectorType targetType = ReflectorType.TYPE_TARGET_PRISM;

    /**
     * Values last accepted by setLaserLevel and setPlummetLevel. queryLaserPointer and
     * queryPlummet report these values without asking the instrument.
     */
    private int laserPointer = 0;
    private int plummetIntensity = 0;
    /**
     * -1 means not yet known, so the first setAdjustMode call always reaches the instrument;
     * otherwise 0 is normal, 1 point and 2 define, following the mapping in setAdjustMode and
     * getAdjustMode.
     */
    private int adjMode = -1;

    /**
     * Guards the motion and search commands. Each one checks it on the calling thread and sets it
     * before starting its worker, so a second request is dropped rather than queued. The worker
     * clears it when done, and the stop methods clear it early so the worker's later busy checks
     * skip pending steps.
     */
    private boolean busy = false;

    /**
     * Lock status last reported by the polling loop. It starts as locked out, so the first
     * different status that is read counts as a change.
     */
    private MOT.LockStatus lockStatus = MOT.LockStatus.MOT_LOCKED_OUT;

    public RentalixTpsAutoDevice(Context context)
    {
        super(context);
    }

    /**
     * A registration failure is reported to the listener as a failed connect, yet connectIm still
     * runs, so a listener can receive false here and then a second result from onConnected.
     */
    @Override
    public void open()
    {
        try {
            IMLibClient.getInstance().registerClient(getAddress());
        }
        catch ( Exception e)
        {
            if (this.listener != null) {
                this.listener.onConnectResult(false);
            }
        }

        connectIm();
    }

    @Override
    public void close()
    {
        // Unconnects only when a confirmed connection exists. Exceptions from unConnect are
        // swallowed.
        if (connected) {
            connected = false;

            try {
                IMLibClient.getInstance().unConnect();
            } catch (Exception e) {

            }
        }
    }

    public void release()
    {
    }

    @Override
    public boolean isConnected()
    {
        return this.connected;
    }

    @Override
    public boolean supportsCommand()
    {
        return true;
    }

    @Override
    public InstrumentType getConnectType()
    {
        return InstrumentType.TYPE_RENTALIX;
    }

    @Override
    public void stopPosition()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = tmcService.stopMeasureAndMotor();
                String strReturn = TextFormat.format2("@TPSTOP,%s",response.isSuccess() ? "OK" : "ERROR");
                relayMessage(strReturn);

                lockStartTime = -1;
                busy = false;
            }
        }).start();
    }

    @Override
    public void stopDistance()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = tmcService.doMeasure(TMC.MeasurePrg.TMC_STOP, TMC.InclinePrg.TMC_MEA_INC);
                String strReturn = TextFormat.format2("@TPDIST,STOP");
                relayMessage(strReturn);
            }
        }).start();
    }

    @Override
    public void powerSearchOff()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = tmcService.stopMeasureAndMotor();
                String strReturn = TextFormat.format2("@TPSTOP,%s",response.isSuccess() ? "OK" : "ERROR");
                relayMessage(strReturn);

                lockStartTime = -1;
                busy = false;
            }
        }).start();
    }

    /**
     * Like stopPosition, but lockStartTime is left untouched, so a pending lost-lock recovery
     * still runs.
     */
    public void stopMeasure()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = tmcService.stopMeasureAndMotor();
                String strReturn = TextFormat.format2("@TPSTOP,%s",response.isSuccess() ? "OK" : "ERROR");
                relayMessage(strReturn);

                busy = false;
            }
        }).start();
    }


    /**
     * Runs even when not connected and relays nothing. Resetting lockStartTime before stopping the
     * controller ends any measureAfterLock wait at once, because the time elapsed since -1 always
     * exceeds the timeout.
     */
    @Override
    public void stopAim()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                lockStartTime = -1;
                motService.stopController(MOT.StopMode.MOT_NORMAL);
                ausService.setUserLockState(AUS.OnOffType.OFF);

                busy = false;
            }
        }).start();
    }

    /**
     * Switches the instrument off without a report; connected is not cleared here.
     */
    @Override
    public void powerOff()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                comService.switchOffTps();
            }
        }).start();
    }

    @Override
    public void switchOn(boolean bInstantSearch)
    {
        if (!isConnected()) {
            return;
        }

        if (busy) {
            return;
        }
        busy = true;

        // Any running distance measurement is stopped before the instrument is moved; the other
        // motion and search commands below do the same.
        if (TpsSurveyController.getInstance().isDistanceMode()) {
            this.stopDistance();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Re-claims busy on the worker, which also overrides a stop that cleared it before
                // the thread started.
                busy = true;

                Response response = autService.changeFace(AUT.PosMode.AUT_NORMAL, AUT.ATRMode.AUT_POSISION);

                if (bInstantSearch) {
                    // Fixed 200 ms pauses separate the steps, and a stop that arrives during a
                    // pause is caught by the busy check that follows.
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Response response5 = autService.fineAdjust(1 * Math.PI / 180.0, 1 * Math.PI / 180.0);
                    // On fine-adjust failure the motors are stopped and any lost-lock recovery is
                    // cancelled; no lock is attempted.
                    if (!response5.isSuccess()) {
                        lockStartTime = -1;
                        motService.stopController(MOT.StopMode.MOT_NORMAL);
                    } else if (bInstantSearch && busy) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (busy) {
                            startLocking();
                        }
                    }
                }

                String strReturn = TextFormat.format2("@TPSWITCH,%s",response.isSuccess() ? "OK" : "ERROR");
                relayMessage(strReturn);

                busy = false;
            }
        }).start();
    }

    @Override
    public void movePosition(double hzDegree, double vDegree)
    {
        if (!isConnected()) {
            return;
        }

        if (busy) {
            return;
        }
        busy = true;

        if (TpsSurveyController.getInstance().isDistanceMode()) {
            this.stopDistance();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                busy = true;

                Response response = motService.relativeRotation(hzDegree * Math.PI / 180.0, vDegree * Math.PI / 180.0);

                String strReturn = TextFormat.format2("@TPPOS,%s",response.isSuccess() ? "OK" : "ERROR");
                relayMessage(strReturn);

                lockStartTime = -1;
                busy = false;
            }
        }).start();
    }

    @Override
    public void autoPosition(double hzDegree, double vDegree)
    {
        if (!isConnected()) {
            return;
        }

        if (busy) {
            return;
        }
        busy = true;

        if (TpsSurveyController.getInstance().isDistanceMode()) {
            this.stopDistance();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                busy = true;

                Response response =autService.makePositioning(hzDegree * Math.PI / 180.0, vDegree * Math.PI / 180.0, AUT.PosMode.AUT_NORMAL, AUT.ATRMode.AUT_POSISION);

                String strReturn = TextFormat.format2("@TPPOS,%s",response.isSuccess() ? "OK" : "ERROR");
                relayMessage(strReturn);

                lockStartTime = -1;
                busy = false;
            }
        }).start();
    }

    @Override
    public void lockOn()
    {
        if (!isConnected()) {
            return;
        }

        if (busy) {
            return;
        }
        busy = true;

        if (TpsSurveyController.getInstance().isDistanceMode()) {
            this.stopDistance();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                busy = true;

                ausService.setUserLockState(AUS.OnOffType.ON);

                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Response response = autService.lockIn();

                if (busy) {
                    String strReturn = TextFormat.format2("@TPLOCK,%s",response.isSuccess() ? "OK" : "ERROR");
                    relayMessage(strReturn);

                    busy = false;
                }
            }
        }).start();
    }

    @Override
    public void search(final double hzDegree, final double vDegree, final boolean bDoNext)
    {
        if (!isConnected()) {
            return;
        }

        if (busy) {
            return;
        }
        busy = true;

        if (TpsSurveyController.getInstance().isDistanceMode()) {
            this.stopDistance();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                busy = true;

                Response response = autService.search(hzDegree * Math.PI / 180.0, vDegree * Math.PI / 180.0, bDoNext);

                String strReturn = TextFormat.format2("@TPSEARCH,%s",response.isSuccess() ? "OK" : "ERROR");
                relayMessage(strReturn);

                busy = false;
            }
        }).start();
    }

    /**
     * Not guarded by busy. Converts centre and range from degrees to radians before sending them;
     * getSearchArea converts the same values back to degrees.
     */
    @Override
    public void setSearchArea(final boolean bEnable, final double hzCenterDegree, final double vCenterDegree, final double hzRangeDegree, final double vRangeDegree)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                AUT.SearchArea searchArea = new AUT.SearchArea();
                searchArea.bEnabled = bEnable;

                searchArea.dCenterHz = hzCenterDegree * Math.PI / 180.0;
                searchArea.dCenterV = vCenterDegree * Math.PI / 180.0;

                searchArea.dRangeHz = hzRangeDegree * Math.PI / 180.0;
                searchArea.dRangeV = vRangeDegree * Math.PI / 180.0;

                Response response = autService.setSearchArea(searchArea);

                String strReturn = TextFormat.format2("@TPBACK,%s,%d",response.isSuccess() ? "OK" : "ERROR",response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    /**
     * The range bounds are passed unchanged, with no unit conversion.
     */
    @Override
    public void setPsRange(long startRange, long endRange)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = autService.powerSearchSetRange(startRange, endRange);

                String strReturn = TextFormat.format2("@TPBACK,%s,%d",response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    @Override
    public void setPsRangeEnabled(boolean bEnable)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = autService.powerSearchEnableRange(bEnable);

                String strReturn = TextFormat.format2("@TPBACK,%s,%d",response.isSuccess() ? "OK" : "ERROR",response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    /**
     * Checks busy but does not claim it, so it can run alongside the configuration commands.
     * searchMode and bKeepLocked reach powerSearchNext unchanged.
     */
    @Override
    public void psNext(long searchMode, boolean bKeepLocked)
    {
        if (!isConnected()) {
            return;
        }

        if (busy) {
            return;
        }

        if (TpsSurveyController.getInstance().isDistanceMode()) {
            this.stopDistance();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = autService.powerSearchNext(searchMode, bKeepLocked);

                String strReturn = TextFormat.format2("@TPBACK,%s,%d",response.isSuccess() ? "OK" : "ERROR",response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    /**
     * Both values are multiplied by π/180 before they reach setUserSpiral, so 10 becomes about
     * 0.1745.
     */
    @Override
    public void setUserSpiral(final double hzMeters, final double vMeters)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                AUT.SearchSpiral searchSpiral = new AUT.SearchSpiral();
                searchSpiral.dRangeHz = hzMeters * Math.PI / 180.0;
                searchSpiral.dRangeV = vMeters * Math.PI / 180.0;

                Response response = autService.setUserSpiral(searchSpiral);

                String strReturn = TextFormat.format2("@TPBACK,%s,%d",response.isSuccess() ? "OK" : "ERROR",response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    /**
     * Timeout values go to the instrument unchanged.
     */
    @Override
    public void setTimeout(double hzTimeOut, double vTimeOut)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                AUT.TimeOut timeOut = new AUT.TimeOut();
                timeOut.hzTimeOut = hzTimeOut;
                timeOut.vTimeOut = vTimeOut;

                Response response = autService.setTimeOut(timeOut);

                String strReturn = TextFormat.format2("@TPBACK,%s,%d",response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    /**
     * Round and 360 prisms get their own ATR target types. Any other PrismType, including null,
     * falls back to the reflector type.
     */
    @Override
    public void setPrismType(final PrismType prismType)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                AUT.ATRTargetType atrTargetType = AUT.ATRTargetType.AUT_TARGET_REFLECTOR;
                if (prismType == PrismType.TYPE_PRISM_ROUND) {
                    atrTargetType = AUT.ATRTargetType.AUT_TARGET_PRISM_ROUND;
                } else if (prismType == PrismType.TYPE_PRISM_360) {
                    atrTargetType = AUT.ATRTargetType.AUT_TARGET_PRISM_360;
                }

                Response response = autService.setAtrTargetType(atrTargetType);

                String strReturn = TextFormat.format2("@TPBACK,%s,%d", response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    /**
     * Tolerances are passed as given, without the degree-to-radian conversion the movement
     * commands apply.
     */
    @Override
    public void setPositionTolerance(double hzDegree, double vDegree)
    {
        if (!isConnected()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                AUT.PosTol posTol = new AUT.PosTol();
                posTol.hzTol = hzDegree;
                posTol.vTol = vDegree;

                Response response = autService.setTol(posTol);

                String strReturn = TextFormat.format2("@TPBACK,%s,%d", response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    /**
     * Waits 500 ms before switching prediction, then relays the result.
     */
    @Override
    public void setPredictEnabled(boolean bPrediction)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Response response = autService.setPredictionOnOff(bPrediction);

                String strReturn = TextFormat.format2("@TPBACK,%s,%d", response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    @Override
    public void setAtrAccuracy(double dDistanceMeters)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = autService.SetAtrSearchAccuracy(dDistanceMeters);

                String strReturn = TextFormat.format2("@TPBACK,%s,%d", response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    /**
     * Switches ATR on and pauses for 200 ms; with bDoNext it also switches the lock state on and
     * pauses again. It then fine-adjusts within the given window. Each step after a pause runs
     * only while busy is still set, so if a stop clears busy before fineAdjust, nothing is relayed
     * and busy stays cleared. measureAfterLock uses this call as recovery option 1.
     */
    @Override
    public void aimAuto(double hzDegree, double vDegree, boolean bDoNext)
    {
        if (!isConnected()) {
            return;
        }

        if (busy) {
            return;
        }
        busy = true;

        if (TpsSurveyController.getInstance().isDistanceMode()) {
            this.stopDistance();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                busy = true;

                ausService.setUserAtrState(AUS.OnOffType.ON);

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (bDoNext && busy) {
                    ausService.setUserLockState(AUS.OnOffType.ON);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Stays null when a stop has cleared busy; every use of it is inside the busy
                // block.
                Response response =null;
                if (busy) {
                    response = autService.fineAdjust(hzDegree * Math.PI / 180.0, vDegree * Math.PI / 180.0);
                    // Failure stops the motors and cancels recovery. Success with bDoNext waits
                    // 200 ms and then starts a separate lock-in.
                    if (!response.isSuccess()) {
                        lockStartTime = -1;
                        motService.stopController(MOT.StopMode.MOT_NORMAL);
                    }
                    else  if (bDoNext && busy) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (busy) {
                            startLocking();
                        }
                    }

                    String strReturn = TextFormat.format2("@TPATR,%s",response.isSuccess() ? "OK" : "ERROR");
                    relayMessage(strReturn);

                    busy = false;
                }
            }
        }).start();
    }

    @Override
    public void psOn()
    {
        if (!isConnected()) {
            return;
        }

        if (busy) {
            return;
        }
        busy = true;

        if (TpsSurveyController.getInstance().isDistanceMode()) {
            this.stopDistance();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                busy = true;

                Response response = autService.powerSearchWindow();

                String strReturn = TextFormat.format2("@TPBACK,%s,%d",response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(strReturn);

                busy = false;
            }
        }).start();
    }

    @Override
    public void powerSearchOn(final double hzCenterDegree, final double vCenterDegree, final double hzRangeDegree, final double vRangeDegree, final boolean bDoNext)
    {
        if (!isConnected()) {
            return;
        }

        if (busy) {
            return;
        }
        busy = true;

        if (TpsSurveyController.getInstance().isDistanceMode()) {
            this.stopDistance();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                        busy = true;

                ausService.setUserAtrState(AUS.OnOffType.ON);

                AUT.SearchArea searchArea = new AUT.SearchArea();
                searchArea.bEnabled = true;

                searchArea.dCenterHz = hzCenterDegree * Math.PI / 180.0;
                searchArea.dCenterV = vCenterDegree * Math.PI / 180.0;

                searchArea.dRangeHz = hzRangeDegree * Math.PI / 180.0;
                searchArea.dRangeV = vRangeDegree * Math.PI / 180.0;

                Response response = autService.setSearchArea(searchArea);

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (bDoNext &&  busy) {
                            ausService.setUserLockState(AUS.OnOffType.ON);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (busy) {
                    response = autService.powerSearchWindow();
                    if (!response.isSuccess()) {
                        lockStartTime = -1;
                        motService.stopController(MOT.StopMode.MOT_NORMAL);
                    } else if (bDoNext && busy) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (busy) {
                            startLocking();
                        }
                    }

                    String strReturn = TextFormat.format2("@TPPS,%s",response.isSuccess() ? "OK" : "ERROR");
                    relayMessage(strReturn);

                    busy = false;
                }
            }
        }).start();
    }

    /**
     * With bPositionFirst the instrument is first positioned to getTpsAtrHzRange degrees
     * horizontally and 90° vertically, and that result is ignored. Then the next power search
     * runs, followed on success by a lock-in when bDoNext is set.
     */
    @Override
    public void powerSearchNext(final boolean bClockwise, final boolean bKeepLocked, final boolean bDoNext, final boolean bPositionFirst)
    {
        if (!isConnected()) {
            return;
        }

        if (busy) {
            return;
        }
        busy = true;

        if (TpsSurveyController.getInstance().isDistanceMode()) {
            this.stopDistance();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                busy = true;

                ausService.setUserAtrState(AUS.OnOffType.ON);

                if (bDoNext && busy) {
                    ausService.setUserLockState(AUS.OnOffType.ON);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (busy && bPositionFirst) {
                    autService.makePositioning(SoftwareSettings.getInstance().getTpsAtrHzRange() * Math.PI / 180.0, 90 * Math.PI / 180.0, AUT.PosMode.AUT_NORMAL, AUT.ATRMode.AUT_POSISION);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (busy) {
                    // The direction flag is inverted into the long mode: clockwise sends 0 and
                    // counter-clockwise sends 1.
                    Response response = autService.powerSearchNext(!bClockwise ? 1L : 0L, bKeepLocked);
                    if (!response.isSuccess()) {
                        lockStartTime = -1;
                        motService.stopController(MOT.StopMode.MOT_NORMAL);
                    }
                    else if (bDoNext && busy) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (busy) {
                            startLocking();
                        }
                    }

                    String strReturn = TextFormat.format2("@TPPS,%s",response.isSuccess() ? "OK" : "ERROR");
                    relayMessage(strReturn);

                    busy = false;
                }
            }
        }).start();
    }

    @Override
    public void getHighSpeed()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                Response response = autService.getLockShortDistHighSpeedOnOff();
                if (response.isSuccess()) {
                    boolean bValue = (Boolean)response.data;

                    String strReturn = TextFormat.format2("@TPHIGHSPEED,%d",bValue ? 1 : 0);
                    relayMessage(strReturn);
                }
            }
        }).start();
    }

    public void queryAtr()
    {
        if (!isConnected()) {
        }
    }

    @Override
    public void setHighSpeed(boolean bHighSpeed)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                Response response = autService.setLockShortDistHighSpeedOnOff(bHighSpeed);

                String strReturn = TextFormat.format2("@TPBACK,%s,%d",response.isSuccess() ? "OK" : "ERROR",response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    /**
     * Configures the distance meter for the survey mode, then reads measurements in a loop that
     * lasts while TpsSurveyController reports distance mode. Precision and averaging modes pick a
     * single-shot mode by target type. Tracking and continue pick dynamic or standard continuous
     * modes for prisms and reflectorless modes for other targets. Any other survey mode keeps the
     * cached modes.
     */
    @Override
    public void startDistance(SurveyMode surveyMode)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gathers slope distances across loop iterations and is never cleared. After the
                // first N readings, each later report therefore averages every reading so far.
                List<Double> listSlopeDst = new ArrayList<>();
                TMC.EdmMode newEdmMode = edmMode;
                TMC.EdmModeForNTS newEdmModeForNTS = edmModeForNts;

                // A value of 1 reports each reading on its own; averaging modes take the count
                // from RecordPointConfig.
                int nEdmAvgTime = 1;
                if (surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_PRECISION || surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE || surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2) {
                    if (targetType == ReflectorType.TYPE_TARGET_PRISM) {
                        newEdmMode = TMC.EdmMode.EDM_SINGLE_STANDARD;
                    } else if (targetType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                        newEdmMode = TMC.EdmMode.EDM_SINGLE_LRANGE;
                    } else if (targetType == ReflectorType.TYPE_TARGET_SHEET) {
                        newEdmMode = TMC.EdmMode.EDM_SINGLE_TAPE;
                    } else if (targetType == ReflectorType.TYPE_TARGET_REFLECTORLESS) {
                        newEdmMode = TMC.EdmMode.EDM_SINGLE_SRANGE;
                    }

                    newEdmModeForNTS = TMC.EdmModeForNTS.NTS_EDM_MODE_N_TIMES;
                    if (surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE || surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2) {
                        nEdmAvgTime = RecordPointConfig.getInstance().getSurveyTimes();
                    }
                } else if (surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE) {
                    if (targetType == ReflectorType.TYPE_TARGET_PRISM) {
                        newEdmMode = TMC.EdmMode.EDM_AVERAGE_IR;
                    } else if (targetType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                        newEdmMode = TMC.EdmMode.EDM_AVERAGE_LR;
                    } else if (targetType == ReflectorType.TYPE_TARGET_SHEET) {
                        newEdmMode = TMC.EdmMode.EDM_AVERAGE_SR;
                    } else if (targetType == ReflectorType.TYPE_TARGET_REFLECTORLESS) {
                        newEdmMode = TMC.EdmMode.EDM_AVERAGE_SR;
                    }

                    newEdmModeForNTS = TMC.EdmModeForNTS.NTS_EDM_MODE_CONT;
                    nEdmAvgTime = RecordPointConfig.getInstance().getSurveyTimes();
                } else if (surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_TRACKING) {
                    if (targetType == ReflectorType.TYPE_TARGET_PRISM || targetType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                        newEdmMode = TMC.EdmMode.EDM_CONT_DYNAMIC;
                    } else {
                        newEdmMode = TMC.EdmMode.EDM_CONT_REFLESS;
                    }
                    newEdmModeForNTS = TMC.EdmModeForNTS.NTS_EDM_MODE_CONT_TRACK;
                } else if (surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_CONTINUE) {
                    if (targetType == ReflectorType.TYPE_TARGET_PRISM || targetType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                        newEdmMode = TMC.EdmMode.EDM_CONT_STANDARD;
                    } else {
                        newEdmMode = TMC.EdmMode.EDM_CONT_REFLESS;
                    }
                    newEdmModeForNTS = TMC.EdmModeForNTS.NTS_EDM_MODE_CONT;
                }

                TMC.EdmModeForNTS oldEdmModeForNTS = edmModeForNts;
                // Each mode is cached only if the instrument accepts it, and 200 ms pauses
                // separate the setting calls.
                Response response = tmcService.setEdmModeForNTS(newEdmModeForNTS);
                if (response.isSuccess()) {
                    edmModeForNts = newEdmModeForNTS;
                }
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                }

                TMC.EdmMode oldEdmMode = edmMode;
                response = tmcService.setEdmMode(newEdmMode);
                if (response.isSuccess()) {
                    edmMode = newEdmMode;
                }
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                }

                // The average count is sent only for the N-times or average NTS modes. avgTimes is
                // updated before the call, and the response is not checked.
                if (newEdmModeForNTS == TMC.EdmModeForNTS.NTS_EDM_MODE_N_TIMES || newEdmModeForNTS == TMC.EdmModeForNTS.NTS_EDM_MODE_AVERAGE) {
                    avgTimes = nEdmAvgTime;
                    response = tmcService.setEdmAvgTimesForNTS(nEdmAvgTime);
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                    }
                }

                // Starts the default distance program. If the start fails, a single error is
                // relayed and no loop runs.
                response = tmcService.doMeasure(TMC.MeasurePrg.TMC_DEF_DIST, TMC.InclinePrg.TMC_AUTO_INC);
                if (response.isSuccess()) {
                    do {
                        TMC.InclinePrg incPrg = TMC.InclinePrg.TMC_AUTO_INC;

                        response = tmcService.getSimpleMea(30000, incPrg);
                        if (response.isSuccess()) {
                            double dDist = ((TMC.SimpleMeaBean) response.data).dSlopeDistance;

                            double dStdDev = 0;
                            // With N = 3 and readings 10.000, 10.002 and 10.004, the first two
                            // only fill the list and the third reports their mean, 10.002. In
                            // MODE_SURVEY_DISTANCE_AVERAGE_V2 the last field is the largest
                            // absolute deviation from that mean, 0.002; in other modes it is 0.
                            if (nEdmAvgTime > 1) {
                                listSlopeDst.add(dDist);
                                if (listSlopeDst.size() >= nEdmAvgTime) {
                                    dDist = 0;
                                    for (int i = 0; i < listSlopeDst.size(); i++) {
                                        dDist += listSlopeDst.get(i) / listSlopeDst.size();
                                    }

                                    if (surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2) {
                                        for (int i = 0; i < listSlopeDst.size(); i++) {
                                            dStdDev = Math.max(dStdDev, Math.abs(listSlopeDst.get(i) - dDist));
                                        }
                                    }
                                }
                                else {
                                    // continue in a do-while jumps straight to the distance-mode
                                    // check, skipping the report and the 50 ms pause, so readings
                                    // are fetched back to back until the list is full.
                                    continue;
                                }
                            }

                            // Angles arrive in radians and are reported in degrees with eight
                            // decimals, followed by the distance, the cached prism constant and
                            // the deviation value.
                            String strReturn = TextFormat.format2("@TPDIST,OK,%.8f,%.8f,%.4f,%.2f,%.4f",
                                    ((TMC.SimpleMeaBean) response.data).angle.dha * 180.0 / Math.PI,
                                    ((TMC.SimpleMeaBean) response.data).angle.dv * 180.0 / Math.PI,
                                    dDist,
                                    prismConstant,
                                    dStdDev
                            );
                            relayMessage(strReturn);
                        } else {
                            // A failed read is reported with its error code, and the loop keeps
                            // going.
                            String strReturn = TextFormat.format2("@TPDIST,ERROR,%d", response.errorCode);
                            relayMessage(strReturn);
                        }

                        try {
                            Thread.sleep(50);
                        } catch (Exception e) {
                        }
                    }
                    while (TpsSurveyController.getInstance().isDistanceMode());
                } else {
                    String strReturn = TextFormat.format2("@TPDIST,ERROR,%d", response.errorCode);
                    relayMessage(strReturn);
                }
            }
        }).start();
    }

    private void startLocking()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response5 = autService.lockIn();
            }
        }).start();
    }

    @Override
    public void setAtm(final double temperature, final double pressure)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                TMC.AtomsTemperature mAtomsTemperature = new TMC.AtomsTemperature();
                mAtomsTemperature.dPressure = pressure;
                mAtomsTemperature.dDryTemperature = temperature;

                Response response = tmcService.setAtmCorr(mAtomsTemperature);

                String strReturn = TextFormat.format2("@TPBACK,%s,%d",response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(strReturn);

                // On success getPpm fetches the new ppm, so an @TPPPM line follows the @TPBACK.
                if (response.isSuccess()) {
                    getPpm();
                }
            }
        }).start();
    }

    @Override
    public void setAdjustMode(final int nMode)
    {
        if (!isConnected()) {
            return;
        }

        // Skipped when nMode equals the cached mode.
        if (adjMode == nMode) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 1 maps to point mode, 2 to define mode and any other value to normal mode. The
                // cache takes nMode itself on success, so a value of 7 is sent as normal mode but
                // cached as 7, and a later call with 0 still reaches the instrument.
                AUT.ADJMode newAdjMode = AUT.ADJMode.AUT_NORM_MODE;
                if (nMode == 1) {
                    newAdjMode = AUT.ADJMode.AUT_POINT_MODE;
                } else if (nMode == 2) {
                    newAdjMode = AUT.ADJMode.AUT_DEFINE_MODE;
                }

                Response response = autService.setFineAdjustMode(newAdjMode);
                if (response.isSuccess()) {
                    adjMode = nMode;
                }

                String strReturn = TextFormat.format2("@TPBACK,%s,%d",response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    @Override
    public void setTargetType(ReflectorType targetType)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Target types without a mapping default to prism. The parameter shadows the
                // field, which is why the assignment is qualified; it happens only on success. A
                // 200 ms pause comes before the report.
                BAP.TargetTypeForNTS bapTargetType = BAP.TargetTypeForNTS.TARGET_TYPE_PRISM;
                if (targetType != ReflectorType.TYPE_TARGET_PRISM) {
                    if (targetType == ReflectorType.TYPE_TARGET_REFLECTORLESS) {
                        bapTargetType = BAP.TargetTypeForNTS.TARGET_TYPE_REFLESS;
                    } else if (targetType == ReflectorType.TYPE_TARGET_SHEET) {
                        bapTargetType = BAP.TargetTypeForNTS.TARGET_TYPE_REFL;
                    } else if (targetType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                        bapTargetType = BAP.TargetTypeForNTS.TARGET_TYPE_REMOTE_PRISM;
                    }
                }

                Response response = baseFuncService.setTargetTypeForNTS(bapTargetType);
                if (response.isSuccess()) {
                    RentalixTpsAutoDevice.this.targetType = targetType;
                }

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                String strReturn = TextFormat.format2("@TPBACK,%s,%d", response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    @Override
    public void setTmcMode(final int nSwitch)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 1 switches the inline setting on; any other value switches it off.
                TMC.OnOffType type = nSwitch == 1 ? TMC.OnOffType.ON : TMC.OnOffType.OFF;
                Response response = tmcService.setInlineSwitch(type);

                String strReturn = TextFormat.format2("@TPBACK,%s,%d", response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    @Override
    public void setLaserLevel(final int nMode)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Any positive level turns the laser pointer on, and zero or negative turns it
                // off. The level itself is cached on success for queryLaserPointer.
                Response response = edmService.setLaserPointer(nMode > 0);
                if (response.isSuccess()) {
                    laserPointer = nMode;
                }

                String strReturn = TextFormat.format2("@TPBACK,%s,%d", response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    @Override
    public void setNightMode(final int nSwitch)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Any positive value turns the night light on.
                Response response = edmService.setNightLightOnOff(nSwitch > 0 );

                String strReturn = TextFormat.format2("@TPBACK,%s,%d", response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    @Override
    public void setEglEnabled(final boolean bOnOff)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                Response response = edmService.setEglOnOff(bOnOff);

                String strReturn = TextFormat.format2("@TPBACK,%s,%d", response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    @Override
    public void setVelocity(final int hzVelocity, final int vVelocity)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Each integer is multiplied by π/100, so 50 becomes about 1.5708. The horizontal
                // value goes in slot 0 and the vertical value in slot 1.
                MOT.COMPair velocity = new MOT.COMPair();
                velocity.adValue[0] = hzVelocity * Math.PI / 100.0;
                velocity.adValue[1] = vVelocity * Math.PI / 100.0;

                Response response = motService.setVelocity(velocity);
                String strReturn = TextFormat.format2("@TPBACK,%s,%d", response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    @Override
    public void setPlummetLevel(final int nIntensity)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Levels 1 to 5 map to the matching intensity. Any other value switches the
                // plummet off but is still cached as given on success.
                EDM.LaserPlummetIntensityType intensity = EDM.LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_OFF;
                if (nIntensity == 1) {
                    intensity = EDM.LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_1;
                } else if (nIntensity == 2) {
                    intensity = EDM.LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_2;
                } else if (nIntensity == 3) {
                    intensity = EDM.LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_3;
                } else if (nIntensity == 4) {
                    intensity = EDM.LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_4;
                } else if (nIntensity == 5) {
                    intensity = EDM.LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_5;
                }

                Response response = edmService.SetLaserPlummet(intensity);
                if (response.isSuccess()) {
                    plummetIntensity = nIntensity;
                }

                String strReturn = TextFormat.format2("@TPBACK,%s,%d", response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    @Override
    public void setAzimuth(final double dDegree)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Converts degrees to radians and pauses 500 ms before the report.
                Response response = tmcService.setOrientation(dDegree * Math.PI / 180.0);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                String strReturn = TextFormat.format2("@TPBACK,%s,%d", response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(strReturn);
            }
        }).start();
    }

    /**
     * Updates only the cached constant and never writes to the instrument. After 600 ms it relays
     * OK and calls getConstant, whose own worker overwrites the cache with the instrument's value,
     * or with 0.0 if the read fails.
     */
    public void setPrismConstantAndQuery(final double dPrismConstant)
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                prismConstant = dPrismConstant;

                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                {
                    String strReturn = TextFormat.format2("@TPBACK,%s", "OK");
                    relayMessage(strReturn);
                }

                getConstant();
            }
        }).start();
    }

    @Override
    public void setConstant(final double dPrismConstant)
    {
        if (!isConnected()) {
            return;
        }

        // The write, the unit conversion and the report all happen in PrismConstantTask on a new
        // thread.
        new Thread(new PrismConstantTask(this, dPrismConstant)).start();
    }

    @Override
    public void getAtm()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads temperature and pressure, then ppm. The fourth field is left empty, ppm
                // falls back to 0.0 if its read fails, and nothing is relayed if the first read
                // fails.
                Response response = tmcService.getAtmCorr();

                if (response.isSuccess()) {
                    Response response2 = tmcService.getAtmPpm();
                    String strReturn = TextFormat.format2("@TPATM,%.4f,%.4f,,%.4f",
                            ((TMC.AtomsTemperature) response.data).dDryTemperature,
                            ((TMC.AtomsTemperature) response.data).dPressure,
                            response2.isSuccess() ? (Double) response2.data : 0.0);
                    relayMessage(strReturn);
                }
            }
        }).start();
    }

    @Override
    public void getPpm()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = tmcService.getAtmPpm();

                if (response.isSuccess()) {
                    String strReturn = TextFormat.format2("@TPPPM,%.4f", (Double) response.data);
                    relayMessage(strReturn);
                }
            }
        }).start();
    }

    @Override
    public void getPositionTolerance()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reports the tolerances as returned, without unit conversion.
                Response response = autService.readTol();
                if (response.isSuccess()) {
                    String strReturn = TextFormat.format2("@TPTOL,%.8f,%.8f",
                            ((AUT.PosTol) response.data).hzTol,
                            ((AUT.PosTol) response.data).vTol
                    );
                    relayMessage(strReturn);
                }
            }
        }).start();
    }

    @Override
    public void getSearchArea()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = autService.getSearchArea();
                if (response.isSuccess()) {
                    // Converts the enabled flag to 1 or 0 and centre and range from radians back
                    // to degrees.
                    String strReturn = TextFormat.format2("@TPAREA,%d,%.8f,%.8f,%.8f,%.8f",
                            ((AUT.SearchArea) response.data).bEnabled ? 1 : 0,
                            ((AUT.SearchArea) response.data).dCenterHz * 180.0 / Math.PI,
                            ((AUT.SearchArea) response.data).dCenterV * 180.0 / Math.PI,
                            ((AUT.SearchArea) response.data).dRangeHz * 180.0 / Math.PI,
                            ((AUT.SearchArea) response.data).dRangeV * 180.0 / Math.PI
                    );
                    relayMessage(strReturn);
                }
            }
        }).start();
    }

    @Override
    public void getUserSpiral()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = autService.getUserSpiral();
                if (response.isSuccess()) {
                    String strReturn = TextFormat.format2("@TPSPIRAL,%.8f,%.8f",
                            ((AUT.SearchSpiral) response.data).dRangeHz,
                            ((AUT.SearchSpiral) response.data).dRangeV
                    );
                    relayMessage(strReturn);
                }
            }
        }).start();
    }

    @Override
    public void getTimeout()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = autService.readTimeOut();
                if (response.isSuccess()) {
                    // Uses the same @TPAREA tag as getSearchArea, but with two fields instead of
                    // five.
                    String strReturn = TextFormat.format2("@TPAREA,%.6f,%.6f",
                            ((AUT.TimeOut) response.data).hzTimeOut,
                            ((AUT.TimeOut) response.data).vTimeOut
                    );
                    relayMessage(strReturn);
                }
            }
        }).start();
    }

    public void queryInclineSwitch()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = tmcService.getInclineSwitch();
                if (response.isSuccess()) {
                    // The second field is always 1.
                    String strReturn = TextFormat.format2("@TPTMC,%d,1",
                            ((TMC.OnOffType) response.data == TMC.OnOffType.ON) ? 1 : 0
                    );
                    relayMessage(strReturn);
                }
            }
        }).start();
    }

    public void queryLaserPointer()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reports the cached laser level, not a fresh reading, with a second field that is
                // always 1.
                String strReturn = TextFormat.format2("@TPLASER,%d,%d",
                        laserPointer,
                        1
                );
                relayMessage(strReturn);
            }
        }).start();
    }

    @Override
    public void getAdjustMode()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = autService.getFineAdjustMode();

                if (response.isSuccess()) {
                    // Maps the instrument mode back to setAdjustMode's 0, 1, 2 numbering and
                    // refreshes the cache before reporting.
                    AUT.ADJMode nMode = (AUT.ADJMode) response.data;
                    if (nMode == AUT.ADJMode.AUT_POINT_MODE) {
                        adjMode = 1;
                    } else if (nMode == AUT.ADJMode.AUT_DEFINE_MODE) {
                        adjMode = 2;
                    } else {
                        adjMode = 0;
                    }

                    String strReturn = TextFormat.format2("@TPADJMODE,%d",
                            adjMode
                    );
                    relayMessage(strReturn);
                }
            }
        }).start();
    }

    public void queryPlummet()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reports the cached intensity; the second field is 5, the highest level
                // setPlummetLevel maps.
                String strReturn = TextFormat.format2("@TPPLUMMET,%d,%d",
                        plummetIntensity,
                        5
                );
                relayMessage(strReturn);
            }
        }).start();
    }

    @Override
    public void debug()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Refreshes the three cached EDM settings and keeps the old value for any read
                // that fails.
                Response resp = tmcService.getEdmMode();
                if (resp.isSuccess()) {
                    edmMode = (TMC.EdmMode) resp.data;
                }


                resp = tmcService.getEdmModeForNTS();
                if (resp.isSuccess()) {
                    edmModeForNts = (TMC.EdmModeForNTS) resp.data;
                }

                resp = tmcService.getEdmAvgTimesForNTS();
                if (resp.isSuccess()) {
                    avgTimes = (Integer) resp.data;
                }

                String strReturn = TextFormat.format2("@TPDEBUG,%s,%s,%d",
                        TMC.edmModeForNTSConvertToString(edmModeForNts),
                        TMC.edmModeConvertToString(edmMode),
                        avgTimes
                );
                relayMessage(strReturn);
            }
        }).start();
    }

    @Override
    public void getPredict()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = autService.getPredictionOnOff();

                if (response.isSuccess()) {
                                    // Combines the instrument's prediction switch with the
                                    // SoftwareSettings values that measureAfterLock and
                                    // powerSearchNext rely on.
                                    String strReturn = TextFormat.format2("@TPPREDIC,%s,%d,%d,%.6f,%.6f,%d,%.6f,%.6f,%d,%d",
                                            (boolean) response.data ? "ON" : "OFF",
                                            SoftwareSettings.getInstance().getAutoLockTimeOut(),
                                            SoftwareSettings.getInstance().getAutoLosingLock(),
                                            SoftwareSettings.getInstance().getTpsAtrHzRange(),
                                            SoftwareSettings.getInstance().getTpsAtrVRange(),
                                            SoftwareSettings.getInstance().isPowerSearch() ? 1 : 0,
                                            SoftwareSettings.getInstance().getTpsPsHzRange(),
                                            SoftwareSettings.getInstance().getTpsPsVRange(),
                                            SoftwareSettings.getInstance().isClockwiseSearch() ? 1 : 0,
                                            SoftwareSettings.getInstance().isRegressionSearch() ? 1 : 0
                                    );
                                    relayMessage(strReturn);
                }
            }
        }).start();
    }

    @Override
    public void getTarget()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = baseFuncService.getTargetTypeForNTS();
                if (response.isSuccess()) {

                    // Target types without a mapping leave the cached targetType unchanged.
                    BAP.TargetTypeForNTS nTargetType = (BAP.TargetTypeForNTS) response.data;
                    if (nTargetType == BAP.TargetTypeForNTS.TARGET_TYPE_PRISM) {
                        targetType = ReflectorType.TYPE_TARGET_PRISM;
                    } else if (nTargetType == BAP.TargetTypeForNTS.TARGET_TYPE_REFLESS) {
                        targetType = ReflectorType.TYPE_TARGET_REFLECTORLESS;
                    } else if (nTargetType == BAP.TargetTypeForNTS.TARGET_TYPE_REFL) {
                        targetType = ReflectorType.TYPE_TARGET_SHEET;
                    } else if (nTargetType == BAP.TargetTypeForNTS.TARGET_TYPE_REMOTE_PRISM) {
                        targetType = ReflectorType.TYPE_TARGET_REMOTE_PRISM;
                    }

                    String strReturn = TextFormat.format2("@TPTARGET,%d,1,%d",
                            targetType.getCode(),
                            29
                    );
                    relayMessage(strReturn);
                }
            }
        }).start();
    }

    @Override
    public void getConstant()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = tmcService.getPrismCorr();

                if (response.isSuccess()) {
                    // the instrument reports the correction in metres, offset by 34.4 mm
                    prismConstant = ((Double) response.data).doubleValue() * 1000.0 - 34.4;

                    String strReturn = TextFormat.format2("@TPCONSTANT,%.4f", prismConstant);
                    relayMessage(strReturn);
                } else {
                    // A failed read resets the cache to 0.0 rather than keeping the last value.
                    prismConstant = 0.0;

                    String strReturn = TextFormat.format2("@TPBACK,ERROR,%d", response.errorCode);
                    relayMessage(strReturn);
                }
            }
        }).start();
    }

    public void queryNightLight()
    {
        if (!isConnected()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                Response response = edmService.getNightLightOnOff();
                if (response.isSuccess()) {
                    // Reports 1 or 0; the second field is always 1.
                    String strReturn = TextFormat.format2("@TPNIGHT,%d,1",
                            (boolean) response.data ? 1 : 0
                    );
                    relayMessage(strReturn);
                }
            }
        }).start();
    }

    @Override
    public String getAddress()
    {
        return clientName;
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.LOCAL_RENTALIX_TSAUTO;
    }

    @Override
    public boolean parseAddress(String clientName)
    {
        // Accepts any name and always returns true; open later uses the stored name.
        this.clientName = clientName;
        return true;
    }

    protected void connectIm() {
        // The connected callback only starts confirmation, so connected stays false until
        // onConnected has read the name. disConnected clears the flag directly, which stops the
        // polling loop and makes most commands return early.
        IMLibClient.getInstance().connect(AppUtils.getApp(), new IMConnectListener() {
            public void connected() {
                RentalixTpsAutoDevice.this.onConnected();
            }

            public void disConnected() {
                RentalixTpsAutoDevice.this.connected = false;
            }
        });
    }

    private void onConnected()
    {
        // The link counts as connected only if the instrument name can be read. On success
        // deviceName becomes "AIDL" plus the formatted instrument number, unless that read fails,
        // and the name is relayed as @TPMODEL. On failure the client unconnects and shows the
        // error code and message. The listener hears the result in both cases.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = csvService.getInstrumentName();
                connected = response.isSuccess();
                if (connected) {
                    Response response2 = csvService.getInstrumentNo();
                    if (response2.isSuccess()) {
                        RentalixTpsAutoDevice.deviceName = "AIDL" + TextFormat.formatLong((Long) response2.data);
                    }

                    String strReturn = TextFormat.format2("@TPMODEL,%s", response.data);
                    relayMessage(strReturn);
                } else {
                    try {
                        IMLibClient.getInstance().unConnect();
                    } catch (Exception e) {
                    }

                    AppUtils.showMessage("errorCode:" + response.errorCode + "[" + response.errorMsg + "]", true);
                }

                if (listener != null) {
                    listener.onConnectResult(connected);
                }

            }
        }).start();
    }

    @Override
    public void startup()
    {
        // The query methods called here each start their own thread, so their replies can arrive
        // in any order relative to each other and to the reads that follow.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = csvService.getInstrumentNo();
                if (response.isSuccess()) {
                    String strReturn = TextFormat.format2("@TPSN,%d", response.data);
                    relayMessage(strReturn);
                }

                getConstant();
                getTarget();
                queryLaserPointer();
                queryInclineSwitch();
                queryNightLight();
                queryPlummet();
                getAdjustMode();

                // These reads refresh the EDM caches that startDistance falls back on.
                response = tmcService.getEdmMode();
                if (response.isSuccess()) {
                    edmMode = (TMC.EdmMode) response.data;
                }

                response = tmcService.getEdmModeForNTS();
                if (response.isSuccess()) {
                    edmModeForNts = (TMC.EdmModeForNTS) response.data;
                }

                response = tmcService.getEdmAvgTimesForNTS();
                if (response.isSuccess()) {
                    avgTimes = (Integer) response.data;
                }

            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every 400 ms while connected, relays the angles and inclines converted from
                // radians to degrees, using 0 for any failed read, and then checks the lock
                // status.
                while (connected) {
                    TMC.InclinePrg incPrg = TMC.InclinePrg.TMC_AUTO_INC;
                    Response respAngle = tmcService.getAngle5(incPrg);
                    Response respIncline = comService.getIncline();

                    String strReturn = TextFormat.format2("@TPANGLE,%.8f,%.8f,%.8f,%.8f",
                            ((respAngle.isSuccess() ? ((TMC.HVAngle) respAngle.data).dha : 0.0) * 180.0 / Math.PI),
                            ((respAngle.isSuccess() ? ((TMC.HVAngle) respAngle.data).dv : 0.0) * 180.0 / Math.PI),
                            ((respIncline.isSuccess() ? ((TMC.Incline) respIncline.data).dLengthIncline : 0.0) * 180.0 / Math.PI),
                            ((respIncline.isSuccess() ? ((TMC.Incline) respIncline.data).dCrossIncline : 0.0) * 180.0 / Math.PI)
                    );
                    relayMessage(strReturn);

                    Response response = motService.readLockStatus();
                    if (response.isSuccess()) {
                        // reported lock state: 1 locked, 2 predicting, 0 lost
                        int nParam = 2;
                        // A status is handled only when it differs from the last reported one. A
                        // prediction status also needs a successful angle read, because the
                        // prediction branch uses that angle.
                        if (lockStatus != response.data && (respAngle.isSuccess() || response.data != MOT.LockStatus.MOT_PREDICTION)) {
                            // Lock regained: any recovery is cancelled and 1 is reported.
                            if (response.data == MOT.LockStatus.MOT_LOCKED_IN) {
                                lockStartTime = -1;

                                nParam = 1;
                            } else if (response.data == MOT.LockStatus.MOT_PREDICTION && lockStatus == MOT.LockStatus.MOT_LOCKED_IN) {
                                if (lockStartTime < 0) {
                                    lockStartTime = System.currentTimeMillis();

                                    measureAfterLock(((TMC.HVAngle) respAngle.data).dha * 180.0 / Math.PI);
                                }
                            } else {
                                // Any other status, including prediction when the lock was not
                                // previously held, reports 0.
                                nParam = 0;
                            }

                            // While a recovery timer runs, a 0 is neither reported nor stored, so
                            // the change is evaluated again on the next poll. Reports of 1 and 2
                            // always go through and update lockStatus.
                            if (nParam > 0 || lockStartTime < 0) {
                                lockStatus = (MOT.LockStatus) response.data;

                                strReturn = TextFormat.format2("@TPLOCK,%d", nParam);
                                relayMessage(strReturn);
                            }
                        }
                    }

                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void measureAfterLock(final double hzAngleDegree)
    {
        // Waits in 50 ms steps until getAutoLockTimeOut seconds have passed since lockStartTime; a
        // setting of 3 means 3000 ms. A reset to -1 ends the wait at once and then skips the
        // recovery.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // wait until the lock timeout has passed since the lock was lost
                while ((System.currentTimeMillis() - lockStartTime) < SoftwareSettings.getInstance().getAutoLockTimeOut() * 1000) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (lockStartTime > 0) {

                    // Option 0 stops aiming, 1 retries aimAuto over the ATR ranges with lock-in,
                    // and 2 runs a power search; other values do nothing. Each recovery call
                    // returns early if busy or disconnected. lockStartTime is not reset here; it
                    // stays set until a lock-in, stop, move or failed step resets it.
                    switch (SoftwareSettings.getInstance().getAutoLosingLock()) {
                        case 0: {
                            stopAim();
                        }
                        break;
                        case 1: {

                            aimAuto(SoftwareSettings.getInstance().getTpsAtrHzRange(), SoftwareSettings.getInstance().getTpsAtrVRange(), true);
                        }
                        break;
                        case 2: {

                            if (SoftwareSettings.getInstance().isPowerSearch()) {

                                double dStartHzAngle = hzAngleDegree;

                                // A range above 350° shifts the centre by half the range: an angle
                                // of 10° with a 360° range gives 190°.
                                if (SoftwareSettings.getInstance().getTpsPsHzRange() > 350) {
                                    dStartHzAngle = GeoMath.normalizeAngle360(hzAngleDegree + SoftwareSettings.getInstance().getTpsPsHzRange() / 2.0);
                                }

                                powerSearchOn(dStartHzAngle, 90, SoftwareSettings.getInstance().getTpsPsHzRange(), SoftwareSettings.getInstance().getTpsPsVRange(), true);
                            } else {
                                // Without power search, the next search takes its direction from
                                // the clockwise setting, keep-locked from the regression setting
                                // and position-first from the horizontal-search setting.
                                powerSearchNext(SoftwareSettings.getInstance().isClockwiseSearch(), SoftwareSettings.getInstance().isRegressionSearch(), true, SoftwareSettings.getInstance().isHorizontalSearch());
                            }
                        }
                        break;
                    }
                }
            }
        }).start();
    }
}
