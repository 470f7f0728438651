/*
 * Runs one UDP DNS lookup through a server's proxy config and reports its latency. run parses the
 * server's config, takes the registrable domain of its ping URL and asks Speeder.runUDPDNSLookup
 * to resolve it at the config's DNS address on port 53. The elapsed time, or 9999 on error, is
 * sent as a udp_ttl_result event and added to TtlMeasure.udpTtlResults, which every run shares.
 * The run that brings that list to the server list's size sends the batch summary.
 */
package app.ttl

import android.net.Uri
import com.google.common.net.InternetDomainName
import com.google.gson.Gson
import com.valviza.unblock.free.accelerator.top.repository.entities.UdpTtlResult
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean
import com.belvetec.ang.dto.EConfigType
import com.belvetec.ang.dto.ServerConfig
import com.belvetec.ang.dto.V2rayConfig
import speeder.ServerInfo
import speeder.SpeedTestConfig
import speeder.Speeder
import api.client.ApiConfig
import app.report.EventReporter

class UdpTtlCoroutine(
    private val bean: ServerConfigListBean.ServerConfigBean,
    private val sessionId: String,
    private val beanList: MutableList<ServerConfigListBean.ServerConfigBean>
) {

    fun run() {
        val startTime = System.currentTimeMillis()
        val config = ServerConfig.create(EConfigType.CUSTOM).apply {
            fullConfig = Gson().fromJson(bean.config?.app?.config, V2rayConfig::class.java)
        }
        val address = config.v2rayPointDomainAndPort
        val password = config.password
        val method = config.method
        val checkUrl = bean.pingUrl

        val domain = try {
            val host = Uri.parse(checkUrl).host.orEmpty()
            InternetDomainName.from(host).topPrivateDomain().toString()
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }

        val tls = config.tlsServerName
        val dns = "${config.dnsAddress}:53"

        val serverInfo = ServerInfo(method, password, address, tls)
        val timeoutWrite =
            (TtlMeasure.getRemoteConfig() as ApiConfig?)?.config?.result?.udpTtlTimeout?.timeoutWrite ?: 0.0F
        val timeoutRead =
            (TtlMeasure.getRemoteConfig() as ApiConfig?)?.config?.result?.udpTtlTimeout?.timeoutRead ?: 0.0F
        TtlMeasure.logger.warn("createSsTtlConfig $timeoutWrite $timeoutRead")

        // Without both timeouts the library defaults are used
        val result = Speeder.runUDPDNSLookup(
            domain, dns, serverInfo,
            if (timeoutWrite == 0.0F || timeoutRead == 0.0F) null
            else SpeedTestConfig(0.0, timeoutWrite.toDouble(), timeoutRead.toDouble())
        )

        val err = result.err
        val error: String
        val causeMessage: String
        val ttl: Int
        if (err != null) {
            error = err.message
            causeMessage = err.cause?.message.orEmpty()
            ttl = 9999
        } else {
            // Measured from before the config parse, so setup time is included.
            ttl = (System.currentTimeMillis() - startTime).toInt()
            error = ""
            causeMessage = ""
        }

        // The response text is reported whether or not the lookup failed.
        val resp: String = result.resp
        val msg = UdpTtlResult(
            domain, resp, ttl,
            dns, error, causeMessage, sessionId,
            bean.resourceServeAreaID,
            bean.resourceProvider.orEmpty(),
            address, bean.resourceID
        )

        TtlMeasure.logger.warn("udpTtl $msg")
        EventReporter.reportJson("udp_ttl_result", Gson().toJson(msg))

        // The add and the size read are one step, so two runs finishing together see different
        // sizes.
        val size = synchronized(TtlMeasure.udpTtlResults) { TtlMeasure.udpTtlResults.add(ttl); TtlMeasure.udpTtlResults.size }
        TtlMeasure.logger.warn("mUdpTtlList ttl $ttl")
        // Exactly one run matches, provided the shared list starts empty and gets one entry for
        // each server.
        if (size == beanList.size) {
            TtlMeasure.reportTtlAnalysis(TtlMeasure.udpTtlResults, isUdp = true, sessionId = sessionId)
        }
    }
}
