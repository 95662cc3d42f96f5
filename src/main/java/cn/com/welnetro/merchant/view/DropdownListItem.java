package cn.com.welnetro.merchant.view;

/**
 * One choice of a DropdownList: the id the caller acts on and the name shown.
 */
public class DropdownListItem {

	private int mId;
	private String mName;

	public DropdownListItem(int id, String name) {
		mId = id;
		mName = name;
	}

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}
}
