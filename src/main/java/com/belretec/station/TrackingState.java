/*
 * Pairs a prediction mode with a tracking step; both nested enums give each constant a fixed
 * integer code, read through value or getValue().
 */
package com.belretec.station;

public class TrackingState {
	public PredictMode predictMode;
	public TrackStep trackStep;
	public TrackingState(PredictMode predictMode, TrackStep trackStep){
		this.trackStep = trackStep;
		this.predictMode = predictMode;
	}
	public enum PredictMode {
		/**
		 * The code is the number in the name, 0 for close.
		 */
		close(0), predict_1(1), predict_2(2), predict_5(5);
		
		public int value;
		
		PredictMode(int value) {
	        this.value = value;
	    }
	 
	    public int getValue() {
	        return value;
	    }
	}
	/**
	 * Codes run 0 to 4 in declaration order, so getValue() equals ordinal().
	 */
	public enum TrackStep {
		STOP(0),
		WAIT_LOCK(1),
		START_ATR(2),
		START_APF(3),
		TURN_TO_LAST_POINT(4);
		public int value;
		
		TrackStep(int value) {
	        this.value = value;
	    }
	 
	    public int getValue() {
	        return value;
	    }	
	}
}
