/*
 * Stand-in for AppSTACK's icon cell (an ad service, not part of this project): a clickable view
 * that shows its content's title over a plain icon placeholder. A click hands the content's URL
 * to the loader's URLOpener.
 */
package jp.maru.mrd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IconCell extends FrameLayout {
	private final TextView _title;
	private IconLoader<?> _iconLoader = null;
	private IconContent _content = null;

	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		View icon = new View(context);
		icon.setBackgroundColor(Color.rgb(0, 120, 60));
		addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		_title = new TextView(context);
		addView(_title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_content != null && _iconLoader != null && _iconLoader.getURLOpener() != null) {
					_iconLoader.getURLOpener().openURL(_content.getURL());
				}
			}
		});
	}

	public void addToIconLoader(IconLoader<?> iconLoader) {
		_iconLoader = iconLoader;
		iconLoader.addCell(this);
	}

	public void setTitleColor(int color) {
		_title.setTextColor(color);
	}

	public void setTitleShadowColor(int color) {
		_title.setShadowLayer(2f, 1f, 1f, color);
	}

	void setContent(IconContent content) {
		_content = content;
		_title.setText(content.getTitle());
	}

	protected IconContent getContent() {
		return _content;
	}
}
