/*
 * Runs the app's startup API requests against the stub server, using the AppTest base, whose
 * server field gives the port. Before each test the domain manager gets two domains: one on the
 * server and one on port 1, where nothing answers. The good one is marked usable. Tests then start
 * the user-info or initial-config requests and poll with AppServer.await on the caches, LiveData
 * and stores the replies fill. Some tests instead feed hand-built beans to the observers to check
 * how each reply is handled.
 */
package com.valviza.unblock.free.accelerator.top.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import api.ApiDomainManager;
import api.client.ApiClient;
import api.client.ApiConfig;
import app.user.StoreProvider;
import app.user.UserCache;
import com.valviza.unblock.free.accelerator.top.repository.entities.ApiDomain;
import com.valviza.unblock.free.accelerator.top.repository.entities.http.LimitSpeedBean;
import com.valviza.unblock.free.accelerator.top.repository.entities.http.MessageListBean;
import com.google.gson.Gson;
import java.util.HashSet;
import com.belvetec.ang.dto.ReduceFlowEntry;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import server.AppTest;
import rx.observers.TestSubscriber;
import server.AppServer;

/** The startup requests against the stub server: signed, encrypted GETs and each reply's handling. */
public class ApiRequestsTest extends AppTest {
    private ApiDomain good;
    private ApiDomain dead;

    @Before
    public void domains() {
        good = new ApiDomain("api1.example.com:" + server.port, 1);
        dead = new ApiDomain("api2.example.com:1", 2); // nothing listens there
        ApiDomainManager.getInstance().setApiDomainList(Arrays.asList(dead, good));
        // good is marked usable so that tests which leave this setting alone send their requests
        // to the server.
        ApiDomainManager.getInstance().setApiDomainCanUse(good);
    }

    @Test
    public void userTokenPerDomainMarksTheFailedOneUnusable() throws Exception {
        // Starting with the dead domain marked usable shows the per-domain request replacing it.
        // The await wants good at state 1 and dead at state 2, and afterwards good is the usable
        // domain again.
        ApiDomainManager.getInstance().setApiDomainCanUse(dead);
        ApiRequests.requestUserInfoForDomains(true);
        AppServer.await("both domains", () -> good.getStateType() == 1 && dead.getStateType() == 2 && !UserCache.getToken().isEmpty());
        assertEquals(good, ApiDomainManager.getInstance().getApiDomainCanUse());
    }

    @Test
    public void startupBatchStoresEachReply() throws Exception {
        ApiRequests.requestUserInfoForDomains(false);
        AppServer.await("user token", () -> !UserCache.getToken().isEmpty());
        ApiConfig config = (ApiConfig) ApiRequests.getConfigManager();
        // The config, the LiveData values and the store keys are cleared after the token has
        // arrived and before the batch starts. That way only this batch's replies can satisfy the
        // await below.
        config.config = null; // nothing left from an earlier run in this JVM
        ApiRequests.limitSpeedLiveData.getValue().setValue(null);
        ApiRequests.mainConfig.getValue().setValue(null);
        ApiRequests.getAdConfigLiveData().setValue(null);
        ApiRequests.domainConfig.getValue().setValue(null);
        StoreProvider.getMessageStore().remove("message_list").remove("isNewMessage");
        StoreProvider.getCacheStore().remove("server_net_list");
        ApiRequests.requestInitialConfigs();
        AppServer.await("replies", () -> config.config != null && ApiRequests.limitSpeedLiveData.getValue().getValue() != null
                && ApiRequests.mainConfig.getValue().getValue() != null
                && StoreProvider.getMessageStore().decodeString("message_list") != null
                && StoreProvider.getCacheStore().decodeString("server_net_list") != null
                && ApiRequests.getAdConfigLiveData().getValue() != null
                && ApiRequests.domainConfig.getValue().getValue() != null);
        assertTrue(StoreProvider.getUserStore().decodeBool("is_vip_open"));
        assertTrue(StoreProvider.getCacheStore().decodeString("server_net_list").contains("Node A"));
        // the ad whose only package (Telegram) isn't installed is dropped
        assertEquals(1, ApiRequests.getAdConfigLiveData().getValue().getAd().size());
        assertEquals(0, ApiRequests.limitSpeedLiveData.getValue().getValue().getLimitOrNot());
        // The cast through Object lets the value be read as ReduceFlowEntry whatever the
        // LiveData's declared type.
        assertTrue(((ReduceFlowEntry) (Object) ApiRequests.mainConfig.getValue().getValue()).getLastFlow() > 0);
        assertEquals(Long.valueOf(104857600), ((ReduceFlowEntry) (Object) ApiRequests.mainConfig.getValue().getValue()).getDialogShowFlow());
        assertTrue(StoreProvider.getMessageStore().decodeString("message_list").contains("Maintenance"));
        assertTrue(ApiRequests.getNewMessageLiveData().getValue());
    }

