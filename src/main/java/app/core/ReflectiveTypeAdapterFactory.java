/*
 * Builds Gson adapters that read and write an object's fields by reflection. create refuses
 * primitive types and otherwise pairs an ObjectConstructor with a name-to-BoundField map from
 * getBoundFields. That method walks the class and each superclass up to Object, keeps fields the
 * Excluder allows in at least one direction, and resolves each field's generic type against the
 * requested type. Each BoundField uses the adapter from the field's @JsonAdapter when
 * jsonAdapterFactory yields one, else Gson's adapter for its type.
 */
package app.core;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.reflect.ReflectionAccessor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Type adapter factory that reflects over the fields of a class.
 */
public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {

    /**
     * Supplies the ObjectConstructor that Adapter.read uses to make each new instance.
     */
    public final ConstructorConstructor constructorConstructor;
    public final FieldNamingStrategy fieldNamingPolicy;
    public final Excluder excluder;
    public final JsonAdapterAnnotationFactory jsonAdapterFactory;
    /**
     * Makes each kept field accessible while the field map is built, so later get and set calls
     * can reach private fields.
     */
    public final ReflectionAccessor reflectionAccessor = ReflectionAccessor.getInstance();

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor,
                                        FieldNamingStrategy fieldNamingPolicy, Excluder excluder, JsonAdapterAnnotationFactory jsonAdapterFactory) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
        this.jsonAdapterFactory = jsonAdapterFactory;
    }

    /**
     * Called once per direction: a field counts for writing or reading only when neither its
     * declared type nor the field itself is excluded for that direction.
     */
    public static boolean isFieldIncluded(Field field, boolean serialize, Excluder excluder) {
        return !excluder.excludeClass(field.getType(), serialize) && !excluder.excludeField(field, serialize);
    }

    public final BoundField createBoundField(final Gson context, final Field field, final String name,
                                             final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
        // Lets readField leave a primitive field untouched when the JSON value reads as null, e.g.
        // "count": null keeps whatever the constructor set.
        final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());

        JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
        TypeAdapter<?> mapped = null;
        if (annotation != null) {
            mapped = jsonAdapterFactory.getTypeAdapter(constructorConstructor, context, fieldType, annotation);
        }
        // An annotation adapter is written with directly; any other adapter is wrapped in
        // RuntimeTypeAdapter with the field's declared type on each write.
        final boolean jsonAdapterPresent = mapped != null;
        if (mapped == null) mapped = context.getAdapter(fieldType);

        final TypeAdapter<?> typeAdapter = mapped;
        return new BoundField(name, serialize, deserialize) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public void writeField(JsonWriter writer, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = field.get(value);
                TypeAdapter t =
                        jsonAdapterPresent ? typeAdapter
                                : new RuntimeTypeAdapter(context, typeAdapter, fieldType.getType());
                t.write(writer, fieldValue);
            }

            @Override
            public void readField(JsonReader reader, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = typeAdapter.read(reader);
                // A null result is stored only into non-primitive fields.
                if (fieldValue != null || !isPrimitive) {
                    field.set(value, fieldValue);
                }
            }

            // Only serialized names are written, which rules out alternate names; a field whose
            // value is the owning object itself is skipped too, so an object is never written
            // inside itself.
            @Override
            public boolean shouldWrite(Object value) throws IOException, IllegalAccessException {
                if (!serialized) return false;
                return field.get(value) != value;
            }
        };
    }

    public boolean includesField(Field field, boolean serialize) {
        return isFieldIncluded(field, serialize, excluder);
    }

    /**
     * Returns null for primitive classes, the only ones not assignable to Object, which in Gson
     * means this factory does not handle the type and other factories are tried.
     */
    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        Class<?> raw = type.getRawType();

        if (!Object.class.isAssignableFrom(raw)) {
            return null; // it's a primitive!
        }

        ObjectConstructor<T> constructor = constructorConstructor.get(type);
        return new Adapter<T>(constructor, getBoundFields(gson, type, raw));
    }

    /**
     * Fills a LinkedHashMap, so subclass fields come before superclass fields in write order; an
     * interface yields an empty map. Generic types are resolved per level, e.g. a field of type T
     * in Base<T> becomes String when reached through a class extending Base<String>.
     */
    public final Map<String, BoundField> getBoundFields(Gson context, TypeToken<?> type, Class<?> raw) {
        Map<String, BoundField> result = new LinkedHashMap<String, BoundField>();
        if (raw.isInterface()) {
            return result;
        }

        Type declaredType = type.getType();
        while (raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            for (Field field : fields) {
                boolean serialize = includesField(field, true);
                boolean deserialize = includesField(field, false);
                if (!serialize && !deserialize) {
                    continue;
                }
                reflectionAccessor.makeAccessible(field);
                Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
                List<String> fieldNames = getFieldNames(field);
                BoundField previous = null;
                for (int i = 0, size = fieldNames.size(); i < size; ++i) {
                    String name = fieldNames.get(i);
                    // Names after the first are read-only, so each field is written under a single
                    // name.
                    if (i != 0) serialize = false; // only serialize the default name
                    BoundField boundField = createBoundField(context, field, name,
                            TypeToken.get(fieldType), serialize, deserialize);
                    BoundField replaced = result.put(name, boundField);
                    // previous keeps the first entry that a name of this field displaced; any
                    // clash, such as a subclass and its superclass both having an included field
                    // named id, throws.
                    if (previous == null) previous = replaced;
                }
                if (previous != null) {
                    throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named "
                            + previous.name);
                }
            }
            // Moves up one level, resolving the superclass's generic type against the current type
            // so type variables keep their bound arguments.
            type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
            raw = type.getRawType();
        }
        return result;
    }

    public final List<String> getFieldNames(Field f) {
        SerializedName alias = f.getAnnotation(SerializedName.class);
        if (alias == null) {
            String name = fieldNamingPolicy.translateName(f);
            return Collections.singletonList(name);
        }
        String serializedName = alias.value();
        String[] alternates = alias.alternate();
        if (alternates.length == 0) {
            return Collections.singletonList(serializedName);
        }
        List<String> fieldNames = new ArrayList<String>(alternates.length + 1);
        fieldNames.add(serializedName);
        for (String alternate : alternates) {
            fieldNames.add(alternate);
        }
        return fieldNames;
    }

    /**
     * One JSON name bound to one field, with flags for whether that name is written, read or both;
     * a field with alternates gets one BoundField per name.
     */
    public static abstract class BoundField {
        public final String name;
        public final boolean serialized;
        public final boolean deserialized;

        public BoundField(String name, boolean serialized, boolean deserialized) {
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }

        public abstract boolean shouldWrite(Object value) throws IOException, IllegalAccessException;

        public abstract void writeField(JsonWriter writer, Object value) throws IOException,
                IllegalAccessException;

        public abstract void readField(JsonReader reader, Object target) throws IOException,
                IllegalAccessException;
    }

    public static final class Adapter<T> extends TypeAdapter<T> {
        public final ObjectConstructor<T> constructor;
        public final Map<String, BoundField> boundFields;

        public Adapter(ObjectConstructor<T> constructor, Map<String, BoundField> boundFields) {
            this.constructor = constructor;
            this.boundFields = boundFields;
        }

        /**
         * A JSON null gives null without constructing; otherwise the instance is built before any
         * field is read, names without a readable BoundField have their values skipped, reader
         * state errors become JsonSyntaxException, and IllegalAccessException, unexpected after
         * makeAccessible, becomes AssertionError.
         */
        @Override
        public T read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            T instance = constructor.construct();

            try {
                in.beginObject();
                while (in.hasNext()) {
                    String name = in.nextName();
                    BoundField field = boundFields.get(name);
                    if (field == null || !field.deserialized) {
                        in.skipValue();
                    } else {
                        field.readField(in, instance);
                    }
                }
            } catch (IllegalStateException e) {
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            in.endObject();
            return instance;
        }

        /**
         * A null value writes JSON null; otherwise each BoundField that passes shouldWrite writes
         * its name and then its value, in the map's order.
         */
        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }

            out.beginObject();
            try {
                for (BoundField boundField : boundFields.values()) {
                    if (boundField.shouldWrite(value)) {
                        out.name(boundField.name);
                        boundField.writeField(out, value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            out.endObject();
        }
    }
}
