/*
 * Holds byte constants for GPIO calls: the RFID power pin and its on/off values, a switch pin,
 * input/output direction, the GPIO mode and output levels 0 and 1.
 */
package com.valsato.gpio;

public interface GpioPort
	{
	//引脚宏定义
		
		public static final byte P1220_RFID_POWER_PIN=34;
		public static final byte P1220_RFID_POWER_ON =1;
		public static final byte P1220_RFID_POWER_OFF =0;
		
		public static final byte P1220_SWITCH_PIN =3;
		public static final byte P1220_RFID_SWITCH =1;
		
		
		public static final byte INPUT = 0;
		public static final byte OUTPUT = 1;
		public static final short GPIOMODE_GPIO = 0;
		
		
		public static final byte GPIO_0 = 0;
		public static final byte GPIO_1 = 1;
		
	
	}
