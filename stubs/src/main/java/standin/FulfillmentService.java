package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stand-in for the fulfillment script: POST /Endpoints/read-fulfillment?store={myshopify domain}
 * with {"json_data":{"order_id":...}} answers {"fulfillments":[...]} of that order (status,
 * tracking fields, line items with the variant's product, titles and unit price); 404 for another
 * store or an unknown order.
 */
public final class FulfillmentService implements HttpHandler {
    private final ShopData data;

    public FulfillmentService(ShopData data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject posted = JsonParser.parseString(Exchanges.body(exchange)).getAsJsonObject().getAsJsonObject("json_data");
        String orderId = posted.get("order_id").getAsString();
        JsonObject order = orderId.matches("\\d+") ? data.byId("orders", Long.parseLong(orderId)) : null;
        if (order == null || !data.shop().get("myshopifyDomain").getAsString().equals(Exchanges.query(exchange).get("store"))) {
            Exchanges.sendJson(exchange, 404, "{\"error\":\"no such order in this store\"}");
            return;
        }
        JsonArray fulfillments = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("fulfillments")) {
            JsonObject given = element.getAsJsonObject();
            JsonObject fulfillment = new JsonObject();
            fulfillment.add("status", given.get("status"));
            fulfillment.add("tracking_company", given.get("trackingCompany"));
            fulfillment.add("tracking_number", given.get("trackingNumber"));
            fulfillment.add("tracking_url", given.get("trackingUrl"));
            JsonArray lines = new JsonArray();
            for (JsonElement lineElement : given.getAsJsonArray("lineItems")) {
                JsonObject line = lineElement.getAsJsonObject();
                long variantId = line.get("variantId").getAsLong();
                JsonObject product = data.productOfVariant(variantId);
                JsonObject item = new JsonObject();
                item.addProperty("variant_id", variantId);
                item.add("product_id", product.get("id"));
                item.add("title", product.get("title"));
                item.add("quantity", line.get("quantity"));
                for (JsonElement variant : product.getAsJsonArray("variants")) {
                    if (variant.getAsJsonObject().get("id").getAsLong() == variantId) {
                        item.add("variant_title", variant.getAsJsonObject().get("title"));
                        item.add("price", variant.getAsJsonObject().get("price"));
                    }
                }
                lines.add(item);
            }
            fulfillment.add("line_items", lines);
            fulfillments.add(fulfillment);
        }
        JsonObject answer = new JsonObject();
        answer.add("fulfillments", fulfillments);
        Exchanges.sendJson(exchange, 200, answer.toString());
    }
}
