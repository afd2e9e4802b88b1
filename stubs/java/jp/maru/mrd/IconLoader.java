/*
 * Stand-in for AppSTACK's icon loader (an ad service, not part of this project). There is no ad
 * server here: serve() sets the stock for a media code, and startLoading() hands it, in order,
 * to the cells added to the loader. With none served the cells stay empty.
 */
package jp.maru.mrd;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconLoader<T> {
	public interface URLOpener {
		void openURL(String url);
	}

	private static final Map<String, IconContent[]> STOCK = new HashMap<String, IconContent[]>();

	private final String _mediaCode;
	private final List<IconCell> _cells = new ArrayList<IconCell>();
	private URLOpener _urlOpener = null;
	private boolean _loading = false;

	public IconLoader(String mediaCode, Context context) {
		_mediaCode = mediaCode;
	}

	public static void serve(String mediaCode, IconContent... contents) {
		STOCK.put(mediaCode, contents);
	}

	/** The stock does not change while loading, so there is nothing to refresh. */
	public void setRefreshInterval(int interval) {
	}

	public void setURLOpener(URLOpener urlOpener) {
		_urlOpener = urlOpener;
	}

	URLOpener getURLOpener() {
		return _urlOpener;
	}

	void addCell(IconCell cell) {
		_cells.add(cell);
	}

	public void startLoading() {
		_loading = true;
		IconContent[] stock = STOCK.get(_mediaCode);
		for (int i = 0; stock != null && i < stock.length && i < _cells.size(); i++) {
			_cells.get(i).setContent(stock[i]);
		}
	}

	public void stopLoading() {
		_loading = false;
	}

	public boolean isLoading() {
		return _loading;
	}
}
