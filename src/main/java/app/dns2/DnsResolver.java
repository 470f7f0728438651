/*
 * An OkHttp Dns that sends every lookup to Dns.SYSTEM, so an unknown host fails with
 * UnknownHostException just as it does with the system resolver.
 */
package app.dns2;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/** Resolver of the app's HTTP clients. Kind 0 (API client): the system resolver. */
public final class DnsResolver implements Dns {
    public final int kind;

    public DnsResolver(int kind) {
        this.kind = kind;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
