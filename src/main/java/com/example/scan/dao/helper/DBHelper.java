/*
 * Lazily builds one shared holder that pulls five DAOs from the application's scan DaoSession on
 * the first getInstance call and then hands them out through plain getters. getInstance must run
 * with a usable Context before any getter is reached, because the DAO fields are filled only
 * inside that first call. Later calls skip all setup, ignore their context argument and return the
 * same object.
 */
package com.example.scan.dao.helper;

import android.content.Context;

import com.quanetra.www.application.ChevronApplication;
import com.example.scan.dao.DaoSession;
import com.example.scan.dao.UserDao;
import com.example.scan.dao.WareInProductDao;
import com.example.scan.dao.WareInProductQRDao;
import com.example.scan.dao.WareOutProductDao;
import com.example.scan.dao.WareOutProductQRDao;

/**
 * Database DAO 获取与管理
 */
public final class DBHelper {
    /**
     * Created on the first getInstance call and never cleared by this class.
     */
    private static DBHelper instance;
    /**
     * Keeps the context from the first getInstance call; contexts passed later are ignored.
     */
    private static Context mContext;

    private UserDao mUserDao;
    private WareOutProductQRDao mWareOutProductQRDao;
    private WareInProductQRDao mWareInProductQRDao;
    private WareInProductDao mWareInProductDao;
    private WareOutProductDao mWareOutProductDao;

    private DBHelper() {
    }

    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper();

            if (mContext == null) {
                mContext = context;
            }
            // The session comes from the application class, and all five DAOs below are taken from
            // this one session.
            DaoSession session = ChevronApplication.getDaoSession_scan(mContext);
            instance.mUserDao = session.getUserDao();
            instance.mWareOutProductQRDao = session.getWareOutProductQRDao();
            instance.mWareInProductQRDao = session.getWareInProductQRDao();
            instance.mWareInProductDao = session.getWareInProductDao();
            instance.mWareOutProductDao = session.getWareOutProductDao();
        }
        return instance;
    }

    public UserDao getUserDao() {
        return mUserDao;
    }

    public WareOutProductQRDao getWareOutProductQRDao(){
        return mWareOutProductQRDao;
    }

    public WareInProductQRDao getWareInProductQRDao(){
        return mWareInProductQRDao;
    }

    public WareOutProductDao getWareOutProductDao() {
        return mWareOutProductDao;
    }

    public WareInProductDao getWareInProductDao() {
        return mWareInProductDao;
    }
}
