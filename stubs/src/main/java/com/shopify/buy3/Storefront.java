package com.shopify.buy3;

/**
 * Stand-in for the Storefront SDK's schema class under its full name, written from the app's
 * callers. It extends the shrunk A, so Storefront.Se, Storefront.gb, Storefront.ee... are A's
 * types; here are only the names that A does not have.
 */
public class Storefront extends A {

    /** A query: the root selection that def writes. */
    public static yf query(QueryRootQueryDefinition def) {
        return a(def);
    }

    /** Definition of the query root. */
    public interface QueryRootQueryDefinition extends zf {
    }

    /** The query root builder: A's, with its argument definitions (QueryRootQuery.b_2, f_2). */
    public static class QueryRootQuery extends yf {
    }

    /** The query root's answer: A's. */
    public static class QueryRoot extends xf {
    }

    /** Definition of an image's selection, over Storefront.ImageQuery; it is also an A.ad. */
    public interface ImageQueryDefinition extends ad {
        void define(ImageQuery image);

        @Override
        default void define(_c image) {
            define((ImageQuery) image);
        }
    }

    /** The image builder: A's. */
    public static class ImageQuery extends _c {
    }

    public enum CropRegion {
        CENTER, TOP, BOTTOM, LEFT, RIGHT
    }

    public enum ProductCollectionSortKeys {
        TITLE, PRICE, BEST_SELLING, CREATED, ID, MANUAL, COLLECTION_DEFAULT, RELEVANCE
    }
}
