/*
 * Plain holder pairing a picture's media-store id with its path; both stay null until set.
 */
package com.app.modal;

/**
 * One saved picture: its media-store id and its file path.
 */
public class MediaData {
	private String id;
	private String path;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
