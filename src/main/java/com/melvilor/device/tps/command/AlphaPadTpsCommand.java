/*
 * Decodes text replies from a total station, arriving as a byte stream, into angle, tilt, lock,
 * distance and settings updates. parseBytes assembles complete lines and trims each one to its
 * last '%'. parseLine splits each line and branches on the command code, updating cached fields,
 * posting events through EventDispatcher and completing waits in TpsCommandManager. It also
 * mirrors results as "@TP..." strings to Bluetooth and network clients. pendingCommand links a
 * 9000, 9001, 9002 or 9004 request to later angle frames whose status bits confirm it. In
 * averaging mode, distance replies build up in distanceSamples, which only clearSamples empties.
 */
package com.melvilor.device.tps.command;

import android.util.Log;

import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.ParseType;
import com.melvilor.network.BluetoothServerClient;
import com.melvilor.network.DeviceNetworkManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.device.control.EventDispatcher;
import app.device.control.EventMessages;
import app.survey.model.InstrumentType;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;

import java.util.ArrayList;
import java.util.List;

public class AlphaPadTpsCommand extends TpsCommand
{
  /**
   * Stays TYPE_NULL until a 5004 reply reports the model "TR10"; reset puts it back.
   */
  private InstrumentType targetType = InstrumentType.TYPE_NULL;

  private int bubbleMode = 0;
  /**
   * -1e8f means no 60040 reply has been parsed yet; reset restores it.
   */
  private float heightOffset = -1e8f;

  private double prismConstant = 0.0;

  private double tiltX = 0.0;
  private double tiltY = 0.0;

  private int laserMode = 0;
  private int trackMode = 0;

  private int measureMode = 0;
  private int lockState = 0;

  private boolean sendEnabled = false;

  /**
   * Holds 9000, 9001, 9002 or 9004 while that request waits for confirmation, and -1 when nothing
   * is waiting.
   */
  private int pendingCommand = -1;

  private ArrayList<Double> distanceSamples = new ArrayList<Double>();

  /**
   * Sends to the Bluetooth client when bit 0x40 of the detected model code is set, and to the
   * network manager when hasCommandType is true, so a message can reach both, one or neither.
   */
  private void sendToNetwork(String sn)
  {
    if ((DeviceModel.detectModelCode() & 0x40) > 0)
    {
      BluetoothServerClient.getInstance().sendResponse(sn);
    }

    if (hasCommandType())
    {
      DeviceNetworkManager.getInstance().sendResponse(sn);
    }
  }

  /**
   * Tests the same two conditions as sendToNetwork, so callers can skip formatting a message that
   * nobody would receive.
   */
  private boolean isForwarding()
  {
    return (((DeviceModel.detectModelCode() & 0x40) > 0) || hasCommandType());
  }

  @Override
  public boolean isLocked()
  {
    return (1 == lockState);
  }

  public boolean isModelCodeSeven()
  {
    return (7 == DeviceModel.detectModelCode());
  }

  @Override
  public void parseBytes(byte[] value, int length)
  {
    // lineReader keeps incomplete trailing bytes between calls, so a reply split across chunks is
    // parsed once its line is complete; readLine returns null when no full line remains.
    lineReader.append(value, length);
    for (;;)
    {
      String line = lineReader.readLine(false);
      if (null == line)
        break;

      if (line.isEmpty())
      {
        continue;
      }
      // Drops anything before the last '%', so "xx%R1P,0,0:0" becomes "%R1P,0,0:0"; a '%' at index
      // 0 needs no trim.
      if (line.lastIndexOf('%') > 0)
      {
        line = line.substring(line.lastIndexOf('%'));
      }

      parseLine(line);
    }
  }

