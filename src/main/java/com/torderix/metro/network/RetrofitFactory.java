/*
 * Builds a Retrofit instance from a BwtHttpConfig, with timeouts, interceptors, a Gson converter
 * and an RxJava2 call adapter. When the base URL matches configured hosts, it also sets up TLS
 * that trusts only the certificates bundled for those hosts. getConfigCertificates picks the asset
 * names, and getTrustManager loads them into a KeyStore and builds an X509TrustManager.
 * createSocketFactory wraps that trust manager in a TLS SSLContext, and both are then handed to
 * OkHttp.
 */
package com.torderix.metro.network;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.torderix.metro.network.converter.GsonConverterFactory;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit 工厂
 */

public class RetrofitFactory {

    /**
     * 自定义retrofit
     */
    public static Retrofit createCustomRetrofit(BwtHttpConfig customConfig, List<SslCertificateConfig> sslCertificateConfigs, List<Interceptor> interceptors) {
        Context appContext = BwtHttpManager.getInstance().getApplicationContext();
        String baseUrl = customConfig.getBaseUrl();
        String[] certificates = getConfigCertificates(customConfig, sslCertificateConfigs);
        // No matching certificates gives null here, and the client then keeps default trust. A
        // failure while building trust throws.
        X509TrustManager trustManager = certificates == null ? null : getTrustManager(appContext, certificates);
        SSLSocketFactory sslFactory = trustManager == null ? null : createSocketFactory(trustManager);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().
                connectTimeout(customConfig.getConnectTimeout(), customConfig.getConnectTimeUnit()).
                readTimeout(customConfig.getReadTimeout(), customConfig.getReadTimeUnit());
        if (sslFactory != null) {
            // The trust manager is passed together with its socket factory, the form OkHttp takes
            // for a custom factory.
            clientBuilder.sslSocketFactory(sslFactory, trustManager);
        }
        //添加拦截器
        if (interceptors != null) {
            // Interceptors are added in list order, which is the order OkHttp runs them on each
            // request.
            for (Interceptor interceptor : interceptors) {
                clientBuilder.addInterceptor(interceptor);
            }
        }

        OkHttpClient okHttpClient = clientBuilder.build();
        // The Gson converter encodes bodies and decodes responses, and the RxJava2 adapter lets
        // service methods return Observables, as HomeService does.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(appContext))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        if (!TextUtils.isEmpty(baseUrl)) {
            retrofitBuilder.baseUrl(baseUrl);
        }

        return retrofitBuilder.build();
    }

    private static SSLSocketFactory getConfigFactory(BwtHttpConfig customConfig,
                                                     List<SslCertificateConfig> sslCertificateConfigs) {
        String[] certificates = getConfigCertificates(customConfig, sslCertificateConfigs);
        if (certificates == null) {
            return null;
        }
        Context appContext = BwtHttpManager.getInstance().getApplicationContext();
        return getSSLSocketFactory(appContext, certificates);
    }

    private static String[] getConfigCertificates(BwtHttpConfig customConfig,
                                                  List<SslCertificateConfig> sslCertificateConfigs) {

        String baseUrl = customConfig.getBaseUrl();
        // Without a base URL there is no host to match, so no certificates are chosen.
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        List<String> sslCertificateList = new ArrayList<>();
        // A certificate applies when its host string occurs anywhere in the base URL, a substring
        // test. Several entries may match and each one is kept, while entries with a null host are
        // skipped.
        for (SslCertificateConfig config : sslCertificateConfigs) {
            String host = config.getHost();
            if (host != null && baseUrl.contains(host)) {
                sslCertificateList.add(config.getCertificate());
            }
        }

        if (sslCertificateList.isEmpty()) {
            return null;
        }
        return sslCertificateList.toArray(new String[]{});
    }

    /**
     * A null context, or a failure while building the trust manager, throws. Null certificates
     * give null.
     */
    public static SSLSocketFactory getSSLSocketFactory(Context context, String[] certificates) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }
        if (certificates == null) {
            return null;
        }
        X509TrustManager trustManager = getTrustManager(context, certificates);
        if (trustManager == null) {
            return null;
        }
        return createSocketFactory(trustManager);
    }

    private static X509TrustManager getTrustManager(Context context, String[] certificates) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }
        try {
            //CertificateFactory用来证书生成
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // The KeyStore is loaded with null so it starts empty; it then holds only the bundled
            // certificates, and the trust manager accepts only chains leading to them.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            // Each certificate is stored under its array index as alias ("0", "1" and so on),
            // which keeps aliases unique even when asset names repeat.
            for (int i = 0; i < certificates.length; i++) {
                AssetManager assetManager = context.getAssets();
                // An asset that fails to open or read is logged and skipped, and the others stay
                // loaded. A file that is not a valid X.509 certificate throws
                // CertificateException, which is not an IOException and so reaches the outer
                // catch.
                try {
                    InputStream in = assetManager.open(certificates[i]);
                    try {
                        keyStore.setCertificateEntry(String.valueOf(i), certificateFactory.generateCertificate(in));
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
            trustManagerFactory.init(keyStore);
            // The first X509TrustManager returned is used; if there is none, the method falls
            // through to null.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (Exception e) {
            // Any failure during setup becomes an IllegalStateException, so createCustomRetrofit
            // and getSSLSocketFactory throw instead of returning null.
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static SSLSocketFactory createSocketFactory(X509TrustManager trustManager) {
        try {
            // The context gets no key managers, so no client certificate is sent, and only the
            // given trust manager decides which servers are accepted. Any exception here yields
            // null, and createCustomRetrofit then keeps OkHttp's default socket factory.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {

        }
        return null;
    }
}
