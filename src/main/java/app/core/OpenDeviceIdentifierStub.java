/*
 * Binder stub base whose static asInterface turns an IBinder into an OaidService.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class OpenDeviceIdentifierStub extends Binder implements OaidService {
    public static OaidService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
        // Returns the in-process implementation when the binder is local and of the right type,
        // and otherwise wraps the binder in an OpenDeviceIdProxy; a null binder yields null.
        return (localInterface == null || !(localInterface instanceof OaidService)) ? new OpenDeviceIdProxy(iBinder) : (OaidService) localInterface;
    }
}
