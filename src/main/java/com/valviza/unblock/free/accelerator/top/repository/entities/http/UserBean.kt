/*
 * Holds a user response whose result carries a token, a user id, an expiry time and two integer
 * flags.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities.http

import com.alibaba.fastjson.annotation.JSONField as FieldName

class UserBean : Rsp() {
    var result: Result? = null

    class Result {
        var tokenID: String = ""
        var userID: Long = 0
        var expireTime: Long = 0
        /**
         * Maps the JSON key isForbidden onto forbidden.
         */
        @FieldName(name = "isForbidden")
        var forbidden = 0
        var checkEnv: Int = 0
    }
}
