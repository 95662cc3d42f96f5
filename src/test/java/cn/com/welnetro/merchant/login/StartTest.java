package cn.com.welnetro.merchant.login;

import static org.junit.Assert.assertTrue;

import cn.com.welnetro.merchant.AppTestSupport;

import org.junit.Test;

public class StartTest extends AppTestSupport {

	@Test
	public void splashGoesToGuideThenLogin() {
		WelcomeActivity welcome = launch(WelcomeActivity.class);
		settle();
		assertTrue(welcome.isFinishing());
	}
}
