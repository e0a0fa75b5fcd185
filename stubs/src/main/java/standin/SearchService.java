package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the search service that the search client (com.algolia.search.saas.Client) posts to:
 * POST /search/queries, headers X-Search-App-Id and X-Search-Api-Key checked against the "search"
 * section of the shop data, body {"requests":[{"indexName","params":{query, page, hitsPerPage,
 * filters, distinct}}]}. Two indices, named in that section: products (one record per product:
 * objectID, id, title, handle, tags, created_at, published_at, price and compare_at_price of the
 * first variant, variants_count, inventory_quantity, inventory_available, product_image) and
 * collections (objectID, title, handle). Each request gets one result {index, hits, page, nbPages,
 * nbHits}: the records whose title and tags hold every word of the query (case-insensitive) and
 * that pass the filter ("attribute op number", op one of > >= < <= = !=), cut into zero-based
 * pages of hitsPerPage (default 20). distinct changes nothing: records are one per product.
 */
public final class SearchService implements HttpHandler {
    /**
     * A filter must be a single numeric comparison, and anything else gets 400. Algolia's filters
     * syntax also accepts facet filters, ranges written with TO, and conditions joined by AND, OR
     * and NOT.
     */
    private static final Pattern FILTER = Pattern.compile("\\s*(\\w+)\\s*(>=|<=|!=|>|<|=)\\s*(-?\\d+(?:\\.\\d+)?)\\s*");

    private final ShopData data;

    public SearchService(ShopData data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject settings = data.get("search").getAsJsonObject();
        Headers headers = exchange.getRequestHeaders();
        if (!settings.get("app_id").getAsString().equals(headers.getFirst("X-Search-App-Id"))
                || !settings.get("api_key").getAsString().equals(headers.getFirst("X-Search-Api-Key"))) {
            fail(exchange, 403, "Invalid application id or api key");
            return;
        }
        JsonArray results = new JsonArray();
        JsonObject body = JsonParser.parseString(Exchanges.body(exchange)).getAsJsonObject();
        for (JsonElement element : body.getAsJsonArray("requests")) {
            String index = element.getAsJsonObject().get("indexName").getAsString();
            JsonObject params = element.getAsJsonObject().getAsJsonObject("params");
            JsonArray records;
            if (index.equals(settings.get("products_index").getAsString())) {
                records = products();
            } else if (index.equals(settings.get("collections_index").getAsString())) {
                records = collections();
            } else {
                fail(exchange, 404, "Index " + index + " does not exist");
                return;
            }
            Matcher filter = null;
            if (params.has("filters")) {
                filter = FILTER.matcher(params.get("filters").getAsString());
                if (!filter.matches()) {
                    fail(exchange, 400, "Unsupported filter " + params.get("filters").getAsString());
                    return;
                }
            }
            String query = params.has("query") && !params.get("query").isJsonNull() ? params.get("query").getAsString() : "";
            JsonArray matches = new JsonArray();
            for (JsonElement record : records) {
                if (matchesText(record.getAsJsonObject(), query) && passes(record.getAsJsonObject(), filter)) {
                    matches.add(record);
                }
            }
            int hitsPerPage = params.has("hitsPerPage") ? params.get("hitsPerPage").getAsInt() : 20;
            int page = params.has("page") ? params.get("page").getAsInt() : 0;
            JsonArray hits = new JsonArray();
            for (int i = page * hitsPerPage; hitsPerPage > 0 && i < Math.min(matches.size(), (page + 1) * hitsPerPage); i++) {
                hits.add(matches.get(i));
            }
            JsonObject result = new JsonObject();
            result.addProperty("index", index);
            result.add("hits", hits);
            result.addProperty("page", page);
            result.addProperty("nbPages", hitsPerPage > 0 ? (matches.size() + hitsPerPage - 1) / hitsPerPage : 0);
            result.addProperty("nbHits", matches.size());
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        Exchanges.sendJson(exchange, 200, answer.toString());
    }

    private static void fail(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        Exchanges.sendJson(exchange, status, error.toString());
    }

    private static boolean matchesText(JsonObject record, String query) {
        StringBuilder text = new StringBuilder(record.get("title").getAsString());
        if (record.has("tags")) {
            for (JsonElement tag : record.getAsJsonArray("tags")) {
                text.append(' ').append(tag.getAsString());
            }
        }
        String haystack = text.toString().toLowerCase(Locale.ROOT);
        // Each query word only has to occur somewhere in the title or a tag, even inside a longer
        // word, and it must be spelled exactly. Algolia instead matches whole words, treats only
        // the last word as a prefix and by default tolerates typos.
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!haystack.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static boolean passes(JsonObject record, Matcher filter) {
        if (filter == null) {
            return true;
        }
        JsonElement value = record.get(filter.group(1));
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
            return false;
        }
        int order = Double.compare(value.getAsDouble(), Double.parseDouble(filter.group(3)));
        switch (filter.group(2)) {
            case ">": return order > 0;
            case ">=": return order >= 0;
            case "<": return order < 0;
            case "<=": return order <= 0;
            case "=": return order == 0;
            default: return order != 0;
        }
    }

    private JsonArray products() {
        JsonArray records = new JsonArray();
        for (JsonElement element : data.products()) {
            JsonObject product = element.getAsJsonObject();
            JsonArray variants = product.getAsJsonArray("variants");
            JsonObject first = variants.get(0).getAsJsonObject();
            JsonObject record = new JsonObject();
            record.addProperty("objectID", product.get("id").getAsString());
            record.add("id", product.get("id"));
            record.add("title", product.get("title"));
            record.add("handle", product.get("handle"));
            record.add("tags", product.get("tags"));
            record.add("created_at", product.get("createdAt"));
            record.add("published_at", product.get("publishedAt"));
            record.addProperty("price", first.get("price").getAsDouble());
            JsonElement compareAtPrice = first.get("compareAtPrice");
            if (compareAtPrice != null && !compareAtPrice.isJsonNull()) {
                record.addProperty("compare_at_price", compareAtPrice.getAsDouble());
            }
            int quantity = 0;
            boolean available = false;
            for (JsonElement variant : variants) {
                quantity += variant.getAsJsonObject().get("quantity").getAsInt();
                available |= variant.getAsJsonObject().get("available").getAsBoolean();
            }
            record.addProperty("variants_count", variants.size());
            record.addProperty("inventory_quantity", quantity);
            record.addProperty("inventory_available", available);
            JsonArray images = product.getAsJsonArray("images");
            if (images != null && images.size() > 0) {
                record.add("product_image", images.get(0).getAsJsonObject().get("src"));
            }
            records.add(record);
        }
        return records;
    }

    private JsonArray collections() {
        JsonArray records = new JsonArray();
        for (JsonElement element : data.collections()) {
            JsonObject collection = element.getAsJsonObject();
            JsonObject record = new JsonObject();
            record.addProperty("objectID", collection.get("id").getAsString());
            record.add("title", collection.get("title"));
            record.add("handle", collection.get("handle"));
            records.add(record);
        }
        return records;
    }
}
