/*
 * Checks that bytes and hex text convert both ways, that asciiToHex maps digits of either case to
 * values, and that it rejects G.
 */
package com.demo.comm;

import static org.junit.Assert.*;

import org.junit.Test;

public class DataTest
{
    @Test
    public void hexStringAndBytesRoundTrip()
    {
        byte[] bytes = {0x02, (byte) 0xAB, 0x30, (byte) 0xF0};
        assertEquals("02AB30F0", Data.bytesToHexString(bytes));
        // Mixed-case input must parse to the same bytes that are printed in uppercase.
        assertArrayEquals(bytes, Data.hexStringToBytes("02ab30F0"));
    }

    @Test
    public void hexTextAndDigits()
    {
        assertEquals("1234A", Data.toStringHex("3132333441"));
        assertEquals(10, Data.asciiToHex("a"));
        assertEquals(15, Data.asciiToHex("F"));
        assertEquals(9, Data.asciiToHex("9"));
        try
        {
            Data.asciiToHex("G");
            fail("G is not a hex digit");
        }
        catch (IllegalArgumentException expected)
        {
        }
    }
}
