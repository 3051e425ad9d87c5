/*
 * Checks a custom ReflectiveTypeAdapterFactory plugged into Gson in place of gson's own reflective
 * handling. The tests cover serialized names and alternates, subclass-first field order, runtime
 * types, @JsonAdapter and duplicate-name rejection. Further tests drive OpenDeviceIdentifierStub
 * through a local object and through Binder replies with and without an exception. They also check
 * the helper lookups and that LogUtils.logError reaches both logcat and LogHistory.
 */
package app.core;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GsonAndDeviceIdTest {
    static final String OAID_DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    static class Base { @SerializedName("base_n") int n = 1; }
    static class Sub extends Base { @SerializedName(value = "sub_m", alternate = "m2") int m = 2; }
    /**
     * Dup reuses the JSON name base_n, which clashes with Base's field.
     */
    static class Dup extends Sub { @SerializedName("base_n") int other; }
    /**
     * Writes ints as lowercase hex strings and parses them back base 16, so 255 becomes "ff" and
     * "10" becomes 16.
     */
    static class Hex extends TypeAdapter<Integer> {
        @Override public void write(JsonWriter out, Integer v) throws java.io.IOException { out.value(Integer.toHexString(v)); }
        @Override public Integer read(JsonReader in) throws java.io.IOException { return Integer.parseInt(in.nextString(), 16); }
    }
    static class Holder {
        /**
         * The declared types are Object and Base but the values are Sub, and the expected JSON
         * carries Sub's fields, so the runtime type is used.
         */
        Object any = new Sub();
        Base pet = new Sub();
        @JsonAdapter(Hex.class) int code = 255;
    }

    final TypeAdapterFactory reflective = new ReflectiveTypeAdapterFactory(
            new ConstructorConstructor(Collections.emptyMap()), FieldNamingPolicy.IDENTITY,
            Excluder.DEFAULT, new JsonAdapterAnnotationFactory());
    // In gson's own reflective factory's place: JDK types (Integer, String...) keep gson's adapters.
    final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
        @Override public <T> TypeAdapter<T> create(Gson g, TypeToken<T> t) {
            // Returning null for "java." types makes Gson fall back to its built-in adapters;
            // every other type goes to the custom factory.
            return t.getRawType().getName().startsWith("java.") ? null : reflective.create(g, t);
        }
    }).create();

    @Test
    public void writesAliasesSubclassFirstRuntimeTypesAndAnnotatedAdapter() {
        // The subclass field sub_m is written before the inherited base_n.
        String sub = "{\"sub_m\":2,\"base_n\":1}";
        assertEquals(sub, gson.toJson(new Sub()));
        assertEquals("{\"any\":" + sub + ",\"pet\":" + sub + ",\"code\":\"ff\"}", gson.toJson(new Holder()));
    }

    @Test
    public void readsAlternateNamesAndKeepsPrimitiveOnNull() {
        // "m2" is the alternate name for m, a JSON null for primitive base_n leaves its default 1,
        // and the unknown "x" is skipped with its array.
        Sub s = gson.fromJson("{\"m2\":5,\"base_n\":null,\"x\":[1]}", Sub.class);
        assertEquals(5, s.m);
        assertEquals(1, s.n);
        assertEquals(16, gson.fromJson("{\"code\":\"10\"}", Holder.class).code);
    }

    @Test
    public void rejectsTwoFieldsUnderOneName() {
        // Two fields under one JSON name make serialization throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> gson.toJson(new Dup()));
    }

    static class Remote extends Binder {
        final boolean fail;
        Remote(boolean fail) { this.fail = fail; }
        @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Answers every transaction code after checking the descriptor, writing either an
            // exception or the string "id-" plus the code into the reply.
            data.enforceInterface(OAID_DESCRIPTOR);
            if (fail) {
                reply.writeException(new SecurityException("denied"));
            } else {
                reply.writeNoException();
                reply.writeString("id-" + code);
            }
            return true;
        }
    }

    @Test
    public void deviceIds() {
        OaidService local = new OpenDeviceIdentifierStub() {
            { attachInterface(this, OAID_DESCRIPTOR); }
            @Override public String getOaid() { return "local"; }
            @Override public IBinder asBinder() { return this; }
        };
        assertSame(local, OpenDeviceIdentifierStub.asInterface(local.asBinder()));
        // A bare Binder gets a proxy, and getOaid arrives as transaction code 1, giving "id-1".
        assertEquals("id-1", OpenDeviceIdentifierStub.asInterface(new Remote(false)).getOaid());
        // An exception in the reply yields "" instead of propagating.
        assertEquals("", OpenDeviceIdentifierStub.asInterface(new Remote(true)).getOaid());

        assertNull(OaidHelper.getOaid(RuntimeEnvironment.getApplication()));
        BinderServiceHelper helper = BinderServiceHelper.init(RuntimeEnvironment.getApplication());
        // init returns the same instance the holder serves.
        assertSame(helper, BinderServiceHelperHolder.getInstance());
        assertNull(helper.queryInterface("no.such.service"));
    }

    @Test
    public void logErrorReachesLogcatAndHistory() {
        Logger.init("app");
        LogUtils.logError(new IllegalStateException("boom"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("app");
        ShadowLog.LogItem last = logs.get(logs.size() - 1);
        assertEquals(Log.ERROR, last.type);
        assertTrue(last.msg.contains("IllegalStateException: boom"));
        // The identical message is also appended last to LogHistory.lines.
        assertEquals(last.msg, LogHistory.lines.get(LogHistory.lines.size() - 1));
    }
}
