/*
 * Stands in for the Storefront schema's customer, address and order types. Each read type's
 * getters return the response field named in their bodies through Gql.Obj helpers. Each selection
 * interface pairs a callback with a builder Q, whose methods append field text to the query and
 * nest a sub-definition's output where one is passed.
 */
package com.shopify.buy3;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.Gql.Args;
import com.shopify.buy3.Gql.Sel;

import java.util.List;

/**
 * Part of the stand-in for the Storefront SDK's shrunk schema class A (see A): customers, their
 * access tokens, addresses and orders, the customer mutations' payloads and inputs, written from
 * the app's callers. A implements this interface, so its member types are A's (A.Bb, A.ge, ...).
 */
public interface ACustomers {

    /** CustomerAccessToken */
    class Cb extends Gql.Obj {
        public String b() {
            return str("accessToken");
        }

        /**
         * expiresAt comes back as a plain Gql.Scalar here. In the Storefront SDK the getter
         * returns a typed date-time value.
         */
        public Gql.Scalar c() {
            return scalar("expiresAt");
        }
    }

    /** Customer */
    class Bb extends Gql.Obj {
        public MailingAddressConnection b() {
            return obj("addresses", MailingAddressConnection.class);
        }

        public hd c() {
            return obj("defaultAddress", hd.class);
        }

        public String d() {
            return str("displayName");
        }

        public String e() {
            return str("email");
        }

        public ID f() {
            return id("id");
        }

        public String g() {
            return str("lastName");
        }

        public ie h() {
            return obj("orders", ie.class);
        }

        public String i() {
            return str("phone");
        }
    }

    /** Definition of a customer's selection. */
    interface hc {
        void a(Q customer);

        /** The customer builder (Customer). */
        final class Q extends Sel {
            /** orders(first, query, reverse) */
            public Q a(OrderArgs args, OrderConnectionDef def) {
                // The orders arguments are filled through the OrderArgs callback before the
                // connection's sub-selection is appended.
                return f(this, "orders" + Args.fill(new OrderArgs.Q(), args::a) + sub(new OrderConnectionDef.Q(), def::a));
            }

            public Q addresses(int first, AddressDef def) {
                return f(this, "addresses" + Gql.args("first", first) + nodes(new AddressDef.Q(), def::a));
            }

            public Q defaultAddress(AddressDef def) {
                return f(this, "defaultAddress" + sub(new AddressDef.Q(), def::a));
            }

            public Q displayName() {
                return f(this, "displayName");
            }

            public Q email() {
                return f(this, "email");
            }

            public Q id() {
                return f(this, "id");
            }

            public Q lastName() {
                return f(this, "lastName");
            }

            public Q phone() {
                return f(this, "phone");
            }
        }

        /** Arguments of a customer's orders. */
        interface OrderArgs {
            void a(Q args);

            final class Q extends Args {
                public Q a(int first) {
                    return put(this, "first", first);
                }

                public Q b(String query) {
                    return put(this, "query", query);
                }

                public Q a(boolean reverse) {
                    return put(this, "reverse", reverse);
                }
            }
        }
    }

    /** MailingAddressConnection */
    class MailingAddressConnection extends Gql.Conn<ld> {
    }

    /** MailingAddressEdge */
    class ld extends Gql.Edge<hd> {
    }

    /** MailingAddress */
    class hd extends Gql.Obj {
        public String b() {
            return str("address1");
        }

        public String c() {
            return str("address2");
        }

        public String d() {
            return str("city");
        }

        public String e() {
            return str("company");
        }

        public String f() {
            return str("country");
        }

        public String g() {
            return str("countryCode");
        }

        public String h() {
            return str("firstName");
        }

        public ID i() {
            return id("id");
        }

        public String j() {
            return str("lastName");
        }

        public String k() {
            return str("name");
        }

        public String l() {
            return str("phone");
        }

        public String m() {
            return str("province");
        }
    }

    /** Definition of a mailing address's selection. */
    interface AddressDef {
        void a(Q address);

        final class Q extends Sel {
            public Q address1() {
                return f(this, "address1");
            }

            public Q address2() {
                return f(this, "address2");
            }

            public Q city() {
                return f(this, "city");
            }

            public Q company() {
                return f(this, "company");
            }

            public Q country() {
                return f(this, "country");
            }

            public Q countryCode() {
                return f(this, "countryCode");
            }

            public Q firstName() {
                return f(this, "firstName");
            }

            public Q id() {
                return f(this, "id");
            }

            public Q lastName() {
                return f(this, "lastName");
            }

            public Q name() {
                return f(this, "name");
            }

