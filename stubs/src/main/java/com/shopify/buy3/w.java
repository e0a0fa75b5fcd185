package com.shopify.buy3;

import android.os.Handler;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the Storefront SDK's shrunk query call: a(handler, callback) runs it once and
 * hands the callback an l (its data is a Storefront.QueryRoot, an A.xf); clone() gives a new call
 * of the same query.
 */
public class w {
    final m client;
    final String document;

    w(m client, String document) {
        this.client = client;
        this.document = document;
    }

    public void a(Handler handler, Function1<? super l, h.l> callback) {
        client.enqueue(document, Storefront.QueryRoot.class, handler, callback::invoke);
    }

    @Override
    public w clone() {
        return new w(client, document);
    }
}
