// Stand-in for Realm Java (io.realm.Realm), which no registry serves in a form that runs here.
// Only the members the app calls. An object store for the model classes (subclasses of
// RealmObject): each configuration's data lives in one file under the app's files dir, in this
// stand-in's own format, a JSON object {"schemaVersion": n, "tables": {"<ClassSimpleName>": [{field:
// value, ...}, ...]}} (field names as @RealmField gives them, else the Java names). Instances of one
// file share one in-memory store until the last of them closes; writes run in transactions, are
// saved to the file on commit and then reach the change listeners on their threads' loopers.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Realm {

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static synchronized Context context() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return applicationContext;
    }

    static File filesDir() {
        return context().getFilesDir();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(RealmStore.open(context(), configuration));
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (closed) return;
        closed = true;
        store.release(this);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        store.executeTransaction(this, transaction);
    }

    /** Adds the object, or replaces the stored one with the same primary key. */
    public void insertOrUpdate(RealmModel object) {
        checkOpen();
        store.insertOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkOpen();
        for (RealmModel object : objects) {
            store.insertOrUpdate(object);
        }
    }

    /** Unmanaged copies that stay usable after the realm closes. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        synchronized (store) {
            for (E object : objects) {
                copies.add(RealmStore.copy(object));
            }
        }
        return copies;
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        synchronized (store) {
            return RealmStore.copy(object);
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }
}
