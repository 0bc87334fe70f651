/*
 * Response model whose rslt array holds CarStatus entries, each with an optional nested CarDetail.
 * As main shows with Gson, these types are filled by field name through reflection, so field names
 * must match the JSON keys, not the accessor names. JSON keys with no matching field are skipped,
 * and fields with no key keep their Java defaults. main parses a fixed sample string into this
 * class and prints the result as a quick parse check.
 */
package com.edu.driver.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 附近货车信息
 */
public class AroundCartTavelNowResponse extends ResponseResult {
	/**
	 * Null when the JSON has no rslt key; an empty JSON array gives a zero-length array instead.
	 */
	private CarStatus[] rslt;

	public CarStatus[] getRslt() {
		return rslt;
	}

	public void setRslt(CarStatus[] rslt) {
		this.rslt = rslt;
	}

	public static void main(String[] args) {
		String json = "{\"code\":2,\"nearCarParam\":{\"actionType\":null,\"lat\":\"30.478295\",\"lon\":\"114.417691\",\"page\":1,\"pagesize\":10,\"zoom\":11,\"isMap\":false,\"fromTime\":null,\"toTime\":null,\"carType\":null},\"requestName\":\"/kdwl/api/anon/aroundcartravelnow.do\",\"rslt\":[{\"carTravelId\":1,\"fromAddress\":\"aaa\",\"toAddress\":\"bbb\",\"fromTime\":142639113100,\"toTime\":1426491131619,\"fromLat\":\"30.435206\",\"fromLon\":\"114.380356\",\"toLat\":\"39.905306\",\"toLon\":\"116.490356\",\"comment\":\"dasdas\",\"addTime\":1424761853352,\"type\":0,\"memberId\":6,\"status\":1,\"carDetail\":{\"memberId\":6,\"truename\":\"BB\",\"driveId\":\"DKJHIUGG\",\"drivePic\":\"KHJIUYIUGIUGHJKJHKJJ\",\"carNumber\":\"粤B 00001\",\"carType\":\"卡车\",\"carPic1\":\"HIHIUHUJGII\",\"carPic2\":\"asdfasfdasdf\",\"carPic3\":\"asdfewrgdfgdger\",\"capacity\":50.00,\"volume\":40.00,\"regTime\":1422188193380,\"levelStar1\":0,\"levelStar2\":0,\"levelStar3\":0,\"carStatus\":2,\"comment\":\"司机中的战斗机\"}},{\"carTravelId\":2,\"fromAddress\":\"aaa\",\"toAddress\":\"bbb\",\"fromTime\":142639113100,\"toTime\":1426491131619,\"fromLat\":\"30.525406\",\"fromLon\":\"114.450356\",\"toLat\":\"39.905306\",\"toLon\":\"116.490356\",\"comment\":\"dasdas\",\"addTime\":1424761853352,\"type\":0,\"memberId\":6,\"status\":1,\"carDetail\":{\"memberId\":6,\"truename\":\"BB\",\"driveId\":\"DKJHIUGG\",\"drivePic\":\"KHJIUYIUGIUGHJKJHKJJ\",\"carNumber\":\"粤B 00001\",\"carType\":\"卡车\",\"carPic1\":\"HIHIUHUJGII\",\"carPic2\":\"asdfasfdasdf\",\"carPic3\":\"asdfewrgdfgdger\",\"capacity\":50.00,\"volume\":40.00,\"regTime\":1422188193380,\"levelStar1\":0,\"levelStar2\":0,\"levelStar3\":0,\"carStatus\":2,\"comment\":\"司机中的战斗机\"}}]}";
		Gson gson = new Gson();
		// Each of the two rslt items in the sample becomes a CarStatus; item keys such as
		// fromTime, status or memberId have no CarStatus field and are skipped, and the items have
		// no lat or lon keys, so both stay 0.0.
		AroundCartTavelNowResponse x = gson.fromJson(json, AroundCartTavelNowResponse.class);
		System.out.println(x);
	}

	/**
	 * One entry of rslt. Because it is Serializable and holds a CarDetail, CarDetail must stay
	 * Serializable too, or serializing a CarStatus that has a detail set throws
	 * NotSerializableException.
	 */
	public static class CarStatus implements Serializable {
		/**
		 * A fixed stream version: if it changes, CarStatus data serialized under the old value can
		 * no longer be read back.
		 */
		private static final long serialVersionUID = -6408744074293235073L;
		/**
		 * The sample gives 1 and 2 here; as a long it takes any JSON integer in the long range.
		 */
		long carTravelId;
		String fromAddress;
		String toAddress;
		CarDetail carDetail;
		/**
		 * lat and lon have no setters, so only field access such as Gson's fills them; when the
		 * JSON has no lat or lon key they stay 0.0.
		 */
		double lon;
		double lat;

