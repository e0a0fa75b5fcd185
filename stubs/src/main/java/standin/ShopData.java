package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The stand-in server's shop: products (variants, options, images, media, metafields),
 * collections, orders (line items, fulfillments) and what later sections add, read from the
 * data file {@code /standin/shop.json}. Storefront ids are Base64 of "gid://shopify/{Type}/{id}".
 */
public final class ShopData {
    private final JsonObject root;

    private ShopData(JsonObject root) {
        this.root = root;
    }

    static ShopData load() throws IOException {
        try (InputStream in = ShopData.class.getResourceAsStream("/standin/shop.json")) {
            if (in == null) {
                throw new IOException("standin/shop.json is not on the class path");
            }
            return new ShopData(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    /** A top-level section of the data file. */
    public JsonElement get(String section) {
        return root.get(section);
    }

    public JsonObject shop() {
        return root.getAsJsonObject("shop");
    }

    public JsonObject credentials() {
        return root.getAsJsonObject("credentials");
    }

    public JsonArray products() {
        return root.getAsJsonArray("products");
    }

    public JsonArray collections() {
        return root.getAsJsonArray("collections");
    }

    public JsonArray orders() {
        return root.getAsJsonArray("orders");
    }

    /** The element of the section whose "id" is that number, or null. */
    public JsonObject byId(String section, long id) {
        for (JsonElement element : root.getAsJsonArray(section)) {
            JsonObject object = element.getAsJsonObject();
            if (object.get("id").getAsLong() == id) {
                return object;
            }
        }
        return null;
    }

    public JsonObject product(long id) {
        return byId("products", id);
    }

    /** The product that holds the variant of that id, or null. */
    public JsonObject productOfVariant(long variantId) {
        for (JsonElement product : products()) {
            for (JsonElement variant : product.getAsJsonObject().getAsJsonArray("variants")) {
                if (variant.getAsJsonObject().get("id").getAsLong() == variantId) {
                    return product.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Base64 of "gid://shopify/{type}/{id}". */
    public static String globalId(String type, Object id) {
        return Base64.getEncoder().encodeToString(("gid://shopify/" + type + "/" + id).getBytes(StandardCharsets.UTF_8));
    }

    /** The type and the plain id of a global id (Base64 or plain gid text), or null. */
    public static String[] parseGlobalId(String globalId) {
        String text = globalId;
        if (!text.startsWith("gid://")) {
            try {
                text = new String(Base64.getDecoder().decode(globalId), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException notBase64) {
                return null;
            }
        }
        if (!text.startsWith("gid://shopify/")) {
            return null;
        }
        String[] parts = text.substring("gid://shopify/".length()).split("/", 2);
        if (parts.length != 2) {
            return null;
        }
        int query = parts[1].indexOf('?');
        return new String[] {parts[0], query >= 0 ? parts[1].substring(0, query) : parts[1]};
    }
}
