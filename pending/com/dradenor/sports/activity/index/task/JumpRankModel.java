/*
 * Immutable holder for one rank entry: a rank label, the list of equipment it unlocks, coin,
 * energy and multiplier amounts kept as strings, a jump link and a buy-scene flag. The constructor
 * rejects null for every reference field, so equals, hashCode and toString can dereference fields
 * without null checks. Equality and hashing cover all seven fields, including the coin count,
 * which has no getter.
 */
package com.dradenor.sports.activity.index.task;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/** 跳转排行模型：等级、解锁装备、金币/能量数量、装备倍数、跳转链接及是否有购买场景。 */
public final class JumpRankModel {
    private final String rank;
    private final List<UnlockEquip> unlockEquips;
    private final String coinCount;
    private final String energyCount;
    private final String equipMulti;
    private final String jumpUrl;
    private final boolean hasBuyScene;

    /**
     * Each reference argument is checked before any field is set, so a null fails with that
     * parameter's name and no half-built object escapes; the boolean needs no check.
     */
    public JumpRankModel(String rank, List<UnlockEquip> unlockEquips, String coinCount, String energyCount, String equipMulti, String jumpUrl, boolean hasBuyScene) {
        Intrinsics.checkNotNullParameter(rank, "rank");
        Intrinsics.checkNotNullParameter(unlockEquips, "unlockEquips");
        Intrinsics.checkNotNullParameter(coinCount, "coinCount");
        Intrinsics.checkNotNullParameter(energyCount, "energyCount");
        Intrinsics.checkNotNullParameter(equipMulti, "equipMulti");
        Intrinsics.checkNotNullParameter(jumpUrl, "jumpUrl");
        this.rank = rank;
        this.unlockEquips = unlockEquips;
        this.coinCount = coinCount;
        this.energyCount = energyCount;
        this.equipMulti = equipMulti;
        this.jumpUrl = jumpUrl;
        this.hasBuyScene = hasBuyScene;
    }

    public final String getRank() {
        return this.rank;
    }

    public final List<UnlockEquip> getUnlockEquips() {
        return this.unlockEquips;
    }

    public final String getEnergyCount() {
        return this.energyCount;
    }

    public final String getEquipMulti() {
        return this.equipMulti;
    }

    public final String getJumpUrl() {
        return this.jumpUrl;
    }

    public final boolean getHasBuyScene() {
        return this.hasBuyScene;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof JumpRankModel)) {
            return false;
        }
        JumpRankModel model = (JumpRankModel) other;
        // Fields are compared in declaration order and the first mismatch returns false; the list
        // uses its own equals, so both the order of the equipment and the equality of each element
        // matter.
        if (!Intrinsics.areEqual(this.rank, model.rank)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.unlockEquips, model.unlockEquips)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.coinCount, model.coinCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.energyCount, model.energyCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.equipMulti, model.equipMulti)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.jumpUrl, model.jumpUrl)) {
            return false;
        }
        return this.hasBuyScene == model.hasBuyScene;
    }

    @Override
    public int hashCode() {
        // Folds the six reference hashes with the usual multiply-by-31 scheme, then multiplies
        // once more and adds 1 for a buy scene or 0 otherwise, so two models that differ only in
        // hasBuyScene have hashes exactly 1 apart.
        int result = (((((this.rank.hashCode() * 31 + this.unlockEquips.hashCode()) * 31 + this.coinCount.hashCode()) * 31
                + this.energyCount.hashCode()) * 31 + this.equipMulti.hashCode()) * 31 + this.jumpUrl.hashCode()) * 31;
        return result + (this.hasBuyScene ? 1 : 0);
    }

    @Override
    public String toString() {
        return "JumpRankModel(rank=" + this.rank + ", unlockEquips=" + this.unlockEquips + ", coinCount=" + this.coinCount
                + ", energyCount=" + this.energyCount + ", equipMulti=" + this.equipMulti + ", jumpUrl=" + this.jumpUrl
                + ", hasBuyScene=" + this.hasBuyScene + ")";
    }
}
