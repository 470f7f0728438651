// Stand-in for the V2Ray core (libv2ray): no outbound protocols here; while running it serves a
// plain HTTP proxy on 127.0.0.1 (CONNECT tunnels and absolute-URI requests) that connects straight
// to the destination, so checks through the local proxy port reach their server.
package libv2ray;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class V2RayPoint {
    private volatile ServerSocket server;
    private String configureFileContent = "";

    public boolean getIsRunning() {
        return server != null && !server.isClosed();
    }

    public String getConfigureFileContent() {
        return configureFileContent;
    }

    /** Starts serving on the given local HTTP proxy port; the config is kept as given. */
    public synchronized void runLoop(String config, int httpPort) throws IOException {
        stopLoop();
        configureFileContent = config;
        ServerSocket socket = new ServerSocket(httpPort, 50, InetAddress.getLoopbackAddress());
        server = socket;
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client), "v2ray-conn").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "v2ray-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public synchronized void stopLoop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
    }

    private static void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String head = readHead(in);
            String[] line = head.substring(0, head.indexOf("\r\n")).split(" ");
            if ("CONNECT".equalsIgnoreCase(line[0])) {
                String[] hostPort = line[1].split(":");
                try (Socket remote = new Socket(hostPort[0], Integer.parseInt(hostPort[1]))) {
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    pipe(in, c.getOutputStream(), remote);
                }
                return;
            }
            URI uri = URI.create(line[1]);
            int port = uri.getPort() > 0 ? uri.getPort() : 80;
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            if (uri.getRawQuery() != null) path += "?" + uri.getRawQuery();
            String rest = head.substring(head.indexOf("\r\n") + 2).replaceAll("(?im)^proxy-connection:.*\r\n", "");
            try (Socket remote = new Socket(uri.getHost(), port)) {
                remote.getOutputStream().write((line[0] + " " + path + " " + line[2] + "\r\n" + rest)
                        .getBytes(StandardCharsets.ISO_8859_1));
                pipe(in, c.getOutputStream(), remote);
            }
        } catch (Exception ignored) {
        }
    }

    /** Copies both ways until the remote side closes. */
    private static void pipe(InputStream clientIn, OutputStream clientOut, Socket remote) throws IOException {
        Thread up = new Thread(() -> {
            try {
                clientIn.transferTo(remote.getOutputStream());
            } catch (IOException ignored) {
            }
        });
        up.setDaemon(true);
        up.start();
        remote.getInputStream().transferTo(clientOut);
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int b;
        while ((b = in.read()) != -1) {
            head.append((char) b);
            if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) break;
        }
        return head.toString();
    }
}
