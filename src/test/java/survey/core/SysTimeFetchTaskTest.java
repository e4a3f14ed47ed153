package survey.core;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The periodic time sync: the server's "enable" flag switches the controller's time sync. */
@RunWith(RobolectricTestRunner.class)
public class SysTimeFetchTaskTest {

    @Test
    public void anAnswerWithoutEnableLeavesTimeSyncOn() throws Exception {
        byte[] body = "{\"code\":200,\"message\":\"ok\",\"data\":{\"sysDateTime\":\"2024-05-01 08:00:00\",\"time\":1714550400000}}".getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Service/getSysTime", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            SurveyController controller = new SurveyController(null);
            new SysTimeFetchTask("http://127.0.0.1:" + server.getAddress().getPort() + "/Service/getSysTime?pid=1",
                    new TimeSyncCallback(controller)).run();
            assertTrue(controller.syncEnabled);
        } finally {
            server.stop(0);
        }
    }
}
