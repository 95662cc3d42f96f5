/*
 * Checks the screen shown after an order is sent. The typeFlag extra chooses which form "keep
 * dispatching" opens: true gives the container form and false the ordinary one. "Check order"
 * opens the order list and finishes both this screen and the form.
 */
package cn.com.welnetro.merchant.dispatch;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.ordermanage.OrderManageActivity;
import cn.com.welnetro.merchant.utils.AppManager;

import org.junit.Test;

public class DispatchSucceedTest extends DispatchSteps {

	/** The screen as a sent container (true) or ordinary (false) form opens it. */
	private static DispatchSucceedActivity succeeded(boolean container) {
		return launch(DispatchSucceedActivity.class, new Intent(app(), DispatchSucceedActivity.class).putExtra("typeFlag", container));
	}

	@Test
	public void checkOrderOpensTheOrderListAndClosesTheSentForm() {
		ContainerShippingActivity form = launch(ContainerShippingActivity.class);
		// The form is registered with AppManager before the click, and the test expects the
		// check-order action to finish it.
		AppManager.getAppManager().addActivity(form);
		DispatchSucceedActivity screen = succeeded(true);
		click(screen, R.id.tv_check_order);
		nextStarted(screen, OrderManageActivity.class);
		assertTrue(form.isFinishing());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void keepDispatchingOpensAnotherFormOfTheSameKind() {
		DispatchSucceedActivity screen = succeeded(true);
		click(screen, R.id.tv_keep_dispatch);
		nextStarted(screen, ContainerShippingActivity.class);
		assertTrue(screen.isFinishing());
		// A fresh screen with typeFlag false must lead to the ordinary delivery form instead.
		screen = succeeded(false);
		click(screen, R.id.tv_keep_dispatch);
		nextStarted(screen, OrdinaryDeliveryActivity.class);
	}
}
