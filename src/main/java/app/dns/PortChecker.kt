/*
 * Finds a local port to use, keeping the requested one when it is free for both TCP and UDP.
 * Otherwise it scans downward from the top of the port range in steps of 3.
 */
package app.dns

import app.logging.Logger
import java.io.IOException
import java.net.DatagramSocket
import java.net.ServerSocket

object PortChecker {
    /**
     * Named after the class, so its messages can be found under that name.
     */
    val log = Logger(PortChecker::class.java.name)

    /**
     * 如果builtInPort被占用，则从65535（http）或65534起每次递减3，尝试选择另一个可用端口
     */
    fun checkOrChangePort(builtInPort: Int, protocol: String): Int {
        log.warn("checkOrChangePort $builtInPort", *emptyArray<Any>())
        if (isPortAvailable(builtInPort)) {
            return builtInPort
        }
        // Only "http" starts at 65535 and every other protocol at 65534, so with the same step of
        // 3 the two scans test different ports.
        var port = if (protocol == "http") 65535 else 65534
        // The scan ends at the first free port or once the candidate is no longer above
        // builtInPort.
        while (!isPortAvailable(port) && port > builtInPort) {
            port -= 3
        }
        // Example: builtInPort 65530 with "http" tests 65535 and 65532, both busy, reaches 65529,
        // and then returns 65530, the port already found busy.
        if (port < builtInPort) {
            port = builtInPort
        }
        return port
    }

    /**
     * A port counts as free only when TCP and UDP can both bind it on every interface.
     */
    fun isPortAvailable(port: Int): Boolean {
        log.warn("isPortAvailable $port", *emptyArray<Any>())
        var serverSocket: ServerSocket? = null
        var datagramSocket: DatagramSocket? = null
        try {
            serverSocket = ServerSocket(port)
            datagramSocket = DatagramSocket(port)
            return true
        } catch (e: IOException) {
            log.warn("isPortAvailable ${e.message}")
            return false
        } finally {
            // Both sockets are closed before returning so the caller can bind the port, and close
            // errors are ignored so they cannot replace the result.
            try {
                datagramSocket?.close()
            } catch (ignore: Exception) {
            }
            try {
                serverSocket?.close()
            } catch (ignore: Exception) {
            }
        }
    }
}
