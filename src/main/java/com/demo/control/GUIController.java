/*
 * Drives the demo by switching screens in response to event IDs, and owns the serial link to the
 * RFID module. init builds the alert and the RfidRead screen and shows the logo. Gpioinit then
 * sets the switch pin on the device and opens the port on a separate thread. Picking query or
 * consume raises EVENT_INQUIRE, which powers the module, starts a sender that picks its request
 * from the ContentManager mode, and starts readT, which polls the input and hands data packets to
 * RfidRead. The streams, the connection and m_start are public fields shared by these threads and
 * by closeT, which releases them.
 */
package com.demo.control;

import com.demo.comm.ContentManager;
import com.demo.comm.Data;
import com.demo.view.COperTypeSel;
import com.demo.view.CSet;
import com.demo.view.Help;
import com.demo.view.ValsatoAlert;
import com.demo.view.ValsatoLog;
import com.demo.view.RfidRead;
import com.valsato.studyRfid.midlet.StudyRfidDemoMidelet;
import com.valsato.gpio.GpioPort;
import com.valsato.system.ValsatoNative;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.CommConnection;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Displayable;

/**
 * GUIController 界面流程控制类
 *
 */
public class GUIController
{
    
    /**
     * Event codes for handleEvent; they widen from byte to its int parameter, and codes it has no
     * case for, such as EVENT_CONSUME and EVENT_SHUTDOWN_NORMAL, fall to its default branch and do
     * nothing.
     */
    public static class EventID
    {
    	public static final byte EVENT_EXIT             = 0x01; //退出系统
        public static final byte EVENT_LOGIN            = 0x02; // 开机画面
        public static final byte EVENT_OPERTYPESEL      = 0x04; // 主界面
        public static final byte EVENT_STARTUP_HELP     = 0X05; // 帮助界面
        public static final byte EVENT_CONSUME          = 0x06; // 消费刷卡
        public static final byte EVENT_INQUIRE          = 0X07; // 查询刷卡
        public static final byte EVENT_SHUTDOWN_NORMAL  = 0x08; // 正常退出
        public static final byte EVENT_SET              = 0X09; // 设定界面

        public static final byte EVENT_ERR              = 100; // 错误界面的显示

        /** 私有构造函数，不允许构造此对象 */
        private EventID()
        {
        }
    }

 // RFID模块的对象声明
	public StudyRfidDemoMidelet m_ValsatoMidlet;
	private ValsatoAlert m_valsatoAlert;
	private RfidRead inquery;
	private COperTypeSel cotps;
	private ContentManager m_cm;
	//串口对象的声明
	public CommConnection cc;
	public InputStream in;
	public OutputStream out;
	/**
	 * Read-loop switch: EVENT_INQUIRE sets it true before starting readT, and readT checks it
	 * before each poll.
	 */
	public boolean m_start;
	private boolean m_ackcoming;
	// 串口本地设备URL，根据不同平台定制
	// 平台识别
	private static final String platform_key = "microedition.platform";
	private static final int PLATFORM_EMULATOR = 0;
	private static final int PLATFORM_DEVICE = 1;
	/**
	 * Stays PLATFORM_EMULATOR unless the static block sees a platform name that does not begin
	 * with Sun; Gpioinit drives the switch pin only on the device.
	 */
	private static int platform_type = PLATFORM_EMULATOR;

	// 地址
	private static final String s_commUrlEmu = "comm:COM5;baudrate=115200;blocking=off;autocts=off;autorts=off";
	private static final String s_commUrlDevice = "tckcomm:1;baudrate=115200;blocking=off;autocts=off;autorts=off";
	private static String s_commUrl = null;
	static {

		// A microedition.platform value beginning with "Sun" selects the emulator URL on COM5, and
		// any other value selects the device's tckcomm port. Both URLs use 115200 baud with
		// blocking off, and readT checks available() before each read.
		String platform = System.getProperty(platform_key);
		if (platform.startsWith("Sun")) {
			platform_type = PLATFORM_EMULATOR;
			s_commUrl = s_commUrlEmu;
		} else {
			platform_type = PLATFORM_DEVICE;
			s_commUrl = s_commUrlDevice;
		}
	}
	
/**
 * Only stores the MIDlet; init must run before handleEvent, because EVENT_ERR and EVENT_INQUIRE
 * use the alert and the RfidRead screen that init creates.
 */
public GUIController(StudyRfidDemoMidelet midletMain)
{
        m_ValsatoMidlet = midletMain;
    }
    
    /**
     * 初始化
     */
    public void init()
    {
    	// The order matters. The alert exists before anything can raise EVENT_ERR, and inquery
    	// exists before the port opens because readT hands packets to it. The login screen comes
    	// before the port is opened, so an error from openT is shown over it.
    	m_valsatoAlert = new ValsatoAlert(this);
        inquery = new RfidRead(this);
        m_cm = getContentManager();
        initResources();
        handleEvent(EventID.EVENT_LOGIN, null);
        Gpioinit();
    }
    
    public ContentManager getContentManager()
    {
    	return ContentManager.getInstance();
    }
    
