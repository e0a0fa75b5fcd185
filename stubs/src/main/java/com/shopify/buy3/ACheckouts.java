/*
 * Describes checkout-related Storefront GraphQL types in two halves. Response classes such as U,
 * Je and CheckoutPayload read named fields, for example "webUrl" or "checkoutUserErrors", through
 * the inherited obj, list, str, id, flag and bool helpers. Definition interfaces such as Ya, Le
 * and fb hand a nested Q builder to a callback and add field text through Sel.f and Sel.sub. Input
 * classes such as ja and Oa collect argument values through with. Ta overrides c(), so the
 * line-item replacement payload reads its errors from "userErrors", the same field that Va
 * selects.
 */
package com.shopify.buy3;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.Gql.Sel;

import java.util.List;

/**
 * Part of the stand-in for the Storefront SDK's shrunk schema class A (see A): checkouts, their
 * lines, shipping rates, gift cards and discounts, payments, the checkout mutations' payloads and
 * inputs, written from the app's callers. A implements this interface, so its member types are
 * A's (A.U, A.Je, ...).
 */
public interface ACheckouts {

    /** The discount allocations' selection: amount and, by type, the application's title. */
    String DISCOUNT_ALLOCATIONS = " { allocatedAmount { amount currencyCode } discountApplication { __typename"
            + " ... on AutomaticDiscountApplication { title } ... on ScriptDiscountApplication { title } } }";

    /** Checkout */
    class U extends A.ce {
        public List<b_2> b() {
            return list("appliedGiftCards", b_2.class);
        }

        public q c() {
            return obj("availableShippingRates", q.class);
        }

        public Gql.Scalar d() {
            return scalar("completedAt");
        }

        public Gql.Scalar e() {
            return scalar("currencyCode");
        }

        public List<A.j_2> f() {
            return list("customAttributes", A.j_2.class);
        }

        public ID g() {
            return id("id");
        }

        public CheckoutLineItemConnection h() {
            return obj("lineItems", CheckoutLineItemConnection.class);
        }

        public A.ge i() {
            return obj("order", A.ge.class);
        }

        public A.Vd j() {
            return obj("paymentDueV2", A.Vd.class);
        }

        public Boolean k() {
            return flag("ready");
        }

        public boolean l() {
            return bool("requiresShipping");
        }

        public A.hd m() {
            return obj("shippingAddress", A.hd.class);
        }

        public List<vc> n() {
            return list("shippingDiscountAllocations", vc.class);
        }

        public Yf o() {
            return obj("shippingLine", Yf.class);
        }

        public A.Vd p() {
            return obj("subtotalPriceV2", A.Vd.class);
        }

        public Boolean r() {
            return flag("taxesIncluded");
        }

        public A.Vd s() {
            return obj("totalPriceV2", A.Vd.class);
        }

        public A.Vd t() {
            return obj("totalTaxV2", A.Vd.class);
        }

        public String u() {
            return str("webUrl");
        }
    }

    /** Definition of a checkout's selection (self-typed). */
    interface Ya {
        void a(Ya checkout);

        /** availableShippingRates */
        default Ya a(ShippingRatesDef def) {
            return Sel.f(this, "availableShippingRates" + Sel.sub(new ShippingRatesDef.Q(), def::a));
        }

        default Ya appliedGiftCards() {
            return Sel.f(this, "appliedGiftCards { amountUsedV2 { amount } balanceV2 { amount } id lastCharacters }");
        }

        default Ya completedAt() {
            return Sel.f(this, "completedAt");
        }

        default Ya currencyCode() {
            return Sel.f(this, "currencyCode");
        }

        default Ya customAttributes() {
            return Sel.f(this, "customAttributes { key value }");
        }

        default Ya id() {
            return Sel.f(this, "id");
        }

        /** lineItems: attributes, discounts, quantity, title and the variant as def selects it */
        default Ya lineItems(int first, A.vf def) {
            return Sel.f(this, "lineItems" + Gql.args("first", first) + " { edges { node { customAttributes { key value }"
                    + " discountAllocations" + DISCOUNT_ALLOCATIONS + " quantity title variant"
                    + Sel.sub(new A.vf.Q(), def::a) + " } } }");
        }

        default Ya order() {
            return Sel.f(this, "order { name orderNumber processedAt }");
        }

        default Ya paymentDueV2() {
            return Sel.f(this, "paymentDueV2 { amount }");
        }

        default Ya ready() {
            return Sel.f(this, "ready");
        }

        default Ya requiresShipping() {
            return Sel.f(this, "requiresShipping");
        }

        default Ya shippingAddress(A.AddressDef def) {
            return Sel.f(this, "shippingAddress" + Sel.sub(new A.AddressDef.Q(), def::a));
        }

        default Ya shippingDiscountAllocations() {
            return Sel.f(this, "shippingDiscountAllocations { allocatedAmount { amount currencyCode } }");
        }

