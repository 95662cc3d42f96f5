/*
 * Holds two iFlytek listeners as interface constants, so every implementer shares the same
 * instances. Implementers must set the synthesis parameters.
 */
package cn.com.welnetro.merchant.message;

import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音播报：合成参数设置与合成监听
 */
public interface IServiceVoice {
	/** 合成引擎初始化监听，失败时记录错误码 */
	InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// Any nonzero code is only logged; nothing here retries the init.
			if (code != 0) {
				Log.w("IServiceVoice", "语音合成初始化失败，错误码：" + code);
			}
		}
	};

	/** 合成播放监听，出错时记录错误 */
	SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onCompleted(SpeechError error) {
			if (error != null) {
				Log.w("IServiceVoice", "语音播报失败", error);
			}
		}
	};

	/** 按语音设置配置合成参数 */
	void setVoiceParam();
}
