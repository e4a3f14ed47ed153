/*
 * Callback contract for a recording session: samples, day range changes, start, stop, finish and
 * reset events, messages flagged as errors, clearing and progress.
 */
package com.melvilor.survey.record;

public interface RecordListener
{ 
	public void onSample(long count, double x, double y, double z);  
	public void onRangeChanged(int dayMin, int dayMax);
    public void onRecordStarted();  
    public void onRecordStopped();  
    public void onRecordFinished();
    public void onReset();
    public void onMessage(boolean isError, String strMessage);
    public void onClear();
    public void onRecordProgress(int position, String message);

}
