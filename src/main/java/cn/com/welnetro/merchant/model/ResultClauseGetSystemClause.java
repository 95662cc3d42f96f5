/*
 * Read-only answer with one system clause: its name and its full content as strings.
 */
package cn.com.welnetro.merchant.model;

public class ResultClauseGetSystemClause extends ResultBase {

	private static final long serialVersionUID = 8098921663518998051L;
	private String clauseName;
	private String clauseContent;

	public String getClauseName() {
		return clauseName;
	}

	public String getClauseContent() {
		return clauseContent;
	}
}
