package com.rentalix.bluetooth

import com.rentalix.bluetooth.base.core.LongBluetoothRepository
import com.rentalix.bluetooth.base.emmu.PadType
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield

/**
 * JUNMENG pads use ttyHSL3; any other stored pad type uses ttyS2.
 */
fun getSerialPathByPadType(): String {
    return if (LongBluetoothRepository.instance.getPadType() != null) {
        if (LongBluetoothRepository.instance.getPadType() == PadType.JUNMENG) {
            "/dev/ttyHSL3"
        } else {
            "/dev/ttyS2"
        }
    } else {
        if (PadType.JUNMENG.code != 0) {
            "/dev/ttyS2"
        } else {
            "/dev/ttyHSL3"
        }
    }
}

/**
 * 阻塞执行，直到 block 返回 false 或超时
 */
@Throws(InterruptedException::class)
fun runBlock(block: () -> Boolean, timeOut: Long) {
    // Blocks the caller; a timeout returns normally, so it looks the same as block returning
    // false.
    runBlocking {
        withTimeoutOrNull(timeOut) {
            while (block()) {
                // The timeout's cancellation is only seen at this suspension point, so it is
                // checked between calls to block.
                yield()
            }
        }
    }
}

/**
 * 将字节数组按指定字节数分包
 * @param inputArray 输入的字节数组
 * @param chunkSize 每包的字节数，默认为 256
 * @return 分包后的字节数组列表
 */
fun splitByteArray(inputArray: ByteArray, chunkSize: Int = 256): List<ByteArray> {
    // Returns the input array itself, not a copy; empty input gives one empty chunk.
    if (inputArray.size <= chunkSize) {
        return listOf(inputArray)
    }

    val chunks = mutableListOf<ByteArray>()
    var index = 0

    // 600 bytes with chunkSize 256 gives chunks of 256, 256 and 88.
    while (index < inputArray.size) {
        // 计算当前块的大小
        val toIndex = minOf(index + chunkSize, inputArray.size)

        // 创建当前块的字节数组
        val chunk = ByteArray(toIndex - index)

        // 复制数据到当前块
        System.arraycopy(inputArray, index, chunk, 0, chunk.size)

        // 添加到结果列表
        chunks.add(chunk)

        // 移动索引
        index += chunkSize
    }

    return chunks
}

/**
 * 将字符串按指定包大小切分
 * @receiver String 输入字符串
 * @param chunkSize Int 每包的字符数
 * @return Array<String?> 切分后的字符串数组
 */
fun String.splitStringIntoChunks(chunkSize: Int): Array<String?> {
    val length = this.length
    // Length 10 with chunkSize 4 gives 3 chunks of 4, 4 and 2 chars; an empty string gives an
    // empty array.
    val listSize = Math.ceil(length.toDouble() / chunkSize).toInt()

    val array = arrayOfNulls<String>(listSize)

    if (listSize > 0) {

        var i = 0
        var begindex = 0
        var endIndex = 0

        while (true) {
            begindex = i * chunkSize
            endIndex = begindex + chunkSize

            if (endIndex > length)
                endIndex = length

            array[i] = this.substring(begindex, endIndex)

            i++
            if (i >= listSize) {
                break
            }
        }
    }
    return array
}

/**
 * 根据UTF-8编码字节数和指定大小来划分字节数组
 *
 * @param data     原字节数组
 * @param chunkSize 每包的最大字节数
 * @return 划分后的字节列表，原数组为空时返回 null
 */
fun splitUtf8ByteArray(data: ByteArray, chunkSize: Int): List<ByteArray>? {
    if (data.isEmpty()) {
        return null
    }

    val result: MutableList<ByteArray> = ArrayList()
    var startIndex = 0

    while (startIndex < data.size) {
        var endIndex = minOf(startIndex + chunkSize, data.size)

        // 确保不是从多字节字符的中间开始
        if (endIndex < data.size) {
            // Continuation bytes (10xxxxxx) are stepped back over so no character is split
            // unless a whole character does not fit in chunkSize;
            // chunkSize 3 on 61 E4 B8 AD gives [61] then [E4 B8 AD].
            while (endIndex > startIndex && (data[endIndex].toInt() and 0xC0) == 0x80) {
                endIndex--
            }
            if (endIndex == startIndex) {
                endIndex = minOf(startIndex + chunkSize, data.size)
            }
        }

        val chunk = data.copyOfRange(startIndex, endIndex)
        result.add(chunk)

        startIndex = endIndex
    }

    return result
}
