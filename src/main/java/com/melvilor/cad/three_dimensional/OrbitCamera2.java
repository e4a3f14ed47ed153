/*
 * Places a camera on a sphere around the origin from radius, azimuth and elevation, in radians: X
 * = r·sinE·sinA, Y = r·sinE·cosA, Z = r·cosE, so elevation 0 sits on the +Z axis. onTouchEvent
 * changes that state. One finger turns azimuth or tilts elevation after a few ignored moves. Two
 * fingers moving the same way pan along the ground-plane parts of the camera's front and left
 * vectors; otherwise they pinch-zoom. Pan stays within ±panLimit per axis, and zoom-out is capped
 * at three times the starting radius. setViewPreset and resetView jump to fixed angles.
 */
package com.melvilor.cad.three_dimensional;

import android.view.MotionEvent;

import com.vividsolutions.jts.math.Vector2D;
import com.vividsolutions.jts.math.Vector3D;

/** 
* 球坐标轨道摄像机
* 通过半径、方位角和仰角计算摄像机在三维空间中的位置
*/
public class OrbitCamera2 
{
    /**
     * setViewPreset has a case for each of these IDs; any other ID from 0 to 31 is accepted but
     * leaves the angles unchanged.
     */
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
    public static final int VIEW_PRESET_16 = 16;
    public static final int VIEW_PRESET_17 = 17;
    public static final int VIEW_PRESET_18 = 18;
    public static final int VIEW_PRESET_19 = 19;
    public static final int VIEW_PRESET_20 = 20;
    public static final int VIEW_PRESET_21 = 21;
    public static final int VIEW_PRESET_22 = 22;
    public static final int VIEW_PRESET_23 = 23;
    public static final int VIEW_PRESET_24 = 24;
    public static final int VIEW_PRESET_31 = 31;

    /// 视点半径
    public float radius = 0.0f;
    /// 方位角
    public float azimuth = 0.0f;
    /// 仰角
    public float elevation = 0.0f;
    /// 两指缩放上次两点距离
    float pinchDistance;

    /// X平移值
    private float panX;
    /// Y平移值
    private float panY;

    /// 最大半径
    private float maxRadius = 0.0f;
    /// 最大平移距离
    private float panLimit = 7.0f;
    ///  PI
    private final float pi = 3.1415926f;

    /**
     * lastX/lastY hold the last single-finger position processed. secondX/secondY hold where the
     * second finger touched down. The two-finger branch updates neither, so pan displacements are
     * measured from those points.
     */
    private float lastX = 0.0f;
    private float lastY = 0.0f;
    private float secondX = 0.0f;
    private float secondY = 0.0f;

	/// 旋转模式
	private int dragMode = 0;

    /// 挂起移动的步数
    private int pendingMoves = 0;

    /// 当前多点触控手指数量
    private int pointerCount = 0;
	
    // 构造函数
    public OrbitCamera2(float radius_in, float azimuth_in, float elevation_in, float maxPanValueInMeter) 
    {
        // The zoom-out limit is fixed at construction, e.g. radius 10 gives maxRadius 30.
        radius = radius_in;
        azimuth = azimuth_in;
        elevation = elevation_in;
        maxRadius = radius_in * 3;
        this.panLimit = maxPanValueInMeter;
    }
    
    /**
     * Standard cross product v1 × v2, used to build the left vector from the front and up vectors.
     */
    private Vector3D cross(Vector3D v1, Vector3D v2)
    {
    	return new Vector3D(
    	        v1.getY()*v2.getZ() - v2.getY() *v1.getZ(),
    	        v1.getZ()*v2.getX() - v2.getZ()* v1.getX(), 
    	        v1.getX()*v2.getY() - v2.getX()* v1.getY());
    }

    // 获取两指间的距离
    private float getPinchSpan(MotionEvent event)
    {
        // Reads pointer indices 0 and 1, so the event must carry at least two pointers.
        float fSpanX = event.getX(0) - event.getX(1);
        float fSpanY = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(fSpanX * fSpanX + fSpanY * fSpanY);
    }

    /** 
    重置视图
    */
    public void resetView() 
    {
        panX = 0.0f;
        panY = 0.0f;

        // Preset 0 puts the camera on the +Z axis with azimuth pi; radius is left as is.
        setViewPreset(OrbitCamera2.VIEW_PRESET_0);
    }

    public float getPanX()
    {
    	return panX;
    }
    
    public float getPanY()
    {
    	return panY;
    }

