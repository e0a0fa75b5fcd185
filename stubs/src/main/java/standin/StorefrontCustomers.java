package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.idl.RuntimeWiring;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in Storefront's customers (customers.graphqls) over the "customers" section of the
 * shop data: access tokens (issued for email and password or for one of the customer's multipass
 * tokens, valid for TOKEN_LIFETIME, renewed before they expire), the customer of a token with its
 * default address, address book and orders (the "orders" whose customerId is the customer's id,
 * oldest first, reverse for newest first, query words found in the order's name, number or line
 * item titles), address create, update and delete, customer create and update, password reset
 * request. Wrong credentials, an unknown or expired token, a taken email and an unknown address
 * answer a user error with code, field and message. Address ids carry "?model_name=CustomerAddress"
 * as the Storefront's do.
 */
final class StorefrontCustomers {
    private static final Duration TOKEN_LIFETIME = Duration.ofDays(14);
    private static final Gson GSON = new Gson();

    private StorefrontCustomers() {
    }

    static void wire(RuntimeWiring.Builder wiring, StorefrontService service) {
        JsonArray customers = service.data.get("customers").getAsJsonArray();
        JsonArray orders = service.data.orders();
        wiring.type("QueryRoot", type -> type.dataFetcher("customer", locked(customers, env -> byToken(customers, env))));
        wiring.type("Customer", type -> type
                .dataFetcher("addresses", env -> StorefrontService.connection(addresses(StorefrontService.source(env)), env))
                .dataFetcher("defaultAddress", env -> {
                    JsonObject customer = StorefrontService.source(env);
                    JsonElement id = customer.get("defaultAddressId");
                    return id == null ? null : shown(StorefrontService.find(customer.getAsJsonArray("addresses"), "id", id.getAsString()));
                })
                .dataFetcher("displayName", env -> {
                    String name = fullName(StorefrontService.source(env));
                    return name.isEmpty() ? text(StorefrontService.source(env), "email") : name;
                })
                .dataFetcher("orders", env -> StorefrontService.connection(orders(orders, StorefrontService.source(env), env), env)));
        wiring.type("Mutation", type -> type
                .dataFetcher("customerAccessTokenCreate", locked(customers, env -> {
                    Map<String, Object> input = env.getArgument("input");
                    JsonObject customer = StorefrontService.find(customers, "email", (String) input.get("email"));
                    return customer != null && customer.get("password").getAsString().equals(input.get("password"))
                            ? payload("customerAccessToken", token(customer, UUID.randomUUID().toString()), null)
                            : payload(null, null, error("UNIDENTIFIED_CUSTOMER", "Unidentified customer", "input"));
                }))
                .dataFetcher("customerAccessTokenCreateWithMultipass", locked(customers, env -> {
                    // The multipass token is matched as a whole string against each customer's
                    // stored list; the real Storefront instead decrypts and verifies the token
                    // with the shop's multipass secret.
                    JsonPrimitive multipass = new JsonPrimitive((String) env.getArgument("multipassToken"));
                    for (JsonElement customer : customers) {
                        if (customer.getAsJsonObject().getAsJsonArray("multipassTokens").contains(multipass)) {
                            return payload("customerAccessToken", token(customer.getAsJsonObject(), UUID.randomUUID().toString()), null);
                        }
                    }
                    return payload(null, null, error("INVALID_MULTIPASS_REQUEST", "Invalid multipass request", "multipassToken"));
                }))
                .dataFetcher("customerAccessTokenRenew", signedIn(customers, (customer, env) ->
                        payload("customerAccessToken", token(customer, env.getArgument("customerAccessToken")), null)))
                .dataFetcher("customerAddressCreate", signedIn(customers, (customer, env) -> {
                    JsonObject address = new JsonObject();
                    address.addProperty("id", nextId(customers, "addresses"));
                    customer.getAsJsonArray("addresses").add(address);
                    return payload("customerAddress", shown(fill(address, env.getArgument("address"))), null);
                }))
                .dataFetcher("customerAddressUpdate", signedIn(customers, (customer, env) -> {
                    JsonObject address = address(customer, env);
                    return address == null ? notFound() : payload("customerAddress", shown(fill(address, env.getArgument("address"))), null);
                }))
                .dataFetcher("customerAddressDelete", signedIn(customers, (customer, env) -> {
                    JsonObject address = address(customer, env);
                    return address == null || !customer.getAsJsonArray("addresses").remove(address) ? notFound()
                            : payload("deletedCustomerAddressId", env.getArgument("id"), null);
                }))
                .dataFetcher("customerCreate", locked(customers, env -> {
                    Map<String, Object> input = env.getArgument("input");
                    if (StorefrontService.find(customers, "email", (String) input.get("email")) != null) {
                        return payload(null, null, error("TAKEN", "Email has already been taken", "input", "email"));
                    }
                    JsonObject customer = GSON.toJsonTree(input).getAsJsonObject();
                    customer.addProperty("id", nextId(customers, null));
                    customer.add("multipassTokens", new JsonArray());
                    customer.add("accessTokens", new JsonObject());
                    customer.add("addresses", new JsonArray());
                    customers.add(customer);
                    return payload("customer", customer, null);
                }))
                .dataFetcher("customerUpdate", signedIn(customers, (customer, env) -> {
                    Map<String, Object> input = env.getArgument("customer");
                    JsonObject holder = input.get("email") == null ? null : StorefrontService.find(customers, "email", (String) input.get("email"));
                    if (holder != null && holder != customer) {
                        return payload(null, null, error("TAKEN", "Email has already been taken", "customer", "email"));
                    }
                    GSON.toJsonTree(input).getAsJsonObject().entrySet().forEach(field -> customer.add(field.getKey(), field.getValue()));
                    return payload("customer", customer, null);
                }))
                .dataFetcher("customerRecover", locked(customers, env ->
                        StorefrontService.find(customers, "email", env.getArgument("email")) != null ? payload(null, null, null)
                                : payload(null, null, error("UNIDENTIFIED_CUSTOMER", "Could not find customer", "email")))));
    }

