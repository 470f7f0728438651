/*
 * Runs connection scenarios against the stub server from AppTest: a TTL race across two servers, a
 * failover from a failing pick, and a late success after the timeout, resetting the core and VPN
 * state after each.
 */
package app.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.ttl.TtlMeasure;
import com.belvetec.ang.service.V2RayServiceManager;
import com.valviza.unblock.free.accelerator.top.main.ConnectTimeout;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.repository.entities.TtlConnectBean;
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean.ServerConfigBean;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import server.AppTest;

/**
 * Connecting under the app, with the stub server: a server is picked, the core runs its config, HTTP
 * is checked through its local proxy.
 */
public class ConnectTest extends AppTest {
    @After
    public void disconnect() {
        // Stops the core and sets the state back to 0 so one test's connection does not carry into
        // the next.
        V2RayServiceManager.stopV2Ray();
        ServerSelector.INSTANCE.getVpnState().setValue(0);
    }

    /** A server whose check and ping URLs answer on the given port (1: nothing listens). */
    private static ServerConfigBean server(int id, int port) {
        ServerConfigBean bean = new ServerConfigBean();
        bean.setResourceID(id);
        bean.setLinkName("server" + id);
        bean.setCheckUrl("https://check.example.com:" + port + "/check");
        bean.setPingUrl("https://check.example.com:" + port + "/ping");
        ServerConfigBean.Config config = new ServerConfigBean.Config();
        config.setApp(new ServerConfigBean.Config.ConfigDetail());
        // A single vmess outbound to s<id>.example on port 443; the test later compares this text
        // with what the core received.
        config.getApp().setConfig("{\"outbounds\":[{\"protocol\":\"vmess\",\"settings\":{\"vnext\":[{\"address\":\"s"
                + id + ".example\",\"port\":443}]}}]}");
        bean.setConfig(config);
        return bean;
    }

    private static void awaitConnected() throws InterruptedException {
        // Polls for up to 300 rounds, each advancing the main looper 100 ms and sleeping 50 ms of
        // real time so other threads can progress, which is about 15 s before the final assertion.
        for (int i = 0; i < 300 && !Integer.valueOf(3).equals(ServerSelector.INSTANCE.getVpnState().getValue()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(Integer.valueOf(3), ServerSelector.INSTANCE.getVpnState().getValue());
    }

    @Test
    public void ttlRacePicksTheAnsweringServerAndConnects() throws Exception {
        // Only this server's URLs point at the stub server's port; server 102 uses port 1, where
        // nothing answers.
        ServerConfigBean good = server(101, server.port);
        // The dead server is listed first, so the pick must follow the answers, not list order.
        ServerSelector.INSTANCE.setServerList(new ArrayList<>(Arrays.asList(server(102, 1), good)));
        ServerSelector.INSTANCE.startTtlConnections();
        awaitConnected();
        assertEquals(101, ServerSelector.currentServerId);
        // The core must hold the winning server's config text unchanged.
        assertEquals(good.getConfig().getApp().getConfig(), V2RayServiceManager.INSTANCE.getCoreController().getConfigureFileContent());
    }

    @Test
    public void chosenServerFailingTheCheckFailsOverToTheNextFastest() throws Exception {
        ServerConfigBean bad = server(202, 1);
        ServerSelector.INSTANCE.setServerList(new ArrayList<>(Arrays.asList(server(201, server.port), bad)));
        TtlMeasure.INSTANCE.getSsTtlResults().clear();
        // Seeds the TTL results with 20 for 202 and 80 for 201, so 202 ranks ahead and is
        // selected; its check on port 1 then fails and 201 is next.
        TtlMeasure.INSTANCE.getSsTtlResults().addAll(Arrays.asList(new TtlConnectBean(201, 80), new TtlConnectBean(202, 20)));
        ServerSelector.INSTANCE.selectServer(AcceleratorApplication.instance, bad, false);
        awaitConnected();
        assertEquals(201, ServerSelector.currentServerId);
    }

    @Test
    public void checkSucceedingAfterTheConnectTimeoutIsDropped() {
        // Puts the state at 1, then lets the timeout message run on the main looper before the
        // success step arrives.
        ServerSelector.INSTANCE.getVpnState().setValue(1);
        ConnectTimeout.handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        ConnectStepsKt.ConnectSuccessStep();
        // The late success must not move the state off 0.
        assertEquals(Integer.valueOf(0), ServerSelector.INSTANCE.getVpnState().getValue());
    }
}
