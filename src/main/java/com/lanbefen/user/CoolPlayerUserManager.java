/*
 * Keeps one process-wide PlayerInfo and refreshes it from a server request whenever a user is
 * logged in. On success, five account fields are copied into that same object and each registered
 * PlayerListener is told. registerUserEvents connects it to UserEventCenter: events 1 and 3 reset
 * and then refetch, and event 2 only resets. Callers of getPlayer hold the live object, so they
 * see each refresh and reset in place.
 */
package com.lanbefen.user;

import com.lanbefen.proto.FloatCommandProto.PlayerData;
import com.lanbefen.proto.FloatCommandProto.PlayerHolder;
import com.lanbefen.request.CommandRequest;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CoolPlayerUserManager {
    private static CoolPlayerUserManager instance;
    /**
     * Plain ArrayList. A listener must not add or remove listeners from inside onPlayerUpdated,
     * because the loop's iterator would then fail.
     */
    private List listeners;
    /**
     * Created once and never replaced. Refreshes and resets change its fields in place.
     */
    private PlayerInfo player;

    public interface PlayerListener {
        void onPlayerUpdated(PlayerInfo playerInfo);
    }

    public static CoolPlayerUserManager getInstance() {
        synchronized (CoolPlayerUserManager.class) {
            if (instance == null) {
                instance = new CoolPlayerUserManager();
            }
        }
        return instance;
    }

    private CoolPlayerUserManager() {
        player = new PlayerInfo();
        listeners = new ArrayList();
    }

    public PlayerInfo getPlayer() {
        return player;
    }

    public void refreshPlayer() {
        // When nobody is logged in, no request is made and no listener is called.
        if (UserSession.isLoggedIn()) {
            CommandRequest.sendSimpleRequest(new RequestCallback() {
                @Override
                public void onProgress(int progress, int total) {
                }

                @Override
                public void onError(ProtoResult protoResult) {
                }

                @Override
                public void onSuccess(ProtoResult protoResult) {
                    // The result data is cast to PlayerHolder, so any other payload type throws
                    // here.
                    PlayerData playerData = ((PlayerHolder) protoResult.data).getPlayerData();
                    CoolPlayerUserManager.this.player.moneyBalance = playerData.getMoneyBalance();
                    CoolPlayerUserManager.this.player.playerType = playerData.getPlayerType();
                    CoolPlayerUserManager.this.player.vipTime = playerData.getVipTime();
                    CoolPlayerUserManager.this.player.reviewerTime = playerData.getReviewerTime();
                    CoolPlayerUserManager.this.player.cmoneyMakeupState = playerData.getCmoneyMakeupState();
                    Logger.info("CoolPlayerUserManager", "mPlayer.mLanbeFenMoneyBalance = " + CoolPlayerUserManager.this.player.moneyBalance);
                    Logger.info("CoolPlayerUserManager", "mPlayer.mPlayerType = " + CoolPlayerUserManager.this.player.playerType);
                    Logger.info("CoolPlayerUserManager", "mPlayer.mVipTime = " + CoolPlayerUserManager.this.player.vipTime);
                    Logger.info("CoolPlayerUserManager", "mPlayer.mReviewerTime = " + CoolPlayerUserManager.this.player.reviewerTime);
                    Logger.info("CoolPlayerUserManager", "mPlayer.mCmoneyMakeupState = " + CoolPlayerUserManager.this.player.cmoneyMakeupState);
                    for (PlayerListener playerListener : (List<PlayerListener>) CoolPlayerUserManager.this.listeners) {
                        playerListener.onPlayerUpdated(CoolPlayerUserManager.this.player);
                    }
                }
            });
        }
    }

    /**
     * Each call adds a new anonymous listener, and those never count as duplicates. Calling this
     * twice makes each login event reset and refetch twice.
     */
    public void registerUserEvents() {
        UserEventCenter.getInstance().addListener(new LoginStateListener() {
            @Override
            public void onLoginStateChanged(int state) {
                // A reset is not announced to listeners. They hear only about the refreshed
                // values, and a logout leaves them unnotified.
                if (state == 1 || state == 3) {
                    CoolPlayerUserManager.this.player.reset();
                    CoolPlayerUserManager.this.refreshPlayer();
                } else if (state == 2) {
                    CoolPlayerUserManager.this.player.reset();
                }
            }
        });
    }

    public void addListener(PlayerListener playerListener) {
        this.listeners.add(playerListener);
    }

    public void removeListener(PlayerListener playerListener) {
        this.listeners.remove(playerListener);
    }
}
