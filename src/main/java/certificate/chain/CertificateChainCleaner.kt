package certificate.chain

import java.security.cert.X509Certificate

/**
 * Finds the trusted certificate that issued and signed a given certificate, or null.
 */
interface CertificateChainCleaner {
    fun clean(cert: X509Certificate): X509Certificate?
}
