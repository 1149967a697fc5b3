/*
 * Mutable snapshot of a player's account: bit 0 of playerType marks VIP and bit 1 marks reviewer,
 * so a type of 3 is both, and reset sets every field to zero.
 */
package com.lanbefen.user;

public class PlayerInfo {
    public int cmoneyMakeupState = 0;
    public int moneyBalance = 0;
    public int playerType = 0;
    public long reviewerTime = 0;
    public long vipTime = 0;

    public boolean isReviewer() {
        return (this.playerType & 2) != 0;
    }

    public boolean isVip() {
        return (this.playerType & 1) != 0;
    }

    public void reset() {
        this.moneyBalance = 0;
        this.playerType = 0;
        this.vipTime = 0;
        this.reviewerTime = 0;
        this.cmoneyMakeupState = 0;
    }
}
