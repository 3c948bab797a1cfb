/*
 * Builds the database session that owns the DAO for reading records. The constructor clones that
 * DAO's shared config, gives the clone an identity scope of the requested type, creates the DAO on
 * it and registers the DAO for the entity class. clear empties only that identity scope.
 */
package com.elrera.cfunworld.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig readComicRecordDaoConfig;

    private final ReadComicRecordDao readComicRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gets the identity scope, so the config in daoConfigMap is left untouched for
        // other sessions built from the same map.
        readComicRecordDaoConfig = daoConfigMap.get(ReadComicRecordDao.class).clone();
        readComicRecordDaoConfig.initIdentityScope(type);

        readComicRecordDao = new ReadComicRecordDao(readComicRecordDaoConfig, this);

        registerDao(ReadComicRecord.class, readComicRecordDao);
    }
    
    public void clear() {
        readComicRecordDaoConfig.clearIdentityScope();
    }

    public ReadComicRecordDao getReadComicRecordDao() {
        return readComicRecordDao;
    }

}
