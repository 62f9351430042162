// Stand-in for Realm Java's io.realm.RealmResults (see stubs/io/realm/Realm.java): the objects a
// query found, brought up to date after each commit.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    final Realm realm;
    private final RealmQuery<E> query;
    private List<E> items;
    /** The found objects' values when they were found: what this thread has seen. */
    String loadedState;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
        reload();
    }

    void reload() {
        synchronized (realm.store) {
            items = query.run();
            loadedState = RealmStore.state(items);
        }
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public boolean isLoaded() {
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.store.addResultsListener(this, listener);
    }

    public void removeAllChangeListeners() {
        realm.store.removeListeners(this);
    }

    /** Deletes the found objects from the store; call inside a transaction. */
    public boolean deleteAllFromRealm() {
        boolean any = !items.isEmpty();
        for (E item : items) {
            realm.store.delete(item);
        }
        reload();
        return any;
    }
}
