/*
 * Shows the result of an RFID card read on a full-screen canvas and, in one mode, deducts a charge
 * from the card. The GUIController supplies the ContentManager, and its getModer() picks the mode:
 * in mode 1 a packet only displays the card number and balance, and in mode 2 the balance is
 * checked against getConsum() and, if it is enough, a 12-byte write goes out through sendWrite.
 * CbPacketComing parses each packet into the shared fields, sets ison and calls render, which
 * draws only from those fields. keyPressed clears ison, powers the reader off and hands control
 * back to the controller.
 */
package com.demo.view;

import com.syderix.common.CommonResources;
import com.demo.comm.ContentManager;
import com.demo.comm.Data;
import com.demo.control.GUIController;
import com.valsato.gpio.GpioPort;
import com.valsato.system.ValsatoNative;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

public class RfidRead extends GameCanvas
	{
	
	
	
	/**
	 * Values of m_iMode, set by CbPacketComing in mode 2; the field starts at 0, which is
	 * MODE_CONSUME_NOT_ENOUGH.
	 */
	private static final int MODE_CONSUME_NOT_ENOUGH = 0;
	private static final int MODE_CONSUME_DONE = 1;	
	private String m_strCardNum;
	private String m_strBalance;
	private Font m_fontLarge;
	/**
	 * True once a packet has been parsed without an exception; render then draws the result
	 * instead of the prompt image, and keyPressed resets it.
	 */
	private boolean ison;
	private GUIController m_control;
	private ContentManager m_cm;
	private int m_iMode;
	/**
	 * Balance parsed from the last packet (after deduction in mode 2); render splits it as
	 * tmoney/10 beside IMG_YUAN and tmoney%10 beside IMG_JIAO, so 1234 shows 123 and 4.
	 */
	private int tmoney;
	
	public RfidRead(GUIController control)
	{
		// Passing false keeps key events flowing to keyPressed.
		super(false);
				
		this.m_control = control;
		this.m_cm = m_control.getContentManager();
		ison=false;
				
		m_fontLarge = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD, Font.SIZE_LARGE);
	    this.setFullScreenMode(true);
		
	}

	private void clearCanvas(Graphics g)
		{
		// Paints the current clip area white so each redraw starts from a blank canvas.
		int width = g.getClipWidth();
		int height = g.getClipHeight();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);
		}
	public void render()
		{
		
		Graphics g = this.getGraphics();
		this.clearCanvas(g);
		g.setColor(0);
		// A moder other than 1 or 2 draws nothing, leaving the blank canvas, which is still
		// flushed below.
		if(m_cm.getModer()==1)
			{
			if(ison)
				{
				g.setColor(0);
				
				g.drawImage(CommonResources.getImage(CommonResources.IMG_CARDNUM), 13, 47, Graphics.TOP | Graphics.LEFT);
				g.drawString(m_strCardNum, 30, 83, Graphics.TOP |Graphics.LEFT);
				g.drawImage(CommonResources.getImage(CommonResources.IMG_MONEY), 13, 135, Graphics.TOP | Graphics.LEFT);
				String strMoney = Integer.toString(tmoney/10);
				// The IMG_YUAN image, the fraction digit and IMG_JIAO are offset by the integer
				// part's width in m_fontLarge; with a width of 30, IMG_YUAN sits at x=70 and the
				// digit at x=105.
				int twidth=m_fontLarge.stringWidth(strMoney);
				g.drawString(strMoney, 30, 181, Graphics.TOP |Graphics.LEFT);
				g.drawImage(CommonResources.getImage(CommonResources.IMG_YUAN), 40+twidth, 178, Graphics.TOP | Graphics.LEFT);
				g.drawString(Integer.toString(tmoney%10), 50+twidth+20+5, 181, Graphics.TOP |Graphics.LEFT);
				g.drawImage(CommonResources.getImage(CommonResources.IMG_JIAO), 50+twidth+20+20+5, 177, Graphics.TOP | Graphics.LEFT);
				
				g.drawString("返回", 0, 300, Graphics.TOP |Graphics.LEFT);
				g.setColor(0xFFFFFF);
				}
			else
				{
				// Before a packet has been parsed, only the IMG_INQUERY image and the bottom label
				// are drawn.
				g.drawImage(CommonResources.getImage(CommonResources.IMG_INQUERY), 47, 40, Graphics.TOP | Graphics.LEFT);
				g.setColor(0);
				g.drawString("返回", 0, 300, Graphics.TOP |Graphics.LEFT);
				}
			}
		else if(m_cm.getModer()==2)
			{
			if(ison)
				{
				if(m_iMode==MODE_CONSUME_NOT_ENOUGH)
					{
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, 240, 320);
					g.setColor(0);
					
					g.drawImage(CommonResources.getImage(CommonResources.IMG_SUB), 13, 47, Graphics.TOP | Graphics.LEFT);
					g.drawString("Money not enough", 30, 83, Graphics.TOP |Graphics.LEFT);
					g.drawString("please recharge!", 30, 103, Graphics.TOP |Graphics.LEFT);
					
					g.drawString("返回", 0, 300, Graphics.TOP |Graphics.LEFT);
					}
				else if(m_iMode==MODE_CONSUME_DONE)
					{
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, 240, 320);
					g.setColor(0);
					
					g.drawImage(CommonResources.getImage(CommonResources.IMG_CARDNUM), 13, 47, Graphics.TOP | Graphics.LEFT);
					g.drawString(m_strCardNum, 30, 83, Graphics.TOP |Graphics.LEFT);
					g.drawImage(CommonResources.getImage(CommonResources.IMG_MONEY), 13, 135, Graphics.TOP | Graphics.LEFT);
					
					String strMoney = Integer.toString(tmoney/10);
					int twidth=m_fontLarge.stringWidth(strMoney);
					g.drawString(strMoney, 30, 181, Graphics.TOP |Graphics.LEFT);
					g.drawImage(CommonResources.getImage(CommonResources.IMG_YUAN), 40+twidth, 178, Graphics.TOP | Graphics.LEFT);
					g.drawString(Integer.toString(tmoney%10), 50+twidth+20+5, 181, Graphics.TOP |Graphics.LEFT);
					g.drawImage(CommonResources.getImage(CommonResources.IMG_JIAO), 50+twidth+20+20+5, 177, Graphics.TOP | Graphics.LEFT);
					
					g.drawImage(CommonResources.getImage(CommonResources.IMG_SUB), 13, 220, Graphics.TOP | Graphics.LEFT);
					// The charge from getConsum() is split the same way but reuses the balance's
					// twidth, so its images line up with the balance row rather than with its own
					// digit width.
					g.drawString(Integer.toString(m_cm.getConsum()/10), 30, 260, Graphics.TOP |Graphics.LEFT);
					g.drawImage(CommonResources.getImage(CommonResources.IMG_YUAN), 40+twidth, 257, Graphics.TOP | Graphics.LEFT);
					g.drawString(Integer.toString(m_cm.getConsum()%10), 50+twidth+20+5, 260, Graphics.TOP |Graphics.LEFT);
					g.drawImage(CommonResources.getImage(CommonResources.IMG_JIAO), 50+twidth+20+20+5, 257, Graphics.TOP | Graphics.LEFT);
					
					g.drawString("返回", 0, 300, Graphics.TOP |Graphics.LEFT);
					}
				
				}
			else
				{
				g.drawImage(CommonResources.getImage(CommonResources.IMG_CONSUME), 47, 40, Graphics.TOP | Graphics.LEFT);
				g.setColor(0);
				g.drawString("返回", 0, 300, Graphics.TOP |Graphics.LEFT);
				}
			}		
		// Nothing reaches the screen until flushGraphics copies the off-screen buffer.
		this.flushGraphics();

		}
	
	public void CbPacketComing(byte[] bData)
		{
		// Only 44-byte packets are handled; any other length is dropped with no tone and no
		// redraw.
		if(bData.length!=44)
			return;
			try
			{
			// The tone (note 80, 50 ms, volume 100) plays before parsing, so it also sounds when
			// parsing later fails.
			Manager.playTone(80, 50, 100);
			}
			catch (MediaException e1)
			{
			e1.printStackTrace();
			}
				

			try
				{
				if(m_cm.getModer()==1)
					{
					String rcString = Data.bytesToHexString(bData);
					// The card number and balance come from fixed character ranges of the hex
					// text, 14–29 and 30–37, each passed through Data.toStringHex.
					m_strCardNum = rcString.substring(14,30);
					m_strCardNum = Data.toStringHex(m_strCardNum);
					m_strBalance = rcString.substring(30,38);
					m_strBalance = Data.toStringHex(m_strBalance);
					// The first four characters of m_strBalance become one number, with each
					// asciiToHex result taken as a base-16 digit: digit values 0, 4, 13, 2 give
					// ((0*16+4)*16+13)*16+2 = 1234.
					tmoney=Data.asciiToHex(m_strBalance.substring(0,1));
					tmoney=tmoney*16+Data.asciiToHex(m_strBalance.substring(1,2));
					tmoney=tmoney*16+Data.asciiToHex(m_strBalance.substring(2,3));
					tmoney=tmoney*16+Data.asciiToHex(m_strBalance.substring(3,4));
					ison=true;
					render();				
					}
				else if(m_cm.getModer()==2)
					{
					String rcString = Data.bytesToHexString(bData);
					m_strCardNum = rcString.substring(14,30);
					m_strCardNum = Data.toStringHex(m_strCardNum);
					m_strBalance = rcString.substring(30,38);
					m_strBalance = Data.toStringHex(m_strBalance);
					tmoney=Data.asciiToHex(m_strBalance.substring(0,1));
					tmoney=tmoney*16+Data.asciiToHex(m_strBalance.substring(1,2));
					tmoney=tmoney*16+Data.asciiToHex(m_strBalance.substring(2,3));
					tmoney=tmoney*16+Data.asciiToHex(m_strBalance.substring(3,4));
					
					// A balance equal to the charge is accepted and leaves 0.
					if(tmoney>=m_cm.getConsum())
						{
						byte[] bSendData = new byte[12];
						tmoney-=m_cm.getConsum();
						int tmoneywrite=tmoney;
						// Bytes 7–14 of the incoming packet are copied unchanged into
						// bSendData[0..7].
						for(int i=0;i<8;i++)
							{
							bSendData[i]=bData[7+i];
							}
						
						// new balance as four ASCII hex digits in the last four bytes
						for(int i=0;i<4;i++)
							{
							// Digits go least-significant first into indexes 11 down to 8, using
							// upper-case letters for 10–15, so 1234 becomes '0','4','D','2'; a
							// value of 65536 or more loses its high digits.
							if(tmoneywrite%16<10)
								{
								bSendData[11-i]=(byte)(tmoneywrite%16+48);
								}
							else
								{
								bSendData[11-i]=(byte)((tmoneywrite%16)+65-10);
								}
							tmoneywrite/=16;
							}
						// The write goes out before m_iMode and the screen change; if sendWrite
						// throws, the catch block runs with tmoney already reduced and m_iMode
						// unchanged.
						m_control.sendWrite(bSendData);
						m_iMode=MODE_CONSUME_DONE;
						}
					else
						{
						m_iMode=MODE_CONSUME_NOT_ENOUGH;
						}
					ison=true;
					render();
					}	
				}
			catch (Exception e)
				{
				// Any exception while parsing, such as a substring outside the hex text, replaces
				// the screen with an error message; ison is not changed here, and fields assigned
				// before the failure keep their new values.
				Graphics g = this.getGraphics();
			
				this.clearCanvas(g);
				g.setColor(0);
				g.drawString("刷卡错误，请重刷", 50, 150, Graphics.TOP |Graphics.LEFT);	
				
				this.flushGraphics();
				
				}		
			
			
			
			}
	
	
	
	public void keyPressed(int keyCode)
		{
		// Only key code -6 is handled; all other keys are ignored.
		if(keyCode==-6)
		{
			ison=false;
			m_control.m_start=false;
			// The RFID reader is powered off before the controller switches screens, so the next
			// read needs the power pin set on again.
			ValsatoNative.writeIO(GpioPort.P1220_RFID_POWER_PIN, GpioPort.P1220_RFID_POWER_OFF);
			m_control.handleEvent(GUIController.EventID.EVENT_OPERTYPESEL,null);
		}
		
		}
	}
