/*
 * levelData is package-private, so LevelManager sets it directly while classes in other packages
 * can only read it through the getter.
 */
package com.cooaay.level;

import com.cooaay.proto.RecordProto;

/** The signed-in user's level, or none (null data) until the server has told it. */
public class UserLevel {
    RecordProto.LevelData levelData;

    public RecordProto.LevelData getLevelData() {
        return levelData;
    }
}
