/*
 * Holds the fixed strings and numbers the app shares across screens: the local database name,
 * version, tables and columns, server base addresses and endpoint names, keys for maps, intents
 * and preferences, and request parameter names. Nothing here is computed at run time. Each String
 * and int is a compile-time constant, so Java copies the value into every class that uses it, and
 * a changed value only reaches a caller once that caller is recompiled. Several groups reuse the
 * same text under different names, which matters wherever two of them end up in the same map or
 * extras bundle.
 */
package com.edu.driver;

/**
 * The class is public and not final, with the implicit public constructor. Every member is static,
 * so callers reach them through the class name.
 */
public class Constants {

    /*
        Files
     */

    /** 数据库名 */
    public final static String DATABESE = "logistics.db3";
    /** 数据库版本号 */
    public final static int DATABESE_VERSION = 1;

    /**
     * Absolute path inside the private data directory of the com.edu.driver package. It is fixed
     * text, not looked up from a Context, so it only matches while the installed package name
     * stays com.edu.driver.
     */
    public final static String HEAD_IMG_PATH = "/data/data/com.edu.driver/headimage.png";

    /*
    	URLs
     */

    public final static String BACK_SERVER_ANON_URL = "http://203.0.113.1:8080/kdwl/api/anon/";

    /**
     * Shares its host and context path with BACK_SERVER_ANON_URL and differs only in the last
     * segment. Both end in a slash, so a relative endpoint name such as BACK_LOGIN can be appended
     * directly, giving a path ending in api/member/login.do.
     */
    public final static String BACK_SERVER_MEMBER_URL = "http://203.0.113.1:8080/kdwl/api/member/";

    /**
     * Same host and context path as the API bases, but with no trailing slash, so every suffix
     * joined to it must begin with a slash.
     */
    public final static String BACK_IMAGE_URL = "http://203.0.113.1:8080/kdwl";

    /**
     * Joined at compile time. The suffix supplies both the leading slash the base lacks and a
     * trailing slash, so a logo file name can be appended with no separator.
     */
    public final static String BACK_EXPRESS_IMAGE_URL = BACK_IMAGE_URL + "/expresslogo/";

    /**
     * Built the same way as BACK_EXPRESS_IMAGE_URL and ending in /travelimage/, so a car picture
     * file name can be appended directly.
     */
    public final static String BACK_CAR_IMAGE_URL = BACK_IMAGE_URL + "/travelimage/";//车辆图片

    /** 版本信息接口 */
    public final static String BACK_VERSION_INFO = "androidversion.do";
    
    /** 获取验证码接口 */
    public final static String BACK_VCODE = "vcode.do";

    /** 注册接口 */
    public final static String BACK_REGISTER = "register.do";
    
    /** 登录接口 */
    public final static String BACK_LOGIN = "login.do";
    
    /** 忘记密码接口 */
    public final static String BACK_FORGET_PASSWORD = "forgotpassword.do";
    
    /** 修改密码接口 */
    public final static String BACK_CHANGE_PWD = "resetpassword.do";
    
    /** 拨打电话的URI前缀 */
    public final static String PREFIX_CALL_URL = "tel:";

    /** 成功 */
    public final static int BACK_SUCCESS = 0;

    /**
     * Result codes that sit next to BACK_SUCCESS. All three are negative while success is zero, so
     * an equality check against BACK_SUCCESS treats each of them as a failure.
     */
    public final static int BACK_ERROR_1 = -1;

    public final static int BACK_ERROR_2 = -2;

    /**
     * Not adjacent to the -1 and -2 codes, so match it by this constant rather than by a numeric
     * range.
     */
    public final static int BACK_ERROR_3 = -1001;

	/** 服务电话 */
	public final static String TELL_NO = "400-111111";
	
	/** 表：快递查询历史 */
	public final static String TABLE_EXPRESS_QUERY_HISTORY = "express_query_history";
	/** 表：快递公司历史 */
	public final static String TABLE_EXPRESS_COMPANY_HISTORY = "express_company_history";
	
	/** 列：快递公司ID */
	public final static String COLUMN_EXPRESS_COMPANY_ID = "express_company_id";
	/** 列：主键 */
	public final static String COLUMN_ID = "_id";
	
