/*
 * Request body naming the match, TV programme and team ids whose details are wanted. The nested
 * Builder fills a single instance field by field and hands it back from build().
 */
package com.weltato.sysabexGollerCepte.network.services.profile;

import java.util.Set;

public class ProfileNotificationResquest {
    public Set<String> matchIds;
    public Set<String> todayInTvIds;
    public Set<String> teamIds;

    public static class Builder {
        private final ProfileNotificationResquest request = new ProfileNotificationResquest();

        public Builder setMatchIds(Set<String> matchIds) {
            request.matchIds = matchIds;
            return this;
        }

        public Builder setTodayInTvIds(Set<String> todayInTvIds) {
            request.todayInTvIds = todayInTvIds;
            return this;
        }

        public Builder setTeamIds(Set<String> teamIds) {
            request.teamIds = teamIds;
            return this;
        }

        /**
         * Returns the same instance on every call, so setter calls made afterwards change requests
         * already built; fields never set stay null.
         */
        public ProfileNotificationResquest build() {
            return request;
        }
    }
}
