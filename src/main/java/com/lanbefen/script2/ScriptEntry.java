/*
 * Wraps a protobuf ScriptInfo as the engine's ScriptRecord, holding the installed info plus an
 * optional newer info, and derives flags from the info's fields: availability, trial, quota, time
 * limits, pin, hot and game tags. The Object-typed interface methods cast to
 * ScriptProto.ScriptInfo and delegate to the typed accessors, so passing any other type throws
 * ClassCastException. Remaining run time counts from the server time of the first
 * getRemainingMinutes call, so that call starts the clock for this instance.
 */
package com.lanbefen.script2;

import com.lanbefen.engine.ScriptRecord;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.game.NetTime;
import com.lanbefen.util.VersionUtils;

public class ScriptEntry implements ScriptRecord {

    /**
     * getId dereferences this without a check, so it must be set before getId is called; the flag
     * getters return false when it is null.
     */
    private ScriptProto.ScriptInfo info;
    /**
     * Set by mergeLatestVersion to the server info when the stored copy is older; hasNewVersion
     * compares its version against info's.
     */
    private ScriptProto.ScriptInfo updateInfo;

    private long remainingMinutes = 0;
    /**
     * Server time in milliseconds when counting began; 0 means getRemainingMinutes has not run
     * yet. remainingMinutes caches the last computed value.
     */
    private long startTime = 0;
	private String displayName;

    @Override
    public void setUpdateData(Object updateInfo) {
        setUpdateInfo((ScriptProto.ScriptInfo) updateInfo);
    }

    @Override
    public void setData(Object info) {
        setInfo((ScriptProto.ScriptInfo) info);
    }

    @Override
    public Object getUpdateData() {
        return getUpdateInfo();
    }

    @Override
    public Object getData() {
        return getInfo();
    }

    public ScriptEntry() {

    }

    public ScriptEntry(ScriptProto.ScriptInfo info) {
        this.info = info;
    }

    @Override
    public int getId() {
        return info.getId();
    }

    @Override
    public boolean hasNewVersion() {
        // True only when both infos exist and VersionUtils.compare(installed, update) returns
        // exactly -1; any other result, including a null on either side, gives false.
        return (updateInfo != null && info != null && -1 == VersionUtils.compare(info.getVersion(), updateInfo.getVersion())) ? true : false;
    }

	@Override
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

    public ScriptProto.ScriptInfo getInfo() {
        return info;
    }

    public void setInfo(ScriptProto.ScriptInfo info) {
        this.info = info;
    }

    public ScriptProto.ScriptInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(ScriptProto.ScriptInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public boolean isUnavailable() {
        // A null info or any nonzero status counts as unavailable.
        return info == null || info.getStatus() != 0;
    }

    public boolean hasQuota() {
        return info != null && info.getQuota() > 0 ? true : false;
    }

    // charge type 2: trial
    public boolean isTrial() {
        return info != null && (info.getChargeType() == 2) ? true : false;
    }

    public boolean hasCountLimit() {
        return info != null && (info.getLimitHours() > 0 || info.getLimitMinutes() > 0) ? true : false;
    }

    public long getRemainingMinutes() {
        long minutes = 0;
        if (info != null) {
            // The first call stamps the start, so elapsed minutes count from here, not from when
            // the entry was built or its info set.
            if (startTime == 0) {
                startTime = NetTime.getServerTime();
            }
            if (isUnavailable()) {
                if (info.getChargeType() == 2) {
                    if (info.getTrialMinutes() > 0) {
                        // Example: trialMinutes 30 with 125000 ms elapsed gives 30 - 2 = 28,
                        // because the integer divisions drop the partial minute.
                        remainingMinutes = info.getTrialMinutes() - (NetTime.getServerTime() - startTime) / 1000 / 60;
                    } else {
                        remainingMinutes = 0;
                    }
                } else {
                    remainingMinutes = 0;
                }
            } else {
                if (info.getChargeType() == 2) {
                    if (info.getTrialMinutes() > 0) {
                        remainingMinutes = info.getTrialMinutes() - (NetTime.getServerTime() - startTime) / 1000 / 60;
                    } else {
                        remainingMinutes = 0;
                    }
                } else if (info.getLimitHours() > 0 || info.getLimitMinutes() > 0) {
                    if (info.getChargeType() == 0) {
                        remainingMinutes = info.getLimitHours() > 0 ? (info.getLimitHours() * 60) : info.getLimitMinutes();
                    } else if (info.getChargeType() == 1) {
                        if (info.getTrialMinutes() > 0) {
                            remainingMinutes = info.getTrialMinutes() - (NetTime.getServerTime() - startTime) / 1000 / 60;
                        } else {
                            remainingMinutes = 0;
                        }
                    }
                } else {
                    remainingMinutes = 0;
                }
            }
            // Clamps a countdown that has run past zero, so callers never see a negative value; a
            // null info returns 0.
            minutes = remainingMinutes >= 0 ? remainingMinutes : 0;
        }
        return minutes;
    }

	public boolean isPinned() {
		return getInfo() != null && getInfo().getPinType() == 1;
	}

	public boolean isUnpinned() {
		return getInfo() != null && getInfo().getPinType() == 0;
	}

	/** A pinned script runs in the advanced engine client. */
	public boolean isAdvanced() {
		return isPinned();
	}

	/** Only an unpinned script's run success is shown in the float views. */
	public boolean shouldNotifyRunSuccess() {
		return isUnpinned();
	}

	public boolean isHot() {
		return getInfo() != null && getInfo().getHotType() == 1;
	}

	/**
	 * Unpinned entries, including one with null info since isPinned is then false, match every
	 * game; a pinned entry otherwise needs an exact string match in its games list, and a null
	 * game throws once that list is non-empty.
	 */
	public boolean containsTag(String game) {
		if (!isPinned()) {
			return true;
		} else {
			// tag type 1 matches every game
			if (getInfo().getTagItem().getTagType() == 1) {
				return true;
			}
			for (String item : getInfo().getTagItem().getGamesList()) {
				if (game.equals(item)) {
					return true;
				}
			}
		}
		return false;
	}
}
