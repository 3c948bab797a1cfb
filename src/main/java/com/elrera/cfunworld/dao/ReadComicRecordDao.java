/*
 * Maps ReadComicRecord objects to rows of the READ_COMIC_RECORD table for greenDAO. Properties
 * gives each field's column index and name, and the static methods create or drop the table.
 * bindValues writes an entity into a statement, while readKey and readEntity rebuild keys and
 * entities from cursor columns. Columns 0 to 3 must line up across the DDL, the Property indexes,
 * the 1-based bind slots (index plus one) and the cursor offsets.
 */
package com.elrera.cfunworld.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ReadComicRecordDao extends AbstractDao<ReadComicRecord, Long> {

    public static final String TABLENAME = "READ_COMIC_RECORD";

    /**
     * Properties of entity ReadComicRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 is the primary key, stored in the _id column. Each index is the column offset
         * that readEntity adds to its offset.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property WorkId = new Property(1, String.class, "workId", false, "WORK_ID");
        public final static Property ChapterId = new Property(2, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property ChapterCur = new Property(3, String.class, "chapterCur", false, "CHAPTER_CUR");
    }


    public ReadComicRecordDao(DaoConfig config) {
        super(config);
    }
    
    public ReadComicRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "READ_COMIC_RECORD"
        // (...), so running it on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"READ_COMIC_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"WORK_ID\" TEXT," + // 1: workId
                "\"CHAPTER_ID\" TEXT," + // 2: chapterId
                "\"CHAPTER_CUR\" TEXT);"); // 3: chapterCur
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_COMIC_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadComicRecord entity) {
        // The statement may be reused, and a null field skips its bind. Clearing first leaves that
        // slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Always bound, even when 0, because the id is a primitive.
        stmt.bindLong(1, entity.getId());
 
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(2, workId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }
 
        String chapterCur = entity.getChapterCur();
        if (chapterCur != null) {
            stmt.bindString(4, chapterCur);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadComicRecord entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(2, workId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }
 
        String chapterCur = entity.getChapterCur();
        if (chapterCur != null) {
            stmt.bindString(4, chapterCur);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway into a wider cursor, so offset 2 reads
        // the key from column 2.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReadComicRecord readEntity(Cursor cursor, int offset) {
        // NULL text columns become Java null through the isNull checks instead of being read with
        // getString.
        ReadComicRecord entity = new ReadComicRecord( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // workId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapterId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // chapterCur
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReadComicRecord entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setWorkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapterCur(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }
     
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ReadComicRecord entity, long rowId) {
        // Stores the SQLite row id back on the entity. Because _id is INTEGER PRIMARY KEY, the row
        // id is the same as the id that was bound.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReadComicRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ReadComicRecord entity) {
        // Callers get this exception instead of a true or false answer.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets update() write changed entities back, matched by their key.
        return true;
    }

}
