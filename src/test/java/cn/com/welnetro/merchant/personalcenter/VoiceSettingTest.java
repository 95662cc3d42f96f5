/*
 * The standalone voice screen's switch starts on and shares its stored state with the settings
 * screen. Turning it off on one screen shows it off on the settings screen and on a freshly
 * launched voice screen.
 */
package cn.com.welnetro.merchant.personalcenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;

import org.junit.Test;

/** Nothing in the app opens this screen; it keeps the same voice switch as the settings. */
public class VoiceSettingTest extends AppTestSupport {

	@Test
	public void voiceSwitchKeptForTheSettings() {
		VoiceSettingActivity voice = launch(VoiceSettingActivity.class);
		assertTrue(((ToggleButton) voice.findViewById(R.id.toggleButton_order)).isChecked());
		click(voice, R.id.toggleButton_order);
		assertFalse(((ToggleButton) launch(SettingActivity.class).findViewById(R.id.toggleButton_order)).isChecked());
		assertFalse(((ToggleButton) launch(VoiceSettingActivity.class).findViewById(R.id.toggleButton_order)).isChecked());
	}
}
