/*
 * Login answer whose account, token, user id, nickname and picture can all be read and set.
 * ResultCustomerIntoCustomerCenter extends it and inherits these fields with their setters.
 */
package cn.com.welnetro.merchant.model;

/**
 * The login answer. UserInfo extends it and keeps its own picture.
 */
public class ResultAuthentionLogin extends ResultBase {

	private static final long serialVersionUID = -1835444568103301792L;
	private String account;
	private String token;
	private String userId;
	private String nickName;
	/**
	 * picture is private, so subclasses reach it only through getPicture and setPicture.
	 */
	private String picture;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
