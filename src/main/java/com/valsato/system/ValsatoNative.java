package com.valsato.system;

import com.mtk.Gpio;

public class ValsatoNative
{
	public ValsatoNative()
	{
	}
	public static void writeIO(byte gpioNum,int gpioValue){
		if(gpioNum > 50){
			gpioNum = 50;
		}
		if(gpioNum < 0){
			gpioNum = 0;
		}		
		if(gpioValue==0)
		{
			Gpio gp = new Gpio();
			gp.ModeSetup((byte)(gpioNum | 0x80), (short)0);
			gp.InitIO((byte)1, (byte)(gpioNum | 0x80));
			gp.WriteIO((byte)0, (byte)(gpioNum | 0x80));
		}else
		{
			Gpio gp = new Gpio();
			gp.ModeSetup((byte)(gpioNum | 0x80), (short)0);
			gp.InitIO((byte)1, (byte)(gpioNum | 0x80));
			gp.WriteIO((byte)1, (byte)(gpioNum | 0x80));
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
		gp.ModeSetup((byte)(gpioNum | 0x80), (short)0);
		gp.InitIO((byte)0, (byte)(gpioNum | 0x80));
		byte value = gp.ReadIO((byte)(gpioNum | 0x80));
		return value;
	}
	

	
}
