/*
 * Holds an orbit camera as spherical coordinates around the origin (distance, azimuth, polar) plus
 * a clamped pan in X and Y, and updates them from touch gestures. getPosition* turn the angles
 * into the camera point. getEye* return that point with its polar angle reduced by pi/2 in the
 * same vertical plane, and the touch handler crosses the two to get the pan directions.
 * onTouchEvent keeps state across events. With one finger, after five ignored moves, the drag
 * locks into turning either the azimuth or the polar angle until the finger lifts. Two fingers
 * pinch to zoom when they move apart or together, and pan when they move the same way.
 */
package com.melvilor.cad.three_dimensional;

import android.view.MotionEvent;

import com.vividsolutions.jts.math.Vector2D;
import com.vividsolutions.jts.math.Vector3D;

public class OrbitCamera
{
    // 相机到目标 数据
    public float distance = 0;
    /**
     * Angle around the Z axis in radians: 0 places the camera on +Y and pi/2 on +X, as
     * getPositionX and getPositionY compute it.
     */
    public float azimuth = 0;
    /**
     * Angle from the +Z axis in radians: 0 puts the camera straight above the origin, pi/2 level
     * with it.
     */
    public float polar = 0;
    /**
     * Captured at construction; zoom stops distance from growing past it, and the pan step scales
     * with distance relative to it.
     */
    private float defaultDistance = 0;

    /**
     * Limit on the absolute value of panX and of panY after each two-finger pan.
     */
    private float maxPan = 7f;

    // 移动参数
    float pinchStart;
    /**
     * Pan offsets accumulate in world X and Y only; nothing here pans along Z.
     */
    private float panX;
    private float panY;

    private final float pi = 3.1415926f;

    // 定义变量保存上次X,Y位置
    private float lastX = 0;
    private float lastY = 0;
    private float lastX2 = 0;
    private float lastY2 = 0;
    /**
     * 0 while a one-finger drag is undecided, 1 once it turns the azimuth, 2 once it turns the
     * polar angle; only ACTION_UP sets it back to 0.
     */
    private int dragMode = 0;

    private int moveCount = 0;

    /**
     * Fingers down, as tracked by ACTION_DOWN, POINTER_DOWN and POINTER_UP; two or more select the
     * pinch and pan branch.
     */
    private int pointerCount = 0;

    /**
     * Upper bound accepted by setViewPreset; only ids 0 through 11 have a case that sets the
     * angles.
     */
    public static final int VIEW_PRESET_COUNT = 15;

    public static final int VIEW_PRESET_0 = 0;
    public static final int VIEW_PRESET_1 = 1;
    public static final int VIEW_PRESET_2 = 2;
    public static final int VIEW_PRESET_3 = 3;
    public static final int VIEW_PRESET_4 = 4;
    public static final int VIEW_PRESET_5 = 5;
    public static final int VIEW_PRESET_6 = 6;
    public static final int VIEW_PRESET_7 = 7;
    public static final int VIEW_PRESET_8 = 8;
    public static final int VIEW_PRESET_9 = 9;

    public static final int VIEW_PRESET_10 = 10;
    public static final int VIEW_PRESET_11 = 11;


    /**
     * Right-handed cross product a x b; onTouchEvent uses it on the eye and position vectors to
     * get a horizontal direction perpendicular to both.
     */
    private Vector3D cross(Vector3D a, Vector3D b)
    {
        return new Vector3D(a.getY() * b.getZ() - b.getY() * a.getZ(), a.getZ() * b.getX() - b.getZ() * a.getX(), a.getX() * b.getY() - b.getX() * a.getY());
    }

    /**
     * Pixel distance between the first two pointers; the event must carry at least two.
     */
    private float pointerDistance(MotionEvent event)
    {
        float fx =  event.getX(0) - event.getX(1);
        float fy =  event.getY(0) - event.getY(1);
        return (float) Math.sqrt(fx * fx + fy * fy);
    }

