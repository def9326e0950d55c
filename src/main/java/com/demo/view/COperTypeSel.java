/*
 * Main menu list whose four entries map by position to actions in commandAction. Query and consume
 * first store mode 1 or 2 in ContentManager and then both raise EVENT_INQUIRE, where sendDemo
 * reads the mode to choose which request thread to start. Set and Help open their own screens, and
 * Back returns to the logo screen.
 */
package com.demo.view;

import com.demo.comm.ContentManager;
import com.demo.control.GUIController;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * COperTypeSel.java
 *
 * 选择主界面的方式，通过该类选择查询刷卡和消费刷卡
 *
 */
public class COperTypeSel extends List implements CommandListener
{
    // 菜单
    private Command m_cmdOK;
    private Command m_cmdBack;
    
    private GUIController m_control; // 控制者
    private ContentManager m_cm; // 管理类
    
    
    /**
     * 构造函数
     * 
     * @param control 控制者的引用
     */
    public COperTypeSel(GUIController control)
    {
        super("主菜单", List.IMPLICIT);
        
        m_cmdOK = new Command("确定", Command.SCREEN, 1);
        m_cmdBack = new Command("返回", Command.BACK, 1);
        
        m_control = control; // 赋值控制者对象
        m_cm = m_control.getContentManager(); // 赋值资源管理者对象
        
        // The order of these appends fixes the indices 0 to 3 that commandAction switches on, so
        // moving an entry means changing its case too.
        append ("查询刷卡", null);
        append ("消费刷卡", null);
        append("设置", null);
        append("帮助", null);
        
        this.addCommand(m_cmdOK);
        this.addCommand(m_cmdBack);
        this.setCommandListener(this);
    }
    
    /**
     * 动作响应
     * 
     * @param c 命令的引用
     * @param d Displayable的引用，此处为List
     */
    public void commandAction(Command c, Displayable d)
    {
        if (c == m_cmdOK) // 确定键
        {
            // Any index outside 0 to 3 falls to the default branch and does nothing.
            int index = this.getSelectedIndex();
            switch (index)
            {

                case 0: // 查询刷卡
                {
                    // The mode must be stored before handleEvent, because EVENT_INQUIRE starts
                    // sendDemo, which reads it after a 100 ms pause.
                    m_cm.setModer (1);
                    m_control.handleEvent(GUIController.EventID.EVENT_INQUIRE, null);
                }
                break;
    
                case 1: // 消费刷卡
                {
                    m_cm.setModer (2);
                    m_control.handleEvent(GUIController.EventID.EVENT_INQUIRE, null);
                }
                break;
                case 2:   //设置界面
                {
                    m_control.handleEvent(GUIController.EventID.EVENT_SET, null);
                }
                break;
    
                case 3: // 帮助
                {
                    m_control.handleEvent(GUIController.EventID.EVENT_STARTUP_HELP, null);
                }
                break;
                default:
                    break;
            }
            
        }
        else if (c == m_cmdBack) // 返回
        {
            // 回到开始canvas，即开机画面
            m_control.handleEvent(GUIController.EventID.EVENT_LOGIN, null);
        }
    }
}
