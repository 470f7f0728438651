/*
 * Mutable holder of usage limits, reminder thresholds, a time-keyed usage map and whitelist and
 * URL settings. Every property has a default, so an instance can be created empty and filled in
 * field by field. The map is a LinkedHashMap, so entries iterate in the order they were first
 * inserted.
 */
package com.belvetec.ang.dto

import java.util.LinkedHashMap

class ReduceFlowEntry {
    /**
     * 上一次流量信息
     */
    var lastFlow: Long = 0

    /**
     * 需要提醒用户的流量
     */
    var remindFlow: Long = 0

    /**
     * 使用流量的间隔时间
     */
    var intervalTimeSeconds: Long = 0

    /**
     * 可用流量的上限
     */
    var canUseFlow: Long = 0

    /**
     * 流量展示的时间和使用的流量
     */
    var localUseFlow: MutableMap<Long, Long> = LinkedHashMap()

    /**
     * 提醒用户的流量
     */
    var remindShowFlow: Long? = 0L

    /**
     * 流量耗光弹窗
     */
    var dialogShowFlow: Long? = 0L

    /**
     * 存储白名单信息
     */
    var pkgList: MutableList<String>? = null

    /**
     * 白名单参数对应url
     */
    var pkgListUrl = ""

    /**
     * 用流完成后跳转的链接
     */
    var useUpUrl = ""

    /**
     * 是否要在当前tab中打开Web
     */
    var inAppStartWeb = 0

    /**
     * Prints only the first five fields; the reminder, dialog, whitelist, URL and in-app flag
     * values are left out.
     */
    override fun toString(): String {
        return "ReduceFlowEntry(lastFlow=$lastFlow, remindFlow=$remindFlow, intervalTimeSeconds=$intervalTimeSeconds, canUseFlow=$canUseFlow, localUseFlow=$localUseFlow)"
    }


}
