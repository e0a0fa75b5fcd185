/*
 * Keeps checkouts and payments in memory and prices them only from the shop data's "checkout"
 * section; no card is ever charged and no payment can fail here.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.idl.RuntimeWiring;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The stand-in Storefront's checkouts and payments (checkout.graphqls), over the shop data's
 * "checkout" section (tax rate, shipping rates, polls before the rates are ready, gift cards,
 * variants that need no shipping, the next order number). Checkouts and payments live in memory,
 * in that section's "checkouts" and "payments" objects (by plain id), as the answers show them;
 * prices are worked out again after each change: subtotal from the variants' prices, tax at the
 * rate, total with the shipping line, gift cards used against the total. A change that cannot be
 * made answers a user error and changes nothing.
 */
final class StorefrontCheckout {
    private static final Gson GSON = new Gson();

    private final StorefrontService service;
    private final JsonObject rules;
    private final JsonObject checkouts = new JsonObject();
    private final JsonObject payments = new JsonObject();

    private StorefrontCheckout(StorefrontService service) {
        this.service = service;
        rules = service.data.get("checkout").getAsJsonObject();
        rules.add("checkouts", checkouts);
        rules.add("payments", payments);
    }

    static void wire(RuntimeWiring.Builder wiring, StorefrontService service) {
        StorefrontCheckout store = new StorefrontCheckout(service);
        service.nodes.put("Checkout", store.checkouts::get);
        service.nodes.put("Payment", store.payments::get);
        wiring.type("Checkout", type -> type
                .dataFetcher("availableShippingRates", store::rates)
                .dataFetcher("lineItems", env -> StorefrontService.connection(StorefrontService.list(StorefrontService.source(env).get("lineItems")), env)));
        wiring.type("Payment", type -> type
                .dataFetcher("checkout", env -> store.checkouts.get(StorefrontService.source(env).get("checkout").getAsString())));
        wiring.type("Mutation", type -> type
                .dataFetcher("checkoutCreate", env -> store.payload(() -> store.create(env.getArgument("input"))))
                .dataFetcher("checkoutLineItemsReplace", env -> store.change(env, checkout -> store.lines(checkout, env.getArgument("lineItems"))))
                .dataFetcher("checkoutEmailUpdateV2", env -> store.change(env, checkout -> email(checkout, env.getArgument("email"))))
                .dataFetcher("checkoutShippingLineUpdate", env -> store.change(env, checkout -> store.shippingLine(checkout, env.getArgument("shippingRateHandle"))))
                .dataFetcher("checkoutGiftCardsAppend", env -> store.change(env, checkout -> store.giftCards(checkout, env.getArgument("giftCardCodes"))))
                .dataFetcher("checkoutGiftCardRemoveV2", env -> store.change(env, checkout -> removeGiftCard(checkout, env.getArgument("appliedGiftCardId"))))
                .dataFetcher("checkoutCompleteWithCreditCardV2", env -> store.change(env, checkout -> store.complete(checkout, env.getArgument("payment"))))
                .dataFetcher("checkoutCompleteWithTokenizedPaymentV3", env -> store.change(env, checkout -> store.complete(checkout, env.getArgument("payment")))));
    }

    /** A change the Storefront refuses: its checkout user error. */
    private static final class Refused extends RuntimeException {
        final JsonObject error = new JsonObject();

        Refused(String code, String field, String message) {
            super(message);
            error.addProperty("code", code);
            error.add("field", GSON.toJsonTree(List.of(field)));
            error.addProperty("message", message);
        }
    }

    /** The payload of a change to the checkout of the "checkoutId" argument. */
    private JsonObject change(DataFetchingEnvironment env, Consumer<JsonObject> change) {
        return payload(() -> {
            String[] typeAndId = ShopData.parseGlobalId(env.getArgument("checkoutId"));
            JsonElement found = typeAndId == null || !typeAndId[0].equals("Checkout") ? null : checkouts.get(typeAndId[1]);
            if (found == null) {
                throw new Refused("INVALID", "checkoutId", "Checkout does not exist");
            }
            JsonObject changed = found.getAsJsonObject().deepCopy();
            change.accept(changed);
            checkouts.add(typeAndId[1], priced(changed));
            return changed;
        });
    }

    /** The checkout made or changed (and its latest payment), or the user error that refused it. */
    private synchronized JsonObject payload(Supplier<JsonObject> work) {
        JsonObject payload = new JsonObject();
        JsonArray errors = new JsonArray();
        try {
            JsonObject checkout = work.get();
            payload.add("checkout", checkout);
            payload.add("payment", checkout.get("payment"));
        } catch (Refused refused) {
            errors.add(refused.error);
        }
        payload.add("checkoutUserErrors", errors);
        payload.add("userErrors", errors);
        return payload;
    }

