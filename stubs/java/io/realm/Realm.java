// A stand-in for Realm (io.realm): Realm's native store does not run on this host, so these
// classes keep the records in memory and in a JSON file instead.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The store of RealmObjects. Every instance shares the same records, which are kept in memory and
 * written as JSON (by Gson) to a file in the app's files directory on each commitTransaction, so
 * they survive a restart. Realm.init(Context) chooses that file and must come first.
 *
 * Writes (copyToRealmOrUpdate) need a transaction: beginTransaction, the writes, then
 * commitTransaction. Only one thread writes at a time. The primary key is the field named "id".
 */
public final class Realm {

    private static final String FILE_NAME = "default.realm.json";
    private static final String PRIMARY_KEY = "id";
    private static final Gson GSON = new Gson();
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();

    private static File file;
    /** Records per class name, in storage order; null until first loaded from the file. */
    private static Map<String, List<RealmObject>> store;

    private boolean inTransaction;
    private boolean closed;

    private Realm() {
    }

    /** Sets where the records are kept: a file in the context's files directory. */
    public static synchronized void init(Context context) {
        File newFile = new File(context.getFilesDir(), FILE_NAME);
        if (!newFile.equals(file)) {
            file = newFile;
            store = null;
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (file == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        if (store == null) {
            store = load(file);
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        WRITE_LOCK.lock();
        inTransaction = true;
    }

    /** Ends the transaction and writes every record to the file. */
    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed outside a transaction.");
        }
        try {
            synchronized (Realm.class) {
                save(file, store);
            }
        } finally {
            inTransaction = false;
            WRITE_LOCK.unlock();
        }
    }

    /**
     * Stores a copy of the object in place of the record with the same primary key ("id"), or as
     * a new record when there is none, and returns the stored copy.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkWritable();
        if (findField(object.getClass(), PRIMARY_KEY) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + object.getClass());
        }
        E copy = copyOf(object);
        Object key = readField(copy, PRIMARY_KEY);
        synchronized (Realm.class) {
            List<RealmObject> list = records(object.getClass().getName());
            for (int i = 0; i < list.size(); i++) {
                if (Objects.equals(readField(list.get(i), PRIMARY_KEY), key)) {
                    list.set(i, copy);
                    return copy;
                }
            }
            list.add(copy);
        }
        return copy;
    }

    /** Copies that stay readable after this instance is closed. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyOf(object));
        }
        return copies;
    }

    /** Ends this instance; later queries and transactions on it throw. */
    public void close() {
        closed = true;
    }

    /** The stored objects of the class, in storage order (a snapshot of the list). */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> objectsOf(Class<E> clazz) {
        synchronized (Realm.class) {
            return new ArrayList<>((List<E>) (List<?>) records(clazz.getName()));
        }
    }

    private static List<RealmObject> records(String className) {
        List<RealmObject> list = store.get(className);
        if (list == null) {
            list = new ArrayList<>();
            store.put(className, list);
        }
        return list;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    private void checkWritable() {
        if (!inTransaction) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copyOf(E object) {
        return (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
    }

    /** The field of that name in the class or its superclasses; null when there is none. */
    static Field findField(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    static Object readField(Object object, String fieldName) {
        Field field = findField(object.getClass(), fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in "
                    + object.getClass().getName() + ".");
        }
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, List<RealmObject>> load(File file) {
        Map<String, List<RealmObject>> loaded = new LinkedHashMap<>();
        if (!file.exists()) {
            return loaded;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root == null) {
                return loaded;
            }
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                JsonArray array = entry.getValue().getAsJsonArray();
                Class<?> clazz = Class.forName(entry.getKey());
                List<RealmObject> list = new ArrayList<>();
                for (JsonElement element : array) {
                    list.add((RealmObject) GSON.fromJson(element, clazz));
                }
                loaded.put(entry.getKey(), list);
            }
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
        return loaded;
    }

    private static void save(File file, Map<String, List<RealmObject>> records) {
        JsonObject root = new JsonObject();
        for (Map.Entry<String, List<RealmObject>> entry : records.entrySet()) {
            JsonArray array = new JsonArray();
            for (RealmObject object : entry.getValue()) {
                array.add(GSON.toJsonTree(object));
            }
            root.add(entry.getKey(), array);
        }
        // Written to a temporary file first, so a failed write leaves the previous file whole.
        File tmp = new File(file.getPath() + ".tmp");
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("Could not create " + dir);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + tmp, e);
        }
        if (!tmp.renameTo(file)) {
            throw new IllegalStateException("Could not replace " + file);
        }
    }
}
