package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class OfferPriceDetail implements Serializable {

	private static final long serialVersionUID = -5007296922508606807L;
	private String userId;
	private String realName;
	private String picture;
	private String driveAge;
	private String licenseBelong;
	private String licensePlate;
	private String vehicleTypeName;
	private int tradeNum;
	private double rate;
	private double price;
	private boolean checked;

	public String getUserId() {
		return userId;
	}

	public String getRealName() {
		return realName;
	}

	public String getPicture() {
		return picture;
	}

	public String getDriveAge() {
		return driveAge;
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

	public double getRate() {
		return rate;
	}

	public double getPrice() {
		return price;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void toggle() {
		checked = !checked;
	}
}
