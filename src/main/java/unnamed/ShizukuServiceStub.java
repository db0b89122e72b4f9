package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import rikka.shizuku.ShizukuApiConstants;

/**
 * Binder of the interface "com.dravarel.gsl.service.IShizukuService" that ShizukuService runs in
 * Shizuku's process; {@link #asInterface} gives the app side a proxy.
 */
public abstract class ShizukuServiceStub extends Binder implements IInterface {
    public static final String DESCRIPTOR = "com.dravarel.gsl.service.IShizukuService";
    static final int TRANSACTION_launchActivity = FIRST_CALL_TRANSACTION;

    public abstract boolean launchActivity(String packageName, String activityName) throws RemoteException;

    public abstract void destroy() throws RemoteException;

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_launchActivity) {
            data.enforceInterface(DESCRIPTOR);
            boolean result = launchActivity(data.readString(), data.readString());
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }
        if (code == ShizukuApiConstants.USER_SERVICE_TRANSACTION_destroy) {
            data.enforceInterface(DESCRIPTOR);
            destroy();
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    public static ShizukuServiceStub asInterface(IBinder binder) {
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ShizukuServiceStub) return (ShizukuServiceStub) local;
        return new Proxy(binder);
    }

    static final class Proxy extends ShizukuServiceStub {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public boolean launchActivity(String packageName, String activityName) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(packageName);
                data.writeString(activityName);
                remote.transact(TRANSACTION_launchActivity, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void destroy() throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(ShizukuApiConstants.USER_SERVICE_TRANSACTION_destroy, data, null, FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        }
    }
}