	/** 列：快递公司名称 */
	public final static String COLUMN_EXPRESS_COMPANY_NAME = "express_company_name";
	/** 列：快递公司真实名称 */
	public final static String COLUMN_EXPRESS_COMPANY_TRUE_NAME = "company_truename";

	/** 列：快递备注 */
	public final static String COLUMN_EXPRESS_COMENT = "express_comment";

    /** 表：位置数据库 */
    public final static String TABLE_LOCATION = "location";
    /** 列：纬度 */
    public final static String COLUMN_LATITUDE = "latitude";
    /** 列：经度 */
    public final static String COLUMN_LONGITUDE = "longitude";
    /** 列：真实位置名称 */
    public final static String COLUMN_LOCATION = "location";
    /** 列：所在市、区名称 */
    public final static String COLUMN_DISTRICT = "district";

    /** 表：所有联系人 */
    public final static String TABLE_CONTACT = "contact";
    /** 列：姓名 */
    public final static String COLUMN_CONTACT_NAME = "contact_name";
    /** 列：电话号 */
    public final static String COLUMN_CONTACT_PHONE = "contact_phone";

	/** KEY：快递单号 */
	public final static String KEY_EXPRESS_ID = "ExpressId";
	/** KEY：快递公司ID */
	public final static String KEY_EXPRESS_COMPANY_ID = "ExpressCompanyId";
	/** KEY：快递公司名称 */
	public final static String KEY_EXPRESS_COMPANY_NAME = "ExpressCompayName";
	/** KEY：快递公司图标 */
	public final static String KEY_EXPRESS_COMPANY_ICON = "ExpressCompanyIcon";
	/** KEY：快递状态 */
	public final static String KEY_EXPRESS_STATUS = "ExpressStatus";
	/** KEY：快递时间 */
	public final static String KEY_EXPRESS_TIME = "ExpressTime";
	/** KEY：所在地 */
	public final static String KEY_EXPRESS_LOCATION = "ExpressLocation";
    /** KEY：纬度 */
    public final static String KEY_LATITUDE = "Latitude";
    /** KEY：经度 */
    public final static String KEY_LONGITUDE = "Longitude";
	/** KEY：出发地 */
	public final static String KEY_GOODS_FROM_ADDRESS = "FromAddress";
	/** KEY：目的地 */
	public final static String KEY_GOODS_TO_ADDRESS = "ToAddress";
	/** KEY：快递备注 */
	public final static String KEY_EXPRESS_COMMENT = "ExpressComment";

    /**
     * Goods and member keys. Their values are short plain words, and a key only needs to be unique
     * among the keys written into the same map or bundle, where an equal string reads and
     * overwrites the same entry.
     */
    public final static String KEY_GOODS_TITLE = "Title";
    public final static String KEY_GOODS_INFO = "GoodsInfo";
    public final static String KEY_MEMBER_ID = "MemberId";
    public final static String KEY_GOODS_ID = "GoodsId";

    public final static String KEY_PRICE = "Price";
    /** KEY：车次 */
    public final static String KEY_CAR_TRAVEL = "CarTravel";
    /** KEY：车次时间 */
    public final static String KEY_CAR_TRAVEL_TIME = "CarTime";
    /** KEY：捎带费用 */
    public final static String KEY_CAR_FEE = "CarFee";
    /** KEY：运力体积 */
    public final static String KEY_CAR_CAPACITY_VOLUMN = "CapacityVolumn";
    /** KEY：车辆图片 */
    public final static String KEY_CAR_PICTURE = "CarPicture";

	/*
		PREFERENCES
	 */

    public final static String SHARE_FILE_NAME = "Share";
    /** 第一次开启 */
    public final static String IS_FIRST_TIME = "IsFirstTime";
    /**
     * Login flag kept with IsFirstTime and IsOnline. AUTHKEY below holds the same text as
     * PARAMETER_AUTHKEY, but they are separate constants, so changing one leaves the other as it
     * is.
     */
    public final static String IS_LOGIN = "IsLogin";
    /** 是否上线 */
    public final static String IS_ONLINE = "IsOnline";
    /** 存用户名 */
    public final static String USERNAME = "username";
    /** 存密码 */
    public final static String PASSWORD = "password";
    /** 存token */
    public final static String AUTHKEY = "authkey";

