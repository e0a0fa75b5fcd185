package com.algolia.search.saas;

import org.json.JSONObject;

/**
 * Stand-in for the search service's Android client interface of this name: gets the JSON answer,
 * or null and the failure.
 */
public interface CompletionHandler {
    void requestCompleted(JSONObject content, AlgoliaException error);
}
