package com.algolia.search.saas;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the search service's Android client class of this name (the library cannot be
 * had): made with an application id and an api key, it posts a multi-index query over HTTP and
 * hands the JSON answer, or the failure, to the completion handler (on OkHttp's thread).
 *
 * Wire format: POST {host}/search/queries with headers X-Search-App-Id and X-Search-Api-Key and
 * the body {"requests":[{"indexName":"...","params":{"query":"...","page":0,"hitsPerPage":6,
 * "filters":"...","distinct":1}}, ...]} (params as set on each query); the answer is
 * {"results":[{"index","hits","page","nbPages","nbHits"}, ...]}, one result per request.
 * Setting: the system property search.host (default https://localhost, the stand-in server).
 */
public class Client {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** How the queries of one call depend on each other: NONE, every query runs. */
    public enum MultipleQueriesStrategy {
        NONE
    }

    private final OkHttpClient http = new OkHttpClient();
    private final String applicationID;
    private final String apiKey;

    public Client(String applicationID, String apiKey) {
        this.applicationID = applicationID;
        this.apiKey = apiKey;
    }

    /** Runs the queries in one request; the handler gets the answer or the failure. */
    public void multipleQueriesAsync(List<IndexQuery> queries, MultipleQueriesStrategy strategy,
            CompletionHandler handler) {
        List<Object> requests = new ArrayList<>();
        for (IndexQuery query : queries) {
            Map<String, Object> request = new LinkedHashMap<>();
            request.put("indexName", query.indexName);
            request.put("params", query.query.params);
            requests.add(request);
        }
        String body = new JSONObject(Collections.singletonMap("requests", requests)).toString();
        Request request = new Request.Builder()
                .url(System.getProperty("search.host", "https://localhost") + "/search/queries")
                .header("X-Search-App-Id", applicationID)
                .header("X-Search-Api-Key", apiKey)
                .post(RequestBody.create(JSON, body))
                .build();
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.requestCompleted(null, new AlgoliaException(e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject answer = null;
                AlgoliaException failure = null;
                try (ResponseBody responseBody = response.body()) {
                    String text = responseBody.string();
                    if (response.isSuccessful()) {
                        answer = new JSONObject(text);
                    } else {
                        failure = new AlgoliaException("search service answered " + response.code() + ": " + text);
                    }
                } catch (IOException | JSONException e) {
                    failure = new AlgoliaException(e.getMessage(), e);
                }
                handler.requestCompleted(answer, failure);
            }
        });
    }
}
