/*
 * Describes a server-sent event stream and its listener: request() gives the request it was opened
 * with, close() ends it, and the Listener receives open, message, comment, retry and close
 * callbacks.
 */
package com.weltato.sysabexGollerCepte.network.sse.oksse;

import okhttp3.Request;
import okhttp3.Response;

public interface ServerSentEvent {

    Request request();

    void close();

    interface Listener {
        void onOpen(ServerSentEvent sse, Response response);

        void onMessage(ServerSentEvent sse, String id, String event, String message);

        void onComment(ServerSentEvent sse, String comment);

        boolean onRetryTime(ServerSentEvent sse, long milliseconds);

        boolean onRetryError(ServerSentEvent sse, Throwable throwable, Response response);

        Request onPreRetry(ServerSentEvent sse, Request originalRequest);

        void onClosed(ServerSentEvent sse);
    }
}
