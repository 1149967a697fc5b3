/*
 * Integer constants grouped in two nested classes. FontFamilyAttrs pairs two attribute-id arrays
 * with named index constants that point into them. NotificationIds lists view ids as plain
 * constants.
 */
package com.lanbefen.resources;

/**
 * 样式属性索引与视图 id。
 */
public final class ResourceIds {

    /**
     * Each index names one slot of the array it prefixes. FontFamilyFont_fontStyle = 3 selects the
     * fourth element of FontFamilyFont, and FontFamily_fontProviderPackage = 1 the second of
     * FontFamily. The index order is not the declaration order, so read each value rather than
     * counting fields.
     */
    public static final class FontFamilyAttrs {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        /**
         * Both arrays hold six entries, matching the six index constants declared for each.
         */
        public static final int[] FontFamily = {2130772286, 2130772287, 2130772288, 2130772289, 2130772290, 2130772291};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130772292, 2130772293, 2130772294};
    }

    /**
     * View ids, each a single int constant; the class has no arrays or indexes.
     */
    public static final class NotificationIds {
        public static final int action_container = 2131624354;
        public static final int action_divider = 2131624361;
        public static final int action_image = 2131624355;
        public static final int action_text = 2131624356;
        public static final int actions = 2131624370;
        public static final int async = 2131624021;
        public static final int blocking = 2131624022;
        public static final int chronometer = 2131624366;
        public static final int forever = 2131624023;
        public static final int icon = 2131624050;
        public static final int icon_group = 2131624371;
        public static final int info = 2131624367;
        public static final int italic = 2131624024;
        public static final int line1 = 2131623947;
        public static final int line3 = 2131623948;
        public static final int normal = 2131623979;
        public static final int notification_background = 2131624368;
        public static final int notification_main_column = 2131624363;
        public static final int notification_main_column_container = 2131624362;
        public static final int right_icon = 2131624369;
        public static final int right_side = 2131624364;
        public static final int tag_transition_group = 2131623956;
        public static final int text = 2131623957;
        public static final int text2 = 2131623958;
        public static final int time = 2131624365;
        public static final int title = 2131623961;
    }
}
