/*
 * Defines two holder classes for CoordinateEventDispatcher. Each keeps its constructor arguments
 * in private fields and exposes them through getters with no setters, so a receiver reads exactly
 * what was posted.
 */
package app.device.control;

import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.survey.record.SurveyRecord;

/**
 * 坐标转换和测量记录相关事件定义
 * 
 * <p>包含坐标转换、测点和测量记录相关的EventBus事件类。
 */
public class CoordinateRecordEvents
{
	/**
	 * 坐标事件
	 * 
	 * <p>携带NEh坐标信息。
	 */
	public static class CoordinateEvent
	{
		private tagNEhCoord coordinate;

		public CoordinateEvent(tagNEhCoord coord) {
			coordinate = coord;
		}

		public tagNEhCoord getCoordinate() {
			return coordinate;
		}

	}

	/**
	 * 记录事件
	 * 
	 * <p>携带测量记录信息。
	 */
	public static class RecordEvent
	{
		private String name;
		private SurveyRecord tpsRecord;
		private int index;

		/**
		 * The order is index, name, record. The record reference is stored as given, so changes
		 * made to that object after posting are visible to subscribers.
		 */
		public RecordEvent(int i, String s, SurveyRecord b) {
			index = i;
			name = s;
			tpsRecord = b;
		}

		public String getName() {
			return name;
		}

		public SurveyRecord getRecord() {
			return tpsRecord;
		}

		public int getIndex() {
			return index;
		}
	}

}