    // 获取视线前方方向向量的X分量（仰角偏转90度后的位置）
    public float getOffsetX() 
    {
        // Both branches yield radius·(−cosE·sinA, −cosE·cosA, sinE), a vector perpendicular to the
        // position in the same vertical plane. For example, E=0 and A=pi gives (0, r, 0) while the
        // camera sits at (0, 0, r).
        OrbitCamera2 camera = new OrbitCamera2(this.radius, this.azimuth, this.elevation, this.panLimit);
        float elev = camera.elevation;
        if (elev < pi / 2.0f) {
            camera.elevation = pi / 2.0f - elev;
            camera.azimuth = (camera.azimuth + pi) % (2.0f * pi);
        } else {
            camera.elevation = elev - pi / 2.0f;
        }
        return (float) (camera.radius * Math.sin(camera.elevation) * Math.sin(camera.azimuth));
    }

    // 获取视线前方方向向量的Y分量（仰角偏转90度后的位置）
    public float getOffsetY() 
    {
        // Same rotated-elevation construction as getOffsetX, taking the cosine-of-azimuth
        // component.
        OrbitCamera2 camera = new OrbitCamera2(this.radius, this.azimuth, this.elevation, this.panLimit);
        float elev = camera.elevation;
        if (elev < pi / 2.0f) {
            camera.elevation = pi / 2.0f - elev;
            camera.azimuth = (camera.azimuth + pi) % (2.0f * pi);
        } else {
            camera.elevation = elev - pi / 2.0f;
        }
    	return (float) (camera.radius * Math.sin(camera.elevation) * Math.cos(camera.azimuth));
    }

    // 获取视线前方方向向量的Z分量（仰角偏转90度后的位置）
    public float getOffsetZ() 
    {
        // Same construction again; the result is the Z part, radius·sinE of the original
        // elevation.
        OrbitCamera2 camera = new OrbitCamera2(this.radius, this.azimuth, this.elevation, this.panLimit);
        float elev = camera.elevation;
        if (elev < pi / 2.0f) {
            camera.elevation = pi / 2.0f - elev;
            camera.azimuth = (camera.azimuth + pi) % (2.0f * pi);
        } else {
            camera.elevation = elev - pi / 2.0f;
        }
        return (float) (camera.radius * Math.cos(camera.elevation));
    }

    // Calculates the float based X position of the camera
    public float getPositionX() 
    {
        // Example: radius 10, elevation pi/2, azimuth 0 gives position (0, 10, 0).
        return (float) (radius * Math.sin(elevation) * Math.sin(azimuth));
    }

    // Calculates the float based Y position of the camera
    public float getPositionY() 
    {
        return (float) (radius * Math.sin(elevation) * Math.cos(azimuth));
    }

    // Calculates the float based Z position of the camera
    public float getPositionZ() 
    {
        return (float) (radius * Math.cos(elevation));
    }

