/*
 * Converts an IBinder into an IpcInvoke: null stays null, a local object implementing the
 * interface is returned directly, and any other binder is wrapped in IpcInvokeProxy.
 */
package vivo.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class IpcInvokeStub extends Binder implements IpcInvoke {

    /**
     * 获取 IPCInvoke 实例
     */
    public static IpcInvoke asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface("com.vivo.vms.IPCInvoke");
        if (iInterface == null || !(iInterface instanceof IpcInvoke)) {
            return new IpcInvokeProxy(iBinder);
        }
        return (IpcInvoke) iInterface;
    }
}
