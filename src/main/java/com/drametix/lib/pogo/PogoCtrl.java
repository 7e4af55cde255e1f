/*
 * Wraps a bound remote service so apps can switch the pogo pin's power and the UART high-speed
 * clock, and can read the UART path and gun status, each returned as a Bundle holding an error
 * code and message. getInstance builds one shared instance, which checks the installed service
 * package's version for the running product and then binds to it. The connection callback then
 * stores the remote interface in a static field. Each Bundle-returning call binds again first and
 * returns an error Bundle instead of throwing when binding fails or the interface is not
 * connected.
 */
package com.drametix.lib.pogo;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.drametix.dmservice.IPogoCtrlAidl;
import com.drametix.lib.util.ServiceHandler;
import com.drametix.lib.util.diagnostics.UniLog;

/**************************
 * PogoCtrl Sample Code
 * 		PogoCtrl pogoCtrl = PogoCtrl.getInstance(context.getApplicationContext());
 * 		Bundle bundle = null;

 * 		// Get Gun Status
 *		bundle = pogoCtrl.getGunStatus();
 *		Log.i(TAG, bundle.getString(PogoCtrl.BUNDLE_GUN_STATUS));

 *		// Power On
 * 		bundle = pogoCtrl.powerOn();
 * 		procResultCode(bundle);
 *
 * 		// Get Uart Path
 * 		bundle = pogoCtrl.getUartPath();
 * 		if (bundle.getInt(PogoCtrl.BUNDLE_ERROR_CODE) == PogoCtrl.RESULT_CODE_SUCCESS) {
 *			uartPath = bundle.getString(PogoCtrl.BUNDLE_UART_PATH);
 *			Log.i(TAG, "UartPath: " + uartPath);
 *			} else {
 *			return;
 * 		}
 *
 * 		// Clock On
 * 		bundle = pogoCtrl.clockOn();
 * 		procResultCode(bundle);
 *
 * 		// Power Off
 * 		bundle = pogoCtrl.powerOff();
 * 		procResultCode(bundle);
 *
 * 		// Clock Off
 * 		bundle = pogoCtrl.clockOff();
 * 		procResultCode(bundle);
 *
 * 		private void procResultCode(Bundle bundle) {
 * 		int result = bundle.getInt(PogoCtrl.BUNDLE_ERROR_CODE);
 * 		if (result == PogoCtrl.RESULT_CODE_SUCCESS) {
 *			Log.i(TAG, "Success");
 * 		} else {
 *			String errorMsg = bundle.getString(PogoCtrl.BUNDLE_ERROR_MSG);
 *			Log.i(TAG, "Fail: " + errorMsg);
 * 		}
 *	}
 * *
 * **
 */

public class PogoCtrl {

	/**
	 * Locally detected failures always use RESULT_CODE_ERROR, while codes that come back from the
	 * service are passed on as received.
	 */
	public static final int RESULT_CODE_SUCCESS = 0;
	public static final int RESULT_CODE_ERROR = 1;

	public static final String BUNDLE_ERROR_CODE = "errorCode";
	public static final String BUNDLE_ERROR_MSG = "errorMsg";

	/**
	 * Keys the caller reads from the Bundles that getUartPath and getGunStatus hand back unchanged
	 * from the service.
	 */
	public static final String BUNDLE_UART_PATH	= "UART";
	public static final String BUNDLE_GUN_STATUS	= "Gun Status";

	/**
	 * Compared with Build.PRODUCT to pick the minimum service version and to gate
	 * hasModuleWithPA768e.
	 */
	public static final String DEVICE_EA530		= "EA530";
	public static final String DEVICE_HT730P	= "HT730P";
	public static final String DEVICE_PA768E	= "PA768e";


	/**
	 * These display names appear only in checkServiceVersion's exception messages; the comparisons
	 * use the integer codes below.
	 */
	private static final String DM_SERVICE_VERSION			= "DMService V1.2.8";
	private static final String DM_SERVICE_VERSION_EA530	= "DMService V1.2.56.1";
	private static final String DM_SERVICE_VERSION_HT730P	= "DMService V1.2.59.1";
	private static final String DM_SERVICE_VERSION_PA768E	= "DMService V1.2.54.3";