    // 多点触控事件
    public void onTouchEvent(MotionEvent event) 
    {
        float x, y;

        // Built on every event. Up is the camera position, front is the perpendicular offset, and
        // left is front × up normalized. With front (0,1,0) and up (0,0,1), left is (1,0,0).
        Vector3D toUpVector = new Vector3D(getPositionX(), getPositionY(), getPositionZ());
        Vector3D toFrontVector = new Vector3D(getOffsetX(), getOffsetY(), getOffsetZ());
        Vector3D toLeftVector = cross(toFrontVector, toUpVector).normalize();
        toFrontVector = toFrontVector.normalize();
        
        // Masking strips the pointer index bits so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) 
        {
	        case MotionEvent.ACTION_DOWN:
	        	lastX = event.getX();
	        	lastY = event.getY();
	
				// Restarting the counter makes every new gesture ignore its first moves again.
				pendingMoves = 0;
	            pointerCount = 1;
	            break;
	
	            // Multitouch interaction: panning when both fingers move the same way,
	            // otherwise zooming by the change of the distance between the fingers.
	        case MotionEvent.ACTION_MOVE:
	            // pointerCount is 1 after ACTION_DOWN and rises with each ACTION_POINTER_DOWN.
	            if (pointerCount >= 2)
	            {
	            	float fPanX = event.getX(0) - lastX;
	            	float fPanY = event.getY(0) - lastY;
	            	
	            	Vector2D v2fPan = new Vector2D(fPanX, fPanY);
	            	
	            	fPanX = event.getX(1) - secondX;
	            	fPanY = event.getY(1) - secondY;
	            	
	            	// A positive dot product means the two finger displacements point less than
	            	// 90° apart and counts as a pan. Opposite or stationary fingers fall to the
	            	// pinch branch.
	            	if( v2fPan.dot(new Vector2D(fPanX, fPanY)) > 0)
	            	{
	            		// The step shrinks as the camera moves in, e.g. radius 10 with maxRadius
	            		// 30 moves 0.2/3 ≈ 0.067 per event. Only the first finger's dominant
	            		// screen axis picks the direction, and only X and Y of the vectors are
	            		// applied.
	            		final float fPanStep = radius / maxRadius * 0.2f;
		                if (Math.abs(v2fPan.getX()) > Math.abs(v2fPan.getY())) 
		                {
		                    if (v2fPan.getX() < 0) 
		                    {
		                        panX += toLeftVector.getX() * fPanStep;
		                        panY += toLeftVector.getY() * fPanStep;
		                    }
		                    else 
		                    {
		                        panX -= toLeftVector.getX() * fPanStep;
		                        panY -= toLeftVector.getY() * fPanStep;
		                    }	                	
		                }
		                else
		                {
		                    // A finger moving up the screen (negative Y) moves the pan against the
		                    // front vector; moving down moves along it.
		                    if (v2fPan.getY() < 0) 
		                    {
		                    	panX -= toFrontVector.getX()  * fPanStep;
		                    	panY -= toFrontVector.getY() * fPanStep;
		                    }
		                    else 
		                    {
		                    	panX += toFrontVector.getX()  * fPanStep;
		                    	panY += toFrontVector.getY() * fPanStep;
		                    }	                		                	
		                }
		                
			            // Each axis is clamped on its own, e.g. with limit 7 a panX of 7.05
			            // becomes 7 while panY is untouched.
			            if(panY > panLimit)
			            {
			            	panY = panLimit;
			            }
			            else if(panY < -panLimit)
			            {
			            	panY = -panLimit;
			            }
						
			            if(panX > panLimit)
			            {
			            	panX = panLimit;
			            }
			            else if(panX < -panLimit)
			            {
			            	panX = -panLimit;
			            }
	            	}
	            	else
	            	{
						float pinchSpan = getPinchSpan(event);
						// The 1-pixel dead band ignores jitter. pinchDistance is set when the
						// second finger touches down and updated here; zoom() only checks
						// whether the ratio is above 1.
						if (pinchSpan > pinchDistance + 1) 
						{
							// Example: pinchDistance 200 and span 210 call zoom(1.05), shrinking
							// radius 2%, and 210 becomes the new baseline; a span of 200.5 changes
							// nothing.
							zoom( pinchSpan / pinchDistance);
				            pinchDistance = pinchSpan;
				        }
				        
						if (pinchSpan < pinchDistance - 1) 
						{
							zoom( pinchSpan / pinchDistance);
				            pinchDistance = pinchSpan;
				        }
	            	}
	            	
	                break;
	            }
	            // 单点触摸 - 旋转模式, 偏离角度小不视为移动

	            x = event.getX();
	            y = event.getY();
	
	            // Moves one to five only increment the counter and return without touching
	            // lastX/lastY, so the sixth move compares against the touch-down point when
	            // choosing the drag mode.
	            final int TOUCH_MOVE_MAX_INTERVAL = 5;
	            // 忽略开始的几次移动
	            if(pendingMoves != TOUCH_MOVE_MAX_INTERVAL && dragMode == 0)
	            {
	            	pendingMoves++;
	            	return;
	            }

	            if(dragMode == 0)
	            {
	            	// The dominant axis decides the mode once per gesture: 1 turns azimuth, 2
	            	// tilts elevation. It stays fixed until ACTION_UP or ACTION_CANCEL sets it
	            	// back to 0.
	            	if(Math.abs(x - lastX) > Math.abs(y - lastY))
	            	{
	            		dragMode = 1;
	            	}
	            	else
	            	{
	            		dragMode = 2;
	            	}
	            }

            	// rotation step
            	final float twistFactor = 0.04f;
            	// Each processed move turns a fixed 0.04 rad, however far the finger moved.
            	// Azimuth wraps into (0, 2pi], e.g. 6.27 + 0.04 = 6.31 becomes about 0.027, and
            	// 0.02 − 0.04 becomes about 6.263.
            	final float fullPi = (2.0f * pi);
            	if( dragMode == 1)
            	{
            		// 水平旋转方位角
            		if (x - lastX > 0) 
            		{
            			azimuth += twistFactor;
            		} 
            		else 
            		{
            			azimuth -= twistFactor;
					}
            		if (azimuth >= fullPi) 
            		{
            			azimuth -= fullPi;
					} else if (azimuth <= 0) 
					{
            			azimuth += fullPi;
					}
            	}
            	else if( (dragMode == 2))
            	{
            		// 调整视点的仰角
		            if (y - lastY > 0) 
		            {
		            	// Dragging down the screen lowers elevation, moving the camera toward the
		            	// +Z axis.
		            	elevation -= twistFactor;
		            } 
		            else 
		            {
		            	elevation += twistFactor;
		            }    		
            	}

	            // Only the rotation path advances the stored position, so each step's direction
	            // compares against the previous processed move.
	            lastX = x;
	            lastY = y;
	            break;
	        case MotionEvent.ACTION_POINTER_UP:
	        	// Once the count drops below 2, later moves take the single-finger rotation path.
	        	pointerCount--;
	        	break;
	        case MotionEvent.ACTION_POINTER_DOWN:
	        	pointerCount++;
	            // The second finger's start point and the starting span become the baselines for
	            // the pan test and pinch zoom.
	            secondX = event.getX(1);
	            secondY = event.getY(1);
	            pinchDistance = getPinchSpan(event);
	            break;
	        case MotionEvent.ACTION_CANCEL:
	        case MotionEvent.ACTION_UP:
	            // Clearing dragMode lets the next gesture choose its rotation axis afresh.
	            dragMode = 0;
	        	pointerCount = 0;
	            break;
        }
    }