    private JsonObject create(Map<String, Object> input) {
        String id = String.valueOf(checkouts.size() + 1);
        JsonObject checkout = GSON.toJsonTree(input).getAsJsonObject();
        checkout.addProperty("id", ShopData.globalId("Checkout", id));
        checkout.addProperty("webUrl", "https://" + service.data.shop().get("primaryDomain").getAsString() + "/checkouts/" + id);
        checkout.addProperty("ready", true);
        checkout.add("taxesIncluded", rules.get("taxesIncluded"));
        checkout.add("currencyCode", service.data.shop().get("currencyCode"));
        checkout.add("appliedGiftCards", new JsonArray());
        checkout.add("shippingDiscountAllocations", new JsonArray());
        checkout.addProperty("polls", 0);
        if (!checkout.has("customAttributes")) {
            checkout.add("customAttributes", new JsonArray());
        }
        lines(checkout, (List<?>) input.get("lineItems"));
        if (input.get("email") != null) {
            email(checkout, (String) input.get("email"));
        }
        JsonObject address = checkout.getAsJsonObject("shippingAddress");
        if (address != null) {
            address.addProperty("id", ShopData.globalId("MailingAddress", id + "?model_name=CheckoutAddress"));
            address.addProperty("name", (address.has("firstName") ? address.get("firstName").getAsString() + " " : "")
                    + (address.has("lastName") ? address.get("lastName").getAsString() : ""));
        }
        checkouts.add(id, priced(checkout));
        return checkout;
    }