    /*
        EXTRA
     */

    /** 电话 */
    public final static String EXTRA_PHONE = "Phone";

    /**
     * Intent extra names. A screen that puts an extra and the screen that reads it must use the
     * same text, which using these constants on both sides guarantees.
     */
    public final static String EXTRA_COMPANY_ID = "CompanyId";
    public final static String EXTRA_COMPANY_NAME = "CompanyName";
    public final static String EXTRA_CURRENT_LOCATION = "CurrentLocation";
    public final static String EXTRA_CURRENT_LATITUDE = "CurrentLatitude";
    public final static String EXTRA_CURRENT_LONGITUDE = "CurrentLongitude";
    /**
     * Current driver and goods extras. The goods time, amount and comment names use different text
     * from the matching PARAMETER_ request fields, so values cannot be copied between an intent
     * and a request by name.
     */
    public final static String EXTRA_CURRENT_DRIVER_ID = "CurrentDriverId";
    public final static String EXTRA_CURRENT_GOODS_ID = "CurrentGoodsId";
    public final static String EXTRA_CURRENT_GOODS_TITLE = "CurrentTitle";
    public final static String EXTRA_CURRENT_GOODS_WAIT_FROM_TIME = "CurrentWaitFromTime";
    public final static String EXTRA_CURRENT_GOODS_WAIT_TO_TIME = "CurrentWaitToTime";
    public final static String EXTRA_CURRENT_GOODS_FROM_TIME = "CurrentFromTime";
    public final static String EXTRA_CURRENT_GOODS_TO_TIME = "CurrentToTime";
    public final static String EXTRA_CURRENT_GOODS_AMOUNT = "CurrentAmount";
    public final static String EXTRA_CURRENT_GOODS_COMMENT = "CurrentComment";
    public final static String EXTRA_CURRENT_GOODS_Volume = "CurrentVolume";
    public final static String EXTRA_CURRENT_GOODS_Capacity = "CurrentCapacity";
    public final static String EXTRA_SCANNED_EXPRESS_ID = "ScannedExpressId";
    public final static String EXTRA_NEED_BACK = "NeedBack";
    public final static String EXTRA_SELECTED_COMPANY_ID = "SelectedCompanyId";
    public final static String EXTRA_SELECTED_COMPANY_NAME = "SelectedComapnyName";
    /**
     * Holds ExpressId, the same text as KEY_EXPRESS_ID, so either constant reads the same entry of
     * one bundle or map.
     */
    public final static String EXTRA_EXPRESS_ID = "ExpressId";
    public final static String EXTRA_EXPRESS_COMMENT = "Comment";

    public final static String EXTRA_START_CITY = "StartCity";
    public final static String EXTRA_END_CITY = "EndCity";

    public final static String EXTRA_CURRENT_CITY = "CurrentCity";

    /**
     * EXTRA_COUNT holds count, the same text as PARAMETER_COUNT.
     */
    public final static String EXTRA_COMPARE_TYPE = "CompareType";
    public final static String EXTRA_COUNT = "count";
    public final static String EXTRA_IS_UPDATE = "IsUpdate";
    /**
     * EXTRA_VOLUME and EXTRA_WEIGHT differ from PARAMETER_VOLUME and PARAMETER_WEIGHT only in
     * capitalisation, and string keys are case-sensitive, so they name different entries.
     */
    public final static String EXTRA_PERSON_NAME = "PersonName";
    public final static String EXTRA_PERSON_PHONE = "PersonPhone";
    public final static String EXTRA_VOLUME = "Volume";
    public final static String EXTRA_WEIGHT = "Weight";


