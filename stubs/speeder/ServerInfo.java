// Stand-in for speeder.ServerInfo (the speed-test library's proxy server description).
package speeder;

public class ServerInfo {
    public final String method, password, address, tlsServerName;

    public ServerInfo(String method, String password, String address, String tlsServerName) {
        this.method = method;
        this.password = password;
        this.address = address;
        this.tlsServerName = tlsServerName;
    }
}