    // 通过视图编号获取球面坐标
    public boolean setViewPreset(int nViewID)
    {
		// IDs outside 0–31 are rejected with false; IDs inside without a case, such as 12 or 25,
		// still return true.
		if(nViewID < 0 || nViewID > VIEW_PRESET_31)
		{
			return false;
		}

        switch(nViewID)
		{
        case VIEW_PRESET_1:
        	// Degrees become radians via ×pi/180. At elevation 90° the camera lies in the XY
        	// plane: azimuth pi puts it on the −Y side, 0 on +Y, 270° on −X and 90° on +X.
        	azimuth = pi;
        	elevation = 90.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_2:
        	azimuth = 0.0f;
        	elevation = 90.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_3:
        	azimuth = 270.0f * pi / 180.0f;
        	elevation = 90.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_4:
        	azimuth = 90.0f * pi / 180.0f;
        	elevation = 90.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_5:
        	azimuth = 225.0f * pi / 180.0f;
        	elevation = 45.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_6:
        	azimuth = 135.0f * pi / 180.0f;
        	elevation = 45.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_7:
        	azimuth = 45.0f * pi / 180.0f;
        	elevation = 45.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_8:
        	azimuth = 315.0f * pi / 180.0f;
        	elevation = 45.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_9:
        	// Elevation pi gives Z = −r, placing the camera on the −Z axis; preset 16 reaches the
        	// same position.
        	azimuth = pi;
        	elevation = pi;
        	break;
        case VIEW_PRESET_10:
        	azimuth = 45.0f * pi / 180.0f;
        	elevation = 135.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_11:
        	azimuth = 225.0f * pi / 180.0f;
        	// Elevation 315° has a negative sine, so this lands at (0.5r, 0.5r, 0.707r), the same
        	// position as preset 7, though with a different front vector.
        	elevation = 315.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_16:
        	azimuth = 0.0f;
        	elevation = 180.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_17:
        	// Presets 0 and 17–20 all sit on the +Z axis and differ only in azimuth, which turns
        	// the front and left vectors used for panning.
        	azimuth = 0.0f;
        	elevation = 0.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_18:
        	azimuth = pi;
        	elevation = 0.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_19:
        	azimuth = 90.0f * pi / 180.0f;
        	elevation = 0.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_20:
        	azimuth = 270.0f * pi / 180.0f;
        	elevation = 0.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_21:
        	azimuth = 225.0f * pi / 180.0f;
        	elevation = 135.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_22:
        	azimuth = 135.0f * pi / 180.0f;
        	elevation = 135.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_23:
        	azimuth = 45.0f * pi / 180.0f;
        	elevation = 135.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_24:
        	azimuth = 315.0f * pi / 180.0f;
        	elevation = 135.0f * pi / 180.0f;
        	break;
        case VIEW_PRESET_0:
        	azimuth = pi;
        	elevation = 0.0f * pi / 180.0f;
        	break;
        default:
        	break;
		}

        return true;
    }
    
    /**
     * Only the comparison with 1 matters: above 1 the radius shrinks 2% (10 → 9.8); otherwise it
     * grows 2% and is capped at maxRadius. Exactly 1 counts as growing, though the pinch dead band
     * keeps onTouchEvent from passing it.
     */
    public void zoom(float distance) 
    {
    	//放大
    	if( distance > 1.0f)
    	{
    		radius *= 0.98;
    	}
    	else
    	{
	        radius *= 1.02;
	        
	        if ( radius > maxRadius)
	        {
	        	radius = maxRadius;
	        }
    	}
    }
}