    /** 快递公司列表和快递公司图标列表、快递公司操作（查询）名称和快递公司操作（查询）ICON列表 */
    public final static String KEY_NEARBYS_OPERATION = "NearbysOperation";
    /**
     * Keys for the icon and operation lists described in the comment above, plus route names and
     * query result ids.
     */
    public final static String KEY_NEARBYS_ICON = "NearbysIcon";
    public final static String KEY_OPERATION_NAME = "OperationName";
    public final static String KEY_OPERATION_ICON = "OperationIcon";
    public final static String KEY_SPECIAL_ROUTE_NAME = "SpecialRouteName";
    public final static String KEY_QUERY_RESULT_ID = "QueryResultId";
    /** 快递信息 */
    public final static String KEY_EXPRESS_COMPANY = "ExpressCompany";

    /**
     * Holds District, which differs only in case from COLUMN_DISTRICT (district), the database
     * column name.
     */
    public final static String KEY_DISTRICT = "District";

    /**
     * Map keys for contacts. They are separate from COLUMN_CONTACT_NAME and COLUMN_CONTACT_PHONE,
     * whose values are the snake_case column names.
     */
    public final static String KEY_CONTACT_NAME = "ContactName";
    public final static String KEY_CONTACT_PHONE = "ContactPhone";

    public final static String KEY_SORT_TEXT = "SortText";

 	public final static String KEY_ADDRESS = "Address";

    public final static String KEY_ORDER_ID = "OrderId";

    /**
     * Holds Phone, the same text as EXTRA_PHONE.
     */
    public final static String KEY_PHONE = "Phone";

    public final static String KEY_EFFORT = "Effort";

    public final static String KEY_ORDER_DATE = "OrderDate";
    public final static String KEY_ORDER_CAR_NUMBER = "OrderCarNumber";
    public final static String KEY_ORDER_ROUTE = "OrderRoute";
    public final static String KEY_ORDER_PHONE = "OrderPhone";

    /**
     * The only key whose value is upper case with an underscore, so lookups must use exactly this
     * spelling.
     */
    public final static String KEY_GOODS_STATUS = "GOODS_STATUS";

    /** 头像 */
    public final static String PERSON_IMAGE = "PersonImage";
    
    public final static String IS_ADOPT = "isAdopt";

    /** 快递状态显示文字 */
    public final static String[] EXPRESS_STATUS = {"\u67e5\u8be2\u5931\u8d25", "\u6b63\u5e38", "\u6d3e\u9001\u4e2d",
            "\u5df2\u7b7e\u6536", "\u9000\u56de", "\u5176\u4ed6\u95ee\u9898", "\u9000\u56de"};
    
    /*
        PARAMETERS
     */
    
    /*
     * 设备类型
     */
    public final static String DEVICE_TYPE_ANDROID = "1";

    /**
     * A package-style identifier, not an endpoint or request parameter name, although it sits just
     * before the PARAMETER_ block.
     */
    public final static String DESCRIPTOR = "com.umeng.share";
    
    /** 接口：版本信息 */
    /** 请求参数：设备类型 */
    public final static String PARAMETER_DEVICE_TYPE = "device_type";
    /** 请求参数：token */
    public final static String PARAMETER_AUTHKEY = "authkey";

    /** 接口：获取验证码*/
    /** 请求参数：手机号*/
    public final static String PARAMETER_MOBILE = "mobile";

    /** 接口：注册*/
    /** 请求参数：验证码*/
    public final static String PARAMETER_VCODE = "vcode";
    /** 请求参数：设备id*/
    public final static String PARAMETER_DEVICE_ID = "deviceid";
    /** 请求参数：密码*/
    public final static String PARAMETER_PASSWORD = "password";

    /** 接口：登录*/
    public final static String PARAMETER_USERNAME = "username";

    /** 接口：信息*/
    public final static String BACK_INFO = "info.do";

    /** 接口：意见反馈*/
    public final static String BACK_SUGGEST = "suggest.do";

    /**
     * Like the endpoint names above, these are relative and carry no host, so the caller must join
     * each one to a base URL.
     */
    public final static String BACK_ADD_GOODS = "addgoods.do";

    public final static String BACK_SET_GOODS = "setgoods.do";

    public final static String BACK_GET_PRICE_LIST = "getpricelist.do";

    public final static String BACK_MY_GOODS = "mygoods.do";

    public final static String BACK_MY_GOODSONE = "mygoodsone.do";

    public final static String BACK_AROUND_GOODS = "aroundgoods.do";

    public final static String BACK_BECOME_DRIVER = "becometravel.do";

