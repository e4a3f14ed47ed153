/*
 * Keeps one shared instance of each of six middleware implementations, keyed by class name.
 * initProxyImplManager must run before findProxyImpl, or lookups find nothing.
 */
package com.rentalix.serial

import com.rentalix.command.chain.provider.GlobalShareProvider
import com.rentalix.service.middleware.impl.AbstractImpObj
import com.rentalix.service.middleware.impl.ImpBaseObject
import com.rentalix.service.middleware.impl.ImpCSVService
import com.rentalix.service.middleware.impl.ImpComService
import com.rentalix.service.middleware.impl.ImpEdmObject
import com.rentalix.service.middleware.impl.ImpPDAObject
import com.rentalix.service.middleware.impl.ImpTmcObject

/**
 * 相当于一个代理工厂类，用于管理所有实现类
 */
object ProxyImplManager {
    private val proxyMap: HashMap<String, AbstractImpObj> = HashMap()

    private fun addProxyImpl(impObj: AbstractImpObj) {
        // The key is the runtime class name, so registering a second instance of the same class
        // replaces the first.
        proxyMap[impObj.javaClass.name] = impObj
    }

    fun <T> findProxyImpl(tClass: Class<T>): T {
        // Matches only the exact class name; an unregistered class, superclass or interface
        // returns null cast to T.
        @Suppress("UNCHECKED_CAST")
        return proxyMap[tClass.name] as T
    }

    /**
     * Each call builds fresh instances that replace the earlier ones, all sharing the given
     * provider.
     */
    fun initProxyImplManager(globalShareProvider: GlobalShareProvider) {
        addProxyImpl(ImpPDAObject(globalShareProvider))
        addProxyImpl(ImpCSVService(globalShareProvider))
        addProxyImpl(ImpEdmObject(globalShareProvider))
        addProxyImpl(ImpTmcObject(globalShareProvider))
        addProxyImpl(ImpBaseObject(globalShareProvider))
        addProxyImpl(ImpComService(globalShareProvider))
    }
}
