/*
 * Provides surveying calculations on top of the SurveyController from SurveyControllerHolder:
 * laser target coordinates, projection of a world point to image pixels, and video time-to-pixel
 * lookup. Setters fill static configuration objects shared by every instance. The calculate
 * methods write the current position and attitude into the calibration object and attach these
 * objects to the controller. Pixel and video results stay zero or empty until setDevicePID and a
 * matching setDeviceLinkCode have started the controller and syncEnabled is set.
 * calculatePointPixel needs setArCameraConfig first, and calculateVideoLocation needs
 * setVideoSurvey.
 */
package com.prirara.visual.surveying;

import android.text.TextUtils;

import com.prirara.visual.surveying.bean.VideoSurveyData;
import com.prirara.visual.surveying.widget.OnVisualSurveyDebugInfoCallBack;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Objects;

import survey.core.ArCameraConfig;
import survey.core.SurveyControllerHolder;
import survey.core.SurveyController;
import survey.core.DeviceConfig2;
import survey.core.GetArLibParaData;
import survey.core.CalibrationData;
import survey.core.LaserPose;
import survey.core.NumberUtils2;
import survey.core.ValueTable;
import survey.core.DummyConstructorArg;
import survey.core.VisualSurveyHolder;

/**
 * VisualSurvey：统一入口
 */
public class VisualSurvey {
    /**
     * Static and reused: every calculate call overwrites these fields and hands the same objects
     * to the controller, so all instances and all callers share them.
     */
    private static CalibrationData mGnssData = new CalibrationData();
    private static DeviceConfig2 mDeviceConfig = new DeviceConfig2();
    private static LaserPose mLaserConfig = new LaserPose();

    /**
     * Null until setArCameraConfig parses a valid string. A failed parse leaves the previous value
     * in place.
     */
    private static ArCameraConfig arCameraConfig;

    /**
     * Every construction schedules another time sync on the SurveyController.
     */
    private VisualSurvey(){
        SurveyController.getInstance().scheduleTimeSync();
    }

    /**
     * Delegates to the private constructor, so the time sync also runs on this path.
     */
    public VisualSurvey(DummyConstructorArg arg) {
        this();
    }

    public static VisualSurvey getInstance() {
        return VisualSurveyHolder.instance;
    }

    /**
     * 根据激光距离计算目标位置
     */
    public double[] calculateLaserLocation(double latitude, double longitude, double altitude,
                                           double pitch, double roll, double yaw, double distance) {
        // Fills the latitude and longitude fields, which are separate from the x and y fields that
        // calculatePixelLocation and calculateVideoLocation fill.
        mGnssData.latitude = latitude;
        mGnssData.longitude = longitude;
        mGnssData.altitude = altitude;
        mGnssData.pitch = pitch;
        mGnssData.roll = roll;
        mGnssData.yaw = yaw;
        // The controller receives the current laser pose and calibration before the call, so
        // calculateLaserCoordinate works on this position and the given distance.
        SurveyController controller = SurveyControllerHolder.instance;
        controller.laserPose = mLaserConfig;
        controller.calibration = mGnssData;
        return controller.calculateLaserCoordinate(distance);
    }

