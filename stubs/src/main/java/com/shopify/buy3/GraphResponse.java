/*
 * Reads a GraphQL answer's data into the response class given and keeps each error's message.
 */
package com.shopify.buy3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopify.graphql.support.Error;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the Storefront SDK: a GraphQL answer, read by getData(), getErrors()
 * and getHasErrors().
 */
public final class GraphResponse {
    private final Object data;
    private final List<Error> errors = new ArrayList<>();

    GraphResponse(JsonObject answer, Class<? extends Gql.Obj> dataType) {
        data = Gql.make(answer.get("data"), dataType);
        JsonElement list = answer.get("errors");
        if (list != null && list.isJsonArray()) {
            for (JsonElement error : list.getAsJsonArray()) {
                errors.add(new Error(error.getAsJsonObject().get("message").getAsString()));
            }
        }
    }

    public Object getData() {
        return data;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public boolean getHasErrors() {
        return !errors.isEmpty();
    }
}
