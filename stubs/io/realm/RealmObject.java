// Stand-in for Realm Java's io.realm.RealmObject (see stubs/io/realm/Realm.java). The base of the
// model classes; an object is managed while it is held by an open store, and invalid once deleted.
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient RealmStore realmStore;
    transient boolean realmDeleted;

    public static boolean isValid(RealmModel object) {
        if (!(object instanceof RealmObject)) return true;
        return !((RealmObject) object).realmDeleted;
    }

    public static boolean isLoaded(RealmModel object) {
        return true;
    }

    public static <E extends RealmModel> void addChangeListener(E object, RealmObjectChangeListener<E> listener) {
        RealmObject o = (RealmObject) object;
        if (o.realmStore == null) {
            throw new IllegalArgumentException("Only managed objects can be observed");
        }
        o.realmStore.addObjectListener(object, listener);
    }

    public static void removeAllChangeListeners(RealmModel object) {
        RealmObject o = (RealmObject) object;
        if (o.realmStore != null) {
            o.realmStore.removeListeners(o);
        }
    }
}