    /** 根据位置与姿态计算目标点的像素位置。*/
    public double[] calculatePixelLocation(int cameraType, // 相机类型，见 CameraType
                                           double longitude,
                                           double latitude,
                                           double altitude,
                                           double pitch,
                                           double roll,
                                           double yaw,
                                           double u,
                                           double v,
                                           double h,
                                           int imageWidth,
                                           int imageHeight) {
        // The position goes into x and y and the target point into targetX, targetY and targetZ.
        // mDeviceConfig keeps the focal, principal point and offset values from setCameraConfig.
        mGnssData.x = longitude;
        mGnssData.y = latitude;
        mGnssData.altitude = altitude;
        mGnssData.pitch = pitch;
        mGnssData.roll = roll;
        mGnssData.yaw = yaw;
        mGnssData.targetX = u;
        mGnssData.targetY = v;
        mGnssData.targetZ = h;
        mDeviceConfig.imageHeight = imageHeight;
        SurveyController controller = SurveyControllerHolder.instance;
        controller.deviceConfig = mDeviceConfig;
        controller.calibration = mGnssData;

        // calibration and deviceConfig were just assigned, so started (set by setDeviceLinkCode)
        // and syncEnabled decide whether pixels are computed. Otherwise the method returns [0, 0].
        if (controller.calibration != null
                && controller.deviceConfig != null
                && controller.started
                && controller.syncEnabled) {
            DeviceConfig2 deviceConfig = controller.deviceConfig;
            // 相机偏移
            double[] xyz = TxVisualSurveyLib.calCameraXYZ(deviceConfig.offsetX,
                    deviceConfig.offsetY,
                    deviceConfig.offsetZ,
                    controller.calibration.yaw,
                    controller.calibration.pitch,
                    controller.calibration.roll);
            // The camera position is the RTK position shifted by the xyz offset that calCameraXYZ
            // derives from the device offsets and the raw attitude. The target vector then uses
            // the attitude plus the offsets from setCameraConfig.
            double arPosX = controller.calibration.x + xyz[0];
            double arPosY = controller.calibration.y + xyz[1];
            double arPosZ = controller.calibration.altitude + xyz[2];
            // 向量计算
            double[] vector = TxVisualSurveyLib.calVectorXYZ(arPosX, arPosY, arPosZ, // ar pos
                    controller.calibration.targetX, // object pos
                    controller.calibration.targetY,
                    controller.calibration.targetZ,
                    controller.calibration.yaw + deviceConfig.yawOffset, // ar yaw
                    controller.calibration.pitch + deviceConfig.pitchOffset, // ar pitch
                    controller.calibration.roll + deviceConfig.rollOffset);// ar roll
            // 像素
            double aimDx = vector[0];
            double aimDy = vector[1];
            double aimDz = vector[2];
            // Focal lengths and principal point come from setCameraConfig's fx, fy, px and py.
            double fx = deviceConfig.focalX;
            double fy = deviceConfig.focalY;
            double px = deviceConfig.principalX;
            double py = deviceConfig.principalY;
            double lpx;
            double lpy;
            // AIM (1) divides the camera-frame x and y by depth z. STAKEOUT (2) swaps the axes and
            // negates the vertical result. Any other type gives a zero offset. For example, fx
            // 1000, dx 0.5 and dz 2 give lpx 250.
            if (cameraType == 1) {
                lpx = fx * aimDx / aimDz;
                lpy = fy * aimDy / aimDz;
            } else if (cameraType == 2) {
                lpx = fx * aimDy / aimDz;
                lpy = fy * aimDx / aimDz;
                lpy *= -1;
            }else {
                lpx = 0;
                lpy = 0;
            }
            double mapX;
            double mapY;
            // For negative depth, x is mirrored about the principal point and y becomes
            // 2·imageHeight − py − lpy. For example, imageHeight 1080, py 540 and lpy 100 give
            // 2160 − 540 − 100 = 1520.
            if (aimDz < 0.0) {
                mapX = px - lpx;
                mapY = (double) (deviceConfig.imageHeight * 2) - py - lpy;
                // The int cast truncates toward zero, so 1210.7 becomes 1210 and -3.5 becomes -3,
                // before the value is stored back as a double.
                mapX = (double) ((int) mapX);
                mapY = (double) ((int) mapY);
            } else {
                // In front of the camera the pixel is the principal point plus the offset: for
                // example, px 960 plus lpx 250 gives 1210.
                mapX = px + lpx;
                mapY = py + lpy;
                mapX = (double) ((int) mapX);
                mapY = (double) ((int) mapY);
            }
            // The controller's log buffer is cleared and rebuilt on each successful projection. It
            // holds the raw and degree attitude, offsets, intermediate vectors and the pixel
            // result, and it is kept on the controller, not returned.
            StringBuilder sb = controller.logBuffer;
            sb.setLength(0);
            sb.append("RTK; Roll:").append(NumberUtils2.formatDouble(controller.calibration.roll))
                    .append(", Pitch:").append(NumberUtils2.formatDouble(controller.calibration.pitch))
                    .append(", Yaw:").append(NumberUtils2.formatDouble(controller.calibration.yaw)).append("\r\n")
                    .append("RTK; Roll:").append(NumberUtils2.formatDouble(Math.toDegrees(controller.calibration.roll))).append("°")
                    .append(", Pitch:").append(NumberUtils2.formatDouble(Math.toDegrees(controller.calibration.pitch))).append("°")
                    .append(", Yaw:").append(NumberUtils2.formatDouble(Math.toDegrees(controller.calibration.yaw))).append("°").append("\r\n")
                    .append("相-R-校正; Roll=").append(NumberUtils2.formatDouble(deviceConfig.rollOffset))
                    .append(", Pitch=").append(NumberUtils2.formatDouble(deviceConfig.pitchOffset))
                    .append(", Yaw=").append(NumberUtils2.formatDouble(deviceConfig.yawOffset)).append("\r\n")
                    .append("相-R-实时; Roll=").append(NumberUtils2.formatDouble((controller.calibration.roll + deviceConfig.rollOffset)))
                    .append(", Pitch=").append(NumberUtils2.formatDouble((controller.calibration.pitch + deviceConfig.pitchOffset)))
                    .append(", Yaw=").append(NumberUtils2.formatDouble((controller.calibration.yaw + deviceConfig.yawOffset))).append("\r\n")
                    .append("\u8611-相-校正; X=").append(NumberUtils2.formatDouble(deviceConfig.offsetX))
                    .append(", Y=").append(NumberUtils2.formatDouble(deviceConfig.offsetY))
                    .append(", Z=").append(NumberUtils2.formatDouble(deviceConfig.offsetZ)).append("\r\n")
                    .append("\u8611-相-平移; X=").append(NumberUtils2.formatDouble(xyz[0]))
                    .append(", Y=").append(NumberUtils2.formatDouble(xyz[1]))
                    .append(", Z=").append(NumberUtils2.formatDouble(xyz[2])).append("\r\n")
                    .append("相-目-世界: X=").append(NumberUtils2.formatDouble((controller.calibration.targetX - arPosX)))
                    .append(", Y=").append(NumberUtils2.formatDouble((controller.calibration.targetY - arPosY)))
                    .append(", Z=").append(NumberUtils2.formatDouble((controller.calibration.targetZ - arPosZ))).append("\r\n")
                    .append("相-目-相机; X=").append(NumberUtils2.formatDouble(vector[0]))
                    .append(", Y=").append(NumberUtils2.formatDouble(vector[1]))
                    .append(", Z=").append(NumberUtils2.formatDouble(vector[2])).append("\r\n")
                    .append("光心; U=").append(NumberUtils2.formatDouble(lpx))
                    .append(", V=").append(NumberUtils2.formatDouble(lpy)).append("\r\n")
                    .append("像素位置; X=").append((int)mapX)
                    .append(", Y=").append((int)mapY);
            return new double[]{mapX, mapY};
        } else {
            return new double[]{0, 0};
        }
    }

