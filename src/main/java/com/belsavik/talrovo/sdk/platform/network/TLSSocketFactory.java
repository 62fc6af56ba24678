/*
 * Wraps the socket factory of a TLS SSLContext built from the given trust managers and passes
 * every socket it creates through enableTls. enableTls narrows the enabled protocols to the
 * allowed ones that the socket supports. Cipher suites are passed on from the wrapped factory
 * unchanged.
 */
package com.belsavik.talrovo.sdk.platform.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Makes TLS sockets trusting the given trust managers, with only TLS 1.2 and 1.3 enabled, whatever
 * the platform's defaults.
 */
public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * Checked against each socket's supported protocols, so a version the platform lacks is simply
     * left out.
     */
    private static final List<String> ALLOWED_PROTOCOLS = Arrays.asList("TLSv1.2", "TLSv1.3");

    private final SSLSocketFactory delegate;

    public TLSSocketFactory(final TrustManager[] trustManagers)
            throws NoSuchAlgorithmException, KeyManagementException {
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        // No key managers are given, so no client certificate is offered, and a null random source
        // lets the context use its default.
        sslContext.init(null, trustManagers, null);
        delegate = sslContext.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // Every overload, whether unconnected, layered or direct, goes through enableTls, so no
        // path keeps the platform's default protocols.
        return enableTls(delegate.createSocket());
    }

    @Override
    public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
        return enableTls(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(final String host, final int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(final String host, final int port, final InetAddress localHost, final int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(final InetAddress host, final int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress, final int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTls(final Socket socket) {
        if (socket instanceof SSLSocket) {
            final SSLSocket sslSocket = (SSLSocket) socket;
            final List<String> enabled = new ArrayList<>();
            // The socket's own order is kept: supported TLSv1, TLSv1.1, TLSv1.2 and TLSv1.3 give
            // enabled TLSv1.2 and TLSv1.3, while a socket that tops out at TLSv1.2 gets only
            // TLSv1.2.
            for (String protocol : sslSocket.getSupportedProtocols()) {
                if (ALLOWED_PROTOCOLS.contains(protocol)) {
                    enabled.add(protocol);
                }
            }
            sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        // A socket that is not an SSLSocket comes back unchanged.
        return socket;
    }
}
