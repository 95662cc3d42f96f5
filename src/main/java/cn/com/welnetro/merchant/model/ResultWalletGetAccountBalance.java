/*
 * Carries the ResultBase status with a balance, a performance figure and two lists of income and
 * expenditure entries.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;
import java.util.List;

public class ResultWalletGetAccountBalance extends ResultBase implements Serializable {
	private static final long serialVersionUID = -6583993554190658131L;
	/**
	 * money is a primitive double reading 0.0 when unset, while performance is a boxed Double that
	 * can be null; assigning a null performance to a double throws NullPointerException on
	 * unboxing.
	 */
	private double money;
	private Double performance;
	private List<IncomeDatas> incomeDatas;
	private List<ExpenditureDatas> expenditureDatas;


	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public Double getPerformance() {
		return performance;
	}

	public void setPerformance(Double performance) {
		this.performance = performance;
	}

	public List<IncomeDatas> getIncomeDatas() {
		return incomeDatas;
	}

	public void setIncomeDatas(List<IncomeDatas> incomeDatas) {
		this.incomeDatas = incomeDatas;
	}

	public List<ExpenditureDatas> getExpenditureDatas() {
		return expenditureDatas;
	}

	public void setExpenditureDatas(List<ExpenditureDatas> expenditureDatas) {
		this.expenditureDatas = expenditureDatas;
	}
}
