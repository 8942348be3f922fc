package com.fentalix.otk.util

import android.print.pdfscreenshot.StringCipher
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateUtils {
    fun formatTime(timestamp: Long, format: String): String {
        val date = Date(timestamp)
        val dateFormat = SimpleDateFormat(format)
        return dateFormat.format(date)
    }

    fun currentDateTime(): String {
        val date = Date(System.currentTimeMillis())
        val format = SimpleDateFormat(StringCipher.decode(""))
        return format.format(date)
    }

    fun parseTime(timeString: String, format: String): Long {
        val formatter = SimpleDateFormat(format)
        var date = Date()
        try {
            date = formatter.parse(timeString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date.time
    }

    private val weekdayNames = arrayOf(
        StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""),
        StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""),
        StringCipher.decode("")
    )

    fun weekdayName(date: Date): String? {
        val calendar = Calendar.getInstance()
        calendar.time = date
        val day = calendar[Calendar.DAY_OF_WEEK]
        if (day < 1 || day > 7) {
            return null
        }
        return weekdayNames[day - 1]
    }
}
