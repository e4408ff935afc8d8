/*
 * Holds two custom permission name strings as constants inside a nested permission class.
 */
package com.weltato.sysabexGollerCepte;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.sysabex.gollercepte1907.permission.C2D_MESSAGE";

    public static final String RECEIVER = "com.sysabex.gollercepte1907.pushnotification.RECEIVER";
  }
}