        default Ya shippingLine() {
            return Sel.f(this, "shippingLine { handle priceV2 { amount } title }");
        }

        default Ya subtotalPriceV2() {
            return Sel.f(this, "subtotalPriceV2 { amount }");
        }

        default Ya taxesIncluded() {
            return Sel.f(this, "taxesIncluded");
        }

        default Ya totalPriceV2() {
            return Sel.f(this, "totalPriceV2 { amount }");
        }

        default Ya totalTaxV2() {
            return Sel.f(this, "totalTaxV2 { amount }");
        }

        default Ya webUrl() {
            return Sel.f(this, "webUrl");
        }

        final class Q extends Sel implements Ya {
            @Override
            public void a(Ya def) {
                def.a(this);
            }
        }
    }

    /** AppliedGiftCard */
    class b_2 extends Gql.Obj {
        public A.Vd b() {
            return obj("amountUsedV2", A.Vd.class);
        }

        public A.Vd c() {
            return obj("balanceV2", A.Vd.class);
        }

        public ID d() {
            return id("id");
        }

        public String e() {
            return str("lastCharacters");
        }
    }

    /** AvailableShippingRates */
    class q extends Gql.Obj {
        public boolean b() {
            return bool("ready");
        }

        public List<Yf> c() {
            return list("shippingRates", Yf.class);
        }
    }

    /** Definition of the available shipping rates' selection. */
    interface ShippingRatesDef {
        void a(Q rates);

        final class Q extends Sel {
            public Q ready() {
                return f(this, "ready");
            }

            public Q shippingRates() {
                return f(this, "shippingRates { handle priceV2 { amount } title }");
            }
        }
    }

    /** ShippingRate */
    class Yf extends Gql.Obj {
        public String b() {
            return str("handle");
        }

        public A.Vd c() {
            return obj("priceV2", A.Vd.class);
        }

        public String d() {
            return str("title");
        }
    }

    /** DiscountAllocation */
    class vc extends Gql.Obj {
        public A.Vd b() {
            return obj("allocatedAmount", A.Vd.class);
        }

        public yc c() {
            return obj("discountApplication", yc.class);
        }
    }

    /** DiscountApplication: a() its type name. */
    class yc extends Gql.Obj {
        public String a() {
            return str("__typename");
        }
    }

    /** ScriptDiscountApplication */
    class Bf extends yc {
        public String b() {
            return str("title");
        }
    }

    /** AutomaticDiscountApplication */
    class n extends yc {
        public String b() {
            return str("title");
        }
    }

    /** CheckoutLineItemConnection */
    class CheckoutLineItemConnection extends Gql.Conn<CheckoutLineItemEdge> {
    }

    /** CheckoutLineItemEdge */
    class CheckoutLineItemEdge extends Gql.Edge<CheckoutLineItem> {
    }

    /** CheckoutLineItem */
    class CheckoutLineItem extends Gql.Obj {
        public List<A.j_2> b() {
            return list("customAttributes", A.j_2.class);
        }

        public List<vc> c() {
            return list("discountAllocations", vc.class);
        }

        public Integer d() {
            return integer("quantity");
        }

        public String e() {
            return str("title");
        }

        public A.kf f() {
            return obj("variant", A.kf.class);
        }
    }

    /** Payment */
    class Je extends A.ce {
        public U b() {
            return obj("checkout", U.class);
        }

        public String c() {
            return str("errorMessage");
        }

        public ID d() {
            return id("id");
        }

        public String e() {
            return str("idempotencyKey");
        }

        public String f() {
            return str("nextActionUrl");
        }

        public Boolean g() {
            return flag("ready");
        }
    }

    /** Definition of a payment's selection. */
    interface Le {
        void a(Q payment);

        final class Q extends Sel {
            public Q b() {
                return f(this, "errorMessage");
            }

            public Q c() {
                return f(this, "id");
            }

            public Q d() {
                return f(this, "idempotencyKey");
            }

            public Q e() {
                return f(this, "nextActionUrl");
            }

            public Q f() {
                return f(this, "ready");
            }

            /** checkout */
            public Q a(Ya def) {
                return f(this, "checkout" + sub(new Ya.Q(), def::a));
            }
        }
    }

    /** CheckoutUserError */
    class db extends Gql.Obj {
        public String b() {
            return str("message");
        }
    }

    /** Definition of a checkout user error's selection (self-typed). */
    interface fb {
        void a(fb error);

        default fb a() {
            return Sel.f(this, "code");
        }

        default fb b() {
            return Sel.f(this, "field");
        }

        default fb c() {
            return Sel.f(this, "message");
        }

        final class Q extends Sel implements fb {
            @Override
            public void a(fb def) {
                def.a(this);
            }
        }
    }

