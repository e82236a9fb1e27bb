/*
 * Singleton UserManager that sends login, logout, floating-menu and account-setting calls either
 * to a third-party channel SDK or to the app's own SFService. init stores the application context,
 * binds SFService, creates the listener list, initializes SdkHelper and maps the channel id to a
 * login type in UserInfo. Later calls branch on that type. The remote mSFService stays null until
 * it is assigned from outside this class, so float calls made before then only log. gameOver stops
 * and unbinds the service and clears both references.
 */
package com.belsanex.ganga.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Log;

import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.third.user.ThirdUserCenter;
import com.belsanex.cn.yijie.user.UserManager;
import com.belsanex.cn.yijie.user.YijieUserListener;
import com.belsanex.ganga.account.usercenter.AccountHintDialog;
import com.belsanex.ganga.account.usercenter.AntiAddictionQuery;
import com.belsanex.ganga.account.usercenter.AutoLoginDialog;
import com.belsanex.ganga.account.usercenter.IRemoteHotspot;
import com.belsanex.ganga.account.usercenter.Logger;
import com.belsanex.ganga.account.usercenter.RealNameDialog;
import com.belsanex.ganga.account.usercenter.SFServiceConnection;
import com.belsanex.ganga.account.usercenter.SdkConfig;
import com.belsanex.ganga.account.usercenter.SdkHelper;
import com.belsanex.ganga.account.usercenter.SdkInitializer;
import com.belsanex.ganga.account.usercenter.SessionChecker;
import com.belsanex.ganga.account.usercenter.ThirdLogoutCallback;
import com.belsanex.ganga.account.usercenter.UserStateListener;
import com.belsanex.ganga.core.SFService;
import com.belsanex.ganga.usercenter.activity.CustomerServiceActivity;
import com.belsanex.ganga.usercenter.activity.UserCenterActivity;
import com.belsanex.ganga.usercenter.info.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SFUserCenter implements UserManager {

	public static String USER_ID = "userid";
	public static String USER_NAME = "username";
	public static String SESSION_ID = "sessionid";
	public static String EXTEND = "extend";

    private static SFUserCenter instance;
    private static final String TAG = "yijieuser";

    private SFUserCenter() {}

    /**
     * Both the creation and the return happen inside the class lock, so concurrent callers get the
     * same instance; every call takes the lock.
     */
    public static SFUserCenter instance(){

    	synchronized (SFUserCenter.class) {
			if(instance==null){
				instance = new SFUserCenter();
			}
			return instance;
		}

    }

    /**
     * The same connection object passed to bindService must be passed to unbindService in
     * gameOver.
     */
    private ServiceConnection mSFServiceConnection = new SFServiceConnection(this);

    /**
     * Remote binder for the floating menu. It is null until assigned from outside this class and
     * is reset by gameOver, so every use checks it for null first.
     */
    public IRemoteHotspot mSFService;

    private Context mApplictionContext;

    private YijieUserListener mYijieUserListener;

    /**
     * The list is created only in init; adding or removing a listener before init throws
     * NullPointerException.
     */
    private List mUserStateChangeListeners;

    private void bindSFService(){
    	Intent intent = new Intent(mApplictionContext, SFService.class);
        // BIND_AUTO_CREATE makes the system create SFService if it is not running, so its onCreate
        // and onBind follow from this call.
        mApplictionContext.bindService(intent, mSFServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void gameOver(){
    	// A null context means init has not run or gameOver already ran, so a repeated call
    	// returns without unbinding a second time.
    	if (mApplictionContext == null) {
			return;
		}

    	Intent intent = new Intent(mApplictionContext, SFService.class);
    	// Stopping alone does not end a service that still has bindings; removing this binding as
    	// well lets SFService be destroyed unless other clients are still bound.
    	mApplictionContext.stopService(intent);
    	mApplictionContext.unbindService(mSFServiceConnection);
    	mApplictionContext = null;
    	// Clearing the binder makes later float calls log instead of reaching the old service.
    	mSFService = null;
    }

    public void addConsumerHotline(String hotline) {
        SdkHelper.release();
    }

    public void addConsumerQQ(String qq) {
        SdkHelper.reset();
    }

    public void addUserStateChangeListner(UserStateListener listener){
        mUserStateChangeListeners.add(listener);
    }

    public void removeUserStateChangeListener(UserStateListener listener){
        mUserStateChangeListeners.remove(listener);
    }

    public void antiAddictionQuery(Activity activity, SFExpandListener listener) {
        new AntiAddictionQuery(activity, listener);
    }

    @Override
    public void enterUserPlatform(Activity activity) {

    }

    @Override
	public void exit(Activity activity) {

    }

    @Override
    public void extendFunction(Activity activity, Map map) {

    }

    @Override
    public String getUserId(Activity activity) {
       return null;
    }

    @Override
    public void hideFloatView(Activity activity) {
        // Login type 8 sends the hide to the third-party user center. Other types use the remote
        // service, and before it is set the call only logs.
        if(UserInfo.getLoginType() == 8){
            ThirdUserCenter.hideFloatView(activity, 8);
        } else if(mSFService != null) {
            try {
                mSFService.hide();
            } catch (RemoteException e) {

                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "dismiss floating menu before initialization completed.");
        }
    }

    @Override
    public void init(Activity activity, String appId, String appKey) {

        SFUserCenter instance = SFUserCenter.instance();
        instance.mApplictionContext = activity.getApplicationContext();
        instance.bindSFService();

        // The list is replaced on each init, so any listeners added before a repeated init are
        // dropped.
        instance.mUserStateChangeListeners = new ArrayList<UserStateListener>();

    	SdkConfig.load(activity);

        SdkHelper.init(activity, appId, appKey);
        SdkInitializer.initialize(activity);

        Logger.log("channelId = "+SdkHelper.getChannelId(activity));

        // The channel id is compared with each byte-array constant in turn, each turned into a
        // String with new String. The first match sets the login type, and both Feixiangtian
        // constants map to 4. An id that matches none leaves the login type as it was.
        // SdkHelper.getChannelId is called again for each comparison.
        if(SdkHelper.getChannelId(activity).equals(new String(LieBaoCustomChannelID))){
        	UserInfo.setLoginType(1);
        } else if(SdkHelper.getChannelId(activity).equals(new String(MiGuCustomChannelID))){
        	UserInfo.setLoginType(2);
        } else if(SdkHelper.getChannelId(activity).equals(new String(HaoshijieCustomChannelID))){
        	UserInfo.setLoginType(3);
        } else if(SdkHelper.getChannelId(activity).equals(new String(FeixiangtianCustomChannelID))
        		|| SdkHelper.getChannelId(activity).equals(new String(FeixiangtiannewCustomChannelID))){
        	UserInfo.setLoginType(4);
        } else if(SdkHelper.getChannelId(activity).equals(new String(LaoyuegouCustomChannelID))){
        	UserInfo.setLoginType(5);
        } else if(SdkHelper.getChannelId(activity).equals(new String(Sdk84joyCustomChannelID))){
        	UserInfo.setLoginType(6);
        } else if(SdkHelper.getChannelId(activity).equals(new String(WufuCustomChannelID))){
        	UserInfo.setLoginType(7);
        } else if (SdkHelper.getChannelId(activity).equals(new String(haoyouCustomChannelID))) {
        	UserInfo.setLoginType(8);
		}
    }

    @Override
    public boolean isFloatOpen() {
        boolean result = false;
        // Returns false both before the remote service is set and when the remote call throws
        // RemoteException.
        if (mSFService != null) {
            try {
                result = mSFService.isShowing();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Logger.log("isFloatOpen get float status before initialization completed.");
        }
        return result;
    }

    @Override
	public boolean isLogined(Activity activity) {
        return SdkHelper.isLoggedIn();
    }

    public void userService( Context context){
    	Intent intent = new Intent(context, CustomerServiceActivity.class);
    	// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity, such
    	// as an application context.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(intent);
    }

    @Override
    public void login(Activity activity, Object extendInfo) {
    	// 渠道sdk登陆
    	if(UserInfo.getLoginType() == 7
    			|| UserInfo.getLoginType() == 8){
    		new AccountHintDialog(activity,"Login").channelLogin("", "");
    		return;
    	}

    	//通用登陆（自动或手动登陆）
    	SdkInitializer.initialize(activity);
    	String session = UserInfo.getSessionId();
    	Logger.log("login #session="+session);
    	// A null or empty session opens the manual login dialog; any saved session goes to the
    	// auto-login dialog.
    	if(session==null || session.equals("")){
    		new AccountHintDialog(activity,"Login").show();
    	} else {
        	new AutoLoginDialog(activity).show();
    	}
    }

    public void viewUserInfo(Context context) {
    	Intent intent = new Intent(context, UserCenterActivity.class);
    	// The new-task flag is needed for the same reason as in userService, because the context
    	// may not be an Activity.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(intent);
    }

    @Override
    public void logout(Activity activity, Object info) {
        // Type 8 logs out through the third-party center with a new ThirdLogoutCallback; every
        // other type only constructs a SessionChecker with the activity.
        if(UserInfo.getLoginType() == 8){
        	ThirdUserCenter.logout(activity, 8, new ThirdLogoutCallback());
        } else {
            new SessionChecker(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        hideFloatView(activity);

        // The menu is hidden before the logged-in flag is cleared, so a later onResume shows
        // nothing until the flag is set true again.
        SdkHelper.setLoggedIn(false);
    }

    @Override
	public void onPause(Activity activity) {
        hideFloatView(activity);
    }

    @Override
    public void onResume(Activity activity) {
        // The menu appears only when the user is logged in and, inside showFloatView, only when
        // the buoy flag is on.
        if(isLogined(activity)){
            showFloatView(activity, 0);
        }
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void realNameRegister(Activity activity) {
        new RealNameDialog(activity).show();

    }

    public void setPhoneRegisterFlag(boolean flag) {

        SdkHelper.setLogEnabled(flag);
    }

    @Override
    public void setShowBuoyFlag(boolean flag) {

        SdkHelper.setBuoyEnabled(flag);
    }

    @Override
    public void setSkinIndex(int index) {

        SdkHelper.warmUp();
    }

    @Override
    public void setSwitchAccountFlag(boolean flag) {

        SdkHelper.setSwitchAccountEnabled(flag);
    }

    @Override
    public void setYijieUserListener(Activity activity, YijieUserListener listener) {

        mYijieUserListener = listener;
    }

    @Override
	public void showFloatView(Activity activity, int status) {
        // Nothing is shown unless the buoy flag is enabled. setShowBuoyFlag controls that flag.
        if(SdkHelper.isBuoyEnabled()){
            // Type 8 shows the third-party float view. Other types need the remote service and
            // otherwise only log.
            if(UserInfo.getLoginType() == 8){
            	ThirdUserCenter.showFloatView(activity, 8);
            } else {
                if(mSFService != null) {
                    try {
                        mSFService.show();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.log("show floating view before initialization completed.");
                }
            }
        }
    }

    @Override
    public void submitLoginGameRole(Activity activity, Map map) {
    }

    @Override
    public void swichAccount(Activity activity) {

    }

    /**
     * Channel ids kept as byte arrays. init turns each into a String and compares it with the
     * channel id by exact equality.
     */
    private static final byte[] LieBaoCustomChannelID = {
    	123, 67, 49, 56, 55, 48, 56, 69, 52, 45, 48, 70, 67, 51, 50, 70, 53, 52, 125
    };
	private static final byte[] MiGuCustomChannelID = {
    	123, 49, 67, 51, 54, 51, 55, 50, 50, 45, 70, 69, 67, 57, 48, 48, 50, 50, 125
    };
	private static final byte[] HaoshijieCustomChannelID = {
    	123, 54, 52, 65, 48, 49, 53, 56, 66, 45, 67, 68, 48, 56, 50, 67, 57, 56, 125
    };
	private static final byte[] FeixiangtianCustomChannelID = {
    	123, 54, 68, 48, 68, 55, 49, 53, 51, 45, 69, 68, 49, 65, 56, 65, 49, 70, 125
    };
	private static final byte[] LaoyuegouCustomChannelID = {
    	123, 51, 53, 65, 54, 52, 54, 50, 70, 45, 54, 67, 57, 53, 55, 51, 53, 49, 125
    };
	private static final byte[] FeixiangtiannewCustomChannelID = {
    	123, 53, 48, 69, 49, 51, 67, 51, 49, 45, 48, 66, 65, 50, 68, 65, 56, 53, 125
    };
	private static final byte[] Sdk84joyCustomChannelID = {
    	123, 53, 66, 50, 52, 69, 49, 67, 67, 45, 49, 48, 50, 48, 54, 68, 51, 65, 125
    };
	private static final byte[] WufuCustomChannelID = {
    	123, 50, 48, 70, 68, 49, 57, 69, 55, 45, 55, 51, 56, 51, 56, 68, 50, 49, 125
    };
	private static final byte[] haoyouCustomChannelID = {
	   123, 57, 55, 70, 56, 66, 70, 54, 69, 45, 67, 49, 70, 54, 67, 66, 65, 69, 125
    };

	/**
	 * Returns the listener stored by setYijieUserListener, or null if none has been set.
	 */
	public YijieUserListener getListener() {
		return mYijieUserListener;
	}
}
