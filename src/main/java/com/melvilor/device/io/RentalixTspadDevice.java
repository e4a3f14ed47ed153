/*
 * Connects the app to an instrument service through ServiceRepository proxies. It turns device
 * settings, state queries and distance measurements into remote calls, and reports the results as
 * text lines starting with "@TP" passed to relayMessage. parseAddress stores the address, open()
 * registers it and builds the four instance proxies, and close() clears them. Most commands check
 * isConnected, return silently when disconnected, and otherwise make their remote call on a new
 * thread, so results arrive through relayMessage rather than as return values. Fields cache
 * instrument state that background threads write and startDistance reads. startup() refreshes
 * those caches and starts a loop that reports angles and tilt until the connection closes.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IBaseFuncService;
import com.rentalix.android.aidl.func.ICSVService;
import com.rentalix.android.aidl.func.IComService;
import com.rentalix.android.aidl.func.IEDMService;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.BAP;
import com.rentalix.android.aidl.para.BAP.TargetTypeForNTS;
import com.rentalix.android.aidl.para.EDM;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.android.aidl.para.TMC.AtomsTemperature;
import com.rentalix.android.aidl.para.TMC.EdmMode;
import com.rentalix.android.aidl.para.TMC.EdmModeForNTS;
import com.rentalix.android.aidl.para.TMC.HVAngle;
import com.rentalix.android.aidl.para.TMC.Incline;
import com.rentalix.android.aidl.para.TMC.InclinePrg;
import com.rentalix.android.aidl.para.TMC.MeasurePrg;
import com.rentalix.android.aidl.para.TMC.SimpleMeaBean;
import com.rentalix.android.aidl.para.TMC.TiltSwitch;
import com.rentalix.core.bean.lpdm.LpdmDistValue;
import com.rentalix.extension.core.ServiceRepository;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.software.settings.RecordPointConfig;
import app.survey.model.InstrumentType;
import app.survey.model.PrismType;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

import java.util.ArrayList;

public class RentalixTspadDevice extends DeviceConnection {

    /**
     * Static, so the one proxy built by the first constructor call serves every instance. startup
     * and refreshGuideLight call it, and they rely on the constructor having set it.
     */
    private static ICSVService csvService = null;
    
    /**
     * The four proxies are set together by a successful open() and cleared together by close().
     * isConnected tests only baseFuncService, so the other three are assumed non-null whenever it
     * is.
     */
    private IBaseFuncService  baseFuncService = null;
    private ITMCService  tmcService = null;
    private IComService  comService = null;
    private IEDMService  edmService = null;

    /**
     * Address handed to ServiceRepository.register in open(). It is empty until parseAddress
     * stores one.
     */
    private String      portName = "";
    /**
     * Filled by the constructor's serial-number thread, so it can still be empty right after
     * construction, or stay empty if the number lookup fails.
     */
    private String      instrumentId = "";
    
    /**
     * Written from refreshGuideLight's background thread with no synchronization, so a read soon
     * after startup may still see the old value.
     */
    private boolean     guideLightOn = false;
    /**
     * Averaging count that startDistance last sent to the instrument. startup overwrites it with
     * the value read from the instrument.
     */
    private int         edmAvgTimes = 1;

    /**
     * The cached EDM modes let startDistance skip setEdmMode and setEdmModeForNTS when the
     * instrument already uses the needed mode. They change only after a successful set or read.
     */
    private TMC.EdmMode edmMode = TMC.EdmMode.EDM_MODE_NOT_USED;
    private EdmModeForNTS   edmModeForNts = EdmModeForNTS.NTS_EDM_MODE_N_TIMES;
    /**
     * Held in the unscaled units callers pass to setConstant, while the instrument receives it
     * times 0.001. It is reported with every distance and zeroed when getConstant fails.
     */
    private double          prismConstant = 0;
    /**
     * Chooses the EDM mode in startDistance. It changes only through a successful setTargetType or
     * a getTarget read.
     */
    private ReflectorType    targetType = ReflectorType.TYPE_TARGET_PRISM;
    /**
     * Changed only by a successful setPlummetLevel and never read back from the instrument, so
     * reportPlummetIntensity reports 0 until such a call succeeds.
     */
    private int             plummetIntensity = 0;
    
    public RentalixTspadDevice(Context context) {
        super(context);
        // The CSV proxy is static and built only once per process. It is shared by every instance
        // and is used without any open().
        if (csvService == null) {
            try {
                // Failures from initService are swallowed so construction always completes, and
                // the proxy on the next line is built regardless.
                ServiceRepository.getINSTANCE().initService(AppUtils.getApp());
            } catch (Exception e) {
                // do nothing
            }
            csvService = ServiceRepository.getINSTANCE().buildClientFuncProxy(ICSVService.class);
            
            // The serial-number and name lookups are remote calls, so they run on their own thread
            // and the constructor returns without waiting for them.
            Thread getSnThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Response responseCode = csvService.getInstrumentNo();
                    if(responseCode.isSuccess()) {
                        Response<String> responseName = csvService.getInstrumentName(RentalixTspadDevice.this.context);
                        if(responseName.isSuccess()) {
                            // Joins the name, with hyphens removed, and the number: a name "AB-7"
                            // with number 1234 gives "AB71234".
                            instrumentId = String.format("%s%d", responseName.data.replace("-", ""), responseCode.data);                                    
                        }
                        else {
                            // Without a name, the id is the number alone, for example "1234".
                            instrumentId = String.valueOf(responseCode.data);
                        }
                    }
                }
            });
            getSnThread.start();
        }
    }

    @Override
    public boolean supportsCommand() {
        return true;
    }

    @Override
    public InstrumentType getConnectType() {
        return InstrumentType.TYPE_NULL;
    }
    @Override
	public DeviceLinkType getType() {
    	return DeviceLinkType.LOCAL_RENTALIX_TSPAD;
	}

    /**
     * Accepts any string, including an empty one, and stores it unchanged. It never rejects input;
     * the address is only tested when open() registers it.
     */
    @Override
    public boolean parseAddress(String serverName_serialNo) {
        portName = serverName_serialNo;

        return true;
    }
    @Override
    public String getAddress() {
        return portName;
    }

    /**
     * Only baseFuncService is tested. The same check also keeps the angle loop started by startup
     * alive, and that loop ends once close() clears the field.
     */
    @Override
    public boolean isConnected() {
        return (baseFuncService != null);
    }
    
    public boolean isGuideLightOn() {
        return guideLightOn;
    }
    
    /**
     * Runs on the caller's thread and blocks while registering. Call parseAddress first, because
     * registration uses getAddress(). The listener hears the outcome whether or not registration
     * worked.
     */
    @Override
    public void open() {
        boolean bResult = false;
        try {
            // An exception from register counts as a failed connection, which leaves all proxies
            // null.
            bResult = ServiceRepository.getINSTANCE().register(getAddress(), context);   
        } catch (Exception e) {
            bResult = false;
        }
        // Proxies are built only after registration succeeds, so isConnected stays false on
        // failure.
        if(bResult) {
            baseFuncService = ServiceRepository.getINSTANCE().buildClientFuncProxy(IBaseFuncService.class);
            tmcService = ServiceRepository.getINSTANCE().buildClientFuncProxy(ITMCService.class);
            comService = ServiceRepository.getINSTANCE().buildClientFuncProxy(IComService.class);
            edmService = ServiceRepository.getINSTANCE().buildClientFuncProxy(IEDMService.class);
        }
        
        if (null!=listener) {
            listener.onConnectResult(bResult);
        }
    }

    /**
     * Reads the guide-light state through the static CSV proxy on a background thread. A failed
     * read sets guideLightOn to false instead of keeping the old value.
     */
    private void refreshGuideLight() {
        if (!isConnected()) {
            return;
        }

        Thread refreshGuideLightThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response guideLightResponse = csvService.getIsGuideLight();
                if(guideLightResponse.isSuccess()) {
                    guideLightOn = (Boolean)guideLightResponse.data;
                }
                else {
                    guideLightOn = false;
                }
            }            
        });
        refreshGuideLightThread.start();
        
    }
    
    /**
     * Clearing baseFuncService makes isConnected false. That ends the angle loop and makes later
     * commands return at once.
     */
    @Override
    public void close() {
        // Because of the null test, only the first close after a connection notifies the listener,
        // and extra calls do nothing.
        if (baseFuncService != null) {
            baseFuncService = null;
            tmcService = null;
            comService = null;
            edmService = null;

            if (null != listener) {
                listener.onDisconnected();
            }
        }
    }

    /**
     * Callers pass degrees and the instrument receives radians: 90 becomes about 1.5708.
     */
    @Override
    public void setAzimuth(double newOrientation) {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response<Void> response = tmcService.setOrientation((newOrientation * Math.PI) / 180);

                try {
                    // The half-second pause only delays the acknowledgement, because the
                    // orientation call has already returned.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
    
                // Acknowledgement format shared by the setters: "@TPBACK,OK,<code>" or
                // "@TPBACK,ERROR,<code>", carrying the response's errorCode either way.
                String sValues = TextFormat.format2("@TPBACK,%s,%d",
                        response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(sValues);
            }            
        });
        calThread.start();
    }
    
    /**
     * Sends temperature and pressure together in one AtomsTemperature bean. Both values go out
     * unchanged, with no unit conversion here.
     */
    @Override
    public void setAtm(double dAtmTemperature, double dPressure) {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                AtomsTemperature atomsTemperature = new AtomsTemperature();
                atomsTemperature.dPressure = dPressure;
                atomsTemperature.dDryTemperature = dAtmTemperature;
                
                Response<Void> response = tmcService.setAtmCorr(atomsTemperature);
    
                String sValues = TextFormat.format2("@TPBACK,%s,%d",
                        response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(sValues);
                
                // On failure the user also sees a message, after the ERROR acknowledgement has
                // been relayed.
                if (!response.isSuccess()) {
                    AppUtils.showMessage("setAtmCorr error: " + response.errorCode, true);
                }            
            }            
        });
        calThread.start();
    }

    @Override
    public void setConstant(double newConstant) {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The constant is scaled by 0.001 before sending, so -30 goes out as -0.03.
                // getConstant multiplies by 1000 to undo this.
                double dConstant = newConstant * 0.001d;
                double dPsmCorr_m = dConstant;
                Response<Void> response = tmcService.setPrismCorr(dPsmCorr_m);
                if (response.isSuccess()) {
                    // The cache keeps the unscaled value and changes only when the instrument
                    // accepts it, so after a rejected set the @TPDIST lines still carry the
                    // previous constant.
                    prismConstant = newConstant;
                }

                //wait before reporting
                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                String sValues = TextFormat.format2("@TPBACK,%s,%d",
                        response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(sValues);                
            }            
        });
        calThread.start();
    }

    @Override
    public void setEglEnabled(boolean onOff) {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response<Void> response = edmService.setEglOnOff(onOff);

                String sValues = TextFormat.format2("@TPBACK,%s,%d",
                        response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(sValues);                
            }            
        });
        calThread.start();
    }

    /**
     * Passes the level through unchanged. reportNightLight reads it back from the instrument
     * rather than from a cache.
     */
    @Override
    public void setNightMode(int lightLevel) {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response<Boolean> response = edmService.setNightLightLum(lightLevel);
                
                String sValues = TextFormat.format2("@TPBACK,%s,%d",
                        response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(sValues);                
            }            
        });
        calThread.start();
    }

    @Override
    public void setLaserLevel(int pointerOnOff) {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Any positive value switches the pointer on, and zero or a negative value
                // switches it off.
                Response<Void> response = edmService.setLaserPointer(pointerOnOff > 0);

                String sValues = TextFormat.format2("@TPBACK,%s,%d",
                        response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(sValues);                
            }            
        });
        calThread.start();
    }

    @Override
    public void setPlummetLevel(int plummetLedIntensity) {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Values 1 to 5 select the matching intensity level, and 0, negative values and
                // anything above 5 switch the plummet off: 7 gives OFF.
                EDM.LaserPlummetIntensityType ledIntensity =
                        EDM.LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_OFF;
                if (plummetLedIntensity == 1) {
                    ledIntensity = EDM.LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_1;
                }
                else if (plummetLedIntensity == 2) {
                    ledIntensity = EDM.LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_2;
                }
                else if (plummetLedIntensity == 3) {
                    ledIntensity = EDM.LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_3;
                }
                else if (plummetLedIntensity == 4) {
                    ledIntensity = EDM.LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_4;
                }
                else if (plummetLedIntensity == 5) {
                    ledIntensity = EDM.LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_5;
                }
                Response<Void> response = edmService.setLaserPlummet(context, ledIntensity);
                // The cache keeps the caller's number as given, and only after the instrument
                // accepts the call.
                if (response.isSuccess()) {
                    plummetIntensity = plummetLedIntensity;
                }
                
                String sValues = TextFormat.format2("@TPBACK,%s,%d",
                        response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(sValues);                
            }            
        });
        calThread.start();
    }

    @Override
    public void setTmcMode(int tiltSwitch) {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 1 selects the X tilt switch and 2 selects XY, while any other value sends
                // TILT_SWITCH_OFF. reportTiltSwitch applies the inverse mapping.
                TiltSwitch tiltSwitchBean = TiltSwitch.TILT_SWITCH_OFF;
                if (tiltSwitch == 1) {
                    tiltSwitchBean = TiltSwitch.TILT_SWITCH_X;
                }
                else if (tiltSwitch == 2) {
                    tiltSwitchBean = TiltSwitch.TILT_SWITCH_XY;
                }
                Response<Void> response = tmcService.setInlineSwitch(tiltSwitchBean);

                String sValues = TextFormat.format2("@TPBACK,%s,%d",
                        response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(sValues);                
            }            
        });
        calThread.start();
    }

    @Override
    public void getPpm() {
        // This method runs on the caller's thread. With no connection it returns without a reply.
        ITMCService service = tmcService;
        if (service == null) {
            return;
        }
        Response<Double> res = service.getAtmPpm();
        
        // Only a successful read is relayed, as "@TPPPM" with four decimals. A failure produces no
        // message at all.
        if (res.isSuccess()) {
            String sValues = TextFormat.format2("@TPPPM,%.4f", res.data);
            relayMessage(sValues);
        }
    }

    /**
     * Reads the atmosphere values and then the ppm on one background thread, so the single reply
     * carries both.
     */
    @Override
    public void getAtm() {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response<AtomsTemperature> response  = tmcService.getAtmCorr();
                
                if(response.isSuccess()) {
                    Response<Double> res = tmcService.getAtmPpm();
    
                    // Fields are temperature, pressure, an empty field, then ppm. A failed ppm
                    // read sends 0.0 rather than dropping the line, for example
                    // "@TPATM,20.0000,1013.2500,,0.0000".
                    String sValues = TextFormat.format2("@TPATM,%.4f,%.4f,,%.4f",
                            response.data.dDryTemperature, response.data.dPressure, res.isSuccess() ? res.data : 0.0);
                    relayMessage(sValues);
                }
                else {
                    AppUtils.showMessage("getAtmCorr error: " + response.errorCode, true);
                }
            }            
        });
        calThread.start();
    }

    /**
     * Reports the tilt switch as 1 for X, 2 for XY and 0 for anything else, which are the numbers
     * setTmcMode accepts. Nothing is relayed when the read fails.
     */
    public void reportTiltSwitch() {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response<TiltSwitch> response = tmcService.getInclineSwitch();
                if(response.isSuccess()) {
                    int localSwitch = 0;
                    if (response.data == TiltSwitch.TILT_SWITCH_X) {
                        localSwitch = 1;
                    }
                    else if (response.data == TiltSwitch.TILT_SWITCH_XY) {
                        localSwitch = 2;
                    }
                    
                    String sValues = TextFormat.format2("@TPTMC,%d,2", localSwitch);
                    relayMessage(sValues);
                }
            }
            
        });
        calThread.start();
    }

    @Override
    public void setTargetType(ReflectorType newTargetType) {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //set target type
                TargetTypeForNTS targetTypeForNts = TargetTypeForNTS.TARGET_TYPE_PRISM;
                // Prism, and any reflector type not matched below, maps to the prism target type.
                if (newTargetType == ReflectorType.TYPE_TARGET_REFLECTORLESS) {
                    targetTypeForNts = TargetTypeForNTS.TARGET_TYPE_REFLESS;
                }
                else if (newTargetType == ReflectorType.TYPE_TARGET_SHEET) {
                    targetTypeForNts = TargetTypeForNTS.TARGET_TYPE_REFL;
                }
                else if (newTargetType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                    targetTypeForNts = TargetTypeForNTS.TARGET_TYPE_REMOTE_PRISM;
                }
                
                Response<Void> response = baseFuncService.setTargetTypeForNTS(targetTypeForNts);
                
                // The cache changes only on success, so after a rejected change startDistance
                // keeps choosing EDM modes for the old target.
                if(response.isSuccess()) {
                    targetType = newTargetType;
                }

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                String sValues = TextFormat.format2("@TPBACK,%s,%d",
                        response.isSuccess() ? "OK" : "ERROR", response.errorCode);
                relayMessage(sValues);
            }            
        });
        calThread.start();
    }

    /**
     * Reads the target type back, updates targetType and reports its code. An unrecognised value
     * leaves targetType unchanged, so the previous type's code is reported.
     */
    @Override
    public void getTarget() {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response<BAP.TargetTypeForNTS> targetTypeForNTSResponse = baseFuncService.getTargetTypeForNTS();
                
                if(targetTypeForNTSResponse.isSuccess()) {
                    if (targetTypeForNTSResponse.data == BAP.TargetTypeForNTS.TARGET_TYPE_PRISM) {
                        targetType = ReflectorType.TYPE_TARGET_PRISM;
                    }
                    else if (targetTypeForNTSResponse.data == BAP.TargetTypeForNTS.TARGET_TYPE_REFLESS) {
                        targetType = ReflectorType.TYPE_TARGET_REFLECTORLESS;
                    }
                    else if (targetTypeForNTSResponse.data == BAP.TargetTypeForNTS.TARGET_TYPE_REFL) {
                        targetType = ReflectorType.TYPE_TARGET_SHEET;
                    }
                    else if (targetTypeForNTSResponse.data == BAP.TargetTypeForNTS.TARGET_TYPE_REMOTE_PRISM) {
                        targetType = ReflectorType.TYPE_TARGET_REMOTE_PRISM;
                    }
                    
                    // The code comes from ReflectorType.getCode(), the same enum that
                    // setTargetType accepts.
                    String sValues = TextFormat.format2("@TPTARGET,%d,1,13", targetType.getCode());
                    relayMessage(sValues); 
                }            
                 
            }            
        });
        calThread.start();
    }

    /**
     * Reports the laser pointer as 1 for on and 0 for off, and relays nothing when the read fails.
     */
    public void reportLaserPointer() {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response<Boolean> response = edmService.getLaserPointer();
                
                if(response.isSuccess()) {
                  String sValues = TextFormat.format2("@TPLASER,%d,1",response.data ? 1 : 0);
                  relayMessage(sValues);
                }
            }            
        });
        calThread.start(); 
    }

    @Override
    public void getConstant() {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response<Double> response = tmcService.getPrismCorr();
                if (response.isSuccess()) {
                    // Undoes the 0.001 scaling of setConstant: 0.0175 read back becomes 17.5.
                    prismConstant = response.data * 1000;
                    String sValues = TextFormat.format2("@TPCONSTANT,%.4f", prismConstant);
                    relayMessage(sValues);
                }
                else {
                    // A failed read zeroes the cache, so later @TPDIST lines report 0 as the
                    // constant.
                    prismConstant = 0;
                    String sValues = TextFormat.format2("@TPCONSTANT,ERROR");
                    relayMessage(sValues);
                }
            }            
        });
        calThread.start();
    }

    /**
     * Makes no remote call and reports only the cached value, on its own thread like the other
     * reports.
     */
    public void reportPlummetIntensity() {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String sValues = TextFormat.format2("@TPPLUMMET,%d,%d",
                      plummetIntensity,
                      5);
                relayMessage(sValues);
            }            
        });
        calThread.start();
    }

    public void reportNightLight() {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response<Integer> response = edmService.getNightLightLum();

                if(response.isSuccess()) {
                    String sValues = TextFormat.format2("@TPNIGHT,%d,10",
                      response.data);
                    relayMessage(sValues);
                }
            }            
        });
        calThread.start();
    }

    @Override
    public void getDeviceHeight() {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response<LpdmDistValue> response = edmService.getLpdmValue();

                if(response.isSuccess()) {
                    // The LPDM distance is multiplied by 0.001 and printed with three decimals, so
                    // 1523 becomes "@TPHEIGHT,OK,1.523". A failure reports the error code instead.
                    String sValues = TextFormat.format2("@TPHEIGHT,OK,%.3f",
                        (response.data).mDistValue * 0.001);
                    relayMessage(sValues);
                }
                else {
                    String sValues = TextFormat.format2("@TPHEIGHT,ERROR,%d",
                        response.errorCode);
                    relayMessage(sValues);
                }
            }            
        });
        calThread.start();
    }

    /**
     * Must follow a successful open(). Each call starts one more angle loop, so calling it again
     * while connected gives two loops reporting angles.
     */
    @Override
    public void startup() {
        if (!isConnected()) {
            return;
        }
        
        Thread calThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The serial number goes out as "@TPSN". On failure nothing is sent, and the
                // remaining reads still run.
                Response response = csvService.getInstrumentNo();
                if(response.isSuccess()) {
                    String sValues = TextFormat.format2("@TPSN,%d",
                                      response.data);
                    relayMessage(sValues);
                }

                // Each of these starts its own thread, so their replies may arrive in any order
                // and may come after the EDM reads below finish.
                getConstant();
                getTarget();
                
                reportLaserPointer();
                refreshGuideLight();
                reportNightLight();
                reportTiltSwitch();
                reportPlummetIntensity();
                
                // These reads fill the caches that startDistance compares against, so it avoids
                // resending modes the instrument already uses. A failed read keeps the field's
                // previous value.
                Response<EdmMode> edm_Response = tmcService.getEdmMode();
                if(edm_Response.isSuccess()) {
                    edmMode = edm_Response.data;
                }
                
                Response<EdmModeForNTS> edmForNTS_Response = tmcService.getEdmModeForNTS();
                if(edmForNTS_Response.isSuccess()) {
                    edmModeForNts = edmForNTS_Response.data;
                }

                Response<Integer> count_Response = tmcService.getEdmAvgTimesForNTS();
                if(count_Response.isSuccess()) {
                    edmAvgTimes = count_Response.data;
                }    
            }            
        });
        calThread.start();
        
        // report angles and tilt periodically while connected
        Thread angleThread = new Thread(new Runnable() {
            // Polls roughly every 400 ms plus the time the two remote calls take, for as long as
            // isConnected holds.
            @Override
            public void run() {
                while (isConnected()) {
                    // The local copies guard against close() clearing the fields between the loop
                    // check and the calls, which would otherwise end the thread with a
                    // NullPointerException.
                    IComService com = comService;
                    ITMCService tmc = tmcService;
                    if (com == null || tmc == null) {
                        break;
                    }
                    Response<Incline> inclineResponse = com.getIncline();
                    Response<HVAngle> anglesResponse = tmc.getAngle5(InclinePrg.TMC_AUTO_INC);
                    
                    // Angles and tilts arrive in radians and go out in degrees with eight
                    // decimals. A failed read is sent as 0 rather than skipped, so a line is
                    // relayed on every pass.
                    String sValues = TextFormat.format2("@TPANGLE,%.8f,%.8f,%.8f,%.8f",
                            (anglesResponse.isSuccess() ? (anglesResponse.data).dha : 0) * 180 / Math.PI,
                            (anglesResponse.isSuccess() ? (anglesResponse.data).dv : 0) * 180 / Math.PI,
                            (inclineResponse.isSuccess() ? (inclineResponse.data).dLengthIncline : 0) * 180 / Math.PI,
                            (inclineResponse.isSuccess() ? (inclineResponse.data).dCrossIncline : 0) * 180 / Math.PI);
                    relayMessage(sValues);

                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }            
            }            
        });
        angleThread.start();  
    }

    /**
     * Picks EDM settings from the survey mode and the cached target type, and sends only those
     * that differ from the caches. It then starts a measurement and reads results repeatedly while
     * TpsSurveyController stays in distance mode.
     */
    @Override
    public void startDistance(SurveyMode surveyMode) {
        if (!isConnected()) {
            return;
        }
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Holds readings for averaging. It lives only for this call, so each startDistance
                // begins a fresh average.
                ArrayList<Double> arraySingleResult = new ArrayList<Double>();
                
                // Survey modes not matched below keep the cached modes and a count of 1.
                EdmMode requiredEdmMode = edmMode;
                EdmModeForNTS requiredEdmModeForNts = edmModeForNts;
                int requiredEdmAvgTimes = 1;
                
                // Precision and both average modes use single-shot modes for the target type,
                // repeated N times. Precision keeps a count of 1 and the averages take it from
                // RecordPointConfig: average with 5 survey times on a prism sends
                // EDM_SINGLE_STANDARD, N_TIMES and 5.
                if (surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_PRECISION || surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE
                        || surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2) {
                    
                    if (targetType == ReflectorType.TYPE_TARGET_PRISM) {
                        requiredEdmMode = EdmMode.EDM_SINGLE_STANDARD;
                    }
                    else if (targetType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                        requiredEdmMode = EdmMode.EDM_SINGLE_LRANGE;
                    }
                    else if (targetType == ReflectorType.TYPE_TARGET_SHEET) {
                        requiredEdmMode = EdmMode.EDM_SINGLE_TAPE;
                    }
                    else if (targetType == ReflectorType.TYPE_TARGET_REFLECTORLESS) {
                        requiredEdmMode = EdmMode.EDM_SINGLE_SRANGE;
                    }
                    
                    requiredEdmModeForNts = EdmModeForNTS.NTS_EDM_MODE_N_TIMES;
                    
                    if (surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE
                            || surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2) {
                        requiredEdmAvgTimes = RecordPointConfig.getInstance().getSurveyTimes();
                    }
                }
                else if (surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE) {
                    if (targetType == ReflectorType.TYPE_TARGET_PRISM) {
                        requiredEdmMode = EdmMode.EDM_AVERAGE_IR;
                    }
                    else if (targetType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                        requiredEdmMode = EdmMode.EDM_AVERAGE_LR;
                    }
                    else if (targetType == ReflectorType.TYPE_TARGET_SHEET) {
                        requiredEdmMode = EdmMode.EDM_AVERAGE_SR;
                    }
                    else if (targetType == ReflectorType.TYPE_TARGET_REFLECTORLESS) {
                        requiredEdmMode = EdmMode.EDM_AVERAGE_SR;
                    }
                    
                    requiredEdmModeForNts = EdmModeForNTS.NTS_EDM_MODE_AVERAGE;
                    
                    requiredEdmAvgTimes = RecordPointConfig.getInstance().getSurveyTimes();
                }
                else if (surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_TRACKING) {
                    // Tracking uses the standard single mode for both prism types and continuous
                    // reflectorless otherwise, with the NTS continuous mode. The count stays 1.
                    if (targetType == ReflectorType.TYPE_TARGET_PRISM 
                            || targetType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                        requiredEdmMode = EdmMode.EDM_SINGLE_STANDARD;
                    }
                    else {
                        requiredEdmMode = EdmMode.EDM_CONT_REFLESS;
                    }
                    requiredEdmModeForNts = EdmModeForNTS.NTS_EDM_MODE_CONT;
                }
                
                //set avgTimes
                if ((requiredEdmModeForNts == EdmModeForNTS.NTS_EDM_MODE_N_TIMES) ||
                        (requiredEdmModeForNts == EdmModeForNTS.NTS_EDM_MODE_AVERAGE)) {
                    // The count is sent only for N-times and average modes, and it is sent every
                    // time, unlike the modes below, which are first compared with the caches.
                    edmAvgTimes = requiredEdmAvgTimes;
                    tmcService.setEdmAvgTimesForNTS(edmAvgTimes);
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                        // do nothing
                    }
                }
                
                //set edm mode
                if (edmMode != requiredEdmMode) {
                    // The cached mode changes only on success, so a failed set is attempted again
                    // on the next startDistance.
                    Response<Void> calResponse = tmcService.setEdmMode(requiredEdmMode);
                
                    if(calResponse.isSuccess()) {
                        edmMode = requiredEdmMode;
                    }
                    
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                        // do nothing
                    }
                }
                if (edmModeForNts != requiredEdmModeForNts) {
                    Response<Void> calResponse = tmcService.setEdmModeForNTS(requiredEdmModeForNts);
                
                    if(calResponse.isSuccess()) {
                        edmModeForNts = requiredEdmModeForNts;
                    }
                    
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                        // do nothing
                    }
                }

                //do measure
                Response<Void> measureResponse = tmcService.doMeasure(MeasurePrg.TMC_DEF_DIST, InclinePrg.TMC_AUTO_INC);
                
                // A rejected start produces one "@TPDIST,ERROR,<code>" line and no reading loop.
                if(measureResponse.isSuccess()) {
                    //wait then get measurement
                    do {
                        // Passes 30000L with the auto-incline program. Each pass yields at most
                        // one reading.
                        Response<SimpleMeaBean> response = tmcService.getSimpleMea(30000L, InclinePrg.TMC_AUTO_INC);
                        
                        if(response.isSuccess()) {
                            double dSingleDistance = (response.data).dSlopeDistance;
                            double dSingleArcDistance = 0;
    
                            if (requiredEdmAvgTimes > 1) {
                                // The list is not cleared after a result, so once the count is
                                // reached, each further reading gives a new mean over every
                                // reading taken in this call.
                                arraySingleResult.add(dSingleDistance);
                                if (arraySingleResult.size() >= requiredEdmAvgTimes) {
                                    dSingleDistance = 0;
                                    // Each reading is divided by the list size before summing:
                                    // 10.002, 10.004 and 10.006 with a count of 3 give 10.004.
                                    for (int i = 0; i < arraySingleResult.size(); ++i) {
                                        dSingleDistance += arraySingleResult.get(i) / arraySingleResult.size();
                                    }
                                    
                                    //cal arc distance
                                    if (surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2) {
                                        // For AVERAGE_V2 the arc value is the largest absolute
                                        // deviation from the mean, 0.002 in that example. Every
                                        // other mode sends 0.
                                        for (int i = 0; i < arraySingleResult.size(); ++i) {
                                            dSingleArcDistance = Math.max(dSingleArcDistance, Math.abs(arraySingleResult.get(i) - dSingleDistance));
                                        }
                                    }
                                }
                                else {
                                    // Inside a do-while, continue jumps straight to the
                                    // isDistanceMode check, so while readings are still being
                                    // collected nothing is relayed and the 100 ms pause is
                                    // skipped.
                                    continue;
                                }
                            }
                            
                            // Sends horizontal and vertical angles in degrees, the distance, the
                            // cached prism constant and the arc value. The angles come from the
                            // latest reading even when the distance is a mean.
                            String sValues = TextFormat.format2("@TPDIST,OK,%.8f,%.8f,%.4f,%.2f,%.4f",
                                    response.data.angle.dha * 180 / Math.PI,
                                    response.data.angle.dv * 180 / Math.PI,
                                    dSingleDistance, 
                                    prismConstant,
                                    dSingleArcDistance);
                            relayMessage(sValues);
    
                        }
                        else {
                            // A failed read is reported but does not end the loop, so the next
                            // pass tries again.
                            String sValues = TextFormat.format2("@TPDIST,ERROR,%d", response.errorCode);
                            relayMessage(sValues);
                        }
                        
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            // do nothing
                        }
                    }
                    while(TpsSurveyController.getInstance().isDistanceMode());
                }
                else {
                    String sValues = TextFormat.format2("@TPDIST,ERROR,%d", measureResponse.errorCode);
                    relayMessage(sValues);
                }
            }
        }).start();
    }

    /**
     * Sends the stop program on a background thread and ignores its response, so nothing is
     * relayed.
     */
    @Override
    public void stopDistance() {
        if (!isConnected()) {
            return;
        }
        
        Thread measureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                tmcService.doMeasure(MeasurePrg.TMC_STOP, InclinePrg.TMC_MEA_INC);
            }            
        });
        measureThread.start();
    }

    /**
     * Errors from switching off, including exceptions, are ignored and nothing is relayed.
     */
    @Override
    public void powerOff() {
        if (!isConnected()) {
            return;
        }
        
        Thread switchOffThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    comService.switchOffTps();
                } catch (Exception e) {
                    // nothing
                }
            }
        });
        switchOffThread.start();
    }
    
    @Override
    public void setPrismType(PrismType prismType) {
        
    }

    public void reset() {
        
    }

}
