/*
 * Declares a Binder interface that reads an anonymous device identifier string and a
 * tracking-limit flag from another process. Stub.asInterface turns an IBinder into an
 * implementation. It returns the in-process object when the binder holds one and otherwise wraps
 * the binder in Proxy. Each Proxy method writes the interface token and sends a transaction with
 * its own code. It then rethrows any remote exception through readException and reads the reply.
 */
package opendevice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 获取开放匿名设备标识符的服务
 */
public interface OpenDeviceIdentifierService extends IInterface {

    abstract class Stub extends Binder implements OpenDeviceIdentifierService {

        /**
         * 转换并获取OpenDeviceIdentifierService实例
         *
         * @param iBinder Binder
         * @return OpenDeviceIdentifierService
         */
        public static OpenDeviceIdentifierService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(
                    "com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            // queryLocalInterface returns an object only for a binder living in this process; for
            // a remote binder it gives null, and Proxy marshals the calls.
            return queryLocalInterface != null && (queryLocalInterface
                    instanceof OpenDeviceIdentifierService)
                    ? (OpenDeviceIdentifierService) queryLocalInterface
                    : new Proxy(iBinder);
        }

        /**
         * 远程代理Binder
         */
        private static final class Proxy implements OpenDeviceIdentifierService {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final boolean isTrackLimited() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z = false;
                try {
                    obtain.writeInterfaceToken(
                            "com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // Transaction code 2 must match the service's numbering; the reply carries the
                    // boolean as an int, and any nonzero value means true.
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    // Both parcels are recycled on every path, including a RemoteException from
                    // transact or readException.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final String getOaid() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(
                            "com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // Code 1 requests the identifier, which is read back as a single string.
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    //获取是否启用了追踪限制
    boolean isTrackLimited() throws RemoteException;

    //获取OAID标志符
    String getOaid() throws RemoteException;
}
