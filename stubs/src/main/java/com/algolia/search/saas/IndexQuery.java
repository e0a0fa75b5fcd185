package com.algolia.search.saas;

/**
 * Stand-in for the search service's Android client class of this name: a query on one index.
 */
public class IndexQuery {
    final String indexName;
    final Query query;

    public IndexQuery(String indexName, Query query) {
        this.indexName = indexName;
        this.query = query;
    }
}
