/*
 * Parses the JSON user record under the settings store's "user" key and derives the id, token and
 * forbidden flag from it. Every getter parses again through loadUser, which never returns null;
 * missing or bad data gives a new UserBean, and the getters then fall back to 0, "" or false.
 */
package app.user;

import android.util.Log;

import app.logging.Logger;
import app.ttl.ServiceLogs;

import com.tencent.mmkv.MMKV;
import com.valviza.unblock.free.accelerator.top.repository.entities.http.UserBean;

public abstract class UserCache {
    public static UserBean loadUser() {
        Object obj;
        MMKV mmkv = StoreProvider.getSettingsStore();
        // A null store gives null and an absent key gives the empty default; both skip parsing.
        String s = mmkv != null ? mmkv.decodeString("user", "") : null;
        Logger logger = ServiceLogs.logger;
        if (s != null && s.length() != 0) {
            try {
                obj = com.alibaba.fastjson.JSON.parseObject(s, UserBean.class);
            } catch (Exception e) {
                // A parse failure is logged with its full stack trace and treated as no stored
                // user.
                String err = Log.getStackTraceString(e);
                Object[] empty = new Object[0];
                ServiceLogs.logger.error(err, empty);
                obj = null;
            }
        } else {
            obj = null;
        }
        UserBean bean = (UserBean) obj;
        if (bean == null) {
            return new UserBean();
        }
        return bean;
    }

    public static long getUserId() {
        UserBean userBean = loadUser();
        UserBean.Result result = userBean.getResult();
        if (result != null) {
            return result.getUserID();
        }
        return 0L;
    }

    public static String getToken() {
        UserBean userBean = loadUser();
        UserBean.Result result = userBean.getResult();
        if (result != null) {
            String tokenId = result.getTokenID();
            if (tokenId != null) {
                return tokenId;
            }
        }
        return "";
    }

    public static boolean isForbidden() {
        UserBean userBean = loadUser();
        UserBean.Result result = userBean.getResult();
        if (result != null) {
            // Only a forbidden value of exactly 1 counts; 0, 2 or any other number returns false.
            return result.getForbidden() == 1;
        }
        return false;
    }
}
