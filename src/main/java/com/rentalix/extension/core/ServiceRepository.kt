/*
 * Process-wide singleton that starts the instrument service and hands out dynamic proxies for its
 * AIDL function interfaces. initService initializes ServiceHelper, creates one implementation per
 * interface over a shared provider, and wraps each in ProxyImpMethods keyed by its ImpClass
 * annotation. Proxy calls get an error Response until initService has run and, except for
 * ICSVService, until register succeeds. Other calls are dispatched by method name.
 */
package com.rentalix.extension.core

import android.app.Application
import android.content.Context
import com.rentalix.android.aidl.bean.Response
import com.rentalix.android.aidl.func.IBaseFuncService
import com.rentalix.android.aidl.func.ICSVService
import com.rentalix.android.aidl.func.IComService
import com.rentalix.android.aidl.func.IEDMService
import com.rentalix.android.aidl.func.ITMCService
import com.rentalix.command.PackTask
import com.rentalix.command.hard.angle.AngleStartCommand
import com.rentalix.core.KeyWord
import com.rentalix.core.util.AesUtils
import com.rentalix.core.util.AndroidSystem
import com.rentalix.serial.middleware.annotation.ImpClass
import com.rentalix.serial.middleware.impl.ProxyImpMethods
import com.rentalix.service.middleware.impl.AbstractImpObj
import com.rentalix.service.middleware.impl.ImpBaseObject
import com.rentalix.service.middleware.impl.ImpCSVService
import com.rentalix.service.middleware.impl.ImpComService
import com.rentalix.service.middleware.impl.ImpEdmObject
import com.rentalix.service.middleware.impl.ImpTmcObject
import java.lang.reflect.Proxy
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 可通过[buildClientFuncProxy]构造一个特定的服务实例。
 *
 * 示例：
 * val access : IComService = ServiceRepository.INSTANCE.buildClientFuncProxy(IComService::class.java)
 */
class ServiceRepository {
    private val hashMap = HashMap<Class<*>, AbstractImpObj>()
    /**
     * Keyed by annotation; an implementation whose ImpClass equals an earlier one's replaces it.
     */
    private var proxyImpObjects = HashMap<ImpClass?, ProxyImpMethods>()
    private var isRegister:Boolean ?= false
    companion object {
        @JvmStatic
        val INSTANCE: ServiceRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceRepository()
        }
    }

    private var initState = AtomicBoolean(false)
    private var registerCode: String?=null
    private val serviceHelper: ServiceHelper by lazy {
        ServiceHelper()
    }

    private fun addProxyImpObject(impObj: Any) {
        val anno = impObj::class.java.getAnnotation(ImpClass::class.java) ?: throw RuntimeException(
            "You should define ImpClass at your imp class!!!"
        )

        val proxyImpMethods = ProxyImpMethods(impObj)

        proxyImpObjects[anno] = proxyImpMethods
    }

    private fun findProxyImpMethods(methodName: String): ProxyImpMethods? {
        // Matches by name only, so overloads are not told apart, and if two wrappers share a name
        // the winner depends on HashMap iteration order.
        return proxyImpObjects.values.find {
            it.containMethod(methodName)
        }
    }

    private fun responseWithError(errorMessage: String, errorCode: Int): Response<Any> {
        val response: Response<Any> = Response<Any>()
        response.errorMsg = errorMessage
        response.errorCode = errorCode
        return response
    }

    @Suppress("UNCHECKED_CAST")
    public fun <T : Any> buildClientFuncProxy(tClass: Class<T>): T {
        // Every call checks initialization first (error 3080), then registration (error 20) unless
        // the interface is ICSVService; the error Response is returned whatever the method's
        // declared type.
        return Proxy.newProxyInstance(tClass.classLoader, arrayOf(tClass)) { _, method, args ->
            val instrumentSerial =serviceHelper.systemPara.factoryPara.instrumentSerial.data as String?

            if (!initState.get()) {
                return@newProxyInstance responseWithError("Service not initialized", 3080)
            }
            // 未注册时仅允许访问ICSVService
            if (isRegister != true && tClass.name!="com.rentalix.android.aidl.func.ICSVService") {
                return@newProxyInstance responseWithError("Unauthorized Access", 20)
            }

            val proxyMtds = findProxyImpMethods(method.name)
            // With no matching wrapper this yields null, and a method with a primitive return type
            // then makes the proxy throw NullPointerException.
            proxyMtds?.invokeMethod(method.name, args)
        } as T
    }

    @Throws(Exception::class)
    fun initService(app: Application): Boolean {
        // Drops to uninitialized while rebuilding, so proxy calls during re-initialization get
        // error 3080.
        initState.compareAndSet(true, false)
        AndroidSystem.init(app)
        val initialization = serviceHelper.initialization(app.applicationContext)
        //注册相关服务
        hashMap[ICSVService::class.java] = ImpCSVService(serviceHelper.globalShareProvider)
        hashMap[IEDMService::class.java] = ImpEdmObject(serviceHelper.globalShareProvider)
        hashMap[ITMCService::class.java] = ImpTmcObject(serviceHelper.globalShareProvider)
        hashMap[IBaseFuncService::class.java] = ImpBaseObject(serviceHelper.globalShareProvider)
        hashMap[IComService::class.java] = ImpComService(serviceHelper.globalShareProvider)

        for (entry in hashMap.entries) {
            addProxyImpObject(entry.value)
        }

        // Marked initialized even if device setup failed; that outcome is reported only through
        // the return value.
        initState.compareAndSet(false, true)
        PackTask.create(serviceHelper.globalShareProvider).pack(AngleStartCommand()).call()

        return initialization
    }
    fun register(code :String,context:Context):Boolean{
        // An ICSVService proxy passes the registration gate, so this works unregistered but still
        // needs initService first.
        val getCSV =INSTANCE.buildClientFuncProxy(ICSVService::class.java)
        this.registerCode = code
        val instrumentSerial =serviceHelper.systemPara.factoryPara.instrumentSerial.data as String?
        val instrumentName = getCSV.getInstrumentName(context).data
        // This instrument name registers without checking the code.
        if ("STSA9" == instrumentName){
            isRegister = true
            return true
        }

        // A null serial fails too, since null?.isEmpty() is null, not false.
        if (this.registerCode != null && instrumentSerial?.isEmpty() == false) {
            // Registered when the code, decrypted with the key from KeyWord, equals the instrument
            // serial.
            if (instrumentSerial == AesUtils.decryptAES(this.registerCode, KeyWord.getAesKey())) {
                isRegister =true
                return true
            }
        }

        // A failed attempt also clears an earlier successful registration.
        isRegister = false
        return false
    }

}
