package com.rentalix.service.middleware.impl;

import static org.junit.Assert.assertEquals;

import com.rentalix.command.chain.provider.GlobalShareProvider;
import com.rentalix.core.SystemParaProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The instrument-information service: version of a firmware update file. */
@RunWith(RobolectricTestRunner.class)
public class ImpCSVServiceTest {

    @Test
    public void missingUpdateFileIsAnError() {
        ImpCSVService service = new ImpCSVService(new GlobalShareProvider(null, new SystemParaProxy(33554432)));
        assertEquals(4, service.getUpdateFileVersion("/no/such/update.bin").errorCode);
    }
}
