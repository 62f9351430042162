// Stand-in for Realm Java's io.realm.RealmConfiguration (see stubs/io/realm/Realm.java).
package io.realm;

import java.io.File;

public class RealmConfiguration {

    final File file;
    final long schemaVersion;
    final RealmMigration migration;
    final String assetFile;

    private RealmConfiguration(Builder builder) {
        file = new File(builder.directory, builder.name);
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        assetFile = builder.assetFile;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";
        private long schemaVersion = 0;
        private RealmMigration migration;
        private String assetFile;

        public Builder() {
            directory = Realm.filesDir();
        }

        /**
         * A null or empty name is kept here, where Realm's builder throws
         * IllegalArgumentException.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * A negative version is kept too; Realm throws IllegalArgumentException.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        /** The asset copied as the store's file when the file does not exist yet. */
        public Builder assetFile(String assetFile) {
            this.assetFile = assetFile;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
