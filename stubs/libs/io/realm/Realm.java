// Stand-in for Realm's io.realm.Realm (stubs/): in-memory, no native core.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmFileException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A Realm over an in-memory store. Every Realm opened on the same configuration name in the
 * process sees the same objects, and the objects it returns are the stored ones. Writes need a
 * write transaction on the instance that makes them. A store opened for the first time starts with
 * the objects of the Realm file of its name in the files directory, when there is one (a database
 * the app ships and unzips): the stand-in's Realm file is JSON, each model class name holding its
 * objects in their Gson form, read as createOrUpdateAllFromJson would.
 */
public class Realm extends BaseRealm {
    private static final ThreadLocal<Map<String, Realm>> sOpen = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };
    private static Context sApplicationContext;
    private static RealmConfiguration sDefaultConfiguration;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    /**
     * Keeps the application context (whose files directory holds the Realm files). Only the first
     * call sets a default configuration named default.realm.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (sApplicationContext == null) {
            sDefaultConfiguration = new RealmConfiguration.Builder().build();
        }
        Context applicationContext = context.getApplicationContext();
        sApplicationContext = applicationContext != null ? applicationContext : context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        sDefaultConfiguration = configuration;
    }

    /**
     * Without init or a default configuration, opens default.realm.
     */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            if (sDefaultConfiguration == null) {
                sDefaultConfiguration = new RealmConfiguration.Builder().build();
            }
            configuration = sDefaultConfiguration;
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        RealmStore store = RealmStore.of(configuration.name);
        readFileIfNew(configuration, store);
        Map<String, Realm> open = sOpen.get();
        Realm realm = open.get(configuration.name);
        if (realm != null && !realm.closed) {
            realm.openCount++;
            return realm;
        }
        migrateIfNeeded(configuration, store);
        realm = new Realm(configuration, store);
        open.put(configuration.name, realm);
        return realm;
    }

    private static synchronized File file(RealmConfiguration configuration) {
        return sApplicationContext == null ? null : new File(sApplicationContext.getFilesDir(), configuration.name);
    }

    private static void readFileIfNew(RealmConfiguration configuration, RealmStore store) {
        File file = file(configuration);
        synchronized (store) {
            if (store.schemaVersion >= 0 || file == null || !file.isFile()) {
                return;
            }
            store.schemaVersion = configuration.schemaVersion;
            Realm realm = new Realm(configuration, store);
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                JsonObject tables = JsonParser.parseReader(reader).getAsJsonObject();
                Gson gson = new Gson();
                realm.beginTransaction();
                for (Map.Entry<String, JsonElement> table : tables.entrySet()) {
                    Class<? extends RealmModel> clazz = Class.forName(table.getKey()).asSubclass(RealmModel.class);
                    for (JsonElement object : table.getValue().getAsJsonArray()) {
                        realm.copy(gson.fromJson(object, clazz), RealmStore.primaryKey(clazz) != null);
                    }
                }
                realm.commitTransaction();
            } catch (IOException | RuntimeException | ClassNotFoundException e) {
                throw new RealmFileException("Could not read the Realm file " + file + ": " + e);
            } finally {
                realm.close();
            }
        }
    }

    /**
     * A store first opened takes the configured schema version. Opened later with a higher one, the
     * configuration's migration runs in a write transaction of a DynamicRealm.
     */
    private static void migrateIfNeeded(RealmConfiguration configuration, RealmStore store) {
        synchronized (store) {
            long oldVersion = store.schemaVersion;
            if (oldVersion >= 0 && configuration.schemaVersion < oldVersion) {
                throw new IllegalArgumentException(String.format(Locale.US,
                        "Provided schema version %d is less than last set version %d.",
                        configuration.schemaVersion, oldVersion));
            }
            if (oldVersion >= 0 && configuration.schemaVersion > oldVersion && configuration.migration != null) {
                DynamicRealm realm = new DynamicRealm(configuration, store);
                try {
                    realm.beginTransaction();
                    configuration.migration.migrate(realm, oldVersion, configuration.schemaVersion);
                    realm.commitTransaction();
                } finally {
                    realm.close();
                }
            }
            store.schemaVersion = configuration.schemaVersion;
        }
    }

    /**
     * Empties the configuration's store and deletes its file. Instances still open stay usable and
     * see no objects; objects taken from the store before become invalid.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        RealmStore.of(configuration.name).clear();
        File file = file(configuration);
        return file == null || !file.exists() || file.delete();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Commits when the transaction returns and cancels when it throws.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * The transaction runs later on the main looper, in a Realm instance of its own, as Realm runs
     * it on a background thread. A throw is not caught.
     */
    public void executeTransactionAsync(final Transaction transaction) {
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        store.post(() -> {
            Realm realm = new Realm(configuration, store);
            try {
                realm.executeTransaction(transaction);
            } finally {
                realm.close();
            }
        });
    }

    /**
     * Stores a copy of the object and of the unmanaged objects it links to, and returns the stored
     * copy. A primary key already stored throws RealmPrimaryKeyConstraintException. A managed
     * object is returned as it is.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false);
    }

    /**
     * As copyToRealm, but an object whose primary key is stored already updates that object in
     * place, so every holder of it sees the new values.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (object != null && RealmStore.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return copy(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        if (objects != null) {
            for (E object : objects) {
                stored.add(copyToRealmOrUpdate(object));
            }
        }
        return stored;
    }

    public void insert(RealmModel object) {
        copy(object, false);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            copy(object, false);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        copy(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            copy(object, true);
        }
    }

    private <E extends RealmModel> E copy(E object, boolean update) {
        checkIfInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return store.copyIn(object, update, new IdentityHashMap<>());
    }

    /**
     * An unmanaged deep copy of a valid stored object, linked objects and lists included.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        checkValidObjectForDetach(realmObject);
        return (E) store.copyOut(realmObject, new IdentityHashMap<>());
    }

    /**
     * Objects linked from several of them are copied once and shared among the copies.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkIfValid();
        List<E> copies = new ArrayList<>();
        if (realmObjects == null) {
            return copies;
        }
        Map<Object, Object> copied = new IdentityHashMap<>();
        for (E realmObject : realmObjects) {
            checkValidObjectForDetach(realmObject);
            copies.add((E) store.copyOut(realmObject, copied));
        }
        return copies;
    }

    private void checkValidObjectForDetach(RealmModel realmObject) {
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        RealmObject object = (RealmObject) realmObject;
        if (object.realmStore == null || object.realmDeleted) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    /**
     * The new object keeps what its constructor set. Classes with a primary key need it given, so
     * they throw here.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfInTransaction();
        if (RealmStore.primaryKey(clazz) != null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        return store.create(clazz);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfInTransaction();
        store.removeAll(clazz);
    }
}
