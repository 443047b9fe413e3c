/*
 * Holds a list of server lines and its version number; Gson fills it from the stored or downloaded
 * line config JSON and writes it back unchanged.
 */
package com.elrovik.greenspeed.model.serverline;

import java.util.List;

public class ServerLineCfg {
    private int version;

    private List<SpeedServerLine> lineCfg;

    public List<SpeedServerLine> getLineCfg() {
        return lineCfg;
    }

    public int getVersion() {
        return version;
    }

    public void setLineCfg(List<SpeedServerLine> lineCfg) {
        this.lineCfg = lineCfg;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
