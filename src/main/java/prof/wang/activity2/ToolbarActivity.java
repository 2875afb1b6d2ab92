/*
 * Sets up an activity whose screen is a holder layout containing a toolbar, which becomes the
 * support action bar, and a frame that receives the subclass's content. onCreate picks the overlay
 * or plain holder from custom mode or a theme attribute, installs the toolbar, then styles it
 * through setupActionBar. Both setContentView overloads redirect content into the holder frame, so
 * they work only after onCreate has inflated the holder. enableCustomToolbar must run before
 * super.onCreate to take effect.
 */
package prof.wang.activity2;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.HashMap;

import prof.wang.app.AttrRes;
import prof.wang.app.DrawableRes;
import prof.wang.app.ViewIdRes;
import prof.wang.app.LayoutRes;

@SuppressLint("Registered")
public class ToolbarActivity extends BaseActivity {

	private boolean showProgress = false;
	/**
	 * A positive value replaces the default holder layout in onCreate; zero or less keeps the
	 * default. A replacement must still provide the toolbar, divider and holder ids looked up
	 * here.
	 */
	private int contentLayoutId;
	/**
	 * Read only during onCreate and setupActionBar, so it must be set through enableCustomToolbar
	 * before super.onCreate runs.
	 */
	private boolean customToolbarMode = false;
	/**
	 * Holds the overlay decision from onCreate, which only steers which default holder is
	 * inflated.
	 */
	private boolean overlayEnabled;
	protected Toolbar toolbar;
	protected final void setActionBarShown(boolean shown) {
		ActionBar actionBar = this.getSupportActionBar();
		if(!shown) {
			if(actionBar != null) {
				actionBar.hide();
			}
		} else if(actionBar != null) {
			actionBar.show();
		}

		// Dividers follow the flag even when there is no action bar, so hiding also removes the
		// toolbar lines.
		this.setDividersVisible(shown);
	}

