/*
 * Stand-in for the handset's GPIO driver, a device that only the handset has.
 * It keeps each pin's level in memory, so ReadIO gives what WriteIO last set.
 * The pin is the low seven bits of the pin byte.
 */

package com.mtk;

public class Gpio
{
    private static final byte[] s_levels = new byte[128];
    
    public void ModeSetup(byte pin, short mode)
    {
    }
    
    public void InitIO(byte direction, byte pin)
    {
    }
    
    public void WriteIO(byte value, byte pin)
    {
        s_levels[pin & 0x7F] = value;
    }
    
    public byte ReadIO(byte pin)
    {
        return s_levels[pin & 0x7F];
    }
}
