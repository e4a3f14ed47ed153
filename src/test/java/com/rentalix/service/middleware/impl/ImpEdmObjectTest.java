package com.rentalix.service.middleware.impl;

import static org.junit.Assert.assertFalse;

import com.rentalix.command.chain.provider.GlobalShareProvider;
import com.rentalix.core.SystemParaProxy;
import com.rentalix.core.device.I2CRegFactory;
import com.rentalix.core.device.slave.Edm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The measuring service's EDM side: night-light reads over the bus (faked as in ImpTmcObjectTest). */
@RunWith(RobolectricTestRunner.class)
public class ImpEdmObjectTest {

    @Test
    public void unansweredNightLightReadIsAnError() {
        ImpTmcObjectTest.Board board = new ImpTmcObjectTest.Board();
        board.rtCode = 3; // no answer on the bus
        final Edm edm = new Edm(new I2CRegFactory(board));
        ImpEdmObject service = new ImpEdmObject(new GlobalShareProvider(null, new SystemParaProxy(33554432)) {
            @Override
            public <T> T queryDevice(Class<T> cls) {
                return cls == Edm.class ? cls.cast(edm) : null;
            }
        });
        assertFalse(service.getNightLightLum().isSuccess());
    }
}
