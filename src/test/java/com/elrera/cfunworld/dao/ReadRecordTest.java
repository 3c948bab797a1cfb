package com.elrera.cfunworld.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadRecordTest {

    @Test
    public void recordOfAWorkIsStoredOnceAndReadBack() {
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "t.db")
                .getWritableDatabase();
        ReadComicRecordDao dao = new DaoMaster(db).newSession().getReadComicRecordDao();
        dao.insertOrReplace(new ReadComicRecord(7, "7", "70", "1"));
        dao.insertOrReplace(new ReadComicRecord(7, "7", "71", "2"));
        ReadComicRecord read = dao.queryBuilder().where(ReadComicRecordDao.Properties.WorkId.eq("7")).unique();
        assertEquals("71", read.getChapterId());
        assertEquals("2", read.getChapterCur());
        assertNull(dao.queryBuilder().where(ReadComicRecordDao.Properties.WorkId.eq("8")).unique());
    }
}
