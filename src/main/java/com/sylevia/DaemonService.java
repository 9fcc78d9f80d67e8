/*
 * Defines a Binder interface with one call that returns a daemon name. The Stub base class unpacks
 * incoming transactions and dispatches them to getDaemonName, which subclasses implement.
 */
package com.sylevia;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DaemonService extends IInterface {
    String getDaemonName();

    abstract class Stub extends Binder implements DaemonService {
        public Stub() {
            // Registering the descriptor here lets queryLocalInterface return this object directly
            // to callers in the same process.
            attachInterface(this, "com.sylevia.IDaemonService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Rejects the parcel unless the caller wrote this same descriptor first, so a
                    // transaction meant for another interface is not misread.
                    data.enforceInterface("com.sylevia.IDaemonService");
                    String result = this.getDaemonName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                // This is the value of IBinder.INTERFACE_TRANSACTION, where a client asks which
                // interface the binder serves.
                case 1598968902:
                    reply.writeString("com.sylevia.IDaemonService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
