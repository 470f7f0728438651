/*
 * Zero-argument factory meant as a lazy initializer, whose invoke builds a different object for
 * each caseIndex. The objects are the config service from the app's service registry, a new
 * ApiClient attached to that registry, an empty MutableLiveData, Unit, a MutableLiveData holding
 * 0, a multi-process MMKV store, or a CoroutineScope on Dispatchers.Default. The companion keeps
 * one instance per index from 0 to 21, and ResourceUris uses FACTORY_0.
 */
package com.valviza.unblock.free.accelerator.top.main

import com.tencent.mmkv.MMKV
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication

import androidx.lifecycle.MutableLiveData
import api.client.ApiClient
import api.client.ApiService as ConfigProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import service.ServiceLocator
import app.dns.DnsUtils

import kotlin.jvm.internal.Lambda

class MainViewModelInitializer(private val caseIndex: Int) : Lambda<Any?>(0), () -> Any? {
    /**
     * Index 21, and any index not listed, falls through to else and gets an empty MutableLiveData.
     */
    override fun invoke(): Any? = when (caseIndex) {
        // The registry must be a ServiceLocator, or the cast throws ClassCastException.
        0, 1, 14 ->
            (AcceleratorApplication.instance.serviceManager.registry as ServiceLocator)
                .getService(ConfigProvider::class.java) as ConfigProvider
        2, 15, 20 ->
            ApiClient().apply { attachView(AcceleratorApplication.instance.serviceManager.registry) }
        3, 4, 5, 6, 7, 11, 12, 13, 16, 19 -> MutableLiveData<Any?>()
        // These indices produce Unit, so a lazy built from them holds no object.
        8, 9 -> Unit
        // Unlike the other MutableLiveData branches, this one is built with an initial value of 0.
        10 -> MutableLiveData(0)
        17 ->
            MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE, DnsUtils.getToolkitId())
        // The scope is bound to no lifecycle, so its coroutines run until whoever holds it cancels
        // them.
        18 -> CoroutineScope(Dispatchers.Default)
        else ->
            MutableLiveData<Any?>()
    }

    /**
     * Each instance holds only its index, so one instance per index can serve any number of lazy
     * delegates.
     */
    companion object {
        val FACTORY_0 = MainViewModelInitializer(0)
        val FACTORY_1 = MainViewModelInitializer(1)
        val FACTORY_2 = MainViewModelInitializer(2)
        val FACTORY_3 = MainViewModelInitializer(3)
        val FACTORY_4 = MainViewModelInitializer(4)
        val FACTORY_5 = MainViewModelInitializer(5)
        val FACTORY_6 = MainViewModelInitializer(6)
        val FACTORY_7 = MainViewModelInitializer(7)
        val FACTORY_8 = MainViewModelInitializer(8)
        val FACTORY_9 = MainViewModelInitializer(9)
        val FACTORY_10 = MainViewModelInitializer(10)
        val FACTORY_11 = MainViewModelInitializer(11)
        val FACTORY_12 = MainViewModelInitializer(12)
        val FACTORY_13 = MainViewModelInitializer(13)
        val FACTORY_14 = MainViewModelInitializer(14)
        val FACTORY_15 = MainViewModelInitializer(15)
        val FACTORY_16 = MainViewModelInitializer(16)
        val FACTORY_17 = MainViewModelInitializer(17)
        val FACTORY_18 = MainViewModelInitializer(18)
        val FACTORY_19 = MainViewModelInitializer(19)
        val FACTORY_20 = MainViewModelInitializer(20)
        val FACTORY_21 = MainViewModelInitializer(21)
    }
}
