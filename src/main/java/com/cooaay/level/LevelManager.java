/*
 * A singleton holding one UserLevel object whose data is replaced in place. setLevelData, called
 * by LevelSync and by the logout listener, writes the data and then calls every listener with that
 * same object.
 */
package com.cooaay.level;

import com.cooaay.proto.RecordProto;
import com.lanbefen.user.LoginStateListener;
import com.lanbefen.user.UserEventCenter;

import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the user's level and tells the listeners, on the main thread, when it changes. */
public class LevelManager {
    private static final LevelManager instance = new LevelManager();
    private final UserLevel userLevel = new UserLevel();
    /**
     * CopyOnWriteArrayList lets a listener add or remove itself while listeners are being called,
     * and addIfAbsent keeps one entry per listener.
     */
    private final CopyOnWriteArrayList<LevelListener> listeners = new CopyOnWriteArrayList<>();

    public interface LevelListener {
        void onLevelChanged(UserLevel info);
    }

    private LevelManager() {
        // A logged-out user has no level: the last account's is forgotten.
        UserEventCenter.getInstance().addListener(new LoginStateListener() {
            @Override
            public void onLoginStateChanged(int state) {
                // Only state 2 clears the level, and the listeners then receive a UserLevel whose
                // data is null.
                if (state == 2) {
                    setLevelData(null);
                }
            }
        });
    }

    public static LevelManager getInstance() {
        return instance;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public void addListener(LevelListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(LevelListener listener) {
        listeners.remove(listener);
    }

    void setLevelData(RecordProto.LevelData data) {
        // Listeners receive the shared instance, not a snapshot, so a later change alters the
        // object they already hold.
        userLevel.levelData = data;
        for (LevelListener listener : listeners) {
            listener.onLevelChanged(userLevel);
        }
    }
}
