package com.taptap.sdk.core

import org.json.JSONObject

/**
 * 购买成功事件
 *
 * @property orderId 订单号
 * @property productName 商品名称
 * @property amount 支付金额
 * @property currencyType 币种
 * @property paymentMethod 支付方式
 * @property properties 商品属性
 */
data class TapTapPurchasedEvent(
    val orderId: String?,
    val productName: String?,
    val amount: Double,
    val currencyType: String?,
    val paymentMethod: String?,
    val properties: JSONObject?
)
