/*
 * Plain data holder for one server line: a line name, display names, a region code, a protocol
 * type, a list of host strings and a VIP type, each with a getter and setter. No annotations are
 * shown, so Gson maps each JSON key to the field of the same name. GreenSpeedBizService stores and
 * reads these objects as JSON.
 */
package com.elrovik.greenspeed.model.serverline;

import java.util.List;

public class SpeedServerLine {
    /**
     * GreenSpeedBizService.loadServerLines compares this with "auto" to pick the line it saves as
     * current.
     */
    private String regionCode;
    /**
     * getCurrentLine uses this as the key, compared ignoring case, to find a saved line in the
     * latest list.
     */
    private String lineName;
    private String showName;
    private String enname;
    private String zhname;
    private String protoType;

    private List<String> hostArray;
    private int vipType;

    public String getEnname() {
        return enname;
    }

    public List<String> getHostArray() {
        return hostArray;
    }

    public String getLineName() {
        return lineName;
    }

    public String getProtoType() {
        return protoType;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getShowName() {
        return showName;
    }

    public int getVipType() {
        return vipType;
    }

    public String getZhname() {
        return zhname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public void setHostArray(List<String> hostArray) {
        this.hostArray = hostArray;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setProtoType(String protoType) {
        this.protoType = protoType;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setZhname(String zhname) {
        this.zhname = zhname;
    }
}
