/*
 * A holder with two public, mutable fields; Info, by contrast, cannot change after it is
 * constructed.
 */
package com.cooaay.level;

/**
 * What LevelUpgradeDialog shows: the level reached, and whom to tell when it closes.
 */
public class UpgradeParams {
    public Info info;
    public DismissListener listener;

    public interface DismissListener {
        void onDismissed();
    }

    /** The level reached: its number and name, the coins it rewards and what it unlocks. */
    public static class Info {
        /**
         * All five values are set only in the constructor and read back through getters; there are
         * no setters.
         */
        private final int level, reward, unlockType, permissionFlags;
        private final String levelName;

        /** unlockType 1 unlocks a feature; permissionFlags bits 1 and 2 grant permissions. */
        public Info(int level, String levelName, int reward, int unlockType, int permissionFlags) {
            this.level = level;
            this.levelName = levelName;
            this.reward = reward;
            this.unlockType = unlockType;
            this.permissionFlags = permissionFlags;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelName() {
            return levelName;
        }

        public int getReward() {
            return reward;
        }

        public int getUnlockType() {
            return unlockType;
        }

        /**
         * Returned as the raw int; callers test the bits named in the constructor comment
         * themselves.
         */
        public int getPermissionFlags() {
            return permissionFlags;
        }
    }
}
