/*
 * Adds a list of CommonGetAdFigure entries to the ResultBase status; the getter hands back the
 * stored list itself, not a copy.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;
import java.util.List;

public class ResultCommonGetAdFigure extends ResultBase implements Serializable {


	private static final long serialVersionUID = 5808513432772474873L;
	private List<CommonGetAdFigure> datas;


	public List<CommonGetAdFigure> getDatas() {
		return datas;
	}

	public void setDatas(List<CommonGetAdFigure> datas) {
		this.datas = datas;
	}

}
