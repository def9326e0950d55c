package com.valsato.studyRfid.midlet;

import static com.valsato.studyRfid.midlet.Emulator.*;
import static org.junit.Assert.*;

import com.demo.view.ValsatoAlert;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Runs in a JVM of its own (surefire does not reuse forks): it fixes GUIController's port for the JVM. */
public class ErrorScreenTest
{
    @Test
    public void portThatCannotOpenShowsReasonAndExitEndsMidlet() throws Exception
    {
        // On a platform named Sun... the controller takes the port comm:COM5, which nothing serves here.
        System.setProperty("microedition.platform", "SunMicrosystems_wtk");
        Class.forName("com.demo.control.GUIController");
        start(null);
        ValsatoAlert alert = screen(ValsatoAlert.class);
        assertTrue(((String) field(alert, "m_str")).indexOf("comm") > 0);
        command("退出");
        await("MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
