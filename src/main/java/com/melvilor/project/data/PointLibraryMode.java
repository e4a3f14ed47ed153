package com.melvilor.project.data;

/**
 * How the point library screen (PointLibraryActivityV2) is opened: browsing, stakeout, or
 * picking points for the caller. Passed as the int extra "PointLibraryMode".
 */
public enum	PointLibraryMode
{
    MODE_NULL(-1),		//浏览点库

    MODE_POINT_STAKEOUT(0),		//点放样
    MODE_POINT_PILING(),		//打桩
    MODE_SELECT_POINT(),		//选择点
    MODE_SELECT_STAKE_POINT(),		//选择放样点
    MODE_SELECT_SURVEY_POINT(),		//选择测量点
    MODE_SELECT_INPUT_POINT(),		//选择输入点
    MODE_SELECT_CONTROL_POINT(),		//选择控制点
    MODE_SELECT_STAKE_POINT_LIST(),		//选择放样点列表
    MODE_SELECT_PILING_POINT_LIST(),		//选择打桩点列表
    MODE_SELECT_POINT_LIST(),		//选择点列表
    MODE_SELECT_RESTORE_DELETE_POINT(),		//恢复删除点
;

    private final int value;

    PointLibraryMode() {
        this.value = Counter.next;
        Counter.next++;
    }

    PointLibraryMode(int value) {
        this.value = value;
        Counter.next = value + 1;
    }

    private static class Counter {
        private static int next = 0;
    }

    public static PointLibraryMode fromValue(int nValue){
        for (PointLibraryMode me : PointLibraryMode.class.getEnumConstants()) {
            if(me.getValue() ==  nValue)
                return me;
        }

        return MODE_NULL;
    }

    public int getValue(){
        return value;
    }
}