    public OrbitCamera(float fDistance, float fAzimuth, float fPolar, float fMaxPan)
    {
        distance = fDistance;
        azimuth = fAzimuth;
        polar = fPolar;
        defaultDistance = distance;
        maxPan = fMaxPan;
    }

    /**
     * Clears the pan and applies preset 0's angles; distance is left as it is.
     */
    public void reset()
    {
        panX = 0f;
        panY = 0f;

        setViewPreset(VIEW_PRESET_0);
    }

    public float getPanX()
    {
        return panX;
    }

    public float getPanY()
    {
        return panY;
    }

    // 相机观察点XYZ 视点沿观察点矢量的反向 无法抵达 观察点
    public float getEyeX()
    {
        // The copy only holds the angles. When polar is below pi/2 the reduced angle would be
        // negative, so it uses pi/2 - polar with the azimuth flipped by pi, which is the same
        // point. For example, polar pi/2 and azimuth 0 give position (0, distance, 0) and eye (0,
        // 0, distance).
        OrbitCamera tempCamera = new OrbitCamera(distance, azimuth,  polar, maxPan);
        if (tempCamera.polar < pi / 2.0f)
        {
            tempCamera.polar = pi / 2.0f - tempCamera.polar;

            tempCamera.azimuth = (tempCamera.azimuth + pi) % (2.f * pi);// 视角改变 revert direction
        }
        else
        {
            tempCamera.polar -= pi / 2.0f;
        }

        return (float) (tempCamera.distance * Math.sin(tempCamera.polar) * Math.sin(tempCamera.azimuth));
    }

    public float getEyeY()
    {
        OrbitCamera tempCamera = new OrbitCamera(distance, azimuth,  polar, maxPan);

        if (tempCamera.polar < pi / 2.0f)
        {
            tempCamera.polar = pi / 2.0f - tempCamera.polar;

            tempCamera.azimuth = (tempCamera.azimuth + pi) % (2.f * pi);// 视角改变 revert direction
        }
        else
        {
            tempCamera.polar -= pi / 2.0f;
        }

        // Y component of the same turned point, using cos of the azimuth as getPositionY does.
        return  (float) (tempCamera.distance * Math.sin(tempCamera.polar) * Math.cos(tempCamera.azimuth));
    }

    public float getEyeZ()
    {
        OrbitCamera tempCamera = new OrbitCamera(distance, azimuth,  polar, maxPan);

        if (tempCamera.polar < pi / 2.0f)
        {
            tempCamera.polar = pi / 2.0f - tempCamera.polar;

            tempCamera.azimuth = (tempCamera.azimuth + pi) % (2.f * pi);// 视角改变 revert direction
        }
        else
        {
            tempCamera.polar -= pi / 2.0f;
        }

        // Z component: for a level camera the reduced polar angle is 0, so the eye points straight
        // up.
        return (float) (tempCamera.distance * Math.cos(tempCamera.polar));
    }


    // 相机XYZ 视点沿观察点矢量的反向
    public float getPositionX()
    {
        // Spherical to Cartesian: at azimuth 0 and polar pi/2 the camera sits at (0, distance, 0).
        return (float) (distance * Math.sin(polar) * Math.sin(azimuth));
    }

    public float getPositionY()
    {
        return (float) (distance * Math.sin(polar) * Math.cos(azimuth));
    }

    public float getPositionZ()
    {
        return (float) (distance * Math.cos(polar));
    }

