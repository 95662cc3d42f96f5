/*
 * Shares from the personal centre's share screen through ShareSDK. A share to a client that is not
 * installed toasts the failure together with the SDK's message. Once WeChat is marked installed,
 * sharing to it toasts success and records share params whose url is checked. The @After hook
 * marks WeChat uninstalled again for later tests.
 */
package cn.com.welnetro.merchant.personalcenter;

import static cn.com.welnetro.merchant.personalcenter.PersonalCenterTest.openCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShareFriendTest extends AppTestSupport {

	@After
	public void uninstall() {
		ShareSDK.setClientInstalled(Wechat.NAME, false);
	}

	@Test
	public void shareFailsWithoutTheClientAndCompletesWithIt() {
		certifiedAccount("shipper01", "123456");
		PersonalCenterActivity centre = openCentre("shipper01");
		click(centre, R.id.rl_share);
		ShareFriendActivity share = follow(centre, ShareFriendActivity.class);
		click(share, R.id.tv_share_qq);
		assertEquals("分享失败QQ client is not installed", ShadowToast.getTextOfLatestToast());
		// Changing the installed flag between the two clicks shows that the outcome follows the
		// flag.
		ShareSDK.setClientInstalled(Wechat.NAME, true);
		click(share, R.id.tv_share_wechat);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(((String) ShareSDK.getPlatform(Wechat.NAME).getLastShareParams().get("url")).startsWith("http://www.company.example/share/"));
	}
}
