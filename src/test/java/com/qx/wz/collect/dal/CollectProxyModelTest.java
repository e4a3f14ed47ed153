package com.qx.wz.collect.dal;

import static org.junit.Assert.assertEquals;

import com.qx.wz.collect.observable.ObservableField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CollectProxyModelTest {

    private static class CountingModel implements ICollectModel<String> {
        int starts;

        @Override
        public void start() {
            starts++;
        }

        @Override
        public void stop() {
        }

        @Override
        public String getData() {
            return null;
        }
    }

    @Test
    public void removedWhileSwitchOffDoesNotStartWhenSwitchTurnsOn() {
        ObservableField<Boolean> collectSwitch = new ObservableField<>(false);
        CountingModel model = new CountingModel();
        CollectProxyModel<String> proxy = new CollectProxyModel<>(collectSwitch, model, 1001);

        proxy.start();
        proxy.removeCollectDataChangeListener();
        collectSwitch.setValue(true);

        assertEquals(0, model.starts);
    }
}
