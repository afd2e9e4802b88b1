/*
 * Exposes the content a cell currently shows, which the base class offers only to subclasses, so
 * code in this package can read the loaded title.
 */
package jp.zalleno.android.supersoccer;

import android.content.Context;
import android.util.AttributeSet;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconContent;

/**
 * AppSTACKのアイコンセル (layout/app_icon)
 */
public class MaruAppIconCell extends IconCell {

	public MaruAppIconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 表示中のコンテンツ (ローダーから受け取る前はnull)
	 */
	public IconContent getMyIconContent() {
		return getContent();
	}
}
