/*
 * Postpones creating a real SocketAdapter until a socket the factory accepts is first queried or
 * configured, then forwards later calls to that single cached adapter. Selection is synchronized,
 * so at most one delegate is created.
 */
package net.selladex

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

internal class LazySocketAdapter(private val socketAdapterFactory: SocketAdapterFactory) :
    SocketAdapter {
  private var delegate: SocketAdapter? = null

  @Synchronized
  private fun selectDelegate(sslSocket: SSLSocket): SocketAdapter? {
    // Once created, the delegate serves every socket; with no match and no delegate yet, the calls
    // below do nothing.
    if (delegate == null && socketAdapterFactory.matchesSocket(sslSocket)) {
      delegate = socketAdapterFactory.createSocketAdapter(sslSocket)
    }

    return delegate
  }

  override fun matchesSocket(sslSocket: SSLSocket): Boolean =
      socketAdapterFactory.matchesSocket(sslSocket)


  override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
      selectDelegate(sslSocket)?.getSelectedProtocol(sslSocket)

  override fun configureTlsExtensions(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  ) {
    selectDelegate(sslSocket)?.configureTlsExtensions(sslSocket, hostname, protocols)
  }

  override fun isSupported(): Boolean {
    // Assume lazy load is possible.
    return true
  }

  interface SocketAdapterFactory {
    fun matchesSocket(sslSocket: SSLSocket): Boolean

    fun createSocketAdapter(sslSocket: SSLSocket): SocketAdapter
  }
}
