/*
 * Marshals IpcInvoke.invoke across a Binder: it writes the token, the Bundle and the callback
 * binder, sends transaction code 1 and unpacks the reply Bundle.
 */
package vivo.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IpcInvokeProxy implements IpcInvoke {

    private IBinder remote;

    IpcInvokeProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override // vivo.ipc.IpcInvoke
    public Bundle invoke(Bundle bundle, InvokeCallback iInvokeCallback) throws RemoteException {
        Object createFromParcel;
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.vivo.vms.IPCInvoke");
            // A leading 1 or 0 flags whether a Bundle follows, so null is sent as a single 0 and
            // the reading side must check this flag first.
            if (bundle != null) {
                obtain.writeInt(1);
                bundle.writeToParcel(obtain, 0);
            } else {
                obtain.writeInt(0);
            }
            IBinder iBinder;
            if (iInvokeCallback != null) {
                iBinder = iInvokeCallback.asBinder();
            } else {
                iBinder = null;
            }
            obtain.writeStrongBinder(iBinder);
            remote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            // The reply uses the same flag: 0 yields null, and a nonzero value means a Bundle
            // follows in the parcel.
            if (obtain2.readInt() != 0) {
                createFromParcel = Bundle.CREATOR.createFromParcel(obtain2);
            } else {
                createFromParcel = null;
            }
            return (Bundle) createFromParcel;
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
