/*
 * Every overload that takes a host, port or local address hands off to the single abstract
 * createSocket() and ignores those arguments; the methods are final, so subclasses supply only
 * that one method.
 */
package com.github.kr328.clash.app.api.client;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public abstract class SocketFactory extends javax.net.SocketFactory {
    @Override
    public abstract Socket createSocket() throws IOException;

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        // Resolve the host so an unknown host fails here; the address itself is not used.
        InetAddress.getByName(host);

        return createSocket();
    }

    /**
     * The host is already an InetAddress here, so nothing is looked up before delegating.
     */
    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return createSocket();
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        InetAddress.getByName(host);

        return createSocket();
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return createSocket();
    }
}
