/*
 * Holds a list of ResultFreightTemplate items in datas on top of the ResultBase fields, and is
 * Serializable so it can travel in an Intent or Bundle.
 */
package cn.com.welnetro.merchant.dispatch;

import cn.com.welnetro.merchant.model.ResultBase;

import java.io.Serializable;
import java.util.List;

public class ResultOrderGetOrderFreightTemplateList extends ResultBase implements Serializable{

	private static final long serialVersionUID = -8512936528740699081L;
	List<ResultFreightTemplate> datas;

	public List<ResultFreightTemplate> getDatas() {
		return datas;
	}

	public void setDatas(List<ResultFreightTemplate> datas) {
		this.datas = datas;
	}
	
}
