package certificate.chain

import certificate.platform.Platform
import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager

/**
 * Cleans certificate chains. Instances are built by the current [Platform].
 */
abstract class TrustManagerChainCleaner {

    /**
     * Returns the cleaned `chain` for `hostname`.
     */
    abstract fun cleanChain(chain: List<Certificate>, hostname: String): List<Certificate>

    companion object TrustManagerChainCleanerFactory {
        // Lets callers write TrustManagerChainCleaner(trustManager). The concrete cleaner is
        // chosen by Platform.get().
        operator fun invoke(trustManager: X509TrustManager): TrustManagerChainCleaner {
            return Platform.get().buildCertificateChainCleaner(trustManager)
        }
    }
}
