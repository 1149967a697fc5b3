/*
 * Every address is the server prefix plus a fixed path, so they all change together if init runs
 * again; before init, they are all null.
 */
package com.lanbefen.api;

/** Addresses of the server's requests and pages, all under the one server address ServerUrls.initUrls reads. */
public class ApiUrls {
    public static String PACKAGE_STATE_URL;
    public static String GAME_MARKET_URL;
    public static String SOFT_DATA_URL;
    public static String SERVER_TIME_URL;
    public static String COMMAND_URL;
    public static String FEEDBACK_URL;
    public static String SCRIPT_URL;
    /** Pages opened in a web view. */
    public static String SCRIPT_WEB_URL;
    public static String webUrl;
    public static String storeUrl;
    public static String betaGroupUrl;
    /** Engine update check: app id, app version, device id, product code. */
    public static String ENGINE_UPGRADE_URL;

    public static void init(String server) {
        PACKAGE_STATE_URL = server + "/package_state.php";
        GAME_MARKET_URL = server + "/market_data.php";
        SOFT_DATA_URL = server + "/soft_data.php";
        SERVER_TIME_URL = server + "/time.php";
        COMMAND_URL = server + "/command.php";
        FEEDBACK_URL = server + "/feedback.php";
        SCRIPT_URL = server + "/script.php";
        // These four end with a slash, ready for a page path to be appended.
        SCRIPT_WEB_URL = server + "/script/";
        webUrl = server + "/web/";
        storeUrl = server + "/store/";
        betaGroupUrl = server + "/beta/";
        // A String.format pattern: pass the four values in the order the field comment lists.
        ENGINE_UPGRADE_URL = server + "/engine_upgrade.php?app_id=%s&version=%s&device=%s&product=%s";
    }
}
