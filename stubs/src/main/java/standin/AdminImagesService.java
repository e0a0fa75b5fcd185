/*
 * Answers requests for a product's images from the shared shop data, after checking Basic
 * credentials built from the data's admin key and token.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the shop's admin API product images: GET
 * /admin/api/2021-10/products/{id}/images.json with Basic auth (the data file's adminApiKey and
 * adminToken; 401 with a Basic challenge otherwise) answers {"images":[...]}, each image with its
 * position, src and variant_ids; 404 for an unknown product.
 */
public final class AdminImagesService implements HttpHandler {
    private static final Pattern PATH = Pattern.compile("/admin/api/2021-10/products/(\\d+)/images\\.json");
    private final ShopData data;

    public AdminImagesService(ShopData data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject credentials = data.credentials();
        String expected = "Basic " + Base64.getEncoder().encodeToString((credentials.get("adminApiKey").getAsString() + ":"
                + credentials.get("adminToken").getAsString()).getBytes(StandardCharsets.UTF_8));
        // Only Basic auth is accepted here, while Shopify's admin API also accepts a token in
        // X-Shopify-Access-Token.
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"Shopify API Authentication\"");
            Exchanges.sendJson(exchange, 401, "{\"errors\":\"[API] Invalid API key or access token\"}");
            return;
        }
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        JsonObject product = path.matches() ? data.product(Long.parseLong(path.group(1))) : null;
        if (product == null) {
            Exchanges.sendJson(exchange, 404, "{\"errors\":\"Not Found\"}");
            return;
        }
        JsonArray images = new JsonArray();
        for (JsonElement element : product.getAsJsonArray("images")) {
            JsonObject given = element.getAsJsonObject();
            JsonObject image = new JsonObject();
            image.add("id", given.get("id"));
            image.add("product_id", product.get("id"));
            image.addProperty("position", images.size() + 1);
            image.add("created_at", given.get("createdAt"));
            image.add("updated_at", given.get("updatedAt"));
            image.add("alt", given.get("alt"));
            image.add("src", given.get("src"));
            image.add("variant_ids", given.get("variantIds"));
            images.add(image);
        }
        JsonObject answer = new JsonObject();
        answer.add("images", images);
        Exchanges.sendJson(exchange, 200, answer.toString());
    }
}
