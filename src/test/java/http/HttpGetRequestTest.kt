/*
 * Runs a local HTTPS server with a freshly made certificate and checks that a GET request sends
 * its query parameters form-encoded, along with a header added to it. The server echoes the raw
 * query and the X-Token header joined by "|", so one body assertion covers both. The JVM-wide
 * default SSL socket factory is swapped to one trusting the test certificate. In finally it is
 * restored and the server stopped, so later tests see the usual default.
 */
package http

import certificate.TestCertificates.certificate
import certificate.TestCertificates.keyPair
import certificate.TestCertificates.trustManagerFactory
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class HttpGetRequestTest {
    @Test
    fun fetchesPageWithQueryAndHeaders() {
        val key = keyPair()
        val cert = certificate("CN=127.0.0.1", key, ip = "127.0.0.1")
        val password = "test".toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { load(null); setKeyEntry("server", key.private, password, arrayOf(cert)) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }
        val tls = SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, trustManagerFactory(cert).trustManagers, null) }

        // Port 0 lets the system pick a free port, which the request URL reads back from
        // server.address.
        val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(tls)
        server.createContext("/page") { exchange ->
            val body = "${exchange.requestURI.rawQuery}|${exchange.requestHeaders.getFirst("X-Token")}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
        try {
            val response = HttpGetRequest("https://127.0.0.1:${server.address.port}/page", linkedMapOf("q" to "a b&c", "n" to "1"))
                .addHeader("X-Token", "t1").get()

            assertEquals(200, response.code)
            // The space becomes "+" and "&" becomes %26, and the linked map keeps q ahead of n.
            assertEquals("q=a+b%26c&n=1|t1", response.body)
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory)
            server.stop(0)
        }
    }
}
