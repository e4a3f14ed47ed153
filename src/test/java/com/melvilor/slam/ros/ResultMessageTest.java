package com.melvilor.slam.ros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A service reply of the SLAM device's ROS bridge, as the link receives it. */
@RunWith(RobolectricTestRunner.class)
public class ResultMessageTest {

    @Test
    public void readsServiceReply() {
        ResultMessage result = new ResultMessage();
        result.parse(JsonParser.parseString("{\"success\":true,\"message\":\"project opened\"}").getAsJsonObject());
        assertTrue(result.success);
        assertEquals("project opened", result.message);
    }

    @Test
    public void incompleteReplyLeavesFailure() {
        ResultMessage result = new ResultMessage();
        assertTrue(result.parse(JsonParser.parseString("{\"message\":\"no such project\"}").getAsJsonObject()));
        assertFalse(result.success);
    }
}
