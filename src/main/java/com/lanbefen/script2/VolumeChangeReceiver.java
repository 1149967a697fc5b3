/*
 * Turns volume broadcasts into volume-up or volume-down commands for the component routed as
 * "volume_event_receiver". A shell-server broadcast names the direction directly in its
 * "keyVolume" extra. It also sets a stored flag, after which system volume-change broadcasts are
 * ignored. Without that flag, the direction is inferred by comparing six audio streams with the
 * levels saved in Prefs at the previous broadcast. A command is sent only when the target
 * component resolves and its service is running.
 */
package com.lanbefen.script2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.lanbefen.config.AppConfig;
import com.lanbefen.router.Router;
import com.lanbefen.util.ServiceUtils;
import com.lanbefen.prefs.Prefs;

public class VolumeChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean isStopSpiritOpen = Prefs.getBoolean("IS_STOP_SPIRIT_BY_VOLUME_KEY_OPEN", AppConfig.DEFAULT_STOP_SCRIPT_BY_VOLUME_KEY);
        String action = intent.getAction();
        Log.i("VolumeChangeReceiver", "isStopSpiritOpen is " + isStopSpiritOpen + ", action " + action);

        if (action.equals("Action_Shell_Server_Volume_Click_Receiver")) {
            // Nothing in this receiver sets this flag back to false. After the first shell-server
            // broadcast, the inference branch below stays off for good.
            Prefs.putBoolean("IS_USE_CUSTOM_VOLUME_CONTROL_INTENT", true);
            // Only "up" and "down" send an event; any other value, or no extra at all, sends
            // nothing.
            if (intent.hasExtra("keyVolume")) {
                if (intent.getStringExtra("keyVolume").equals("up")) {
                    sendVolumeEvent(context, true, isStopSpiritOpen);
                } else if (intent.getStringExtra("keyVolume").equals("down")) {
                    sendVolumeEvent(context, false, isStopSpiritOpen);
                }
            }
        } else if (action.equals("android.media.VOLUME_CHANGED_ACTION") 
                   && !Prefs.getBoolean("IS_USE_CUSTOM_VOLUME_CONTROL_INTENT", false)) {
            
            int currentMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int currentSystemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            int currentRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            int currentVoiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            int currentAlarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            int currentNotificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            
            // -1 means no level was saved yet. The first system broadcast only records a baseline
            // and sends no event.
            int lastMusicVolume = Prefs.getInt("LAST_MUSIC_VOLUME", -1);
            int lastSystemVolume = Prefs.getInt("LAST_SYSTEM_VOLUME", -1);
            int lastRingVolume = Prefs.getInt("LAST_RING_VOLUME", -1);
            int lastVoiceCallVolume = Prefs.getInt("LAST_VOICE_CALL_VOLUME", -1);
            int lastAlarmVolume = Prefs.getInt("LAST_ALARM_VOLUME", -1);
            int lastNotificationVolume = Prefs.getInt("LAST_NOTIFICATION_VOLUME", -1);
            
            // Compare every stream with its last saved volume to tell a volume-up from a volume-down press
            if (lastMusicVolume != -1 && lastSystemVolume != -1 && lastRingVolume != -1 
                && lastVoiceCallVolume != -1 && lastAlarmVolume != -1 && lastNotificationVolume != -1) {
                
                // It counts as down only when no stream rose and at least one fell. For example,
                // saved music 5 and ring 3 against current music 4 and ring 3 is down. Any single
                // stream rising is up, such as music 6. If all six are unchanged, nothing is sent.
                if (currentMusicVolume <= lastMusicVolume && currentSystemVolume <= lastSystemVolume 
                    && currentRingVolume <= lastRingVolume && currentVoiceCallVolume <= lastVoiceCallVolume 
                    && currentAlarmVolume <= lastAlarmVolume && currentNotificationVolume <= lastNotificationVolume) {
                    
                    if (currentMusicVolume < lastMusicVolume || currentSystemVolume < lastSystemVolume 
                        || currentRingVolume < lastRingVolume || currentVoiceCallVolume < lastVoiceCallVolume 
                        || currentAlarmVolume < lastAlarmVolume || currentNotificationVolume < lastNotificationVolume) {
                        sendVolumeEvent(context, false, isStopSpiritOpen);
                    }
                } else {
                    sendVolumeEvent(context, true, isStopSpiritOpen);
                }
            }
            
            // The current levels are saved after every comparison, including the first, so each
            // broadcast is compared with the one just before it.
            Prefs.putInt("LAST_MUSIC_VOLUME", currentMusicVolume);
            Prefs.putInt("LAST_SYSTEM_VOLUME", currentSystemVolume);
            Prefs.putInt("LAST_RING_VOLUME", currentRingVolume);
            Prefs.putInt("LAST_VOICE_CALL_VOLUME", currentVoiceCallVolume);
            Prefs.putInt("LAST_ALARM_VOLUME", currentAlarmVolume);
            Prefs.putInt("LAST_NOTIFICATION_VOLUME", currentNotificationVolume);
        }
    }

    private static void sendVolumeEvent(Context context, boolean isUp, boolean isStopSpiritOpen) {
        // The component is looked up twice. If it does not resolve, or its service is not running,
        // the press is dropped and not queued.
        if (Router.findComponent("volume_event_receiver") != null) {
            if (ServiceUtils.isServiceRunning(context, Router.findComponent("volume_event_receiver"))) {
                // The command key marks this as a volume change, and the second extra carries the
                // direction as an up or down value.
                Router.from("volume_event_receiver")
                      .putExtra("INTENT_KEY_FLOAT_COMMAND", "INTENT_VALUE_ON_VOLUME_CHANGE")
                      .putExtra("INTENT_KEY_VOLUME", 
                               isUp ? "INTENT_VALUE_ON_VOLUME_UP" : "INTENT_VALUE_ON_VOLUME_DOWN")
                      .start(context);
            }
        }
    }
}
