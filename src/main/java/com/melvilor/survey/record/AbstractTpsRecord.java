/*
 * Base for total-station records whose reset clears the coord observation.
 */
package com.melvilor.survey.record;

public abstract class AbstractTpsRecord extends SurveyRecordPoint
{
	public abstract OffsetType getSurveyPoint();
	
	public void reset()
	{
		coord.reset();
	}
}
