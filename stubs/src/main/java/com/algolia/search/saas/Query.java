package com.algolia.search.saas;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the search service's Android client class of this name: the query text and the
 * parameters set on it, sent as they are (see Client for the wire format).
 */
public class Query {
    final Map<String, Object> params = new LinkedHashMap<>();

    public Query(String query) {
        params.put("query", query);
    }

    /** The zero-based page to return. */
    public Query setPage(Integer page) {
        params.put("page", page);
        return this;
    }

    public void setHitsPerPage(Integer hitsPerPage) {
        params.put("hitsPerPage", hitsPerPage);
    }

    /** A filter on a numeric attribute, such as "inventory_quantity > 0". */
    public void setFilters(String filters) {
        params.put("filters", filters);
    }

    /** 1: one hit per distinct record. */
    public void setDistinct(Integer distinct) {
        params.put("distinct", distinct);
    }
}
