package app.user;

import O6.g;

import com.tencent.mmkv.MMKV;

/**
 * Each getter casts the field's getValue() to MMKV; UserCache treats a null store as no saved
 * user.
 */
public final class StoreProvider {
    public static final g userStore = u2.a_2.s(StoreFactory.USER);
    public static final g cacheStore = u2.a_2.s(StoreFactory.CACHE);
    public static final g settingsStore = u2.a_2.s(StoreFactory.SETTINGS);
    public static final g sessionStore = u2.a_2.s(StoreFactory.SESSION);
    public static final g prefStore = u2.a_2.s(StoreFactory.PREF);

    static {
        // the resulting lazy value is never kept
        u2.a_2.s(StoreFactory.AUXILIARY);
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
}
