/*
 * Holds Play Billing library class names and method names as string constants, each params class
 * paired with its Builder, plus the setter and factory method names; nothing here loads or calls
 * them.
 */
package com.taptap.sdk.core.internal.event.iap.lib2plus

object ParamsConstants {
    const val CLASSNAME_SKU_DETAILS_PARAMS =
        "com.android.billingclient.api.SkuDetailsParams"
    /**
     * The \$ escape stops Kotlin from reading $Builder as a string template, which leaves the JVM
     * binary name of the nested Builder class.
     */
    const val CLASSNAME_SKU_DETAILS_PARAMS_BUILDER =
        "com.android.billingclient.api.SkuDetailsParams\$Builder"

    const val CLASSNAME_QUERY_PRODUCT_DETAILS_PARAMS_PRODUCT =
        "com.android.billingclient.api.QueryProductDetailsParams\$Product"
    /**
     * There are two levels of nesting here: Builder inside Product inside
     * QueryProductDetailsParams.
     */
    const val CLASSNAME_QUERY_PRODUCT_DETAILS_PARAMS_PRODUCT_BUILDER =
        "com.android.billingclient.api.QueryProductDetailsParams\$Product\$Builder"

    const val CLASSNAME_QUERY_PRODUCT_DETAILS_PARAMS =
        "com.android.billingclient.api.QueryProductDetailsParams"
    const val CLASSNAME_QUERY_PRODUCT_DETAILS_PARAMS_BUILDER =
        "com.android.billingclient.api.QueryProductDetailsParams\$Builder"

    const val CLASSNAME_QUERY_PURCHASE_HISTORY_PARAMS =
        "com.android.billingclient.api.QueryPurchaseHistoryParams"
    const val CLASSNAME_QUERY_PURCHASE_HISTORY_PARAMS_BUILDER =
        "com.android.billingclient.api.QueryPurchaseHistoryParams\$Builder"

    const val CLASSNAME_QUERY_PURCHASE_PARAMS =
        "com.android.billingclient.api.QueryPurchasesParams"
    const val CLASSNAME_QUERY_PURCHASE_PARAMS_BUILDER =
        "com.android.billingclient.api.QueryPurchasesParams\$Builder"

    const val METHOD_SET_TYPE = "setType"
    const val METHOD_SET_SKU_LIST = "setSkusList"
    const val METHOD_SET_PRODUCT_ID = "setProductId"
    const val METHOD_SET_PRODUCT_LIST = "setProductList"
    const val METHOD_SET_PRODUCT_TYPE = "setProductType"

    /**
     * In the billing library, newBuilder is called on a params class and build on its Builder,
     * pairing with each class named above.
     */
    const val METHOD_BUILD = "build"
    const val METHOD_NEW_BUILDER = "newBuilder"
}
