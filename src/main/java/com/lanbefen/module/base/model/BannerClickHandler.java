/*
 * Sends home event 1209 through DataReporter with two parameters: Location, the tapped banner's
 * index as text, and Url, the banner's link.
 */
package com.lanbefen.module.base.model;

import android.content.Context;

import com.lanbefen.proto.Protos;
import com.lanbefen.report.engine.DataReporter;

/** Home banner taps: reports which banner (1-based) was tapped, in the 12xx home-event range. */
public class BannerClickHandler {
    public static void reportBannerClick(Context context, Protos.Banner banner, Integer index) {
        // String.valueOf takes the Integer as an Object, so a null index is sent as the text
        // "null" rather than throwing.
        DataReporter.getInstance().builder()
                .addParam("Location", String.valueOf(index))
                .addParam("Url", banner.getUrl())
                .report(1209);
    }
}
