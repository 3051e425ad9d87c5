/*
 * Calls a named Android system service binder directly through reflection. It loads
 * android.os.ServiceManager and fetches the service, then asks it for its interface descriptor via
 * INTERFACE_TRANSACTION. It reads a static code constant from that interface's nested Stub class
 * and transacts with caller-supplied parcels. init stores a static context and returns the
 * holder's shared instance. Any failure is logged and gives null.
 */
package app.core;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class BinderServiceHelper {

    public static Context context;
    public ServiceManagerEx proxy;
    public final Class serviceManagerClass;

    public static BinderServiceHelper init(Context context) {
        BinderServiceHelper.context = context;
        return BinderServiceHelperHolder.getInstance();

    }

    public static Context getContext() {
        return context;
    }

    public BinderServiceHelper() {
        // Null if ServiceManager cannot be loaded; later reflective calls then throw, are logged,
        // and transact returns null.
        serviceManagerClass = loadServiceManager();
        proxy = new ServiceManagerEx(this);
    }

    public static Class loadServiceManager() {
        Class serviceManager = null;
        try {
            serviceManager = Class.forName("android.os.ServiceManager");
        } catch (ClassNotFoundException e) {
            LogUtils.logError(e);
        }
        return serviceManager;
    }

    /**
     * code names a static int field on the Stub class: a descriptor "a.b.IFoo" resolves class
     * "a.b.IFoo$Stub", and its field named by code supplies the transaction number. On success the
     * caller's reply parcel is returned; the caller keeps ownership of both parcels.
     */
    public final Parcel transact(String serviceName, String code, Parcel data, Parcel reply) {
        String iface = queryInterface(serviceName);
        if (iface == null) {
            return null;
        }

        if (code == null) {
            return null;
        }

        Object service = null;
        // -1 marks "not resolved", so a missing field or lookup failure returns null before any
        // transact.
        int codeValue = -1;
        try {
            Method method = serviceManagerClass.getDeclaredMethod("getService", String.class);
            service = method.invoke(null, serviceName);
            Class target = Class.forName(iface + "$Stub");
            Field transactionCode = target.getDeclaredField(code);
            transactionCode.setAccessible(true);
            codeValue = transactionCode.getInt(null);
        } catch (Throwable e) {
            LogUtils.logError(e);
        }

        if (service == null) {
            return null;
        }

        if (codeValue < 0) {
            return null;
        }

        try {
            ((IBinder) service).transact(codeValue, data, reply, 0);
        } catch (Throwable e) {
            LogUtils.logError(e);
            return null;
        }
        return reply;

    }

    /**
     * Uses its own parcels and recycles them in finally; returns null if the service is absent or
     * the call fails.
     */
    public final String queryInterface(String serviceName) {
        String iface = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            Method method = serviceManagerClass.getDeclaredMethod("getService", String.class);
            Object service = method.invoke(null, serviceName);
            ((IBinder) service).transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0);
            iface = reply.readString();
        } catch (Throwable e) {
            LogUtils.logError(e);
        } finally {
            data.recycle();
            reply.recycle();
        }

        return iface;
    }
}
