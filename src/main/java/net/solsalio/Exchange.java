package net.solsalio;

import okhttp3.a0_2;
import okhttp3.internal.connection.RealConnection;
import okhttp3.y_2;

import okio.b0_2;
import okio.d0_2;

/**
 * Operations on one request and its response, over the connection returned by connection().
 */
public interface Exchange {
    RealConnection connection();

    void writeRequestHeaders(y_2 request);

    b0_2 createRequestBody(y_2 request, long contentLength);

    void cancel();

    a0_2.a_2 readResponseHeaders(boolean expectContinue);

    d0_2 openResponseBody(a0_2 response);

    void trackFailure();

    void finishRequest();

    long reportedContentLength(a0_2 response);
}
