/*
 * Client side of a binder interface whose single call sends an optional Bundle to a remote service
 * and returns its reply Bundle. asInterface returns a same-process implementation when the binder
 * has one under the descriptor; otherwise it returns a proxy that marshals the call into Parcels
 * as transaction code 1.
 */
package play.referrer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallReferrerService extends IInterface {

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    abstract class InstallReferrerStub extends Binder implements InstallReferrerService {

        public static InstallReferrerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface local = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            if (local != null && local instanceof InstallReferrerService) {
                return (InstallReferrerService) local;
            }

            return new InstallReferrerProxy(binder);
        }

        private static class InstallReferrerProxy implements InstallReferrerService {

            private IBinder remote;

            InstallReferrerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override public Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                    // A leading int of 1 or 0 tells the receiver whether a Bundle follows; the
                    // reply uses the same flag, read back at the return.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Flags 0 makes the call synchronous, so reply is filled when transact
                    // returns.
                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply before its
                    // payload is read.
                    reply.readException();

                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Both parcels return to the pool on every path, including a RemoteException
                    // thrown by transact.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override public IBinder asBinder() {
                return remote;
            }

        }

    }

}