    /**
     * BACK_GET_DRIVER and BACK_GET_TRAVEL hold the same endpoint name, so either constant reaches
     * the same server path.
     */
    public final static String BACK_GET_DRIVER = "gettravel.do";

    public final static String BACK_GET_TRAVEL = "gettravel.do";

    public final static String BACK_UPDATE_DRIVER = "updatetravel.do";

    public final static String BACK_GET_COM_TRAVEL = "getcomtravel.do";

    public final static String BACK_POST_ORDER = "postorder.do";
    public final static String BACK_ORDER_LIST = "orderlist.do";
    public final static String BACK_DELETE_ORDER = "deleteorder.do";
    public final static String BACK_QUERY_ORDER = "queryorder.do";

    /**
     * Unlike the relative names, these two are full addresses built from BACK_SERVER_ANON_URL,
     * with a fixed name query parameter that picks the start or the end city. Prefixing them with
     * a base URL would put the host in twice.
     */
    public final static String BACK_GET_CPCITY_START = BACK_SERVER_ANON_URL + "getcpcity.do?name=start_city_name";
    public final static String BACK_GET_CPCITY_END = BACK_SERVER_ANON_URL + "getcpcity.do?name=end_city_name";
    public final static String BACK_ADD_CAR_TRAVEL = "addcartravel.do";

    /**
     * Relative endpoints for car travel looked up by origin or destination, the hcorder2 get, save
     * and delete trio, and nearby car travel now versus in the future.
     */
    public final static String BACK_GET_COM_TRAVEL_FROM =  "getcomtravelfrom.do";
    public final static String BACK_GET_COM_TRAVEL_TO = "getcomtravelto.do";
    public final static String BACK_DEL_HC_ORDER2 = "delhcorder2.do";
    public final static String BACK_GET_HC_ORDER2 = "gethcorder2.do";
    public final static String BACK_SAVE_HC_ORDER2 = "savehcorder2.do";
    public final static String BACK_AROUND_CAR_TRAVEL_NOW = "aroundcartravelnow.do";
    public final static String BACK_AROUND_CAR_TRAVEL_FUTURE = "aroundcartravelfuture.do";

    public final static String BACK_CHECK_MOBILE = "checkmobile.do";

    public final static String BACK_CAR_ONOFFLINE = "caronoffline.do";

    public final static String BACK_GET_NEWMSG = "getnewmsg.do";

    public final static String BACK_SEARCH_EXPRESS_COMPANYS = "searchexpresscompanys.do";

    /**
     * A request field name, not an endpoint, even though it sits among the BACK_ names. Its value
     * is the text the server receives.
     */
    public final static String PARAMTER_IMG_BASE64 = "imgbase64";

    /**
     * The getter's Java name says SHARE_TIME_OUT while its value is getquerytimeout.do, so search
     * by value when tracing who calls it.
     */
    public final static String BACK_SETQUERYTIMEOUT = "setquerytimeout.do";
    public final static String BACK_GET_SHARE_TIME_OUT = "getquerytimeout.do";

    public final static String BACK_SET_ORDER_COMMENT = "setordercomment.do";

    public final static String BACK_AUTOREGISTER = "autoregister.do";

    public final static String BACK_UPLOAD_HEADIMG = "uploadheadimg.do";

    public final static String BACK_SET_USERNAME = "setusername.do";

    /**
     * Request parameter names. Each value is the exact field name sent to the server, whatever the
     * Java constant is called.
     */
    public final static String PARAMETER_ID = "id";

    public final static String PARAMETER_COUNT = "count";

    public final static String PARAMETER_PHONE = "phone";
    public final static String PARAMETER_PAGE = "page";
    public final static String PARAMETER_PAGE_SIZE = "pagesize";
    public final static String PARAMETER_KEYWORD = "keyword";
    public final static String PARAMETER_TIMEOUT = "timeout";
    public final static String PARAMETER_ZOOM = "zoom";