    /** The lines of the inputs, each with its variant from the data and its product's title. */
    private void lines(JsonObject checkout, List<?> inputs) {
        if (inputs == null || inputs.isEmpty()) {
            throw new Refused("BLANK", "lineItems", "Line items can't be blank");
        }
        JsonArray lines = GSON.toJsonTree(inputs).getAsJsonArray();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            String[] typeAndId = ShopData.parseGlobalId(line.get("variantId").getAsString());
            JsonObject variant = typeAndId == null || !typeAndId[0].equals("ProductVariant") ? null : service.variant(typeAndId[1]);
            if (variant == null) {
                throw new Refused("INVALID", "variantId", "Variant does not exist");
            }
            line.add("variant", variant);
            line.add("title", service.data.productOfVariant(variant.get("id").getAsLong()).get("title"));
            line.add("discountAllocations", new JsonArray());
            if (!line.has("customAttributes")) {
                line.add("customAttributes", new JsonArray());
            }
        }
        checkout.add("lineItems", lines);
    }

    private static void email(JsonObject checkout, String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+")) {
            throw new Refused("INVALID", "email", "Email is invalid");
        }
        checkout.addProperty("email", email);
    }

    private void shippingLine(JsonObject checkout, String handle) {
        JsonObject rate = StorefrontService.find(rules.getAsJsonArray("shippingRates"), "handle", handle);
        if (rate == null) {
            throw new Refused("INVALID", "shippingRateHandle", "Shipping rate is invalid");
        }
        checkout.add("shippingLine", shippingRate(rate));
    }

    private JsonObject shippingRate(JsonObject rate) {
        JsonObject shippingRate = rate.deepCopy();
        shippingRate.add("priceV2", service.money(rate.get("price")));
        return shippingRate;
    }

    /** Applies the data's gift cards of those codes that are not applied yet. */
    private void giftCards(JsonObject checkout, List<String> codes) {
        JsonArray applied = checkout.getAsJsonArray("appliedGiftCards");
        for (String code : codes) {
            JsonObject card = StorefrontService.find(rules.getAsJsonArray("giftCards"), "code", code.trim().toUpperCase());
            if (card == null) {
                throw new Refused("GIFT_CARD_NOT_FOUND", "giftCardCodes", "Gift card was not found");
            }
            JsonObject appliedCard = new JsonObject();
            appliedCard.addProperty("id", ShopData.globalId("AppliedGiftCard", card.get("id").getAsString()));
            appliedCard.addProperty("lastCharacters", card.get("code").getAsString().replaceAll(".*(.{4})$", "$1"));
            appliedCard.add("balanceV2", service.money(card.get("balance")));
            if (StorefrontService.find(applied, "id", appliedCard.get("id").getAsString()) == null) {
                applied.add(appliedCard);
            }
        }
    }

    private static void removeGiftCard(JsonObject checkout, String appliedGiftCardId) {
        JsonArray applied = checkout.getAsJsonArray("appliedGiftCards");
        if (!applied.remove(StorefrontService.find(applied, "id", appliedGiftCardId))) {
            throw new Refused("GIFT_CARD_NOT_FOUND", "appliedGiftCardId", "Gift card was not found");
        }
    }

    /** A new payment with the input's idempotency key; the first one completes the checkout as an order. */
    private void complete(JsonObject checkout, Map<String, Object> input) {
        // Each completion call adds a new payment, even when its idempotencyKey was used before;
        // the real Storefront returns the payment it already made for a repeated key instead of
        // making another.
        String id = String.valueOf(payments.size() + 1);
        JsonObject payment = new JsonObject();
        payment.addProperty("id", ShopData.globalId("Payment", id));
        payment.addProperty("idempotencyKey", (String) input.get("idempotencyKey"));
        // The payment is ready at once whatever card or token the input holds, unlike the real
        // Storefront, where payment processing is asynchronous and ready can first be false.
        payment.addProperty("ready", true);
        payment.addProperty("checkout", ShopData.parseGlobalId(checkout.get("id").getAsString())[1]);
        payments.add(id, payment);
        checkout.add("payment", payment);
        if (!checkout.has("completedAt")) {
            String now = Instant.now().toString();
            int number = rules.get("nextOrderNumber").getAsInt();
            rules.addProperty("nextOrderNumber", number + 1);
            JsonObject order = new JsonObject();
            order.addProperty("name", "#" + number);
            order.addProperty("orderNumber", number);
            order.addProperty("processedAt", now);
            checkout.add("order", order);
            checkout.addProperty("completedAt", now);
        }
    }

    /** Available shipping rates: ready, with the data's rates, once polled more often than the data says. */
    private Object rates(DataFetchingEnvironment env) {
        JsonObject checkout = checkouts.getAsJsonObject(ShopData.parseGlobalId(StorefrontService.source(env).get("id").getAsString())[1]);
        int polls = checkout.get("polls").getAsInt() + 1;
        checkout.addProperty("polls", polls);
        JsonObject rates = new JsonObject();
        boolean ready = polls > rules.get("pollsBeforeReady").getAsInt();
        rates.addProperty("ready", ready);
        if (ready) {
            JsonArray shippingRates = new JsonArray();
            rules.getAsJsonArray("shippingRates").forEach(rate -> shippingRates.add(shippingRate(rate.getAsJsonObject())));
            rates.add("shippingRates", shippingRates);
        }
        return rates;
    }

    /** The checkout with its prices worked out again: subtotal, tax, total, gift cards used, payment due. */
    private JsonObject priced(JsonObject checkout) {
        BigDecimal subtotal = BigDecimal.ZERO;
        boolean shipping = false;
        for (JsonElement element : checkout.getAsJsonArray("lineItems")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject variant = line.getAsJsonObject("variant");
            subtotal = subtotal.add(variant.get("price").getAsBigDecimal().multiply(line.get("quantity").getAsBigDecimal()));
            shipping |= !rules.getAsJsonArray("variantsWithoutShipping").contains(variant.get("id"));
        }
        // Tax here is one fixed rate from the data for every line and every address; the real
        // Storefront works tax out from the shipping address and the products' tax settings.
        BigDecimal rate = rules.get("taxRate").getAsBigDecimal();
        boolean included = rules.get("taxesIncluded").getAsBoolean();
        BigDecimal tax = (included ? subtotal.subtract(subtotal.divide(BigDecimal.ONE.add(rate), 2, RoundingMode.HALF_UP))
                : subtotal.multiply(rate)).setScale(2, RoundingMode.HALF_UP);
        JsonObject shippingLine = checkout.getAsJsonObject("shippingLine");
        BigDecimal total = subtotal.add(included ? BigDecimal.ZERO : tax)
                .add(shippingLine == null ? BigDecimal.ZERO : shippingLine.get("price").getAsBigDecimal());
        BigDecimal due = total;
        for (JsonElement card : checkout.getAsJsonArray("appliedGiftCards")) {
            BigDecimal used = due.min(card.getAsJsonObject().getAsJsonObject("balanceV2").get("amount").getAsBigDecimal());
            card.getAsJsonObject().add("amountUsedV2", money(used));
            due = due.subtract(used);
        }
        checkout.addProperty("requiresShipping", shipping);
        checkout.add("subtotalPriceV2", money(subtotal));
        checkout.add("totalTaxV2", money(tax));
        checkout.add("totalPriceV2", money(total));
        checkout.add("paymentDueV2", money(due));
        return checkout;
    }

    private JsonObject money(BigDecimal amount) {
        return service.money(new JsonPrimitive(amount.setScale(2, RoundingMode.HALF_UP).toPlainString()));
    }
}