    /** A fetcher that works on the customer of the customerAccessToken argument, or else answers a token error. */
    private interface CustomerFetcher {
        Object get(JsonObject customer, DataFetchingEnvironment env);
    }

    private static DataFetcher<Object> signedIn(JsonArray customers, CustomerFetcher fetcher) {
        return locked(customers, env -> {
            JsonObject customer = byToken(customers, env);
            return customer != null ? fetcher.get(customer, env)
                    : payload(null, null, error("TOKEN_INVALID", "Customer access token is unknown or expired", "customerAccessToken"));
        });
    }

    /** The fetcher run while no other request reads or changes the customers. */
    private static DataFetcher<Object> locked(JsonArray customers, DataFetcher<Object> fetcher) {
        return env -> {
            synchronized (customers) {
                return fetcher.get(env);
            }
        };
    }

    /** The customer whose unexpired access token is the customerAccessToken argument, or null. */
    private static JsonObject byToken(JsonArray customers, DataFetchingEnvironment env) {
        String token = env.getArgument("customerAccessToken");
        for (JsonElement customer : customers) {
            JsonElement expiresAt = customer.getAsJsonObject().getAsJsonObject("accessTokens").get(token);
            if (expiresAt != null && Instant.parse(expiresAt.getAsString()).isAfter(Instant.now())) {
                return customer.getAsJsonObject();
            }
        }
        return null;
    }

    /** The access token, (re)issued to the customer until TOKEN_LIFETIME from now. */
    private static Map<String, Object> token(JsonObject customer, String token) {
        String expiresAt = Instant.now().plus(TOKEN_LIFETIME).truncatedTo(ChronoUnit.SECONDS).toString();
        customer.getAsJsonObject("accessTokens").addProperty(token, expiresAt);
        return Map.of("accessToken", token, "expiresAt", expiresAt);
    }

    /** A payload: the value under its field (if any) and the user errors, under both error field names. */
    private static Map<String, Object> payload(String field, Object value, Map<String, Object> error) {
        Map<String, Object> payload = new HashMap<>();
        if (field != null) {
            payload.put(field, value);
        }
        List<Object> errors = error == null ? List.of() : List.of(error);
        payload.put("customerUserErrors", errors);
        payload.put("userErrors", errors);
        return payload;
    }

