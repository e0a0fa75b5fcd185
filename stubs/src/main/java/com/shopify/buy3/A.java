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

    /** A mutation: the root selection that def writes. */
    public static be.Q a(be def) {
        be.Q root = new be.Q();
        def.a(root);
        return root;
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

            public Q a(Storefront.CropRegion crop) {
                return put(this, "crop", crop);
            }
        }
    }
}
