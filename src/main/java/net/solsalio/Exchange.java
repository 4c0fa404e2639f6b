/*
 * Declares one HTTP exchange over an OkHttp connection: write request headers and body, read
 * response headers and body, then finish, cancel or record a failure.
 */
package net.solsalio;

import okhttp3.internal.connection.RealConnection;
import okhttp3.Request;
import okhttp3.Response;

import okio.Sink;
import okio.Source;

public interface Exchange {
    RealConnection connection();

    void writeRequestHeaders(Request request);

    Sink createRequestBody(Request request, long contentLength);

    void cancel();

    Response.Builder readResponseHeaders(boolean expectContinue);

    Source openResponseBody(Response response);

    void trackFailure();

    void finishRequest();

    long reportedContentLength(Response response);
}
