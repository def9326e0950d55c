/*
 * Help alert that stays up until dismissed, explaining query, fixed-amount consume, and that the
 * amount is set in jiao.
 */
package com.demo.view;

import com.demo.control.GUIController;

import javax.microedition.lcdui.Alert;

/**
 * Help.java
 *
 * 提示信息
 */
public class Help extends Alert
{
    public Help(GUIController control)
    {
        super("帮助信息");
        this.setTimeout(Alert.FOREVER);
        this.setString("RFID中查询可以查询卡中余额,\n消费会扣除固定的款额,\n消费中每次扣除的款额可以在设置中设定," +
        		"\n并且设置中是以角为单位");
    }
}
