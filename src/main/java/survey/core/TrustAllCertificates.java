/*
 * X509TrustManager whose two check methods return without throwing, so every presented chain and
 * auth type is accepted; it advertises no accepted issuers.
 */
package survey.core;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class TrustAllCertificates implements X509TrustManager {

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
