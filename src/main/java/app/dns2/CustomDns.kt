/*
 * Resolves hostnames for OkHttp. Every lookup is pinned to config.checkDomainIP when it is set.
 * Otherwise a name with ".com" after its first character is cut at that point, and the prefix is
 * resolved directly if it is an IP literal. Any other name goes to the system resolver through
 * InetAddress.getAllByName.
 */
package app.dns2

import app.dns.DnsUtils
import app.logging.Logger
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Arrays

import okhttp3.Dns

class CustomDns(val config:ServerConfigListBean.ServerConfigBean) : Dns {
    val logger = Logger(CustomDns::class.java.name)
    val domainSuffix = ".com"


    override fun lookup(hostname: String): List<InetAddress> {

        logger.warn("HttpDnsCustomUtil:hostname=$hostname")
        // When checkDomainIP is non-empty, the requested hostname is ignored and all lookups
        // return that address's results, so every host reaches the same server.
        if (!config.checkDomainIP.isNullOrEmpty()){
            logger.warn("custom dns domain ip "+config.checkDomainIP+ "  "+hostname +" "+ config.resourceID)
           return InetAddress.getAllByName(config.checkDomainIP).toList()
        }
        logger.warn("custom dns .com  "+hostname)
        //如果是把ip当做域名进行访问，则直接转成ip
        val index = hostname.indexOf(domainSuffix)
        if (index < 1) {
            try {
                return  Arrays.asList(*InetAddress.getAllByName(hostname))
            } catch (e: NullPointerException) {
                // A NullPointerException from the resolver is rethrown as UnknownHostException,
                // the type Dns.lookup declares, with the original kept as the cause.
                val unknownHostException = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
                unknownHostException.initCause(e)
                throw unknownHostException
            }
        } else {
            val ipHostName = hostname.substring(0, index)
            return if (DnsUtils.isIpv4OrIpv6(ipHostName)) {
                logger.warn("lookup:ipHostName=$ipHostName")
                InetAddress.getAllByName(ipHostName).toList()
            } else {
                logger.warn("lookup:not ip $hostname")
                try {
                    Arrays.asList(*InetAddress.getAllByName(hostname))
                } catch (e: NullPointerException) {
                    val unknownHostException1 = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
                    unknownHostException1.initCause(e)
                    throw unknownHostException1
                }
            }
        }
    }
}
