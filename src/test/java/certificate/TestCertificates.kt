/*
 * Builds certificates and trust managers for tests. keyPair makes a new EC key on each call.
 * certificate signs a subject's key with the signer's private key and can mark it as a CA or add
 * an IP subject alternative name. trustManagerFactory loads the given certificates into an
 * in-memory PKCS12 store as trust anchors.
 */
package certificate

import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.BasicConstraints
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.Date
import java.util.concurrent.atomic.AtomicLong
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/** Certificates made for the tests (EC keys, valid for an hour). */
object TestCertificates {
    /**
     * Starts at the current time and goes up by one per certificate, so serial numbers do not
     * repeat within a run.
     */
    private val serial = AtomicLong(System.currentTimeMillis())

    fun keyPair(): KeyPair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()

    /** [key]'s certificate for [subject], signed by [signer] in the name of [issuer]; a CA when [ca]. */
    fun certificate(subject: String, key: KeyPair, issuer: String = subject, signer: KeyPair = key,
                    ca: Boolean = false, ip: String? = null): X509Certificate {
        val now = System.currentTimeMillis()
        // Valid from one minute ago until one hour ahead, so a certificate is already valid when
        // it is checked straight away.
        val builder = JcaX509v3CertificateBuilder(X500Name(issuer), BigInteger.valueOf(serial.incrementAndGet()),
            Date(now - 60_000), Date(now + 3_600_000), X500Name(subject), key.public)
        // The basic constraints extension is marked critical and flags a CA; without it the
        // certificate cannot serve as an issuer in path validation.
        if (ca) builder.addExtension(Extension.basicConstraints, true, BasicConstraints(true))
        if (ip != null) builder.addExtension(Extension.subjectAlternativeName, false,
            GeneralNames(GeneralName(GeneralName.iPAddress, ip)))
        val signed = builder.build(JcaContentSignerBuilder("SHA256withECDSA").build(signer.private))
        return JcaX509CertificateConverter().getCertificate(signed)
    }

    fun trustManagerFactory(vararg trusted: X509Certificate): TrustManagerFactory {
        // load(null) starts an empty store; the entries are named ca0, ca1 and so on.
        val store = KeyStore.getInstance("PKCS12").apply { load(null) }
        trusted.forEachIndexed { i, cert -> store.setCertificateEntry("ca$i", cert) }
        return TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }
    }

    /**
     * single() throws unless the factory yields exactly one trust manager.
     */
    fun trustManager(vararg trusted: X509Certificate): X509TrustManager =
        trustManagerFactory(*trusted).trustManagers.single() as X509TrustManager
}
