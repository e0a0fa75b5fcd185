package com.algolia.search.saas;

/**
 * Stand-in for the search service's Android client exception of this name: the failure handed to
 * the completion handler, with the message and, where there is one, the cause.
 */
public class AlgoliaException extends Exception {
    public AlgoliaException(String message) {
        super(message);
    }

    public AlgoliaException(String message, Throwable cause) {
        super(message, cause);
    }
}
