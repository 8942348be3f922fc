/*
 * Turns an amount counted in hundredths into a string with exactly two fraction digits and a
 * comma-grouped whole part, keeping a leading minus sign.
 */
package com.fentalix.earn.common.net

internal object MoneyFormatter {
    // Formats a value given in hundredths as a decimal string with thousands separators
    @JvmStatic
    fun format(money: Int): String {
        var src = money.toString()
        var negative = false
        if (src[0] == '-') {
            negative = true
            src = src.substring(1)
        }
        val result = StringBuffer()
        // One or two digits have no whole part: 5 gives 0.05 and 42 gives 0.42.
        if (src.length == 1) {
            result.append("0.0").append(src)
        } else if (src.length == 2) {
            result.append("0.").append(src)
        } else {
            val integer = src.substring(0, src.length - 2)
            var i = 1
            // Digits are appended from the right, with a comma before the 4th, 7th and later
            // digits, so the buffer is built backwards and reversed afterwards; for 1234567 the
            // whole part 12345 builds 543,21, which reverses to 12,345, and then .67 is appended.
            while (i <= integer.length) {
                if ((i - 1) % 3 == 0 && i != 1) {
                    result.append(",")
                }
                result.append(integer.substring(integer.length - i, integer.length - i + 1))
                i++
            }
            result.reverse().append(".").append(src.substring(src.length - 2))
        }
        return if (negative) "-$result" else result.toString()
    }
}