  @Override
  public void parseLine(String line)
  {
    // Only replies containing "%R1P," are handled; the header comes before ':' and the values
    // after it.
    if (line.indexOf("%R1P,") < 0)
      return;

    String[] strings = line.split(":");
    if (null == strings || strings.length < 2)
      return;

    int nWorkCommand = 0;
    // The header's third comma-separated field is the command code that every branch below tests;
    // the next split reuses sharedState and replaces these fields, so the code must be read first.
    sharedState.split(strings[0], ",");
    nWorkCommand = sharedState.getInt(2);


    // The angle branch compares this returned value against 9 before reading fields; after this
    // split, field 0 holds the return code.
    int nErrorCode = sharedState.split(strings[1], ",");

    // a nonzero return code means the command failed
    if (0 != sharedState.getInt(0))
    {
      if (pendingCommand == nWorkCommand)
      {
        pendingCommand = -1;
      }

      if (nWorkCommand == 60021)
      {
        EventDispatcher.postTarget(EventMessages.ActivationCode.CODE_ACTIVATION_FAILED);
      }
      else if (nWorkCommand == 17017)
      {
        if (isForwarding())
        {
          sendToNetwork("@TPDIST,ERROR");
        }

        if (!TpsSurveyController.getInstance().getMode().isContinuous())
        {
          EventDispatcher.postPointInfo(null);
          TpsSurveyController.getInstance().updateMode();
        }
      }
      else if (nWorkCommand == 9004)
      {
        // Even when 9004, 9000, 9001 or 9002 fails, the same acknowledgements as on success are
        // sent, so the manager gets a completion either way.
        TpsCommandManager.getInstance().handleResponse("@TPAIMOK;");
        TpsCommandManager.getInstance().handleResponse("@TPLOCKOK;");

        if (hasCommandType())
        {
          DeviceNetworkManager.getInstance().sendResponse("@TPAIMOK;");
          DeviceNetworkManager.getInstance().sendResponse("@TPLOCKOK;");
        }
      }
      else if (nWorkCommand == 9000)
      {
        TpsCommandManager.getInstance().handleResponse("@TPSWITCHOK;");

        if (hasCommandType())
        {
          DeviceNetworkManager.getInstance().sendResponse("@TPSWITCHOK;");
        }
      }
      else if (nWorkCommand == 9001 || nWorkCommand == 9002)
      {
        TpsCommandManager.getInstance().handleResponse("@TPPOSOK;");
        if (hasCommandType())
        {
          DeviceNetworkManager.getInstance().sendResponse("@TPPOSOK;");
        }
      }

      return;
    }

    // On success a motion or aim request is remembered. Code 3 leaves pendingCommand alone so that
    // a later angle frame can complete it, and every other code clears it.
    if (nWorkCommand == 9000 || nWorkCommand == 9001 || nWorkCommand == 9002 || nWorkCommand == 9004)
    {
      pendingCommand = nWorkCommand;
    }
    else if (nWorkCommand != 3)
    {
      pendingCommand = -1;
    }

    if (nWorkCommand == 3)
    {
      // Frames with a returned value below 9 are skipped entirely, with no event posted.
      if (nErrorCode < 9)
      {
        return;
      }

      // Converts radians to degrees, so 1.5707963 gives 90.0; with swapped sides V is mirrored, so
      // 270 becomes 90.
      double doubleH = sharedState.getDouble(1) * 180.0 / Math.PI;
      double doubleV = sharedState.getDouble(2) * 180.0 / Math.PI;

      if (SoftwareSettings.getInstance().isTpsSwapSides())
      {
        doubleV = 360.0 - doubleV;
      }

      horizontalAngle = doubleH;
      verticalAngle = doubleV;

      EventDispatcher.postAngles(doubleV, doubleH);

      // tiltX comes from field 4 and tiltY from field 3, in degrees; checkBubble later uses both.
      tiltX = sharedState.getDouble(4) * 180.0 / Math.PI;
      tiltY = sharedState.getDouble(3) * 180.0 / Math.PI;

      EventDispatcher.postRange(tiltX, tiltY);

      if (isForwarding())
      {
        sendToNetwork(TextFormat.format2("@TPANGLE,%.8f,%.8f,%.8f,%.8f", horizontalAngle, verticalAngle, tiltX, tiltY));
      }

      if (hasCommandType())
      {
        // Field 11 is a status word. Bit value 8 completes a pending 9000, 9001 or 9002, and bit
        // value 2 completes 9004; each completion sends the acknowledgement to both the manager
        // and the network.
        int state = sharedState.getInt(11);

        if (pendingCommand == 9000)
        {
          if ((state & 8) > 0)
          {
            pendingCommand = -1;

            TpsCommandManager.getInstance().handleResponse("@TPSWITCHOK;");
            DeviceNetworkManager.getInstance().sendResponse("@TPSWITCHOK;");
          }
        }
        else if (pendingCommand == 9001 || pendingCommand == 9002)
        {
          if ((state & 8) > 0)
          {
            pendingCommand = -1;

            TpsCommandManager.getInstance().handleResponse("@TPPOSOK;");
            DeviceNetworkManager.getInstance().sendResponse("@TPPOSOK;");
          }
        }
        else if (pendingCommand == 9004)
        {
          if ((state & 2) > 0)
          {
            pendingCommand = -1;

            TpsCommandManager.getInstance().handleResponse("@TPAIMOK;");
            DeviceNetworkManager.getInstance().sendResponse("@TPAIMOK;");
            TpsCommandManager.getInstance().handleResponse("@TPLOCKOK;");
            DeviceNetworkManager.getInstance().sendResponse("@TPLOCKOK;");
          }
        }

        // Locked only when both low bits are set: state 3 or 7 gives 1, state 1 or 2 gives 0. A
        // change is broadcast and posted, and the warning plays only on becoming locked.
        int newLockState = ((state & 3) == 3) ? 1 : 0;

        if (lockState != newLockState)
        {
          lockState = newLockState;
          DeviceNetworkManager.getInstance().sendResponse(TextFormat.format2("@TPLOCK,%d", lockState));

          EventDispatcher.postLockState(newLockState);
          if (newLockState == 1)
          {
            WaveAlarmController.getInstance().playWarning();
          }
        }
      }

      // In continuous mode each angle frame also carries a distance in field 8; values below
      // 0.0001 mean no distance, and no observation is made.
      if (TpsSurveyController.getInstance().getMode().isContinuous())
      {
        double dis = sharedState.getDouble(8);

        if (dis < 0.0001)
        {
          return;
        }

        Observation observation = new Observation();

        observation.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
        observation.angleMode = VerticalAngleMode.TYPE_VERTICAL;
        observation.slopeDistance = dis;
        observation.horizontalAngle = horizontalAngle;
        observation.zenithAngle = verticalAngle;

        // Offsets come from the display zenith: zenith 90° with dis 10 gives east 10 and north
        // about 0. Math.abs keeps east non-negative on either face.
        double dAngleHorizontal = observation.getDisplayZenith() * Math.PI / 180.0;
        observation.eastOffset = Math.abs(Math.sin(dAngleHorizontal)) * dis;
        observation.northOffset = Math.cos(dAngleHorizontal) * dis;

        observation.scale = ProjectManager.getInstance().getLengthScaleFactor();

        observation.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();

        // Only prism and remote-prism targets get the prism constant as heightOffset; other
        // targets keep the Observation default.
        if ((ReflectorType.TYPE_TARGET_PRISM == observation.targetSettings.type)
            || (ReflectorType.TYPE_TARGET_REMOTE_PRISM == observation.targetSettings.type))
        {
          observation.heightOffset = prismConstant;
        }

        EventDispatcher.postPointInfo(observation);
        TpsSurveyController.getInstance().updateMode();
      }

      return;
    }


    Log.d("debugd", "processTpsLine: " + line);

    if (nWorkCommand == 17017)
    {
      // A reply with an empty field 1 is ignored, with no error sent.
      if (sharedState.getString(1).isEmpty())
      {
        return;
      }

      double dis = sharedState.getDouble(3);
      // A distance below 0.0001 takes the same path as a failed 17017 return code: it forwards an
      // error and, outside continuous mode, posts a null point.
      if (dis < 0.0001)
      {
        if (isForwarding())
        {
          sendToNetwork("@TPDIST,ERROR");
        }

        if (!TpsSurveyController.getInstance().getMode().isContinuous())
        {
          EventDispatcher.postPointInfo(null);
          TpsSurveyController.getInstance().updateMode();
        }

        return;
      }

      double popStd = 0;

      // Example with survey times 3 and samples 100.002, 100.004 and 100.006: the first two each
      // queue another measurement, and the third gives mean 100.004 and popStd 0.002. The mean
      // adds each sample divided by the count.
      if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2)
      {
        distanceSamples.add(dis);

        // keep measuring until enough samples are collected
        if (distanceSamples.size() < RecordPointConfig.getInstance().getSurveyTimes())
        {
          TpsSurveyController.getInstance().queueAverageCommand();
          return;
        }

        double mean = 0;

        for (int i = 0; i < distanceSamples.size(); ++i)
        {
          mean += (distanceSamples.get(i) / distanceSamples.size());
        }


        dis = mean;

        // largest deviation of a single sample from the mean
        for (int i = 0; i < distanceSamples.size(); ++i)
        {
          popStd = Math.max(popStd, Math.abs(distanceSamples.get(i) - mean));
        }
      }

      double dH = sharedState.getDouble(1);
      double dV = sharedState.getDouble(2);

      dH = dH * 180.0 / Math.PI;
      dV = dV * 180.0 / Math.PI;

      if (SoftwareSettings.getInstance().isTpsSwapSides())
      {
        dV = 360.0 - dV;
      }

      // Forwards H and V to 8 decimals, distance to 4, prism constant to 2 and deviation to 4;
      // popStd stays 0 outside averaging mode.
      if (isForwarding())
      {
        sendToNetwork(TextFormat.format2("@TPDIST,OK,%.8f,%.8f,%.4f,%.2f,%.4f", dH, dV, dis, prismConstant, popStd));
      }

      Observation observation = new Observation();

      observation.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
      observation.angleMode = VerticalAngleMode.TYPE_VERTICAL;
      observation.slopeDistance = dis;
      observation.horizontalAngle = dH;
      observation.zenithAngle = dV;

      double dAngleHorizontal = observation.getDisplayZenith() * Math.PI / 180.0;
      observation.eastOffset = Math.abs(Math.sin(dAngleHorizontal)) * dis;
      observation.northOffset = Math.cos(dAngleHorizontal) * dis;

      observation.scale = ProjectManager.getInstance().getLengthScaleFactor();

      observation.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();

      if ((ReflectorType.TYPE_TARGET_PRISM == observation.targetSettings.type)
          || (ReflectorType.TYPE_TARGET_REMOTE_PRISM == observation.targetSettings.type))
      {
        observation.heightOffset = prismConstant;
      }

      EventDispatcher.postPointInfoDistance(observation, popStd);

      TpsSurveyController.getInstance().updateMode();
    }
    else if (nWorkCommand == 2022 || nWorkCommand == 2113 || nWorkCommand == 2010 || nWorkCommand == 17021)
    {
      TpsCommandManager.getInstance().handleResponse("@TPOK;");

      if (isForwarding())
      {
        sendToNetwork("@TPBACK,OK");
      }

    }
    else
    {
      TpsCommandManager.getInstance().handleResponse(line);
    }

