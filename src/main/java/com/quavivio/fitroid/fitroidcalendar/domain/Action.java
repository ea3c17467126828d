package com.quavivio.fitroid.fitroidcalendar.domain;

/**
 * An action planned in the calendar: a title and description at a date and time.
 */
public class Action {

	private long id;
	private String title;
	private String description;
	private long date;

	public Action(String title, String description, long date) {
		this.title = title;
		this.description = description;
		this.date = date;
	}

	/**
	 * An action already stored under the given id.
	 */
	public Action(long id, String title, String description, long date) {
		this(title, description, date);
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public long getDate() {
		return date;
	}
}
