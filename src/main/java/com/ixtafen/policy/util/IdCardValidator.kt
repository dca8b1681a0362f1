/*
 * Checks 18-character ID numbers. A regex checks the shape, then the code reads the birth date
 * from indices 6–13, the sex digit from index 16 and a weighted mod-11 check character.
 * parseBirthDate and isFemaleId return null when the pattern fails. isMinor compares a birth time
 * plus 18 years with now.
 */
package com.ixtafen.policy.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal object IdCardValidator {

    // 简单的数据格式校验：匹配正则: ^[1-9]\d{5}(19\d{2}|20[0-3]\d)((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\d{3}[0-9Xx]$
    fun matchesIdPattern(idCardNo: String):Boolean {
        return "^[1-9]\\d{5}(19\\d{2}|20[0-3]\\d)((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$".toRegex().matches(idCardNo)
    }

    // 通过身份证读取出生日期
    fun parseBirthDate(idCardNo: String): Long?{
        if (!matchesIdPattern(idCardNo)) {
            return null
        }
        // 抽取出生日期（yyyyMMdd格式）
        val birthDateStr = idCardNo.substring(6, 14)
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        try {
            val birthDate =  simpleDateFormat.parse(birthDateStr)
            return birthDate?.time
        } catch (e: ParseException) {
        }
        return null
    }

    // 判断是否女
    fun isFemaleId(idCardNo: String): Boolean?{
        if (!matchesIdPattern(idCardNo)) {
            return null
        }
        // Index 16 is guaranteed a digit by the regex; an even digit such as '4' gives true.
        return idCardNo[16].toString().toInt() % 2 == 0
    }

    @Suppress("unused")
    fun isValidBirthDate(idCardNo: String): Boolean{
        // Expects at least 14 characters; substring throws StringIndexOutOfBoundsException
        // otherwise.
        val birthDateStr = idCardNo.substring(6, 14)
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        try {
            val birthDate: Date = simpleDateFormat.parse(birthDateStr) ?: return false
            if (birthDate.after(Date())) { // 出生日期在今天之后
                return false
            }
            // Round-trip formatting rejects dates the lenient parser rolled over; for example,
            // 19990230 parses to 2 March and formats as 19990302.
            return simpleDateFormat.format(birthDate) == birthDateStr
        } catch (e: ParseException) {
        }
        return false
    }

    // 返回 true 表示未满18岁
    fun isMinor(time: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        // 因为是18岁进入，所以需要加上18，然后在比较
        calendar.add(Calendar.YEAR, 18)
        // Example: a birth on 1 June 2010 becomes 1 June 2028, and the result stays true while
        // that instant is after now.
        return calendar.time.after(Date())
    }

    /**
     *  “1-17位系数: 7910584216379105842”
     *
     * “18位校验码: 10X98765432”
     *
     * 每个数字相乘后相加。
     * 与（18位校验码）一致,则此身份证号正确。
     */
    // 校验码数字验证
    fun isValidChecksum(idCardNo: String): Boolean {
        val factors = arrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        val checkNum = arrayOf(1, 0, 10, 9, 8, 7, 6, 5, 4, 3, 2)
        var sum = 0
        // Expects at least 18 characters; a shorter string throws an index exception. Any
        // non-digit among the first 17 returns false.
        for (i in 0 until 17) {
            try {
                val c = idCardNo[i].toString().toInt()
                sum += c * factors[i]
            } catch (e: NumberFormatException) {
                return false
            }
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, which selects 10, so the last
        // character must be X or x.
        val checkCode = checkNum[sum % 11]
        val lastChar = idCardNo[17]
        if (lastChar == 'x' || lastChar == 'X') {
            return checkCode == 10
        }
        try {
            val last = idCardNo[17].toString().toInt()
            return last == checkCode
        } catch (e: NumberFormatException) {
        }
        return false
    }
}
