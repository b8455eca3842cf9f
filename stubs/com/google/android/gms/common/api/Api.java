// Stand-in for Google Play services (stubs/, see README).
package com.google.android.gms.common.api;

public class Api {
}
