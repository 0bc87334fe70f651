/*
 * Response model whose rslt is one nested DriverInfo record describing a truck trip and its
 * vehicle, with snake_case fields and plain accessors. Inside this class the name DriverInfo means
 * the nested type, which hides the top-level DriverInfo in the same package, so code here that
 * needs that other class must use its full name.
 */
package com.edu.driver.model;

/**
 * 获取货车信息的数据
 */
public class GetDriverResponse extends ResponseResult {

	/**
	 * Public as well as having accessors, so other code can read or replace it without calling
	 * setRslt.
	 */
	public DriverInfo rslt;

	public DriverInfo getRslt() {
		return rslt;
	}

	public void setRslt(DriverInfo rslt) {
		this.rslt = rslt;
	}

	/**
	 * Fields have no access modifier, so any class in com.edu.driver.model can read and write them
	 * directly, bypassing the accessors.
	 */
	public static class DriverInfo {

		/**
		 * An int, while member_id is a long, so an id of 3000000000 fits member_id but not this
		 * field.
		 */
		int car_travel_id;
		long member_id; // 货车运输信息由哪个用户发布
		String truename;

		String car_number; // 车牌号码
		String car_type; // 车辆类型
		String car_pic1;
		String car_pic2;
		String car_pic3;
		String drive_id; // 驾驶证号
		String drive_pic; // 驾驶证照片
		double capacity; // 载重量
		double volume; // 货箱体积
		String from_address; // 出发地
		/**
		 * The three star counts have no range check and default to 0.
		 */
		int level_star1;
		int level_star2;
		int level_star3;
		double from_lon; // 出发地经度
		double from_lat; // 出发地纬度
		String to_address; // 目的地
		double to_lon; // 目的地经度
		double to_lat; // 目的地纬度
		String comment; // 说明
		int status;
		/**
		 * Held as a double, unlike the long time fields below. Whole numbers up to 2^53 are still
		 * exact, so a value such as 1422188193380 is stored without loss.
		 */
		double reg_time; // 注册时间
		long from_time; // 出发时间
		long to_time; // 到达时间
		/**
		 * car_status, status and type are raw ints; the code gives no meaning to any particular
		 * value.
		 */
		int car_status;
		long add_time;

		public String getTruename() {
			return truename;
		}

		public void setTruename(String truename) {
			this.truename = truename;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public double getTo_lat() {
			return to_lat;
		}

		public void setTo_lat(double to_lat) {
			this.to_lat = to_lat;
		}

		public String getCar_type() {
			return car_type;
		}

		public void setCar_type(String car_type) {
			this.car_type = car_type;
		}

		public long getFrom_time() {
			return from_time;
		}

		public void setFrom_time(long from_time) {
			this.from_time = from_time;
		}

		public int getCar_travel_id() {
			return car_travel_id;
		}

		public void setCar_travel_id(int car_travel_id) {
			this.car_travel_id = car_travel_id;
		}

		public double getCapacity() {
			return capacity;
		}

		public void setCapacity(double capacity) {
			this.capacity = capacity;
		}

		public String getDrive_id() {
			return drive_id;
		}

		public void setDrive_id(String drive_id) {
			this.drive_id = drive_id;
		}

		public long getTo_time() {
			return to_time;
		}

		public void setTo_time(long to_time) {
			this.to_time = to_time;
		}

		public int getCar_status() {
			return car_status;
		}

		public void setCar_status(int car_status) {
			this.car_status = car_status;
		}

		public int getLevel_star2() {
			return level_star2;
		}

		public void setLevel_star2(int level_star2) {
			this.level_star2 = level_star2;
		}

		public int getLevel_star1() {
			return level_star1;
		}

		public void setLevel_star1(int level_star1) {
			this.level_star1 = level_star1;
		}

		/**
		 * Declared among the accessors rather than with the other fields. Java allows this, and
		 * getType and setType above still refer to it.
		 */
		int type;
		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getCar_number() {
			return car_number;
		}

		public void setCar_number(String car_number) {
			this.car_number = car_number;
		}

		public int getLevel_star3() {
			return level_star3;
		}

		public void setLevel_star3(int level_star3) {
			this.level_star3 = level_star3;
		}

		public double getReg_time() {
			return reg_time;
		}

		public void setReg_time(double reg_time) {
			this.reg_time = reg_time;
		}

		public String getCar_pic3() {
			return car_pic3;
		}

		public void setCar_pic3(String car_pic3) {
			this.car_pic3 = car_pic3;
		}

		public String getCar_pic2() {
			return car_pic2;
		}

		public void setCar_pic2(String car_pic2) {
			this.car_pic2 = car_pic2;
		}

		public String getCar_pic1() {
			return car_pic1;
		}

		public void setCar_pic1(String car_pic1) {
			this.car_pic1 = car_pic1;
		}

		public double getFrom_lon() {
			return from_lon;
		}

		public void setFrom_lon(double from_lon) {
			this.from_lon = from_lon;
		}

		public long getMember_id() {
			return member_id;
		}

		public void setMember_id(long member_id) {
			this.member_id = member_id;
		}

		public double getTo_lon() {
			return to_lon;
		}

		public void setTo_lon(double to_lon) {
			this.to_lon = to_lon;
		}

		public String getDrive_pic() {
			return drive_pic;
		}

		public void setDrive_pic(String drive_pic) {
			this.drive_pic = drive_pic;
		}

		public double getFrom_lat() {
			return from_lat;
		}

		public void setFrom_lat(double from_lat) {
			this.from_lat = from_lat;
		}

		public String getTo_address() {
			return to_address;
		}

		public void setTo_address(String to_address) {
			this.to_address = to_address;
		}

		public String getFrom_address() {
			return from_address;
		}

		public void setFrom_address(String from_address) {
			this.from_address = from_address;
		}

		public double getVolume() {
			return volume;
		}

		public void setVolume(double volume) {
			this.volume = volume;
		}

		public long getAdd_time() {
			return add_time;
		}

		public void setAdd_time(long add_time) {
			this.add_time = add_time;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

	}

}
