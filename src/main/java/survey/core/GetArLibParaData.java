/*
 * Plain data carrier for one parameter set: intrinsic matrix, distortion, angle errors, image
 * width and height, install angle and translation. Every field is public and unchecked, so array
 * lengths and units are whatever the code that fills it chose. toString prints all fields for
 * logging.
 */
package survey.core;

import java.util.Arrays;

public final class GetArLibParaData {

    public int type;

    /**
     * 内参 matrix
     */
    public double[] matrix;

    /**
     * 畸变校正 dist
     */
    public double[] dist;

    /**
     * 角度偏差 angleErr
     */
    public double[] angleErr;

    /**
     * 宽度 width
     */
    public int width;

    /**
     * 高度 height
     */
    public int height;

    /**
     * installAngle 安装角度偏差
     */
    public double[] installAngle;

    /**
     * 平移向量 translation
     */
    public double[] translation;

    /**
     * Arrays.toString prints a null array as "null", so a partly filled object still prints
     * without throwing.
     */
    @Override
    public String toString() {
        return "GetArLibParaData{" +
                "type=" + type +
                ", matrix=" + Arrays.toString(matrix) +
                ", dist=" + Arrays.toString(dist) +
                ", angleErr=" + Arrays.toString(angleErr) +
                ", width=" + width +
                ", height=" + height +
                ", installAngle=" + Arrays.toString(installAngle) +
                ", translation=" + Arrays.toString(translation) +
                '}';
    }
}
