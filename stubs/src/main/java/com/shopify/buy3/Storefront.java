/*
 * Builds the text of a Storefront query: query() hands a new QueryRootQuery to the definition,
 * each root method adds one field with its arguments and a sub-selection, and QueryRoot reads
 * those fields back from the answer's data.
 */
package com.shopify.buy3;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.Gql.Args;
import com.shopify.buy3.Gql.Sel;

import java.util.List;

/**
 * Stand-in for the Storefront SDK's schema class under its full name, written from the app's
 * callers: the query root, images and the names that the app writes in full. It extends the shrunk
 * A, so Storefront.Se, Storefront.gb, Storefront.ee... are A's types.
 */
public class Storefront extends A {

    /** A query: the root selection that def writes. */
    public static QueryRootQuery query(QueryRootQueryDefinition def) {
        QueryRootQuery root = new QueryRootQuery();
        def.a(root);
        return root;
    }

    /** Definition of the query root. */
    public interface QueryRootQueryDefinition {
        void a(QueryRootQuery root);
    }

    /** The query root builder (QueryRoot). */
    public static class QueryRootQuery extends Sel {
        /** shop */
        public QueryRootQuery a(dg def) {
            return f(this, "shop" + sub(new dg.Q(), def::a));
        }

        /** productByHandle(handle) */
        public QueryRootQuery a(String handle, if_ def) {
            return f(this, "productByHandle" + Gql.args("handle", handle) + sub(new if_.Q(), def::a));
        }

        /** products(first, after, query) */
        public QueryRootQuery a(f_2 args, We def) {
            return f(this, "products" + Args.fill(new f_2.Q(), args::a) + sub(new We.Q(), def::a));
        }

        /** nodes(ids) */
        public QueryRootQuery a(List<ID> ids, ee def) {
            return f(this, "nodes" + Gql.args("ids", ids) + sub(new ee.Q(), def::a));
        }

        /** productRecommendations(productId) */
        public QueryRootQuery a(ID productId, if_ def) {
            return f(this, "productRecommendations" + Gql.args("productId", productId) + sub(new if_.Q(), def::a));
        }

        /** node(id) */
        public QueryRootQuery a(ID id, ee def) {
            return f(this, "node" + Gql.args("id", id) + sub(new ee.Q(), def::a));
        }

        /** product(handle) */
        public QueryRootQuery a(d_2 args, if_ def) {
            return f(this, "product" + Args.fill(new d_2.Q(), args::a) + sub(new if_.Q(), def::a));
        }

        /** collection(id) */
        public QueryRootQuery a(b_2 args, ob def) {
            return f(this, "collection" + Args.fill(new b_2.Q(), args::a) + sub(new nb(), def::a));
        }

        /** customer(customerAccessToken) */
        public QueryRootQuery a(String customerAccessToken, hc def) {
            return f(this, "customer" + Gql.args("customerAccessToken", customerAccessToken) + sub(new hc.Q(), def::a));
        }

        /** Arguments of products. */
        public interface f_2 {
            void a(Q args);

            final class Q extends Args {
                public Q a(Integer first) {
                    return put(this, "first", first);
                }

                public Q b(String after) {
                    return put(this, "after", after);
                }

                public Q c(String query) {
                    return put(this, "query", query);
                }
            }
        }

        /** Arguments of collection: the id. */
        public interface b_2 {
            void a(Q args);

            final class Q extends Args {
                public Q b(String id) {
                    return put(this, "id", id);
                }
            }
        }

        /** Arguments of product. */
        public interface d_2 {
            void a(Q args);

            final class Q extends Args {
                public Q b(String handle) {
                    return put(this, "handle", handle);
                }
            }
        }
    }

    /** QueryRoot */
    public static class QueryRoot extends Gql.Obj {
        public gb b() {
            return obj("collection", gb.class);
        }

        public Bb c() {
            return obj("customer", Bb.class);
        }

        public ce d() {
            return obj("node", ce.class);
        }

        public List<ce> e() {
            return list("nodes", ce.class);
        }

        public Se f() {
            return obj("product", Se.class);
        }

        public Se g() {
            return obj("productByHandle", Se.class);
        }

        public List<Se> h() {
            return list("productRecommendations", Se.class);
        }

        public Ue i() {
            return obj("products", Ue.class);
        }

        public ag j() {
            return obj("shop", ag.class);
        }
    }

    /** Definition of an image's selection. */
    public interface ImageQueryDefinition {
        void define(ImageQuery image);
    }

    /** The image builder (Image). */
    public static class ImageQuery extends Sel {
        public ImageQuery a() {
            return f(this, "altText");
        }

        public ImageQuery b() {
            return f(this, "id");
        }

        public ImageQuery c() {
            return f(this, "originalSrc");
        }

        /** src(maxWidth, maxHeight, crop, scale) */
        public ImageQuery a(ImageTransform def) {
            return f(this, "src" + Args.fill(new ImageTransform.Q(), def::a));
        }
    }

    /** CropRegion */
    public enum CropRegion {
        /**
         * There is no UNKNOWN_VALUE constant here, unlike the SDK's generated enums, which map
         * values they do not list to that constant.
         */
        CENTER, TOP, BOTTOM, LEFT, RIGHT
    }

    public enum ProductCollectionSortKeys {
        TITLE, PRICE, BEST_SELLING, CREATED, ID, MANUAL, COLLECTION_DEFAULT, RELEVANCE
    }
}
