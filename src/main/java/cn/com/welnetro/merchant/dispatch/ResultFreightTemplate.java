/*
 * Serializable freight template holding an id, a name and its fee options. getDatas returns the
 * stored list itself, so toggling an item changes the template.
 */
package cn.com.welnetro.merchant.dispatch;

import java.io.Serializable;
import java.util.List;

public class ResultFreightTemplate implements Serializable {

	private static final long serialVersionUID = 6613631759652500854L;
	private String templateId;
	private String templateName;
	private List<ResultFeeType> datas;

	public String getTemplateId() {
		return templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public List<ResultFeeType> getDatas() {
		return datas;
	}
}