		public int getIsOnline() {
			return isOnline;
		}

		public void setIsOnline(int isOnline) {
			this.isOnline = isOnline;
		}

		/** A missing key leaves it 0. */
		int isOnline;

		public long getCarTravelId() {
			return carTravelId;
		}

		public void setCarTravelId(long carTravelId) {
			this.carTravelId = carTravelId;
		}

		public String getFromAddress() {
			return fromAddress;
		}

		public void setFromAddress(String fromAddress) {
			this.fromAddress = fromAddress;
		}

		public String getToAddress() {
			return toAddress;
		}

		public void setToAddress(String toAddress) {
			this.toAddress = toAddress;
		}

		public CarDetail getCarDetail() {
			return carDetail;
		}

		public void setCarDetail(CarDetail carDetail) {
			this.carDetail = carDetail;
		}

		/**
		 * Reads the field lat under a longer name; Gson maps by the field name lat, so renaming
		 * the method does not affect parsing.
		 */
		public double getLatitude() {
			return lat;
		}

		public double getLongitude() {
			return lon;
		}

		/**
		 * Vehicle and driver details nested under carDetail. No serialVersionUID is declared, so
		 * the JVM computes one from the class shape, and adding or changing a field or method
		 * changes it.
		 */
		public static class CarDetail implements Serializable {

			long memberId;
			String truename;
			/**
			 * The sample carDetail has no phone key, so this stays null there.
			 */
			String phone;
			/**
			 * The JSON key is driveId, which matches this field, while the accessors are named
			 * getDriverId and setDriverId; renaming the field would stop Gson from filling it.
			 */
			String driveId;
			String drivePic;
			String carNumber;
			String carType;
			String carPic1;
			String carPic2;
			String carPic3;
			/**
			 * The sample sends 50.00 and 40.00, which parse to the doubles 50.0 and 40.0.
			 */
			double capacity;
			double volume;
			long regTime;
			/**
			 * The three star counts default to 0 when absent, and the sample sends 0 for each.
			 */
			int levelStar1;
			int levelStar2;
			int levelStar3;
			/**
			 * The sample carDetail also has a carStatus key, which has no field here and is
			 * ignored.
			 */
			String comment;

			public long getMemberId() {
				return memberId;
			}

			public void setMemberId(long memberId) {
				this.memberId = memberId;
			}

			public String getTruename() {
				return truename;
			}

			public void setTruename(String truename) {
				this.truename = truename;
			}

			public String getDriverId() {
				return driveId;
			}

			/**
			 * Writes the field driveId even though the parameter is named driverId.
			 */
			public void setDriverId(String driverId) {
				this.driveId = driverId;
			}

			public String getDrivePic() {
				return drivePic;
			}

			public void setDrivePic(String drivePic) {
				this.drivePic = drivePic;
			}

			public String getCarNumber() {
				return carNumber;
			}

			public void setCarNumber(String carNumber) {
				this.carNumber = carNumber;
			}

			public String getCarType() {
				return carType;
			}

			public void setCarType(String carType) {
				this.carType = carType;
			}

			public String getCarPic1() {
				return carPic1;
			}

			public void setCarPic1(String carPic1) {
				this.carPic1 = carPic1;
			}

			public String getCarPic2() {
				return carPic2;
			}

			public void setCarPic2(String carPic2) {
				this.carPic2 = carPic2;
			}

			public String getCarPic3() {
				return carPic3;
			}

			public void setCarPic3(String carPic3) {
				this.carPic3 = carPic3;
			}

			public double getCapacity() {
				return capacity;
			}

			public void setCapacity(double capacity) {
				this.capacity = capacity;
			}

			public double getVolume() {
				return volume;
			}

			public void setVolume(double volume) {
				this.volume = volume;
			}

			public long getRegTime() {
				return regTime;
			}

			public void setRegTime(long regTime) {
				this.regTime = regTime;
			}

			public int getLevelStar1() {
				return levelStar1;
			}

			public void setLevelStar1(int levelStar1) {
				this.levelStar1 = levelStar1;
			}

			public int getLevelStar2() {
				return levelStar2;
			}

			public void setLevelStar2(int levelStar2) {
				this.levelStar2 = levelStar2;
			}

			public int getLevelStar3() {
				return levelStar3;
			}

			public void setLevelStar3(int levelStar3) {
				this.levelStar3 = levelStar3;
			}

			public String getPhone() {
				return phone;
			}

			public void setPhone(String phone) {
				this.phone = phone;
			}

			public String getComment() {
				return comment;
			}

			public void setComment(String comment) {
				this.comment = comment;
			}

		}
	}
}
