/*
 * Checks that TrustManagerChainCleaner orders a chain from the leaf through the intermediate up to
 * the trusted root. It also drops an unrelated certificate and refuses a chain with no path to a
 * trusted root.
 */
package certificate.chain

import certificate.TestCertificates.certificate
import certificate.TestCertificates.keyPair
import certificate.TestCertificates.trustManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import javax.net.ssl.SSLPeerUnverifiedException

class CertificateChainTest {
    @Test
    fun ordersChainUpToTrustedRootAndRefusesUntrusted() {
        val rootKey = keyPair()
        val caKey = keyPair()
        val root = certificate("CN=Root", rootKey, ca = true)
        val ca = certificate("CN=Intermediate", caKey, "CN=Root", rootKey, ca = true)
        val leaf = certificate("CN=server", keyPair(), "CN=Intermediate", caKey)
        val stray = certificate("CN=Stray", keyPair(), ca = true)

        val cleaner = TrustManagerChainCleaner(trustManager(root))

        // The root is not in the input but ends up last because the trust manager holds it, and
        // the stray certificate is dropped.
        assertEquals(listOf(leaf, ca, root), cleaner.cleanChain(listOf(leaf, stray, ca), "server"))
        assertThrows(SSLPeerUnverifiedException::class.java) { cleaner.cleanChain(listOf(stray), "server") }
    }
}
