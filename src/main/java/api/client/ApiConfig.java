/*
 * Holds the relative paths of the API endpoints and the last config reply, and builds the HTTPS
 * base URL from the domain ApiDomainManager supplies. ApiClient casts its service to this class to
 * read getBaseUrl and the endpoint paths, and the createApiClient default it inherits gives a
 * client bound to this instance. Its lifecycle methods are empty.
 */
package api.client;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import api.ApiDomainManager;

import com.valviza.unblock.free.accelerator.top.repository.entities.ApiDomain;
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ConfigBean;

public final class ApiConfig implements ApiService {

    public final Endpoint userTokenEndpoint;
    public final Endpoint allConfigEndpoint;
    public final Endpoint apiDomainEndpoint;
    public final Endpoint linkInfoWithSessionEndpoint;
    public final Endpoint admobConfigEndpoint;
    public final Endpoint linkInfoListEndpoint;
    public final Endpoint testLinkInfoEndpoint;
    public final Endpoint globalProxyModeEndpoint;
    public final Endpoint androidUpdateEndpoint;
    public final Endpoint tgAdEndpoint;
    public final Endpoint loginEndpoint;
    public final Endpoint queryStatusEndpoint;
    public final Endpoint reduceFlowEndpoint;
    public final Endpoint speedEndpoint;
    public final Endpoint announcementListEndpoint;
    /**
     * Filled on the first getBaseUrl call when still null; getBaseUrl does not use it to build the
     * URL.
     */
    public ApiDomain apiDomain;
    /**
     * Not assigned in this class; getConfigBean returns whatever value it holds.
     */
    public ConfigBean config;
    public final MutableLiveData state;

    public ApiConfig() {
        // reads the shared default endpoint before the endpoints are built
        Object defaultEndpoint = Endpoint.DEFAULT;
        Object defaultEndpointAgain = Endpoint.DEFAULT;

        new Endpoint("test.htm");

        userTokenEndpoint = new Endpoint("/topvpn/auth/getUserIDAndToken.htm");

        allConfigEndpoint =
                new Endpoint("/topvpn/conf/getAllConfig.htm");

        apiDomainEndpoint =
                new Endpoint("/topvpn/whconf/getApiDomainAndAppInfo.htm");

        // The {sessionId} placeholder is filled through withParameter in
        // ApiClient.requestConfigList.
        linkInfoWithSessionEndpoint = new Endpoint(
                "/topvpn/wehappy/getLinkInfoList.htm?parameter={sessionId}");

        admobConfigEndpoint =
                new Endpoint("/topvpn/whconf/getAdmobConfig.htm");

        linkInfoListEndpoint =
                new Endpoint("/topvpn/wehappy/getLinkInfoList.htm");

        testLinkInfoEndpoint =
                new Endpoint("/topvpn/link/getTestLinkInfoList.htm");

        globalProxyModeEndpoint =
                new Endpoint("/topvpn/conf/getUserGlobalProxyModeFlag.htm");

        androidUpdateEndpoint =
                new Endpoint("/topvpn/conf/getAndroidUpdateConfig.htm");

        tgAdEndpoint = new Endpoint("/topvpn/tgconf/getTgAdConfig.htm");

        loginEndpoint =
                new Endpoint("/topvpn/vip/login.htm?parameter={userId, password}");

        queryStatusEndpoint = new Endpoint("/topvpn/vip/queryStatus.htm");

        reduceFlowEndpoint = new Endpoint(
                "/topvpn/userflow/reduceFlow.htm?parameter={flow,reduceFlowTime}");

        speedEndpoint = new Endpoint("/topvpn/limit/speed.htm");

        new Endpoint("/topvpn/conf/getReportDomainList.htm");

        announcementListEndpoint = new Endpoint("/topvpn/announcement/list.htm");

        state = new MutableLiveData();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onAttach(Context context) {

    }

    /**
     * The returned URL always uses the domain the manager returns at the time of the call, so a
     * changed domain applies at once even after apiDomain has been cached.
     */
    public final String getBaseUrl() {
        if (apiDomain == null) {
            apiDomain = ApiDomainManager.getInstance().getApiDomain();
        }
        return "https://" + ApiDomainManager.getInstance().getApiDomain().getDomain();
    }

    @Override
    public void onDestroy() {

    }

    /** The last config reply (callers' name for config). */
    public ConfigBean getConfigBean() {
        return config;
    }

    /** Set to true after each config reply (callers' name for state). */
    public MutableLiveData getConfigLoaded() {
        return state;
    }
}
