/*
 * Builds, on the first getInstance call, one shared holder that caches the user, attachment,
 * photo, upload-service and task DAOs from the application's main DAO session. It also caches the
 * four warehouse in/out product DAOs from the application's scan DAO session. Both sessions come
 * from ChevronApplication using the first context passed in. Later callers get the same cached DAO
 * objects through the plain getters, and nothing here opens or closes a database.
 */
package com.quanetra.www.dao.helper;

import android.content.Context;

import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.dao.AttachmentDao;
import com.quanetra.www.dao.DaoSession;
import com.quanetra.www.dao.ImagePhotoDao;
import com.quanetra.www.dao.UploadServiceDao;
import com.quanetra.www.dao.UserDao;
import com.quanetra.www.dao.taskDetailDao;
import com.example.scan.dao.WareInProductDao;
import com.example.scan.dao.WareInProductQRDao;
import com.example.scan.dao.WareOutProductDao;
import com.example.scan.dao.WareOutProductQRDao;

public final class DBHelper {
  /**
   * Set once by getInstance and never reset by this class, so each DAO reference below is fetched
   * only once.
   */
  private static DBHelper instance = null;
  /**
   * Holds the context from the first getInstance call only, and that context feeds both session
   * lookups.
   */
  private static Context mContext;

  //--------登录管理dao---------
  private UserDao userDao;


  //---------附件相关--------

  private AttachmentDao mAttachmentDao;
  private ImagePhotoDao mIPhotoDao;
  private UploadServiceDao mUploadServiceDao;

  private taskDetailDao mTaskDetailDao;
  //--------生产管理dao-------

  private WareOutProductQRDao mWareOutProductQRDao;
  private WareInProductQRDao mWareInProductQRDao;

  private WareInProductDao mWareInProductDao;
  private WareOutProductDao mWareOutProductDao;



  /**
   * Private so that getInstance is the only way to obtain a DBHelper.
   */
  private DBHelper() {

  }

  /**
   * The context argument matters only on the first call; once the instance exists, the argument is
   * ignored and the cached DAOs are returned.
   */
  public static DBHelper getInstance(Context context) {
    if (instance == null) {
      instance = new DBHelper();
      if (mContext == null) {
        mContext = context;
      }
      DaoSession daoSession = ChevronApplication.getDaoSession(mContext);
      instance.userDao = daoSession.getUserDao();

      instance.mAttachmentDao = daoSession.getAttachmentDao();
      instance.mIPhotoDao = daoSession.getImagePhotoDao();
      instance.mUploadServiceDao = daoSession.getUploadServiceDao();

      instance.mTaskDetailDao = daoSession.getTaskDetailDao();


      // Fully qualified because the scan module defines its own DaoSession type, separate from the
      // one imported above; its DAOs fill the four warehouse fields.
      com.example.scan.dao.DaoSession daoSession_scan = ChevronApplication.getDaoSession_scan(mContext);
      instance.mWareOutProductQRDao = daoSession_scan.getWareOutProductQRDao();
      instance.mWareInProductQRDao = daoSession_scan.getWareInProductQRDao();
      instance.mWareInProductDao = daoSession_scan.getWareInProductDao();
      instance.mWareOutProductDao = daoSession_scan.getWareOutProductDao();

    }
    return instance;
  }

  //--------------------用户信息---------

  public UserDao getUserDao() {
    return userDao;
  }

  public AttachmentDao getAttachmentDao() {
    return mAttachmentDao;
  }

  public ImagePhotoDao getmIPhotoDao() {
    return mIPhotoDao;
  }

  public UploadServiceDao getmUploadServiceDao() {
    return mUploadServiceDao;
  }

  /**
   * 工单
   *
   * @return
   */
  public taskDetailDao getmTaskDetailDao() {
    return mTaskDetailDao;
  }

  public WareOutProductQRDao getWareOutProductQRDao() {
    return mWareOutProductQRDao;
  }

  public WareInProductQRDao getWareInProductQRDao() {
    return mWareInProductQRDao;
  }

  public WareOutProductDao getWareOutProductDao() {
    return mWareOutProductDao;
  }


  public WareInProductDao getWareInProductDao() {
    return mWareInProductDao;
  }
}
