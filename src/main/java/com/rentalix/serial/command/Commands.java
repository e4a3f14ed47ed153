/*
 * Maps numeric transaction codes to Command classes and runs those commands. A caller checks a
 * code with isContain and then obtains the command with getCommand, which creates one instance per
 * class on first use and reuses it afterwards. The caller passes the command to executeCommand,
 * which fetches a service object for the command's interface from the IMLibClient singleton and
 * calls callMethod. The command's buildResponseList then turns the Response into a ResponseList.
 * The code table and the instance cache are static, so all callers share them until clear empties
 * the cache.
 */
package com.rentalix.serial.command;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.lib.IMLibClient;
import com.rentalix.serial.command.bap.BAP_GetMeasPrg;
import com.rentalix.serial.command.bap.BAP_GetPrismType;
import com.rentalix.serial.command.bap.BAP_GetUserPrismDef;
import com.rentalix.serial.command.bap.BAP_MeasDistanceAngle;
import com.rentalix.serial.command.bap.BAP_SearchTarget;
import com.rentalix.serial.command.bap.BAP_SetMeasPrg;
import com.rentalix.serial.command.bap.BAP_SetPrismType;
import com.rentalix.serial.command.bap.BAP_SetPrismType2;
import com.rentalix.serial.command.bap.BAP_SetTargetType;
import com.rentalix.serial.command.bap.BAP_SetUserPrismDef;
import com.rentalix.serial.command.com.COM_GetBinaryAvailable;
import com.rentalix.serial.command.com.COM_GetDoublePrecision;
import com.rentalix.serial.command.com.COM_NullProc;
import com.rentalix.serial.command.com.COM_SetBinaryAvailable;
import com.rentalix.serial.command.com.COM_SetDoublePrecision;
import com.rentalix.serial.command.com.COM_SwitchOffTPS;
import com.rentalix.serial.command.com.COM_SwitchOnTPS;
import com.rentalix.serial.command.csv.CSV_CheckPower;
import com.rentalix.serial.command.csv.CSV_GetInstrumentName;
import com.rentalix.serial.command.csv.CSV_GetInstrumentNo;
import com.rentalix.serial.command.csv.CSV_GetIntTemp;
import com.rentalix.serial.command.csv.CSV_MoveFarFocus;
import com.rentalix.serial.command.csv.CSV_SetDateTime;
import com.rentalix.serial.command.edm.EDM_GetEglIntensity;
import com.rentalix.serial.command.edm.EDM_Laserpointer;
import com.rentalix.serial.command.edm.EDM_SetEglIntensity;
import com.rentalix.serial.command.edm.EDM_SetLaserPlummet;
import com.rentalix.serial.command.edm.EDM_SetNightOnOff;
import com.rentalix.serial.command.tmc.TMC_DoMeasure;
import com.rentalix.serial.command.tmc.TMC_GetAngSwitch;
import com.rentalix.serial.command.tmc.TMC_GetAngle1;
import com.rentalix.serial.command.tmc.TMC_GetAngle5;
import com.rentalix.serial.command.tmc.TMC_GetAtmCorr;
import com.rentalix.serial.command.tmc.TMC_GetAtmPpm;
import com.rentalix.serial.command.tmc.TMC_GetCoordinate;
import com.rentalix.serial.command.tmc.TMC_GetEdmMode;
import com.rentalix.serial.command.tmc.TMC_GetFace;
import com.rentalix.serial.command.tmc.TMC_GetFullMeas;
import com.rentalix.serial.command.tmc.TMC_GetHeight;
import com.rentalix.serial.command.tmc.TMC_GetInclineSwitch;
import com.rentalix.serial.command.tmc.TMC_GetPrismCorr;
import com.rentalix.serial.command.tmc.TMC_GetSimpleCoord;
import com.rentalix.serial.command.tmc.TMC_GetSimpleMea;
import com.rentalix.serial.command.tmc.TMC_GetSlopeDistCorr;
import com.rentalix.serial.command.tmc.TMC_GetStation;
import com.rentalix.serial.command.tmc.TMC_SetAngSwitch;
import com.rentalix.serial.command.tmc.TMC_SetAtmCorr;
import com.rentalix.serial.command.tmc.TMC_SetAtmPpm;
import com.rentalix.serial.command.tmc.TMC_SetEdmMode;
import com.rentalix.serial.command.tmc.TMC_SetHeight;
import com.rentalix.serial.command.tmc.TMC_SetInclineSwitch;
import com.rentalix.serial.command.tmc.TMC_SetOrientation;
import com.rentalix.serial.command.tmc.TMC_SetStation;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Commands {
    /**
     * Code-to-class table, filled once in the static block; no two entries in it share a code.
     */
    private static Map<Integer, Class> commandMap = new HashMap<>();
    /**
     * Cached command instances, keyed by class simple name. Because each command keeps per-call
     * state in curParaList, the same object serves every call made with that code.
     */
    private static Map<String, Object> commandObjMap = new HashMap<>();
    private static Map<Class<?>, Object> serviceImpObjMap = new HashMap<>();

    static {
        // Codes are grouped by command family. Each put binds one code to one class, and a
        // repeated code would replace the earlier class without any error.
        commandMap.put(17018, BAP_GetMeasPrg.class);
        commandMap.put(17009, BAP_GetPrismType.class);
        commandMap.put(17033, BAP_GetUserPrismDef.class);
        commandMap.put(17020, BAP_SearchTarget.class);
        commandMap.put(17017, BAP_MeasDistanceAngle.class);
        commandMap.put(17019, BAP_SetMeasPrg.class);
        commandMap.put(17008, BAP_SetPrismType.class);
        commandMap.put(17030, BAP_SetPrismType2.class);
        commandMap.put(17021, BAP_SetTargetType.class);
        commandMap.put(17032, BAP_SetUserPrismDef.class);

        commandMap.put(113, COM_GetBinaryAvailable.class);
        commandMap.put(108, COM_GetDoublePrecision.class);
        commandMap.put(0, COM_NullProc.class);
        commandMap.put(114, COM_SetBinaryAvailable.class);
        commandMap.put(107, COM_SetDoublePrecision.class);
        commandMap.put(112, COM_SwitchOffTPS.class);
        commandMap.put(111, COM_SwitchOnTPS.class);

        commandMap.put(5004, CSV_GetInstrumentName.class);
        commandMap.put(5003, CSV_GetInstrumentNo.class);
        commandMap.put(5011, CSV_GetIntTemp.class);
        commandMap.put(5007, CSV_SetDateTime.class);
        commandMap.put(5039, CSV_CheckPower.class);


        commandMap.put(1058, EDM_GetEglIntensity.class);
        commandMap.put(1004, EDM_Laserpointer.class);
        commandMap.put(1059, EDM_SetEglIntensity.class);
        commandMap.put(100005, EDM_SetLaserPlummet.class);


        commandMap.put(2008, TMC_DoMeasure.class);
        commandMap.put(2003, TMC_GetAngle1.class);
        commandMap.put(2107, TMC_GetAngle5.class);
        commandMap.put(2014, TMC_GetAngSwitch.class);
        commandMap.put(2029, TMC_GetAtmCorr.class);
        commandMap.put(2021, TMC_GetEdmMode.class);
        commandMap.put(2026, TMC_GetFace.class);
        commandMap.put(2167, TMC_GetFullMeas.class);
        commandMap.put(2011, TMC_GetHeight.class);
        commandMap.put(2007, TMC_GetInclineSwitch.class);
        commandMap.put(2023, TMC_GetPrismCorr.class);
        commandMap.put(2108, TMC_GetSimpleMea.class);
        commandMap.put(2126, TMC_GetSlopeDistCorr.class);
        commandMap.put(2009, TMC_GetStation.class);
        commandMap.put(2016, TMC_SetAngSwitch.class);
        commandMap.put(2028, TMC_SetAtmCorr.class);
        commandMap.put(2020, TMC_SetEdmMode.class);
        commandMap.put(2012, TMC_SetHeight.class);
        commandMap.put(2006, TMC_SetInclineSwitch.class);
        commandMap.put(2113, TMC_SetOrientation.class);
        commandMap.put(2010, TMC_SetStation.class);
        commandMap.put(2148, TMC_SetAtmPpm.class);
        commandMap.put(2151, TMC_GetAtmPpm.class);
        commandMap.put(2082, TMC_GetCoordinate.class);
        commandMap.put(2116, TMC_GetSimpleCoord.class);

        // Code 2666 is registered like the others, although StopCommand makes no service call.
        commandMap.put(2666, StopCommand.class);

        commandMap.put(1099, EDM_SetNightOnOff.class);
        commandMap.put(5099, CSV_MoveFarFocus.class);
    }

    /**
     * Drops only the cached instances and leaves the code table as it is, so the next getCommand
     * builds new objects that have no curParaList yet.
     */
    public static void clear() {
        commandObjMap.clear();
    }

    /**
     * For an unregistered code, commandMap.get returns null and createCommand then fails with a
     * NullPointerException on getSimpleName. Callers therefore check isContain first.
     */
    public static <T, C> Command<T, C> getCommand(int trd) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        return createCommand(commandMap.get(trd));
    }

    /**
     * Returns the live table, so any change made through it alters what getCommand and isContain
     * see.
     */
    public static Map<Integer, Class> getCommandMap() {
        return commandMap;
    }

    /**
     * The service object comes from IMLibClient for the command's interfaceClass, and callMethod
     * then sets curParaList and runs invokeMethod. The Response it returns is not converted here;
     * callers pass it on to command.buildResponseList.
     */
    public static <R, T> Response<R> executeCommand(Command<R, T> command, List<String> paras) {
        T serviceObj = IMLibClient.getInstance().buildClientFunc(command.interfaceClass());
        return command.callMethod(serviceObj, paras);
    }

    /**
     * Instantiates a class through its public no-argument constructor the first time it is seen,
     * and later calls return the cached object. The cast is unchecked, so a wrong type parameter
     * only shows up where the result is used.
     */
    public static <T, C> Command<T, C> createCommand(Class<?> clazz) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        final String name = clazz.getSimpleName();
        Object object = commandObjMap.get(name);
        if (object == null) {
            object = clazz.newInstance();
            commandObjMap.put(name, object);
        }
        return (Command<T, C>) (object);
    }

    /**
     * True for each code put in the static block, including 0.
     */
    public static boolean isContain(int trd) {
        return commandMap.containsKey(trd);
    }
}
