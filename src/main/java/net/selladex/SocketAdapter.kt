/*
 * Contract for a TLS socket helper: recognize a socket, configure its TLS extensions, report the
 * negotiated protocol.
 */
package net.selladex

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

internal interface SocketAdapter {
  fun matchesSocket(sslSocket: SSLSocket): Boolean

  fun getSelectedProtocol(sslSocket: SSLSocket): String?

  fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)

  fun isSupported(): Boolean
}
