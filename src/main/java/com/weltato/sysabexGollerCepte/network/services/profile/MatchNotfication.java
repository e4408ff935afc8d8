/*
 * Holds one followed match as returned in the profile notification response.
 */
package com.weltato.sysabexGollerCepte.network.services.profile;

public class MatchNotfication {
    public String matchId;
    public String homeTeamName;
    public String awayTeamName;
    public String startDate;
}
