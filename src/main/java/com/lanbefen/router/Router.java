/*
 * Resolves route names through two static maps that are filled once when the class loads, one
 * holding the class name and one the kind (activity, service or receiver). A Router instance
 * gathers extras and intent flags through chained calls, and navigate builds an explicit Intent
 * for the app's own package and dispatches it by kind. The many factory, extra and navigate
 * methods are aliases of build, with and navigate.
 */
package com.lanbefen.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.lanbefen.util.AppContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens a screen, service or receiver by its route name: {@code Router.build("search").navigate(ctx)}.
 * The route table maps each name the app uses to its component.
 */
public class Router {
    private static final int ACTIVITY = 0;
    private static final int SERVICE = 1;
    private static final int RECEIVER = 2;

    /**
     * add always fills TARGETS and KINDS together, so a name found in one is in the other;
     * navigate relies on this when it unboxes KINDS.get.
     */
    private static final Map<String, String> TARGETS = new HashMap<>();
    private static final Map<String, Integer> KINDS = new HashMap<>();

    static {
        activity("search", "com.lanbefen.module.main.view.activity.SearchActivity");
        activity("edit_game", "com.lanbefen.module.main.view.activity.AddGameActivity");
        activity("game_script_list", "com.lanbefen.module.main.view.activity.GameScriptListActivity");
        activity("script_detail", "com.lanbefen.module.main.view.activity.ScriptDetailActivity");
        activity("script_complain", "com.lanbefen.module.main.view.activity.ScriptComplainActivity");
        activity("userinfo", "com.lanbefen.userinfo.UserInfoActivity");
        activity("web", "com.lanbefen.widget.SimpleWebViewActivity");
        activity("login_standard", "com.lanbefen.login2.LoginLauncherActivity");
        activity("login_single_instance", "com.lanbefen.login2.LoginCompatActivity");
        // Two names map to the same service class and both start it as a service; they differ only
        // in the name callers use.
        add("volume_event_receiver", "com.lanbefen.script2.ScriptService", SERVICE);
        add("script_service", "com.lanbefen.script2.ScriptService", SERVICE);
        add("main_service", "com.lanbefen.module.main.MainService", SERVICE);
        add("float_view_service", "com.lanbefen.module.float_view.FloatViewService", SERVICE);
    }

    private static void activity(String name, String className) { add(name, className, ACTIVITY); }

    private static void add(String name, String className, int kind) {
        TARGETS.put(name, className);
        KINDS.put(name, kind);
    }

    /** The component a route name stands for, or null when the name is unknown. */
    public static ComponentName findComponent(String name) {
        String className = TARGETS.get(name);
        // The package is always the app's own, so every route opens a component inside this app.
        return className == null ? null : new ComponentName(AppContext.getContext().getPackageName(), className);
    }

    public static Router build(String name) { return new Router(name); }

    public static Router route(String name) { return new Router(name); }

    public static Router from(String name) { return new Router(name); }

    public static Router page(String name) { return new Router(name); }

    public static Router open(String name) { return new Router(name); }

    private final String name;
    private final Bundle extras = new Bundle();
    private int flags;

    private Router(String name) { this.name = name; }

    public Router with(String key, Object value) {
        // A null value is stored as a null String whatever it was meant to be. The order of the
        // checks matters because String, Integer and byte[] are all Serializable: an Integer lands
        // as an int extra, not a Serializable one.
        if (value == null || value instanceof String) extras.putString(key, (String) value);
        else if (value instanceof Integer) extras.putInt(key, (Integer) value);
        else if (value instanceof Long) extras.putLong(key, (Long) value);
        else if (value instanceof Boolean) extras.putBoolean(key, (Boolean) value);
        else if (value instanceof byte[]) extras.putByteArray(key, (byte[]) value);
        else if (value instanceof Parcelable) extras.putParcelable(key, (Parcelable) value);
        else if (value instanceof Serializable) extras.putSerializable(key, (Serializable) value);
        else throw new IllegalArgumentException("Unsupported extra " + key);
        return this;
    }

    public Router withParam(String key, Object value) { return with(key, value); }

    public Router withString(String key, String value) { return with(key, value); }

    public Router withExtra(String key, Object value) { return with(key, value); }

    public Router putExtra(String key, Object value) { return with(key, value); }

    public Router param(String key, Object value) { return with(key, value); }

    public Router addParam(String key, Object value) { return with(key, value); }

    /**
     * Replaces any flags set earlier instead of combining with them; navigate then adds them to
     * the Intent.
     */
    public Router setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /** Starts the route's activity or service, or sends its broadcast; false when the name is unknown. */
    public boolean navigate(Context context) {
        ComponentName component = findComponent(name);
        if (component == null) {
            return false;
        }
        // putExtras copies the gathered extras into the intent, so later with calls on this Router
        // do not change an intent that has already been sent.
        Intent intent = new Intent().setComponent(component).putExtras(extras).addFlags(flags);
        int kind = KINDS.get(name);
        if (kind == SERVICE) {
            context.startService(intent);
        } else if (kind == RECEIVER) {
            context.sendBroadcast(intent);
        } else {
            // Starting an activity from a non-activity context, such as a service or the
            // application, needs FLAG_ACTIVITY_NEW_TASK, otherwise the platform throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return true;
    }

    public boolean open(Context context) { return navigate(context); }

    public boolean start(Context context) { return navigate(context); }
}
