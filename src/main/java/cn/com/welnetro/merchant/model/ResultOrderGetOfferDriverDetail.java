/*
 * The offer driver detail: name, picture, drive age, mobile, licence place and plate, vehicle type
 * name, trade count, price and three scores.
 */
package cn.com.welnetro.merchant.model;

/**
 * ResultDriverDatas extends this class, so a field added here also reaches the fleet and driver
 * lists.
 */
public class ResultOrderGetOfferDriverDetail extends ResultBase {

	private static final long serialVersionUID = 2582559143195200430L;
	private String realName;
	private String picture;
	/**
	 * driveAge is kept as a String, so it is shown as given rather than computed.
	 */
	private String driveAge;
	private String mobile;
	private String licenseBelong;
	private String licensePlate;
	private String vehicleTypeName;
	private int tradeNum;
	private double price;
	/**
	 * standard, attitude and safe are doubles here, but floats in the evaluation list.
	 */
	private double standard;
	private double attitude;
	private double safe;

	public String getRealName() {
		return realName;
	}

	public String getPicture() {
		return picture;
	}

	public String getDriveAge() {
		return driveAge;
	}

	public String getMobile() {
		return mobile;
	}

	public String getLicenseBelong() {
		return licenseBelong;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public String getVehicleTypeName() {
		return vehicleTypeName;
	}

	public int getTradeNum() {
		return tradeNum;
	}

	public double getPrice() {
		return price;
	}

	public double getStandard() {
		return standard;
	}

	public double getAttitude() {
		return attitude;
	}

	public double getSafe() {
		return safe;
	}
}
