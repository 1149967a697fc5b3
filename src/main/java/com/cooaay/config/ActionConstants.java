package com.cooaay.config;

/** The steps and pages a screen can be opened at. */
public class ActionConstants {
    /** The level description page. */
    public static final int DESCRIPTION_PAGE = 1;
    /** The check that the assistant can run. */
    public static final int STEP_CHECK_FOR_ASSISTANT = 2;
}
