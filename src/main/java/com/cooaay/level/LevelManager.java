package com.cooaay.level;

import com.cooaay.proto.RecordProto;

import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the user's level and tells the listeners, on the main thread, when it changes. */
public class LevelManager {
    private static final LevelManager instance = new LevelManager();
    private final UserLevel userLevel = new UserLevel();
    private final CopyOnWriteArrayList<VipStateListener> listeners = new CopyOnWriteArrayList<>();

    public interface VipStateListener {
        void onLevelChanged(UserLevel info);
    }

    public static LevelManager getInstance() {
        return instance;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public void addListener(VipStateListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(VipStateListener listener) {
        listeners.remove(listener);
    }

    void setLevelData(RecordProto.LevelData data) {
        userLevel.levelData = data;
        for (VipStateListener listener : listeners) {
            listener.onLevelChanged(userLevel);
        }
    }
}
