/*
 * Declares the voice recording operations a helper offers: start, pause, finish, send, play and
 * cancel.
 */
package cn.com.welnetro.merchant.microchat;

public interface VoiceRecordHelperInterface {

	public void startRecord();

	public void pauseRecord();

	public void finishRecord();

	public void sendRecord(String filePath);
	   
	public void playRecord(String filePath);
	   
	public void cancelRecord();

}
