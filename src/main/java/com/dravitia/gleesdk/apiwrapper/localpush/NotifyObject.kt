/*
 * Holds the settings for one local notification and converts it to Java-serialized bytes or a
 * string and back. The availableStage bit flags decide whether it may be shown while the app is in
 * the foreground, the background or both. The companion's to and from are a pair: a string made by
 * to is decoded back into an object by from.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import android.app.Activity
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.nio.charset.Charset

class NotifyObject : Serializable {

    var identifier: String = "0"
    var notifyId: Int = 0
    var title: String = ""
    var ticker: String? = null
    var subText: String? = null
    var content: String = ""
    var icon: Int = 0
    var param: String? = null
    var times: LongArray = longArrayOf()
    var firstTime: Long? = null
    var activityClass: Class<out Activity>? = null
    var enableSoundTip: Boolean = true  // 是否支持声音提示
    var enableVibrateTip: Boolean = false // 是否支持震动提示
    var enableLightTip: Boolean = false // 是否支持呼吸灯提示
    /**
     * Bit mask of AvailableStage flags. For example, 0x03 sets both bits, so both isAvailable
     * checks return true, while the default 0x01 allows only background.
     */
    var availableStage: Int = AvailableStage.BACKGROUND.flag // 通知可用阶段的标志位（前台/后台）

    enum class AvailableStage(var flag:Int) {
        BACKGROUND(0x01),// 后台可用
        FOREGROUND(0x02) // 前台可用
    }

    fun isAvailableForeground(): Boolean {
        // The infix and binds tighter than ==, so the foreground bit is masked out first and then
        // compared with the flag.
        return availableStage and AvailableStage.FOREGROUND.flag == AvailableStage.FOREGROUND.flag
    }

    fun isAvailableBackground(): Boolean {
        return availableStage and AvailableStage.BACKGROUND.flag == AvailableStage.BACKGROUND.flag
    }

    var isBigText: Boolean = true

    companion object {
        /**
         * Closing oos before reading baos flushes the object stream, so the returned bytes hold
         * the whole object.
         */
        fun toBytes(obj: NotifyObject): ByteArray {
            var baos: ByteArrayOutputStream = ByteArrayOutputStream()
            var oos: ObjectOutputStream = ObjectOutputStream(baos)
            oos.writeObject(obj)
            oos.close()
            val buff: ByteArray = baos.toByteArray()
            baos.close()
            return buff
        }

        fun from(content: String): NotifyObject {
            // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so a string made by to
            // gives back the original serialized bytes.
            var charset: Charset = Charset.forName("ISO-8859-1")
            var buff: ByteArray = content.toByteArray(charset)
            var bais: ByteArrayInputStream = ByteArrayInputStream(buff)
            var ois: ObjectInputStream = ObjectInputStream(bais)
            // The cast throws ClassCastException if the stream holds some other serialized type.
            var obj: NotifyObject = ois.readObject() as NotifyObject
            ois.close()
            bais.close()
            return obj
        }

        /**
        将通知对象序列化后按ISO-8859-1转成字符串
         */
        fun to(obj: NotifyObject): String {
            var baos: ByteArrayOutputStream = ByteArrayOutputStream()
            var oos: ObjectOutputStream = ObjectOutputStream(baos)
            oos.writeObject(obj)
            oos.close()
            val buff: ByteArray = baos.toByteArray()
            var charset: Charset = Charset.forName("ISO-8859-1")
            val s: String = String(buff, charset)
            baos.close()
            return s
        }
    }
}
