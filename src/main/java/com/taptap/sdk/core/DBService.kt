/*
 * Internal contract for device-login and purchase tracking, an automatic-event switch, and a
 * parameterless flush.
 */
package com.taptap.sdk.core

import com.taptap.sdk.initializer.api.option.TapTapSdkOptions

internal interface DBService {
    fun trackDeviceLogin(option: TapTapSdkOptions)
    fun setAutoEventEnable(enabled: Boolean)
    fun trackPaymentPurchase(event: TapTapPurchasedEvent)
    fun flush()
}
