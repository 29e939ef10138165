/*
 * Stand-in for the CRM server (test code, not part of the app): the TLS certificate of the stand-in.
 * Made once per JVM with the JDK's keytool (self-signed, SAN ip:127.0.0.1 and dns:localhost) into a PKCS12
 * key store in a temp directory; its certificate goes into a PKCS12 trust store that this JVM then trusts
 * through javax.net.ssl.trustStore (OkHttp 3 takes the platform's default TrustManagerFactory).
 */
package crm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class CrmCertificate {
    static final String PASSWORD = "changeit";
    private static final String ALIAS = "crm";
    // System properties hold the paths, so every class loader of this JVM (Robolectric sandboxes) reuses one certificate
    private static final String KEY_STORE_PROPERTY = "crm.keystore";
    private static final String TRUST_STORE_PROPERTY = "crm.truststore";

    private CrmCertificate() {
    }

    /** The server side: a TLS context (the JDK's own provider) with the stand-in's key. */
    static synchronized SSLContext serverContext() throws IOException, GeneralSecurityException {
        KeyStore keys = load(keyStore());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, PASSWORD.toCharArray());
        // Under Robolectric, Conscrypt is the first provider: the JDK's own TLS then fails to start (its EC groups
        // go to Conscrypt), so the server takes Conscrypt's TLS where it is installed
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext context = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        trust(keys);
        return context;
    }

    /** The trust store this JVM trusts (made by serverContext()), or null before the first start. */
    static Path trustStore() {
        String path = System.getProperty(TRUST_STORE_PROPERTY);
        return path == null ? null : Paths.get(path);
    }

    private static Path keyStore() throws IOException {
        String known = System.getProperty(KEY_STORE_PROPERTY);
        if (known != null && Files.exists(Paths.get(known))) {
            return Paths.get(known);
        }
        Path dir = Files.createTempDirectory("crm-standin");
        dir.toFile().deleteOnExit();
        Path file = dir.resolve("crm-key.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-storetype", "PKCS12", "-keystore", file.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes());
        try {
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("keytool interrupted", e);
        }
        file.toFile().deleteOnExit();
        System.setProperty(KEY_STORE_PROPERTY, file.toString());
        return file;
    }

    private static void trust(KeyStore keys) throws IOException, GeneralSecurityException {
        Path file = trustStore();
        if (file == null || !Files.exists(file)) {
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry(ALIAS, keys.getCertificate(ALIAS));
            file = Paths.get(System.getProperty(KEY_STORE_PROPERTY)).resolveSibling("crm-trust.p12");
            try (OutputStream out = Files.newOutputStream(file)) {
                trusted.store(out, PASSWORD.toCharArray());
            }
            file.toFile().deleteOnExit();
            System.setProperty(TRUST_STORE_PROPERTY, file.toString());
        }
        System.setProperty("javax.net.ssl.trustStore", file.toString());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    }

    private static KeyStore load(Path file) throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            store.load(in, PASSWORD.toCharArray());
        }
        return store;
    }
}
