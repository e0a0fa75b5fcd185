/*
 * Stands in for the Storefront schema's product, variant, collection, media, metafield and shop
 * types. Read types return named response fields through Gql.Obj helpers. Builder classes append
 * field text, arguments and nested selections to the query string.
 */
package com.shopify.buy3;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.Gql.Args;
import com.shopify.buy3.Gql.Sel;

import java.util.List;

/**
 * Part of the stand-in for the Storefront SDK's shrunk schema class A (see A): products, variants,
 * collections, media, metafields and the shop, written from the app's callers. A implements this
 * interface, so its member types are A's (A.Se, A.kf, ...).
 */
public interface AProducts {

    /** Product */
    class Se extends A.ce {
        public boolean b() {
            return bool("availableForSale");
        }

        public CollectionConnection c() {
            return obj("collections", CollectionConnection.class);
        }

        public Gql.Scalar d() {
            return scalar("createdAt");
        }

        public String e() {
            return str("description");
        }

        public String f() {
            return str("handle");
        }

        public ID g() {
            return id("id");
        }

        public Tc h() {
            return obj("images", Tc.class);
        }

        public MediaConnection i() {
            return obj("media", MediaConnection.class);
        }

        public Id j() {
            return obj("metafields", Id.class);
        }

        public String k() {
            return str("onlineStoreUrl");
        }

        public List<bf> l() {
            return list("options", bf.class);
        }

        public Gql.Scalar m() {
            return scalar("publishedAt");
        }

        public List<String> n() {
            return strs("tags");
        }

        public String o() {
            return str("title");
        }

        public Gql.Scalar p() {
            return scalar("updatedAt");
        }

        public lf r() {
            return obj("variants", lf.class);
        }

        public String s() {
            return str("vendor");
        }
    }

    /** Definition of a product's selection. */
    interface if_ {
        void a(Q product);

        /** The product builder (Product). */
        final class Q extends Sel {
            public Q availableForSale() {
                return f(this, "availableForSale");
            }

            public Q collections(int first, ob def) {
                return f(this, "collections" + Gql.args("first", first) + nodes(new nb(), def::a));
            }

            public Q createdAt() {
                return f(this, "createdAt");
            }

            public Q description() {
                return f(this, "description");
            }

            public Q handle() {
                return f(this, "handle");
            }

            public Q id() {
                return f(this, "id");
            }

            /** The product's media: images, external videos (host, embed URL) and videos (sources). */
            public Q media(int first, Storefront.ImageQueryDefinition def) {
                // The media selection is fixed text covering the three media kinds, and only first
                // and the image definition come from the caller. In the SDK, media takes a
                // MediaConnection query definition.
                return f(this, "media" + Gql.args("first", first) + " { edges { node { __typename"
                        + " ... on MediaImage { image" + imageOf(def) + " }"
                        + " ... on ExternalVideo { embedUrl host id previewImage { originalSrc } }"
                        + " ... on Video { id previewImage { originalSrc } sources { url } } } } }");
            }

            public Q metafields(int first) {
                // Metafields always select key, namespace and value here. In the SDK the caller
                // passes a query definition instead.
                return f(this, "metafields" + Gql.args("first", first) + " { edges { node { key namespace value } } }");
            }

            public Q onlineStoreUrl() {
                return f(this, "onlineStoreUrl");
            }

            public Q options() {
                // Options always select id, name and values. In the SDK a ProductOption query
                // definition picks them.
                return f(this, "options { id name values }");
            }

            public Q publishedAt() {
                return f(this, "publishedAt");
            }

            public Q tags() {
                return f(this, "tags");
            }

            public Q title() {
                return f(this, "title");
            }

            public Q updatedAt() {
                return f(this, "updatedAt");
            }

            public Q variants(int first, vf def) {
                return f(this, "variants" + Gql.args("first", first) + nodes(new vf.Q(), def::a));
            }

            public Q vendor() {
                return f(this, "vendor");
            }
        }
    }

    /** ProductVariant */
    class kf extends A.ce {
        public boolean b() {
            return bool("availableForSale");
        }

        public A.Vd c() {
            return obj("compareAtPriceV2", A.Vd.class);
        }

        public ID d() {
            return id("id");
        }

        public A.Sc e() {
            return obj("image", A.Sc.class);
        }

        public Id f() {
            return obj("metafields", Id.class);
        }

