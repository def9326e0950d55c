/*
 * Holds two settings shared by the screens and the controller: the card-reading mode and the
 * amount taken on each consume. Callers reach the single instance only through getInstance, which
 * creates it on first use while holding the class lock.
 */
package com.demo.comm;

/**
 * ContentManager.java
 *
 * 用于管理读卡方式和消费金额
 * 单例模式
 */
public class ContentManager 
{
    private static ContentManager s_cntManager = null;
    
    private int m_consume;
    
    /**
     * Starts at 0. The menu sets 1 for query and 2 for consume, and sendDemo treats any value
     * other than 1 as consume.
     */
    private int m_Moder = 0;
    
    /**
     * 构造函数
     */
    private ContentManager()
    {
        m_consume = 2; // 默认消费金额为2
    }
    
    /**
     * 获取此类的唯一实例
     * 
     * @return 此类的唯一实例的引用
     */
    public static synchronized ContentManager getInstance()
    {
        if (s_cntManager == null)
        {
            s_cntManager = new ContentManager();
        }
        
        return s_cntManager;
    }
    
    //设置读卡方式
    public void setModer (int moder)
    {
	    m_Moder = moder ;
    }
    
    //得到读卡方式
    public int getModer ()
    {
	    return m_Moder;
    }
    
    //设置消费金额
    public void setConsum (int consume) 
    {
    	m_consume = consume;
    }
    
    //得到消费金额
    public int getConsum () 
    {
	    return m_consume;
    }
}
