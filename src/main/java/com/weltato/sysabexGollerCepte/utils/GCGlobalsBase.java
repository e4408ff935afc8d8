package com.weltato.sysabexGollerCepte.utils;

/**
 * The app's fixed settings: the main app follows every team.
 */
public class GCGlobalsBase {

    public static String[] tab_team_detail = {"Kadro", "Maçlar"};

    public boolean isMainApp() {
        return true;
    }

    public int getTeamId() {
        return 0;
    }

    public String getAppName() {
        return "Goller Cepte";
    }
}
