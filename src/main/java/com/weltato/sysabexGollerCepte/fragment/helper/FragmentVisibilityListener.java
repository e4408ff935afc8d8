/*
 * Single callback a host calls when a fragment's page becomes visible.
 */
package com.weltato.sysabexGollerCepte.fragment.helper;

public interface FragmentVisibilityListener {
    void onFragmentVisible();
}
