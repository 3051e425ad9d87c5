package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

/**
 * Gives the adapter a {@link JsonAdapter} names: a TypeAdapter is used as it is, a
 * TypeAdapterFactory is asked for the field's type (it may give null).
 */
public class JsonAdapterAnnotationFactory {

    public TypeAdapter<?> getTypeAdapter(ConstructorConstructor constructorConstructor, Gson gson,
                                         TypeToken<?> type, JsonAdapter annotation) {
        Object instance = constructorConstructor.get(TypeToken.get(annotation.value())).construct();
        TypeAdapter<?> adapter = instance instanceof TypeAdapterFactory
                ? ((TypeAdapterFactory) instance).create(gson, type) : (TypeAdapter<?>) instance;
        return adapter == null ? null : adapter.nullSafe();
    }
}
