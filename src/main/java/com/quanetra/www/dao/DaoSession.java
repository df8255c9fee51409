/*
 * greenDAO session over one SQLiteDatabase that holds five DAOs, for Attachment, User, ImagePhoto,
 * UploadService and taskDetail entities. For each one, the constructor clones the shared config,
 * gives the clone an identity scope of the requested type, builds the DAO on that clone and
 * registers it by entity class, so calls made on the base session reach it. clear empties all five
 * scopes, and the getters return the instances fixed at construction.
 */
package com.quanetra.www.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig attachmentDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig imagePhotoDaoConfig;
    private final DaoConfig uploadServiceDaoConfig;
    private final DaoConfig taskDetailDaoConfig;

    private final AttachmentDao attachmentDao;
    private final UserDao userDao;
    private final ImagePhotoDao imagePhotoDao;
    private final UploadServiceDao uploadServiceDao;
    private final taskDetailDao taskDetailDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session instead of setting it on the
        // map's shared config. If the map has no entry for a DAO class, get returns null and clone
        // throws a NullPointerException.
        attachmentDaoConfig = daoConfigMap.get(AttachmentDao.class).clone();
        attachmentDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        imagePhotoDaoConfig = daoConfigMap.get(ImagePhotoDao.class).clone();
        imagePhotoDaoConfig.initIdentityScope(type);

        uploadServiceDaoConfig = daoConfigMap.get(UploadServiceDao.class).clone();
        uploadServiceDaoConfig.initIdentityScope(type);

        taskDetailDaoConfig = daoConfigMap.get(taskDetailDao.class).clone();
        taskDetailDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config is scoped, because the DAO takes that config
        // object itself.
        attachmentDao = new AttachmentDao(attachmentDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        imagePhotoDao = new ImagePhotoDao(imagePhotoDaoConfig, this);
        uploadServiceDao = new UploadServiceDao(uploadServiceDaoConfig, this);
        taskDetailDao = new taskDetailDao(taskDetailDaoConfig, this);

        registerDao(Attachment.class, attachmentDao);
        registerDao(User.class, userDao);
        registerDao(ImagePhoto.class, imagePhotoDao);
        registerDao(UploadService.class, uploadServiceDao);
        registerDao(taskDetail.class, taskDetailDao);
    }
    
    /**
     * Drops the cached entities from all five scopes, so later loads build fresh objects from the
     * database instead of returning earlier instances.
     */
    public void clear() {
        attachmentDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        imagePhotoDaoConfig.getIdentityScope().clear();
        uploadServiceDaoConfig.getIdentityScope().clear();
        taskDetailDaoConfig.getIdentityScope().clear();
    }

    public AttachmentDao getAttachmentDao() {
        return attachmentDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public ImagePhotoDao getImagePhotoDao() {
        return imagePhotoDao;
    }

    public UploadServiceDao getUploadServiceDao() {
        return uploadServiceDao;
    }

    public taskDetailDao getTaskDetailDao() {
        return taskDetailDao;
    }

}
