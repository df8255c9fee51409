/*
 * Application object for the whole process. On startup it resolves the backend base URL and sets
 * up crash reporting, the Baidu map and location SDKs and the vibrator. It also hands out shared
 * helpers that are built lazily: two greenDAO databases, one HTTP client, the image loader and its
 * default display options. onCreate must run first, because it sets the static instance, URL and
 * context that the static getters read. Location runs as a small state machine: startLocate starts
 * the Baidu client, and the registered callback stores a successful fix, moves the state to
 * success or failure and forwards to whichever MyLocationListener was supplied last.
 */
package com.quanetra.www.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.quanetra.www.LocationService;
import com.quanetra.www.R;
import com.quanetra.www.dao.DaoMaster;
import com.quanetra.www.dao.DaoSession;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.net.UrlFunctions;
import com.example.scan.app.MyLocationListener;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ChevronApplication extends Application {
	/**
	 * Starting base URL. onCreate replaces it with the result of getRequestURL, and getRequestURL
	 * returns this current value when reading the assets file throws.
	 */
	public static String Request_URL = "http://203.0.113.10:80/";

	public static int screenwidth;
	public static int screenheight;
	public static int Density;

    /**
     * Written only through setLocateResult and separate from the Baidu fix in mLatestLatlngBD.
     * getLon and getLat read this field and return null while it is unset.
     */
    private LatLng mLatestLatlng = null;

    private LocationClient mLocationClient = null;
    private MyLocationListener myListener = null;
    private LocationClientOption mOption = null;

    /**
     * Locate state. 1 lets startLocate start the client, 2 is set once the client is started, 3
     * follows a GPS, offline or network fix, and 4 follows any other result. It is volatile so a
     * write from the location callback is seen by other threads that read it.
     */
    private volatile int mLocateState = 1;
    private DisplayImageOptions mImageOptions;
    private IWXAPI mWxapiFactory;
    
    /**
     * Last successful Baidu fix. A later failure never clears it, so once any fix has arrived
     * isLocationValid keeps returning true.
     */
    private volatile BDLocation mLatestLatlngBD = null;

    
	/**
	 * Set as the first step of onCreate, because getApplication and getRequestURL read it.
	 */
	private static ChevronApplication mApplication = null;
	private ImageLoader mImageLoader;
	private AsyncHttpClient mAsynHttpClient;
	
	/**
	 * Shared greenDAO master and session for the "chevron" database, each created on first
	 * request.
	 */
	private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    /**
     * After getDaoSession_scan runs, daoMaster_scan holds the same master that getDaoMasterScan
     * caches in daoMasterScan.
     */
    private static com.example.scan.dao.DaoMaster daoMaster_scan;
    private static com.example.scan.dao.DaoSession daoSession_scan;

    
    private static com.example.scan.dao.DaoMaster daoMasterScan;
    private static com.example.scan.dao.DaoSession daoSessionScan;

    public LocationService locationService;
	public Vibrator mVibrator;

	public void onCreate() {
		super.onCreate();
		mApplication = this;
		// mApplication must already be set here, because getRequestURL reads the saved backend URL
		// through it. UrlFunctions then receives the same base, so network calls use the resolved
		// URL.
		Request_URL = getRequestURL(this);		
		UrlFunctions.JSONRPC_BASE = Request_URL;
		AuthorizeManager.sharedInstance().load(getApplicationContext());

		// Bugly's debug flag follows SimpleLogUtil.isDebug().
		CrashReport.initCrashReport(mApplication, "YOUR_BUGLY_APP_ID", SimpleLogUtil.isDebug());
        CrashReport.enableBugly(true);
        locationService = new LocationService(getApplicationContext());
        mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        
        SDKInitializer.initialize(getApplicationContext());
        MobclickAgent.setDebugMode(false);
        
        // The client has to exist before initBaiduLocation, which sets its options and registers
        // the callback on it.
        mLocationClient = new LocationClient(this);
        initBaiduLocation();
		// Assigned last, so getContext returns null until onCreate reaches this line.
		context  = getApplicationContext();

	}
	private static Context context;


	public static ChevronApplication getApplication() {
		return mApplication;
	}
	
	

	public IWXAPI getWXAPIObject() {
		return mWxapiFactory;
	}

	public void onTerminate() {
		super.onTerminate();
	}

    /**
     * Opens "chevron" for writing on the first call and reuses that master afterwards. greenDAO's
     * DevOpenHelper drops and recreates all tables when the schema version rises.
     */
    public static DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "chevron", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }
    
    /**
     * Builds one session from the master on the first call, creating the master first if needed,
     * and returns that same session on every later call.
     */
    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
    
    public static com.example.scan.dao.DaoSession getDaoSession_scan(Context context){
        if (daoSession_scan == null) {
            if (daoMaster_scan == null) {
                daoMaster_scan = getDaoMasterScan(context);
            }
            daoSession_scan = daoMaster_scan.newSession();
        }
        return daoSession_scan;
    }
    
    /**
     * Follows the same lazy pattern as getDaoMaster, but for the separate "chevronScanner"
     * database and the scan module's DAO classes.
     */
    public static com.example.scan.dao.DaoMaster getDaoMasterScan(Context context){
        if (daoMasterScan == null) {
            com.example.scan.dao.DaoMaster.OpenHelper helper = new com.example.scan.dao.DaoMaster.DevOpenHelper(context, "chevronScanner", null);
            daoMasterScan = new com.example.scan.dao.DaoMaster(helper.getWritableDatabase());
        }
        return daoMasterScan;
    }

	public void setLocateResult(LatLng ll) {
		mLatestLatlng = ll;
	}
	
	public LatLng getLocateResult() {
		return mLatestLatlng;
	}

    /**
     * Returns null, not 0, while no result is set. getLongtitude behaves differently and returns 0
     * when no Baidu fix exists.
     */
    public Double getLon() {
        return mLatestLatlng == null ? null : mLatestLatlng.longitude;
    }

    public Double getLat() {
        return mLatestLatlng == null ? null : mLatestLatlng.latitude;
    }

	/**
	 * One AsyncHttpClient is shared by all callers. The method is synchronized so that concurrent
	 * first calls create only one client.
	 */
	public synchronized AsyncHttpClient getAsyncHttpClient() {
		if (mAsynHttpClient == null) {
			mAsynHttpClient = new AsyncHttpClient();
		}
		return mAsynHttpClient;
	}

    /**
     * Initialises the ImageLoader singleton with the library's default configuration, only on the
     * first call.
     */
    public synchronized ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = ImageLoader.getInstance();
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mApplication.getApplicationContext());

            mImageLoader.init(config);
        }
        return mImageLoader;
    }

    public synchronized DisplayImageOptions getDefaultImageOptions() {
        if (mImageOptions == null) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            // Decodes at one eighth of the width and height. For example, a 4000x3000 photo
            // becomes 500x375, one sixty-fourth of the pixels.
            option.inSampleSize = 8;

            // The same drawable is shown while loading, for an empty URI and on failure. RGB_565
            // takes 2 bytes per pixel instead of 4, and both memory and disk caching are on.
            mImageOptions = new DisplayImageOptions.Builder().decodingOptions(option)
                    .showImageOnLoading(R.drawable.default_failed_image).showImageForEmptyUri(R.drawable.default_failed_image)
                    .showImageOnFail(R.drawable.default_failed_image).cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return mImageOptions;
    }
        // Saved backend URL first, then JSONRPC_BASE from assets, then the built-in default
        public static String getRequestURL(Context context) {
            // The saved URL is read through mApplication rather than the context argument, so this
            // call needs onCreate to have set the instance.
            String url = AuthorizeManager.sharedInstance().getBackendURL(mApplication);
            if (TextUtils.isEmpty(url)) {
                Properties pro = new Properties();
                InputStream fis = null;
                try {
                    fis = context.getAssets().open("system.properties");
                    pro.load(fis);
                    // The property is returned as read, which is null if the file lacks the key;
                    // globalURL then resolves again on its next call.
                    url = pro.getProperty("JSONRPC_BASE");
                    return url;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Reached only when opening or loading the file threw. At startup the current
                // static value is the built-in default.
                return Request_URL;
            }
            return url;
        }
    
        private void initBaiduLocation() {
            // This default listener only logs. startLocate swaps in a caller's listener, and the
            // callback below reads this field each time it fires, so the swap takes effect.
            myListener = new MyLocationListener() {
                
                @Override
                public void onReceiveSuccess(BDLocation location) {
                    com.example.scan.utensils.SimpleLogUtil.i("MyApplication", "OnLocate success...");
                }
                
                @Override
                public void onReceiveFailed() {
                    com.example.scan.utensils.SimpleLogUtil.i("MyApplication", "OnLocate failed...");
                }
            };
            // Builds mOption if it is absent; the return value is unused because the field itself
            // is set.
            getDefaultLocationOption();
            mLocationClient.setLocOption(mOption);
            mLocationClient.registerLocationListener(new BDLocationListener() {
                
                @Override
                public void onReceiveLocation(BDLocation location) {
                    
                    if (location != null) {
                        int errorCode = location.getLocType();
                        // Only GPS, offline and network fix types count as success. Any other
                        // type, or a null location, sets state 4 and keeps the previous fix in
                        // mLatestLatlngBD.
                        if (errorCode == BDLocation.TypeGpsLocation || errorCode == BDLocation.TypeOffLineLocation
                                || errorCode == BDLocation.TypeNetWorkLocation) {
                            mLatestLatlngBD = location;
                            mLocateState=3;
                            myListener.onReceiveSuccess(location);
                        } else {
                            mLocateState = 4;
                            myListener.onReceiveFailed();
                        }  
                        
                    } else {
                        mLocateState = 4;
                        myListener.onReceiveFailed();
                    }
                }
            });

        }
        
        public LocationClientOption getOption(){
            return mOption;
        }

        /**
         * Builds the option once and returns the same object afterwards, so setLocationOption
         * changes it in place. The defaults are high accuracy, bd09ll coordinates, scan span 0,
         * and address, description and POI list requested.
         */
        public LocationClientOption getDefaultLocationOption() {
            if (mOption == null) {
                mOption = new LocationClientOption();
                mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                mOption.setCoorType("bd09ll");
                mOption.setScanSpan(0);
                mOption.setIsNeedAddress(true);
                mOption.setIsNeedLocationDescribe(true);
                mOption.setNeedDeviceDirect(false);
                mOption.setLocationNotify(false);
                mOption.setIgnoreKillProcess(true);
                mOption.setIsNeedLocationDescribe(true);
                mOption.setIsNeedLocationPoiList(true);
                mOption.SetIgnoreCacheException(false);
            }
            return mOption;
        }
        
        public void setLocationOption(int min , int sec){
            LocationClientOption option = getDefaultLocationOption();
            
            // Example: min 1 and sec 30 give (60+30)*1000 = 90000 ms. setLocOption is called on
            // this object only in initBaiduLocation.
            int spanMs = (min*60+sec)*1000;
            option.setScanSpan(spanMs);
        }
        
        /**
         * A finished state (3 or 4) is reset to 1 so a new request can start. In state 2 the call
         * only logs and the client is not started again, though a non-null listener is still
         * swapped in.
         */
        public void startLocate(MyLocationListener listener){
            if(listener != null){
                myListener = listener;
            }
            if(mLocateState == 3 || mLocateState == 4){
                mLocateState = 1;
            }
            if(mLocateState == 1){
                com.example.scan.utensils.SimpleLogUtil.i("MyApplication", "Start locating..");
                mLocationClient.start();
                mLocateState = 2;
            }else{
                com.example.scan.utensils.SimpleLogUtil.i("MyApplication", "LocationState: " + mLocateState);
            }
        }
        
        /**
         * Resets the state to 1 only when the client was running. Any exception from the SDK is
         * caught, and the state is left unchanged.
         */
        public void stopLocate(){
            try{
                if(mLocationClient.isStarted()){
                    mLocationClient.stop();
                    mLocateState = 1;
                }
            }catch(Exception e){}
        }

        /**
         * Resolves the URL again only when Request_URL is null, for example when onCreate found
         * the properties file but not the key.
         */
        public static String globalURL() {
            if (Request_URL == null)
                Request_URL = getRequestURL(getApplication());
            return Request_URL;
        }

        public int getLocateState() {
            return mLocateState;
        }

        public boolean isLocationValid() {
            return mLatestLatlngBD != null;
        }

        /**
         * Returns 0 when no Baidu fix has arrived, so isLocationValid is needed to tell a real 0
         * apart from no fix.
         */
        public Double getLongtitude() {
            return mLatestLatlngBD == null ? 0d : mLatestLatlngBD.getLongitude();
        }

        public Double getLatitude() {
            return mLatestLatlngBD == null ? 0d : mLatestLatlngBD.getLatitude();
        }
        
        public static Context getContext() {

            return context;
        }

}
