/*
 * Bound service that hosts the floating user-center menu. onCreate gets the FloatingHotspot from
 * the window manager, and onBind lazily creates one static UserCenterBinder that every bound
 * client receives. onDestroy hides the menu through that binder and drops it. isSelf reports
 * whether the foreground task's top activity belongs to this app and is none of the listed
 * user-center activities.
 */
package com.belsanex.ganga.core;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.WindowManager;

import com.belsanex.ganga.account.usercenter.FloatingHotspot;
import com.belsanex.ganga.account.usercenter.ServiceHandler;
import com.belsanex.ganga.account.usercenter.UserCenterBinder;

import java.util.List;

public class SFService extends Service {

    /** Task code for showing the floating menu */
    public static final int TASK_CODE_SHOW_FLOATING_MENU       = 101110001;
    /** Task code for dismissing the floating menu */
    public static final int TASK_CODE_DISMISS_FLOATING_MENU    = 101110002;

    public static final int HANDLE_CHECK_ACTIVITY = 0;

    /** The binder handed to bound clients */
    public volatile static UserCenterBinder mService;

    public static FloatingHotspot mHotspot;

    public boolean isShow = false;

    public Handler mHandler = new ServiceHandler(this);

    /**
     * Fully qualified activity class names stored as byte arrays; isSelf turns each into a String
     * with new String(bytes) and compares it with the top activity's class name.
     */
    public static final byte[][] USER_CENTER_ACTIVITY = {
        { 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 103, 97, 110, 103, 97, 46, 117, 115, 101, 114, 99, 101, 110, 116, 101, 114, 46, 97, 99, 116, 105, 118,
            105, 116, 121, 46, 85, 115, 101, 114, 67, 101, 110, 116, 101, 114, 65, 99, 116, 105, 118, 105, 116, 121 },
        { 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 103, 97, 110, 103, 97, 46, 117, 115, 101, 114, 99, 101, 110, 116, 101, 114, 46, 97, 99, 116, 105, 118,
            105, 116, 121, 46, 85, 115, 101, 114, 68, 101, 116, 97, 105, 108, 115, 65, 99, 116, 105, 118, 105, 116, 121 },
        { 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 103, 97, 110, 103, 97, 46, 117, 115, 101, 114, 99, 101, 110, 116, 101, 114, 46, 97, 99, 116, 105, 118,
            105, 116, 121, 46, 65, 99, 99, 111, 117, 110, 116, 66, 105, 110, 100, 105, 110, 103, 65, 99, 116, 105, 118, 105, 116, 121 },
        { 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 103, 97, 110, 103, 97, 46, 117, 115, 101, 114, 99, 101, 110, 116, 101, 114, 46, 97, 99, 116, 105, 118,
            105, 116, 121, 46, 67, 104, 97, 110, 103, 101, 80, 97, 115, 115, 119, 111, 114, 100, 65, 99, 116, 105, 118, 105, 116, 121 },
        { 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 103, 97, 110, 103, 97, 46, 117, 115, 101, 114, 99, 101, 110, 116, 101, 114, 46, 97, 99, 116, 105, 118,
            105, 116, 121, 46, 67, 117, 115, 116, 111, 109, 101, 114, 83, 101, 114, 118, 105, 99, 101, 65, 99, 116, 105, 118, 105, 116, 121 },
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Double-checked creation. The volatile static field lets later binds see a binder that is
        // already built without taking the lock, and the second null check inside the lock stops
        // two concurrent binds from creating two binders.
        if(mService == null) {
            synchronized(this) {
                if(mService == null) {
                    mService = new UserCenterBinder(this);
                }
            }
        }
        return mService;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The hotspot goes into a static field, so code that has no reference to the service can
        // still reach it.
        mHotspot = FloatingHotspot.getInstance((WindowManager) getSystemService(Context.WINDOW_SERVICE),
                getBaseContext());
    }

    @Override
    public void onDestroy() {
        if(mService != null) {
            try {
                // The field is cleared only after hide returns; on RemoteException the old binder
                // stays, and the next onBind returns it.
                mService.hide();
                mService = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    /** Used to query the running tasks */
    private ActivityManager mActivityManager;

    public boolean isSelf(){
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        }

        boolean isSelf = false;

        // At most one task is requested, the most recent one; only its top activity is checked.
        List<ActivityManager.RunningTaskInfo> list = mActivityManager.getRunningTasks(1);

        // A null or empty list leaves the result false.
        if(null!=list && list.size()>0){
            String packageName = getBaseContext().getPackageName();
            isSelf = packageName.equals(list.get(0).topActivity.getPackageName());
            if(isSelf){
                // A top activity listed in USER_CENTER_ACTIVITY does not count
                for (int i = 0; i < USER_CENTER_ACTIVITY.length; i++) {
                    // Any match turns the result false, and the loop stops at the first match.
                    if(list.get(0).topActivity.getClassName().equals(new String(USER_CENTER_ACTIVITY[i]))){
                        isSelf = false;
                        break;
                    }
                }
            }
        }

        return isSelf;
    }
}
