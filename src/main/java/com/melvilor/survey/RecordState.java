/*
 * Recording states: none, recording, waiting on a block, waiting on a stake, and paused.
 */
package com.melvilor.survey;

public enum RecordState {
    RECORD_STATE_NULL,
    RECORD_STATE_RECORDING,
    RECORD_STATE_BLOCK_WAITING,
    RECORD_STATE_STAKE_WAITING,
    RECORD_STATE_PAUSE;
}
