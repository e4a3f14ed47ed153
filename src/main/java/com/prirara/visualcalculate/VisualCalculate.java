/*
 * Projects a geographic target into image pixel coordinates using camera parameters. The
 * parameters come either from a background load started by init or from setArConfig. toPixel asks
 * the native library for a 3D point, then applies lens distortion and the intrinsic matrix to get
 * u and v.
 */
package com.prirara.visualcalculate;

import android.content.Context;

import com.prirara.visualcalculate.nv.CameraConfig;
import com.prirara.visualcalculate.nv.NvUtil;

public class VisualCalculate {

    public static VisualCalculate getInstance(){
        return VisualCalculateHolder.instance;
    }

    /**
     * Null until the loader thread or setArConfig sets it; toPixel returns {0, 0} while it is
     * null.
     */
    CameraConfig cameraConfig;
    public CameraConfig getCameraConfig() {
        return cameraConfig;
    }

    public void init(Context context) {
        NvUtil.getInstance().init(context);
        // 等待服务绑定后读取相机参数
        new Thread(new CameraConfigLoader(this)).start();
    }

    /**
     * Builds a new config that holds the passed arrays themselves. Changing an array afterwards
     * therefore changes later projections.
     */
    public void setArConfig(double[][] cameraMatrix,double[] dist, double[] translation, double[] mountingAngleErr, double[] cameraMountingAngle) {
        cameraConfig =new CameraConfig();
        cameraConfig .cameraMatrix=cameraMatrix;
        cameraConfig.dist=dist;
        cameraConfig.translation=translation;
        cameraConfig.mountingAngleErr=mountingAngleErr;
        cameraConfig.cameraMountingAngle=cameraMountingAngle;
    }

    /**
     *
     * @param latlonHgt 纬经高 最后结算结果
     * @param deviceLla 设备的经度、纬度和高度（LLA）
     * @param image_x   像素x
     * @param image_y   像素y
     * @return x ,y
     */
    public double[] toPixel(double[] latlonHgt, double[] deviceLla, double image_x, double image_y) {
        // Reads the field once, so one call uses a single config even if another thread replaces
        // it meanwhile.
        CameraConfig cameraConfig = this.cameraConfig;
        if (cameraConfig == null) {
            return new double[]{0.0,0.0};
        }
        // The result is treated as a 3D point whose third component is the depth used for
        // normalisation.
        double[] src_xyz = VisualCalculateLib.calculatePixel(cameraConfig.mountingAngleErr, cameraConfig.translation, cameraConfig.cameraMountingAngle, latlonHgt, deviceLla, image_x, image_y);

        double[][] intrinsic = cameraConfig.cameraMatrix;
        double[] distortion = cameraConfig.dist;

        // 归一化坐标
        double x_ = src_xyz[0] / src_xyz[2];
        // A zero third component makes both coordinates infinite or NaN.
        double y_ = src_xyz[1] / src_xyz[2];

        // 计算畸变坐标
        double r2 = x_ * x_ + y_ * y_;
        // Radial terms use dist[0], dist[1] and dist[4]; tangential terms use dist[2] and dist[3].
        // With all five at zero, x equals x_ and y equals y_.
        double r4 = r2 * r2;
        double r6 = r4 * r2;
        double x = x_ * (1 + distortion[0] * r2 + distortion[1] * r4 + distortion[4] * r6)
                + 2 * distortion[2] * x_ * y_ + distortion[3] * (r2 + 2 * x_ * x_);
        double y = y_ * (1 + distortion[0] * r2 + distortion[1] * r4 + distortion[4] * r6)
                + 2 * distortion[3] * x_ * y_ + distortion[2] * (r2 + 2 * y_ * y_);

        // 映射到像素平面
        double u = intrinsic[0][0] * x + intrinsic[0][2];
        // Skew intrinsic[0][1] is ignored. Example: with fx 1000, cx 640 and x 0.1, u = 1000 * 0.1
        // + 640 = 740.
        double v = intrinsic[1][1] * y + intrinsic[1][2];

        return new double[]{u, v};
    }

}