	/**
	 * Minimum versionCode of the service package. The general floor applies to every product
	 * except PA768e, and each product floor adds a stricter limit on its own product. For example,
	 * on an EA530, versionCode 1025601 passes both its own check and the general 10208 check.
	 */
	private static final int dmServiceVersionCode = 10208;
	private static final int dmServiceVersionCode_Ea530 = 1025601;
	private static final int dmServiceVersionCode_Ht730p = 1025901;
	private static final int dmServiceVersionCode_Pa768e = 1025403;

	/**
	 * Intent action and package the ServiceHandler binds to; PKG_API_SERVICE is also the package
	 * name searched for in checkServiceVersion.
	 */
	private static final String ACTION_BIND_SERVICE	= "com.drametix.dmservice.action.pogo";
	private static final String TAG = "PogoCtrl";
	private static final String PKG_API_SERVICE = "com.drametix.dmservice";

	/**
	 * All state is static, so it is shared by the single instance and persists even when
	 * construction throws.
	 */
	private static Context mContext;

	/**
	 * -1 means not yet checked, 0 means the last check failed and 1 means passed; once it is 1,
	 * later constructions skip both the version check and the bind.
	 */
	private static int mServiceChecked = -1;

	private static PogoCtrl mInstance = null;

	/**
	 * Null until the service connects and again after it disconnects, so every call checks it
	 * before use.
	 */
	private static IPogoCtrlAidl PogoCtrlAidl;
	private static ServiceHandler mServiceHandler;

	/**
	 * Creates the ServiceHandler only once, then, unless a previous check passed, verifies the
	 * service version before binding, so a missing or outdated package fails with its own message
	 * rather than a bind error.
	 */
	private PogoCtrl(Context context) throws Exception {
		mContext = context;
		if (mServiceHandler == null) {
			mServiceHandler = new ServiceHandler(mContext, PKG_API_SERVICE, ACTION_BIND_SERVICE, createServiceConnectionCallback());
		}
		if (mServiceChecked != 1) {
			checkServiceVersion();
			boolean isBound = mServiceHandler.bindService();
			if (!isBound) {
				throw new Exception("Bind service failed");
			}
		}
	}

	/**
	 * Create instance of PogoCtrl.
	 *
	 * @param context Android Context.
	 * @return Instance of PogoCtrl.
	 */
	public static PogoCtrl getInstance(Context context)  throws Exception {
		// If the constructor throws, mInstance stays null, so the next call retries the version
		// check and bind; only the application context is stored, never the caller's own context.
		if (mInstance == null) {
			Context applicationContext = context.getApplicationContext();
			mInstance = new PogoCtrl(applicationContext);
		}

		return mInstance;
	}

	/**
	 * Tells the service whether a module is used with the PA768e (PA768e only).
	 * @param bRG768 true if the module is present.
	 */
	public void hasModuleWithPA768e(boolean bRG768) {
		// Bind failures are only logged, and on products other than PA768e, or while not
		// connected, the call does nothing.
		boolean isBound = mServiceHandler.bindService();
		if (!isBound) {
			UniLog.e(TAG, "Bind service failed");
			return;
		}
		if (PogoCtrlAidl != null) {
			if(Build.PRODUCT.equals(DEVICE_PA768E)) {
				try {
					PogoCtrlAidl.hasModuleWithPA768e(bRG768);
					UniLog.i(TAG, "set RG768 " + bRG768);
				} catch (RemoteException e) {
					UniLog.e(TAG, "PogoCtrlAidl.enableRG768 (%b) exception: %s", bRG768, e.getMessage());
				}
			}
		}
	}
    
    /**
     * Power on Pogo pin.
     * 
     * @return Execution result.
     */
	public Bundle powerOn() {
		return PowerOnOff(true);
	}
	
    /**
     * Power off Pogo pin.
     * 
     * @return Execution result.
     */
	public Bundle powerOff() {
		return PowerOnOff(false);
	}
	
