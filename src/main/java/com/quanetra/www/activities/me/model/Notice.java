/*
 * A plain holder with getters only; the class has no setters or constructor, so nothing in it
 * assigns the three fields.
 */
package com.quanetra.www.activities.me.model;

/**
 * One row of the notice list: title (spelt "tittle" as the screen reads it), date text and
 * content. Nothing fills the list yet.
 */
public class Notice {
	private String tittle;
	private String date;
	private String content;

	public String getTittle() {
		return tittle;
	}
	public String getDate() {
		return date;
	}
	public String getContent() {
		return content;
	}
}
