package cn.com.welnetro.merchant.message;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Guard of the push: while it runs it stays bound to MessageService, which keeps MessageService
 * alive, and when MessageService goes away it starts it again (MessageService then reconnects push
 * and ping). LoginActivity and MessageService start it; MessageService stops it on logout.
 */
public class GuardService extends Service {

    private boolean mIsBound = false;

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Intent intent = new Intent(MessageService.NAME_REMOTE_SERVICE);
            intent.setPackage(getPackageName());
            startService(intent);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!mIsBound) {
            Intent bind = new Intent(ISecondary.class.getName());
            bind.setPackage(getPackageName());
            mIsBound = bindService(bind, mConnection, BIND_AUTO_CREATE);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
