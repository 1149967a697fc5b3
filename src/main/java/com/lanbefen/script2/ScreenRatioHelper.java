/*
 * Decides whether the current screen size equals any listed width/height pair, accepting a pair in
 * either orientation, so a 1080x1920 screen matches a listed 1920x1080; a null context or null
 * list gives false.
 */
package com.lanbefen.script2;

import android.content.Context;

import com.lanbefen.proto.AppProduct;
import com.lanbefen.util.DisplayUtils;

import java.util.List;

public class ScreenRatioHelper {

	public synchronized static boolean matchesScreenRatio(Context context, List<AppProduct.ScreenRatio> screenRatios) {
		if (context == null || screenRatios == null) {
			return false;
		}
		boolean result = true;
		// An empty list skips the loop and leaves result true, so a script that lists no ratios
		// passes on any screen.
		if (screenRatios.size() != 0) {
			int currentWidth = DisplayUtils.getScreenWidth(context);
			int currentHeight = DisplayUtils.getScreenHeight(context);
			boolean matched = false;
			// 横竖屏两种方向都算匹配
			for (AppProduct.ScreenRatio screenRatio : screenRatios) {
				if (screenRatio.getWidth() == currentWidth && screenRatio.getHeight() == currentHeight) {
					matched = true;
				}
				if(screenRatio.getWidth() == currentHeight && screenRatio.getHeight() == currentWidth){
					matched = true;
				}
			}
			result = matched;
		}
		return result;
	}
}
