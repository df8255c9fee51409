package com.quanetra.www.activities.me.model;

/**
 * One row of the notice list: title (spelt "tittle" as the screen reads it), date text and
 * content.
 */
public class Notice {
	private String tittle;
	private String date;
	private String content;

	public String getTittle() {
		return tittle;
	}
	public void setTittle(String tittle) {
		this.tittle = tittle;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