	/**
	 * Shared by powerOn and powerOff. The service's reply is rebuilt to hold only the code and
	 * message, so any other keys are dropped; a null reply makes getInt throw, which the catch
	 * turns into RESULT_CODE_ERROR with the exception text.
	 */
	private Bundle PowerOnOff(boolean isPowerOn) {
		boolean isBound = mServiceHandler.bindService();
		if (!isBound) {
			return setBundleResult(RESULT_CODE_ERROR, "Bind service failed");
		}
		
		Bundle bundle = null;
		
		Log.i(TAG, isPowerOn ? "powerOn()" : "powerOff()");
		if (PogoCtrlAidl != null) {
			try {
				if (isPowerOn) {
					bundle = PogoCtrlAidl.powerOn();
				} else {
					bundle = PogoCtrlAidl.powerOff();
				}
				bundle = setBundleResult(bundle.getInt(BUNDLE_ERROR_CODE), bundle.getString(BUNDLE_ERROR_MSG));
			} catch (Exception e) {
				e.printStackTrace();
				bundle = setBundleResult(RESULT_CODE_ERROR, String.format("PogoCtrlAidl.power%s exception: %s", isPowerOn ? "On" : "Off", e.getMessage()));
			}
		} else {
			bundle = setBundleResult(RESULT_CODE_ERROR, "PogoCtrlAidl is null.");
		}
		
		return bundle;
	}

	/**
	 * UART High speed clock on.
	 *
	 * @return Execution result.
	 */
	public Bundle clockOn() {
		return clockOnOff(true);
	}

	/**
	 * UART High speed clock off.
	 *
	 * @return Execution result.
	 */
	public Bundle clockOff() {
		return clockOnOff(false);
	}

	/**
	 * Mirrors PowerOnOff for the UART high-speed clock, including rebuilding the reply and mapping
	 * exceptions to RESULT_CODE_ERROR.
	 */
	private Bundle clockOnOff(boolean isClockOn) {
		boolean isBound = mServiceHandler.bindService();
		if (!isBound) {
			return setBundleResult(RESULT_CODE_ERROR, "Bind service failed");
		}

		Bundle bundle = null;

		Log.i(TAG, "UART high speed Clock : " + (isClockOn ? "clockOn" : "clockOff"));
		if (PogoCtrlAidl != null) {
			try {
				if (isClockOn) {
					bundle = PogoCtrlAidl.clockOn();
				} else {
					bundle = PogoCtrlAidl.clockOff();
				}
				bundle = setBundleResult(bundle.getInt(BUNDLE_ERROR_CODE), bundle.getString(BUNDLE_ERROR_MSG));
			} catch (Exception e) {
				e.printStackTrace();
				bundle = setBundleResult(RESULT_CODE_ERROR, String.format("PogoCtrlAidl.clock%s exception: %s", isClockOn ? "on" : "off", e.getMessage()));
			}
		} else {
			bundle = setBundleResult(RESULT_CODE_ERROR, "PogoCtrlAidl is null.");
		}

		return bundle;
	}

	/**
	 * Get UART path.
	 * 
	 * @return Execution result.
	 */
	public Bundle getUartPath() {
		// Unlike the power and clock paths, the service's Bundle is returned unchanged, so
		// BUNDLE_UART_PATH reaches the caller, who must check BUNDLE_ERROR_CODE first; a null
		// reply from the service is returned as null.
		Bundle bundle = null;
		
		boolean isBound = mServiceHandler.bindService();
		if (!isBound) {
			return setBundleResult(RESULT_CODE_ERROR, "Bind service failed");
		}
		
		if (PogoCtrlAidl != null) {
			try {
				bundle = PogoCtrlAidl.getUartPath();
			} catch (Exception e) {
				e.printStackTrace();
				bundle = setBundleResult(RESULT_CODE_ERROR, String.format("PogoCtrlAidl.getUartPath exception: %s", e.getMessage()));
			}
		} else {
			bundle = setBundleResult(RESULT_CODE_ERROR, "PogoCtrlAidl is null.");
		}
		
		return bundle;
	}

	/**
	 * Get Gun connect or disconnect.
	 *
	 * @return Execution result.
	 */

