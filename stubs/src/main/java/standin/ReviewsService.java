package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the reviews service. POST (a JSON review whose sku is the product id) keeps the
 * review in memory and answers a new access_token; GET with product_id, page, per_page and an
 * access_token it issued answers that page of the product's reviews, newest first, with the
 * product's bottomline (review count and average score). Reviews start from the data file's
 * "reviews" section.
 */
public final class ReviewsService implements HttpHandler {
    private final ShopData data;
    private final List<JsonObject> reviews = new ArrayList<>();
    private final Set<String> tokens = new HashSet<>();

    public ReviewsService(ShopData data) {
        this.data = data;
        data.get("reviews").getAsJsonArray().forEach(review -> reviews.add(review.getAsJsonObject()));
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            write(exchange);
            return;
        }
        Map<String, String> query = Exchanges.query(exchange);
        if (!tokens.contains(query.get("access_token"))) {
            Exchanges.sendJson(exchange, 401, "{\"status\":{\"code\":401,\"message\":\"invalid access_token\"}}");
            return;
        }
        List<JsonObject> ofProduct = new ArrayList<>();
        double sum = 0;
        for (JsonObject review : reviews) {
            if (review.get("product_id").getAsString().equals(query.get("product_id"))) {
                ofProduct.add(review);
                sum += review.get("score").getAsInt();
            }
        }
        ofProduct.sort(Comparator.comparing((JsonObject r) -> r.get("created_at").getAsString()).reversed());
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "5"));
        int from = Math.min((Integer.parseInt(query.getOrDefault("page", "1")) - 1) * perPage, ofProduct.size());
        JsonArray page = new JsonArray();
        ofProduct.subList(from, Math.min(from + perPage, ofProduct.size())).forEach(page::add);
        JsonObject bottomline = new JsonObject();
        bottomline.addProperty("total_review", ofProduct.size());
        bottomline.addProperty("average_score", ofProduct.isEmpty() ? 0 : Math.round(sum * 10 / ofProduct.size()) / 10.0);
        JsonObject response = new JsonObject();
        response.add("reviews", page);
        response.add("bottomline", bottomline);
        JsonObject answer = new JsonObject();
        answer.add("response", response);
        Exchanges.sendJson(exchange, 200, answer.toString());
    }

    private void write(HttpExchange exchange) throws IOException {
        JsonObject posted = JsonParser.parseString(Exchanges.body(exchange)).getAsJsonObject();
        JsonElement sku = posted.get("sku");
        if (sku == null || !sku.getAsString().matches("\\d+") || data.product(sku.getAsLong()) == null) {
            Exchanges.sendJson(exchange, 404, "{\"status\":{\"code\":404,\"message\":\"unknown product\"}}");
            return;
        }
        JsonObject user = new JsonObject();
        user.add("display_name", posted.get("display_name"));
        JsonObject review = new JsonObject();
        review.addProperty("id", reviews.stream().mapToLong(stored -> stored.get("id").getAsLong()).max().orElse(0) + 1);
        review.add("score", posted.get("review_score"));
        review.addProperty("votes_up", 0);
        review.addProperty("votes_down", 0);
        review.add("content", posted.get("review_content"));
        review.add("title", posted.get("review_title"));
        review.addProperty("created_at", Instant.now().toString());
        review.add("product_id", sku);
        review.add("user", user);
        reviews.add(review);
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        Exchanges.sendJson(exchange, 200, "{\"access_token\":\"" + token + "\"}");
    }
}
