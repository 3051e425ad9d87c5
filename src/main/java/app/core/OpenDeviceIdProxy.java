/*
 * Client-side binder proxy that asks a remote open device identifier service for its OAID in one
 * FIRST_CALL_TRANSACTION call carrying the interface token.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

public final class OpenDeviceIdProxy implements OaidService {

	public IBinder remote;

	public OpenDeviceIdProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final String getOaid() {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String id = "";
		try {
			data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
			// A remote exception rethrown by readException, or any other failure, is logged and
			// the empty string is returned; both parcels are recycled either way.
			remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
			reply.readException();
			id = reply.readString();
		} catch (Throwable t) {
			LogUtils.logError(t);
		} finally {
			reply.recycle();
			data.recycle();
		}
		return id;
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}
}
