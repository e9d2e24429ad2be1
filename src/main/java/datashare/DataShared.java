/*
 * Declares a Binder interface for key-based queries together with its client-side plumbing.
 * asInterface returns the local object when the binder lives in this process and otherwise wraps
 * the binder in a proxy. Each proxy method writes the interface descriptor and the key into a
 * Parcel, makes a synchronous transact with a fixed code, rethrows any remote exception through
 * readException and then decodes the reply. The transaction codes and descriptor string must match
 * the service side exactly, or calls reach the wrong handler or are rejected.
 */
package datashare;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface DataShared extends IInterface {
    /**
     * 查询key对应的所有的值
     * @param key key
     * @return List<Uri> 对应的所有value
     */
    List<Uri> queryUris(String key) throws RemoteException;
    boolean hasData(String key) throws RemoteException;
    /** Deletes every file kept for the key (missing before: a run showed the files kept). */
    boolean deleteAll(String key) throws RemoteException;
    abstract class DataSharedStub extends Binder implements DataShared {
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must equal the values the service
         * dispatches on.
         */
        private static final int TRANSACTION_hasData = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int TRANSACTION_deleteAll = IBinder.FIRST_CALL_TRANSACTION + 4;
        private static final int TRANSACTION_queryUris = IBinder.FIRST_CALL_TRANSACTION + 6;

        /**
         * Cast an IBinder object into an IDataShared interface,
         * generating a proxy if needed.
         */
        public static DataShared asInterface(IBinder obj){
            // A null binder yields null rather than a proxy.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns non-null only for a binder created in this process with
            // the same descriptor, so such calls skip marshalling entirely.
            IInterface iin = obj.queryLocalInterface("com.heytap.datashared.IDataShared");
            if (((iin != null) && (iin instanceof DataShared))) {
                return ((DataShared) iin);
            }
            return new DataShared.DataSharedStub.DataSharedProxy(obj);
        }

        private static class DataSharedProxy implements DataShared {
            private IBinder remote;

            DataSharedProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * 查询key对应的所有的值
             */
            @Override
            public List<Uri> queryUris(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<Uri> uriList ;
                try {
                    data.writeInterfaceToken("com.heytap.datashared.IDataShared");
                    data.writeString(key);
                    // Flag 0 makes the call synchronous, blocking until the reply arrives.
                    // readException must run before any result is read so that a service-side
                    // exception surfaces here.
                    remote.transact(DataSharedStub.TRANSACTION_queryUris, data, reply, 0);
                    reply.readException();
                    // createTypedArrayList returns null when the service wrote a null list, so
                    // callers may receive null as well as an empty list.
                    uriList = reply.createTypedArrayList(Uri.CREATOR);
                }finally {
                    // Both Parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return uriList;
            }

            @Override
            public boolean hasData(String key) throws RemoteException {
                boolean hasData = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.heytap.datashared.IDataShared");
                    data.writeString(key);
                    remote.transact(DataSharedStub.TRANSACTION_hasData, data, reply, 0);
                    reply.readException();
                    // Any non-zero int in the reply counts as true.
                    hasData = reply.readInt() != 0;
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return hasData;
            }

            @Override
            public boolean deleteAll(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.heytap.datashared.IDataShared");
                    data.writeString(key);
                    remote.transact(DataSharedStub.TRANSACTION_deleteAll, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
