/*
 * Builds the shared client lazily on the first getHttpClient call and returns that same instance
 * on every later call. The private constructor keeps the class from being instantiated.
 */
package com.example.scan.net;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * One HttpClient shared by the whole process, set up as JsonRPCAsyncTask sets up its own client:
 * 30 s connect and read timeouts, no Nagle delay, http on port 8080 and https on 443 when the URL
 * names no port. Its thread-safe connection manager lets several requests run at once.
 */
public final class HttpClientHelper {

    private static HttpClient sHttpClient;

    private HttpClientHelper() {
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two clients
     * with separate connection pools.
     */
    public static synchronized HttpClient getHttpClient() {
        if (sHttpClient == null) {
            HttpParams params = new BasicHttpParams();
            // Both timeouts are in milliseconds: 30000 allows 30 seconds to connect and 30 seconds
            // of silence on a read.
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            HttpConnectionParams.setTcpNoDelay(params, true);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 8080));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            // The same params go to both the manager and the client, so the timeouts apply to
            // every connection in the pool.
            ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);
            sHttpClient = new DefaultHttpClient(connectionManager, params);
        }
        return sHttpClient;
    }
}
