package com.qx.wz.common.pop.util;

import static org.junit.Assert.assertEquals;

import com.qx.wz.common.pop.rpc.result.Result;

import org.junit.Test;

public class ApiCommonUtilsTest {

    @Test
    public void numericIdIsReturnedAsLong() {
        // Gson reads the number 12 in a map as the Double 12.0
        Result<String> result = new Result<>("{\"id\":12}");
        assertEquals(Long.valueOf(12L), ApiCommonUtils.getIdFromResult(result));
    }
}
