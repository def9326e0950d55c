/*
 * Entry point that builds a GUIController in its constructor and passes the MIDlet lifecycle to
 * it, with startApp and pauseApp forwarding to GUIstartApp and GUIstopApp.
 */
package com.valsato.studyRfid.midlet;

import com.demo.control.GUIController;
import com.demo.view.ValsatoAlert;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class StudyRfidDemoMidelet extends MIDlet {
	/**
	 * This is set before the constructor body runs, so setCurrent already works when init shows
	 * the alert.
	 */
	private Display display = Display.getDisplay(this);
	private GUIController controller;

	public StudyRfidDemoMidelet(){
		init();
	}
	
	private void init(){
		
		this.controller = new GUIController(this);
		// If controller.init throws, an alert at LEVEL_RECORDANDEXIT shows the exception message
		// and class instead of the normal startup.
		try{
			this.controller.init();
		}catch(Exception exc){
			ValsatoAlert valsatoA =new ValsatoAlert(this.controller);
			valsatoA.setString(ValsatoAlert.LEVEL_RECORDANDEXIT,"初始化错误:" + "错误原因为:" + exc.getMessage()+"/"+exc.getClass());
			this.setCurrent(valsatoA);
		}
		
		
	}

	protected void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {

	}

	protected void pauseApp() {
		this.controller.GUIstopApp();
	}

	protected void startApp() throws MIDletStateChangeException {
		this.controller.GUIstartApp();
	}

	public void setCurrent(Displayable disp){
		this.display.setCurrent(disp);
	}

	public Displayable getCurrent(){
		return this.display.getCurrent();
	}
	
	public void exit(boolean unconditional){
		try {
			// notifyDestroyed runs first; destroyApp is empty, so its MIDletStateChangeException
			// is never raised and the catch stays empty.
			this.notifyDestroyed();
			this.destroyApp(unconditional);
		} catch (MIDletStateChangeException e) {

		}
	}
}
