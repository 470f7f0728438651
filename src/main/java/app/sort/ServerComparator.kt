/*
 * Compares two probe results by their ttl alone.
 */
package app.sort

import com.valviza.unblock.free.accelerator.top.repository.entities.TtlConnectBean

/** Orders probe results fastest first. */
class ServerComparator : Comparator<TtlConnectBean> {
    /**
     * Equal ttl values compare as 0, so a stable sort keeps such results in their original order.
     */
    override fun compare(a: TtlConnectBean, b: TtlConnectBean) = a.ttl.compareTo(b.ttl)
}