    /** The builder part the checkout mutations' payloads share: the checkout and its user errors. */
    interface CheckoutPayloadQuery {
        default void a(Ya def) {
            Sel.f(this, "checkout" + Sel.sub(new Ya.Q(), def::a));
        }

        default void a(fb def) {
            Sel.f(this, "checkoutUserErrors" + Sel.sub(new fb.Q(), def::a));
        }
    }

    /** Definition of checkoutCreate's payload selection. */
    interface ma {
        void a(Q payload);

        final class Q extends Sel implements CheckoutPayloadQuery {
        }
    }

    /** checkoutShippingLineUpdate's payload selection (self-typed). */
    interface cb extends CheckoutPayloadQuery {
        void a(cb payload);

        final class Q extends Sel implements cb {
            @Override
            public void a(cb def) {
                def.a(this);
            }
        }
    }

    /** checkoutEmailUpdateV2's payload selection (self-typed). */
    interface ua extends CheckoutPayloadQuery {
        void a(ua payload);

        final class Q extends Sel implements ua {
            @Override
            public void a(ua def) {
                def.a(this);
            }
        }
    }

    /** checkoutGiftCardsAppend's payload selection (self-typed). */
    interface Ga extends CheckoutPayloadQuery {
        void a(Ga payload);

        final class Q extends Sel implements Ga {
            @Override
            public void a(Ga def) {
                def.a(this);
            }
        }
    }

    /** checkoutGiftCardRemoveV2's payload selection (self-typed). */
    interface Da extends CheckoutPayloadQuery {
        void a(Da payload);

        final class Q extends Sel implements Da {
            @Override
            public void a(Da def) {
                def.a(this);
            }
        }
    }

    /** checkoutLineItemsReplace's payload selection (self-typed): its errors are userErrors. */
    interface Va {
        void a(Va payload);

        default Va a(Ya def) {
            return Sel.f(this, "checkout" + Sel.sub(new Ya.Q(), def::a));
        }

        default Va a(fb def) {
            return Sel.f(this, "userErrors" + Sel.sub(new fb.Q(), def::a));
        }

        final class Q extends Sel implements Va {
            @Override
            public void a(Va def) {
                def.a(this);
            }
        }
    }

    /** Definition of the checkout completions' payload selection: adds the payment. */
    interface CompletionPayloadDef {
        void a(Q payload);

        final class Q extends Sel implements CheckoutPayloadQuery {
            public Q a(Le def) {
                return f(this, "payment" + sub(new Le.Q(), def::a));
            }
        }
    }

    /** A checkout mutation's payload: b() the checkout, c() the checkout user errors. */
    class CheckoutPayload extends Gql.Obj {
        public U b() {
            return obj("checkout", U.class);
        }

        public List<db> c() {
            return list("checkoutUserErrors", db.class);
        }
    }

    /** CheckoutCreatePayload */
    class ka extends CheckoutPayload {
    }

    /** CheckoutEmailUpdateV2Payload */
    class sa extends CheckoutPayload {
    }

    /** CheckoutGiftCardRemoveV2Payload */
    class Ba extends CheckoutPayload {
    }

    /** CheckoutGiftCardsAppendPayload */
    class Ea extends CheckoutPayload {
    }

    /** CheckoutShippingLineUpdatePayload */
    class ab extends CheckoutPayload {
    }

    /** CheckoutLineItemsReplacePayload: its errors are userErrors. */
    class Ta extends CheckoutPayload {
        @Override
        public List<db> c() {
            return list("userErrors", db.class);
        }
    }

    /** CheckoutCompleteWithCreditCardV2Payload and CheckoutCompleteWithTokenizedPaymentV3Payload */
    class CheckoutCompletePayload extends CheckoutPayload {
        public Je d() {
            return obj("payment", Je.class);
        }
    }

    /** CheckoutCreateInput */
    class ja extends Gql.In {
        public ja b(List<Oa> lineItems) {
            return with("lineItems", lineItems);
        }

        public ja a(List<k_2> customAttributes) {
            return with("customAttributes", customAttributes);
        }

        public ja b(String note) {
            return with("note", note);
        }

        public ja a(String email) {
            return with("email", email);
        }

        public ja a(A.od shippingAddress) {
            return with("shippingAddress", shippingAddress);
        }
    }

    /** CheckoutLineItemInput */
    class Oa extends Gql.In {
        public Oa(int quantity, ID variantId) {
            with("quantity", quantity);
            with("variantId", variantId);
        }

        public Oa a(List<k_2> customAttributes) {
            return with("customAttributes", customAttributes);
        }
    }

    /** AttributeInput */
    class k_2 extends Gql.In {
        public k_2(String key, String value) {
            with("key", key);
            with("value", value);
        }
    }

    /** CreditCardPaymentInputV2: its fields set with with(...). */
    class xb extends Gql.In {
    }

    /** TokenizedPaymentInputV3: its fields set with with(...). */
    class jg extends Gql.In {
    }
}
