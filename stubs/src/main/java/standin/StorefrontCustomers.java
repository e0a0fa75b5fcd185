package standin;

import graphql.schema.idl.RuntimeWiring;

/**
 * The stand-in Storefront's customers, access tokens, addresses and customer orders
 * (customers.graphqls), over the shop data. Not filled yet (issue 6): it adds node loaders to
 * service.nodes and data fetchers to the wiring.
 */
final class StorefrontCustomers {
    private StorefrontCustomers() {
    }

    static void wire(RuntimeWiring.Builder wiring, StorefrontService service) {
    }
}
