/*
 * Looks up the trusted CA that signed a certificate. Trusted CAs are grouped by subject, so
 * several CAs can share one subject. A lookup picks the group matching the certificate's issuer
 * name and then tries each key in insertion order. The first CA whose public key verifies the
 * signature is returned.
 */
package certificate.chain

import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import javax.security.auth.x500.X500Principal
import okhttp3.internal.tls.TrustRootIndex

/**
 * Indexes trusted CA certificates by subject and finds the one that signed a given certificate.
 */
class BasicTrustRootIndex(vararg caCerts: X509Certificate) : TrustRootIndex {
    /** CA certificates keyed by their subject. */
    private val trustedIssuers: Map<X500Principal, Set<X509Certificate>>

    init {
        val map = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>()
        for (caCert in caCerts) {
            val subjectX500Principal = caCert.subjectX500Principal
            // Several certificates with one subject share one set, and adding a duplicate of an
            // equal certificate does nothing.
            val x509CertSet = map.getOrPut(subjectX500Principal) { LinkedHashSet() }
            x509CertSet.add(caCert)
        }
        trustedIssuers = map
    }

    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        val issuerX500Principal = cert.issuerX500Principal
        // Find a certificate authority whose subject matches the certificate's issuer.
        val issuerCandidates: Set<X509Certificate> = trustedIssuers[issuerX500Principal] ?: return null
        for (issuerCandidate in issuerCandidates) {
            // Any exception from verify, such as a bad signature or an unsupported key, just rules
            // out that candidate and the loop goes on.
            val verifiedSuccessfully = try {
                cert.verify(issuerCandidate.publicKey)
                true
            } catch (_: Exception) {
                false
            }
            if (verifiedSuccessfully) {
                return issuerCandidate
            }
        }
        return null
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        // Two indexes are equal when their subject-to-certificate maps are equal, whatever order
        // they were built in.
        return other is BasicTrustRootIndex && other.trustedIssuers == trustedIssuers
    }

    override fun hashCode(): Int {
        return trustedIssuers.hashCode()
    }
}
