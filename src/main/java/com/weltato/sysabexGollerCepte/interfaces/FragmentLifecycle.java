/*
 * Contract with two no-argument void callbacks, for pausing and resuming.
 */
package com.weltato.sysabexGollerCepte.interfaces;

public interface FragmentLifecycle {
    public void onPauseFragment();
    public void onResumeFragment();
}
