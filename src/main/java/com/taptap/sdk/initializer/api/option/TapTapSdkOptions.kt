/*
 * An empty class with no constructor parameters, properties or methods of its own.
 */
package com.taptap.sdk.initializer.api.option

class TapTapSdkOptions
