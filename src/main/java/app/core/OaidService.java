package app.core;

import android.os.IInterface;

/**
 * The open device identifier service: gives the device's OAID.
 */
public interface OaidService extends IInterface {
    String getOaid();
}