    public void onTouchEvent(MotionEvent event)
    {
        // These vectors are recomputed on every event from the current angles. vUp is horizontal
        // and perpendicular to the camera's vertical plane, and only the X and Y parts of vUp and
        // vView feed the pan. At polar pi/2 the eye points straight up, so a vertical swipe then
        // moves the pan by zero.
        Vector3D vPosition = new Vector3D(getPositionX(), getPositionY(), getPositionZ());
        Vector3D vEye = new Vector3D(getEyeX(), getEyeY(), getEyeZ());
        Vector3D vUp = cross(vEye, vPosition).normalize();
        Vector3D vView = vEye.normalize();

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK)
        {
        // Starts a gesture: later one-finger moves are measured against this position, and the
        // drag direction is chosen afresh.
        case MotionEvent.ACTION_DOWN:
            // 获取坐标
            lastX = event.getX();
            lastY = event.getY();
            moveCount = 0;
            pointerCount = 1;
            break;

        // Records the second finger and the current spread as the pinch baseline.
        case MotionEvent.ACTION_POINTER_DOWN:
            // 多点触控
            pointerCount++;
            lastX2 = event.getX(1);
            lastY2 = event.getY(1);
            pinchStart = pointerDistance(event);
            break;

        case MotionEvent.ACTION_MOVE:
            // 根据上次和本次触屏位置计算变化量的角度
            // 更新触屏位置
            // 根据尺寸进行比例缩放
            if (pointerCount >= 2)
            {
                Vector2D v0 = new Vector2D(event.getX(0) - lastX, event.getY(0) - lastY);
                Vector2D v = new Vector2D(event.getX(1) - lastX2, event.getY(1) - lastY2);

                // 两指移动方向不一致时缩放，否则平移
                if (v0.dot(v) <= 0.f)
                {
                    // pinch zoom
                    // 放大和缩小
                    float dd = pointerDistance(event);
                    // The spread must change by more than one pixel before zooming, and each zoom
                    // resets the baseline, so one event moves distance by a single 2 percent step
                    // however far the fingers moved.
                    if (dd > pinchStart + 1.f)
                    {
                        this.zoom(dd / pinchStart);
                        pinchStart = dd;
                    }
                    if (dd < pinchStart - 1.f)
                    {
                        this.zoom(dd / pinchStart);
                        pinchStart = dd;
                    }
                }
                else
                {
                    // 平移
                    float fAdj = distance / defaultDistance * 0.2f;
                    // fAdj shrinks as the camera zooms in: at half the default distance each event
                    // pans 0.1 instead of 0.2. The first finger's dominant axis picks the
                    // direction: horizontal moves along vUp, vertical moves along vView.
                    if (Math.abs(v0.getX()) > Math.abs(v0.getY()))
                    {
                        if (v0.getX() < 0f)
                        {
                            panX += vUp.getX() * fAdj;
                            panY += vUp.getY() * fAdj;
                        }
                        else
                        {
                            panX -= vUp.getX() * fAdj;
                            panY -= vUp.getY() * fAdj;
                        }
                    }
                    else
                    {
                        if (v0.getY() < 0f)
                        {
                            panX -= vView.getX() * fAdj;
                            panY -= vView.getY() * fAdj;
                        }
                        else
                        {
                            panX += vView.getX() * fAdj;
                            panY += vView.getY() * fAdj;
                        }
                    }

                    // Each axis is clamped separately, so the pan stays inside a square of side 2
                    // * maxPan.
                    if (panY > maxPan)
                    {
                        panY = maxPan;
                    }
                    else if (panY < -maxPan)
                    {
                        panY = -maxPan;
                    }

                    if (panX > maxPan)
                    {
                        panX = maxPan;
                    }
                    else if (panX < -maxPan)
                    {
                        panX = -maxPan;
                    }
                }
            }
            else
            {
                // 获取坐标
                float x = event.getX();
                float y = event.getY();

                // 忽略开始的几次移动事件
                if (moveCount < 5 && dragMode == 0)
                {
                    // Returning before lastX and lastY are updated means the direction test below
                    // still compares against the ACTION_DOWN position after the five ignored
                    // moves.
                    moveCount++;
                    return;
                }

                // The dominant axis of the travel so far locks the drag to azimuth or polar until
                // ACTION_UP.
                if (dragMode == 0)
                {
                    if (Math.abs(x - lastX) > Math.abs(y - lastY))
                    {
                        dragMode = 1;
                    }
                    else
                    {
                        dragMode = 2;
                    }
                }

                // Each event turns the angle by a fixed 0.04 rad whatever the finger travel, so
                // the turn speed follows the event rate.
                if (dragMode == 1)
                {
                    // 更新方位角
                    if (x - lastX > 0f)
                    {
                        azimuth += 0.04f;
                    }
                    else
                    {
                        azimuth -= 0.04f;
                    }

                    // 防止超过360度
                    if (azimuth >= 2.f * pi)
                    {
                        azimuth -= 2.f * pi;
                    }
                    else if (azimuth <= 0f)
                    {
                        azimuth += 2.f * pi;
                    }
                }
                else if (dragMode == 2)
                {
                    // 更新极角
                    if (y - lastY > 0f)
                    {
                        polar -= 0.04f;
                    }
                    else
                    {
                        polar += 0.04f;
                    }
                }

                // 更新触屏位置
                lastX = x;
                lastY = y;
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            pointerCount--;
            break;
        case MotionEvent.ACTION_CANCEL:
            break;
        case MotionEvent.ACTION_UP:
            // Ends any locked drag so the next touch picks its direction again.
            dragMode = 0;
            pointerCount = 0;
            break;
        }
    }

