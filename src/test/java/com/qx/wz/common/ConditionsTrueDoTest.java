package com.qx.wz.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ConditionsTrueDoTest {

    @Test
    public void zeroCapacityKeepsNothingAndStillDelivers() {
        final List<Integer> got = new ArrayList<>();
        ConditionsTrueDo<Integer> conditions = new ConditionsTrueDo<>(0,
                new ConditionsTrueDo.ConditionsTrueListener<Integer>() {
                    @Override
                    public void getParam(Integer param) {
                        got.add(param);
                    }
                });
        conditions.add(1);
        conditions.setFlag(true);
        conditions.add(2);
        List<Integer> expected = new ArrayList<>();
        expected.add(2);
        assertEquals(expected, got);
    }
}
