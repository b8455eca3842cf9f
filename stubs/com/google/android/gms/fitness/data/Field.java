// Stand-in for Google Play services' fitness API (stubs/, see README).
package com.google.android.gms.fitness.data;

public class Field {
    public static final Field FIELD_STEPS = new Field();
}
