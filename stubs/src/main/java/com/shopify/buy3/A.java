package com.shopify.buy3;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.Gql.Args;
import com.shopify.buy3.Gql.Sel;

import java.util.List;

/**
 * Stand-in for the Storefront SDK's shrunk schema class A: the Storefront GraphQL API's types under
 * their shrunk names, written from the app's callers. A holds the query and mutation roots and the
 * types that products, checkouts and customers share; AProducts, ACheckouts and ACustomers hold
 * the rest, and A inherits their member types, so A.Se, A.U and A.Bb all resolve (Storefront
 * extends A, so Storefront.Se is A.Se).
 *
 * Letters follow the alphabetical order of the Storefront field names: on a response object b(),
 * c(), d()... read the fields the app reads (a() is the type name); on a builder the methods the
 * app calls are lettered from a() in the same order, and methods only this project's selections
 * call are named after their field. A definition is a function that selects on a builder; where the
 * app writes a definition as its own builder (self-typed, e.g. A.Ya), its nested Q is the builder.
 */
public class A implements AProducts, ACheckouts, ACustomers {

    /** A query: the root selection that def writes. */
    public static yf a(zf def) {
        yf root = new yf();
        def.a(root);
        return root;
    }

    /** A mutation: the root selection that def writes. */
    public static be.Q a(be def) {
        be.Q root = new be.Q();
        def.a(root);
        return root;
    }

    /** Definition of the query root. */
    public interface zf {
        void a(yf root);
    }

    /** The query root builder (QueryRoot). */
    public static class yf extends Sel {
        /** shop */
        public yf a(dg def) {
            return f(this, "shop" + sub(new dg.Q(), def::a));
        }

        /** productByHandle(handle) */
        public yf a(String handle, if_ def) {
            return f(this, "productByHandle" + Gql.args("handle", handle) + sub(new if_.Q(), def::a));
        }

        /** products(first, after, query) */
        public yf a(f_2 args, We def) {
            return f(this, "products" + Args.fill(new f_2.Q(), args::a) + sub(new We.Q(), def::a));
        }

        /** nodes(ids) */
        public yf a(List<ID> ids, ee def) {
            return f(this, "nodes" + Gql.args("ids", ids) + sub(new ee.Q(), def::a));
        }

        /** productRecommendations(productId) */
        public yf a(ID productId, if_ def) {
            return f(this, "productRecommendations" + Gql.args("productId", productId) + sub(new if_.Q(), def::a));
        }

        /** node(id) */
        public yf a(ID id, ee def) {
            return f(this, "node" + Gql.args("id", id) + sub(new ee.Q(), def::a));
        }

        /** product(handle) */
        public yf a(d_2 args, if_ def) {
            return f(this, "product" + Args.fill(new d_2.Q(), args::a) + sub(new if_.Q(), def::a));
        }

        /** collection(id) */
        public yf a(b_2 args, ob def) {
            return f(this, "collection" + Args.fill(new b_2.Q(), args::a) + sub(new nb(), def::a));
        }

