/*
 * Immutable pair of display text and a URL string, both stored as given without checks.
 */
package com.seltatro.coreclasses.element;

public class InternetLink {
	private String displayText;
	private String URL;

	public InternetLink(String displayText, String URL) {
		this.displayText = displayText;
		this.URL = URL;
	}

	public String getURL() {
		return URL;
	}

	public String getDisplayText() {
		return displayText;
	}
}
