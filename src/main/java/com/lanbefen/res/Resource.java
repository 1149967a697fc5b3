package com.lanbefen.res;

import com.lanbefen.R;

/** The app's resources under the names BigShadowView reads them by: the same values as R. */
public class Resource {
    public static final class Styleable {
        public static final int[] BigShadowView = R.styleable.BigShadowView;
        public static final int BigShadowView_b_shadowColor = R.styleable.BigShadowView_b_shadowColor;
        public static final int BigShadowView_b_backgroundColor = R.styleable.BigShadowView_b_backgroundColor;
        public static final int BigShadowView_b_shadowDx = R.styleable.BigShadowView_b_shadowDx;
        public static final int BigShadowView_b_shadowDy = R.styleable.BigShadowView_b_shadowDy;
        public static final int BigShadowView_b_shadowRadius = R.styleable.BigShadowView_b_shadowRadius;
        public static final int BigShadowView_b_shadowMargin = R.styleable.BigShadowView_b_shadowMargin;
        public static final int BigShadowView_b_shadowMarginTop = R.styleable.BigShadowView_b_shadowMarginTop;
        public static final int BigShadowView_b_shadowMarginLeft = R.styleable.BigShadowView_b_shadowMarginLeft;
        public static final int BigShadowView_b_shadowMarginRight = R.styleable.BigShadowView_b_shadowMarginRight;
        public static final int BigShadowView_b_shadowMarginBottom = R.styleable.BigShadowView_b_shadowMarginBottom;
        public static final int BigShadowView_b_shadowInsect = R.styleable.BigShadowView_b_shadowInsect;
        public static final int BigShadowView_b_shadowInsectTop = R.styleable.BigShadowView_b_shadowInsectTop;
        public static final int BigShadowView_b_shadowInsectLeft = R.styleable.BigShadowView_b_shadowInsectLeft;
        public static final int BigShadowView_b_shadowInsectRight = R.styleable.BigShadowView_b_shadowInsectRight;
        public static final int BigShadowView_b_shadowInsectBottom = R.styleable.BigShadowView_b_shadowInsectBottom;
        public static final int BigShadowView_b_cornerRadius = R.styleable.BigShadowView_b_cornerRadius;
        public static final int BigShadowView_b_cornerRadiusTL = R.styleable.BigShadowView_b_cornerRadiusTL;
        public static final int BigShadowView_b_cornerRadiusTR = R.styleable.BigShadowView_b_cornerRadiusTR;
        public static final int BigShadowView_b_cornerRadiusBL = R.styleable.BigShadowView_b_cornerRadiusBL;
        public static final int BigShadowView_b_cornerRadiusBR = R.styleable.BigShadowView_b_cornerRadiusBR;
    }
}
