/*
 * Android service that hosts one sync run. Creating it registers the service as observer of the
 * SyncTask singleton and starts initiateSync; the completion callback stops the service, and
 * onDestroy then tears the task down and cancels its network requests. Completion is passed
 * through a Handler created in onCreate, which runs on the main thread, so stopSelf runs there.
 * startService rejects a null context and does not start a service that is already running.
 */
package com.melrarex.lavasdk.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.GeneralUtil;

public class SyncService extends Service implements SyncObserver {

    /**
     * Created in onCreate, so syncComplete must not be called before the service exists.
     */
    private Handler mHandler;

    /**
     * Returns true only when a start was issued; returns false for a null context or when the
     * service is already running.
     */
    public static boolean startService(Context context) {
        if (context == null) {
            CLog.e("Context is null while starting the service");
            return false;
        }
        if (!GeneralUtil.isServiceRunning(context, SyncService.class.getName())) {
            CLog.d("sync service started");
            context.startService(new Intent(context, SyncService.class));
            return true;
        } else {
            CLog.d("sync service already running");
            return false;
        }
    }

    @Override
    public void syncComplete(SyncTask.SyncCompleteStatus status) {
        // Posting hands the result to the handler's thread, whatever thread SyncTask reports
        // completion from.
        mHandler.post(new SyncCompleteRunnable(this, status));
    }

    final void syncCompleteUIThread(SyncTask.SyncCompleteStatus status) {
        CLog.d("syncComplete: " + status);
        // Stopping the service leads to onDestroy, which detaches this observer and cancels
        // pending requests.
        stopSelf();
    }

    @Override
    public void syncUpdate(String key, String value) {
        CLog.d("syncUpdate: " + key + ", " + value);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
        CLog.d("sync service onCreate");
        // getInstance replaces any earlier observer on the shared singleton with this service.
        SyncTask.getInstance(getApplicationContext(), this).initiateSync();
    }

    @Override
    public void onDestroy() {
        CLog.d("sync service onDestroy");
        // Detaches the observer before the service goes away, so later results are not delivered
        // to a dead service.
        SyncTask.getInstance(getApplicationContext(), this).destroy();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CLog.d("sync service onStartCommand");
        // Not sticky: a service killed by the system is not recreated, and a new sync needs
        // another startService call, for example from the connectivity receiver.
        return START_NOT_STICKY;
    }
}
