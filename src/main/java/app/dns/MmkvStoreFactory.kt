/*
 * Each instance is a no-argument function that opens one named MMKV store in multi-process mode,
 * chosen by its fixed index. DnsUtils.getToolkitId() is passed as the third argument, which MMKV
 * takes as the encryption key, so every store depends on that value. The companion holds one
 * instance per index, and callers such as AppSettings wrap them in Lazy so that a store is opened
 * once instead of on every call.
 */
package app.dns

import com.tencent.mmkv.MMKV
import kotlin.jvm.internal.Lambda

/**
 * 按index打开对应的MMKV存储
 */
class MmkvStoreFactory(arity: Int, val index: Int) : Lambda<Any?>(arity), Function0<Any?> {

    /**
     * Ten indices cover seven store IDs: 6 opens the same ID as 0, 7 the same as 3, and any other
     * index, 9 or a negative one, also opens SETTING.
     */
    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                val toolkit = DnsUtils
                MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE, toolkit.getToolkitId())
            }
            1 -> {
                val toolkit = DnsUtils
                MMKV.mmkvWithID("SERVER_AFF", MMKV.MULTI_PROCESS_MODE, toolkit.getToolkitId())
            }
            2 -> {
                val toolkit = DnsUtils
                MMKV.mmkvWithID("SERVER_CONFIG", MMKV.MULTI_PROCESS_MODE, toolkit.getToolkitId())
            }
            3 -> {
                val toolkit = DnsUtils
                MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE, toolkit.getToolkitId())
            }
            4 -> {
                val toolkit = DnsUtils
                MMKV.mmkvWithID("SUB", MMKV.MULTI_PROCESS_MODE, toolkit.getToolkitId())
            }
            5 -> {
                val toolkit = DnsUtils
                MMKV.mmkvWithID("ID_USER", MMKV.MULTI_PROCESS_MODE, toolkit.getToolkitId())
            }
            6 -> {
                val toolkit = DnsUtils
                MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE, toolkit.getToolkitId())
            }
            7 -> {
                val toolkit = DnsUtils
                MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE, toolkit.getToolkitId())
            }
            8 -> {
                val toolkit = DnsUtils
                MMKV.mmkvWithID("SERVER_RAW", MMKV.MULTI_PROCESS_MODE, toolkit.getToolkitId())
            }
            else -> {
                val toolkit = DnsUtils
                MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE, toolkit.getToolkitId())
            }
        }
    }

    /**
     * Arity 0 matches Function0, and index is the only field that tells the instances apart.
     */
    companion object {
        @JvmField
        val mainStore = MmkvStoreFactory(0, 0)
        val serverAffStore = MmkvStoreFactory(0, 1)
        val serverConfigStore = MmkvStoreFactory(0, 2)
        val settingStore = MmkvStoreFactory(0, 3)
        val subStore = MmkvStoreFactory(0, 4)
        val userIdStore = MmkvStoreFactory(0, 5)
        val mainStoreCopy = MmkvStoreFactory(0, 6)
        val settingStoreCopy = MmkvStoreFactory(0, 7)
        val serverRawStore = MmkvStoreFactory(0, 8)
        val settingStoreDefault = MmkvStoreFactory(0, 9)
    }

}
