package cn.com.welnetro.merchant.model;

/**
 * Built field by field by ResponseData; datas keeps the raw text of the answer's "datas".
 */
public class ResultAllRegion extends ResultBase {

	private static final long serialVersionUID = -971448582799125772L;
	private String datas;

	public String getDatas() {
		return datas;
	}

	public void setDatas(String datas) {
		this.datas = datas;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
