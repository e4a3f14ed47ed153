package com.melvilor.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvilor.base.AppUtils;
import com.melvilor.splash.MenuType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An unregistered device stays unregistered: keys are refused and licensed menus report over-time. */
@RunWith(RobolectricTestRunner.class)
public class SoftwareLicenseTest {

    @Before
    public void setUp() {
        AppUtils.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void refusesKeyAndBlocksMenus() {
        SoftwareLicense license = SoftwareLicense.getInstance();
        assertFalse(license.verifyLicense(1, "0123456789ABCDEF", "code", 20991231, 20991231, 20991231));
        assertFalse(license.isActivated());
        assertEquals(0, license.getPrimaryExpiry());
        assertEquals(1, license.getMenuFlags(MenuType.MENU_TYPE_NULL) & 1);
        assertTrue(license.verifyChecksum());
    }
}