    private static Map<String, Object> error(String code, String message, String... field) {
        return Map.of("code", code, "message", message, "field", List.of(field));
    }

    private static Map<String, Object> notFound() {
        return payload(null, null, error("NOT_FOUND", "Address does not exist", "id"));
    }

    /** The customer's address of the global id in the "id" argument, or null. */
    private static JsonObject address(JsonObject customer, DataFetchingEnvironment env) {
        String[] typeAndId = ShopData.parseGlobalId(env.getArgument("id"));
        return typeAndId == null || !typeAndId[0].equals("MailingAddress") ? null
                : StorefrontService.find(customer.getAsJsonArray("addresses"), "id", typeAndId[1]);
    }

    /** The address with the input's fields set, its name and country code made from them. */
    private static JsonObject fill(JsonObject address, Map<String, Object> input) {
        GSON.toJsonTree(input).getAsJsonObject().entrySet().forEach(field -> address.add(field.getKey(), field.getValue()));
        address.addProperty("name", fullName(address));
        String country = text(address, "country");
        address.remove("countryCode");
        for (String code : Locale.getISOCountries()) {
            if (code.equalsIgnoreCase(country) || new Locale("", code).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(country)) {
                address.addProperty("countryCode", code);
            }
        }
        return address;
    }

    private static List<Object> addresses(JsonObject customer) {
        List<Object> shown = new ArrayList<>();
        customer.getAsJsonArray("addresses").forEach(address -> shown.add(shown(address.getAsJsonObject())));
        return shown;
    }

    /** A copy of the address whose id is its global id, as the Storefront gives it. */
    private static JsonObject shown(JsonObject address) {
        if (address == null) {
            return null;
        }
        JsonObject copy = address.deepCopy();
        copy.addProperty("id", ShopData.globalId("MailingAddress", address.get("id").getAsString() + "?model_name=CustomerAddress"));
        return copy;
    }

    /** The customer's orders, oldest first (newest first with reverse), that have every query word. */
    private static List<Object> orders(JsonArray all, JsonObject customer, DataFetchingEnvironment env) {
        String query = env.getArgument("query");
        List<Object> found = new ArrayList<>();
        for (JsonElement element : all) {
            JsonObject order = element.getAsJsonObject();
            if (!order.get("customerId").getAsString().equals(customer.get("id").getAsString())) {
                continue;
            }
            StringBuilder text = new StringBuilder(order.get("name").getAsString() + " " + order.get("orderNumber").getAsString());
            order.getAsJsonArray("lineItems").forEach(line -> text.append(' ').append(line.getAsJsonObject().get("title").getAsString()));
            String words = text.toString().toLowerCase(Locale.ROOT);
            boolean matches = true;
            // Each query word is matched as a plain substring of the order's name, number and line
            // item titles, and any text up to a colon is dropped first. Field filters in the real
            // Storefront's search syntax are therefore not applied, only their values are
            // searched.
            for (String word : query == null ? new String[0] : query.trim().split("\\s+")) {
                matches &= words.contains(word.substring(word.indexOf(':') + 1).toLowerCase(Locale.ROOT));
            }
            if (matches) {
                found.add(order);
            }
        }
        if (Boolean.TRUE.equals(env.getArgument("reverse"))) {
            Collections.reverse(found);
        }
        return found;
    }

    /** The next free id of the customers (section null) or of all customers' entries of that section. */
    private static long nextId(JsonArray customers, String section) {
        long max = 0;
        for (JsonElement customer : customers) {
            Iterable<JsonElement> items = section == null ? List.of(customer) : customer.getAsJsonObject().getAsJsonArray(section);
            for (JsonElement item : items) {
                max = Math.max(max, item.getAsJsonObject().get("id").getAsLong());
            }
        }
        return max + 1;
    }

    private static String fullName(JsonObject person) {
        return (text(person, "firstName") + " " + text(person, "lastName")).trim();
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
