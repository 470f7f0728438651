/*
 * invoke opens the MMKV instance named after the constant, in multi-process mode, with DnsUtils'
 * toolkit id as crypt key.
 */
package app.user;

import app.dns.DnsUtils;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.functions.Function0;

/**
 * The app's MMKV stores, one per constant; each opens its store (shared across processes,
 * encrypted with the toolkit id like the "MAIN" store) when StoreProvider's lazy first asks.
 */
public enum StoreFactory implements Function0<MMKV> {
    USER, CACHE, SETTINGS, SESSION, PREF, AUXILIARY;

    @Override
    public MMKV invoke() {
        // name() is the store ID, so renaming a constant opens a different store.
        return MMKV.mmkvWithID(name(), MMKV.MULTI_PROCESS_MODE, DnsUtils.getToolkitId());
    }
}
