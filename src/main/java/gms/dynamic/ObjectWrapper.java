/*
 * Declares a binder interface under the descriptor com.google.android.gms.dynamic.IObjectWrapper,
 * with a stub for the serving side and a proxy for callers. asInterface turns a raw IBinder into
 * an ObjectWrapper: null stays null, a same-process object is returned directly, and any other
 * binder gets wrapped in a proxy.
 */
package gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import lib.play.services.gms.internal.binder.BaseProxy;
import lib.play.services.gms.internal.binder.BaseStub;

public interface ObjectWrapper extends IInterface {

    class ObjectWrapperStub extends BaseStub implements ObjectWrapper {

        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            // Stub, lookup and proxy must use this identical descriptor string, or the local
            // lookup misses.
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (iInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) iInterface;
            }

            return new ObjectWrapperProxy(binder);
        }

        public static final class ObjectWrapperProxy extends BaseProxy implements ObjectWrapper {

            ObjectWrapperProxy(IBinder binder) {
                super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
            }

        }

    }

}
