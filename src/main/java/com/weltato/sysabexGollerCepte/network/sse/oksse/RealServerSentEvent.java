/*
 * Wraps one okhttp-sse EventSource behind the ServerSentEvent interface. The constructor opens the
 * stream and passes an anonymous listener that forwards its callbacks, while close() sets a flag
 * that those callbacks check before forwarding. Only onOpen, onMessage, onRetryError and onClosed
 * of the given listener are called here.
 */
package com.weltato.sysabexGollerCepte.network.sse.oksse;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

/**
 * Hands okhttp-sse's callbacks on to a ServerSentEvent.Listener (on OkHttp's thread). A failure
 * reports onRetryError unless close() caused it; onClosed comes once either way.
 */
public class RealServerSentEvent implements ServerSentEvent {
    private final Request request;
    private final EventSource eventSource;
    /**
     * Written by close() on the caller's thread and read on OkHttp's thread, hence volatile.
     */
    private volatile boolean closed;
    /**
     * Flips from false to true on the first close report; compareAndSet lets only one of two
     * racing callbacks through.
     */
    private final AtomicBoolean closedReported = new AtomicBoolean();

    public RealServerSentEvent(OkHttpClient client, Request request, final Listener listener) {
        this.request = request;
        this.eventSource = EventSources.createFactory(client).newEventSource(request, new EventSourceListener() {
            @Override
            public void onOpen(EventSource source, Response response) {
                listener.onOpen(RealServerSentEvent.this, response);
            }

            @Override
            public void onEvent(EventSource source, String id, String type, String data) {
                // Events that arrive after close() are dropped rather than delivered.
                if (!closed) listener.onMessage(RealServerSentEvent.this, id, type, data);
            }

            @Override
            public void onFailure(EventSource source, Throwable t, Response response) {
                // The boolean that onRetryError returns is ignored, and no reconnect is made here.
                if (!closed) listener.onRetryError(RealServerSentEvent.this, t, response);
                reportClosed(listener);
            }

            @Override
            public void onClosed(EventSource source) {
                reportClosed(listener);
            }
        });
    }

    private void reportClosed(Listener listener) {
        if (closedReported.compareAndSet(false, true)) listener.onClosed(this);
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public void close() {
        closed = true;
        // The flag is set before cancelling, so the failure callback that cancel triggers already
        // sees closed as true.
        eventSource.cancel();
    }
}
