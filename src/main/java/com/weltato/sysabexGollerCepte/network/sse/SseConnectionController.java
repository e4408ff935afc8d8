/*
 * Opens server-sent event streams on one shared OkHttp client, so every stream reuses the same
 * connection pool and settings.
 */
package com.weltato.sysabexGollerCepte.network.sse;

import com.weltato.sysabexGollerCepte.network.sse.oksse.RealServerSentEvent;
import com.weltato.sysabexGollerCepte.network.sse.oksse.ServerSentEvent;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SseConnectionController {
    // No read timeout: the stream stays open between events.
    private static final OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();

    /**
     * The connection starts as soon as the object is built, and the listener is called on OkHttp's
     * threads; a malformed url throws from Request.Builder before anything is opened.
     */
    public static RealServerSentEvent connectSse(String url, ServerSentEvent.Listener listener) {
        return new RealServerSentEvent(client, new Request.Builder().url(url).build(), listener);
    }
}
