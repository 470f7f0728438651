package app.user;

import com.tencent.mmkv.MMKV;

/**
 * Each getter casts the field's getValue() to MMKV; UserCache treats a null store as no saved
 * user.
 */
public final class StoreProvider {
    public static final kotlin.Lazy userStore = kotlin.LazyKt.lazy(StoreFactory.USER);
    public static final kotlin.Lazy cacheStore = kotlin.LazyKt.lazy(StoreFactory.CACHE);
    public static final kotlin.Lazy settingsStore = kotlin.LazyKt.lazy(StoreFactory.SETTINGS);
    public static final kotlin.Lazy sessionStore = kotlin.LazyKt.lazy(StoreFactory.SESSION);
    public static final kotlin.Lazy prefStore = kotlin.LazyKt.lazy(StoreFactory.PREF);

    static {
        // the resulting lazy value is never kept
        kotlin.LazyKt.lazy(StoreFactory.AUXILIARY);
    }

    public static final MMKV getUserStore() {
        return (MMKV) userStore.getValue();
    }

    public static final MMKV getSessionStore() {
        return (MMKV) sessionStore.getValue();
    }

    public static final MMKV getCacheStore() {
        return (MMKV) cacheStore.getValue();
    }

    public static final MMKV getPrefStore() {
        return (MMKV) prefStore.getValue();
    }

    public static final MMKV getSettingsStore() {
        return (MMKV) settingsStore.getValue();
    }

    /** The store of the launch, consent, praise and ad-permission keys: the user store. */
    public static final MMKV getTokenStore() {
        return getUserStore();
    }

    /** The store of the message list and its unread flag: the session store. */
    public static final MMKV getMessageStore() {
        return getSessionStore();
    }

    /** The store of the VIP keys (VIP_TOKEN, IS_VIP): the settings store. */
    public static final MMKV getMmkv() {
        return getSettingsStore();
    }

    /** The store of the sniffed hosts, beside the sniff_domain list: the user store. */
    public static final MMKV mmkv() {
        return getUserStore();
    }

    /** The store of the "embezzle" flag: the user store. */
    public static final MMKV appStore() {
        return getUserStore();
    }
}
