/*
 * Maps receiver models to integer type codes and answers capability questions about each model.
 * Constants get their codes in declaration order from a shared counter, and an explicit code
 * resets that counter so later constants continue from it. fromTypeCode reverses the mapping and
 * falls back to TYPE_NULL. The capability checks are independent switches over the constants,
 * except that isSurveyCapable and isConfigurable defer to isSpecialPlatform, and isConfigurable
 * also reads the run-time position-only state of the DeviceCommandBase singleton.
 */
package com.melvilor.device.command;

public enum DeviceType4
{
  /**
   * The explicit code -1 leaves the counter at 0, so TYPE_GOOD_SURVEY gets 0, TYPE_TX gets 1, and
   * so on up to TYPE_HI_TARGET at 25.
   */
  TYPE_NULL(-1),
  TYPE_GOOD_SURVEY,
  TYPE_TX,
  TYPE_GOOD_SURVEY_SDK,
  TYPE_GIM_MINI,
  TYPE_ZX,
  TYPE_SINGULAR,
  TYPE_FMI_ALPHA,
  TYPE_FMI_ZKZT,
  TYPE_GOOD_SURVEY_LINUX,
  TYPE_GOOD_SURVEY_SDK_CAMERA,
  TYPE_GOOD_SURVEY_SDK_V3,
  TYPE_ZX_V2,
  TYPE_FMI_ICEGPS,
  TYPE_SOUTH,
  TYPE_SOUTH_V2,
  TYPE_TX_V2,
  TYPE_TX_FMI,
  TYPE_FMI_SINGULAR,
  TYPE_FMI_ICEGPS_AR,
  TYPE_ALPHA,
  TYPE_ALPHA_POLE,
  TYPE_ALPHA_FMI,
  TYPE_TERSUS,
  TYPE_GOOD_SURVEY_ROTATE,
  TYPE_QUECTEL,
  TYPE_HI_TARGET,
  /**
   * Explicit codes break the sequence here, so a constant added after TYPE_FMI_DEBUG without an
   * argument would get 256.
   */
  TYPE_LOVD(254),
  TYPE_FMI_DEBUG(255);
  
  
  DeviceType4()
  {
    // Takes the next counter value and then advances the counter, so numbering depends on
    // declaration order.
    this.typeCode = TypeCodeCounter.nextCode++;
  }

  DeviceType4(int type)
  {
    this.typeCode = type;
    // Moves the counter to one past this code, so the next implicit constant continues the
    // numbering from here.
    TypeCodeCounter.nextCode = type+1;
  }

  /*!
   * @brief 通过类型code获取类型enum
   */
  public static DeviceType4 fromTypeCode(int typeCode)
  {
    // First tries the constant whose declaration index equals the code, accepting it only if its
    // stored code matches, and otherwise scans every constant. 254 is beyond the 29 constants, so
    // the scan finds TYPE_LOVD. -1 skips the direct try and the scan finds TYPE_NULL. A code that
    // no constant holds, such as 100, yields TYPE_NULL rather than null.
    DeviceType4[] mALLTypeList = DeviceType4.class.getEnumConstants();
    if (typeCode < mALLTypeList.length && typeCode >= 0 && mALLTypeList[typeCode].typeCode == typeCode)
      return mALLTypeList[typeCode];
    
    for (DeviceType4 deviceType : mALLTypeList)
    {
      if (deviceType.typeCode == typeCode)
        return deviceType;
    }
    return TYPE_NULL;
  }

  public int getTypeCode()
  {
    return typeCode;
  }

  /*!
   * @brief 标准固件
   */
  public boolean isStandardProtocol()
  {
    // Only TYPE_LOVD and TYPE_GIM_MINI report false.
    switch (this)
    {
      case TYPE_LOVD:
      case TYPE_GIM_MINI:
        return false;
        
      default:
        return true;
    }
  }
  
  /*!
   * @brief TX系列
   */
  public boolean isTx()
  {
    return this == TYPE_TX || this == TYPE_TX_V2;
  }

  public boolean isSurveyCapable()
  {
    switch (this)
    {
      case TYPE_TX_FMI:
      case TYPE_ZX_V2:
      case TYPE_SOUTH_V2:
      case TYPE_ALPHA_POLE:
      case TYPE_GOOD_SURVEY_ROTATE:
        return true;
        
      case TYPE_TERSUS:
      case TYPE_QUECTEL:
      case TYPE_ZX:
      case TYPE_ALPHA_FMI:
      case TYPE_SINGULAR:
      case TYPE_SOUTH:
      case TYPE_HI_TARGET:
        return true;
      default:
        // The remaining constants are survey-capable only if they are special platforms. This adds
        // TYPE_FMI_ALPHA, TYPE_FMI_ZKZT, TYPE_FMI_ICEGPS, TYPE_FMI_ICEGPS_AR and
        // TYPE_FMI_SINGULAR.
        return isSpecialPlatform();
    }
  }
  