            public Q phone() {
                return f(this, "phone");
            }

            public Q province() {
                return f(this, "province");
            }
        }
    }

    /** OrderConnection */
    class ie extends Gql.Conn<le> {
    }

    /** OrderEdge */
    class le extends Gql.CursorEdge<ge> {
    }

    /** Definition of an order connection's selection. */
    interface OrderConnectionDef {
        void a(Q orders);

        final class Q extends Sel {
            /** edges, with each edge's cursor and its order as def selects it */
            public Q edges(OrderDef def) {
                return f(this, "edges { cursor node" + sub(new OrderDef.Q(), def::a) + " }");
            }

            public Q pageInfo() {
                // pageInfo always selects only hasNextPage here. In the SDK a PageInfo query
                // definition lets the caller choose its fields.
                return f(this, "pageInfo { hasNextPage }");
            }
        }
    }

    /** Order */
    class ge extends A.ce {
        public String b() {
            return str("customerUrl");
        }

        public String c() {
            return str("email");
        }

        public Gql.Scalar d() {
            // The status enums come back as a generic Gql.Scalar here. In the SDK they return the
            // schema's enum types.
            return scalar("financialStatus");
        }

        public Gql.Scalar e() {
            return scalar("fulfillmentStatus");
        }

        public ID f() {
            return id("id");
        }

        public OrderLineItemConnection g() {
            return obj("lineItems", OrderLineItemConnection.class);
        }

        public String h() {
            return str("name");
        }

        public Integer i() {
            return integer("orderNumber");
        }

        public Gql.Scalar j() {
            return scalar("processedAt");
        }

        public String k() {
            return str("statusUrl");
        }

        public A.Vd l() {
            return obj("totalPriceV2", A.Vd.class);
        }
    }

    /** Definition of an order's selection. */
    interface OrderDef {
        void a(Q order);

        final class Q extends Sel {
            public Q customerUrl() {
                return f(this, "customerUrl");
            }

            public Q email() {
                return f(this, "email");
            }

            public Q financialStatus() {
                return f(this, "financialStatus");
            }

            public Q fulfillmentStatus() {
                return f(this, "fulfillmentStatus");
            }

            public Q id() {
                return f(this, "id");
            }

            /** lineItems: attributes, total, quantity, title and the variant (its image if def is given) */
            public Q lineItems(int first, Storefront.ImageQueryDefinition def) {
                // The whole line-item selection is fixed text, and the caller picks only first and
                // the optional variant image; a null def leaves image out. In the SDK, lineItems
                // takes a connection query definition and the caller chooses every field.
                return f(this, "lineItems" + Gql.args("first", first) + " { edges { node { customAttributes { key value }"
                        + " originalTotalPrice { amount } quantity title variant { id"
                        + (def == null ? "" : " image" + imageOf(def)) + " priceV2 { amount } product { id } title } } } }");
            }

            public Q name() {
                return f(this, "name");
            }

            public Q orderNumber() {
                return f(this, "orderNumber");
            }

            public Q processedAt() {
                return f(this, "processedAt");
            }

            public Q statusUrl() {
                return f(this, "statusUrl");
            }

            public Q totalPriceV2() {
                // Money fields here always select amount alone. In the SDK a MoneyV2 query
                // definition chooses the subfields.
                return f(this, "totalPriceV2 { amount }");
            }
        }
    }

    /** OrderLineItemConnection */
    class OrderLineItemConnection extends Gql.Conn<ue> {
    }

    /** OrderLineItemEdge */
    class ue extends Gql.Edge<qe> {
    }

    /** OrderLineItem */
    class qe extends Gql.Obj {
        public List<A.j_2> b() {
            return list("customAttributes", A.j_2.class);
        }

