/*
 * Error screen: EVENT_ERR in GUIController passes a level and a message to setString, then shows
 * this canvas. Its one command raises EVENT_EXIT, which starts closing the port and exits the
 * MIDlet.
 */
package com.demo.view;

import com.demo.control.GUIController;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * 
 * ValsatoAlert.java
 *
 * 错误显示canvas
 */
public class ValsatoAlert extends Canvas
implements CommandListener
{
    private GUIController m_controller;
    private String m_str;
    
    /**
     * setString accepts levels 1 to 4; the level decides only whether the text is stored, not how
     * it is drawn.
     */
    public static final int LEVEL_RECORDANDEXIT = 1;
    public static final int LEVEL_RECORDANDRECOVER = 2;
    public static final int LEVEL_NOTIFY = 3;
    public static final int LEVEL_DEBUG = 4;
    

    private Command m_cmdExit;
    
    /**
     * 构造函数
     * 
     * @param controller 控制者的引用
     */
    public ValsatoAlert(GUIController controller)
    {
        m_cmdExit = new Command("退出", Command.EXIT, 1);
        m_controller = controller;

        this.addCommand(m_cmdExit);
        this.setCommandListener(this);
        
        this.setFullScreenMode(false);
    }
    
    public void setString(int iLevel, String str)
    {
        // A level outside 1 to 4 keeps the previous message but still repaints; for example, level
        // 5 redraws the old text.
        switch (iLevel)
        {
            case LEVEL_RECORDANDEXIT:
            case LEVEL_RECORDANDRECOVER:
            case LEVEL_NOTIFY:
            case LEVEL_DEBUG:
                m_str = str;
                break;
            default:
                break;
        }
        
        this.repaint();
    }
    
    public void paint(Graphics g)
    {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0);
        // Drawn on one line from the left edge at half the height, so text wider than the screen
        // is cut off. m_str must be set before the first paint, since drawString throws on null.
        g.drawString(m_str, 0, getHeight()/2, Graphics.TOP|Graphics.LEFT);
    }
    
    /**
     * 命令响应
     */
    public void commandAction(Command c, Displayable d)
    {
        if (c == m_cmdExit) // 退出
        {
            m_controller.handleEvent(GUIController.EventID.EVENT_EXIT, null);
        }
    }
}
