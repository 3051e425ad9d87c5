/*
 * Gson adapter that serializes with the value's actual class instead of the declared type when
 * that gives a better adapter. Reading always goes through the delegate.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * 运行时适配器，在进行类型适配时，如果声明的实际类型与准备发生序列化的类型不一致，则提前生成对应类型的TypeAdapter
 */
public final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {
    public final Gson gson;
    public final TypeAdapter<T> delegate;
    public final Type type;

    public RuntimeTypeAdapter(Gson gson, TypeAdapter<T> delegate, Type type) {
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
    }

    /**
     * @param value 即将准备发生序列化的属性或对象的实际值
     */
    public final Type getRuntimeType(Type type, Object value) {
        // Object, type variables and plain classes are all swapped for the value's runtime class;
        // parameterized and other types, and null values, keep the declared type.
        if (value != null && (type == Object.class ||
                type instanceof TypeVariable ||
                type instanceof Class)) {
            return value.getClass();
        }
        return type;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        return delegate.read(in);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void write(JsonWriter out, T value) throws IOException {
        //如果即将准备发生序列化的属性或对象的实际值与原先设定的数据类型不同
        TypeAdapter chosen = delegate;
        Type runtimeType = getRuntimeType(type, value);
        // The declared adapter stays when the runtime type matches. Otherwise, for declared Animal
        // holding Dog: a non-reflective Dog adapter wins; else a non-reflective delegate wins;
        // else Dog's reflective adapter is used, so Dog's own fields are written.
        if (runtimeType != type) {
            TypeAdapter runtimeTypeAdapter = gson.getAdapter(TypeToken.get(runtimeType));
            if (!(runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                //运行时类型有专用适配器时使用它
                chosen = runtimeTypeAdapter;
            } else if (!(delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                //原适配器不是反射适配器时继续使用原适配器
                chosen = delegate;
            } else {
                chosen = runtimeTypeAdapter;
            }
        }
        chosen.write(out, value);
    }
}
