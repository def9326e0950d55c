package com.valsato.studyRfid.midlet;

import static org.junit.Assert.fail;

import com.demo.control.GUIController;
import com.demo.view.COperTypeSel;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Starts the MIDlet in MicroEmulator's headless runner, as the README's start does, and drives its screens. */
class Emulator
{
    static StudyRfidDemoMidelet midlet;

    /** Starts the MIDlet with the given card on the reader (null: no card). */
    static void start(String card) throws Exception
    {
        if (card == null)
        {
            System.clearProperty("rfid.card");
        }
        else
        {
            System.setProperty("rfid.card", card);
        }
        Headless.main(new String[] {"--appclassloader", "system", "--device", "org/microemu/device/large/device.xml",
            StudyRfidDemoMidelet.class.getName()});
        midlet = (StudyRfidDemoMidelet) MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static GUIController controller() throws Exception
    {
        return (GUIController) field(midlet, "controller");
    }

    static Object field(Object owner, String name) throws Exception
    {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Waits up to three seconds for the condition. */
    static void await(String what, Callable<Boolean> condition) throws Exception
    {
        for (int i = 0; i < 300; i++)
        {
            if (condition.call())
            {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the current screen is of the given class, and returns it. */
    static <T extends Displayable> T screen(Class<T> type) throws Exception
    {
        await(type.getSimpleName(), () -> type.isInstance(display().getCurrent()));
        return type.cast(display().getCurrent());
    }

    /** Takes this item of the main menu with its 确定 command. */
    static void choose(int item) throws Exception
    {
        screen(COperTypeSel.class).setSelectedIndex(item, true);
        command("确定");
    }

    /** Fires the command with this label on the current screen, as its soft key does. */
    static void command(String label)
    {
        for (Object ui : display().getCurrentUI().getCommandsUI())
        {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label))
            {
                display().commandAction(c, display().getCurrent());
                return;
            }
        }
        fail("no command " + label + " on " + display().getCurrent());
    }
}
