/*
 * Stand-in for an unidentified library linked under the shortened name com.b.a.b_2 (LoadActivity
 * calls b_2.a(true) once at start): does nothing.
 */
package com.b.a;

public class b_2 {

    public static void a(boolean enabled) {
    }
}
