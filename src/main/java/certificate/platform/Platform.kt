package certificate.platform

import certificate.chain.BasicTrustRootIndex
import certificate.chain.TrustManagerChainCleaner
import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.BasicCertificateChainCleaner

/**
 * The platform the app runs on: builds the chain cleaners of `certificate.chain` from a trust manager.
 */
class Platform private constructor() {

    /**
     * Orders a chain from the server's certificate up to a CA that [trustManager] trusts, dropping
     * the certificates that are not on that path.
     */
    fun buildCertificateChainCleaner(trustManager: X509TrustManager): TrustManagerChainCleaner {
        val chainCleaner = BasicCertificateChainCleaner(BasicTrustRootIndex(*trustManager.acceptedIssuers))
        return object : TrustManagerChainCleaner() {
            override fun cleanChain(chain: List<Certificate>, hostname: String): List<Certificate> =
                chainCleaner.clean(chain, hostname)
        }
    }

    companion object {
        private val platform = Platform()

        @JvmStatic
        fun get(): Platform = platform
    }
}
