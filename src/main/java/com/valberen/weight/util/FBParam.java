/*
 * Holds a sex flag and five body measurements as BigDecimal values, with plain getters and setters
 * and no validation or computation.
 */
package com.valberen.weight.util;

import java.math.BigDecimal;

public class FBParam {

    private boolean isMan;
    private BigDecimal weight;
    private BigDecimal wrist;
    private BigDecimal waist;
    private BigDecimal hip;
    private BigDecimal forearm;

    public FBParam(boolean isMan, double weight, double wrist, double waist, double hip, double foream) {
        this.isMan = isMan;
        // new BigDecimal(double) keeps the exact binary value of the double, so 0.1 becomes
        // 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1; the setters
        // take a BigDecimal and store it as given.
        this.weight = new BigDecimal(weight);
        this.wrist = new BigDecimal(wrist);
        this.waist = new BigDecimal(waist);
        this.hip = new BigDecimal(hip);
        this.forearm = new BigDecimal(foream);
    }

    public boolean isMan() {
        return isMan;
    }

    public void setMan(boolean isMan) {
        this.isMan = isMan;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public BigDecimal getWrist() {
        return wrist;
    }

    public void setWrist(BigDecimal wrist) {
        this.wrist = wrist;
    }

    public BigDecimal getWaist() {
        return waist;
    }

    public void setWaist(BigDecimal waist) {
        this.waist = waist;
    }

    public BigDecimal getHip() {
        return hip;
    }

    public void setHip(BigDecimal hip) {
        this.hip = hip;
    }

    public BigDecimal getForearm() {
        return forearm;
    }

    public void setForearm(BigDecimal forearm) {
        this.forearm = forearm;
    }

}