    //返回RFID对象
    public RfidRead getInquery() 
    {
    	return inquery;
    }
    
    public void Gpioinit ()
    {
        if (platform_type == PLATFORM_DEVICE) 
        {
            ValsatoNative.writeIO(GpioPort.P1220_SWITCH_PIN, GpioPort.P1220_RFID_SWITCH);//电源开关
        }
        
    	// The port opens on its own thread, so init returns without waiting; an open failure shows
    	// up later through EVENT_ERR.
    	new openT(this).start();
    	//串口开
    }
//init	
	public static class openT extends Thread
    {
        final GUIController outer;
        public openT(GUIController Controller)
        {
        	outer = Controller;
        }
		public void run()
		{			
			try
			{
				// With the null check, a second openT leaves an existing connection alone; after
				// closeT sets cc to null, the next openT opens the port again.
				if (outer.cc == null)
				{
				outer.cc = (CommConnection) Connector.open(s_commUrl);//连接
				// 打开输入输出流对象
				outer.in = outer.cc.openInputStream();
	            outer.out = outer.cc.openOutputStream();
				}
            }
            catch (IOException e)
            {
            	// The level is passed as a decimal String because EVENT_ERR reads args[0] with
            	// Integer.parseInt; LEVEL_RECORDANDEXIT is 1.
            	outer.handleEvent(EventID.EVENT_ERR, new Object[] {Integer.toString(ValsatoAlert.LEVEL_RECORDANDEXIT),
            	    "串口打开错误:" + "错误原因为:" + e.getMessage()});
            }			
		}		
	}
	
	public static class sendDemo extends Thread
    {
        final GUIController outer;
        public sendDemo(GUIController Controller)
        {
            outer = Controller;
        }
		public void run()
		{			
			try 
			{
		        // EVENT_INQUIRE starts sendDemo before it sets m_start and starts readT, so this
		        // 100 ms pause normally puts the request out after the read loop is running.
		        Thread.sleep(100);
		    } 
			catch (InterruptedException e)
			{
		    	e.printStackTrace();
		    }
            // Mode 1, set by the menu for query, starts query; any other value starts write,
            // including the menu's 2 for consume and the initial 0.
            if (outer.m_cm.getModer() == 1) //查询模式
            {
            	new query(outer).start();          	
            }
	    	else	    //消费模式
	    	{
	    		new write(outer).start();
        	}	    	
		}
	}
	
