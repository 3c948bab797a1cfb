/*
 * Keeps one lazily created manager that saves and looks up reading records through the
 * application's shared DAO session. Because insert keys each record by its work id, query by work
 * id finds one row or none.
 */
package com.elrera.cfunworld.dao;

import com.elrera.cfunworld.app.CfunApplication;

public class DaoManager {

	private static DaoManager mDaoManager;  

    private DaoManager(){
    	
    }
	
    public static DaoManager create(){
        if(mDaoManager == null){
            mDaoManager = new DaoManager();
        }
        return mDaoManager;
    }
    
    /**
     * Long.valueOf throws NumberFormatException for a work id such as "12a". insertOrReplace
     * overwrites any row that already has the same id.
     */
    public void insert(ReadComicRecord comic) {
    	// The work id doubles as the primary key, so each work keeps a single record
    	comic.setId(Long.valueOf(comic.getWorkId()));
    	CfunApplication.getDaoSession().getReadComicRecordDao().insertOrReplace(comic);
	}
    
    public ReadComicRecord query(String workId) {
    	return CfunApplication.getDaoSession().getReadComicRecordDao().queryBuilder()
    			.where(ReadComicRecordDao.Properties.WorkId.eq(workId)).build().unique();
	}
	
}
