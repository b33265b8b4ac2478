/*
 * Builds Gson instances that tolerate loosely typed JSON: booleans may arrive as strings or
 * numbers, doubles as strings, null strings become empty, and enums travel as ordinal numbers.
 * createGson assembles these adapters. Two lazily initialized holders keep one shared instance
 * with the List deserializer (getGson) and one without it (getPlainGson). ListDeserializer parses
 * through the plain instance, so it never calls back into itself.
 */
package com.dradenor.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

public class GsonFactory {
    /**
     * Registered only for primitive double. It reads a number directly or parses a string, so
     * "3.5" gives 3.5 and "abc" gives 0.0. A JSON null or any other token throws
     * IllegalStateException.
     */
    private static final TypeAdapter<Double> doubleAdapter = new TypeAdapter() {

        @Override
        public void write(JsonWriter writer, Object value) throws IOException {
            writeDouble(writer, (Double) value);
        }

        @Override
        public Object read(JsonReader reader) throws IOException {
            return readDouble(reader);
        }

        public void writeDouble(JsonWriter out, Double value) throws IOException {
            out.value(value);
        }

        public Double readDouble(JsonReader in) throws IOException {
            JsonToken jsonToken = in.peek();
            switch (jsonToken) {
                case NUMBER:
                    return in.nextDouble();
                case STRING:
                    try {
                        return Double.parseDouble(in.nextString());
                    } catch (NumberFormatException e) {
                        return 0.0;
                    }
                default:
                    throw new IllegalStateException("Expected DOUBLE or STRING but was " + jsonToken);
            }
        }
    };

    /**
     * A string is true only if it equals "true" ignoring case, and a number is true when it is
     * nonzero, so 1 gives true and 0 gives false. A non-integer number such as 1.5 makes nextInt
     * throw.
     */
    private static final TypeAdapter<Boolean> booleanAdapter = new TypeAdapter() {

        @Override
        public void write(JsonWriter writer, Object value) throws IOException {
            writeBoolean(writer, (Boolean) value);
        }

        @Override
        public Object read(JsonReader reader) throws IOException {
            return readBoolean(reader);
        }

        public void writeBoolean(JsonWriter out, Boolean value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        public Boolean readBoolean(JsonReader in) throws IOException {
            JsonToken jsonToken = in.peek();
            switch (jsonToken) {
                case BOOLEAN:
                    return in.nextBoolean();
                case NULL:
                    // The null token must be consumed before returning, or the reader would stay
                    // positioned on it.
                    in.nextNull();
                    return null;
                case STRING:
                    return Boolean.parseBoolean(in.nextString());
                case NUMBER:
                    return in.nextInt() != 0;
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + jsonToken);
            }
        }
    };

    private static final TypeAdapter<String> stringAdapter = new TypeAdapter() {
        @Override
        public void write(JsonWriter writer, Object value) throws IOException {
            writeString(writer, (String) value);
        }

        @Override
        public Object read(JsonReader reader) throws IOException {
            return readString(reader);
        }

        public void writeString(JsonWriter out, String value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        // A JSON null reads as an empty string, so fields given as null come out as "". Writing
        // still emits null for a null value. A number token reads as its text, for example 12
        // gives "12".
        public String readString(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return "";
            }
            return in.nextString();
        }
    };

    public static Gson getGson() {
        return ListGsonHolder.gson;
    }

    static Gson getPlainGson() {
        return PlainGsonHolder.gson;
    }

    /**
     * Each call builds a new instance. allowsListCheck adds ListDeserializer for List.class, and
     * every other adapter is registered in both cases.
     */
    public static Gson createGson(boolean allowsListCheck) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Boolean.class, booleanAdapter);
        gsonBuilder.registerTypeAdapter(boolean.class, booleanAdapter);
        gsonBuilder.registerTypeAdapter(double.class, doubleAdapter);
        if (allowsListCheck) {
            gsonBuilder.registerTypeAdapter(List.class, new ListDeserializer());
        }
        gsonBuilder.registerTypeAdapter(String.class, stringAdapter);
        // 枚举按序号读写，无法识别时取第一个
        gsonBuilder.registerTypeAdapterFactory(new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                // getEnumConstants returns null for a non-enum type. Such types return null right
                // after, which lets Gson fall back to its other adapters.
                final Class<? super T> rawType = type.getRawType();
                final Object[] enumArr = rawType.getEnumConstants();
                if (!rawType.isEnum()) {
                    return null;
                }

                return new TypeAdapter<T>() {
                    @Override
                    public void write(JsonWriter writer, T value) throws IOException {
                        if (value != null) {
                            // The index stays 0 when no constant's toString matches, so an
                            // unmatched value is written as the first ordinal. For the third
                            // constant, 2 is written.
                            int index = 0;
                            for (int i = 0; i < enumArr.length; i++) {
                                if (enumArr[i].toString().equals(value.toString())) {
                                    index = i;
                                    break;
                                }
                            }
                            writer.value(index);

                        } else {
                            writer.nullValue();
                        }
                    }

                    @Override
                    public T read(JsonReader reader) throws IOException {
                        if (reader.peek() == JsonToken.NULL) {
                            reader.nextNull();
                            return null;
                        }
                        T t = null;
                        try {
                            // The JSON number is used as an index into the constants. An index out
                            // of range, negative ones included, falls back to the first constant,
                            // so 7 with three constants gives the first. A non-numeric string
                            // makes nextInt throw, and that exception is not caught here.
                            t = (T) enumArr[reader.nextInt()];
                        } catch (ArrayIndexOutOfBoundsException e) {
                            t = (T) enumArr[0];
                        }
                        return t;
                    }
                };
            }
        });
        return gsonBuilder.create();
    }

    private static class PlainGsonHolder {
        /**
         * Each holder class is loaded on first use of its getter, so each shared instance is built
         * only when first needed.
         */
        private static final Gson gson = createGson(false);
    }

    private static class ListGsonHolder {
        private static final Gson gson = createGson(true);
    }
}
