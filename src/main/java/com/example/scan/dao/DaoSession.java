/*
 * Holds one DAO per entity for a single session. The constructor copies each shared DaoConfig from
 * DaoMaster and gives the copy its own identity scope of the requested type. It then builds the
 * DAO on that copy and registers entity class to DAO, so the base session's generic insert, load
 * and delete methods reach the right table. clear empties those per-session caches.
 */
package com.example.scan.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final UserDao userDao;
    private final DaoConfig wareOutProductQRDaoConfig;
    private final WareOutProductQRDao wareOutProductQRDao;
    private final DaoConfig wareInProductQRDaoConfig;
    private final WareInProductQRDao wareInProductQRDao;
    private final DaoConfig wareInProductDaoConfig;
    private final WareInProductDao wareInProductDao;
    private final DaoConfig wareOutProductDaoConfig;
    private final WareOutProductDao wareOutProductDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, so two sessions from one DaoMaster
        // never share cached entities.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);

        wareOutProductQRDaoConfig = daoConfigMap.get(WareOutProductQRDao.class).clone();
        wareOutProductQRDaoConfig.initIdentityScope(type);

        wareOutProductQRDao = new WareOutProductQRDao(wareOutProductQRDaoConfig, this);

        wareInProductQRDaoConfig = daoConfigMap.get(WareInProductQRDao.class).clone();
        wareInProductQRDaoConfig.initIdentityScope(type);

        wareInProductQRDao = new WareInProductQRDao(wareInProductQRDaoConfig, this);

        wareInProductDaoConfig = daoConfigMap.get(WareInProductDao.class).clone();
        wareInProductDaoConfig.initIdentityScope(type);

        wareInProductDao = new WareInProductDao(wareInProductDaoConfig, this);

        wareOutProductDaoConfig = daoConfigMap.get(WareOutProductDao.class).clone();
        wareOutProductDaoConfig.initIdentityScope(type);

        wareOutProductDao = new WareOutProductDao(wareOutProductDaoConfig, this);

        // Maps entity classes to DAOs for the base session's generic methods; only these five
        // entity classes can pass through them.
        registerDao(User.class, userDao);
        registerDao(WareOutProductQR.class, wareOutProductQRDao);
        registerDao(WareInProductQR.class, wareInProductQRDao);
        registerDao(WareInProduct.class, wareInProductDao);
        registerDao(WareOutProduct.class, wareOutProductDao);
    }
    
    /**
     * After this, loads build new objects from the database; objects already held are no longer
     * the cached instances.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        wareOutProductQRDaoConfig.getIdentityScope().clear();
        wareInProductQRDaoConfig.getIdentityScope().clear();
        wareInProductDaoConfig.getIdentityScope().clear();
        wareOutProductDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public WareOutProductQRDao getWareOutProductQRDao() {
        return wareOutProductQRDao;
    }

    public WareInProductQRDao getWareInProductQRDao() {
        return wareInProductQRDao;
    }

    public WareInProductDao getWareInProductDao() {
        return wareInProductDao;
    }

    public WareOutProductDao getWareOutProductDao() {
        return wareOutProductDao;
    }

}