        public A.Vd g() {
            return obj("priceV2", A.Vd.class);
        }

        public Se h() {
            return obj("product", Se.class);
        }

        public List<Ef> i() {
            return list("selectedOptions", Ef.class);
        }

        public String j() {
            return str("sku");
        }

        public String k() {
            return str("title");
        }

        public Double l() {
            return number("weight");
        }

        public Gql.Scalar m() {
            return scalar("weightUnit");
        }
    }

    /** Definition of a product variant's selection. */
    interface vf {
        void a(Q variant);

        /** The product variant builder (ProductVariant). */
        final class Q extends Sel {
            public Q availableForSale() {
                return f(this, "availableForSale");
            }

            public Q compareAtPriceV2() {
                return f(this, "compareAtPriceV2 { amount }");
            }

            public Q id() {
                return f(this, "id");
            }

            public Q image(Storefront.ImageQueryDefinition def) {
                return f(this, "image" + imageOf(def));
            }

            public Q metafields(int first) {
                return f(this, "metafields" + Gql.args("first", first) + " { edges { node { key namespace value } } }");
            }

            public Q priceV2() {
                return f(this, "priceV2 { amount }");
            }

            public Q product(if_ def) {
                return f(this, "product" + sub(new if_.Q(), def::a));
            }

            public Q selectedOptions() {
                return f(this, "selectedOptions { name }");
            }

            public Q sku() {
                return f(this, "sku");
            }

            public Q title() {
                return f(this, "title");
            }

            public Q weight() {
                return f(this, "weight");
            }

            public Q weightUnit() {
                return f(this, "weightUnit");
            }
        }
    }

    /** ProductConnection: b() edges, c() page info. */
    class Ue extends Gql.Conn<Xe> {
    }

    /** ProductEdge */
    class Xe extends Gql.CursorEdge<Se> {
    }

    /** Definition of a product connection's selection. */
    interface We {
        void a(Q products);

        final class Q extends Sel {
            public Q a(He def) {
                return f(this, "pageInfo" + sub(new He.Q(), def::a));
            }

            public Q a(Ze def) {
                return f(this, "edges" + sub(new Ze.Q(), def::a));
            }
        }
    }

    /** Definition of a page info's selection. */
    interface He {
        void a(Q pageInfo);

        final class Q extends Sel {
            public Q a() {
                return f(this, "hasNextPage");
            }
        }
    }

    /** Definition of a product edge's selection. */
    interface Ze {
        void a(Q edge);

        final class Q extends Sel {
            public Q a() {
                return f(this, "cursor");
            }

            public Q a(if_ def) {
                return f(this, "node" + sub(new if_.Q(), def::a));
            }
        }
    }

    /** Collection */
    class gb extends A.ce {
        public ID b() {
            return id("id");
        }

        public Id c() {
            return obj("metafields", Id.class);
        }

        public Ue d() {
            return obj("products", Ue.class);
        }

        public String e() {
            return str("title");
        }
    }

    /** Definition of a collection's selection. */
    interface ob {
        void a(nb collection);
    }

    /** The collection builder (Collection). */
    class nb extends Sel {
        /** products(first, after, sortKey, reverse) */
        public nb a(d_2 args, We def) {
            return f(this, "products" + Args.fill(new d_2.Q(), args::a) + sub(new We.Q(), def::a));
        }

        /** metafields(first) */
        public nb a(b_2 args, Kd def) {
            return f(this, "metafields" + Args.fill(new b_2.Q(), args::a) + sub(new Kd.Q(), def::a));
        }

        public nb a() {
            return f(this, "description");
        }

        public nb b() {
            return f(this, "id");
        }

        public nb c() {
            return f(this, "title");
        }

        /** Arguments of a collection's products. */
        public interface d_2 {
            void a(Q args);

            final class Q extends Args {
                public Q a(int first) {
                    return put(this, "first", first);
                }

                public Q b(String after) {
                    return put(this, "after", after);
                }

                public Q a(Storefront.ProductCollectionSortKeys sortKey) {
                    return put(this, "sortKey", sortKey);
                }

                public Q a(Boolean reverse) {
                    return put(this, "reverse", reverse);
                }
            }
        }

        /** Arguments of a collection's metafields. */
        public interface b_2 {
            void a(Q args);

            final class Q extends Args {
                public Q a(int first) {
                    return put(this, "first", first);
                }
            }
        }
    }

