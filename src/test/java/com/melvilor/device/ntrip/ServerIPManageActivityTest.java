package com.melvilor.device.ntrip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.melvilor.base.custom.BaseListAdapter;
import com.melvilor.device.ScreenCheck;
import com.singular.survey.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** NTRIP server list (from the rover link page): Add -> edit page -> OK puts the typed caster in the list. */
@RunWith(RobolectricTestRunner.class)
public class ServerIPManageActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
    }

    @Test
    public void addedCasterIsListedWithItsAccount() {
        Activity list = ScreenCheck.open(ServerIPManageActivity.class, i -> i.putExtra("BaseMode", false)).get();
        int before = NtripServerManager.getInstance().getItemCount();
        list.findViewById(R.id.button_Add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();

        Activity edit = ScreenCheck.start(EditServerItemActivity.class, started.intent).get();
        ((EditText) edit.findViewById(R.id.editText_Name)).setText("Office caster");
        ((EditText) edit.findViewById(R.id.editText_IP)).setText("127.0.0.1");
        ((EditText) edit.findViewById(R.id.editText_Port)).setText("2101");
        ((EditText) edit.findViewById(R.id.editText_User)).setText("surveyor");
        ((EditText) edit.findViewById(R.id.editText_Password)).setText("secret");
        edit.findViewById(R.id.button_OK).performClick();
        shadowOf(list).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        assertEquals(before + 1, NtripServerManager.getInstance().getItemCount());
        NtripServerInfo added = NtripServerManager.getInstance().getItem(before);
        assertEquals("Office caster", added.name);
        assertEquals("127.0.0.1", added.server);
        assertEquals(2101, added.port);
        assertEquals("surveyor", added.user);
        assertEquals("secret", added.password);
    }

    @Test
    public void baseModeEditChangesTheCasterThatWasShown() {
        // A base list leaves VRS casters out, so the shown row of "Base caster" is not its place in the manager.
        NtripServerInfo vrs = new NtripServerInfo();
        vrs.parse("Rover VRS,127.0.0.2,2101,surveyor,secret,0,1,");
        NtripServerManager.getInstance().addItem(vrs);
        NtripServerInfo base = new NtripServerInfo();
        base.parse("Base caster,127.0.0.3,2102,surveyor,secret,0,0,");
        NtripServerManager.getInstance().addItem(base);

        Activity list = ScreenCheck.open(ServerIPManageActivity.class, i -> i.putExtra("BaseMode", true)).get();
        GridView grid = list.findViewById(R.id.gridView_DataList);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) == base) {
                ((BaseListAdapter) grid.getAdapter()).setSelectedPosition(i);
            }
        }
        list.findViewById(R.id.button_Edit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();

        Activity edit = ScreenCheck.start(EditServerItemActivity.class, started.intent).get();
        ((EditText) edit.findViewById(R.id.editText_Port)).setText("2110");
        edit.findViewById(R.id.button_OK).performClick();
        shadowOf(list).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        assertEquals(2110, base.port);
        assertEquals("Rover VRS", vrs.name);
        assertEquals(2101, vrs.port);
    }
}
