/*
 * Envelope holding the ServerLineCfg under the key cfg, null when absent.
 */
package com.elrovik.greenspeed.model.serverline;

public class ServerLineModel {
    private ServerLineCfg cfg;

    public ServerLineCfg getCfg() {
        return cfg;
    }
}
