/*
 * Plain mutable record of one work's reading state: a numeric key plus the work id, chapter id and
 * chapter cur strings. DaoManager.insert sets the key from the work id.
 */
package com.elrera.cfunworld.dao;

public class ReadComicRecord {
	
	/**
	 * As a primitive long, the id of a record built with the empty constructor is 0, never absent.
	 */
	private long id;
	private String workId;
	private String chapterId;
	private String chapterCur;
	public ReadComicRecord(long id, String workId, String chapterId,
			String chapterCur) {
		this.id = id;
		this.workId = workId;
		this.chapterId = chapterId;
		this.chapterCur = chapterCur;
	}
	public ReadComicRecord() {
	}
	public long getId() {
		return this.id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getWorkId() {
		return this.workId;
	}
	public void setWorkId(String workId) {
		this.workId = workId;
	}
	public String getChapterId() {
		return this.chapterId;
	}
	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}
	public String getChapterCur() {
		return this.chapterCur;
	}
	public void setChapterCur(String chapterCur) {
		this.chapterCur = chapterCur;
	}
}
