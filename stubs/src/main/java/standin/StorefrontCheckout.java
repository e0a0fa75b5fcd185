package standin;

import graphql.schema.idl.RuntimeWiring;

/**
 * The stand-in Storefront's checkouts and payments (checkout.graphqls), over the shop data. Not
 * filled yet (issue 5): it adds node loaders to service.nodes and data fetchers to the wiring.
 */
final class StorefrontCheckout {
    private StorefrontCheckout() {
    }

    static void wire(RuntimeWiring.Builder wiring, StorefrontService service) {
    }
}