        public A.Vd c() {
            return obj("originalTotalPrice", A.Vd.class);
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

    /** CustomerUserError */
    class rc extends Gql.Obj {
        public Gql.Scalar b() {
            return scalar("code");
        }

        public String c() {
            return str("message");
        }
    }

    /** UserError */
    class zg extends Gql.Obj {
        public String b() {
            return str("message");
        }
    }

    /** Definition of a customer user error's selection. */
    interface tc {
        void a(Q error);

        final class Q extends Sel {
            public Q a() {
                return f(this, "code");
            }

            public Q b() {
                return f(this, "field");
            }

            public Q c() {
                return f(this, "message");
            }
        }
    }

    /** Definition of a user error's selection. */
    interface Bg {
        void a(Q error);

        final class Q extends Sel {
            public Q a() {
                return f(this, "field");
            }

            public Q b() {
                return f(this, "message");
            }
        }
    }

    /** Definition of a customer access token's selection. */
    interface Mb {
        void a(Q token);

        final class Q extends Sel {
            public Q a() {
                return f(this, "accessToken");
            }

            public Q b() {
                return f(this, "expiresAt");
            }
        }
    }

    /** Definition of the payload selection of customerAccessTokenCreate(WithMultipass). */
    interface Jb {
        void a(Q payload);

        final class Q extends Sel {
            public Q a(Mb def) {
                return f(this, "customerAccessToken" + sub(new Mb.Q(), def::a));
            }

            public Q a(tc def) {
                return f(this, "customerUserErrors" + sub(new tc.Q(), def::a));
            }
        }
    }

    /** Definition of customerAccessTokenRenew's payload selection. */
    interface Pb {
        void a(Q payload);

        final class Q extends Sel {
            public Q a(Mb def) {
                return f(this, "customerAccessToken" + sub(new Mb.Q(), def::a));
            }

            public Q a(Bg def) {
                return f(this, "userErrors" + sub(new Bg.Q(), def::a));
            }
        }
    }

    /** Definition of customerRecover's payload selection. */
    interface kc {
        void a(Q payload);

        final class Q extends Sel {
            public Q a(tc def) {
                return f(this, "customerUserErrors" + sub(new tc.Q(), def::a));
            }
        }
    }

    /** Definition of customerAddressDelete's payload selection. */
    interface Xb {
        void a(Q payload);

        final class Q extends Sel {
            public Q a() {
                return f(this, "deletedCustomerAddressId");
            }

            public Q a(tc def) {
                return f(this, "customerUserErrors" + sub(new tc.Q(), def::a));
            }
        }
    }

    /** Definition of the payload selection of customerAddressCreate and customerAddressUpdate. */
    interface AddressPayloadDef {
        void a(Q payload);

        final class Q extends Sel {
            public Q a(AddressDef def) {
                return f(this, "customerAddress" + sub(new AddressDef.Q(), def::a));
            }

            public Q a(tc def) {
                return f(this, "customerUserErrors" + sub(new tc.Q(), def::a));
            }
        }
    }

    /** Definition of the payload selection of customerCreate and customerUpdate. */
    interface CustomerPayloadDef {
        void a(Q payload);

        final class Q extends Sel {
            public Q a(hc def) {
                return f(this, "customer" + sub(new hc.Q(), def::a));
            }

            public Q a(tc def) {
                return f(this, "customerUserErrors" + sub(new tc.Q(), def::a));
            }
        }
    }

    /** CustomerAccessTokenCreatePayload and CustomerAccessTokenCreateWithMultipassPayload */
    class CustomerAccessTokenPayload extends Gql.Obj {
        public Cb b() {
            return obj("customerAccessToken", Cb.class);
        }

        public List<rc> c() {
            return list("customerUserErrors", rc.class);
        }
    }

    /** CustomerAccessTokenRenewPayload */
    class CustomerAccessTokenRenewPayload extends Gql.Obj {
        public Cb b() {
            return obj("customerAccessToken", Cb.class);
        }

        public List<zg> c() {
            return list("userErrors", zg.class);
        }
    }

    /** CustomerAddressCreatePayload and CustomerAddressUpdatePayload */
    class CustomerAddressPayload extends Gql.Obj {
        public hd b() {
            return obj("customerAddress", hd.class);
        }

        public List<rc> c() {
            return list("customerUserErrors", rc.class);
        }
    }

    /** CustomerAddressDeletePayload */
    class CustomerAddressDeletePayload extends Gql.Obj {
        public List<rc> b() {
            return list("customerUserErrors", rc.class);
        }

        public String c() {
            return str("deletedCustomerAddressId");
        }
    }

    /** CustomerCreatePayload and CustomerUpdatePayload */
    class CustomerPayload extends Gql.Obj {
        public Bb b() {
            return obj("customer", Bb.class);
        }

        public List<rc> c() {
            return list("customerUserErrors", rc.class);
        }
    }

    /** CustomerRecoverPayload */
    class CustomerRecoverPayload extends Gql.Obj {
        public List<rc> b() {
            return list("customerUserErrors", rc.class);
        }
    }

    /** MailingAddressInput: its fields set with with(...). */
    class od extends Gql.In {
    }

    /** CustomerCreateInput: its fields set with with(...). */
    class ac extends Gql.In {
    }

    /** CustomerUpdateInput: its fields set with with(...). */
    class nc extends Gql.In {
    }

    /** CustomerAccessTokenCreateInput: its fields set with with(...). */
    class Db extends Gql.In {
    }
}
