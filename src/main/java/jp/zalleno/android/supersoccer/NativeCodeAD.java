/*
 * Places ad views over the cocos2d-x game surface and gives the game static entry points to
 * create, show, hide and tear them down. A lazily built singleton from sharedManager holds the
 * banner, the interstitials, the recommendation controller and two icon loaders with their cells.
 * Static fields hold the shared container, the current icon scene and the last touched icon title.
 * Most entry points that touch views post their work to the UI thread through runOnUiThread. The
 * init methods must run before the matching display, pause or release calls, because those use
 * what init stored.
 */
package jp.zalleno.android.supersoccer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.beyond.bead.Bead;
import jp.maru.android.adynamic.AD;
import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconLoader;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NativeCodeAD {
	public static final String AD_URL = "http://adynamic.maru.jp/soccer_android.txt";
	
	/**
	 * Passed as the key to both Bead instances created in initBead.
	 */
	public static final String BEAD_KEY = "YOUR_BEAD_KEY";
	
	/**
	 * Keys for the two IconLoaders built in initAst: the first feeds the title-scene cells, the
	 * second the result-scene cells.
	 */
	public static final String AST_KEY_TITLE = "soccer_and_title";
	public static final String AST_KEY_RESULT = "soccer_and_gameover";
	
	/**
	 * Scene selectors for createIconCell and createLinearLandscape; createLinearLandscape treats
	 * any value other than TYPE_TITLE as result, while createIconCell registers nothing for other
	 * values.
	 */
	public static final int TYPE_TITLE = 1;
	public static final int TYPE_RESULT = 2;
	
	/**
	 * Pick which screen edge a landscape icon column hugs in createLinearLandscape; other values
	 * leave the column with zero margins and no gravity set.
	 */
	private static final int LINEAR_TYPE_LANDSCAPE_LEFT = 1;
	private static final int LINEAR_TYPE_LANDSCAPE_RIGHT = 2;
		
	/**
	 * Design resolution in portrait terms; the constructor and getViewContainer rewrite the height
	 * from the aspect ratio, and width and height swap in landscape.
	 */
	private static int DESIGN_RESOLUTION_SIZE_WIDTH = 640;
	private static int DESIGN_RESOLUTION_SIZE_HEIGHT = 1136;

	
	private static final PorterDuffColorFilter COLOR_FILTER_TOUCH = new PorterDuffColorFilter(0x88444444, PorterDuff.Mode.SRC_ATOP);
	
	/**
	 * Singleton slot filled by sharedManager and cleared by releaseSharedManager.
	 */
	private static NativeCodeAD _instance = null;
	/**
	 * Created once by getViewContainer and shared by the banner and the icon layouts; the
	 * constructor attaches it to the cocos2d-x frame.
	 */
	private static FrameLayout _viewContainer = null;
	private static int astStatus = 0;	// 0:非表示  1:タイトル表示  2:リザルト表示
	/**
	 * Set by an icon cell's ACTION_UP handler and read, then cleared, by
	 * URLOpenerNativeCodeAD.openURL to decide what a tap opens.
	 */
	private static String _touchedIconCellTitle = null;
	
	private AD _ad;
	private GameFeatAppController _gfAppController;
	private FrameLayout _adView;
	/**
	 * Offsets between the screen edge and the design area, computed once in the constructor and
	 * only exposed through the getters here.
	 */
	private int _marginW = 0;
	private int _marginH = 0;
		
	private Bead _bead = null;
	private Bead _optBead = null;
	
	/**
	 * Title and result loaders; each is started or stopped as the icon scene switches, and
	 * createIconCell registers cells with whichever one is stored.
	 */
	private IconLoader<Integer> _iconLoader;
	private IconLoader<Integer> _iconLoaderForResult;
	/**
	 * Cells per scene in creation order; null until the first cell is added, so the display and
	 * pause methods need initAst to have run first.
	 */
	private List<MaruAppIconCell> _iconCells = null;
	private List<MaruAppIconCell> _iconResultCells = null;
		
	/**
	 * Builds the singleton: chooses the design height, derives the margins and attaches the shared
	 * container to the cocos2d-x frame layout.
	 */
	private NativeCodeAD() {

		// 画面のアスペクト比からcocos2dx デバイス解像度の高さを決める
		if (nativeGetAspectRatio() <= 1.6f) {
			// The thresholds are inclusive: a ratio of 1.6 gives 1024, 1.65 gives 1080 and 1.78
			// gives 1136. When the first test fails, the native call is made a second time.
			DESIGN_RESOLUTION_SIZE_HEIGHT = 1024;
		} else if (nativeGetAspectRatio() <= 1.7f) {
			DESIGN_RESOLUTION_SIZE_HEIGHT = 1080;
		} else {
			DESIGN_RESOLUTION_SIZE_HEIGHT = 1136;
		}

		// 画面サイズを取得
		Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
        float displayWidth = activity.getResources().getDisplayMetrics().widthPixels;
        float displayHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // ビューの大きさを取得
        int width = DESIGN_RESOLUTION_SIZE_WIDTH;
        int height = DESIGN_RESOLUTION_SIZE_HEIGHT;
        // 画面の向きを取得
        int orientation = activity.getResources().getConfiguration().orientation;
    	// In landscape the design rectangle is turned sideways, so 640x1136 becomes 1136x640.
    	if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		// 画面が横向きの時
    		width = DESIGN_RESOLUTION_SIZE_HEIGHT;
    		height = DESIGN_RESOLUTION_SIZE_WIDTH;
    		
    	}
    	
        // 画面サイズをcocos2dx デバイス解像度に合わせる
        float scaleForResolutionWidth = displayWidth / width;
        // Per-axis factors that would map the design size onto the display.
        float scaleForResolutionHeight = displayHeight / height;
        // ビューの大きさとcocos2dx デバイス解像度の差を求める
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	// 画面が横向きの時
        	float diffW = displayWidth - (width * scaleForResolutionHeight);
        	// Landscape fits the design area to the display height and puts half the leftover
        	// width on each side. Example: a 1280x720 display with design 1136x640 gives scale
        	// 720/640 = 1.125, fitted width 1278, diff 2, margin 1.
        	setMarginW((int)(diffW * 0.5f));
        	setMarginH(0);        	        	
        }
        else {
        	// 画面が縦向きの時
        	float diffH = displayHeight - (height * scaleForResolutionWidth);
        	setMarginW(0);
        	// Portrait fits to the display width. Example: 720x1280 with design 640x1136 gives
        	// scale 1.125, fitted height 1278, diff 2, margin 1. A screen shorter than the design
        	// ratio gives a negative diff and so a negative margin.
        	setMarginH((int)(diffH * 0.5f));
        }
		
		FrameLayout frame = Cocos2dxActivity.getCocos2dxActivityFrameLayout();
		// getViewContainer builds the container on first use, so the container exists and is
		// attached once the singleton does.
		frame.addView(NativeCodeAD.getViewContainer());
	}
	
	/**
	 * ビューのマージン選択
	 */
	public void setMarginW(int _w) {
		_marginW = _w;
	}
	
	public int getMarginW() {
		return _marginW;
	}
	
	public void setMarginH(int _h) {
		_marginH = _h;
	}
	
	public int getMarginH() {
		return _marginH;
	}

	
	/**
	 * インスタンス保持
	 */
	public static NativeCodeAD sharedManager() {
		
		// Creates the instance on first call without synchronization, so the first call should
		// come from a single thread.
		if(_instance == null) {
			_instance = new NativeCodeAD();
		}
		
		return _instance;
	}
	/**
	 * Stops the banner, both icon loaders and the exit interstitial, then drops the singleton. It
	 * expects initADynamic, initAst and initBead to have run, since each stored object is used
	 * directly. The container and its child views stay attached.
	 */
	public static void releaseSharedManager() {
		
		if (_instance != null) {
			// The banner is deactivated before it is destroyed.
			_instance.getAD().onInactivate();
			_instance.getAD().destroy();
			_instance.getIconLoader().stopLoading();
			_instance.setIconLoader(null);
			_instance.getIconLoaderForResult().stopLoading();
			_instance.setIconLoaderForResult(null);
			_instance.getBead().endAd();
		}
		
		_instance = null;
	}

	
	/**
	 * 共通ビュー
	 */
	private static FrameLayout getViewContainer() {
		// 初回呼び出しの時
		if (_viewContainer == null) {

			// 画面のアスペクト比からcocos2dx デバイス解像度の高さを決める
			if (nativeGetAspectRatio() <= 1.6f) {
				DESIGN_RESOLUTION_SIZE_HEIGHT = 1024;
			} else if (nativeGetAspectRatio() <= 1.7f) {
				DESIGN_RESOLUTION_SIZE_HEIGHT = 1080;
			} else {
				DESIGN_RESOLUTION_SIZE_HEIGHT = 1136;
			}

	        // 画面サイズを取得
			Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
			// The container is built with the application context, not the activity.
			_viewContainer = new FrameLayout(activity.getApplicationContext());
			
			float displayWidth = activity.getResources().getDisplayMetrics().widthPixels;
	        float displayHeight = activity.getResources().getDisplayMetrics().heightPixels;
	        
	        // ビューの大きさを取得
	        int width = DESIGN_RESOLUTION_SIZE_WIDTH;
	        int height = DESIGN_RESOLUTION_SIZE_HEIGHT;
	        int orientation = activity.getResources().getConfiguration().orientation;
	    	if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    		// 画面が横向きの時
	    		width = DESIGN_RESOLUTION_SIZE_HEIGHT;
	    		height = DESIGN_RESOLUTION_SIZE_WIDTH;
	    	}
	    	
	        // ビューの拡大率を設定
	        float scaleForResolutionX = displayWidth / width;
	        float scaleForResolutionY = displayHeight / height;	        
	        
	        // ビューサイズをcocos2dx描画解像度に合わせる
	        int frameWidth = (int)displayWidth;
	        // Width is cut to the design width at the height-based scale, and height to the design
	        // height at the width-based scale; each is clamped to the display, so the smaller
	        // scale wins. Example: 720x1280 portrait with design 640x1136: diffW = (int)(720 -
	        // 721.13) = -1, so 721 is clamped to 720; diffH = (int)(1280 - 1278) = 2, giving
	        // height 1278.
	        int diffW = (int)(displayWidth - (width * scaleForResolutionY));
	        frameWidth -= diffW;
	        if (frameWidth > displayWidth) frameWidth = (int)displayWidth;

	        int frameHeight = (int)displayHeight;
	        int diffH = (int)(displayHeight - (height * scaleForResolutionX));
	        frameHeight -= diffH;
	        if (frameHeight > displayHeight) frameHeight = (int)displayHeight;
	        
	        // ビューサイズを設定
	        FrameLayout.LayoutParams framelayout_params =
	        		new FrameLayout.LayoutParams(frameWidth, frameHeight);
	        // Centering in the parent frame splits the leftover space evenly, matching the
	        // half-margins computed in the constructor.
	        framelayout_params.gravity = Gravity.CENTER;
	        _viewContainer.setLayoutParams(framelayout_params);
		}
		
		// Later calls skip the sizing and return the same container, even if the orientation has
		// since changed.
		return _viewContainer;		
	}

	
	/**
	 * GameFeat
	 */
	public void setGameFeatAppController(GameFeatAppController _controller) {
		_gfAppController = _controller;
	}
	
	public GameFeatAppController getGameFeatAppController() {
		return _gfAppController;
	}
	
	/**
	 * ADynamicのインスタンスを保持
	 */
	public void setAD(AD _ad2) {
		_ad = _ad2;
	}
	
	public AD getAD() {
		return _ad;
	}
	
	/**
	 * ADynamicのビューを保持
	 */
	public void setADView(FrameLayout _adView2) {
		_adView = _adView2;
	}
	
	public FrameLayout getADView() {
		return _adView;
	}

	
	/**
	 * ADynamicの初期化処理
	 */
	public static void initADynamic() {
		
		Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		// The work is posted to the UI thread because it creates and attaches views;
		// displayADynamic calls posted afterwards from the same thread run after it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
				// ADynamicの取得先URL設定.
				AD.ADPROVIDER_URL = AD_URL;
    			
    			// ADynamicの初期化
				NativeCodeAD instance = NativeCodeAD.sharedManager();
				AD _ad = new AD(activity);
    			instance.setAD(_ad);
    			
    			
    			// 画面サイズを取得
    	        float displayWidth = activity.getResources().getDisplayMetrics().widthPixels;
    	        float displayHeight = activity.getResources().getDisplayMetrics().heightPixels;
    	        // ADynamicビューの初期設定 (最小幅は画面幅の1/2)
                
    	        FrameLayout _adView = (FrameLayout)_ad.getADView();
    	        // The banner keeps at least half the display width, e.g. 360 px on a 720 px
    	        // screen; the cast comes before the division, so the halving is integer.
    	        _adView.setMinimumWidth((int)displayWidth / 2);
    			FrameLayout.LayoutParams _lp = new FrameLayout.LayoutParams(
    					FrameLayout.LayoutParams.WRAP_CONTENT,
    					FrameLayout.LayoutParams.WRAP_CONTENT
    					);
    			// Top-centered within the shared container, so it sits at the top of the design
    			// area rather than of the whole screen.
    			_lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    			_adView.setLayoutParams(_lp);
    			instance.setADView(_adView);
    			NativeCodeAD.getViewContainer().addView(_adView);

    			// gamefeat (お勧めゲーム用)
    			GameFeatAppController gfAppController = new GameFeatAppController();
    			gfAppController.activateGF(activity, false, false, false);
    			instance.setGameFeatAppController(gfAppController);
			}
		});
		
	}
	
	/**
	 * ADynamicの表示
	 */
	public static void displayADynamic(boolean _isDisplay) {
		// INVISIBLE hides the banner but keeps its layout space. This needs initADynamic's
		// runnable to have run, since getADView is used directly.
		Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		
		if (_isDisplay) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					NativeCodeAD instance = NativeCodeAD.sharedManager();
					instance.getADView().setVisibility(FrameLayout.VISIBLE);
				}
			});
		}
		else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					NativeCodeAD instance = NativeCodeAD.sharedManager();
					instance.getADView().setVisibility(FrameLayout.INVISIBLE);
				}
			});
		}
	}

	
	/**
	 * インタステのインスタンスを保持
	 */
	public void setBead(Bead _bead2) {
		_bead = _bead2;
	}
	
	public Bead getBead() {
		return _bead;
	}
	
	public void setOptBead(Bead _bead2) {
		_optBead = _bead2;
	}
	
	public Bead getOptBead() {
		return _optBead;
	}
	
	
	/**
	 * インタステの初期化処理
	 */
	public static void initBead() {
		
		Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
        // Both Bead objects are created on the UI thread and request their ads at once, rather
        // than on first show.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
            	
            	Bead.ContentsOrientation o = Bead.ContentsOrientation.Portrait;
                int orientation = activity.getResources().getConfiguration().orientation;
                // The content orientation follows the current configuration and is Portrait unless
                // the screen is landscape.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                	o = Bead.ContentsOrientation.Landscape;
                }

        		Bead _bead = Bead.createExitInstance(
        				BEAD_KEY, // Bead管理サイトで表示されたキーをセットする
        				o); // ゲームの画面表示方向と合わせる
        		_bead.requestAd(activity);
        		
        		NativeCodeAD instance = NativeCodeAD.sharedManager();
    			instance.setBead(_bead);
    			
        		// Finishing the exit interstitial ends it, releases all ad objects and kills the
        		// process, so closing this ad ends the app.
        		_bead.setOnFinishClickListener(new OnClickListener() {

        			@Override
        			public void onClick(View v) {
        				NativeCodeAD instance = NativeCodeAD.sharedManager();
        				Bead _bead = instance.getBead();
        				_bead.endAd();
        				
        				// アプリをキル
        				NativeCodeAD.releaseSharedManager();
        				android.os.Process.killProcess(android.os.Process.myPid());
        			}

        		});
        		
        		// オプショナルアプリの取得
        		Bead optBead = Bead.createOptionalInstance(
        				BEAD_KEY, // Bead管理サイトで表示されたキーをセットする
        				0,
        				o);	// ゲームの画面表示方向と合わせる
        		// This optional instance is shown later from openURL when the third fixed title is
        		// tapped.
        		optBead.requestAd(activity);
				instance.setOptBead(optBead);

            }
        });
		 		
	}
	
	
	/**
	 * インタステの表示
	 */
	public static void displayBead() {
		Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
        // Shows the exit interstitial stored by initBead; its finish listener terminates the
        // process.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
				NativeCodeAD instance = NativeCodeAD.sharedManager();
				instance.getBead().showAd(activity);

            }
        });
	}
	
	/**
	 * AppSTACKのCV発行処理
	 */
	public static void notificationConversionAst() {
		// Runs on the calling thread; only a broadcast is sent and no views are touched.
		Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		
		final String broadcastEvent = "jp.maru.mrd.ACTION_CV";
		final String ADDITIONAL_PARAMETER_AST_PROMOTION = "ast-promotion";
		final String ADDITIONAL_PARAMETER_SRC_PACKAGE = "src-package";
		final String __PROMO_CODE__ = "supersoccer";
		
		final String ADDITIONAL_PARAMETER_TIMESTAMP = "timestamp";
	    // The extras carry the fixed promotion code, this package's name and the current time in
	    // epoch milliseconds.
	    Intent intent = new Intent(broadcastEvent);
	    intent.putExtra(ADDITIONAL_PARAMETER_AST_PROMOTION, __PROMO_CODE__);	// コンバージョンの対象となるPromoCode
	    intent.putExtra(ADDITIONAL_PARAMETER_SRC_PACKAGE, activity.getPackageName());	// アプリのパッケージ名
	    intent.putExtra(ADDITIONAL_PARAMETER_TIMESTAMP, System.currentTimeMillis());	// 現在時刻
	    // As an ordered broadcast it is delivered to receivers one at a time, in priority order.
	    activity.getApplicationContext().sendOrderedBroadcast(intent, null);

	}
	
	
	/**
	 * MaruAppIconのインスタンスを保持
	 */
	public void setIconLoader(IconLoader<Integer> _iconLoader2) {
		_iconLoader = _iconLoader2;
	}
	
	public IconLoader<Integer> getIconLoader() {
		return _iconLoader;
	}
	
	public void setIconLoaderForResult(IconLoader<Integer> _iconLoader2) {
		_iconLoaderForResult = _iconLoader2;
	}
	
	public IconLoader<Integer> getIconLoaderForResult() {
		return _iconLoaderForResult;
	}
	
	public void addIconCell(MaruAppIconCell _iconCell) {
		// Creates the list on first use; an empty list is also replaced, which leaves the contents
		// the same.
		if (_iconCells == null || _iconCells.size() == 0) {
			_iconCells = new ArrayList<MaruAppIconCell>();
		}
		_iconCells.add(_iconCell);
	}
	
	public List<MaruAppIconCell> getIconCells() {
		return _iconCells;
	}
	
	public void addIconResultCell(MaruAppIconCell _iconCell) {
		if (_iconResultCells == null || _iconResultCells.size() == 0) {
			_iconResultCells = new ArrayList<MaruAppIconCell>();
		}
		_iconResultCells.add(_iconCell);
	}
	
	public List<MaruAppIconCell> getIconResultCells() {
		return _iconResultCells;
	}
	
	
	/**
	 * AppSTACKの初期化処理
	 */
	public static void initAst() {
		
		Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		// Builds the title and result icon sets together and stacks them in the shared container,
		// so displayAst, displayAstForResult or nonDisplayAst must then choose which set shows.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
				NativeCodeAD instance = NativeCodeAD.sharedManager();
				FrameLayout frameLayout = NativeCodeAD.getViewContainer();
				
				Resources r = activity.getResources();
				Configuration config = r.getConfiguration();
				
				LinearLayout _linear;
				IconLoader<Integer> _iconLoader;
				
				// タイトル用
    			// IconLoaderの初期化
    			_iconLoader = new IconLoader<Integer>(AST_KEY_TITLE, activity.getApplicationContext());
    			// The loader is stored on the instance before any cells are built, because
    			// createIconCell registers each cell with getIconLoader().
    			_iconLoader.setRefreshInterval(15);
    			NativeCodeAD.URLOpenerNativeCodeAD _urlOpener = new URLOpenerNativeCodeAD();
    			_iconLoader.setURLOpener(_urlOpener);
    			instance.setIconLoader(_iconLoader);
				
    			// Landscape gets two vertical columns, left and right, each with two title cells
    			// between weighted spacers; portrait gets one bottom row of four. Either way, four
    			// title cells are made.
    			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    				_linear = instance.createLinearLandscape(activity, LINEAR_TYPE_LANDSCAPE_LEFT, TYPE_TITLE);
    				frameLayout.addView(_linear);
    				// Spacers and cells share the column's height by weight, each cell having
    				// weight 1.0.
    				_linear.addView(instance.createPaddingView(activity, 1.15f));
    				_linear.addView(instance.createIconCell(activity, TYPE_TITLE));
    				_linear.addView(instance.createPaddingView(activity, 2.2f));
    				_linear.addView(instance.createIconCell(activity, TYPE_TITLE));
    				_linear.addView(instance.createPaddingView(activity, 0.3f));
    				
    				_linear = instance.createLinearLandscape(activity, LINEAR_TYPE_LANDSCAPE_RIGHT, TYPE_TITLE);
    				frameLayout.addView(_linear);
    				_linear.addView(instance.createPaddingView(activity, 1.15f));
    				_linear.addView(instance.createIconCell(activity, TYPE_TITLE));
    				_linear.addView(instance.createPaddingView(activity, 2.2f));
    				_linear.addView(instance.createIconCell(activity, TYPE_TITLE));
    				_linear.addView(instance.createPaddingView(activity, 0.3f));
    				
    			} else {
    				_linear = instance.createLinearPortrait(activity);
    				frameLayout.addView(_linear);
    				_linear.addView(instance.createIconCell(activity, TYPE_TITLE));
    				_linear.addView(instance.createIconCell(activity, TYPE_TITLE));
    				_linear.addView(instance.createIconCell(activity, TYPE_TITLE));
    				_linear.addView(instance.createIconCell(activity, TYPE_TITLE));
    			}

    			// ResultのIconLoader
    			_iconLoader = new IconLoader<Integer>(AST_KEY_RESULT, activity.getApplicationContext());
    			_iconLoader.setRefreshInterval(15);
    			NativeCodeAD.URLOpenerNativeCodeAD _urlOpener2 = new URLOpenerNativeCodeAD();
    			_iconLoader.setURLOpener(_urlOpener2);
    			instance.setIconLoaderForResult(_iconLoader);
    			
    			// Result columns use spacer weights 1.1, 1.0 and 1.4 and the result margins;
    			// portrait uses the same bottom row as the title set, including its title bottom
    			// margin.
    			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    				_linear = instance.createLinearLandscape(activity, LINEAR_TYPE_LANDSCAPE_LEFT, TYPE_RESULT);
    				frameLayout.addView(_linear);
    				_linear.addView(instance.createPaddingView(activity, 1.1f));
    				_linear.addView(instance.createIconCell(activity, TYPE_RESULT));
    				_linear.addView(instance.createPaddingView(activity, 1.0f));
    				_linear.addView(instance.createIconCell(activity, TYPE_RESULT));
    				_linear.addView(instance.createPaddingView(activity, 1.4f));
    				
    				_linear = instance.createLinearLandscape(activity, LINEAR_TYPE_LANDSCAPE_RIGHT, TYPE_RESULT);
    				frameLayout.addView(_linear);
    				_linear.addView(instance.createPaddingView(activity, 1.1f));
    				_linear.addView(instance.createIconCell(activity, TYPE_RESULT));
    				_linear.addView(instance.createPaddingView(activity, 1.0f));
    				_linear.addView(instance.createIconCell(activity, TYPE_RESULT));
    				_linear.addView(instance.createPaddingView(activity, 1.4f));
    			} else {
    				_linear = instance.createLinearPortrait(activity);
    				frameLayout.addView(_linear);
    				_linear.addView(instance.createIconCell(activity, TYPE_RESULT));
    				_linear.addView(instance.createIconCell(activity, TYPE_RESULT));
    				_linear.addView(instance.createIconCell(activity, TYPE_RESULT));
    				_linear.addView(instance.createIconCell(activity, TYPE_RESULT));
    			}
    			
			}
		});
		
	}

	/**
	 * iconの表示
	 */
	public static void displayAst() {
		Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	NativeCodeAD instance = NativeCodeAD.sharedManager();
            	
            	// Title cells are shown and result cells collapsed, and the loaders are switched
            	// the same way, leaving only the title loader running.
            	for (MaruAppIconCell iconCell : instance.getIconCells()) {
            		iconCell.setVisibility(FrameLayout.VISIBLE);
            	}
            	for (MaruAppIconCell iconCell : instance.getIconResultCells()) {
            		iconCell.setVisibility(FrameLayout.GONE);
            	}
            	instance.getIconLoader().startLoading();
            	instance.getIconLoaderForResult().stopLoading();
            	// Recorded so that resumeAst can bring back the title scene.
            	astStatus = 1;
			}
		});
	}

	/**
	 * iconの表示(リザルト用)
	 */
	public static void displayAstForResult() {
		Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	NativeCodeAD instance = NativeCodeAD.sharedManager();
            	
            	for (MaruAppIconCell iconCell : instance.getIconCells()) {
            		// Mirror of displayAst: result cells are shown, title cells collapsed and only
            		// the result loader left running.
            		iconCell.setVisibility(FrameLayout.GONE);
            	}
            	for (MaruAppIconCell iconCell : instance.getIconResultCells()) {
            		iconCell.setVisibility(FrameLayout.VISIBLE);
            	}
            	
            	instance.getIconLoader().stopLoading();
            	instance.getIconLoaderForResult().startLoading();
            	// Scene 2 is what resumeAst restores through displayAstForResult.
            	astStatus = 2;
			}
		});
	}
	
	/**
	 * iconの非表示
	 */
	public static void nonDisplayAst() {
		Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// Status 0 makes a later resumeAst do nothing.
            	astStatus = 0;
            	NativeCodeAD instance = NativeCodeAD.sharedManager();
            	
            	for (MaruAppIconCell iconCell : instance.getIconCells()) {
            		iconCell.setVisibility(FrameLayout.GONE);
            	}
            	for (MaruAppIconCell iconCell : instance.getIconResultCells()) {
            		iconCell.setVisibility(FrameLayout.GONE);
            	}
            	instance.getIconLoader().stopLoading();
            	instance.getIconLoaderForResult().stopLoading();
			}
		});
	}
	
	/**
	 * AppSTACKの状態を表示処理を一時停止させる。
	 * 復帰する際は resumeAst() を呼び込むこと。
	 */
	public static void pauseAst() {
		// Works on the calling thread rather than through runOnUiThread, and keeps astStatus so
		// resumeAst knows which set to bring back. With status 0, nothing happens beyond the
		// instance lookup.
		NativeCodeAD instance = NativeCodeAD.sharedManager();
		
		if (astStatus == 1) {
        	for (MaruAppIconCell iconCell : instance.getIconCells()) {
        		iconCell.setVisibility(FrameLayout.GONE);
        	}
			instance.getIconLoader().stopLoading();
		} else if (astStatus == 2) {
        	for (MaruAppIconCell iconCell : instance.getIconResultCells()) {
        		iconCell.setVisibility(FrameLayout.GONE);
        	}
			instance.getIconLoaderForResult().stopLoading();
		}
	}
	
	/**
	 * AppSTACKの状態を復帰させる。
	 * pauseAst() 呼び出し後に呼び込むこと。
	 */
	public static void resumeAst() {
		// Re-posts the full display call, which again collapses the other set and starts only the
		// matching loader.
		if (astStatus == 1) {
			NativeCodeAD.displayAst();
		} else if (astStatus == 2) {
			NativeCodeAD.displayAstForResult();
		}
	}
	
	/**
	 * 横向きのレイアウト用
	 */
	private LinearLayout createLinearLandscape(Cocos2dxActivity activity, int _type, int _scene) {
		
		// The column takes its content width and the full container height; the margin moves it in
		// from the chosen edge.
		FrameLayout.LayoutParams layoutParams
		= new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,	// 幅
				ViewGroup.LayoutParams.MATCH_PARENT);	// 高さ
		
		int margin = 0;
		Resources r = activity.getResources();
		
		switch (_type) {
			case LINEAR_TYPE_LANDSCAPE_LEFT:
				// Any scene other than TYPE_TITLE takes the result dimension.
				if (_scene == TYPE_TITLE) margin = (int)r.getDimension(R.dimen.IconMarginLeft_Title_Land);
				else margin = (int)r.getDimension(R.dimen.IconMarginLeft_Result_Land);
				layoutParams.setMargins(margin, 0, 0, 0);
				layoutParams.gravity = Gravity.LEFT;
				break;
			case LINEAR_TYPE_LANDSCAPE_RIGHT:
				if (_scene == TYPE_TITLE) margin = (int)r.getDimension(R.dimen.IconMarginRight_Title_Land);
				else margin = (int)r.getDimension(R.dimen.IconMarginRight_Result_Land);
				layoutParams.setMargins(0, 0, margin, 0);
				layoutParams.gravity = Gravity.RIGHT;
				break;
			default:
				break;
		}

		LinearLayout linear = new LinearLayout(activity);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setLayoutParams(layoutParams);
		
		return linear;
	}
	/**
	 * 縦向きのレイアウト用
	 */
	private LinearLayout createLinearPortrait(Cocos2dxActivity activity) {
		
		Resources r = activity.getResources();
		// A full-width row as tall as one icon container, pinned to the bottom with the title
		// bottom margin for both scenes.
		FrameLayout.LayoutParams layoutParams
			= new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,	// 幅
					(int)r.getDimension(R.dimen.IconContainerLength));	// 高さ
		
			int margin = (int)r.getDimension(R.dimen.IconMarginBottm_Title_Port);
			
			layoutParams.setMargins(0, 0, 0, margin);
			layoutParams.gravity = Gravity.BOTTOM;
	
			LinearLayout linear = new LinearLayout(activity);
			linear.setOrientation(LinearLayout.HORIZONTAL);
			linear.setLayoutParams(layoutParams);
		
		return linear;
	}
	
	/**
	 * アイコン間のスペースを確保
	 */
	private View createPaddingView(Cocos2dxActivity activity, float _weight) {
		Resources r = activity.getResources();
		// Width is the icon container length and height matches the parent; inside a vertical
		// column, the weight decides its share of the height.
		LinearLayout.LayoutParams layoutParams
			= new LinearLayout.LayoutParams(
					(int)r.getDimension(R.dimen.IconContainerLength),
					ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.weight = _weight;

		View view = new View(activity);
		view.setLayoutParams(layoutParams);
		
		return view;
	}
	
	/**
	 * AppSTACKのアイコンを配置
	 */
	private MaruAppIconCell createIconCell(Cocos2dxActivity activity, int _type) {
		Resources r = activity.getResources();
		// Same base size as the spacers, with weight 1.0, so cells and spacers divide the column
		// together.
		LinearLayout.LayoutParams layoutParams
			= new LinearLayout.LayoutParams(
					(int)r.getDimension(R.dimen.IconContainerLength),
					ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1.0f;

		MaruAppIconCell iconCell
			= (MaruAppIconCell)activity.getLayoutInflater().inflate(R.layout.app_icon, null);
		iconCell.setLayoutParams(layoutParams);
    	iconCell.setTitleShadowColor(Color.BLACK);
    	iconCell.setTitleColor(Color.WHITE);

    	if (_type == TYPE_TITLE) {
    		// Registration uses the loader stored on the instance, which initAst sets before
    		// calling here; any other type value gives a cell that is in no list and no loader.
    		iconCell.addToIconLoader(getIconLoader());
    		addIconCell(iconCell);
    	} else if (_type == TYPE_RESULT) {
    		iconCell.addToIconLoader(getIconLoaderForResult());
    		addIconResultCell(iconCell);
    	}
    	
    	iconCell.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View _v, MotionEvent _m) {
				MaruAppIconCell iconCell;
		    	
				switch (_m.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
				    	break;
					case MotionEvent.ACTION_UP:
						iconCell = (MaruAppIconCell)_v;
						IconContent ic = iconCell.getMyIconContent();
						if (ic != null) {
							// Copies the content's title when the finger lifts, for openURL to
							// read; a cell with no content leaves the previous title in place.
							_touchedIconCellTitle = new String(ic.getTitle());
						}
				    	break;
					case MotionEvent.ACTION_CANCEL:
						break;
		   		}
		    	
				// Returning false leaves the touch unconsumed, so the view's own handling of the
				// event still runs.
				return false;  	
			}
		});
    	
    	return iconCell;
	}
		
	
	/**
	 * アプリをタップした際の処理
	 */
	protected static class URLOpenerNativeCodeAD implements IconLoader.URLOpener {

		/**
		 * Called with the tapped icon's URL. The title recorded by the touch listener selects one
		 * of three fixed ad screens; any other title, including null, opens the URL.
		 */
		@Override
		public void openURL(String _urlString) {
			Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
			
			// おすすめゲーム
			if ("おすすめゲーム".equals(_touchedIconCellTitle)) {
				NativeCodeAD instance = NativeCodeAD.sharedManager();
				// Needs initADynamic to have created the controller.
				instance.getGameFeatAppController().show(activity);
			}
			// おすすめアプリ
			else if ("おすすめアプリ".equals(_touchedIconCellTitle)) {
				// Opens the wall activity from the imported SDK.
				Intent intent = new Intent(activity, AMoAdSdkWallActivity.class);
				activity.startActivity(intent);
			}
			// イチオシアプリ
			else if ("イチオシアプリ".equals(_touchedIconCellTitle)) {
				NativeCodeAD instance = NativeCodeAD.sharedManager();
				// Shows the optional Bead requested in initBead.
				instance.getOptBead().showAd(activity);
			}
			// AppSTACKをタップした時はiconLoaderにURLを渡す
			else {
				// Parses the URL as an intent URI and limits it to browsable targets. Clearing the
				// component and the selector means the URI cannot name a specific activity. A
				// malformed URI, or one that no installed activity handles, is ignored.
				Intent intent;
				try {
					intent = Intent.parseUri(_urlString, 0);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					// setFlags replaces any flags parsed from the URI with FLAG_ACTIVITY_NEW_TASK
					// alone.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				}
				catch (URISyntaxException e) {
				}
				catch (ActivityNotFoundException e) {
				}
			}
			
			// タップしたアイコンのタイトルを空にする
			_touchedIconCellTitle = null;
		}
	}

	/**
	 * Provided by the game's native library; here its result only selects one of the three design
	 * heights.
	 */
	private static native float nativeGetAspectRatio();
}
