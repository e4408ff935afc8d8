/*
 * One shape for both sides of the tag calls: the body sent to add or remove, and the list the
 * service returns.
 */
package com.weltato.sysabexGollerCepte.network.services.obsalio;

import java.util.List;

public class ObsalioPushTagResponse {
    public List<String> tags;

    public ObsalioPushTagResponse() {
    }

    public ObsalioPushTagResponse(List<String> tags) {
        this.tags = tags;
    }
}
