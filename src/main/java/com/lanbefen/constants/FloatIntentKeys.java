package com.lanbefen.constants;

/** Extras of the intents that start the float view service. */
public class FloatIntentKeys {
    /** A ScriptEvent.ScriptEventType ordinal for the float views. */
    public static final String KEY_SCRIPT_EVENT = "INTENT_KEY_SCRIPT_EVENT";
}
