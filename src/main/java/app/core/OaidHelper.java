/*
 * Reads an OAID through a provider class that the static initializer loads and instantiates once
 * by reflection; if that fails, the error is logged and both fields stay null.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class OaidHelper {
  public static Class providerClass = null;
  public static Object providerInstance = null;

  static {
    try {
      providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
      providerInstance = providerClass.newInstance();
    } catch (Throwable t) {
      LogUtils.logError(t);
    }
  }

  public static String getOaid(Context context) {
    return invokeIdMethod(context, "getOAID");
  }

  /**
   * Looks up a public method of that name taking a Context and invokes it. Returns null when there
   * is no provider or the name is blank, when reflection or the String cast fails, or when the
   * result is null.
   */
  public static String invokeIdMethod(Context context, String method) {
    if (providerInstance == null) {
      return null;
    }
    if (TextUtils.isEmpty(method)) {
      return null;
    }
    try {
      Method idMethod = providerClass.getMethod(method, Context.class);
      Object id = idMethod.invoke(providerInstance, context);
      if (id != null) {
        return (String) id;
      }
    } catch (Throwable t) {
      LogUtils.logError(t);
    }
    return null;
  }

  /**
   * True only when the static initializer succeeded.
   */
  public static boolean isAvailable() {
    return providerClass != null && providerInstance != null;
  }
}
