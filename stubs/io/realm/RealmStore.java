// Part of the Realm stand-in (see stubs/io/realm/Realm.java): the shared in-memory store of one
// file, its file format, transactions and change listeners.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class RealmStore {

    private static final Map<String, RealmStore> OPEN = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final File file;
    private long version;
    private final JSONObject rawTables;
    /**
     * One set of objects serves every instance of a path on every thread, so a write shows
     * everywhere at once, unlike Realm, whose managed objects belong to one thread and throw
     * IllegalStateException when touched from another.
     */
    private final Map<Class<?>, LinkedHashMap<Object, RealmModel>> tables = new HashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int refs;
    private long nextKey;

    static RealmStore open(Context context, RealmConfiguration configuration) {
        // A later open of a path reuses the open store whatever its configuration says, so another
        // schema version, migration or asset file is ignored, unlike Realm, which throws
        // IllegalArgumentException when one file is opened with differing configurations.
        synchronized (OPEN) {
            String path = configuration.file.getAbsolutePath();
            RealmStore store = OPEN.get(path);
            if (store == null) {
                store = new RealmStore(context, configuration);
                OPEN.put(path, store);
            }
            store.refs++;
            return store;
        }
    }

    private RealmStore(Context context, RealmConfiguration configuration) {
        file = configuration.file;
        try {
            if (!file.exists() && configuration.assetFile != null) {
                file.getParentFile().mkdirs();
                try (InputStream in = context.getAssets().open(configuration.assetFile);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                }
            }
            if (file.exists()) {
                JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                version = root.optLong("schemaVersion", 0);
                JSONObject stored = root.optJSONObject("tables");
                rawTables = stored != null ? stored : new JSONObject();
            } else {
                version = configuration.schemaVersion;
                rawTables = new JSONObject();
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot open " + file, e);
        }
        if (version > configuration.schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + configuration.schemaVersion
                    + " is less than last set version " + version + ".");
        }
        if (version < configuration.schemaVersion) {
            if (configuration.migration != null) {
                // The DynamicRealm gives the migration no access to schema or rows, so nothing it
                // does changes the stored data, unlike Realm, whose migration edits the file
                // through it.
                configuration.migration.migrate(new DynamicRealm(version), version, configuration.schemaVersion);
            }
            version = configuration.schemaVersion;
        }
        save();
    }

    void release(Realm realm) {
        for (Listener listener : listeners) {
            if (listener.owner == realm) listeners.remove(listener);
        }
        synchronized (OPEN) {
            if (--refs == 0) OPEN.remove(file.getAbsolutePath());
        }
    }

    // ---- tables

    /** The stored objects of a class, in insertion order; read under the store's lock. */
    synchronized Collection<RealmModel> table(Class<?> clazz) {
        return tableMap(clazz).values();
    }

    private LinkedHashMap<Object, RealmModel> tableMap(Class<?> clazz) {
        LinkedHashMap<Object, RealmModel> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
            JSONArray rows = rawTables.optJSONArray(clazz.getSimpleName());
            rawTables.remove(clazz.getSimpleName());
            if (rows != null) {
                for (int i = 0; i < rows.length(); i++) {
                    RealmModel object = (RealmModel) newInstance(clazz);
                    fromJson(object, rows.optJSONObject(i));
                    manage(object);
                    table.put(keyOf(object), object);
                }
            }
        }
        return table;
    }

    private Object keyOf(RealmModel object) {
        Field primaryKey = primaryKey(object.getClass());
        return primaryKey != null ? get(primaryKey, object) : nextKey++;
    }

    private void manage(RealmModel object) {
        ((RealmObject) object).realmStore = this;
    }

    /**
     * No write transaction is required here, unlike Realm, which throws IllegalStateException on a
     * write outside one; a row written outside executeTransaction reaches the file only with a
     * later commit.
     */
    synchronized void insertOrUpdate(RealmModel object) {
        LinkedHashMap<Object, RealmModel> table = tableMap(object.getClass());
        Field primaryKey = primaryKey(object.getClass());
        RealmModel existing = primaryKey != null ? table.get(get(primaryKey, object)) : null;
        if (existing != null) {
            for (Field field : fields(object.getClass())) {
                set(field, existing, copyValue(get(field, object)));
            }
        } else {
            RealmModel copy = copy(object);
            manage(copy);
            table.put(keyOf(copy), copy);
        }
    }

    synchronized void delete(RealmModel object) {
        LinkedHashMap<Object, RealmModel> table = tableMap(object.getClass());
        Iterator<RealmModel> iterator = table.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == object) {
                iterator.remove();
                ((RealmObject) object).realmDeleted = true;
                return;
            }
        }
    }

    // ---- transactions

    void executeTransaction(Realm realm, Realm.Transaction transaction) {
        // A nested call runs here, since the lock is reentrant, and saves twice, unlike Realm,
        // which throws IllegalStateException when a transaction begins inside another.
        synchronized (this) {
            JSONObject before = tablesJson();
            try {
                transaction.execute(realm);
            } catch (RuntimeException | Error e) {
                restore(before);
                throw e;
            }
            save();
        }
        for (Listener listener : listeners) {
            if (listener.handler != null) {
                listener.handler.post(listener);
            } else {
                listener.run();
            }
        }
    }

    private JSONObject tablesJson() {
        try {
            JSONObject all = new JSONObject(rawTables.toString());
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmModel>> entry : tables.entrySet()) {
                JSONArray rows = new JSONArray();
                for (RealmModel object : entry.getValue().values()) rows.put(toJson(object));
                all.put(entry.getKey().getSimpleName(), rows);
            }
            return all;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts the materialized tables back as they were before a failed transaction. */
    private void restore(JSONObject before) {
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmModel>> entry : tables.entrySet()) {
            Class<?> clazz = entry.getKey();
            LinkedHashMap<Object, RealmModel> table = entry.getValue();
            Field primaryKey = primaryKey(clazz);
            Map<Object, RealmModel> old = new HashMap<>(table);
            for (RealmModel object : table.values()) ((RealmObject) object).realmDeleted = true;
            table.clear();
            JSONArray rows = before.optJSONArray(clazz.getSimpleName());
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                RealmModel object = primaryKey != null
                        ? old.get(convert(primaryKey.getType(), row.opt(name(primaryKey)))) : null;
                if (object == null) {
                    object = (RealmModel) newInstance(clazz);
                    manage(object);
                }
                fromJson(object, row);
                ((RealmObject) object).realmDeleted = false;
                table.put(keyOf(object), object);
            }
        }
    }

    private void save() {
        try {
            JSONObject root = new JSONObject();
            root.put("schemaVersion", version);
            root.put("tables", tablesJson());
            file.getParentFile().mkdirs();
            File temp = new File(file.getPath() + ".tmp");
            Files.write(temp.toPath(), root.toString(1).getBytes(StandardCharsets.UTF_8));
            if (!temp.renameTo(file)) {
                throw new IOException("Cannot write " + file);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- listeners

    <E extends RealmModel> void addResultsListener(RealmResults<E> results, RealmChangeListener<RealmResults<E>> callback) {
        listeners.add(new Listener(results.realm, results, callback));
    }

    <E extends RealmModel> void addObjectListener(E object, RealmObjectChangeListener<E> callback) {
        // With no owning instance, this listener is neither removed nor stopped when the Realm
        // that added it closes, unlike Realm, where closing an instance ends its notifications.
        listeners.add(new Listener(null, object, callback));
    }

    void removeListeners(Object target) {
        for (Listener listener : listeners) {
            if (listener.target == target) listeners.remove(listener);
        }
    }

    /** Runs after each commit, on the looper of the thread that added it; calls back on a change. */
    private final class Listener implements Runnable {
        final Realm owner;
        final Object target;
        final Object callback;
        final Handler handler;
        private String state;

        Listener(Realm owner, Object target, Object callback) {
            this.owner = owner;
            this.target = target;
            this.callback = callback;
            Looper looper = Looper.myLooper();
            // On a thread without a looper the listener runs at once on the committing thread,
            // unlike Realm, which throws IllegalStateException when a listener is added on such a
            // thread.
            this.handler = looper != null ? new Handler(looper) : null;
            if (target instanceof RealmResults) {
                // a commit since the results were found is reported at once
                this.state = ((RealmResults<?>) target).loadedState;
                if (handler != null) handler.post(this);
            } else {
                this.state = state();
            }
        }

        private String state() {
            synchronized (RealmStore.this) {
                if (target instanceof RealmResults) {
                    RealmResults<?> results = (RealmResults<?>) target;
                    results.reload();
                    return results.loadedState;
                }
                RealmObject object = (RealmObject) target;
                return object.realmDeleted ? null : toJson(object).toString();
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void run() {
            if (!listeners.contains(this) || (owner != null && owner.isClosed())) return;
            String now = state();
            if (now == null ? state == null : now.equals(state)) return;
            state = now;
            if (target instanceof RealmResults) {
                ((RealmChangeListener) callback).onChange(target);
            } else {
                boolean deleted = now == null;
                if (deleted) listeners.remove(this);
                ((RealmObjectChangeListener) callback).onChange((RealmModel) target, () -> deleted);
            }
        }
    }

    // ---- schema and values

    static String state(List<? extends RealmModel> objects) {
        JSONArray rows = new JSONArray();
        for (RealmModel object : objects) rows.put(toJson(object));
        return rows.toString();
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static String name(Field field) {
        io.realm.annotations.RealmField annotation = field.getAnnotation(io.realm.annotations.RealmField.class);
        if (annotation != null) {
            if (!annotation.name().isEmpty()) return annotation.name();
            if (!annotation.value().isEmpty()) return annotation.value();
        }
        return field.getName();
    }

    /** A field by its stored name or its Java name. */
    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (name(field).equals(name)) return field;
        }
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) return field;
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + clazz.getSimpleName());
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) return field;
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A model class needs a constructor without arguments: " + clazz, e);
        }
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmModel> E copy(E object) {
        E copy = (E) newInstance(object.getClass());
        for (Field field : fields(object.getClass())) {
            set(field, copy, copyValue(get(field, object)));
        }
        return copy;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object copyValue(Object value) {
        // List items are not copied, so a list of model objects shares them with its source,
        // unlike Realm, which copies linked objects on insert and in copyFromRealm.
        if (value instanceof RealmList) {
            RealmList list = new RealmList();
            list.addAll((RealmList) value);
            return list;
        }
        if (value instanceof Date) return new Date(((Date) value).getTime());
        return value;
    }

    private static JSONObject toJson(RealmModel object) {
        JSONObject json = new JSONObject();
        try {
            for (Field field : fields(object.getClass())) {
                Object value = get(field, object);
                if (value instanceof RealmList) {
                    JSONArray array = new JSONArray();
                    for (Object item : (RealmList<?>) value) array.put(item == null ? JSONObject.NULL : item);
                    value = array;
                } else if (value instanceof Date) {
                    value = ((Date) value).getTime();
                }
                json.put(name(field), value == null ? JSONObject.NULL : value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void fromJson(RealmModel object, JSONObject json) {
        for (Field field : fields(object.getClass())) {
            String name = name(field);
            if (!json.has(name)) continue;
            Object value = json.opt(name);
            Class<?> type = field.getType();
            if (value == null || value == JSONObject.NULL) {
                if (!type.isPrimitive()) set(field, object, null);
            } else if (RealmList.class.isAssignableFrom(type)) {
                Class<?> itemType = Object.class;
                Type generic = field.getGenericType();
                if (generic instanceof ParameterizedType) {
                    Type argument = ((ParameterizedType) generic).getActualTypeArguments()[0];
                    if (argument instanceof Class) itemType = (Class<?>) argument;
                }
                JSONArray array = (JSONArray) value;
                RealmList list = new RealmList();
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.opt(i);
                    list.add(item == JSONObject.NULL ? null : convert(itemType, item));
                }
                set(field, object, list);
            } else {
                set(field, object, convert(type, value));
            }
        }
    }

    private static Object convert(Class<?> type, Object value) {
        if (type == String.class) return value.toString();
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == long.class || type == Long.class) return ((Number) value).longValue();
        if (type == double.class || type == Double.class) return ((Number) value).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) value).floatValue();
        if (type == short.class || type == Short.class) return ((Number) value).shortValue();
        if (type == boolean.class || type == Boolean.class) return value;
        if (type == Date.class) return new Date(((Number) value).longValue());
        return value;
    }
}
