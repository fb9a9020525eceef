// Stands in for AutoEx (com.bolex.autoEx), a development-time exception helper; this stand-in does nothing.
package com.bolex.autoEx;

public class AutoEx {
    public static void apply() {
    }
}
