/*
 * Maps each declared property onto a SharedPreferences entry whose key is the Kotlin property
 * name, so reading a property reads that entry and assigning it writes it. Five delegate providers
 * cover Boolean, String, Int and Long values, and each hands back a stateless ReadWriteProperty
 * that goes to the shared sp on every access, so this object caches nothing. Missing keys yield
 * fixed defaults (false, "", -1, -1L). Writes go through apply(), which updates memory at once and
 * saves to disk in the background.
 */
package com.rentalix.core.para

import android.annotation.SuppressLint
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * description: 本地存储实体 供数据类加载
 */
@SuppressLint("CommitPrefEdits")
class LocalSharePara(val sp: SharedPreferences) {

    /**
     * These lazy holders must stay declared above the delegated properties. Kotlin runs
     * initializers in declaration order and calls provideDelegate while building the object, so a
     * holder declared later would still be unset when a property asks for it.
     */
    private val boolProperty by lazy { BoolProperty() }
    private val stringProperty by lazy { StringProperty() }
    private val localStringProperty by lazy { LocalStringProperty() }
    private val intProperty by lazy { IntProperty() }
    private val localIntProperty by lazy { LocalIntProperty() }

    // 设定角度参数
    var anglePercent by boolProperty
    /**
     * Sharing one provider works because each key comes from the property's own name. Renaming a
     * property here moves it to a new key and leaves its old stored value unread.
     */
    var angleLOrR by boolProperty

    // 选用舵机协议
    var servoNewProtocol by boolProperty

    // 设定主题风格
    var themeStyle by stringProperty

    // 键盘类型
    var keyboardType by boolProperty

    // 键盘自动回弹 开启/关闭
    var keyboardAutoEject by boolProperty

    // 点触继电器动作类型 持续/点触
    var pointCallType by boolProperty

    // 显示虚拟手柄
    var virtualReality by boolProperty
    // 是否累计使用次数
    var isAddUseTimes by boolProperty

    // 公网地址
    var serverAddress  by localStringProperty
    // 服务器端口
    var serverPort by localStringProperty
    // 用户名
    var serverAdmin by localStringProperty
    // 存储密码
    var serverPassWord by localStringProperty

    // 按键背光模式
    var buttonBackLightMode by intProperty
    // 启动动作
    var autoBoot by intProperty
    // 手控器快捷
    var quickCode by boolProperty

    // 邮箱类型
    var mailAccountType by intProperty
    // 邮箱HOST
    var mailHost by stringProperty
    // 邮箱账号
    var mailAccount by stringProperty
    // 邮箱密码
    var mailPassword by stringProperty
    // 目标邮箱地址
    var destMailAccount by localStringProperty

    // 录入参数
    // 输入n
    var inputN by localIntProperty
    // 输入e
    var inputE by localIntProperty
    // 输入z
    var inputZ by localIntProperty
    // 用户总数
    var userOne by localIntProperty
    // 用户认可
    var userTwo by localIntProperty
    // 摄氏度 华氏度
    var tempreature by localStringProperty

    // 投屏
    var showRecordScreen by boolProperty

    // region 局部委托类

    class BoolProperty {
        /**
         * Called once for each Boolean property while LocalSharePara is built. prop goes unused
         * because the key is taken from the property passed to each get and set.
         */
        operator fun provideDelegate(
            thisRef: LocalSharePara,
            prop: KProperty<*>
        ): ReadWriteProperty<LocalSharePara, Boolean> {
            return DellImpl()
        }
    }

    class DellImpl : ReadWriteProperty<LocalSharePara, Boolean> {
        override fun getValue(thisRef: LocalSharePara, property: KProperty<*>): Boolean {
            // An absent key reads as false. A key stored earlier with another type makes
            // SharedPreferences throw ClassCastException, so changing a property's delegate type
            // needs its old entry removed.
            return thisRef.sp.getBoolean(property.name, false)
        }

        override fun setValue(thisRef: LocalSharePara, property: KProperty<*>, value: Boolean) {
            with(thisRef.sp.edit()) {
                putBoolean(property.name, value)
                // apply() returns before the disk write finishes, but a read right after still
                // sees the new value because the in-memory map is updated first.
                apply()
            }
        }
    }

    class StringProperty {
        operator fun provideDelegate(
            thisRef: LocalSharePara,
            prop: KProperty<*>
        ): ReadWriteProperty<LocalSharePara, String> {
            return object : ReadWriteProperty<LocalSharePara, String> {
                override fun getValue(thisRef: LocalSharePara, property: KProperty<*>): String {
                    // getString is declared nullable, and the elvis keeps the Kotlin result
                    // non-null. A missing key gives "".
                    return thisRef.sp.getString(property.name, "") ?: ""
                }

                override fun setValue(thisRef: LocalSharePara, property: KProperty<*>, value: String) {
                    with(thisRef.sp.edit()) {
                        putString(property.name, value)
                        apply()
                    }
                }
            }
        }
    }

    /**
     * Reads and writes exactly as StringProperty does, with the same "" default.
     */
    class LocalStringProperty {
        operator fun provideDelegate(
            thisRef: LocalSharePara,
            prop: KProperty<*>
        ): ReadWriteProperty<LocalSharePara, String> {
            return object : ReadWriteProperty<LocalSharePara, String> {
                override fun getValue(thisRef: LocalSharePara, property: KProperty<*>): String {
                    return thisRef.sp.getString(property.name, "") ?: ""
                }

                override fun setValue(thisRef: LocalSharePara, property: KProperty<*>, value: String) {
                    with(thisRef.sp.edit()) {
                        putString(property.name, value)
                        apply()
                    }
                }
            }
        }
    }

    class IntProperty {
        operator fun provideDelegate(
            thisRef: LocalSharePara,
            prop: KProperty<*>
        ): ReadWriteProperty<LocalSharePara, Int> {
            return object : ReadWriteProperty<LocalSharePara, Int> {
                override fun getValue(thisRef: LocalSharePara, property: KProperty<*>): Int {
                    // -1 stands for an unset value, so callers cannot tell it apart from a stored
                    // -1.
                    return thisRef.sp.getInt(property.name, -1)
                }

                override fun setValue(thisRef: LocalSharePara, property: KProperty<*>, value: Int) {
                    with(thisRef.sp.edit()) {
                        putInt(property.name, value)
                        apply()
                    }
                }
            }
        }
    }

    /**
     * Despite the name, values are Long and are stored with putLong. For example, after inputN is
     * set to 5L, that key can only be read back as a Long and not through getInt.
     */
    class LocalIntProperty {
        operator fun provideDelegate(
            thisRef: LocalSharePara,
            prop: KProperty<*>
        ): ReadWriteProperty<LocalSharePara, Long> {
            return object : ReadWriteProperty<LocalSharePara, Long> {
                override fun getValue(thisRef: LocalSharePara, property: KProperty<*>): Long {
                    // Uses the same -1L value for missing keys.
                    return thisRef.sp.getLong(property.name, -1L)
                }

                override fun setValue(thisRef: LocalSharePara, property: KProperty<*>, value: Long) {
                    with(thisRef.sp.edit()) {
                        putLong(property.name, value)
                        // Like every setter here, each assignment commits on its own, so setting
                        // several properties starts several separate saves.
                        apply()
                    }
                }
            }
        }
    }
    // endregion
}
