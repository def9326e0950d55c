package com.valsato.studyRfid.midlet;

import static com.valsato.studyRfid.midlet.Emulator.*;
import static org.junit.Assert.*;

import com.demo.comm.ContentManager;
import com.demo.control.GUIController;
import com.demo.view.COperTypeSel;
import com.demo.view.RfidRead;
import com.demo.view.ValsatoLog;
import com.valsato.system.ValsatoNative;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

/** 查询刷卡 and 消费刷卡 against the stand-in reader, with the card given to start. */
public class CardTest
{
    /**
     * Holds the screen found by the latest read, whose fields the assertions and balance read.
     */
    private RfidRead m_read;

    private void startWithCard(String card) throws Exception
    {
        start(card);
        screen(ValsatoLog.class);
        // Menu commands are given only once the controller's output stream exists, so the serial
        // port is open first.
        await("port open", () -> controller().out != null);
        command("进入测试");
        screen(COperTypeSel.class);
    }

    /** Takes the menu item (0 query, 1 consume) and waits until the card is shown. */
    private void read(int item) throws Exception
    {
        choose(item);
        m_read = screen(RfidRead.class);
        // The fields are read only after ison turns true.
        await("card shown", () -> (Boolean) field(m_read, "ison"));
    }

    private int balance() throws Exception
    {
        return ((Integer) field(m_read, "tmoney")).intValue();
    }

    private void back() throws Exception
    {
        display().keyPressed(-6);
        screen(COperTypeSel.class);
    }

    @After
    public void exitMidlet() throws Exception
    {
        controller().handleEvent(GUIController.EventID.EVENT_EXIT, null);
    }

    @Test
    public void queryShowsCardNumberAndBalance() throws Exception
    {
        startWithCard("1234567801F4");
        read(0);
        assertEquals("12345678", field(m_read, "m_strCardNum"));
        assertEquals(500, balance());
    }

    @Test
    public void consumeWritesBalanceLessAmountToCard() throws Exception
    {
        // A consume of 2 from 500 leaves 498, and the query after going back shows that 498 was
        // written to the card.
        ContentManager.getInstance().setConsum(2);
        startWithCard("1234567801F4");
        read(1);
        // These tests expect m_iMode 1 after a consume that fits the balance and 0 when the amount
        // exceeds it.
        assertEquals(1, ((Integer) field(m_read, "m_iMode")).intValue());
        assertEquals(498, balance());
        back();
        read(0);
        assertEquals(498, balance());
    }

    @Test
    public void amountAboveBalanceLeavesCardAsItWas() throws Exception
    {
        // 600 exceeds the balance of 500, so the query afterwards must still see 500.
        ContentManager.getInstance().setConsum(600);
        startWithCard("1234567801F4");
        read(1);
        assertEquals(0, ((Integer) field(m_read, "m_iMode")).intValue());
        back();
        read(0);
        assertEquals(500, balance());
    }

    @Test
    public void balanceThatIsNotHexShowsTheError() throws Exception
    {
        // The balance digits XYZ0 are not hex, so the test looks for the error drawn on screen
        // instead of waiting on ison.
        startWithCard("12345678XYZ0");
        choose(0);
        screen(RfidRead.class);
        // the error text is drawn from (50, 150) on a white screen; the prompt leaves that row white
        Image shown = Image.createImage(240, 320);
        // Holds 150 pixels: x from 50 to 199 on line y 160, just under where the error text
        // starts.
        int[] row = new int[150];
        await("error text", () -> {
            // Each poll repaints the current screen into the image, so the latest drawing is
            // checked.
            display().paint(shown.getGraphics());
            shown.getRGB(row, 0, 150, 50, 160, 150, 1);
            for (int i = 0; i < row.length; i++)
            {
                // Masking off alpha compares colour only, and any non-white pixel counts as text.
                if ((row[i] & 0xFFFFFF) != 0xFFFFFF)
                {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void backKeySwitchesReaderOffAndReturnsToMenu() throws Exception
    {
        // No card is needed, since only pin 34 is checked: set while the read screen is up and
        // cleared after back.
        startWithCard(null);
        choose(0);
        screen(RfidRead.class);
        assertEquals(1, ValsatoNative.readIO((byte) 34));
        back();
        assertEquals(0, ValsatoNative.readIO((byte) 34));
    }
}
