/*
 * Keeps one static MMKV handle for the whole process.
 */
package app.storage;

import com.tencent.mmkv.MMKV;

/** The MAIN MMKV store, opened on first use by the code that reads it. */
public abstract class MmkvStore {
    /**
     * Null until assigned.
     */
    public static MMKV mainStore;
}
