/*
 * A singleton that reads VIP standing on demand and relays changes from the player data and the
 * level to its own listeners. It subscribes to both sources only while it has a listener: the
 * first add subscribes, and removing the last one unsubscribes. getStatus takes a snapshot of
 * both, and Status and Detail read from that snapshot.
 */
package com.cooaay.vip;

import com.cooaay.level.LevelManager;
import com.cooaay.level.UserLevel;
import com.cooaay.proto.RecordProto;
import com.lanbefen.user.CoolPlayerUserManager;
import com.lanbefen.user.PlayerInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's VIP standing, read from what the app keeps of the user: the player data
 * (script VIP) and the user level (level, title, points). Listeners hear of each change of either.
 */
public class VipManager implements CoolPlayerUserManager.PlayerListener, LevelManager.LevelListener {
    private static final VipManager instance = new VipManager();
    /**
     * Copy-on-write, so a listener can add or remove listeners while it is being told of a change.
     */
    private final CopyOnWriteArrayList<VipStateListener> listeners = new CopyOnWriteArrayList<>();

    public interface VipStateListener {
        void onVipChanged(VipEvent vipEvent);
    }

    public static VipManager getInstance() {
        return instance;
    }

    /** While anyone listens, this listens to the player data and the level. */
    public void addVipStateListener(VipStateListener listener) {
        // Checked before adding, so it subscribes only when the list goes from empty to non-empty.
        if (listeners.isEmpty()) {
            CoolPlayerUserManager.getInstance().addListener(this);
            LevelManager.getInstance().addListener(this);
        }
        // A listener added twice is held once, so one remove drops it.
        listeners.addIfAbsent(listener);
    }

    public void removeVipStateListener(VipStateListener listener) {
        // Unsubscribes only when the removal succeeded and left no listeners; removing an unknown
        // listener does nothing.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            CoolPlayerUserManager.getInstance().removeListener(this);
            LevelManager.getInstance().removeListener(this);
        }
    }

    public Status getStatus() {
        // Both sources are read when this is called; call it again after a change to see the new
        // standing.
        return new Status(CoolPlayerUserManager.getInstance().getPlayer(), LevelManager.getInstance().getUserLevel().getLevelData());
    }

    @Override
    public void onPlayerUpdated(PlayerInfo playerInfo) {
        changed();
    }

    @Override
    public void onLevelChanged(UserLevel info) {
        changed();
    }

    private void changed() {
        for (VipStateListener listener : listeners) {
            // Each listener gets its own new, empty event; since it carries nothing, listeners
            // call getStatus for the new standing.
            listener.onVipChanged(new VipEvent());
        }
    }

    /** The standing at one moment. */
    public static class Status {
        private final PlayerInfo player;
        private final RecordProto.LevelData level;

        Status(PlayerInfo player, RecordProto.LevelData level) {
            this.player = player;
            this.level = level;
        }

        /** The user's level, or null until the server has told it. */
        public Detail getDetail() {
            // Each call builds a new Detail over the same level data.
            return level == null ? null : new Detail(level);
        }

        /** Script VIP: the player's VIP. */
        public boolean isSenior() {
            return player.isVip();
        }

        /** The app's player data holds no VIP of the game platform. */
        public boolean isGalaxy() {
            return false;
        }
    }

    /** A level's number, title and the points (exp) the user has in it. */
    public static class Detail {
        private final RecordProto.LevelData level;

        Detail(RecordProto.LevelData level) {
            this.level = level;
        }

        public int getLevel() {
            return level.getLevel();
        }

        public String getTitle() {
            return level.getLevelName();
        }

        public int getPoints() {
            return level.getExp();
        }
    }
}
