/*
 * Deserializes List types leniently: a JSON null gives an empty list instead of null, and null
 * elements are dropped before parsing.
 */
package com.dradenor.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class ListDeserializer<T> implements JsonDeserializer<List<T>> {

    @Override
    public List<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeList(json, typeOfT, context);
    }


    public List<T> deserializeList(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonNull()) {
            return new ArrayList<T>();
        }
        // Mutates the given tree in place and then parses it with the plain Gson, which has no
        // List deserializer, so this method is not re-entered. [1,null,2] yields two elements.
        JsonNullRemover.removeNulls(json);
        return GsonFactory.getPlainGson().fromJson(json, typeOfT);

    }
}
