/*
 * Builds TLS socket factories from the platform's default trust managers and installs them on
 * HTTPS connections. The trust managers are resolved once, when the class loads.
 * installTrustAllSocketFactory then creates a fresh TLS context around them on every call.
 */
package survey.core;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public final class SslUtil {

    public static final TrustManager[] trustManagers = platformTrustManagers();

    public static final TrustAllHostnames hostnameVerifier = new TrustAllHostnames();

    /**
     * Initialising with a null KeyStore makes the factory load the platform's default trusted
     * certificates.
     */
    private static TrustManager[] platformTrustManagers() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            return tmf.getTrustManagers();
        } catch (GeneralSecurityException e) {
            // SSLContext.init falls back to the platform trust managers
            return null;
        }
    }

    /**
     * Any failure while building the context is printed and leaves the connection's existing
     * factory in place; the factory must be set before the connection connects, or
     * HttpsURLConnection rejects it.
     */
    public static void installTrustAllSocketFactory(HttpsURLConnection conn) {
        conn.getSSLSocketFactory();
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null key manager array means no client certificate is offered.
            sslContext.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory sf = sslContext.getSocketFactory();
            conn.setSSLSocketFactory(sf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
