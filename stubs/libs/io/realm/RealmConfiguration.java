// Stand-in for Realm's io.realm.RealmConfiguration (stubs/): in-memory, no native core.
package io.realm;

/**
 * Names the in-memory store a Realm opens: configurations with the same name share one store in
 * the process.
 */
public class RealmConfiguration {
    private static final String DEFAULT_REALM_NAME = "default.realm";

    final String name;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        name = builder.mName;
        schemaVersion = builder.mSchemaVersion;
        migration = builder.mMigration;
    }

    public static class Builder {
        private String mName = DEFAULT_REALM_NAME;
        private long mSchemaVersion;
        private RealmMigration mMigration;

        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            mName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            mSchemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            mMigration = migration;
            return this;
        }

        /**
         * An in-memory store has no file to compact.
         */
        public Builder compactOnLaunch() {
            return this;
        }

        /**
         * Writes are allowed on every thread in memory, so the flag changes nothing.
         */
        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
