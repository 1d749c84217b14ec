/*
 * Holds the full name of the app's C2D_MESSAGE permission as a string constant.
 */
package com.zalrovia.titans.diacord.mu.eternal.origin.blade;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.zalrovia.titans.diacord.mu.eternal.origin.blade.permission.C2D_MESSAGE";
  }
}
