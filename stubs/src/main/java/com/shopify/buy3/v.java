package com.shopify.buy3;

import android.os.Handler;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the Storefront SDK's shrunk mutation call: a(handler, callback) runs it once and
 * hands the callback an l (its data is an A._d).
 */
public class v {
    private final m client;
    private final String document;

    v(m client, String document) {
        this.client = client;
        this.document = document;
    }

    public void a(Handler handler, Function1<? super l, h.l> callback) {
        client.enqueue(document, A._d.class, handler, callback::invoke);
    }
}
