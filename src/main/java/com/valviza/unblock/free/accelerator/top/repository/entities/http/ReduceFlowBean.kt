/*
 * Holds a response whose result is a ReduceFlowEntry, or null when none is set.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities.http

import com.belvetec.ang.dto.ReduceFlowEntry

class ReduceFlowBean : Rsp() {
    var result: ReduceFlowEntry? = null
}
