package cn.com.welnetro.merchant.model;

/**
 * An address as the address list gives it: the fields of the address detail, plus whether it is picked.
 */
public class ResultAddressGetConsignorAddressList extends ResultAddressGetAddressDetailById {

	private static final long serialVersionUID = -942893545451301061L;
	private boolean checked;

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
