/*
 * Logs in through VipLoginViewModel against the stub server's accounts and checks what lands in
 * the settings store. setUp removes VIP_TOKEN, VIP_USER_ID and IS_VIP and builds a new model, so
 * each test sees only what its own login writes. A correct password must store a 32-character
 * token, the user id and IS_VIP true. A wrong password must toast the server's message and store
 * no token.
 */
package com.valviza.unblock.free.accelerator.top.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.user.StoreProvider;
import com.tencent.mmkv.MMKV;
import org.junit.Before;
import org.junit.Test;
import server.AppTest;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.AppServer;

/** The VIP login screen's model against the stub server's accounts (stubs/server/data/accounts.json). */
public class VipLoginViewModelTest extends AppTest {
    private VipLoginViewModel model;
    private MMKV settings;

    @Before
    public void setUp() {
        settings = StoreProvider.getSettingsStore();
        settings.remove("VIP_TOKEN");
        settings.remove("VIP_USER_ID");
        settings.remove("IS_VIP");
        model = new VipLoginViewModel(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginStoresTokenThenVipStatus() throws Exception {
        model.login("vip1001", "open-sesame");
        // The login reply comes back on another thread, so await runs the main looper until IS_VIP
        // exists, failing after 30 s.
        AppServer.await("IS_VIP", () -> settings.containsKey("IS_VIP"));
        assertEquals(32, settings.decodeString("VIP_TOKEN", "").length());
        assertEquals("vip1001", settings.decodeString("VIP_USER_ID", ""));
        assertTrue(settings.decodeBool("IS_VIP"));
        assertEquals(Boolean.TRUE, model.getLoginSuccessLiveData().getValue());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStoresNoToken() throws Exception {
        model.login("vip1001", "wrong");
        // The failed reply is also asynchronous, so the toast is awaited; the empty default
        // afterwards shows that no token was stored.
        AppServer.await("the server's message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", settings.decodeString("VIP_TOKEN", ""));
    }
}
