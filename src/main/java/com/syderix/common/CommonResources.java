/*
 * Loads images by ID on first request and caches them. Each public IMG_ constant is 100 plus an
 * index into IMGNAME_MAP. getImage takes off the offset, looks the index up in a shared Hashtable
 * and, on a miss, loads the named file from the resource root and stores it.
 */
package com.syderix.common;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * CommonResources.java
 *
 * 属于common模块，负责共用资源的管理
 */
public class CommonResources
{
    /**
     * The IMG_ constants run from 100 to 113 and must stay in the same order as the entries of
     * IMGNAME_MAP.
     */
    private static final int OFFSET_IMG = 100; // 图片偏移
    
    public static final int IMG_LOGO = OFFSET_IMG + 0; // 启动的logo
    public static final int IMG_COMMAND = OFFSET_IMG + 1; // 主菜单
    public static final int IMG_ABOUT = OFFSET_IMG + 2; // 关于信息
    public static final int IMG_SHAOMIAO = OFFSET_IMG + 3; // 扫描动画
    public static final int IMG_STATIC = OFFSET_IMG + 4; // 图片静止时的提示图
    public static final int IMG_OVER = OFFSET_IMG + 5; // 扫描完成的提示图
    public static final int IMG_INQUERY = OFFSET_IMG + 6; // 查询刷卡界面
    public static final int IMG_CONSUME = OFFSET_IMG + 7; // 消费刷卡界面
    public static final int IMG_SUB = OFFSET_IMG + 8; // 消费刷卡成功后到扣费界面的过渡
    public static final int IMG_MONEY = OFFSET_IMG + 9; // 余额栏界面
    public static final int IMG_CARDNUM = OFFSET_IMG + 10; // 卡编号栏界面
    public static final int IMG_YUAN = OFFSET_IMG + 11; // 元
    public static final int IMG_JIAO = OFFSET_IMG + 12; // 角
    public static final int IMG_INITOK = OFFSET_IMG + 13; // 初始化完成后的开机画面
    
    /**
     * getImage is synchronized, so two requests for the same ID made at once load it only once.
     */
    protected static Hashtable m_images = new Hashtable(); // 图片管理
    
    /** 图片ID与图片名的映射表 */
    protected static final String[] IMGNAME_MAP = {"logo.jpg", "command.png", "about.png", "shaomiao.png",
        "static.png", "over.png", "inquery.png", "consume.png", "sub.png", "money.png",
        "cardnum.png", "yuan.png", "jiao.png", "initok.png"};
    
    
    /**
     * 获取图片，提供给使用方调用的接口
     * 
     * @param id 图片ID
     * @return 对应的图片引用，如果取不到对应的图片，则返回null
     */
    public static synchronized Image getImage(int id)
    {
        // Example: IMG_MONEY is 109, giving index 9, which is money.png. An ID below 100 or above
        // 113 gives an index outside the array; the exception is caught below and null is
        // returned.
        id -= OFFSET_IMG;

        // 首先在列表中查找是否存在
        Image img = (Image) m_images.get(new Integer(id));
        // A failed load is not stored, so each later call with that ID tries the load again.
        if (img == null)
        {
            try
            {
                // 如果在列表中不存在，则新建立一个图并加入到列表中
                img = Image.createImage("/" + IMGNAME_MAP[id]);
                m_images.put(new Integer(id), img);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return img;
    }
}