        /** customer(customerAccessToken) */
        public yf a(String customerAccessToken, hc def) {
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

    /** Definition of the mutation root. */
    public interface be {
        void a(Q root);

        /** The mutation root builder (Mutation). */
        final class Q extends Sel {
            public Q a(ja input, ma def) {
                return f(this, "checkoutCreate" + Gql.args("input", input) + sub(new ma.Q(), def::a));
            }

            public Q a(List<Oa> lineItems, ID checkoutId, Va def) {
                return f(this, "checkoutLineItemsReplace" + Gql.args("lineItems", lineItems, "checkoutId", checkoutId) + sub(new Va.Q(), def::a));
            }

            public Q a(ID checkoutId, String shippingRateHandle, cb def) {
                return f(this, "checkoutShippingLineUpdate" + Gql.args("checkoutId", checkoutId, "shippingRateHandle", shippingRateHandle) + sub(new cb.Q(), def::a));
            }

            public Q a(String email, ID checkoutId, ua def) {
                return f(this, "checkoutEmailUpdateV2" + Gql.args("checkoutId", checkoutId, "email", email) + sub(new ua.Q(), def::a));
            }

            public Q a(List<String> giftCardCodes, ID checkoutId, Ga def) {
                return f(this, "checkoutGiftCardsAppend" + Gql.args("giftCardCodes", giftCardCodes, "checkoutId", checkoutId) + sub(new Ga.Q(), def::a));
            }

            public Q a(ID appliedGiftCardId, ID checkoutId, Da def) {
                return f(this, "checkoutGiftCardRemoveV2" + Gql.args("appliedGiftCardId", appliedGiftCardId, "checkoutId", checkoutId) + sub(new Da.Q(), def::a));
            }

            public Q a(ID checkoutId, xb payment, CompletionPayloadDef def) {
                return f(this, "checkoutCompleteWithCreditCardV2" + Gql.args("checkoutId", checkoutId, "payment", payment) + sub(new CompletionPayloadDef.Q(), def::a));
            }

            public Q a(ID checkoutId, jg payment, CompletionPayloadDef def) {
                return f(this, "checkoutCompleteWithTokenizedPaymentV3" + Gql.args("checkoutId", checkoutId, "payment", payment) + sub(new CompletionPayloadDef.Q(), def::a));
            }

            public Q a(Db input, Jb def) {
                return f(this, "customerAccessTokenCreate" + Gql.args("input", input) + sub(new Jb.Q(), def::a));
            }

            public Q a(String multipassToken, Jb def) {
                return f(this, "customerAccessTokenCreateWithMultipass" + Gql.args("multipassToken", multipassToken) + sub(new Jb.Q(), def::a));
            }

            public Q a(String customerAccessToken, Pb def) {
                return f(this, "customerAccessTokenRenew" + Gql.args("customerAccessToken", customerAccessToken) + sub(new Pb.Q(), def::a));
            }

            public Q a(String customerAccessToken, od address, AddressPayloadDef def) {
                return f(this, "customerAddressCreate" + Gql.args("customerAccessToken", customerAccessToken, "address", address) + sub(new AddressPayloadDef.Q(), def::a));
            }

            public Q a(ID id, String customerAccessToken, Xb def) {
                return f(this, "customerAddressDelete" + Gql.args("id", id, "customerAccessToken", customerAccessToken) + sub(new Xb.Q(), def::a));
            }

            public Q a(String customerAccessToken, ID id, od address, AddressPayloadDef def) {
                return f(this, "customerAddressUpdate" + Gql.args("customerAccessToken", customerAccessToken, "id", id, "address", address) + sub(new AddressPayloadDef.Q(), def::a));
            }

            public Q a(ac input, CustomerPayloadDef def) {
                return f(this, "customerCreate" + Gql.args("input", input) + sub(new CustomerPayloadDef.Q(), def::a));
            }

            public Q a(String email, kc def) {
                return f(this, "customerRecover" + Gql.args("email", email) + sub(new kc.Q(), def::a));
            }

            public Q a(String customerAccessToken, nc customer, CustomerPayloadDef def) {
                return f(this, "customerUpdate" + Gql.args("customerAccessToken", customerAccessToken, "customer", customer) + sub(new CustomerPayloadDef.Q(), def::a));
            }
        }
    }

    /** QueryRoot */
    public static class xf extends Gql.Obj {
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

    /** Mutation */
    public static class _d extends Gql.Obj {
        public CheckoutCompletePayload b() {
            return obj("checkoutCompleteWithCreditCardV2", CheckoutCompletePayload.class);
        }

        public CheckoutCompletePayload c() {
            return obj("checkoutCompleteWithTokenizedPaymentV3", CheckoutCompletePayload.class);
        }

        public ka d() {
            return obj("checkoutCreate", ka.class);
        }

        public sa e() {
            return obj("checkoutEmailUpdateV2", sa.class);
        }

        public Ba f() {
            return obj("checkoutGiftCardRemoveV2", Ba.class);
        }

        public Ea g() {
            return obj("checkoutGiftCardsAppend", Ea.class);
        }

        public Ta h() {
            return obj("checkoutLineItemsReplace", Ta.class);
        }

        public ab i() {
            return obj("checkoutShippingLineUpdate", ab.class);
        }

        public CustomerAccessTokenPayload j() {
            return obj("customerAccessTokenCreate", CustomerAccessTokenPayload.class);
        }

        public CustomerAccessTokenPayload k() {
            return obj("customerAccessTokenCreateWithMultipass", CustomerAccessTokenPayload.class);
        }

        public CustomerAccessTokenRenewPayload l() {
            return obj("customerAccessTokenRenew", CustomerAccessTokenRenewPayload.class);
        }

        public CustomerAddressPayload m() {
            return obj("customerAddressCreate", CustomerAddressPayload.class);
        }

        public CustomerAddressDeletePayload n() {
            return obj("customerAddressDelete", CustomerAddressDeletePayload.class);
        }

        public CustomerAddressPayload o() {
            return obj("customerAddressUpdate", CustomerAddressPayload.class);
        }

        public CustomerPayload p() {
            return obj("customerCreate", CustomerPayload.class);
        }

        public CustomerRecoverPayload r() {
            return obj("customerRecover", CustomerRecoverPayload.class);
        }

        public CustomerPayload s() {
            return obj("customerUpdate", CustomerPayload.class);
        }
    }

    /** Node: what node(id) and nodes(ids) hold. */
    public static class ce extends Gql.Obj {
    }

    /** Definition of a node's selection, one inline fragment per type (self-typed). */
    public interface ee {
        void a(ee node);

        default ee a(if_ def) {
            return Sel.f(this, "... on Product" + Sel.sub(new if_.Q(), def::a));
        }

        default ee a(vf def) {
            return Sel.f(this, "... on ProductVariant" + Sel.sub(new vf.Q(), def::a));
        }

        default ee a(ob def) {
            return Sel.f(this, "... on Collection" + Sel.sub(new nb(), def::a));
        }

        default ee a(Ya def) {
            return Sel.f(this, "... on Checkout" + Sel.sub(new Ya.Q(), def::a));
        }

        default ee a(Le def) {
            return Sel.f(this, "... on Payment" + Sel.sub(new Le.Q(), def::a));
        }

        default ee a(OrderDef def) {
            return Sel.f(this, "... on Order" + Sel.sub(new OrderDef.Q(), def::a));
        }

        final class Q extends Sel implements ee {
            @Override
            public void a(ee def) {
                def.a(this);
            }
        }
    }

    /** MoneyV2 */
    public static class Vd extends Gql.Obj {
        public String b() {
            return str("amount");
        }

        public Gql.Scalar c() {
            return scalar("currencyCode");
        }
    }

    /** PageInfo */
    public static class PageInfo extends Gql.Obj {
        public Boolean b() {
            return flag("hasNextPage");
        }
    }

    /** Attribute */
    public static class j_2 extends Gql.Obj {
        public String b() {
            return str("key");
        }

        public String c() {
            return str("value");
        }
    }

    /** Image */
    public static class Sc extends Gql.Obj {
        public ID b() {
            return id("id");
        }

        public String c() {
            return str("originalSrc");
        }

        public String d() {
            return str("src");
        }
    }

    /** Definition of an image's selection. */
    public interface ad {
        void define(_c image);
    }

    /** The image builder (Image). */
    public static class _c extends Sel {
        public _c a() {
            return f(this, "altText");
        }

        public _c b() {
            return f(this, "id");
        }

        public _c c() {
            return f(this, "originalSrc");
        }

        /** src(maxWidth, maxHeight, crop, scale) */
        public _c a(ImageTransform def) {
            return f(this, "src" + Args.fill(new ImageTransform.Q(), def::a));
        }
    }

    /** Arguments of an image's src: its size, crop and scale. */
    public interface ImageTransform {
        void a(Q args);

        final class Q extends Args {
            public Q a(int maxHeight) {
                return put(this, "maxHeight", maxHeight);
            }

            public Q b(int maxWidth) {
                return put(this, "maxWidth", maxWidth);
            }

            public Q c(int scale) {
                return put(this, "scale", scale);
            }

            public Q a(yb crop) {
                return put(this, "crop", crop);
            }

            public Q a(Storefront.CropRegion crop) {
                return put(this, "crop", crop);
            }
        }
    }

    /** CropRegion */
    public enum yb {
        CENTER, TOP, BOTTOM, LEFT, RIGHT
    }
}
