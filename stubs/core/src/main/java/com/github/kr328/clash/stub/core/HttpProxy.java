/*
 * The proxy that the core stand-in (see Main) runs on the HTTP/SOCKS5 listener's address while
 * that listener is on: a plain HTTP proxy for CONNECT and absolute-URI requests, forwarded direct
 * (the network settings' hosts and IPv6 choice apply), asking for Basic credentials when the
 * listener has users. It counts the bytes up and down and the connections it forwards.
 */
package com.github.kr328.clash.stub.core;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

final class HttpProxy {
    final AtomicLong up = new AtomicLong();
    final AtomicLong down = new AtomicLong();
    final AtomicLong connections = new AtomicLong();
    final AtomicInteger open = new AtomicInteger();

    /**
     * Gives the addresses to try for a host name.
     */
    private final Function<String, InetAddress[]> resolver;
    private ServerSocket server;
    private Thread acceptor;

    HttpProxy(Function<String, InetAddress[]> resolver) {
        this.resolver = resolver;
    }

    /**
     * Listens at "host:port" (port 0: one the system picks) and returns the address it got.
     */
    synchronized String start(String listenAt, Map<String, String> users) throws IOException {
        stop();

        int colon = listenAt.lastIndexOf(':');
        String host = listenAt.substring(0, Math.max(colon, 0)).replaceAll("^\\[|]$", "");
        ServerSocket socket = new ServerSocket();

        try {
            socket.bind(new InetSocketAddress(host.isEmpty() ? "0.0.0.0" : host, Integer.parseInt(listenAt.substring(colon + 1))));
        } catch (IOException | RuntimeException e) {
            socket.close();
            throw new Api.Failure(500, "Listen at " + listenAt + ": " + e.getMessage());
        }

        server = socket;
        acceptor = daemon(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    daemon(() -> serve(client, users));
                } catch (IOException ignored) {
                }
            }
        });

        return listenAt.substring(0, colon + 1) + socket.getLocalPort();
    }

    /**
     * Returns once the port is free again: a closed socket lets it go only when the thread blocked
     * in its accept has woken up.
     */
    synchronized void stop() throws IOException {
        if (server != null) {
            server.close();

            try {
                acceptor.join();
            } catch (InterruptedException e) {
                throw new InterruptedIOException("Stopping the proxy");
            }
        }
        server = null;
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void serve(Socket client, Map<String, String> users) {
        try (client) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            // Only HTTP is spoken here, unlike the core's HTTP/SOCKS5 listener. A SOCKS5 greeting
            // never ends in a blank line, so head waits until the client closes or 64 KiB arrive,
            // and the connection is then dropped.
            String[] lines = head(in).split("\r\n");
            String[] request = lines[0].split(" ");

            if (!users.isEmpty() && !authorized(lines, users)) {
                out.write("HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"clash\"\r\nContent-Length: 0\r\n\r\n".getBytes());
                return;
            }

            // Each connection goes straight to its target, whatever a Selector has chosen and
            // whatever the config's rules say, where the core would send it through the chosen
            // proxy.
            if (request.length == 3 && request[0].equals("CONNECT")) {
                try (Socket remote = connect(request[1], 443)) {
                    out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes());
                    forward(in, out, remote);
                }
            } else if (request.length == 3 && request[1].startsWith("http://")) {
                URI uri = URI.create(request[1]);
                StringBuilder head = new StringBuilder(request[0] + " " + (uri.getRawPath().isEmpty() ? "/" : uri.getRawPath())
                        + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()) + " " + request[2] + "\r\n");

                for (int i = 1; i < lines.length; i++) {
                    String name = lines[i].toLowerCase();
                    if (!name.startsWith("proxy-") && !name.startsWith("connection:"))
                        head.append(lines[i]).append("\r\n");
                }

                try (Socket remote = connect(uri.getRawAuthority(), 80)) {
                    byte[] bytes = head.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1);
                    remote.getOutputStream().write(bytes);
                    up.addAndGet(bytes.length);
                    forward(in, out, remote);
                }
            } else {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes());
            }
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /**
     * Reads the request line and headers, up to the empty line.
     */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int window = 0;

        while (head.size() < 65536) {
            int b = in.read();
            if (b < 0)
                throw new IOException("Closed before the request's head ended");

            head.write(b);
            window = window << 8 | b;
            if (window == 0x0d0a0d0a)
                return head.toString(StandardCharsets.ISO_8859_1).trim();
        }

        throw new IOException("Request head too long");
    }

    private static boolean authorized(String[] lines, Map<String, String> users) {
        for (String line : lines) {
            if (line.toLowerCase().startsWith("proxy-authorization: basic ")) {
                String[] user = new String(Base64.getDecoder().decode(line.substring(27).trim()), StandardCharsets.UTF_8).split(":", 2);
                return user.length == 2 && user[1].equals(users.get(user[0]));
            }
        }

        return false;
    }

    private Socket connect(String authority, int defaultPort) throws IOException {
        URI uri = URI.create("//" + authority);
        IOException failure = new IOException("No address for " + authority);

        for (InetAddress address : resolver.apply(uri.getHost().replaceAll("^\\[|]$", ""))) {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(address, uri.getPort() < 0 ? defaultPort : uri.getPort()), 10_000);
                return socket;
            } catch (IOException e) {
                socket.close();
                failure = e;
            }
        }

        throw failure;
    }

    /**
     * Copies both ways until the remote side ends, counting the bytes and the connection.
     */
    private void forward(InputStream in, OutputStream out, Socket remote) throws IOException {
        connections.incrementAndGet();
        open.incrementAndGet();

        try {
            daemon(() -> {
                try {
                    copy(in, remote.getOutputStream(), up);
                    remote.shutdownOutput();
                } catch (IOException ignored) {
                }
            });
            copy(remote.getInputStream(), out, down);
        } finally {
            open.decrementAndGet();
        }
    }

    private static void copy(InputStream in, OutputStream out, AtomicLong counter) throws IOException {
        byte[] buffer = new byte[16384];

        for (int n; (n = in.read(buffer)) >= 0; ) {
            out.write(buffer, 0, n);
            out.flush();
            counter.addAndGet(n);
        }
    }

    /**
     * The addresses of host: a hosts entry first, IPv4 only unless IPv6 is on.
     */
    static InetAddress[] resolve(String host, Map<String, String> hosts, boolean ipv6) {
        try {
            InetAddress[] all = InetAddress.getAllByName(hosts.getOrDefault(host, host));
            return ipv6 ? all : Arrays.stream(all).filter(a -> a instanceof Inet4Address).toArray(InetAddress[]::new);
        } catch (IOException e) {
            return new InetAddress[0];
        }
    }
}
