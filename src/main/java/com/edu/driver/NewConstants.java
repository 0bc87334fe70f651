/*
 * A second set of server constants: base addresses, full endpoint URLs, and three nested groups
 * for result codes, request field names and order types. Every endpoint here is URL plus a path,
 * joined at compile time, so changing URL moves all of them together. The other base strings in
 * this class are not used by any endpoint in it.
 */
package com.edu.driver;

public class NewConstants {
     public static final String IMG_URL = "http://203.0.113.1:8080";
   /**
    * The base for every endpoint below. R_URL holds the same value.
    */
   public static final String URL = "http://www.freight-app.example";
   public static final String HUASHENGKE = "http://dev-tunnel.example/oms";
   public static final String XIAOZHENG = "http://192.168.1.2:8080/oms";
   public static final String REAL_URL = "http://203.0.113.1:8080/oms";
   public static final String REAL_IMG_URL = "http://203.0.113.1:8080";
   public static final String R_URL = "http://www.freight-app.example";
   /**
    * Full addresses, unlike the relative names in Constants. Those ending in ? expect the caller
    * to append name=value pairs directly, for example ORDER_GET_URL followed by page=1&rows=10,
    * built from Params.PAGE and Params.ROWS.
    */
   public static final String LOGIN_URL = URL + "/app/driver/login.htm" ;
    public static final String REGISTER_URL = URL + "/app/driver/register.htm" ;
    public static final String USERINFO_URL = URL + "/app/driver/personalCenter.htm" ;
    public static final String MODIFY_USERINFO_URL = URL + "/app/driver/modifyInfo.htm" ;
    public static final String MODIFY_PASSWORD_URL = URL + "/app/driver/updatePwd.htm" ;
    /**
     * PACKAGE_URL and ORDER_GET_URL are identical strings.
     */
    public static final String PACKAGE_URL = URL + "/app/mnorder/getOrder.htm?" ;
    public static final String FORGOT_URL = URL + "/app/driver/forgot.htm" ;
    /**
     * The two verification-code addresses are .json paths at the root of URL, not under /app like
     * the rest.
     */
    public static final String INDENTIFY_URL = URL + "/regVCode.json" ;
    public static final String FEEDBACK_URL = URL + "/app/sysFeedback/feedback.htm?";
    public static final String ONLINE_URL = URL + "/app/carLocation/online.htm";
    public static final String DRIVERDATA_URL = URL + "/app/driver/driverData.htm";
    public static final String FORGOTVCODE_URL = URL + "/forgotVCode.json";
    public static final String EDITDATA_URL = URL + "/app/driver/editData.htm";
    public static final String ADDDATA_URL = URL + "/app/driver/addData.htm";
    public static final String ORDER_GET_URL = URL + "/app/mnorder/getOrder.htm?" ;
    public static final String ORDER_DELL_URL = URL + "/app/mnorder/remove.htm?" ;
    public static final String CONFIRM_GOOD_URL = URL + "/app/mnorder/confirm.htm?" ;
    public static final String ADD_URL = URL + "/app/mnorder/add.htm?" ;


    /**
     * Result codes as strings. SUCCESS is 1 and 0 is failure, the reverse of
     * Constants.BACK_SUCCESS, which is the int 0, so check which set a reply's code belongs to.
     * The inner class is not static, but its members are compile-time constants, reached as
     * NewConstants.ResultStatus.SUCCESS without any instance.
     */
    public class ResultStatus{

        /**返回代码 - 失败*/
        public static final String ERROR_CODE_0 = "0";

        public static final String ERROR_CODE_2 = "2";

        public static final String ERROR_CODE_3 = "3";

        public static final String ERROR_CODE_4 = "4";

        public static final String ERROR_CODE_5 = "5";

        /**返回代码 - 成功*/
        public static final String SUCCESS = "1";

        /**返回代码 - 接口异常，系统异常或网络异常*/
        public static final String ERROR_CODE_DEFAULT = "-1";

        /**返回代码 - 接口异常，系统异常或网络异常*/
        public static final String ERROR_CODE_404 = "404";

        public static final String ERROR_CODE_500 = "500";

        /**
         * These codes are strings, so compare them with equals and not by numeric order.
         */
        public static final String ERROR_CODE_77 = "77";

        public static final String ERROR_CODE_66 = "66";

    }

    /**
     * Request field names for the URL endpoints. They are camelCase, unlike the snake_case
     * PARAMETER_ names in Constants. VERSION holds vesion and is sent exactly as spelled.
     */
    public class Params{

     public static final String  PHONENUMBER = "phone" ;
     public static final String  PWD = "pwd" ;
     public static final String  REPWD = "rePwd" ;
     public static final String  OLDPWD = "oldPwd" ;
     public static final String USERNICK = "userNick" ;
     public static final String USERPASSWORD = "userpassword" ;
     public static final String OWERNAME = "owerName" ;
     public static final String CARNUMBER = "carNumber" ;
     public static final String CAPACITY = "capacity" ;
     public static final String DRIVERLICENCE = "driverLicence" ;
     public static final String SMSVCODE = "smsVCode" ;
     public static final String DEVICEID = "deviceId" ;
     public static final String DEVICETYPE = "deviceType" ;
     public static final String ISONLINE = "isOnline" ;
     public static final String LAT = "lat" ;
     public static final String LON = "lon" ;
     public static final String VERSION = "vesion" ;
     public static final String SCOPE = "scope" ;
     public static final String PAGE = "page" ;
     public static final String ROWS = "rows" ;
     public static final String OS = "os" ;
     public static final String DRIVERNAME = "driverName" ;
     public static final String PIC = "pic" ;
     public static final String CATALOG = "catalog" ;
     public static final String MEMO = "memo" ;
     public static final String WEIGHT = "weight" ;
     public static final String FEEDBACKCONTENT = "feedbackContent" ;
     public static final String FEEDBACKUSEREMAIL = "feedbackUseremail" ;
     public static final String CARPIC1 = "carPic1" ;
     public static final String CARPIC2 = "carPic2" ;
     public static final String CARPIC3 = "carPic3" ;
     public static final String CERTIFICATEPIC = "certificatePic" ;
     public static final String FEEITEMIZATIONS = "feeItemizations" ;

 }

    /**
     * Order type codes: LOGISTICS_All is -1, DRIVER is 0, and the other LOGISTICS_ kinds run from
     * 1 to 4, so a value outside -1 to 4 matches none of them.
     */
    public class OrderType{
        public static final int DRIVER = 0;

        public static final int LOGISTICS_All = -1;

        public static final int LOGISTICS_NA = 1;

        public static final int LOGISTICS_IN = 2;

        public static final int LOGISTICS_DRIVER = 3;

        public static final int LOGISTICS_GOODS = 4;
    }
}
