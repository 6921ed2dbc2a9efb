package com.taptap.sdk.compilance.api

/**
 * Contract for switching age-information collection and reading the granted age-range scope.
 */
interface ComplianceService {
    /**
     * 用户年龄信息收集开关
     * @param withUserAge {@code true} 启用，{@code false} 关闭
     */
    fun withUserAgeInfo(withUserAge: Boolean)


    /**
     * 获取年龄范围请求授权获取结果
     * 注意: 须在获取年龄范围回调结果之后再获取
     * @return 年龄范围授权结果
     */
    fun getAgeRangeScope(): String
}
