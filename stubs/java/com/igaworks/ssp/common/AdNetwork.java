/*
 * Stand-in for the SSP ad SDK core's list of mediated networks (the core is not rebuilt here):
 * the name is the key of the network's ids in an ad result's config.
 */
package com.igaworks.ssp.common;

public enum AdNetwork {
    APPNEXT("APPNEXT"),
    CRITEO("CRITEO");

    private final String name;

    AdNetwork(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
