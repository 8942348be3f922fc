/*
 * Holds display settings. position defaults to -1 and cancelable to true. Only position and title
 * have setters, so cancelable keeps its default.
 */
package com.ralnoren.easy.songs.model;

public class DisplayConfig {
	private int position = -1;
	private boolean cancelable = true;
	private String title;

	public void setPosition(int position){
		this.position = position;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
