package app.survey.core.data.model;

/**
 * What the connected total station reports about itself (TpsCommand.tpsData): filled by the
 * command parsers from the instrument's replies, read by the screens. TpsCommand.reset() replaces
 * it with a fresh, empty one.
 */
public class TpsData
{
    // 序列号
    public String serialNumber = "";
    // 仪器型号
    public String model = "";
    // 电量, as the instrument reports it (for example "85%")
    public String batteryLevel = "";
    // 普通注册码有效期限 (yyyyMMdd)
    public String registerTime = "";
    // 强制注册码有效期限 (yyyyMMdd)
    public String enRegisterTime = "";
    public String prefix = "";
    public String suffix = "";
    public String extraInfo = "";
    public String address = "";
}