	public Bundle getGunStatus() {
		// Passes the service's Bundle through unchanged, as getUartPath does, so BUNDLE_GUN_STATUS
		// reaches the caller.
		Bundle bundle = null;

		boolean isBound = mServiceHandler.bindService();
		if (!isBound) {
			return setBundleResult(RESULT_CODE_ERROR, "Bind service failed");
		}

		if (PogoCtrlAidl != null) {
			try {
				bundle = PogoCtrlAidl.getGunStatus();
			} catch (Exception e) {
				e.printStackTrace();
				bundle = setBundleResult(RESULT_CODE_ERROR, String.format("PogoCtrlAidl.getGunStatus exception: %s", e.getMessage()));
			}
		} else {
			bundle = setBundleResult(RESULT_CODE_ERROR, "PogoCtrlAidl is null.");
		}
		return bundle;
	}


	/**
	 * Scans the installed applications for the service package and reads its versionCode and
	 * versionName; each failed check sets mServiceChecked to 0 and throws an Exception naming the
	 * required version.
	 */
	private void checkServiceVersion() throws Exception {
		if (mServiceChecked == 1) return;

		boolean bFoundService = false;
		String versionName = "";
		int versionCode = 0;

		PackageManager packageManager = mContext.getPackageManager();
		for (ApplicationInfo packageInfo : packageManager.getInstalledApplications(0)) {
			String strPkg = packageInfo.packageName;
			if(strPkg.equals(PKG_API_SERVICE)) {
				// PackageManager.NameNotFoundException from this call propagates out through the
				// constructor and getInstance.
				PackageInfo pgkInfo = packageManager.getPackageInfo(packageInfo.packageName, 0);
				versionCode = pgkInfo.versionCode;
				versionName = pgkInfo.versionName;
				bFoundService = true;
				break;
			}
		}

		if (!bFoundService) {
			mServiceChecked = 0;
			throw new Exception("Please install " + DM_SERVICE_VERSION + " or newer version");
		}
		Log.i(TAG, "Get Package : " + PKG_API_SERVICE + ", Version Code : " + versionCode);

		// The product checks run in order, and the first failing one throws; for example, a PA768e
		// with versionCode 1025402 is below 1025403 and fails here.
		if (Build.PRODUCT.equals(DEVICE_PA768E) && (versionCode < dmServiceVersionCode_Pa768e)) {
			mServiceChecked = 0;
			throw new Exception("Need " + DM_SERVICE_VERSION_PA768E + " or newer version, not " + versionName);
		}

		if (Build.PRODUCT.equals(DEVICE_EA530) && (versionCode < dmServiceVersionCode_Ea530)) {
			mServiceChecked = 0;
			throw new Exception("Need " + DM_SERVICE_VERSION_EA530 + " or newer version, not " + versionName);
		}

		if (Build.PRODUCT.equals(DEVICE_HT730P) && (versionCode < dmServiceVersionCode_Ht730p)) {
			mServiceChecked = 0;
			throw new Exception("Need " + DM_SERVICE_VERSION_HT730P + " or newer version, not " + versionName);
		}

		// PA768e is left out of the general floor because its own check above already applies.
		if ((!Build.PRODUCT.equals(DEVICE_PA768E)) && versionCode < dmServiceVersionCode) {
			mServiceChecked = 0;
			throw new Exception("Need " + DM_SERVICE_VERSION + " or newer version, not " + versionName);
		}
		// Reached only when every check passed, which lets later constructions skip the scan.
		mServiceChecked = 1;
	}

	/**
	 * Builds every locally produced result, and also normalizes service replies in the power and
	 * clock paths.
	 */
	private Bundle setBundleResult(int resultCode, String resultMsg) {
		Bundle result = new Bundle();
		result.putInt(BUNDLE_ERROR_CODE, resultCode);
		result.putString(BUNDLE_ERROR_MSG, resultMsg);
		return result;
	}

	/**
	 * The callback fires when the connection changes, separately from the calls that bind, and is
	 * the only place that writes PogoCtrlAidl.
	 */
	private ServiceHandler.ServiceConnectionCallback createServiceConnectionCallback() {
		return new ServiceHandler.ServiceConnectionCallback() {
			@Override
			public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
				Log.i(TAG, String.format("Service %s is connected", componentName.getShortClassName()));
				PogoCtrlAidl = IPogoCtrlAidl.Stub.asInterface(iBinder);
			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {
				Log.i(TAG, String.format("Service %s is disconnected", componentName.getShortClassName()));
				PogoCtrlAidl = null;
			}
		};
	}
}