    /**
     * Latitude and longitude are sent as lat and lon. The Java name PARAMETER_LANTITUDE is spelled
     * as shown and must be used that way.
     */
    public final static String PARAMETER_LANTITUDE = "lat";
    public final static String PARAMETER_LONGITUDE = "lon";
    /**
     * PARAMETER_CAR_TYPE (carType) and PARAMETER_CAR_TYPE2 (car_type) are two different strings
     * for a car type, so swapping one for the other sends a different field.
     */
    public final static String PARAMETER_DRIVER_ID = "drive_id";
    public final static String PARAMETER_CAR_NUMBER = "car_number";
    public final static String PARAMETER_CAR_TYPE = "carType";
    public final static String PARAMETER_CAR_TYPE2 = "car_type";
    public final static String PARAMETER_CAPACITY = "capacity";
    public final static String PARAMETER_AMOUNT = "amount";
    public final static String PARAMETER_VOLUME = "volume";
    public final static String PARAMETER_WEIGHT = "weight";

    public final static String PARAMETER_FROM = "from";
    public final static String PARAMETER_FROM_ADDRESS = "from_address";

    public final static String PARAMETER_TO = "to";
    public final static String PARAMETER_TO_ADDRESS = "to_address";

    /**
     * Two spellings of the from and to times exist, from_time and to_time versus fromTime and
     * toTime. They are different strings and are not interchangeable in a request.
     */
    public final static String PARAMETER_GOODS_FROM_TIME = "from_time";
    public final static String PARAMETER_GOODS_TO_TIME = "to_time";
    public final static String PARAMETER_FROM_TIME = "fromTime";
    public final static String PARAMETER_TO_TIME = "toTime";
    public final static String PARAMETER_ADD_TIME = "add_time";
    public final static String PARAMETER_WAIT_FROM_TIME = "wait_from_time";
    public final static String PARAMETER_WAIT_TO_TIME = "wait_to_time";
    public final static String PARAMETER_COMMENT = "comment";
    public final static String PARAMETER_STATUS = "status";


    /**
     * The coordinates of both route ends as four separate fields, apart from the single lat and
     * lon pair above.
     */
    public final static String PARAMETER_FROM_LAT = "from_lat";
    public final static String PARAMETER_FROM_LON = "from_lon";
    public final static String PARAMETER_TO_LAT = "to_lat";
    public final static String PARAMETER_TO_LON = "to_lon";

    public final static String PARAMETER_START_CITY = "startCityName";
    public final static String PARAMETER_END_CITY = "endCityName";

    public final static String PARAMETER_GOODS_TYPE = "goodsType";
    public final static String PARAMETER_TITLE = "title";

    /**
     * Plural comments, which is a separate field from PARAMETER_COMMENT (comment).
     */
    public final static String PARAMETER_COMMENTS = "comments";//历史消息

    /**
     * The password-change fields are separate from PARAMETER_PASSWORD, which holds password.
     */
    public final static String PARAMETER_NEW_PW = "newpassword";
    public final static String PARAMETER_TRUE_NAME = "truename";
    public final static String PARAMETER_OLD_PW = "oldpassword";

    public final static String PARAMETER_POST_GOODS_ID = "post_goods_id";

    /**
     * Numbered triples for up to three phones and three car pictures, each slot its own field name
     * ending in 1, 2 or 3.
     */
    public final static String PARAMETER_ORDER_ID = "order_id";
    public final static String PARAMETER_ORDER_COMPANY = "order_company";
    public final static String PARAMETER_PHONE1 = "phone1";
    public final static String PARAMETER_PHONE2 = "phone2";
    public final static String PARAMETER_PHONE3 = "phone3";
    public final static String PARAMETER_CAR_PIC1 = "car_pic1";
    public final static String PARAMETER_CAR_PIC2 = "car_pic2";
    public final static String PARAMETER_CAR_PIC3 = "car_pic3";

    public final static String PARAMETER_QUERY_RESULT_ID = "query_result_id";

    public final static String PARAMETER_DRIVER_PIC = "drive_pic";

    public final static String PARAMETER_ONLINE = "online";

    /**
     * The Java name PARAMETER_SUGGEST_EAMIL is spelled as shown, while the value sent is email.
     */
    public final static String PARAMETER_SUGGEST_CONTENT = "content";
    public final static String PARAMETER_SUGGEST_EAMIL = "email";

}
