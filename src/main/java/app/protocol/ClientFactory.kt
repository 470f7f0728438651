/*
 * Builds a ProtocolHolder whose value depends on the channel string read from assets: "2003" and
 * "2001" each pick a different implementation, anything else gets StatTask, all built with 24.
 */
package app.protocol

import app.client.ProtocolImpl
import app.core.AppHelper
import app.core.StatTask
import app.util.DataHolder

object ClientFactory {

    /**
     * Because instance is a lambda, each invocation creates a new holder and reads the channel
     * again.
     */
    val instance = {
        ProtocolHolder().apply {
            value=if ("2003" == DataHolder.getInstance().readChannelFromAssets()) {
                ProtocolImpl(24)
            } else if ("2001" == DataHolder.getInstance().readChannelFromAssets()) {
                AppHelper(24)
            } else {
                StatTask(24)
            }
        }
    }
}
