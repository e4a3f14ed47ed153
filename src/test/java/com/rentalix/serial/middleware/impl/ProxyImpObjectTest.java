package com.rentalix.serial.middleware.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentalix.android.aidl.AIDLData;
import com.rentalix.command.TaskState;
import com.rentalix.command.chain.provider.GlobalShareProvider;
import com.rentalix.core.SystemParaProxy;
import com.rentalix.serial.ITaskCallBack;
import com.rentalix.service.middleware.impl.ImpTmcObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The instrument service's side of a remote call: the JSON request dispatched to the measuring service, the Response handed back as JSON. */
@RunWith(RobolectricTestRunner.class)
public class ProxyImpObjectTest {

    private final List<String> tasks = new ArrayList<>();
    private ProxyImpObject service;

    @Before
    public void setUp() {
        service = new ProxyImpObject(new ITaskCallBack() {
            public void addTask(ProxyTask task) {
                tasks.add(task.methodName + ":" + task.taskState);
            }

            public void updateTaskState(ProxyTask task) {
                tasks.add(task.methodName + ":" + task.taskState);
            }
        });
        // no instrument: its driver is a native library, and the calls below answer without it
        service.addProxyImpObject(new ImpTmcObject(new GlobalShareProvider(null, new SystemParaProxy(33554432))));
    }

    private JsonObject call(String method, String args) {
        AIDLData request = new AIDLData();
        request.data = "{\"className\":\"com.rentalix.android.aidl.func.ITMCService\",\"methodName\":\"" + method
                + "\",\"args\":" + args + ",\"methodId\":\"\"}";
        AIDLData answer = service.invokeServerFunc(request);
        assertTrue(answer.success);
        return JsonParser.parseString(answer.data).getAsJsonObject();
    }

    @Test
    public void requestReachesTheMeasuringServiceAndItsAnswerComesBack() {
        JsonObject ok = call("setAngleSwitch", "[{\"eCollimationCorr\":true}]");
        assertEquals(0, ok.get("errorCode").getAsInt());
        assertEquals("[setAngleSwitch:RUNNING, setAngleSwitch:SUCCESS]", tasks.toString());

        // a measuring program the service does not run: answered with code 2, no instrument involved
        tasks.clear();
        JsonObject refused = call("doMeasure", "[\"TMC_SIGNAL\",\"TMC_AUTO_INC\"]");
        assertEquals(2, refused.get("errorCode").getAsInt());
        assertEquals("[doMeasure:RUNNING, doMeasure:FAIL]", tasks.toString());
    }

    @Test
    public void unknownMethodOrBadRequest() {
        assertEquals(5, call("getWeather", "[]").get("errorCode").getAsInt());

        AIDLData broken = new AIDLData();
        broken.data = "{\"methodName\":";
        AIDLData answer = service.invokeServerFunc(broken);
        assertEquals(4, JsonParser.parseString(answer.data).getAsJsonObject().get("errorCode").getAsInt());
    }

    @Test
    public void callThatThrowsIsMarkedFailed() {
        // setAngleSwitch takes one argument: called without it, the invocation throws
        assertEquals(4, call("setAngleSwitch", "[]").get("errorCode").getAsInt());
        assertEquals("[setAngleSwitch:RUNNING, setAngleSwitch:FAIL]", tasks.toString());
    }
}
