/*
 * Start-up logo canvas: when built it loads /logo.jpg and works out offsets that centre the image
 * on the screen. Its two commands go through GUIController, Enter to the main menu and Exit to
 * shut down.
 */
package com.demo.view;

import com.demo.control.GUIController;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*公司LOGO*/
public class ValsatoLog extends Canvas
{
	Image image_huayulog = null;
	private int ixoffset = 0;
	private int iyoffset = 0;
	private int width = 0;
	private int height = 0;
	private GUIController controller;
	private Command cmdEnter = null;
	private Command cmdExit = null;
	
	/**
	 * EVENT_LOGIN builds a new ValsatoLog each time, so the image is loaded again on each return
	 * to this screen.
	 */
	public ValsatoLog(GUIController control)
	{
		controller = control;
		init();
	}
	
	private void init()
	{
		cmdEnter = new Command("进入测试", Command.SCREEN, 0);
		cmdExit = new Command("退出", Command.EXIT, 0);
		this.addCommand(cmdEnter);
		this.addCommand(cmdExit);
		// The listener is an inner class so it can compare against cmdEnter and cmdExit.
		this.setCommandListener(new ValsatoLogListener());
		// The size is read once here, and both the white fill and the image offsets use these
		// stored values.
		width = this.getWidth();
		height = this.getHeight();
		try 
		{
			image_huayulog = Image.createImage("/logo.jpg");
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		int widthimg = image_huayulog.getWidth();
		int heightimg = image_huayulog.getHeight();
		// Example: a 240-pixel-wide screen and a 200-pixel-wide image give an offset of
		// (240-200)/2 = 20; an image larger than the screen is placed at 0.
		if (widthimg <= width) {
			ixoffset = (width - widthimg) / 2;
		} else {
			ixoffset = 0;
		}
		if (heightimg <= height) {
			iyoffset = (height - heightimg) / 2;
		} else {
			iyoffset = 0;
		}
	}
	
	private class ValsatoLogListener implements CommandListener
	{
		public void commandAction(Command c, Displayable d)
		{
			System.out.println("Enter ValsatoLogListener");
			if (c == cmdEnter)
			{
				controller.handleEvent(GUIController.EventID.EVENT_OPERTYPESEL, null);	
			}
			else if (c == cmdExit)
			{
				controller.handleEvent(GUIController.EventID.EVENT_EXIT, null);
			}
		}
	}
		
	protected void paint(Graphics g)
	{
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);
		g.drawImage(image_huayulog, ixoffset, iyoffset, Graphics.LEFT | Graphics.TOP);
	}
}
