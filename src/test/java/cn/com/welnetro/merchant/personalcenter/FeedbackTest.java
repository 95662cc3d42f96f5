/*
 * Tests the feedback screen. Blank text is refused, and a sent suggestion lands in the account
 * record under its chosen topic. Text appended or inserted with symbols is removed, while the text
 * around it stays.
 */
package cn.com.welnetro.merchant.personalcenter;

import static cn.com.welnetro.merchant.personalcenter.PersonalCenterTest.openCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

public class FeedbackTest extends AppTestSupport {

	@Test
	public void feedbackSentAndEmptyTextRefused() {
		certifiedAccount("shipper01", "123456");
		PersonalCenterActivity centre = openCentre("shipper01");
		click(centre, R.id.rl_feedback);
		FeedbackActivity feedback = follow(centre, FeedbackActivity.class);
		// Two spaces count as empty, so the same prompt as for no text comes up.
		type(feedback, R.id.et_suggestion, "  ");
		click(feedback, R.id.tv_confirm);
		assertEquals("请输入您的意见和建议", ShadowToast.getTextOfLatestToast());
		// This radio button sets the feedback's title to 产品服务, which the record check below
		// expects.
		click(feedback, R.id.rb_production_service);
		type(feedback, R.id.et_suggestion, "希望增加夜间客服");
		click(feedback, R.id.tv_confirm);
		waitFinishing(feedback);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(StandIns.user("shipper01").contains("\"feedback\":[{\"title\":\"产品服务\",\"content\":\"希望增加夜间客服\""));
	}

	@Test
	public void pastedTextWithSymbolsIsTakenBack() {
		FeedbackActivity feedback = launch(FeedbackActivity.class);
		EditText suggestion = (EditText) feedback.findViewById(R.id.et_suggestion);
		suggestion.append("司机很准时");
		// The second append carries a full-width exclamation mark, so the whole appended piece is
		// dropped, not just the mark.
		suggestion.append("好评！");
		assertEquals("司机很准时", suggestion.getText().toString());
	}

	/** Typed text with a space, then a paste with symbols: the paste is taken back, the typed text stays. */
	@Test
	public void typedTextWithASpaceStaysWhenAPasteIsTakenBack() {
		FeedbackActivity feedback = launch(FeedbackActivity.class);
		EditText suggestion = (EditText) feedback.findViewById(R.id.et_suggestion);
		suggestion.append("司机");
		suggestion.append(" ");
		suggestion.append("准时");
		suggestion.append("好评！");
		assertEquals("司机 准时", suggestion.getText().toString());
	}

	/** A paste with symbols in the middle of the text is taken back; the text on both sides stays. */
	@Test
	public void pasteTakenBackInTheMiddleKeepsTheTextAfterIt() {
		FeedbackActivity feedback = launch(FeedbackActivity.class);
		EditText suggestion = (EditText) feedback.findViewById(R.id.et_suggestion);
		suggestion.append("司机很准时");
		// Inserting at offset 2 puts the symbols between the second and third characters. Once
		// they are removed, the cursor sits where the insert began.
		suggestion.getText().insert(2, "好评！");
		assertEquals("司机很准时", suggestion.getText().toString());
		assertEquals(2, suggestion.getSelectionStart());
	}
}
