package com.weltato.sysabexGollerCepte.horizontalpicker;

/**
 * A week of the date strip; the strip selects days only, so it never reports one.
 */
public class Week {
}
