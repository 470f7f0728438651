/*
 * Holds the announcement list response. Each message has an id, title, content and creation time,
 * and its numbers default to 0.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities.http

class MessageListBean : Rsp() {
    var result: List<Message>? = null

    class Message {
        var announcementId: Long = 0
        var title: String? = null
        var content: String? = null
        var createTime: Long = 0
    }
}
