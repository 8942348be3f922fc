/*
 * Reads an entire input stream into a string decoded with the named charset. The stream is closed
 * in every case, and any error raised while closing is printed rather than thrown.
 */
package com.fentalix.earn.common.net

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

internal object IoUtils {
    @Throws(IOException::class)
    fun readToString(ism: InputStream, encoding: String): String {
        try {
            val stream = ByteArrayOutputStream(ism.available())
            val buff = ByteArray(1024)
            var len = ism.read(buff)
            // The loop stops on any count that is not positive, which covers the -1 that read
            // returns at end of stream.
            while (len > 0) {
                stream.write(buff, 0, len)
                len = ism.read(buff)
            }
            // An unknown encoding name makes Charset.forName throw only after all bytes are read,
            // and the finally block still closes the stream.
            return String(stream.toByteArray(), Charset.forName(encoding))
        } finally {
            closeQuietly(ism)
        }
    }


    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
