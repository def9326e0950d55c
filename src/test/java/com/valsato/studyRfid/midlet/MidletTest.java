/*
 * Drives the MIDlet's logo screen, main menu, settings, help and exit through the emulator, with
 * no card on the reader. Each test starts its own MIDlet on the logo screen, and exitMidlet ends
 * it afterwards unless the test already did. Settings are checked against the amount that
 * ContentManager stores.
 */
package com.valsato.studyRfid.midlet;

import static com.valsato.studyRfid.midlet.Emulator.*;
import static org.junit.Assert.*;

import com.demo.comm.ContentManager;
import com.demo.control.GUIController;
import com.demo.view.COperTypeSel;
import com.demo.view.CSet;
import com.demo.view.Help;
import com.demo.view.ValsatoLog;
import com.valsato.system.ValsatoNative;

import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MidletTest
{
    @Before
    public void startMidlet() throws Exception
    {
        ValsatoNative.writeIO((byte) 3, 0);
        start(null);
        screen(ValsatoLog.class);
    }

    @After
    public void exitMidlet() throws Exception
    {
        // Skips the exit event when the test has already destroyed the MIDlet, as
        // exitClosesPortAndDestroysMidlet does.
        if (MIDletBridge.getCurrentMIDlet() == midlet)
        {
            controller().handleEvent(GUIController.EventID.EVENT_EXIT, null);
        }
    }

    /**
     * Enters the main menu from the logo and picks an item: 2 opens settings, 3 help.
     */
    private static void menu(int index) throws Exception
    {
        command("进入测试");
        choose(index);
    }

    @Test
    public void startShowsLogoAndSwitchesReaderOn() throws Exception
    {
        assertEquals(1, ValsatoNative.readIO((byte) 3));
        await("port open", () -> controller().out != null);
    }

    @Test
    public void menuOpensAndBackReturnsToLogo() throws Exception
    {
        command("进入测试");
        assertEquals("主菜单", screen(COperTypeSel.class).getTitle());
        command("返回");
        screen(ValsatoLog.class);
    }

    @Test
    public void settingsStoreOnOkAndKeepOnBack() throws Exception
    {
        // Storing 2 first fixes what the settings field must show, whatever an earlier test
        // stored.
        ContentManager.getInstance().setConsum(2);
        menu(2);
        TextField amount = (TextField) screen(CSet.class).get(0);
        assertEquals("2", amount.getString());
        amount.setString("5");
        command("确定");
        screen(COperTypeSel.class);
        assertEquals(5, ContentManager.getInstance().getConsum());

        // On the menu, 确定 with the settings item still selected reopens settings.
        command("确定");
        amount = (TextField) screen(CSet.class).get(0);
        amount.setString("9");
        // 返回 discards the typed 9, so the stored amount stays 5.
        command("返回");
        screen(COperTypeSel.class);
        assertEquals(5, ContentManager.getInstance().getConsum());

        // Empty and negative amounts must also leave 5, while 确定 still returns to the menu.
        String[] rejected = {"", "-3"};
        for (int i = 0; i < rejected.length; i++)
        {
            command("确定");
            ((TextField) screen(CSet.class).get(0)).setString(rejected[i]);
            command("确定");
            screen(COperTypeSel.class);
            assertEquals(5, ContentManager.getInstance().getConsum());
        }
    }

    @Test
    public void helpShowsItsAlert() throws Exception
    {
        menu(3);
        assertTrue(screen(Help.class).getString().indexOf("以角为单位") > 0);
    }

    @Test
    public void exitClosesPortAndDestroysMidlet() throws Exception
    {
        await("port open", () -> controller().out != null);
        command("退出");
        await("MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        // The connection and both streams must all be null once the MIDlet is destroyed.
        await("port closed", () -> controller().cc == null && controller().in == null && controller().out == null);
    }
}
