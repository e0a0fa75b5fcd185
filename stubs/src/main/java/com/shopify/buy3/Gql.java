package com.shopify.buy3;

import com.shopify.graphql.support.ID;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Part of the stand-in for the Storefront SDK (com.shopify.buy3), written from the app's callers:
 * the pieces its builders and response objects share. A selection builder writes GraphQL text,
 * one field per builder method; arguments and inputs are written as GraphQL literals; a response
 * object reads the JSON answer, each accessor one field.
 */
public final class Gql {
    static final Gson GSON = new Gson();

    /** The concrete response class of a GraphQL type name, where a field can hold several types. */
    private static final Map<String, Class<? extends Obj>> TYPES = Map.ofEntries(
            Map.entry("Product", A.Se.class), Map.entry("ProductVariant", A.kf.class),
            Map.entry("Collection", A.gb.class), Map.entry("Checkout", A.U.class),
            Map.entry("Payment", A.Je.class), Map.entry("Order", A.ge.class),
            Map.entry("MediaImage", A.Bd.class), Map.entry("ExternalVideo", A.Jc.class),
            Map.entry("Video", A.Cg.class), Map.entry("ScriptDiscountApplication", A.Bf.class),
            Map.entry("AutomaticDiscountApplication", A.n.class));

    private Gql() {
    }

    /** A selection builder: each builder method adds one field to the text. */
    public static class Sel {
        final StringBuilder text = new StringBuilder();

        /** Adds the field (with its arguments and sub-selection, if any) and returns the builder. */
        static <T> T f(T self, String field) {
            ((Sel) self).text.append(' ').append(field);
            return self;
        }

        /** The sub-selection that def writes on child, type name included. */
        static <C extends Sel> String sub(C child, Consumer<? super C> def) {
            def.accept(child);
            return " { __typename" + child.text + " }";
        }

        /** The sub-selection of a connection's nodes. */
        static <C extends Sel> String nodes(C child, Consumer<? super C> def) {
            return " { edges { node" + sub(child, def) + " } }";
        }

        /** The selection of an image as def defines it. */
        static String imageOf(Storefront.ImageQueryDefinition def) {
            return sub(new Storefront.ImageQuery(), def::define);
        }
    }

    /** Arguments of a field, written as GraphQL literals in the order they were set. */
    public static class Args {
        final Map<String, Object> values = new LinkedHashMap<>();

        static <T> T put(T self, String name, Object value) {
            ((Args) self).values.put(name, value);
            return self;
        }

        /** The arguments that def sets on args. */
        static <T extends Args> T fill(T args, Consumer<? super T> def) {
            def.accept(args);
            return args;
        }

        @Override
        public String toString() {
            if (values.isEmpty()) {
                return "";
            }
            StringJoiner out = new StringJoiner(", ", "(", ")");
            values.forEach((name, value) -> out.add(name + ": " + literal(value)));
            return out.toString();
        }
    }

    /** The arguments given as name, value, name, value... */
    static String args(Object... namesAndValues) {
        Args args = new Args();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            args.values.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return args.toString();
    }

    /** An input object: the fields set, written as a GraphQL object literal. */
    public static class In {
        final Map<String, Object> fields = new LinkedHashMap<>();

        /** Sets one field of the input (enum values as Scalar) and returns the input. */
        @SuppressWarnings("unchecked")
        public <T extends In> T with(String field, Object value) {
            fields.put(field, value);
            return (T) this;
        }
    }

    static String literal(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof String || value instanceof ID) {
            return GSON.toJson(value.toString());
        }
        if (value instanceof In) {
            StringJoiner out = new StringJoiner(", ", "{", "}");
            ((In) value).fields.forEach((name, field) -> out.add(name + ": " + literal(field)));
            return out.toString();
        }
        if (value instanceof List) {
            StringJoiner out = new StringJoiner(", ", "[", "]");
            ((List<?>) value).forEach(item -> out.add(literal(item)));
            return out.toString();
        }
        return value.toString();
    }

    /** A scalar read as text (enum values, dates): a() and name() give the text, as does toString(). */
    public static class Scalar {
        private final String text;

        public Scalar(String text) {
            this.text = text;
        }

        public String a() {
            return text;
        }

        public String name() {
            return text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /** A response object: its accessors read the fields of the JSON answer. */
    public static class Obj {
        JsonObject json;

        private JsonElement get(String field) {
            JsonElement value = json.get(field);
            return value == null || value.isJsonNull() ? null : value;
        }

        protected String str(String field) {
            JsonElement value = get(field);
            return value == null ? null : value.getAsString();
        }

        protected boolean bool(String field) {
            return Boolean.TRUE.equals(flag(field));
        }

        protected Boolean flag(String field) {
            JsonElement value = get(field);
            return value == null ? null : value.getAsBoolean();
        }

        protected Integer integer(String field) {
            JsonElement value = get(field);
            return value == null ? null : value.getAsInt();
        }

        protected Double number(String field) {
            JsonElement value = get(field);
            return value == null ? null : value.getAsDouble();
        }

        protected ID id(String field) {
            return scalar(field, ID::new);
        }

        protected Scalar scalar(String field) {
            return scalar(field, Scalar::new);
        }

        protected <T> T scalar(String field, Function<String, T> type) {
            String value = str(field);
            return value == null ? null : type.apply(value);
        }

        protected <T extends Obj> T obj(String field, Class<T> type) {
            return make(get(field), type);
        }

        protected <T extends Obj> List<T> list(String field, Class<T> type) {
            return list(field, element -> make(element, type));
        }

        protected List<String> strs(String field) {
            return list(field, JsonElement::getAsString);
        }

        protected List<Scalar> scalars(String field) {
            return list(field, element -> new Scalar(element.getAsString()));
        }

        private <T> List<T> list(String field, Function<JsonElement, T> item) {
            JsonElement value = get(field);
            if (value == null) {
                return null;
            }
            List<T> items = new ArrayList<>();
            for (JsonElement element : (JsonArray) value) {
                items.add(element.isJsonNull() ? null : item.apply(element));
            }
            return items;
        }

        /** The class of the type argument this class gives its generic superclass. */
        @SuppressWarnings("unchecked")
        <T> Class<T> typeArgument() {
            return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
    }

    /** Makes the response object of that JSON, of the class its type name gives where it has one. */
    @SuppressWarnings("unchecked")
    static <T extends Obj> T make(JsonElement json, Class<T> type) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        Class<? extends Obj> named = object.has("__typename") ? TYPES.get(object.get("__typename").getAsString()) : null;
        try {
            T made = (T) (named != null && type.isAssignableFrom(named) ? named : type).getDeclaredConstructor().newInstance();
            made.json = object;
            return made;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A connection: b() its edges, c() its page info. */
    public static class Conn<E extends Obj> extends Obj {
        public List<E> b() {
            return list("edges", typeArgument());
        }

        public A.PageInfo c() {
            return obj("pageInfo", A.PageInfo.class);
        }
    }

    /** An edge whose cursor is not read: b() its node. */
    public static class Edge<N extends Obj> extends Obj {
        public N b() {
            return obj("node", typeArgument());
        }
    }

    /** An edge whose cursor is read: b() the cursor, c() the node. */
    public static class CursorEdge<N extends Obj> extends Obj {
        public String b() {
            return str("cursor");
        }

        public N c() {
            return obj("node", typeArgument());
        }
    }
}
