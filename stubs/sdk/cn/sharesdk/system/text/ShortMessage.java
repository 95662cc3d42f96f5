/*
 * Stand-in for the ShareSDK social-share SDK (not served by any registry): the ShortMessage platform's name.
 */
package cn.sharesdk.system.text;

public class ShortMessage {
	public static final String NAME = "ShortMessage";
}