    public boolean setViewPreset(int nViewID)
    {
        // Rejects only ids below 0 or above VIEW_PRESET_COUNT; an accepted id with no case leaves
        // the angles unchanged and still returns true.
        if (nViewID < 0 || nViewID > VIEW_PRESET_COUNT)
        {
            return false;
        }

        switch (nViewID)
        {
        case VIEW_PRESET_0: // 从+X轴观察 Y轴向右 Z轴向上
            azimuth = pi;
            polar = 0f;

            break;
        case VIEW_PRESET_1: // 从-X轴观察 Y轴向左 Z轴向上
            azimuth = pi;
            polar = pi / 2.f;

            break;
        case VIEW_PRESET_2: // 从+Y轴观察 X轴向右 Z轴向上
            azimuth = 0f;
            polar = pi / 2.f;

            break;
        case VIEW_PRESET_3: // 从-Y轴观察 X轴向左 Z轴向上
            azimuth = 1.5f * pi;
            polar = pi / 2.f;
            break;
        case VIEW_PRESET_4: // 从+Z轴观察 X轴向右 Y轴向上
            azimuth = pi / 2.f;
            polar = pi / 2.f;

            break;
        case VIEW_PRESET_5: // 从+X,+Y轴观察 Z轴向上
            azimuth = 1.25f * pi;
            polar = pi / 4.f;

            break;
        case VIEW_PRESET_6: // 从-X,+Y轴观察 Z轴向上
            azimuth = 0.75f * pi;
            polar = pi / 4.f;

            break;
        case VIEW_PRESET_7: // 从+X,-Y轴观察 Z轴向上
            azimuth = 0.25f * pi;
            polar = pi / 4.f;

            break;
        case VIEW_PRESET_8: // 从-X,-Y轴观察 Z轴向上
            azimuth = 1.75f * pi;
            polar = pi / 4.f;

            break;
        case VIEW_PRESET_9: // 从-Z轴观察 X轴向右 Y轴向上
            azimuth = pi;
            polar = pi;

            break;

        case VIEW_PRESET_10: // 以XY平面为背景 从+X,+Y轴观察 Z轴向上
            azimuth = 0.25f * pi;
            polar = 0.75f * pi;

            break;
        case VIEW_PRESET_11: // 以XY平面为背景 从-X,-Y轴观察 Z轴向上
            azimuth = 1.25f * pi;
            polar = 1.75f * pi;

            break;
        }

        return true;
    }

    /**
     * Only whether factor exceeds 1 matters: each call scales distance by 0.98 or 1.02, so ten
     * zoom-in calls take 100 to about 81.7. Zooming out stops at defaultDistance.
     */
    public void zoom(float factor)
    {
        if (factor > 1.f)
        {
            distance *= 0.98;
        }
        else
        {
            distance *= 1.02;

            if (distance > defaultDistance)
            {
                distance = defaultDistance;
            }
        }
    }
}
