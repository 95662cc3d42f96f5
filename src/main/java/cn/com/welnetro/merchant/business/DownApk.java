/*
 * Downloads a new APK version in the background and then starts the system installer, showing
 * progress in a dialog, a notification, or both. The constructor sets the shared download flag,
 * fixes the target file path and posts the first notification. download() runs on the worker
 * thread inside doInBackground and reaches the UI only by sending codes to mMessageHandler. That
 * handler runs on the thread that built the task: on UPDATE it refreshes the views, and on every
 * end code it removes the dialog and notification, then installs the APK or shows a toast.
 * Clearing the static isDownLoading flag through cancel() stops the read loop.
 */
package cn.com.welnetro.merchant.business;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.login.WelcomeActivity;
import cn.com.welnetro.merchant.utils.DirMgr;
import cn.com.welnetro.merchant.utils.MethodUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DownApk extends BaseAsyncTask {
    /**
     * Message codes sent from download() to mMessageHandler; UPDATE carries progress, and each of
     * the others ends the download.
     */
    private static final int UPDATE = 4;
    private static final int DOWNLOAD_ERROR = 0;
    private static final int DOWNLOAD_SUCCESS = 1;
    private static final int SDCARD_NOMEMORY = 2;
    private static final int NONET = 3;
    private static final int CANCEL = 5;
    /**
     * Static, so every instance shares it: the constructor sets it, success or cancel() clears it,
     * and the download loop reads it as its keep-going condition.
     */
    private static boolean isDownLoading = false;
    private int mNotificationId = 0;
    private ProgressBar mProgressBar;
    private TextView mTextView;
    /**
     * Bytes written so far and the total length reported by the server, which is -1 when unknown;
     * both travel in UPDATE messages as arg1 and arg2.
     */
    private int mStart;
    private int mEnd;
    private NotificationManager mNotificationManager = null;
    private Notification mNotification = null;
    private PendingIntent mPendIntent = null;
    private RemoteViews mContentView = null;
    @SuppressLint("HandlerLeak")
    private Handler mMessageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(UPDATE == msg.what){
                // arg2 holds the total and arg1 the bytes done, matching updateNotify's parameter
                // order; mSpeed is read as the worker thread last wrote it.
                updateNotify(msg.arg2, msg.arg1, mSpeed);
            }else{
                switch (msg.what) {
                // Each end code first cancels the task and removes the dialog and/or notification;
                // only success then goes on to the installer, the others show a toast.
                case DOWNLOAD_ERROR:
                    updateDoneOrCancel();
                    MethodUtil.showToast(mContext, "下载失败，请重试！");
                    break;
                case DOWNLOAD_SUCCESS:
                    updateDoneOrCancel();
                    installApk(mFilePath);
                    break;
                case SDCARD_NOMEMORY:
                    updateDoneOrCancel();
                    MethodUtil.showToast(mContext, "下载失败，请检查手机内存或者SD卡空间是否不足！");
                    break;
                case NONET:
                    updateDoneOrCancel();
                    MethodUtil.showToast(mContext, "请检查网络是否可用！");
                    break;
                case CANCEL:
                    updateDoneOrCancel();
                    MethodUtil.showToast(mContext, "取消下载");
                    break;
                }
            }
        }
    };
    /**
     * Hides the inherited BaseActivity field, so every mContext use in this class refers to this
     * plain Context.
     */
    private Context mContext;
    /**
     * Chooses which views receive progress and are removed at the end; the default is dialog only.
     */
    private int mShowType = SHOW_TYPE_DIALOG;
    public static final int SHOW_TYPE_DIALOG_AND_NOTIFICATION = 0;
    public static final int SHOW_TYPE_DIALOG = 1;
    public static final int SHOW_TYPE_NITIFICATION = 2;
    private Dialog mDialog;
    private String mAppName = null;
    private String mFilePath = null;
    private String mDownloadURL = null;
    /**
     * Last computed speed in KB/s and the time in ms of the previous progress report; a time of
     * zero means no report has been sent yet, so no speed is computed for the first one.
     */
    private double mSpeed = .0;
    private double mPrevTime = .0;

    public DownApk(Context context, String downloadURL, String versionName, 
            Dialog dialog, ProgressBar progressBar, TextView textView){
        this.mContext = context;
        this.mDialog = dialog;
        this.mProgressBar = progressBar;
        this.mTextView = textView;
        isDownLoading = true;
        // 以layout id作为通知标识
        mNotificationId = R.layout.activity_welcome;
        // The APK is saved as <versionName>.apk under DirMgr.PATH_APK, and download() replaces any
        // existing file with that name.
        mFilePath = DirMgr.PATH_APK + "/" + versionName + ".apk";
        mDownloadURL = downloadURL;
        // Posts the notification at construction, before any show type can be set; mAppName is
        // still null here and is passed as the ticker text.
        createNotification(this.mAppName);
    }
    
    /**
     * Reports the shared static flag, so it tells whether any DownApk download is running, not
     * just this instance.
     */
    public static boolean getDownLoading(){
        return isDownLoading;
    }
    
    /**
     *
     * @param:@param showType 参考：SHOW_TYPE_DIALOG_AND_NOTIFICATION，SHOW_TYPE_DIALOG，SHOW_TYPE_NITIFICATION
     * @desc:
     */
    public void setShowType(int showType){
        // Affects only updates and cleanup that happen after the call, so it needs to be set
        // before execute().
        this.mShowType = showType;
    }
    @Override
    protected Object doInBackground(Object... arg0) {
        // All work, including error reporting through the handler, happens in download(); the
        // result is always null.
        download();
        return null;
    }
    /**
     *
     * @param:@param filepath 下载到本地的新版本文件的文件路径
     * @return:void
     * @desc:
     */
    private void installApk(String filepath){
        File apkFile = new File(filepath);
        
        Intent intent = new Intent();
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        String type = "application/vnd.android.package-archive";
        // A file Uri with the APK MIME type makes ACTION_VIEW resolve to the package installer.
        intent.setDataAndType(Uri.fromFile(apkFile), type);
        mContext.startActivity(intent);

    }
    /**
     * @param:@param apk_temp_size 总大小
     * @param:@param all_downloadsize 已下载的大小
     * @desc:更新现有的Notification
     */
    public void updateNotify(int apk_temp_size,int all_downloadsize,double speed){
        // US symbols force a dot as the decimal separator, so parseDouble can read the formatted
        // text back on any device locale.
        DecimalFormat decFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        // The ratio is rounded to two decimals before scaling: 512000 of 1024000 bytes formats as
        // "0.50", giving percent 50 and the text "50%". The download loop sends no UPDATE when the
        // total is 0 or less, so its calls never divide by zero.
        String strRatioTemp = decFormat.format((double)all_downloadsize/apk_temp_size);
        double dblRatio = Double.parseDouble(strRatioTemp);
        int percent = (int)(100*dblRatio);
        String strRatio = percent + "%";
        String strSpeedTemp = decFormat.format(speed);
        double dbkSpeed = Double.parseDouble(strSpeedTemp);
        // Dialog-and-notification mode updates both views, notification mode updates only the
        // notification, and any other value, including the default, updates only the dialog.
        if(mShowType == SHOW_TYPE_DIALOG_AND_NOTIFICATION){
            updateDialog(strRatio,dbkSpeed, percent);
            updateNotification(percent, percent, strSpeedTemp);
        }else{
            if(SHOW_TYPE_NITIFICATION == mShowType){
                updateNotification(percent, percent, strSpeedTemp);
            }else{
                updateDialog(strRatio,dbkSpeed, percent);
            }
        }
    }
    
    /**
     *
     * @param:@param percent 下载百分比
     * @param:@param mProgresser 进度条
     * @param:@param speed 下载速度
     * @return:void
     * @desc:
     */
    private void updateNotification(int percent,int mProgresser,String speed){
        // The bar's maximum is 100, so the percent is its progress directly; the changed
        // RemoteViews only show once the notification is posted again under the same id.
        mContentView.setTextViewText(R.id.more_download_percent_txt, percent+"%");
        mContentView.setProgressBar(R.id.more_download_bar, 100, percent, false);
        mContentView.setTextViewText(R.id.more_download_speed, speed+" kbps");
        mNotificationManager.notify(mNotificationId, mNotification);
    }
    /**
     *
     * @param:@param strRatio 下载比率
     * @param:@param speed 下载速度
     * @return:void
     * @desc:
     */
    private void updateDialog(String strRatio, double speed, int progress){
    	// Produces text such as "50% 40.0kbps" beside the dialog's progress bar.
    	mTextView.setText(strRatio+" "+speed+"kbps");
        mProgressBar.setProgress(progress);
    }
    /**
     *
     * @param:@param str
     * @return:void
     * @desc:创建通知
     */
    @SuppressLint("NewApi")
	public void createNotification(String str){
        // Tapping the notification opens WelcomeActivity; the custom layout starts at 0% on a
        // 100-step bar, and auto-cancel removes the notification when it is tapped.
        Intent updateIntent = new Intent(mContext, WelcomeActivity.class);
        mPendIntent = PendingIntent.getActivity(mContext, 0, updateIntent, 0);
        mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mContentView = new RemoteViews(mContext.getPackageName(),R.layout.layout_notification_download_apk);
        mContentView.setTextViewText(R.id.more_download_txt, "正在下载");
        mContentView.setTextViewText(R.id.more_download_percent_txt, "0%");
        mContentView.setProgressBar(R.id.more_download_bar, 100, 0, false);
        mNotification = new Notification.Builder(mContext)
            .setSmallIcon(R.anim.downloading)
            .setContentIntent(mPendIntent)
            .setTicker(str)
            .setContent(mContentView)
            .setAutoCancel(true).build();
        mNotificationManager.notify(mNotificationId, mNotification);
    }

    private void updateDoneOrCancel(){
        // Success and every failure pass through here, so the running flag is cleared before the
        // views are removed.
        cancel();
        removeDialogAndNitification();
    }
    
    /**
     * Uses the same branching as updateNotify, so only the views that were being updated are
     * dismissed.
     */
    private void removeDialogAndNitification(){
        if(mShowType == SHOW_TYPE_DIALOG_AND_NOTIFICATION){
            mDialog.dismiss();
            mNotificationManager.cancel(mNotificationId);
        }else{
            if(SHOW_TYPE_NITIFICATION == mShowType){
                mNotificationManager.cancel(mNotificationId);
            }else{
                mDialog.dismiss();
            }
        }
    }
    
    /**
     * Separate from AsyncTask.cancel(boolean), which the base class's update() calls. Only this
     * method also clears isDownLoading, and clearing that flag is what ends the read loop.
     */
    public void cancel() {
        super.cancel(true);
        isDownLoading = false;
    }
    /**
     *
     * @return:void
     * @desc:下载文件
     */
    public void download() {
        // 1.检查SD卡
        if (!DirMgr.hasSDCard(mContext)) {
            // 2- 提示内存不足
            mMessageHandler.sendEmptyMessage(SDCARD_NOMEMORY);
            // Each early exit reports through the handler, so the UI removes the dialog and/or
            // notification and shows the reason.
            return;
        }
        // 3-检查网络是否可用
        if (!MethodUtil.hasInternet(mContext)) {
            mMessageHandler.sendEmptyMessage(NONET);
            return;
        }
        try {
            // 准备下载
            URL url = new URL(mDownloadURL);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // Connecting and each read wait up to 60000 ms; a timeout throws into the outer catch,
            // which sends DOWNLOAD_ERROR.
            con.setConnectTimeout(1000 * 60);  // 设置60s超时时间
            con.setReadTimeout(1000 * 60);
            con.setDoInput(true);              // 打开输入流
            con.setRequestProperty("Connection", "Keep-Alive");  // 持续连接
            // Read before the body; when the server sends no length it is -1, which lets the space
            // check pass and turns off progress reports.
            mEnd = con.getContentLength();
            // 1.检查SD卡内存，如果不足，退出下载
            String BufferPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            long BufferBlockCount, BufferBlockSize;
            try {
                StatFs stat = new StatFs(BufferPath);
                BufferBlockCount = stat.getAvailableBlocks();
                BufferBlockSize = stat.getBlockSize();
            } catch (Exception ex) {
                ex.printStackTrace();
                // A StatFs failure ends the download without posting any message.
                return;
            }
            // Available blocks times block size gives the free bytes, and the download needs
            // strictly more free bytes than the file length.
            if ((BufferBlockCount * BufferBlockSize) <= mEnd) {
                // 2- 提示内存不足
                mMessageHandler.sendEmptyMessage(SDCARD_NOMEMORY);
                return;
            }
            // 2-SD卡内存足够，文件已存在则删除后重新创建
            File file = new File(mFilePath);
            // Either way the file starts empty, so no bytes from an earlier attempt remain.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }
            // 4-创建缓存
            byte[] buffer = new byte[1024 * 8];
            // Mode "rwd" writes each chunk's content through to storage synchronously.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            InputStream in;
            try {
                in = con.getInputStream();
            } catch (Exception e) {
                raf.close();
                con.disconnect();
                throw e;
            }
            // downloadCount is the percent threshold already reported; each report raises it by 2.
            int downloadCount = 0;
            mStart = 0;
            try {
                // Because the loop reads the shared flag, cancel() called from another thread
                // stops it after the current chunk.
                while (isDownLoading) {
                    int numread = in.read(buffer);
                    if (numread <= 0)
                        break;
                    raf.write(buffer, 0, numread);
                    mStart += numread;
                    /** ----------------控制更新频率---------------- */
                    /** ----------（位置1）开始---------- */
                    // 每下载约2%才更新一次进度
                    if(mEnd <= 0 || (0 != downloadCount && (mStart*100L / mEnd - 2) < downloadCount)){
                        continue;
                    }
                    // 计算下载速度
                    if(0 != mPrevTime){
                        // 计算下载速度并转换单位：b/ms --> kb/s
                        mSpeed = ((mEnd/(double)100*2)/1024)/(System.currentTimeMillis() - mPrevTime) * 1000;
                    }
                    mPrevTime = System.currentTimeMillis();
                    downloadCount += 2;
                    // obtainMessage takes a Message from the shared pool rather than allocating a
                    // new one.
                    Message msg = mMessageHandler.obtainMessage();
                    msg.what = UPDATE;
                    msg.arg1 = mStart;
                    msg.arg2 = mEnd;
                    mMessageHandler.sendMessage(msg);
                    /** ----------（位置1）结束---------- */
                }
                // The flag is still set only if the loop ended because the stream ran out;
                // otherwise cancel() stopped it.
                if(isDownLoading){
                    mMessageHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
                    isDownLoading = false;
                }else{
                    mMessageHandler.sendEmptyMessage(CANCEL);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A read or write failure sends an error, and execution continues below so the
                // connection and streams are still closed.
                mMessageHandler.sendEmptyMessage(DOWNLOAD_ERROR);
            }
            con.disconnect();
            in.close();
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
            mMessageHandler.sendEmptyMessage(DOWNLOAD_ERROR);
        }
    }
}
