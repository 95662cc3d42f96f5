/*
 * Pairs the ResultBase status with one Datas payload, kept protected so subclasses can read it
 * directly.
 */
package cn.com.welnetro.merchant.model;

public class ResultDatas extends ResultBase {
	private static final long serialVersionUID = -4093259048201552052L;
	protected Datas datas;
	public Datas getDatas() {
		return datas;
	}
	public void setDatas(Datas datas) {
		this.datas = datas;
	}
}
