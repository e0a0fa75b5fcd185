package com.shopify.buy3;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Collections;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the Storefront SDK's GraphQL client, written from the app's callers: built
 * for a shop domain and a storefront access token, it posts each query or mutation to
 * https://{shopDomain}/api/graphql with OkHttp (the token in X-Shopify-Storefront-Access-Token)
 * and calls back on the given Handler (or on OkHttp's thread when it is null).
 */
public class GraphClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String shopDomain;
    private final String accessToken;
    private final OkHttpClient http = new OkHttpClient();

    public GraphClient(String shopDomain, String accessToken) {
        this.shopDomain = shopDomain;
        this.accessToken = accessToken;
    }

    /** A query call. */
    public QueryGraphCall queryGraph(Storefront.QueryRootQuery query) {
        return new QueryGraphCall(this, "query {" + query.text + " }");
    }

    /** A mutation call. */
    public MutationGraphCall mutateGraph(A.be.Q mutation) {
        return new MutationGraphCall(this, "mutation {" + mutation.text + " }");
    }

    /** Posts the document and hands its data (as dataType) and errors, or the failure, to done. */
    void enqueue(String document, Class<? extends Gql.Obj> dataType, Handler handler, Consumer<GraphCallResult> done) {
        Request request = new Request.Builder()
                .url("https://" + shopDomain + "/api/graphql")
                .header("X-Shopify-Storefront-Access-Token", accessToken)
                .post(RequestBody.create(JSON, Gql.GSON.toJson(Collections.singletonMap("query", document))))
                .build();
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(new GraphCallResult.Failure(new GraphError.NetworkError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        deliver(new GraphCallResult.Failure(new GraphError.HttpError(response.code(), response.message())));
                    } else {
                        JsonObject answer = JsonParser.parseString(body.string()).getAsJsonObject();
                        deliver(new GraphCallResult.Success(new GraphResponse(answer, dataType)));
                    }
                } catch (IOException | RuntimeException e) {
                    deliver(new GraphCallResult.Failure(new GraphError.NetworkError(e)));
                }
            }

            private void deliver(GraphCallResult result) {
                if (handler == null) {
                    done.accept(result);
                } else {
                    handler.post(() -> done.accept(result));
                }
            }
        });
    }
}