	protected final void setBackEnabled(boolean enabled) {
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(enabled);
		}
	}

	/**
	 * Every getSupportActionBar call is checked again, and a null throws NullPointerException.
	 */
	private void setupActionBar() {
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar == null) {
			throw new NullPointerException();
		}

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar = this.getSupportActionBar();
		if (actionBar == null) {
			throw new NullPointerException();
		}
		actionBar.setHomeButtonEnabled(true);
		// Custom mode takes the transparent style, with white close icon and no title; otherwise
		// the back icon and title are shown.
		if (this.customToolbarMode) {
			this.setToolbarTransparent(true);
		} else {
			actionBar = this.getSupportActionBar();
			if (actionBar == null) {
				throw new NullPointerException();
			}
			actionBar.setHomeAsUpIndicator(DrawableRes.pw_base_ic_action_bar_back);
			actionBar = this.getSupportActionBar();
			if (actionBar == null) {
				throw new NullPointerException();
			}
			actionBar.setDisplayShowTitleEnabled(true);
		}
	}
	/**
	 * Switches between two paired styles. Transparent gives a transparent background, hidden
	 * dividers, no title and the white close icon. Otherwise it gives an opaque white background,
	 * visible dividers, a title and the blue close icon. Without an action bar the background step
	 * is skipped, but the later steps throw NullPointerException.
	 */
	protected final void setToolbarTransparent(boolean transparent) {
		ActionBar actionBar;
		int iconRes;
		if(transparent) {
			actionBar = this.getSupportActionBar();
			if(actionBar != null) {
				actionBar.setBackgroundDrawable(ContextCompat
						.getDrawable(this, DrawableRes.pw_actionbar_toolbar_bg_transparent));
			}

			this.setDividersVisible(false);
			actionBar = this.getSupportActionBar();
			if(actionBar == null) {
				throw new NullPointerException();
			}
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar = this.getSupportActionBar();
			if(actionBar == null) {
				throw new NullPointerException();
			}
			iconRes = DrawableRes.pw_base_ic_action_bar_white_close;
			actionBar.setHomeAsUpIndicator(iconRes);
		} else {
			actionBar = this.getSupportActionBar();
			if(actionBar != null) {
				// -1 is the ARGB int 0xFFFFFFFF, opaque white.
				actionBar.setBackgroundDrawable(new ColorDrawable(-1));
			}

			this.setDividersVisible(true);
			actionBar = this.getSupportActionBar();
			if(actionBar == null) {
				throw new NullPointerException();
			}
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar = this.getSupportActionBar();
			if(actionBar == null) {
				throw new NullPointerException();
			}
			iconRes = DrawableRes.pw_base_ic_action_bar_blue_close;
			actionBar.setHomeAsUpIndicator(iconRes);
		}

	}
	/**
	 * Both divider views must exist in the inflated layout, since a null lookup would throw on
	 * setVisibility.
	 */
	protected final void setDividersVisible(boolean visible) {
		int visibility;
		if(!visible) {
			View divider = this.findCachedView(ViewIdRes.toolbar_divide_1st_line);
			// 8 equals View.GONE, so the lines take no layout space; the 0 below equals
			// View.VISIBLE.
			visibility = 8;
			divider.setVisibility(visibility);
			divider = this.findCachedView(ViewIdRes.toolbar_divide_2nd_line);
			divider.setVisibility(visibility);
		} else {
			View divider = this.findCachedView(ViewIdRes.toolbar_divide_1st_line);
			visibility = 0;
			divider.setVisibility(visibility);
			divider = this.findCachedView(ViewIdRes.toolbar_divide_2nd_line);
			divider.setVisibility(visibility);
		}

	}
	/**
	 * Maps boxed view ids to views; created on first use and never cleared.
	 */
	private HashMap viewCache;
	// Looks up a view once and caches it by id.
	public View findCachedView(int id) {
		if(viewCache == null) {
			viewCache = new HashMap();
		}

		View view = (View)viewCache.get(Integer.valueOf(id));
		// A null result is stored but reads back as null, so ids absent from the layout are
		// searched again on every call. A found view stays cached even if setContentView later
		// removes it from the holder.
		if( view == null) {
			view = (View)this.findViewById(id);
			viewCache.put(id, view);
		}

		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId;
		boolean overlay;
		// Custom toolbar mode always uses the overlay layout.
		if(this.customToolbarMode) {
			overlay = true;
		} else {
			TypedValue tv = new TypedValue();
			this.getTheme()
					.resolveAttribute(
							AttrRes.pwToolBarOverLay,
							tv,
							true);
			// Nonzero attribute data selects the overlay holder; zero selects the plain one.
			if(tv.data == 0) {
				overlay = false;
			} else {
				overlay = true;
			}
		}

		this.overlayEnabled = overlay;
		if(this.contentLayoutId <= 0) {
			if(this.overlayEnabled) {
				layoutId = LayoutRes.pw_toolbar_acitvity_overlay_holder;
			} else {
				layoutId = LayoutRes.pw_toolbar_acitvity_holder;
			}
		} else {
			layoutId = this.contentLayoutId;
		}

		// Calls super because the overridden setContentView would look for the holder frame before
		// it exists.
		super.setContentView(layoutId);
		View toolbarView = this.findViewById(ViewIdRes.pw_toolbar);
		this.toolbar = (Toolbar) toolbarView;

		this.setSupportActionBar(this.toolbar);
		if(this.showProgress) {
			ProgressBar progressBar = (ProgressBar)this.findViewById(ViewIdRes.pw_progress_spinner);
		}

		// Runs last because it needs the action bar set just above and, in custom mode, the
		// divider views of the inflated layout.
		this.setupActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button closes the activity; the event still goes to super, whose result is
		// returned.
		if(item != null && item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	protected final Toolbar getToolbar() {
		return this.toolbar;
	}

	/**
	 * Has effect only when called before super.onCreate, which reads the flag once.
	 */
	protected final void enableCustomToolbar() {
		this.customToolbarMode = true;
	}

	/**
	 * Replaces the holder's children rather than adding to them; inflate with a non-null root
	 * attaches the new views to it. Called before onCreate has inflated the holder, the lookup is
	 * null and the call throws.
	 */
	@Override
	public void setContentView(int layoutResID) {
		((FrameLayout)this.findViewById(ViewIdRes.pw_toolbar_view_holder)).removeAllViews();
		LayoutInflater.from(this).inflate(layoutResID,
				(ViewGroup) findViewById(ViewIdRes.pw_toolbar_view_holder));
	}

	/**
	 * Does the same replacement for a ready view, which is added with default FrameLayout
	 * parameters.
	 */
	@Override
	public void setContentView(View view) {
		((FrameLayout)this.findViewById(ViewIdRes.pw_toolbar_view_holder)).removeAllViews();
		((FrameLayout)this.findViewById(ViewIdRes.pw_toolbar_view_holder))
				.addView(view);
	}
}
