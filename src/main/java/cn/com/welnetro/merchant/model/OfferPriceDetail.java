package cn.com.welnetro.merchant.model;

/**
 * A driver's offer as the offer list gives it.
 */
public class OfferPriceDetail extends ResultDriverDatas {

	private static final long serialVersionUID = -5007296922508606807L;
	private double rate;

	public double getRate() {
		return rate;
	}
}
