/*
 * Builds the API's OkHttpClient, pinning certificates for hosts matching one wildcard pattern and
 * adding an interceptor that puts the token, coordinates, city and client id on every request. The
 * values are captured at build time, so changing them needs a new client.
 */
package com.zennora.live.service.base;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ClientFactory {

    private static Interceptor createTokenInterceptor(final String token, final double x, final double y, final String city, final String clientId) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // OkHttp rejects null header values, so token and clientId must be non-null. Empty
                // strings still send the header.
                builder.addHeader("Authorization", token);
                // A double prints with a decimal point, so 31 becomes "31.0".
                builder.addHeader("x", "" + x);
                builder.addHeader("y", "" + y);
                builder.addHeader("clientId", clientId);
                if (city != null && city.length() > 0) {
                    // The city is encoded because OkHttp refuses non-ASCII header values. The
                    // one-argument encode uses the platform default charset.
                    builder.addHeader("city", URLEncoder.encode(city));
                }
                return chain.proceed(builder.build());
            }
        };
    }

    public static OkHttpClient get(String token, double x, double y, String city, String clientId) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("*.example", "sha256/hS8R1xrS6pn+PXC6N1HsIkHUlYxUPjWHEYsoNos4+p4=")
                .build();
        builder.certificatePinner(certificatePinner);
        builder.addInterceptor(createTokenInterceptor(token, x, y, city, clientId));
        return builder.build();
    }
}
