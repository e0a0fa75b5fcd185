package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.idl.RuntimeWiring;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The stand-in Storefront's products, collections and shop (products.graphqls) over the shop
 * data: product and collection by id or handle, product search (query terms "field:value" for
 * title, tag, vendor, product_type, handle, or words found in those), recommendations (the
 * products sharing most tags), a collection's products sorted by sortKey (manual order by
 * default) and the shop's payment settings.
 */
final class StorefrontProducts {
    private StorefrontProducts() {
    }

    static void wire(RuntimeWiring.Builder wiring, StorefrontService service) {
        ShopData data = service.data;
        service.nodes.put("Product", id -> StorefrontService.find(data.products(), "id", id));
        service.nodes.put("Collection", id -> StorefrontService.find(data.collections(), "id", id));
        wiring.type("QueryRoot", type -> type
                .dataFetcher("collection", env -> lookup(service, "Collection", env))
                .dataFetcher("product", env -> lookup(service, "Product", env))
                .dataFetcher("productByHandle", env -> StorefrontService.find(data.products(), "handle", env.getArgument("handle")))
                .dataFetcher("productRecommendations", env -> recommendations(service, env.getArgument("productId")))
                .dataFetcher("products", env -> StorefrontService.connection(search(data, env.getArgument("query")), env))
                .dataFetcher("shop", env -> data.shop()));
        wiring.type("Product", type -> type
                .dataFetcher("availableForSale", env -> available(StorefrontService.source(env)))
                .dataFetcher("collections", env -> StorefrontService.connection(collectionsOf(data, StorefrontService.source(env)), env))
                .dataFetcher("media", env -> StorefrontService.connection(media(StorefrontService.source(env)), env))
                .dataFetcher("metafields", env -> StorefrontService.connection(StorefrontService.list(StorefrontService.source(env).get("metafields")), env))
                .dataFetcher("variants", env -> StorefrontService.connection(StorefrontService.list(StorefrontService.source(env).get("variants")), env)));
        wiring.type("Collection", type -> type
                .dataFetcher("metafields", env -> StorefrontService.connection(StorefrontService.list(StorefrontService.source(env).get("metafields")), env))
                .dataFetcher("products", env -> StorefrontService.connection(products(data, env), env)));
    }

    /** The object of the "id" argument (a global id of that type) or else of the "handle" argument. */
    private static Object lookup(StorefrontService service, String type, DataFetchingEnvironment env) {
        String id = env.getArgument("id");
        if (id != null) {
            String[] typeAndId = ShopData.parseGlobalId(id);
            return typeAndId != null && typeAndId[0].equals(type) ? service.node(id) : null;
        }
        return StorefrontService.find(type.equals("Product") ? service.data.products() : service.data.collections(),
                "handle", env.getArgument("handle"));
    }

