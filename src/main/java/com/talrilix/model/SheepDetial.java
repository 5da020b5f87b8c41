/*
 * A mutable bean holding one pen's sheep figures, filled through setters after the implicit
 * no-argument constructor and read back through matching getters. Every figure is a String, counts
 * and weight included. So no numeric parsing, range check or unit handling happens here, and
 * callers must convert values before doing arithmetic.
 */
package com.talrilix.model;

/**
 * description：   羊圈详细信息
 */
public class SheepDetial {

    /**
     * 羊只卡片编号
     */
    private String no      ;
    /**羊只数量*/
    private String acount  ;
    /**种类*/
    private String kind    ;
    /**
     * 羊只是否为思聊羊只
     */
    private String siliao  ;

    /**
     * 思聊羊只数量
     */
    private String siliaoAcount;

    /**
     * 羊只重量
     */
    private String weight  ;
    /**
     * 死亡羊只数量
     */
    private String deathAcount;
    /**
     * 死亡原因
     */
    private String reason;
    /**
     * 防治数量
     */
    private String fangzhiAcount;
    /**
     * 防疫的种类
     */
    private String yimiaoKind;

    /**
     * 防疫的数量
     */
    private String fangyiAcount;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    /**
     * Returns the count exactly as stored; a non-numeric or null value passes through untouched.
     */
    public String getAcount() {
        return acount;
    }

    public void setAcount(String acount) {
        this.acount = acount;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * The flag is free text, not a boolean, so comparisons must match whatever marker the setter
     * received.
     */
    public String getSiliao() {
        return siliao;
    }

    public void setSiliao(String siliao) {
        this.siliao = siliao;
    }

    public String getSiliaoAcount() {
        return siliaoAcount;
    }

    public void setSiliaoAcount(String siliaoAcount) {
        this.siliaoAcount = siliaoAcount;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Nothing ties the death count to acount; a death count larger than the head count is accepted
     * as is.
     */
    public String getDeathAcount() {
        return deathAcount;
    }

    public void setDeathAcount(String deathAcount) {
        this.deathAcount = deathAcount;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getFangzhiAcount() {
        return fangzhiAcount;
    }

    /**
     * Like the other counts, accepted without any check that it is a number.
     */
    public void setFangzhiAcount(String fangzhiAcount) {
        this.fangzhiAcount = fangzhiAcount;
    }

    public String getYimiaoKind() {
        return yimiaoKind;
    }

    public void setYimiaoKind(String yimiaoKind) {
        this.yimiaoKind = yimiaoKind;
    }

    public String getFangyiAcount() {
        return fangyiAcount;
    }

    public void setFangyiAcount(String fangyiAcount) {
        this.fangyiAcount = fangyiAcount;
    }

    /**
     * Lists all eleven fields in declaration order in a bracketed form; null fields print as null.
     */
    @Override
    public String toString() {
        return "SheepDetial [no=" + no + ", acount=" + acount + ", kind=" + kind + ", siliao=" + siliao
                + ", siliaoAcount=" + siliaoAcount + ", weight=" + weight + ", deathAcount=" + deathAcount + ", reason="
                + reason + ", fangzhiAcount=" + fangzhiAcount + ", yimiaoKind=" + yimiaoKind + ", fangyiAcount="
                + fangyiAcount + "]";
    }

}
