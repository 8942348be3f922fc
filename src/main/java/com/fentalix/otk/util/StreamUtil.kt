package com.fentalix.otk.util

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.InputStream
import java.nio.charset.Charset

object StreamUtil {
    fun readString(inputStream: InputStream, charset: String): String {
        val result: String
        try {
            // inputStream.available()取得可以读取的字节数
            val byteArrayOutputStream = ByteArrayOutputStream(inputStream.available())
            val buffer = ByteArray(1024)
            while (true) {
                // inputStream.read()每次读取到的字节数
                val length = inputStream.read(buffer)
                // 一般都是-1 为读取完毕
                if (length <= 0) {
                    break
                }
                // 将读取到的字节数写入到ByteArrayOutputStream里去
                byteArrayOutputStream.write(buffer, 0, length)
            }
            // 将byteArrayOutputStream里的字节按指定编码转换成字符串
            result = String(byteArrayOutputStream.toByteArray(), Charset.forName(charset))
        } catch (e: Throwable) {
            // 出错时关闭流，Exception返回空字符串，其他错误继续抛出
            closeQuietly(inputStream)
            if (e is Exception) {
                return ""
            }
            throw e
        }
        closeQuietly(inputStream)
        return result
    }

    private fun closeQuietly(closeable: Closeable?) {
        try {
            if (closeable != null) {
                closeable.close()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
