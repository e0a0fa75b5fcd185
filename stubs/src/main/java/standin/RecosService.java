package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import graphql.GraphQL;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the recommendations GraphQL service (POST /v1/graphql, an application/graphql
 * body, the Authorization header of the data file's "recos" section): recos.related (products
 * sharing tags or collections with the given ones, most shared first), recos.toplist (by
 * bestSellingRank) and recos.random, each at most params.maxProducts items, run with graphql-java
 * on the schema /standin/recos.graphqls.
 */
public final class RecosService implements HttpHandler {
    private final ShopData data;
    private final GraphQL graphQL;

    public RecosService(ShopData data) {
        this.data = data;
        RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring()
                .type("Query", t -> t.dataFetcher("recos", env -> env.getArgumentOrDefault("image", "")))
                .type("Recos", t -> t
                        .dataFetcher("related", env -> placement(env, related(env.getArgument("productIds"))))
                        .dataFetcher("toplist", env -> placement(env, byRank(products())))
                        .dataFetcher("random", env -> {
                            List<JsonObject> all = products();
                            Collections.shuffle(all);
                            return placement(env, all);
                        }))
                .build();
        graphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(
                new InputStreamReader(RecosService.class.getResourceAsStream("/standin/recos.graphqls"), StandardCharsets.UTF_8)),
                wiring)).build();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String expected = data.get("recos").getAsJsonObject().get("authorization").getAsString();
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            Exchanges.sendJson(exchange, 401, "{\"errors\":[{\"message\":\"unauthorized\"}]}");
            return;
        }
        Map<String, Object> result = graphQL.execute(Exchanges.body(exchange)).toSpecification();
        Exchanges.sendJson(exchange, 200, new Gson().toJson(result));
    }

    private List<JsonObject> products() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement product : data.products()) {
            list.add(product.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> byRank(List<JsonObject> products) {
        products.sort(Comparator.comparingInt(p -> p.get("bestSellingRank").getAsInt()));
        return products;
    }

    /** The tags and collection ids of a product, as one set of words. */
    private Set<String> links(JsonObject product) {
        Set<String> links = new HashSet<>();
        product.getAsJsonArray("tags").forEach(tag -> links.add("tag:" + tag.getAsString()));
        for (JsonElement collection : data.collections()) {
            if (collection.getAsJsonObject().getAsJsonArray("productIds").contains(product.get("id"))) {
                links.add("collection:" + collection.getAsJsonObject().get("id"));
            }
        }
        return links;
    }

    private List<JsonObject> related(List<String> productIds) {
        Set<String> given = new HashSet<>();
        for (JsonObject product : products()) {
            if (productIds.contains(product.get("id").getAsString())) {
                given.addAll(links(product));
            }
        }
        Map<JsonObject, Integer> shared = new LinkedHashMap<>();
        for (JsonObject product : byRank(products())) {
            Set<String> links = links(product);
            links.retainAll(given);
            if (!links.isEmpty() && !productIds.contains(product.get("id").getAsString())) {
                shared.put(product, links.size());
            }
        }
        List<JsonObject> list = new ArrayList<>(shared.keySet());
        list.sort(Comparator.comparing(p -> -shared.get(p)));
        return list;
    }

    /** The first maxProducts products as items, image URLs in the asked size (VERSION_7_W_H). */
    private static Map<String, Object> placement(DataFetchingEnvironment env, List<JsonObject> products) {
        Map<String, Object> params = env.getArgumentOrDefault("params", Map.of());
        int max = (Integer) params.getOrDefault("maxProducts", products.size());
        String[] version = ((String) env.getSource()).split("_");
        String size = version.length == 4 ? "_" + version[2] + "x" + version[3] + "_crop_center" : "";
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject product : products.subList(0, Math.min(max, products.size()))) {
            JsonObject variant = product.getAsJsonArray("variants").get(0).getAsJsonObject();
            JsonElement compareAt = variant.get("compareAtPrice");
            String src = product.getAsJsonArray("images").get(0).getAsJsonObject().get("src").getAsString();
            int dot = src.lastIndexOf('.');
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", product.get("title").getAsString());
            item.put("productId", product.get("id").getAsString());
            item.put("price", variant.get("price").getAsDouble());
            item.put("listPrice", (compareAt.isJsonNull() ? variant.get("price") : compareAt).getAsDouble());
            item.put("imageUrl", src.substring(0, dot) + size + src.substring(dot));
            items.add(item);
        }
        return Map.of("primary", items);
    }
}
