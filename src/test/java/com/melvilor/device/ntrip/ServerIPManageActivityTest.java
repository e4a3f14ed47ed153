package com.melvilor.device.ntrip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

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
}
