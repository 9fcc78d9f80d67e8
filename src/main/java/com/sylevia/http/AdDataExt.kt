@file:JvmName("AdDataExt")

package com.sylevia.http

import com.sylevia.http.entity.base.BaseData

/** The host of an ad's link; Kotlin's name for AdDataKt.extractHost. */
fun <T : BaseData?> extractHost(data: T): String? = AdDataKt.extractHost(data)

/** The ads that may show; Kotlin's name for AdDataKt.filterValid. */
fun <T : BaseData?> filterValid(list: List<T>?): List<T> = AdDataKt.filterValid(list) ?: emptyList()
