/*
 * Static helpers that drive one GPIO pin through com.mtk.Gpio, setting its mode and direction
 * again on every call before writing or reading.
 */
package com.valsato.system;

import com.mtk.Gpio;
import com.valsato.gpio.GpioPort;

public class ValsatoNative
{
	public ValsatoNative()
	{
	}
	public static void writeIO(byte gpioNum,int gpioValue){
		// Pin numbers are clamped to 0–50, and each call then passes the number with bit 0x80 set;
		// pin 34 becomes 34|0x80 = 162, which is -94 as a byte.
		if(gpioNum > 50){
			gpioNum = 50;
		}
		if(gpioNum < 0){
			gpioNum = 0;
		}		
		// Any nonzero gpioValue drives the pin high with GPIO_1; only 0 drives it low.
		if(gpioValue==0)
		{
			Gpio gp = new Gpio();
			gp.ModeSetup((byte)(gpioNum | 0x80), GpioPort.GPIOMODE_GPIO);
			gp.InitIO(GpioPort.OUTPUT, (byte)(gpioNum | 0x80));
			gp.WriteIO(GpioPort.GPIO_0, (byte)(gpioNum | 0x80));
		}else
		{
			Gpio gp = new Gpio();
			gp.ModeSetup((byte)(gpioNum | 0x80), GpioPort.GPIOMODE_GPIO);
			gp.InitIO(GpioPort.OUTPUT, (byte)(gpioNum | 0x80));
			gp.WriteIO(GpioPort.GPIO_1, (byte)(gpioNum | 0x80));
		}
		
	}
	
	public static byte readIO(byte gpioNum){
		if(gpioNum > 50){
			gpioNum = 50;
		}
		if(gpioNum < 0){
			gpioNum = 0;
		}		
		
		Gpio gp = new Gpio();
		gp.ModeSetup((byte)(gpioNum | 0x80), GpioPort.GPIOMODE_GPIO);
		// The pin is switched to input before ReadIO, so reading a pin that was set as an output
		// changes its direction.
		gp.InitIO(GpioPort.INPUT, (byte)(gpioNum | 0x80));
		return gp.ReadIO((byte)(gpioNum | 0x80));
	}
	

	
}
