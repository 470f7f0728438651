/*
 * Handles one response from either an ad-config request or a message-list request, and the
 * constructor's mode picks which. Mode 0 serializes the ad config result to JSON, saves it under
 * "new_ad_config" in the "AD" preferences, and then calls VpnAdBootstrap.initVpnAds. Any other
 * mode filters the returned messages against the user's removed ids and decides the new-message
 * flag, which it both posts to ApiRequests.getNewMessageLiveData and stores. It then rewrites the
 * cached "message_list" and pushes the stored user's checkEnv state to ApiRequests.userConfig.
 * onCompleted and onError only log.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.content.Context
import android.util.Log

import app.adconfig.AdConfigManager as AdConfigStore
import app.vpn.VpnAdBootstrap
import com.accelerator.top.ad.bean.AdConfigWrapper
import com.google.gson.Gson
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.repository.entities.http.MessageListBean
import app.user.StoreProvider
import app.user.UserCache
import subscriber.ResponseSubscriber

import java.util.LinkedHashSet

/**
 * Observes ad list and message list API responses
 * mode 0: ad list, any other mode: message list
 */
class AdAndMessageObserver(val mode: Int) :
    ResponseSubscriber() {

    override fun onCompleted() {
        ApiRequests.logger.warn("onCompleted")
    }

    override fun onError(e: Throwable) {
        ApiRequests.logger.info(Log.getStackTraceString(e))
    }

    /**
     * The cast follows mode, not the runtime type of t, so a response of the other kind throws
     * ClassCastException. A null t does nothing.
     */
    override fun onNext(t: Any?) {
        when (mode) {
            0 -> {
                (t as AdConfigWrapper?)?.let { wrapper ->
                    val adConfig = wrapper.result
                    val json = Gson().toJson(adConfig)
                    AdConfigStore.getInstance()
                    val context: Context = AcceleratorApplication.instance
                    // Mode 0 is Context.MODE_PRIVATE. apply() queues the write asynchronously, so
                    // the JSON is committed in memory before initVpnAds runs.
                    context.getSharedPreferences("AD", 0)
                        .edit()
                        .putString("new_ad_config", json)
                        .apply()
                    VpnAdBootstrap.initVpnAds()
                }
            }

            else -> {
                (t as MessageListBean?)?.let { bean ->
                    if (!bean.isSuccess) return@let
                    val messages = bean.result
                    // Removed ids are kept as strings, so each announcementId is compared through
                    // toString(). If the store is missing, an empty set is used and nothing is
                    // filtered out.
                    val removedSet = StoreProvider.getMessageStore()
                        ?.decodeStringSet("remove_message_set") ?: LinkedHashSet()
                    // A null or empty result gives an empty filtered list, and the cache is then
                    // removed at the end of this method.
                    val filteredMessages = if (messages.isNullOrEmpty()) {
                        emptyList<MessageListBean.Message>()
                    } else {
                        messages.filterNot { removedSet.contains(it.announcementId.toString()) }
                    }
                    // The flag logic runs only when the server returned messages. An empty
                    // response leaves the stored flag and the live data as they are.
                    if (!messages.isNullOrEmpty()) {
                        val isNewMessageFlagSet = StoreProvider.getMessageStore()
                            ?.decodeBool("isNewMessage") == true
                        // While isNewMessage is stored as true, this method only re-posts true and
                        // never resets it. The comparison runs only when the flag is false or
                        // missing.
                        if (isNewMessageFlagSet) {
                            ApiRequests.getNewMessageLiveData().setValue(true)
                        } else {
                            // The local list is the filtered list that an earlier call wrote to
                            // "message_list". The comparison is therefore made against the
                            // previous response, not against what the user has read.
                            val localJson = StoreProvider.getMessageStore()?.decodeString("message_list")
                            val localMessages = if (localJson.isNullOrBlank()) {
                                mutableListOf<MessageListBean.Message>()
                            } else {
                                Gson().fromJson(
                                    localJson,
                                    Array<MessageListBean.Message>::class.java
                                ).toMutableList()
                            }
                            // With a stored list, a message counts as new when the highest
                            // announcement ids differ. For example, local max 12 and remote max 15
                            // gives true, while both at 15 gives false.
                            // With every returned message removed by the user there is nothing new.
                            if (filteredMessages.isNotEmpty()) {
                                if (localMessages.isEmpty()) {
                                    ApiRequests.getNewMessageLiveData().setValue(true)
                                    StoreProvider.getMessageStore()?.encode("isNewMessage", true)
                                } else {
                                    // Both maxOf calls run on non-empty lists, which the checks
                                    // above guarantee, so neither can throw
                                    // NoSuchElementException.
                                    val localMaxAnnouncementId = localMessages.maxOf { it.announcementId }
                                    val remoteMaxAnnouncementId = filteredMessages.maxOf { it.announcementId }
                                    if (localMaxAnnouncementId == remoteMaxAnnouncementId) {
                                        ApiRequests.getNewMessageLiveData().setValue(false)
                                        StoreProvider.getMessageStore()
                                            ?.encode("isNewMessage", false)
                                    } else {
                                        ApiRequests.getNewMessageLiveData().setValue(true)
                                        StoreProvider.getMessageStore()
                                            ?.encode("isNewMessage", true)
                                    }
                                }
                            }
                        }
                    }
                    // Removing the key when nothing survives the filter means the next response
                    // sees an empty local list. Any message it returns is then marked new.
                    if (filteredMessages.isNullOrEmpty()) {
                        StoreProvider.getMessageStore()?.remove("message_list")
                    } else {
                        StoreProvider.getMessageStore()?.encode(
                            "message_list",
                            Gson().toJson(filteredMessages)
                        )
                    }
                    // The user signal carries whether the VIP views are hidden: the stored user's
                    // checkEnv, as the main screen reads it.
                    (ApiRequests.userConfig.value as androidx.lifecycle.MutableLiveData<Any?>)
                        .setValue(UserCache.loadUser().result?.checkEnv == 1)
                }
            }
        }
    }
}
