/*
 * Sends raw binder transactions to named system services through the hidden service-manager class,
 * which is looked up by reflection when each instance is built and kept in c. a(String) asks a
 * service for its interface descriptor. a(String, String, Parcel, Parcel) uses that descriptor to
 * find the service's Stub class, reads the transaction code from the named static field, and
 * transacts with the caller's parcels. The static Context b is set by a(Context) and read by h_2
 * when it writes the calling package name.
 */
package com.velbeno.kuaishou.addfp.android.b;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;

import java.lang.reflect.Field;

public final class f {
    static Context b;
    private String[] e = null;
    private String[] f = null;
    private final Class c = b();
    public h_2 a = new h_2(this);
    private i d = new i(this);

    private f() {
    }

    f(byte marker) {
        this();
    }

    /**
     * Returns reply once a transaction has been attempted. Returns null when the descriptor, the
     * field name, the service or the code cannot be obtained. A transact that throws is printed
     * and reply is still returned, so its contents may be empty.
     */
    final Parcel a(String serviceName, String transactionField, Parcel data, Parcel reply) {
        String descriptor = a(serviceName);
        if (descriptor != null && transactionField != null) {
            Object service = null;
            int code;
            try {
                service = c.getDeclaredMethod("getService", String.class).invoke(null, serviceName);
                // The Stub class name is the descriptor plus "$Stub", so descriptor "a.b.IX" gives
                // "a.b.IX$Stub"; getInt(null) needs a static int field.
                Field field = Class.forName(descriptor + "$Stub").getDeclaredField(transactionField);
                field.setAccessible(true);
                code = field.getInt(null);
            } catch (Throwable e) {
                e.printStackTrace();
                // -1 marks a failed lookup, and the check below skips the transaction for any
                // negative code.
                code = -1;
            }
            if (service != null && code >= 0) {
                try {
                    ((IBinder) service).transact(code, data, reply, 0);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return reply;
            }
        }
        return null;
    }

    public static f a(Context context) {
        // The static b is overwritten on every call, so later reads in h_2 use the most recent
        // context.
        b = context;
        return g.a;
    }

    // Reads the interface descriptor of the named system service.
    String a(String serviceName) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String descriptor = null;
        try {
            Object service = c.getDeclaredMethod("getService", String.class).invoke(null, serviceName);
            ((IBinder) service).transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0);
            descriptor = reply.readString();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Both parcels are recycled here, so the descriptor has already been read out as a
            // String before they are released.
            data.recycle();
            reply.recycle();
        }
        return descriptor;
    }

    /**
     * Returns null when the class is absent; c is then null, and the reflective calls in both a
     * methods throw into their Throwable catches.
     */
    private static Class b() {
        Class clazz;
        try {
            clazz = Class.forName("android.os.ServiceManager");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            clazz = null;
        }
        return clazz;
    }
}
