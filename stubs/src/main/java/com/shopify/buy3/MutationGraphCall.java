package com.shopify.buy3;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the Storefront SDK's mutation call: enqueue(handler, callback) runs it once and
 * hands the callback a GraphCallResult (its data is an A._d).
 */
public class MutationGraphCall {
    private final GraphClient client;
    private final String document;

    MutationGraphCall(GraphClient client, String document) {
        this.client = client;
        this.document = document;
    }

    public void enqueue(Handler handler, Function1<? super GraphCallResult, Unit> callback) {
        client.enqueue(document, A._d.class, handler, callback::invoke);
    }
}