    /**
     * Throws NullPointerException with the given message until setArCameraConfig has succeeded.
     * Otherwise it forwards the parsed arrays, together with the caller's point, rotation and
     * translation, to toPixels.
     */
    public double[] calculatePointPixel(double[] point, double[] totalRotation, double[] translation) {
        Objects.requireNonNull(arCameraConfig, "请先设置初始化参数");
        return TxVisualSurveyLib.toPixels(
                arCameraConfig.arValues,
                arCameraConfig.cameraMatrix,
                arCameraConfig.distCoeffs,
                point, totalRotation, translation,
                arCameraConfig.lcValues,
                arCameraConfig.rotationVector);
    }

    /**
     * 计算摄像机的相位及像素位置
     *
     * @param longitude RTK得到的摄像机经度
     * @param latitude  RTK得到的摄像机纬度
     * @param altitude  RTK得到的海拔高度
     * @param pitch     摄像机的俯仰角度（弧度）
     * @param roll      摄像机的横滚角度（弧度）
     * @param yaw       摄像机的偏航角度（弧度）
     */
    public VideoSurveyData calculateVideoLocation(double longitude, double latitude, double altitude,
                                                  double pitch, double roll, double yaw, double time) {
        VideoSurveyData result = null;
        mGnssData.x = longitude;
        mGnssData.y = latitude;
        mGnssData.altitude = altitude;
        mGnssData.pitch = pitch;
        mGnssData.roll = roll;
        mGnssData.yaw = yaw;
        SurveyController controller = SurveyControllerHolder.instance;
        controller.laserPose = mLaserConfig;
        controller.calibration = mGnssData;
        // Requires the three index arrays from setVideoSurvey plus started and syncEnabled.
        // Otherwise a default VideoSurveyData is returned.
        if (controller.cacheIndices != null
                && controller.pointIndices != null
                && controller.sampleIndices != null
                && controller.started
                && controller.syncEnabled) {
            double[] wgs84 = controller.calculateLaserCoordinate(time);
            // The lookup receives time × 1000 truncated to int (1.2345 gives 1234), the entry
            // count, and the three parallel arrays filled by setVideoSurvey.
            double[] position = TxVisualSurveyLib.calVideoPixelLocation(
                    (int) (time * 1000),
                    controller.cacheIndices.length,
                    controller.cacheIndices,
                    controller.pointIndices,
                    controller.sampleIndices);
            // The first three entries of wgs84 become the result's coordinates, and the first two
            // entries of position, truncated to int, become its pixel values.
            result = new VideoSurveyData(wgs84[0], wgs84[1], wgs84[2], (int) position[0], (int) position[1]);
        } else {
            result = new VideoSurveyData();
        }
        return result;
    }