    // This second chain runs whatever the first one did and caches settings from the same fields.
    if (nWorkCommand == 2023)
    {
      // Scales the reply by 1000, so -0.03 gives -30.0. The value is also stored in
      // TpsAntennaConfig.prismAngle and used as heightOffset for later prism observations.
      prismConstant = 1000.0 * sharedState.getDouble(1);
      TpsAntennaConfig.getInstance().prismAngle = prismConstant;

      TpsCommandManager.getInstance().handleResponse(line);

      if (isForwarding())
      {
        sendToNetwork(TextFormat.format2("@TPCONSTANT,%.4f", prismConstant));
      }
    }
    else if (nWorkCommand == 17022)
    {
      ReflectorType reflectorType = ReflectorType.fromCode(sharedState.getInt(1));
      if (1 == sharedState.getInt(1))
      {
        reflectorType = ReflectorType.TYPE_TARGET_REFLECTORLESS;
      }
      else if (2 == sharedState.getInt(2))
      {
        reflectorType = ReflectorType.TYPE_TARGET_SHEET;
      }

      TpsAntennaConfig.getInstance().type = reflectorType;

      TpsCommandManager.getInstance().handleResponse(line);

      if (isForwarding())
      {
        // Forwards the reflector code followed by the fixed values 1 and 13.
        sendToNetwork(TextFormat.format2("@TPTARGET,%d,1,%d", reflectorType.getCode(), 13));
      }
    }
    else if (nWorkCommand == 1005)
    {
      laserMode = sharedState.getInt(1);

      if (isForwarding())
      {
        sendToNetwork(TextFormat.format2("@TPLASER,%d,%d", laserMode, 1));
      }
    }
    else if (nWorkCommand == 60044)
    {
      measureMode = sharedState.getInt(1);
    }
    else if (nWorkCommand == 60056)
    {
      sendEnabled = (sharedState.getInt(1) == 1);
    }
    else if (nWorkCommand == 2007)
    {
      bubbleMode = sharedState.getInt(1);
    }
    else if (nWorkCommand == 2009)
    {
      EventDispatcher.postMarker("", sharedState.getDouble(2), sharedState.getDouble(1), sharedState.getDouble(3), sharedState.getDouble(4));
    }
    else if (nWorkCommand == 60020)
    {
      // The first 60020 reply fills registerTime and later ones fill enRegisterTime. A
      // six-character value gets "20" prepended, making eight characters, and checkExpireDate then
      // runs on the updated data.
      if (tpsData.registerTime.isEmpty())
      {
        tpsData.registerTime = sharedState.getString(1);
        if (tpsData.registerTime.length() == 6)
        {
          tpsData.registerTime = "20" + sharedState.getString(1);
        }
      } else
      {
        tpsData.enRegisterTime = sharedState.getString(1);
        if (tpsData.enRegisterTime.length() == 6)
        {
          tpsData.enRegisterTime = "20" + sharedState.getString(1);
        }
      }

      TpsDeviceManager.getInstance().checkExpireDate();
    }
    else if (nWorkCommand == 60021)
    {
      EventDispatcher.postTarget(EventMessages.ActivationCode.CODE_ACTIVATION_SUCCESS);
    }
    else if (nWorkCommand == 60040)
    {
      // Caches field 3 as a float for getHeightOffset, then posts the raw line with config code
      // 64, like the codes below.
      heightOffset = (float) sharedState.getDouble(3);

      EventDispatcher.postConfig(64, line);
    }
    else if (nWorkCommand == 60042 || nWorkCommand == 60101 || nWorkCommand == 60105 || nWorkCommand == 60107)
    {
      EventDispatcher.postConfig(64, line);
    }
    else if (nWorkCommand == 5003)
    {
      tpsData.serialNumber = sharedState.getString(1);

      if (isForwarding())
      {
        sendToNetwork(TextFormat.format2("@TPSN,%s", tpsData.serialNumber));
      }
    }
    else if (nWorkCommand == 5004)
    {
      tpsData.model = sharedState.getString(1);
      // Only "TR10" sets TYPE_ALPHA; any other model leaves targetType unchanged.
      if (tpsData.model.equals("TR10"))
      {
        targetType = InstrumentType.TYPE_ALPHA;
      }
    }
    else if (nWorkCommand == 5034)
    {
      tpsData.extraInfo = sharedState.getString(1);
    }
  }

  public void setMeasureMode(int nState)
  {
    measureMode = nState;
  }

  @Override
  public void setMode(int nMode)
  {
    bubbleMode = nMode;
  }

  @Override
  public void setSampleCount(int nCount)
  {
    laserMode = nCount;
  }

  public void setTrackMode(int nState)
  {
    trackMode = nState;
  }

  @Override
  public ParseType getParseType()
  {
    return ParseType.PARSE_TYPE_TPS_ALPHA_PAD;
  }

  public int getRetryCount()
  {
    return 5;
  }

  @Override
  public void reset()
  {
    // Clears cached readings but keeps measureMode, sendEnabled, pendingCommand and
    // distanceSamples.
    super.reset();

    targetType = InstrumentType.TYPE_NULL;

    bubbleMode = 0;
    lockState = 0;

    heightOffset = -1e8f;

    prismConstant = 0.0;

    tiltX = 0.0;
    tiltY = 0.0;

    laserMode = 0;
    trackMode = 0;
  }

  @Override
  public int getParseStep()
  {
    return 1;
  }

  @Override
  public int getReplyType()
  {
    return 2;
  }

  /**
   * Converts tilt from degrees to minutes (×60) before comparing it with the limit, so 0.05° gives
   * 3.0. Mode 1 checks X only, mode 2 checks both axes, and other modes always pass. A failed
   * check opens the bubble function and returns false.
   */
  public boolean checkBubble()
  {
    if (bubbleMode == 1)
    {
      if (Math.abs(tiltX * 60.0) > RecordPointConfig.getInstance().getTiltLimit())
      {
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_BUBBLE.getOrdinal());
        return false;
      }
    }
    else if (bubbleMode == 2)
    {
      if (Math.abs(tiltX * 60.0) > RecordPointConfig.getInstance().getTiltLimit() || Math.abs(tiltY * 60.0) > RecordPointConfig.getInstance().getTiltLimit())
      {
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_BUBBLE.getOrdinal());
        return false;
      }
    }

    return true;
  }

  @Override
  public void clearSamples()
  {
    distanceSamples.clear();
  }

  public void setSendEnabled(boolean sendEnabled)
  {
    this.sendEnabled = sendEnabled;
  }

  @Override
  public List<SurveyMode> getSupportedModes()
  {
    // Builds a new list on each call, holding four modes in a fixed order.
    ArrayList<SurveyMode> listModes = new ArrayList<>();
    listModes.add(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
    listModes.add(SurveyMode.MODE_SURVEY_DISTANCE_SKETCHY);


    listModes.add(SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2);
    listModes.add(SurveyMode.MODE_SURVEY_DISTANCE_TRACKING);


    return listModes;
  }

  @Override
  public int getMeasureMode()
  {
    return measureMode;
  }

  public String getStationId()
  {
    // With a model code, returns "ATS" plus the serial number, or null while the serial is empty;
    // without a model code, returns "".
    if (DeviceModel.hasModelCode())
    {
      return tpsData.serialNumber.isEmpty() ? null : "ATS" + tpsData.serialNumber;
    }

    return "";
  }

  @Override
  public int getMode()
  {
    return bubbleMode;
  }

  @Override
  public int getSampleCount()
  {
    return laserMode;
  }

  @Override
  public int getLockState()
  {
    return lockState;
  }

  public int getTrackMode()
  {
    return trackMode;
  }

  public float getHeightOffset()
  {
    return heightOffset;
  }

  @Override
  public InstrumentType getType()
  {
    return targetType;
  }

  public boolean isSendEnabled()
  {
    return sendEnabled;
  }

  public boolean isSupported()
  {
    return true;
  }

  public int getCommandTimeout()
  {
    return 10;
  }
}
