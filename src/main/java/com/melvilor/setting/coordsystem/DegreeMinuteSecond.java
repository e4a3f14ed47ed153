package com.melvilor.setting.coordsystem;

/**
 * 度分秒格式数据容器
 * <p>
 * 将十进制度数转换为度-分-秒格式存储。
 */
class DegreeMinuteSecond {
    private double degrees;     // 度
    private double minutes;     // 分
    private double seconds;     // 秒

    /**
     * 从十进制度数设置度分秒值（截断取整法）
     * <p>
     * 例如：45.123456°
     * → degrees=45, minutes=7, seconds≈24.44
     *
     * @param decimal 十进制度数
     */
    public void setFromDecimal(double decimal) {
        // The int casts truncate toward zero, so negative input gives all-negative parts. For
        // example, -45.5 becomes -45°, -30′, 0″.
        degrees = (int) decimal;                        // 取整 = 度
        minutes = (int) ((decimal - degrees) * 60);     // 小数部分 × 60 取整 = 分
        seconds = ((decimal - degrees) * 60 - minutes) * 60; // 剩余小数 × 60 = 秒
    }

    public double getDegrees() {
        return degrees;
    }

    public double getMinutes() {
        return minutes;
    }

    public double getSeconds() {
        return seconds;
    }
}
