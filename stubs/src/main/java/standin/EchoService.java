package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stand-in for the app's own API that ApiClient posts to: answers what it received, as
 * {"query":{name:value},"headers":{name:[values]},"body":the posted JSON}.
 */
public final class EchoService implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Gson gson = new Gson();
        JsonObject answer = new JsonObject();
        answer.add("query", gson.toJsonTree(Exchanges.query(exchange)));
        answer.add("headers", gson.toJsonTree(exchange.getRequestHeaders()));
        answer.add("body", JsonParser.parseString(Exchanges.body(exchange)));
        Exchanges.sendJson(exchange, 200, answer.toString());
    }
}
