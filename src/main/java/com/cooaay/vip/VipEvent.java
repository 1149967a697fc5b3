package com.cooaay.vip;

/** Told to VipManager's listeners when the user's VIP standing may have changed. */
public class VipEvent {
}
