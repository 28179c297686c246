package com.dradaro.call_sms.flash_light_alert_notification.free;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