    /**
     * 设置相机参数
     */
    public boolean setArCameraConfig(String arParameters) {
        // Empty or null input is rejected at once.
        if (TextUtils.isEmpty(arParameters)) return false;
        // Fields may be separated by a comma, a pipe or an asterisk. String.split drops trailing
        // empty tokens, so they do not count toward the length check.
        String[] parts = (arParameters == null) ? null : arParameters.split("[,|*]");
        GetArLibParaData data = null;
        // At least 26 tokens are needed because the last field read is parts[25]. Tokens 0 and 1
        // are not read, and tokens beyond 25 are ignored.
        if (parts != null && parts.length >= 26) {
            GetArLibParaData tmp = new GetArLibParaData();
            // Token 2 is the type. The println calls echo each parsed group to standard output.
            tmp.type = NumberUtils2.parseInt(parts[2]);
            System.out.println(parts[2]);

            double[] ar = new double[3];
            int index = 3;
            int length = 6;
            // Tokens 3 to 5 fill angleErr, which is later stored as arValues.
            for (int i = index; i<length; ++i){
                ar[i - index] = NumberUtils2.parseDouble(parts[i]);
            }
            tmp.angleErr = ar;
            System.out.println(Arrays.toString(ar));

            double[] lc = new double[3];
            index = 6;
            length = 9;
            // Tokens 6 to 8 fill installAngle, which is later stored as lcValues.
            for (int i = index; i<length; ++i){
                lc[i - index] = NumberUtils2.parseDouble(parts[i]);
            }
            tmp.installAngle = lc;
            System.out.println(Arrays.toString(lc));

            // Tokens 9 and 10 are the width and height.
            tmp.width = NumberUtils2.parseInt(parts[9]);
            System.out.println(parts[9]);
            tmp.height = NumberUtils2.parseInt(parts[10]);
            System.out.println(parts[10]);

            double[] matrix3x3 = new double[9];
            index = 11;
            length = 17;
            // Tokens 11 to 16 fill the first six matrix slots. Slots 6 and 7 are set to 0, and
            // token 17 lands in slot 8.
            for (int i = index; i<length; ++i){
                matrix3x3[i - index] = NumberUtils2.parseDouble(parts[i]);
            }
            matrix3x3[6] = 0;
            matrix3x3[7] = 0;
            matrix3x3[8] = NumberUtils2.parseDouble(parts[17]);
            tmp.matrix = matrix3x3;
            System.out.println(Arrays.toString(matrix3x3));

            double[] cv = new double[5];
            index = 18;
            length = 23;
            // Tokens 18 to 22 are the five distortion coefficients.
            for (int i = index; i<length; ++i){
                cv[i - index] = NumberUtils2.parseDouble(parts[i]);
            }
            tmp.dist = cv;
            System.out.println(Arrays.toString(cv));

            double[] rv = new double[3];
            index = 23;
            length = 26;
            // Tokens 23 to 25 go into translation, which is stored as rotationVector below.
            for (int i = index; i<length; ++i){
                rv[i - index] = NumberUtils2.parseDouble(parts[i]);
            }
            tmp.translation = rv;
            System.out.println(Arrays.toString(rv));

            data = tmp;
        }
        if (data == null) return false;
        // A new config is built only after a complete parse, and it replaces any earlier one.
        arCameraConfig = new ArCameraConfig();
        arCameraConfig.cameraMatrix = data.matrix;
        arCameraConfig.distCoeffs = data.dist;
        arCameraConfig.lcValues = data.installAngle;
        arCameraConfig.rotationVector = data.translation;
        arCameraConfig.arValues = data.angleErr;
        return true;
    }

    /**
     * 设置相机参数
     */
    public void setCameraConfig(double fx, double fy,
                                double px, double py,
                                double mx, double my, double mz,
                                double dx, double dy, double dz) {
        // mx, my and mz are the roll, pitch and yaw offsets added to the attitude in
        // calculatePixelLocation. dx, dy and dz are the camera offset passed to calCameraXYZ.
        // These values reach the controller on the next calculatePixelLocation call.
        mDeviceConfig.focalX = fx;
        mDeviceConfig.focalY = fy;
        mDeviceConfig.principalX = px;
        mDeviceConfig.principalY = py;
        mDeviceConfig.pitchOffset = my;
        mDeviceConfig.rollOffset = mx;
        mDeviceConfig.yawOffset = mz;
        mDeviceConfig.offsetX = dx;
        mDeviceConfig.offsetY = dy;
        mDeviceConfig.offsetZ = dz;
    }

