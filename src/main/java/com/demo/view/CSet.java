/*
 * Form for editing the consume amount kept in ContentManager: it shows the stored value when built
 * and, on OK, saves a parsed non-negative number before returning to the main menu. Back returns
 * without saving.
 */
package com.demo.view;

import com.demo.comm.ContentManager;
import com.demo.control.GUIController;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class CSet extends Form implements CommandListener
{
	private GUIController m_control;
	private TextField m_fieldConsume;
    private ContentManager m_cm;
    
    private Command m_cmdOk;
    private Command m_cmdBack;
    
	public CSet (GUIController control)
	{
		super ("单次消费额度设定");
		
		// NUMERIC limits input to whole numbers, with up to 100 characters.
		m_fieldConsume = new TextField( "单次消费额度", "", 100, TextField.NUMERIC ) ;
		
		m_control = control;
		m_cm = m_control.getContentManager();
		
		append (m_fieldConsume);
		// A new CSet is built for each EVENT_SET, so the field always opens showing the stored
		// amount, 2 until changed.
		m_fieldConsume.setString(Integer.toString(m_cm.getConsum()));
		
		m_cmdOk = new Command ("确定", Command.SCREEN, 1);
		m_cmdBack = new Command ("返回", Command.BACK, 1);
		
		addCommand (m_cmdOk);
		addCommand (m_cmdBack);
		
		setCommandListener(this);
	}
	
	public void commandAction (Command c, Displayable arg1) 
	{
		if (c == m_cmdOk)
		{
			// An empty field, a value beyond int range or a negative value keeps the stored
			// amount; a negative amount would add money to the card on consume.
			try
			{
				int consume = Integer.parseInt(m_fieldConsume.getString()) ;
				if (consume >= 0)
				{
					m_cm.setConsum(consume);
				}
			}
			catch (NumberFormatException e)
			{
			}
			// OK returns to the menu whether or not the value was saved, so a rejected entry gives
			// no message.
			m_control.handleEvent (GUIController.EventID.EVENT_OPERTYPESEL, null);
		}
		else if (c == m_cmdBack)
		{
			m_control.handleEvent (GUIController.EventID.EVENT_OPERTYPESEL, null);
		}
	}

}