    private static boolean available(JsonObject product) {
        for (JsonElement variant : product.getAsJsonArray("variants")) {
            if (variant.getAsJsonObject().get("available").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private static List<Object> collectionsOf(ShopData data, JsonObject product) {
        List<Object> found = new ArrayList<>();
        for (JsonElement collection : data.collections()) {
            if (collection.getAsJsonObject().getAsJsonArray("productIds").contains(product.get("id"))) {
                found.add(collection);
            }
        }
        return found;
    }

    /** The product's media, typed; an image's image and a video's preview image as Image objects. */
    private static List<Object> media(JsonObject product) {
        List<Object> media = new ArrayList<>();
        for (JsonElement element : product.getAsJsonArray("media")) {
            JsonObject item = StorefrontService.typed(element.getAsJsonObject().get("type").getAsString(), element.getAsJsonObject());
            if (item.has("imageId")) {
                item.add("image", StorefrontService.image(product, item.get("imageId")));
            }
            if (item.has("previewImage")) {
                JsonObject preview = new JsonObject();
                preview.add("src", item.get("previewImage"));
                item.add("previewImage", preview);
            }
            media.add(item);
        }
        return media;
    }

    private static List<Object> search(ShopData data, String query) {
        List<Object> found = new ArrayList<>();
        for (JsonElement product : data.products()) {
            if (matches(product.getAsJsonObject(), query == null ? "" : query.trim())) {
                found.add(product);
            }
        }
        return found;
    }

    /** Whether every term of the query holds for the product. */
    private static boolean matches(JsonObject product, String query) {
        // Shopify's search syntax supports OR, NOT and * wildcards, but this stub has none of
        // them. Every whitespace-separated term, even one of those words, must hit one of the five
        // fields below. A term naming any other field never matches.
        for (String term : query.toLowerCase(Locale.ROOT).split("\\s+")) {
            int colon = term.indexOf(':');
            String field = colon < 0 ? "" : term.substring(0, colon);
            String word = term.substring(colon + 1);
            boolean hit = false;
            for (String key : new String[] {"title", "tag", "vendor", "product_type", "handle"}) {
                if (field.isEmpty() || field.equals(key)) {
                    hit |= text(product, key).contains(field.isEmpty() ? word : "\n" + word + "\n");
                }
            }
            if (!hit) {
                return false;
            }
        }
        return true;
    }

    /** The product's value of a search field, lower case, each value on its own line. */
    private static String text(JsonObject product, String field) {
        StringBuilder text = new StringBuilder("\n");
        if (field.equals("tag")) {
            product.getAsJsonArray("tags").forEach(tag -> text.append(tag.getAsString()).append('\n'));
        } else {
            text.append(product.get(field.equals("product_type") ? "productType" : field).getAsString()).append('\n');
        }
        return text.toString().toLowerCase(Locale.ROOT);
    }

    /** The other products that share tags with the product, most shared tags first. */
    private static List<Object> recommendations(StorefrontService service, String productId) {
        // The Storefront API takes its recommendations from Shopify's own recommendation logic.
        // This stub only lists the other products that share at least one tag with the given
        // product, with the most shared tags first.
        Object product = service.node(productId);
        if (!(product instanceof JsonObject) || !"Product".equals(((JsonObject) product).get("__typename").getAsString())) {
            return null;
        }
        Set<JsonElement> tags = new HashSet<>();
        ((JsonObject) product).getAsJsonArray("tags").forEach(tags::add);
        List<Object> found = new ArrayList<>();
        for (JsonElement other : service.data.products()) {
            if (!other.getAsJsonObject().get("id").equals(((JsonObject) product).get("id")) && shared(other, tags) > 0) {
                found.add(other);
            }
        }
        found.sort(Comparator.comparingInt(other -> -shared((JsonElement) other, tags)));
        return found;
    }

    private static int shared(JsonElement product, Set<JsonElement> tags) {
        int count = 0;
        for (JsonElement tag : product.getAsJsonObject().getAsJsonArray("tags")) {
            count += tags.contains(tag) ? 1 : 0;
        }
        return count;
    }

    /** The collection's products in the order of sortKey (its own order by default), reversed on request. */
    private static List<Object> products(ShopData data, DataFetchingEnvironment env) {
        List<Object> products = new ArrayList<>();
        for (JsonElement id : StorefrontService.source(env).getAsJsonArray("productIds")) {
            products.add(data.product(id.getAsLong()));
        }
        String sortKey = env.getArgument("sortKey");
        // The Storefront API's collection sort keys include ID, which orders by product id. In
        // this stub ID and any other unlisted key fall to null and keep the collection's stored
        // productIds order.
        Comparator<Object> order = sortKey == null ? null : switch (sortKey) {
            case "TITLE" -> Comparator.comparing(product -> field(product, "title").getAsString());
            case "PRICE" -> Comparator.comparing(StorefrontProducts::lowestPrice);
            case "CREATED" -> Comparator.comparing(product -> field(product, "createdAt").getAsString());
            case "BEST_SELLING" -> Comparator.comparingInt(product -> field(product, "bestSellingRank").getAsInt());
            default -> null;
        };
        if (order != null) {
            products.sort(order);
        }
        if (Boolean.TRUE.equals(env.getArgument("reverse"))) {
            Collections.reverse(products);
        }
        return products;
    }

    private static JsonElement field(Object product, String name) {
        return ((JsonObject) product).get(name);
    }

    private static BigDecimal lowestPrice(Object product) {
        BigDecimal lowest = null;
        for (JsonElement variant : ((JsonObject) product).getAsJsonArray("variants")) {
            BigDecimal price = new BigDecimal(variant.getAsJsonObject().get("price").getAsString());
            lowest = lowest == null || price.compareTo(lowest) < 0 ? price : lowest;
        }
        return lowest;
    }
}