    /** The user reply's isForbidden is the one the server's data gives this user. */
    @Test
    public void forbiddenUserFromTheServerData() throws Exception {
        StoreProvider.getSettingsStore().remove("user");
        ApiRequests.requestUserInfoForDomains(false);
        AppServer.await("user token", () -> !UserCache.getToken().isEmpty());
        assertFalse(UserCache.isForbidden());
        // Rewriting users.json makes the server answer isForbidden 1 for this user id. The stored
        // user is removed before each request, so the token await waits for a fresh reply rather
        // than the cached one.
        AppServer.data("users.json", "[{\"userID\": " + UserCache.getUserId() + ", \"isForbidden\": 1}]");
        StoreProvider.getSettingsStore().remove("user");
        try {
            ApiRequests.requestUserInfoForDomains(false);
            AppServer.await("the forbidden user", () -> !UserCache.getToken().isEmpty());
            assertTrue(UserCache.isForbidden());
        } finally {
            // Restored in finally so that a failed assertion leaves no forbidden user for later
            // tests against the same server.
            AppServer.data("users.json", "[]");
            StoreProvider.getSettingsStore().remove("user");
        }
    }

    @Test
    public void errorReplyIsParsedButNotStored() throws Exception {
        StoreProvider.getSettingsStore().remove("user"); // no X-TOKEN: the speed API answers 20003
        ApiRequests.limitSpeedLiveData.getValue().setValue(null);
        ApiClient client = ApiRequests.getApiClient();
        ApiConfig api = (ApiConfig) client.getApi();
        TestSubscriber<LimitSpeedBean> replies = new TestSubscriber<>();
        // The request is subscribed to directly, so the bean comes back parsed whatever its
        // retCode. awaitTerminalEvent blocks until completion or error, and get(0) fails if only
        // an error arrived.
        client.createRequest(LimitSpeedBean.class, api.getBaseUrl() + api.speedEndpoint.path).subscribe(replies);
        replies.awaitTerminalEvent();
        LimitSpeedBean bean = replies.getOnNextEvents().get(0);
        assertEquals(20003, bean.getRetCode());
        assertFalse(bean.isSuccess());
        // Fed straight to the observer, a bean whose isSuccess is false leaves limitSpeedLiveData
        // at the null set above.
        new LimitSpeedObserver().onNext(bean);
        assertNull(ApiRequests.limitSpeedLiveData.getValue().getValue());
    }

    /** A message list whose messages the user has all removed, with a list stored: nothing new, nothing kept. */
    @Test
    public void messagesAllRemovedByTheUser() {
        StoreProvider.getMessageStore().remove("isNewMessage").encode("message_list", "[{\"announcementId\":7}]");
        StoreProvider.getMessageStore().encode("remove_message_set", new HashSet<>(Arrays.asList("7", "8")));
        // Both ids in the reply, 7 and 8, are in the removed set, so no message is left to show.
        // The stored list is deleted and isNewMessage stays false.
        new AdAndMessageObserver(1).onNext(new Gson().fromJson("{\"result\":[{\"announcementId\":7},{\"announcementId\":8}]}", MessageListBean.class));
        assertNull(StoreProvider.getMessageStore().decodeString("message_list"));
        assertFalse(StoreProvider.getMessageStore().decodeBool("isNewMessage"));
    }

    /** A message list sets the user signal, whether the main screen hides the VIP views, as the stored user's checkEnv (0). */
    @Test
    public void messageListKeepsTheVipViewsOfAnOrdinaryUser() {
        StoreProvider.getSettingsStore().encode("user", "{\"result\":{\"checkEnv\":0}}");
        new AdAndMessageObserver(1).onNext(new MessageListBean());
        // The cast to Object selects assertEquals(Object, Object), so the LiveData's Boolean is
        // compared with false, and a null value fails the test.
        assertEquals(false, (Object) ApiRequests.userConfig.getValue().getValue());
    }
}
