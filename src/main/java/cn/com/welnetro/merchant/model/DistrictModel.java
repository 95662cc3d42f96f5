/*
 * District with exactly the city fields; only its serial version differs.
 */
package cn.com.welnetro.merchant.model;

public class DistrictModel extends CityModel {

	private static final long serialVersionUID = -4087089004867994527L;
}
