/*
 * Result codes for a slave-device operation; SlaveArtInfo counts only kArtOk as success.
 */
package com.rentalix.core.device;

public enum GeneralArt {
	kArtOk,
	kArtErr,
	kArtCommErr,
	kArtArgErr,
	kArtTimeout,
	kArtNoRefresh,
	kArtUnDefine,
	kArtEdmErr00,
	kArtEdmErr01,
	kArtEdmErr02,
	kArtEdmErr03,
	kArtEdmErr04,
	kArtEdmErr05,
	kArtEdmErr06,
	kArtEdmErr07,
	kArtEdmErr08,
	kArtEdmErr09
}
