/*
 * Converts bytes to uppercase hex text and back; toStringHex builds on hexStringToBytes, and both
 * parse every digit through asciiToHex, so one non-hex digit fails the whole call.
 */
package com.demo.comm;

/**
 * Data.java
 *
 * 十六进制字符串与字节之间的转换
 */
public class Data
{
    /**
     * The string is indexed by a nibble value from 0 to 15, so output is always uppercase.
     */
    private static final String HEX_DIGITS = "0123456789ABCDEF";
    
    /**
     * 字节数组转为十六进制字符串，每个字节两位
     * 
     * @param src 字节数组
     * @return 十六进制字符串
     */
    public static String bytesToHexString(byte[] src)
    {
        StringBuffer sb = new StringBuffer(src.length * 2);
        for (int i = 0; i < src.length; i++)
        {
            // Masking after the shift drops the sign extension: byte 0xAB is -85, shifts to
            // 0xFFFFFFFA and masks to 10, giving 'A'.
            sb.append(HEX_DIGITS.charAt((src[i] >> 4) & 0x0F));
            sb.append(HEX_DIGITS.charAt(src[i] & 0x0F));
        }
        return sb.toString();
    }
    
    /**
     * 十六进制字符串转为字节数组，每两位一个字节
     * 
     * @param hexString 十六进制字符串
     * @return 字节数组
     */
    public static byte[] hexStringToBytes(String hexString)
    {
        // An odd length drops the last character, so "ABC" yields one byte, and an empty string
        // yields an empty array.
        byte[] bData = new byte[hexString.length() / 2];
        for (int i = 0; i < bData.length; i++)
        {
            // The digits "ab" give 10*16+11 = 171, which the cast stores as -85.
            bData[i] = (byte) (asciiToHex(hexString.substring(2 * i, 2 * i + 1)) * 16
                + asciiToHex(hexString.substring(2 * i + 1, 2 * i + 2)));
        }
        return bData;
    }
    
    /**
     * 十六进制字符串转为以这些字节为字符码的文本，如"3132"转为"12"
     * 
     * @param hexString 十六进制字符串
     * @return 文本
     */
    public static String toStringHex(String hexString)
    {
        byte[] bData = hexStringToBytes(hexString);
        StringBuffer sb = new StringBuffer(bData.length);
        for (int i = 0; i < bData.length; i++)
        {
            // Masking keeps bytes 0x80 to 0xFF as chars 128 to 255 instead of negative values.
            sb.append((char) (bData[i] & 0xFF));
        }
        return sb.toString();
    }
    
    /**
     * 一位十六进制字符的值，大小写均可
     * 
     * @param ascii 一位十六进制字符
     * @return 0到15
     * @throws IllegalArgumentException 不是十六进制字符时
     */
    public static int asciiToHex(String ascii)
    {
        // Only the first character is read, and -1 from Character.digit marks a non-hex digit.
        int value = Character.digit(ascii.charAt(0), 16);
        if (value < 0)
        {
            throw new IllegalArgumentException("not a hex digit: " + ascii);
        }
        return value;
    }
}