    /** CollectionConnection (a product's collections) */
    class CollectionConnection extends Gql.Conn<kb> {
    }

    /** CollectionEdge */
    class kb extends Gql.Edge<gb> {
    }

    /** Definition of a metafield connection's selection: edges, then node. */
    interface Kd {
        void a(Q metafields);

        final class Q extends Sel {
            public Q a(Edge def) {
                return f(this, "edges" + sub(new Edge.Q(), def::a));
            }
        }

        interface Edge {
            void a(Q edge);

            final class Q extends Sel {
                public Q a(Node def) {
                    return f(this, "node" + sub(new Node.Q(), def::a));
                }
            }
        }

        interface Node {
            void a(Q metafield);

            final class Q extends Sel {
                public Q a() {
                    return f(this, "key");
                }

                public Q b() {
                    return f(this, "namespace");
                }

                public Q c() {
                    return f(this, "value");
                }
            }
        }
    }

    /** MetafieldConnection */
    class Id extends Gql.Conn<Ld> {
    }

    /** MetafieldEdge */
    class Ld extends Gql.Edge<Hd> {
    }

    /** Metafield */
    class Hd extends Gql.Obj {
        public String b() {
            return str("key");
        }

        public String c() {
            return str("namespace");
        }

        public String d() {
            return str("value");
        }
    }

    /** ImageConnection */
    class Tc extends Gql.Conn<Xc> {
    }

    /** ImageEdge */
    class Xc extends Gql.Edge<A.Sc> {
    }

    /** ProductVariantConnection */
    class lf extends Gql.Conn<of> {
    }

    /** ProductVariantEdge */
    class of extends Gql.Edge<kf> {
    }

    /** ProductOption */
    class bf extends Gql.Obj {
        public ID b() {
            return id("id");
        }

        public String c() {
            return str("name");
        }

        public List<String> d() {
            return strs("values");
        }
    }

    /** SelectedOption */
    class Ef extends Gql.Obj {
        public String b() {
            return str("name");
        }
    }

    /** MediaConnection */
    class MediaConnection extends Gql.Conn<xd> {
    }

    /** MediaEdge */
    class xd extends Gql.Edge<sd> {
    }

    /** Media: a() its type name. */
    class sd extends Gql.Obj {
        public String a() {
            return str("__typename");
        }
    }

    /** MediaImage */
    class Bd extends sd {
        public A.Sc b() {
            return obj("image", A.Sc.class);
        }
    }

    /** ExternalVideo */
    class Jc extends sd {
        public String b() {
            return str("embedUrl");
        }

        public Ad c() {
            // host is wrapped as the scalar Ad here. In the SDK it is returned as the MediaHost
            // enum.
            return scalar("host", Ad::new);
        }

        public ID d() {
            return id("id");
        }

        public A.Sc e() {
            return obj("previewImage", A.Sc.class);
        }
    }

    /** MediaHost */
    class Ad extends Gql.Scalar {
        public Ad(String name) {
            super(name);
        }
    }

    /** Video */
    class Cg extends sd {
        public ID b() {
            return id("id");
        }

        public A.Sc c() {
            return obj("previewImage", A.Sc.class);
        }

        public List<Fg> d() {
            return list("sources", Fg.class);
        }
    }

    /** VideoSource */
    class Fg extends Gql.Obj {
        public String b() {
            return str("url");
        }
    }

    /** Shop */
    class ag extends Gql.Obj {
        public String b() {
            return str("name");
        }

        public PaymentSettings c() {
            return obj("paymentSettings", PaymentSettings.class);
        }
    }

    /** PaymentSettings */
    class PaymentSettings extends Gql.Obj {
        public List<Gql.Scalar> b() {
            return scalars("acceptedCardBrands");
        }

        public String c() {
            return str("cardVaultUrl");
        }

        public Gql.Scalar d() {
            return scalar("countryCode");
        }
    }

    /** Definition of the shop's selection. */
    interface dg {
        void a(Q shop);

        final class Q extends Sel {
            public Q name() {
                return f(this, "name");
            }

            public Q paymentSettings() {
                // The payment settings fields are fixed here. In the SDK paymentSettings takes a
                // query definition.
                return f(this, "paymentSettings { acceptedCardBrands cardVaultUrl countryCode }");
            }
        }
    }
}
