package com.melvilor.survey.electric;

import com.melvilor.survey.stakeout.StakeoutLineLibraryActivity;

/**
 * 坡脚边线放样的线库 (DeviceMenu's slope-foot edge stakeout): the edge is a polyline staked as a line,
 * so this is the stake line library; choosing a line starts the line stakeout on it.
 */
public class PolylineLibraryActivity extends StakeoutLineLibraryActivity {
}
