/*
 * Stand-in for AppSTACK's icon ad content (an ad service, not part of this project): the title
 * a cell shows and the URL it opens.
 */
package jp.maru.mrd;

public class IconContent {
	private final String _title;
	private final String _url;

	public IconContent(String title, String url) {
		_title = title;
		_url = url;
	}

	public String getTitle() {
		return _title;
	}

	String getURL() {
		return _url;
	}
}
