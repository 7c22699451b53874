/*
 * Wraps each subclass's layout inside a shared base layout that holds a DrawerLayout, with a left
 * navigation menu fragment and a right filter fragment, and ties an ActionBarDrawerToggle to the
 * action bar. setContentView(int) creates the drawer layout, the toggle and both menu fragments,
 * so subclasses must call it before onPostCreate, which syncs the toggle. The home button closes
 * any visible drawer, acts as back when the left drawer is locked closed, or else opens the left
 * drawer. Details mode locks both drawers and swaps the drawer icon for a back arrow; it is set
 * directly or by a local broadcast received between onStart and onStop.
 */
package com.norvonix.android.ui.abstracts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvonix.android.R;
import com.norvonix.android.base.BaseFragmentInterface;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.ui.activity.ParkNavActivityInterface;
import com.norvonix.android.ui.fragment.ParkNavMenuFragment;
import com.norvonix.android.ui.fragment.RightMenuFragment;
import com.norvonix.android.util.AnalyticsUtil;

public abstract class ParkNavActivityWithMenu extends AppCompatActivity
	            implements ParkNavMenuFragment.OnParkNavMenuClickListener, ParkNavActivityInterface {

	
    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private ParkNavMenuFragment mMenu;
    /**
     * Found or created in initDrawerMenuFragments, so it stays null until setContentView(int) has
     * run; subclasses read the filter and set its listener through it.
     */
    protected RightMenuFragment mFilterFragment;
    
    /**
     * Local broadcast action for details mode: the intent carries a boolean under EXTRA_LOCK_MODE
     * and a string resource id under EXTRA_TITLE.
     */
    public static final String ACTION_NAVIGATION_MODE =
            "navigation_mode_action_bar";
    public static final String EXTRA_LOCK_MODE = "lock_mode";
    public static final String EXTRA_TITLE = "resource_string";

    
    @Override
	public void setContentView(int layoutResID) {
        // Inflated with no parent; super.setContentView(View) then gives the root match-parent
        // layout params.
        final ViewGroup fullLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_base, null, false);

        final FrameLayout activityContent = (FrameLayout) fullLayout.findViewById(R.id.content_place);
        // attachToRoot is true, so the subclass layout is added straight into the content_place
        // frame.
        getLayoutInflater().inflate(layoutResID, activityContent, true);
        super.setContentView(fullLayout);
        // Both init steps run after super.setContentView, because the fragment containers and
        // drawer_layout must already be in the window for lookups and transactions to find them.
        initDrawerMenuFragments();
        initNavigationDrawer();
    }
    
    /**
     * Null until setContentView(int) runs; onPostCreate, onConfigurationChanged and setDetailsMode
     * all use it without a check.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;

    private void initNavigationDrawer() {
    	mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	    ActionBar actionBar = getSupportActionBar();
	    if(actionBar != null) {
	        actionBar.setHomeButtonEnabled(true);
	        actionBar.setDisplayHomeAsUpEnabled(true);
	    }
	
	    // The same app_name string serves as both the open and the close accessibility
	    // description.
	    mDrawerToggle = new ActionBarDrawerToggle(
	            this,                  /* Host Activity */
	            mDrawerLayout,         /* DrawerLayout object */
	            R.string.app_name,  /* "open drawer" description for accessibility */
	            R.string.app_name  /* "close drawer" description for accessibility */
	    ) {
	        @Override
			public void onDrawerClosed(View view) {
	            // invalidateOptionsMenu exists from API 11, so older devices skip the menu rebuild
	            // after a drawer opens or closes.
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	                invalidateOptionsMenu();  // calls onPrepareOptionsMenu()
	            }
	        }
	
	        @Override
			public void onDrawerOpened(View drawerView) {
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	                invalidateOptionsMenu();  // calls onPrepareOptionsMenu()
	            }
	        }
	    };
	    
	    // Registering the toggle as the drawer listener lets its indicator follow the drawer slide
	    // and the callbacks above fire.
	    mDrawerLayout.setDrawerListener(mDrawerToggle);
		
	}

    /**
     * Fragments are looked up by container id first, because after recreation the FragmentManager
     * has already restored them; new instances are made only when none exist, which avoids
     * stacking a second copy.
     */
    private void initDrawerMenuFragments() {
    	// Set up the main menu
        mMenu = (ParkNavMenuFragment) getSupportFragmentManager()
                .findFragmentById(R.id.menu_frame_left);
        if (mMenu == null) {
        	mMenu = ParkNavMenuFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
            		.replace(R.id.menu_frame_left, mMenu)
            		.commit();
        }

        // Set up the right side menu
    	mFilterFragment = (RightMenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_frame_right);
        if(mFilterFragment == null) {
        	mFilterFragment = RightMenuFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                        .replace(R.id.menu_frame_right, mFilterFragment)
                        .commit();
        }
    }
    
	public ParkNavMenuFragment getMenu() {
        return mMenu;
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the home case, which always consumes the event without calling super.
		boolean result = true;
        switch(item.getItemId()) {
        case R.id.rightMenu:
        	// isDrawerVisible also counts a partly slid drawer, so the left drawer is closed even
        	// mid-swipe before the right one toggles.
        	if(mDrawerLayout.isDrawerVisible(Gravity.LEFT)) {
        		mDrawerLayout.closeDrawer(Gravity.LEFT);
        	}
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            else {
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                trackAnalyticPage(getString(R.string.analytic_filter_page_name));
            }
            // The item is still passed to super after toggling, and its return value becomes the
            // result.
            result = super.onOptionsItemSelected(item);
            break;
        // Three cases: if either drawer is even partly visible, both close; if the left drawer is
        // locked closed, as setDetailsMode(…, true) leaves it, the button acts as back; otherwise
        // the left drawer opens.
        case android.R.id.home:
        	// The leftDrawer Icon is pressed.
        	if(mDrawerLayout.isDrawerVisible(Gravity.RIGHT) || mDrawerLayout.isDrawerVisible(Gravity.LEFT)) {
        		mDrawerLayout.closeDrawers();
        	} else if (mDrawerLayout.getDrawerLockMode(Gravity.LEFT) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
        		// Act as a back button if the user enter in the Details Mode.
        		onBackPressed();
        	} else {
        		mDrawerLayout.openDrawer(Gravity.LEFT);
        	}
        	break;
        default:
        	result = super.onOptionsItemSelected(item);
        }
        return result;
	}

    
    protected void trackAnalyticPage(String screenName) {
    	// The tracker instance is fetched with the app-wide user id from getUserId_2 on every
    	// call.
    	AnalyticsUtil.getInstance(this, getUserId_2()).trackPageView(screenName);
	}


	@Override
	public void closeDrawer(int gravity) {
		// gravity picks the drawer, e.g. Gravity.LEFT or Gravity.RIGHT.
		mDrawerLayout.closeDrawer(gravity);
	}
	
  
    @Override
	protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must get configuration changes so its indicator is redrawn for the new
        // configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
    
    
    @Override
	public <T extends BaseFragmentInterface> void onSectionSelected(T fragment, boolean isRightMenu) {
		// A menu choice always closes the left drawer; isRightMenu true then locks the right
		// drawer closed, false unlocks it.
		mDrawerLayout.closeDrawer(Gravity.LEFT);
		
		setRightDrawerLockMode(isRightMenu);
	}

	public void setRightDrawerLockMode(boolean lockMode) {
		// Does nothing before setContentView(int) has found the drawer layout; each drawer is
		// named by its container view, menu_frame_right here.
		if(mDrawerLayout != null) {
	        if(lockMode) {
	            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
	            		findViewById(R.id.menu_frame_right));
	        } else {
	            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,
	            		findViewById(R.id.menu_frame_right));
	        }
		}
	}
	
	public void setLeftDrawerLockMode(boolean lockMode) {
		if(mDrawerLayout != null) {
	        if(lockMode) {
	            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
	            		findViewById(R.id.menu_frame_left));
	        } else {
	            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,
	            		findViewById(R.id.menu_frame_left));
	        }
		}
	}

	/**
	 * Locks the sides drawers. 
	 * 
	 * @param lockMode boolean which present the lock mode
	 */
	public void setDetailsMode(int title, boolean lockMode) {
		// With lockMode true both drawers lock closed, the hamburger indicator is hidden and
		// ic_arrow_back is shown, so the home case in onOptionsItemSelected calls onBackPressed;
		// with false the drawers unlock and resource id 0 brings back the theme's default up
		// indicator.
		setRightDrawerLockMode(lockMode);
		setLeftDrawerLockMode(lockMode);
		// title is a string resource id, not text.
		setTitle(title);
		mDrawerToggle.setDrawerIndicatorEnabled(!lockMode);
		mDrawerToggle.setHomeAsUpIndicator(lockMode ? R.drawable.ic_arrow_back : 0);
	}
	
	
    /**
     * Gets the user ID used for tracking.
     * @return the user ID.
     */
    public String getUserId_2() {
        // Delegates to the static user id held by ParkNavApp.
        return ParkNavApp.getUserId_2();
    }


    protected @Override void onStart() {
	      super.onStart();
	      // Registered in onStart and removed in onStop, so details-mode broadcasts are only acted
	      // on while the activity is visible.
	      LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
	          new IntentFilter(ACTION_NAVIGATION_MODE));
    }

    protected @Override void onStop() {
	      LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
	      super.onStop();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
		public void onReceive(Context context, Intent intent) {
            // A missing or zero title fails the check below, so such an intent changes neither
            // lock mode nor title.
            boolean lockMode = intent.getBooleanExtra(EXTRA_LOCK_MODE, false);
            int title = intent.getIntExtra(EXTRA_TITLE, 0);
            if(title > 0) {
            	setDetailsMode(title, lockMode);
            }
        }
    };
	
}