    /**
     * 设置设备 Link PID（必须调用成功一次方可使用后续算法）。
     */
    public void setDeviceLinkCode(String device_link_code) {
        // Reads the PID stored by setDevicePID, derives the expected code from it, and compares
        // that code with the argument.
        SurveyController controller = SurveyControllerHolder.instance;
        String pid = controller.pid;

        String result = null;
        // Only a 32-character PID yields an expected code. Its second-to-last character is parsed
        // as a decimal index into ValueTable.values, and a non-digit makes parseInt throw
        // NumberFormatException.
        if (pid.length() == 32) {
            int num = Integer.parseInt(String.valueOf(pid.charAt(pid.length() - 2)));
            result = pid + ValueTable.values[num];
            String resultAfterMD5 = "";
            try {
                // The expected code is the MD5 of the PID plus the table entry, taken over the
                // UTF-8 bytes and written as uppercase hex.
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(result.getBytes("UTF-8"));
                byte[] b = md.digest();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < b.length; i++) {
                    // Each byte is masked to 0–255 and padded to two hex digits. For example, byte
                    // 0x0A gives "a", which is padded to "0a", and byte -1 gives "ff".
                    if (Integer.toHexString(0xFF & b[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & b[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & b[i]));
                    }
                }
                resultAfterMD5 = sb.toString();
            } catch (NoSuchAlgorithmException e) {
            } catch (UnsupportedEncodingException e) {
            }
            result = resultAfterMD5.toUpperCase();
        }

        // A match sets started, which the pixel and video calculations require. Nothing here
        // clears it, so a later mismatch leaves the controller started.
        if (TextUtils.equals(device_link_code, result)) {
            controller.started = true;
        }
    }

    /**
     * 设置设备 PID
     */
    public void setDevicePID(String device_id) {
        // Stored as given. setDeviceLinkCode reads it and expects 32 characters.
        SurveyControllerHolder.instance.pid = device_id;
    }

    /**
     * 设置激光器信息。
     */
    public void setLaserConfig(double x, double y, double z,
                               double dx, double dy, double dz,
                               double ax, double ay, double az) {
        // The origin and angles are pushed to the controller at once, and again by
        // calculateLaserLocation and calculateVideoLocation.
        mLaserConfig.originX = x;
        mLaserConfig.originY = y;
        mLaserConfig.originZ = z;
        mLaserConfig.angleX = ax;
        mLaserConfig.angleY = ay;
        mLaserConfig.angleZ = az;
        SurveyControllerHolder.instance.laserPose = mLaserConfig;
    }

    /**
     * 调试信息回调，当前未使用
     */
    public void setOnVisualSurveyDebugInfoCallBack(OnVisualSurveyDebugInfoCallBack onVisualSurveyDebugInfoCallBack) {
    }

    /**
     * 配置校时数据
     */
    public void setVideoSurvey(String commandData) {
        SurveyController controller = SurveyControllerHolder.instance;
        // Empty input returns early and keeps the previous arrays.
        if (TextUtils.isEmpty(commandData)) return;
        String[] commands = commandData.split("\\|");
        // Tokens are read in triples of cache, point and sample index. For example,
        // "10|20|30|40|50|60|70" has 7 tokens, which gives arrays of length 2, and the trailing 70
        // is skipped.
        controller.cacheIndices = new int[commands.length / 3];
        controller.pointIndices = new int[commands.length / 3];
        controller.sampleIndices = new int[commands.length / 3];

        int x = 0;
        for (int i = 0; i < commands.length; i += 3) {
            // Stops before a partial triple, which keeps x within the arrays sized at tokens / 3.
            if (i + 2 >= commands.length) break;
            int param0 = NumberUtils2.parseInt(commands[i]);
            int param1 = NumberUtils2.parseInt(commands[i + 1]);
            int param2 = NumberUtils2.parseInt(commands[i + 2]);

            // The same index x in the three arrays describes one entry, so the arrays stay
            // parallel for calVideoPixelLocation.
            controller.cacheIndices[x] = param0;
            controller.pointIndices[x] = param1;
            controller.sampleIndices[x] = param2;
            x += 1;
        }
    }

    /**
     * Values for calculatePixelLocation's cameraType: 1 selects the direct axis projection, and 2
     * the swapped, negated one.
     */
    public interface CameraType {
        int AIM = 1;
        int STAKEOUT = 2;
    }
}
