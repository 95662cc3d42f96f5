package cn.com.welnetro.merchant.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.com.welnetro.merchant.AppTestSupport;

import org.junit.Test;

public class StartTest extends AppTestSupport {

	@Test
	public void splashGoesOn() {
		WelcomeActivity welcome = launch(WelcomeActivity.class);
		settle();
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void goodLoginOpensHome() {
		certifiedAccount("shipper01", "123456");
		assertNotNull(login("shipper01", "123456"));
	}
}
