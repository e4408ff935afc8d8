/*
 * Holds one followed TV programme entry from the profile notification response.
 */
package com.weltato.sysabexGollerCepte.network.services.profile;

public class TodayOnTvNotification {
    public String todayInTvId;
    public String programName;
    public String channel;
    public String startTime;
}
