/*
 * Reads telephony identifiers by making f's raw binder transaction on the "iphonesubinfo" service:
 * a() requests the device ID and b() the ICC serial number. The request parcel carries the
 * interface token and, from API 23 on, the calling package name taken from f.b. Any failure, or a
 * SecurityException from the service, yields an empty string.
 */
package com.velbeno.kuaishou.addfp.android.b;

import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;

public final class h_2
{
    private f b;
    private final String a;

    public h_2(f helper)
    {
        b = helper;
        a = "iphonesubinfo";
    }

    /**
     * On API 29 and above nothing is attempted and "" is returned; an empty descriptor also gives
     * "".
     */
    private String a(String transactionField, String serviceName)
    {
        String result = "";
        if (Build.VERSION.SDK_INT >= 29)
        {
            return "";
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String descriptor = b.a(serviceName);
        if (TextUtils.isEmpty(descriptor)) {
            return "";
        }
        // The interface token must come first in the parcel for the service's Stub to accept the
        // call.
        data.writeInterfaceToken(descriptor);
        if (Build.VERSION.SDK_INT >= 23) {
            data.writeString(f.b.getPackageName());
        }
        if (b.a(serviceName, transactionField, data, reply) != null) {
            try {
                // readException rethrows an error written by the remote side; only a
                // SecurityException is caught, and it turns into "".
                reply.readException();
            } catch(SecurityException e)
            {
                return "";
            }
            result = reply.readString();
        }
        reply.recycle();
        data.recycle();
        return result;
    }

    public final String a() {
        return a("TRANSACTION_getDeviceId", "iphonesubinfo");
    }

    public final String b()
    {
        return a("TRANSACTION_getIccSerialNumber", "iphonesubinfo");
    }
}
