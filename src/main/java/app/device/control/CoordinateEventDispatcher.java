/*
 * Wraps a coordinate or a survey record in the matching CoordinateRecordEvents class and posts it
 * on the process-wide default EventBus, so senders need no reference to receivers. Every call
 * builds a fresh event.
 */
package app.device.control;

import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.survey.record.SurveyRecord;

import de.greenrobot.event.EventBus;

/**
 * 坐标记录事件发布器
 * 
 * <p>提供坐标转换和测量记录相关事件的快速发布入口。
 */
public class CoordinateEventDispatcher
{
	/**
	 * 发布坐标事件
	 */
	public static void postCoordinate(tagNEhCoord coord) {
		CoordinateRecordEvents.CoordinateEvent coordinateEvent = new CoordinateRecordEvents.CoordinateEvent(coord);
		EventBus.getDefault().post(coordinateEvent);
	}

	/**
	 * 发布记录事件
	 */
	public static void postCoordinateRecord(int recordId, String name, SurveyRecord record) {
		// The arguments keep their order, id first, into the event's index field.
		CoordinateRecordEvents.RecordEvent coordinateRecordEvent = new CoordinateRecordEvents.RecordEvent(recordId, name, record);
		EventBus.getDefault().post(coordinateRecordEvent);
	}
}