	//读线程
	public static class readT extends Thread
    {
        final GUIController outer;
        public readT(GUIController Controller)
        {
            outer = Controller;
        }
		public void run()
		{
			while (outer.m_start)
			{
				try
				{
	                // available() counts only what is buffered at this moment, so a reply split
	                // across two polls arrives as two reads, and each part is classified by its
	                // own length.
	                int len = outer.in.available();
	                if (len != 0)
	                {
	                    // 读入回应包
	                    byte[] bData = new byte[len];
	                    // 如果有数据，则保存buffer
	                    outer.in.read(bData);
	                    // Packets are told apart by length alone: 50 bytes is a 6-byte ack
	                    // followed by a 44-byte data packet, 44 is data only, 6 is an ack only,
	                    // and any other length is dropped. For 50 bytes, indices 6 to 49 are
	                    // copied into the 44-byte array that is passed on.
	                    if (bData.length == 50)
					    {
					    	outer.CbAck();
							outer.m_ackcoming = false;
					    	byte [] bDatacome = new byte[44];
							for (int i = 0; i < bDatacome.length; i++)
							{
								bDatacome[i] = bData[i + 6];
							}
					    	outer.CbPacketComing(bDatacome);
					    }
					    else if (bData.length == 44) 
					    {
					    	outer.CbPacketComing(bData);
							
						}
						else if (bData.length == 6)
						{
						    outer.CbAck();
							outer.m_ackcoming = false;
						}
	                }
					// Polls every 100 ms; any exception is printed and the loop goes on with the
					// next poll while m_start stays true.
					Thread.sleep(100);
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}	
	}

	//发送
	public void sendT(byte[] bData)
	{
		// Writes are dropped without notice before openT has opened the port and after closeT has
		// cleared out; an empty array is skipped too.
		if (out == null) 
		{
			return;
		}
		else if (bData.length != 0)
		{
		    try
		    {
		        // flush pushes the frame out at once; an IOException is printed and the frame is
		        // lost, with no retry.
		        out.write(bData, 0, bData.length);
		        out.flush();
		    }
		    catch(IOException e)
		    {
		    	e.printStackTrace();
		    }
	    }
	}
	
	public static class query extends Thread //查询发送
	{
		final GUIController outer;
	    public query(GUIController Controller)
	    {
	    	outer = Controller;
	    }
	    public void run()
		{		     
		    // Sends a fixed request frame through sendT from this thread, so the caller does not
		    // block on the serial write.
		    byte [] bData=
						Data.hexStringToBytes("023034435234303030303003");
	        outer.sendT(bData);
		}
	}
	
	public static class write extends Thread //发送
	{
		final GUIController outer;
	    public write(GUIController Controller)
	    {
	        outer = Controller;
	    }
			public void run()
			{
			    // Sends a fixed frame through sendT from this thread.
			    byte [] bData =	Data.hexStringToBytes("023034435234303030303003");
					outer.sendT(bData);
			}
	}
	
	public void sendWrite(byte[] bSendData) 
    {	
		// Builds the frame by placing the hex form of bSendData between a fixed leading hex run
		// and a fixed trailing hex run, then converts the whole string back to bytes through Data.
		byte[] bData = Data.hexStringToBytes("02323443573430"+Data.bytesToHexString(bSendData)+
				 "30303030303030303030303130303030303030303030303003");				 
	 	sendT(bData);
    }	
    
    /**
     * 收到ACK包的回调
     */
    public void CbAck()
    {  
    }
    
    /**
     * 收到数据包的回调
     * 
     */
    public void CbPacketComing(byte[] bData)
    {
    	//bData为接收数据
    	inquery.CbPacketComing(bData);
    }
	
    /**
     * 初始化界面资源
     */
    private void initResources()
    {
    }
    
    /**
     * 获取操作方式和查询刷卡界面
     *
     * @return 操作方式和查询刷卡界面的引用
     */
    public COperTypeSel getCOperTypeSel()
    {
        // Null until EVENT_OPERTYPESEL is first handled; after that the same menu instance is
        // returned.
        return cotps;
    }
    
    public void close()
    {
        // Closing runs on a new thread, so the port may still be open when close returns.
        new closeT(this).start();
    }
    //close
    public static class closeT extends Thread
    {
        final GUIController outer;
        public closeT(GUIController Controller)
        {
            outer = Controller;
        }
        public void run()
        {
            // 关闭电源
            ValsatoNative.writeIO(GpioPort.P1220_RFID_POWER_PIN, GpioPort.P1220_RFID_POWER_OFF);//电源开关
            // Each resource is closed in its own try, so a failure closing out still lets in and
            // cc close, and each reference is nulled even if its close throws; sendT then does
            // nothing and openT will open the port again.
            try
            {
                if (outer.out != null)
                {
                    outer.out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            outer.out = null;
            try
            {
                if (outer.in != null)
                {
                    outer.in.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            outer.in = null;
            try
            {
                if (outer.cc != null)
                {
                    outer.cc.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            outer.cc = null;
        }
    }
    
    public void GUIstartApp()
    {
        
    }
    
    public void GUIstopApp()
    {
        
    }
    
    /**
     * 设置显示Displayable
     *
     * @param disp Displayable引用
     */
    public void setCurrent(Displayable disp)
    {
        m_ValsatoMidlet.setCurrent(disp);
    }
    
    /**
     * 处理事件，所有界面相关的事件都最后由此函数处理
     *
     * @param eventID 事件ID
     * @param args 事件参数
     */
    public void handleEvent(int eventID, Object[] args)
    {
        System.out.println("Controller::handleEvent eventID>>" + eventID);
        // 所有的事件均通过该函数处理，统一管理
        switch (eventID)
        {
            case EventID.EVENT_EXIT:
            {
            	// The close thread is started and exit is requested at once, without waiting for
            	// the port to close.
            	new closeT(this).start();
                m_ValsatoMidlet.exit(true);
            }
            break;
    
            case EventID.EVENT_LOGIN:
            {
                ValsatoLog login = new ValsatoLog(this);
                setCurrent(login);
            }
            break;
            
            case EventID.EVENT_STARTUP_HELP:
            {
                Help help = new Help(this);
                setCurrent(help);
            }
            break;
            
            case EventID.EVENT_SET:
            {
                CSet set = new CSet(this);
                setCurrent(set);
            }
            break;
    
            case EventID.EVENT_OPERTYPESEL:
            {
            	// 操作方式选择            	         
                if (cotps == null)
                {
                // Built once and reused, so the menu keeps its highlighted entry between visits;
                // the login, help and set screens are rebuilt on each event.
                cotps = new COperTypeSel(this);
                }
                setCurrent(cotps);

            }
            break;
            
            case EventID.EVENT_INQUIRE:
            {
            	    // Each query or consume choice powers the module, starts one sender and one
            	    // new read thread, then shows the RfidRead screen and renders it.
            	    ValsatoNative.writeIO(GpioPort.P1220_RFID_POWER_PIN, GpioPort.P1220_RFID_POWER_ON);//电源开关
                	new sendDemo(this).start();
                	m_start = true;//读线程开关，false为关。
                	new readT(this).start();
                	setCurrent(inquery);
                	inquery.render();//显示查询界面
            }
            break;
    
            case EventID.EVENT_ERR:
            {
                // 第一个参数的错误级别，第二个参数为提示字符串
                String strLevel = (String) args[0];
                String strNotify = (String) args[1];
                // args must be non-null, with the level as a decimal string at index 0 and the
                // message at index 1; a level that is not a number throws NumberFormatException.
                int iLevel = Integer.parseInt(strLevel);
                
                m_valsatoAlert.setString(iLevel, strNotify);
                
                // 设置当前的显示为错误canvas
                setCurrent(m_valsatoAlert);
            }
            break;
    
            default:
                break;
        }
        
    }
    
}
