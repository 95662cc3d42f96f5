/*
 * Downloads one file from a server URL into a local directory on a worker thread, then hands the
 * result to a RequestCallbackDao on the UI thread: the saved File when the whole body was read,
 * otherwise null. When both a ProgressBar and a TextView are supplied, or a bar is attached later,
 * it publishes whole-percent progress to the bar; otherwise it downloads quietly. The running flag
 * set through setRunningSign stops a progress download early. The last published percent is kept
 * so a newly attached bar can resume from it. DownloadEntity identifies a download by its server
 * path.
 */
package cn.com.welnetro.merchant.business;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件的任务 例如：apk　或　图片
 */
public class DownloadTask extends AsyncTask<Object, Integer, Object> {
    /**
     * 下载类型 为 带有进度的下载
     */
    private static final int TYPE_PROGRESS = 0x1001;
    /**
     * 下载类型 为 静默下载
     */
    private static final int TYPE_QUIET = 0x1002;
    /**
     * 文件的存储的根目录
     */
    private String mFileDir;
    /**
     * 下载的文件名字
     */
    private String mFileName;
    /**
     * 服务器上文件 的路径
     */
    private String mFileServerPath;
    /**
     * 下载进度显示的控件
     */
    private ProgressBar mProgressBar;
    /**
     * 显示下载进度 百分比文本 的控件
     */
    private TextView mTxtStatus;
    /**
     * 文件下载 需要执行回调的 任务
     */
    private RequestCallbackDao mDao;
    /**
     * 下载百分比 精度 1 代表 1%精度 2代表2%精度 以此类推
     */
    private final int PERCENT_PRECISION = 1;
    /**
     * 下载类型
     */
    private int mDownloadType = TYPE_QUIET;
    /**
     * 任务正在执行的标记
     */
    private boolean mRunningSign = true;
    /**
     * 当前下载进度值
     */
    private int mPercent = 0;

    /**
     * Replaces the callback given to the constructor; onPostExecute uses whichever callback was
     * set last.
     */
    public void setCallBack(RequestCallbackDao dao) {
        mDao = dao;
    }

    /**
     * 构造方法自动识别该下载属于 显示进度 还是 静默下载
     * 
     * @param fileServerPath
     *            服务器上文件
     * @param fileDirPath
     *            本地文件需要存放的跟目录，请调用{@link DirMgr} 获取
     * @param fileName
     *            文件名字
     * @param progressBar
     *            下载进度的控件
     * @param txtStatus
     *            下载进度文字的 控件
     * @param dao
     *            下载完成，需要执行的回调
     */
    public DownloadTask(Context context, String fileServerPath, String fileDirPath, String fileName, ProgressBar progressBar, TextView txtStatus,
            RequestCallbackDao dao) {
        mFileDir = fileDirPath;
        mFileName = fileName;
        mFileServerPath = fileServerPath;
        mProgressBar = progressBar;
        mTxtStatus = txtStatus;
        mDao = dao;

        // Progress mode needs both views; if either is null the task downloads quietly.
        if (mProgressBar == null || mTxtStatus == null) {
            mDownloadType = TYPE_QUIET;
        } else {
            mDownloadType = TYPE_PROGRESS;
            // A maximum of 100 lets each published percent be used directly as the progress value.
            mProgressBar.setMax(100);
        }

    }

    /**
     * AsyncTask的标记是否还在执行
     * 
     * @return
     */
    public boolean isRunningSign() {
        return mRunningSign;
    }

    /**
     * 设置AsyncTask的标记是否还在执行
     * 
     * @param runningSign
     *            true还在执行，false退出
     */
    public void setRunningSign(boolean runningSign) {
        // Only the progress-mode read loop checks this flag; a quiet download ignores it.
        mRunningSign = runningSign;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        // Attaching a bar shows the last published percent and switches to progress mode, and the
        // bar must not be null. doInBackground picks its loop only once, so progress flows only if
        // the switch happens before that choice.
        mProgressBar = progressBar;

        mProgressBar.setProgress(mPercent);
        mDownloadType = TYPE_PROGRESS;

    }

    public TextView getTxtStatus() {
        return mTxtStatus;
    }

    public void setTxtStatus(TextView txtStatus) {
        mTxtStatus = txtStatus;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // 只用于显示进度条时 //下载过程
        if (TYPE_PROGRESS == mDownloadType) {
            // Runs on the UI thread. mPercent is recorded even in quiet mode, so a bar attached
            // later through setProgressBar can show it.
            mProgressBar.setProgress(values[0]);
        }
        mPercent = values[0];
    }

    @Override
    protected Object doInBackground(Object... params) {

        File dir = new File(mFileDir);

        if (!dir.exists()) {
            // The target directory is created when absent, and createNewFile below makes an empty
            // file before any network access.
            dir.mkdirs();
        }

        File file = new File(dir, mFileName);

        HttpURLConnection conn = null;
        InputStream inStream = null;
        FileOutputStream outStream = null;

        try {

            file.createNewFile();
            URL url = new URL(mFileServerPath);
            conn = (HttpURLConnection) url.openConnection();
            // Only a 5-second connect timeout is set; reads use the connection's default.
            conn.setConnectTimeout(5 * 1000);

            // Any status other than 200 skips reading and returns null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inStream = conn.getInputStream();
                outStream = new FileOutputStream(file);
                byte[] buff = new byte[1024];
                int len;
                int alreadySize = 0;

                if (TYPE_PROGRESS == mDownloadType) {
                    // 获取文件大小
                    int fileSize = conn.getContentLength();

                    int percent = 0;
                    // The read happens before the flag is checked, so on a stop request the chunk
                    // just read is not written.
                    while ((len = inStream.read(buff)) != -1 && mRunningSign) {
                        outStream.write(buff, 0, len);
                        alreadySize += len;

                        /** ----------------控制更新频率---------------- */
                        /** ----------（位置1）开始---------- */
                        if (fileSize <= 0 || (0 != percent && (alreadySize * 100L / fileSize - percent) < PERCENT_PRECISION)) {
                            continue;
                        }
                        // 计算下载百分比
                        percent += (alreadySize * 100L / fileSize - percent) / PERCENT_PRECISION;
                        publishProgress(percent);
                    }
                } else {
                    while ((len = inStream.read(buff)) != -1) {
                        outStream.write(buff, 0, len);
                    }
                }
                // 读完才算下载成功，回调收到文件；失败或取消时收到 null
                if (len == -1) {
                    return file;
                }
            }
            return null;
        } catch (Exception e) {
            // A failed download deletes the partial file and falls through to return null.
            if (file.exists()) {
                file.delete();
            }
            e.printStackTrace();
        } finally {

            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Exceptions thrown by the callback are caught and printed, so they do not leave
        // onPostExecute.
        if (mDao != null) {
            try {
                mDao.callback(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载文件的 实体
     */
    public static class DownloadEntity {
        /**
         * Holds this class's fully qualified name.
         */
        public final static String KEY = DownloadEntity.class.getName();
        private String serverPath;

        public DownloadEntity() {
        }

        public String getServerPath() {
            return serverPath;
        }

        public void setServerPath(String serverPath) {
            this.serverPath = serverPath;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof DownloadEntity) {
                // Two entities are equal when their server paths match. serverPath must be set
                // before equals or hashCode is used, since both call methods on it.
                if (serverPath.equals(((DownloadEntity) o).getServerPath())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            return serverPath.hashCode();
        }

    }

}
