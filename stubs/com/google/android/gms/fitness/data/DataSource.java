// Stand-in for Google Play services' fitness API (stubs/, see README).
package com.google.android.gms.fitness.data;

public class DataSource {
    public static final int TYPE_DERIVED = 1;

    public static class Builder {
        public Builder setDataType(DataType dataType) {
            return this;
        }

        public Builder setType(int type) {
            return this;
        }

        public Builder setStreamName(String streamName) {
            return this;
        }

        public Builder setAppPackageName(String packageName) {
            return this;
        }

        /**
         * All settings above are dropped, so every built source is alike.
         */
        public DataSource build() {
            return new DataSource();
        }
    }
}
