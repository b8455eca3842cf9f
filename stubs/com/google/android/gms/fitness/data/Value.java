// Stand-in for Google Play services' fitness API (stubs/, see README).
package com.google.android.gms.fitness.data;

public class Value {
    private final int value;

    Value(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }
}
