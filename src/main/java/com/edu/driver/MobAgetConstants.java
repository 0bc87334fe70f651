/*
 * Event name strings, one for each tracked action or page, grouped by feature: login, nearby
 * drivers, queries, price comparison, the personal center and the send-goods page. Every value is
 * lower case with underscores. Renaming a constant changes only Java callers, while changing a
 * value changes the string every caller passes on.
 */
package com.edu.driver;

public class MobAgetConstants {
    /** 登录打点 */
    public final static String LOGIN ="login";
    /** 附近司机 */
    public final static String NEARDRIVER = "neardriver";
    /** 点击司机 打电话 */
    public final static String NEAR_DRIVER_CONTACT = "near_driver_contact";
    /** 点击司机 */
    public final static String NEAR_DRIVER_CLICK = "near_driver_click";
    /** 附近司机筛选 */
    public final static String NEAR_DRIVER_FILTER = "near_driver_filter";
    /** 达成合作 */
    public final static String NEAR_DRIVER_SUREORDER = "near_driver_sureorder";
    /** 继续寻找 */
    public final static String NEAR_DRIVER_GOON = "near_driver_goon";
    /** 查询 */
    public final static String QUERY = "query";
    /** 价格比较 */
    public final static String COMPAREPRICE = "compareprice";
    /** 价格比较 国内跨省 */
    public final static String COMPARE_NATIONAL = "compare_national";
    /** 价格比较 终点城市 */
    public final static String COMPARE_END_CITY = "compare_end_city";
    /** 价格比较 起点城市 */
    public final static String COMPARE_START_CITY = "compare_start_city";
    /** 价格比较 国际运输*/
    public final static String COMPARE_INTERNATIONAL = "compare_international";
    /** 个人中心 */
    public final static String PERSON_CENTER = "person_center";
    /** 发货页面 */
    public final static String SEND_GOOD_PAGE = "send_good_page";
}
