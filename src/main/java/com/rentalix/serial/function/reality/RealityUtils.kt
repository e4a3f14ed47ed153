/*
 * Parses one received text frame into a typed message. A regex takes the text between the first
 * colon and the CRLF that follows it, splits it on commas, and lets the first token pick the
 * message class. POINT and EDM DIS messages are built from the whole raw text, and the others are
 * built empty. An unknown or missing type gives null.
 */
package com.rentalix.serial.function.reality

import com.rentalix.serial.function.bean.VRConnectMessage
import com.rentalix.serial.function.bean.VRDisConnectMessage
import com.rentalix.serial.function.bean.VREdmDisMessage
import com.rentalix.serial.function.bean.VREdmFailMessage
import com.rentalix.serial.function.bean.VRPointMessage
import com.rentalix.serial.function.bean.VRReceiveMessage
import com.rentalix.serial.function.bean.VRSyncMessage
import java.util.regex.Pattern

class RealityUtils {
    companion object{
        fun findMatchMessage(message:String): VRReceiveMessage?{
            // The lazy ".*?" stops at the first CRLF, so for ":POINT,1\r\n:SYNC,0\r\n" only
            // "POINT,1" is examined.
            val pattern = Pattern.compile("(:)(.*?)(\\r\\n)")
            val matcher = pattern.matcher(message)
            if(matcher.find()){
                val type = matcher.group(2)
                val params = type.split(",")
                // A field with no comma, such as ":SYNC\r\n", has one token and returns null even
                // for a known type.
                if(params.size > 1)
                {
                    return when(params[0]){
                        "EDM" ->{
                            // Any second EDM token other than DIS, including an empty one, yields
                            // the fail message.
                            if(params[1] == "DIS"){
                                return VREdmDisMessage(message)
                            }else{
                                return VREdmFailMessage()
                            }
                        }
                        "POINT" -> VRPointMessage(message)
                        "DISCONNECT" -> VRDisConnectMessage()
                        "CONNECT" -> VRConnectMessage()
                        "SYNC" -> VRSyncMessage()
                        else ->null
                    }
                }else{
                    return null
                }
            }else{
                return null
            }
        }
    }
}