  public boolean isRtkCapable()
  {
    // The blank lines only group the cases. All of them fall through to the single return true,
    // and every unlisted constant returns false.
    switch (this)
    {
      case TYPE_TX:
      case TYPE_TX_V2:
      case TYPE_TX_FMI:
      case TYPE_ZX_V2:
      case TYPE_SOUTH_V2:
      case TYPE_FMI_ALPHA:
      case TYPE_ALPHA_POLE:
      case TYPE_FMI_SINGULAR:
      case TYPE_GOOD_SURVEY_LINUX:
      case TYPE_GOOD_SURVEY_ROTATE:
      case TYPE_GOOD_SURVEY_SDK_CAMERA:
      case TYPE_GOOD_SURVEY_SDK_V3:
      case TYPE_TERSUS:
      case TYPE_QUECTEL:
        
      case TYPE_ZX:
      case TYPE_ALPHA_FMI:
      case TYPE_SOUTH:
      case TYPE_HI_TARGET:

      case TYPE_GOOD_SURVEY_SDK:
      case TYPE_ALPHA:
        return true;

      default:
        break;
    }
    return false;
  }

  /*!
   * @brief 可通过FMI调参
   */
  public boolean isFmiCapable()
  {
    // TYPE_LOVD is the one constant in neither list, so it reaches the default and also returns
    // false.
    switch (this)
    {
      case TYPE_TX:
      case TYPE_TX_V2:
      case TYPE_TX_FMI:
      case TYPE_ZX_V2:
      case TYPE_SOUTH_V2:
      case TYPE_GOOD_SURVEY:
      case TYPE_FMI_ALPHA:
      case TYPE_ALPHA_POLE:
      case TYPE_FMI_ZKZT:
      case TYPE_FMI_ICEGPS:
      case TYPE_FMI_ICEGPS_AR:
      case TYPE_FMI_SINGULAR:
      case TYPE_GOOD_SURVEY_LINUX:
      case TYPE_GOOD_SURVEY_ROTATE:
      case TYPE_GOOD_SURVEY_SDK_CAMERA:
      case TYPE_GOOD_SURVEY_SDK_V3:
      case TYPE_TERSUS:
      case TYPE_QUECTEL:
        return true;
        
      case TYPE_NULL:
      case TYPE_ALPHA:
      case TYPE_GOOD_SURVEY_SDK:
      case TYPE_GIM_MINI:
      case TYPE_ZX:
      case TYPE_SINGULAR:
      case TYPE_ALPHA_FMI:
      case TYPE_SOUTH:
      case TYPE_HI_TARGET:
      case TYPE_FMI_DEBUG:
        return false;
        
      default:
        break;
    }
    return false;
  }

  /**
   * An enum constructor may not read the enum's own non-constant static fields, so the counter is
   * kept in this nested holder class.
   */
  private static class TypeCodeCounter
  {
      private static int nextCode = 0;
  }

  /*!
   * @brief 是否为特殊平台
   */
  public boolean isSpecialPlatform()
  {
    switch (this)
    {
      case TYPE_FMI_ALPHA:
      case TYPE_ALPHA_FMI:
        return true;
      case TYPE_FMI_ZKZT:
      case TYPE_FMI_ICEGPS:
      case TYPE_FMI_ICEGPS_AR:
      case TYPE_FMI_SINGULAR:
        return true;
      default:
        return false;
    }
  }

  /*!
   * @brief 该设备是否可以调参
   */
  public boolean isConfigurable()
  {
    // Special platforms are configurable before the switch is consulted.
    if(isSpecialPlatform())
      return true;
    
    switch (this)
    {
      case TYPE_TX_V2:
      case TYPE_TX_FMI:
      case TYPE_ZX_V2:
      case TYPE_SOUTH_V2:
      case TYPE_ALPHA_POLE:
      case TYPE_HI_TARGET:
        return true;

      case TYPE_GOOD_SURVEY_LINUX:
      case TYPE_GOOD_SURVEY_ROTATE:
      case TYPE_GOOD_SURVEY_SDK_CAMERA:
      case TYPE_GOOD_SURVEY_SDK_V3:
        // For these four types the answer follows the current position-only state of the
        // DeviceCommandBase singleton, so it can change between calls.
        return DeviceCommandBase.getInstance().isPositionOnly();

      case TYPE_TERSUS:
      case TYPE_QUECTEL:
        return true;
        
      default:
        return false;
    }
  }

  public boolean hasHighPrecision()
  {
    switch (this)
    {
      case TYPE_TX:
      case TYPE_TX_V2:
      case TYPE_TX_FMI:
      case TYPE_ZX_V2:
      case TYPE_HI_TARGET:
        return true;

      case TYPE_FMI_ALPHA:
      case TYPE_ALPHA_POLE:
      case TYPE_FMI_ZKZT:
      case TYPE_FMI_ICEGPS:
      case TYPE_FMI_ICEGPS_AR:
      case TYPE_FMI_SINGULAR:
      case TYPE_GOOD_SURVEY_LINUX:
      case TYPE_GOOD_SURVEY_ROTATE:
      case TYPE_GOOD_SURVEY_SDK_CAMERA:
      case TYPE_GOOD_SURVEY_SDK_V3:
      case TYPE_TERSUS:
      case TYPE_QUECTEL:
        return true;

      default:
        return false;
    }
  }

  public boolean isGartaTor()
  {
    // True for the five TYPE_GOOD_SURVEY variants other than TYPE_GOOD_SURVEY itself.
    return this == TYPE_GOOD_SURVEY_SDK || this == TYPE_GOOD_SURVEY_LINUX || this == TYPE_GOOD_SURVEY_ROTATE || this == TYPE_GOOD_SURVEY_SDK_CAMERA || this == TYPE_GOOD_SURVEY_SDK_V3;
  }

  /**
   * Holds -1 for TYPE_NULL, 0 to 25 in declaration order for the implicit constants, and 254 and
   * 255 for the last two.
   */
  private final int typeCode;
}
