/*
 * Base for screens that supply a layout, an optional menu and an optional title as resource ids,
 * which onCreate applies in that order. Activity starts use forward transitions and back steps use
 * backward ones. Back presses go to a BackHandler if it intercepts, else to popOrFinish, which
 * works with showFragment on the fragment container and the back-stack entry named tag.root. A
 * token-invalid receiver is live from onStart to onStop and finishes the screen by default. Static
 * lifecycle flags shared by all subclasses detect a return from the background.
 */
package de.zendedex.app.base.activites;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import app.common.AppLog;
import app.common.Toaster;

import java.util.ArrayList;
import java.util.List;

import de.zendedex.app.android.callagent.R;

public abstract class BaseActivity extends AppCompatActivity {

    public interface PermissionCallback {
        /**
         * Callback method invoked when permission is granted.
         */
        void onPermissionGranted();
        /**
         * Callback method invoked when permission is denied.
         */
        void onPermissionDenied();
    }
    /**
     * Lets a screen take over back presses: onBack runs instead of goBack only while
     * shouldIntercept answers true.
     */
    public interface BackHandler {
        Boolean shouldIntercept();
        void onBack();
    }

    /**
     * Fragment in the container that can supply a root fragment; popOrFinish asks for it when
     * popping to root with one back-stack entry left.
     */
    public interface FragmentProvider {
        androidx.fragment.app.Fragment getFragment();
    }

    /**
     * Shared by every subclass instance: onStop sets it and onPause clears it. The old screen's
     * onStop runs after the new screen resumes, and the next BaseActivity onPause clears it again.
     * So onResume sees true only when no BaseActivity paused since the last stop, as when
     * returning from the home screen.
     */
    private static boolean wasStopped;
    private static int resumeCount = 0;
    /**
     * These ids are read in onCreate; for the menu and the title, 0 means none.
     */
    public abstract int getLayoutResId();
    public abstract int getMenuResId();
    public abstract int getTitleResId();
    /**
     * Called from onResume while wasStopped is still set, after toasts are switched off.
     */
    public abstract void onReturnFromBackground();
    private static List<String> pendingTags = new ArrayList<>();
    /**
     * Listeners for the request with code 694; each one hears the outcome once, then the list is
     * emptied.
     */
    private final List<BaseActivity.PermissionCallback> permissionCallbacks = new ArrayList<>();
    /**
     * Set when state is saved and cleared in onResume. While it is true, showFragment does
     * nothing, since committing after the state is saved throws IllegalStateException.
     */
    private boolean stateSaved = false;
    private BackHandler backHandler;

    /**
     * Uses the backward transition to mirror the forward one used when starting activities.
     */
    private void superBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_back, R.anim.exit_back);
    }

    @Override
    public void onBackPressed() {
        //pop the backstack of view fragments
        //if there are no more view fragments end the activity too
        AppLog.debug("Base Activity", "onbackpress");
        if (backHandler != null && backHandler.shouldIntercept()) {
            AppLog.debug("Base Activity", "onbackpresslistener");
            backHandler.onBack();
        } else {
            goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());
        applyTitle(savedInstanceState);

        final int menuResId = getMenuResId();
        if (menuResId != 0)
        {
            // Bound to this lifecycle at RESUMED, so the menu is present only while the activity
            // is resumed; item clicks go to handleMenuItem.
            addMenuProvider(new MenuProvider() {
                @Override
                public void onCreateMenu(Menu menu, MenuInflater menuInflater)
                {
                    menuInflater.inflate(menuResId, menu);
                }

                @Override
                public boolean onMenuItemSelected(MenuItem menuItem) {
                    return handleMenuItem(menuItem);
                }
            }, this, Lifecycle.State.RESUMED);
        }
    }

    /**
     * Returning false leaves the item unconsumed; subclasses override it to handle clicks.
     */
    protected boolean handleMenuItem(MenuItem item) {
        return false;
    }

    public void applyTitle(Bundle savedInstanceState) {
        if (getTitleResId() != 0) {
            setTitle(getTitleResId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumeCount--;
        wasStopped = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] decides, so with several permissions the first one alone counts. An
        // empty result, as from a cancelled request, counts as denied.
        if (requestCode == 694) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                for (BaseActivity.PermissionCallback callback : permissionCallbacks) {
                    callback.onPermissionGranted();
                }
            } else {
                for (BaseActivity.PermissionCallback callback : permissionCallbacks) {
                    callback.onPermissionDenied();
                }
            }
            // Cleared after notifying so that a callback never fires again for a later request.
            permissionCallbacks.clear();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
        resumeCount++;
        if (wasStopped) {
            Toaster.setEnabled(false);
            onReturnFromBackground();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("INTENT_EXTRA_TOKEN_INVALID");
        // Not exported, so only this app's broadcasts arrive. The receiver is unregistered in
        // onStop, and the two calls must stay paired because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        ContextCompat.registerReceiver(this, invalidTokenReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
        unregisterReceiver(invalidTokenReceiver);
    }

    public void goBack() {
        this.popOrFinish(false, false);
    }

    /**
     * Each start variant calls super first, then applies the forward transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_forward, R.anim.exit_forward);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.enter_forward, R.anim.exit_forward);

    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
        overridePendingTransition(R.anim.enter_forward, R.anim.exit_forward);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        boolean result = super.startActivityIfNeeded(intent, requestCode);
        overridePendingTransition(R.anim.enter_forward, R.anim.exit_forward);
        return result;
    }

    @Override
    public boolean startNextMatchingActivity(Intent intent) {
        boolean result = super.startNextMatchingActivity(intent);
        overridePendingTransition(R.anim.enter_forward, R.anim.exit_forward);
        return result;
    }

    /**
     * Example: with 3 back-stack entries the top one is popped. With exactly 1 entry the activity
     * finishes, unless popToRoot is set and the current fragment provides a non-null root.
     * isImmediate chooses between popping now and posting the pop to run after the current
     * message.
     */
    public void popOrFinish(boolean isImmediate, boolean popToRoot) {
        if(isFinishing()){
            return;
        }
        if(getSupportFragmentManager().getBackStackEntryCount() == 1){
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final androidx.fragment.app.Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragmentContainer);
            if (currentFragment instanceof FragmentProvider && popToRoot) {
                androidx.fragment.app.Fragment rootFragment = ((FragmentProvider) currentFragment).getFragment();
                if (rootFragment != null) {
                    // Removes tag.root and every entry above it, then shows the root as a reset,
                    // forward replacement that is not added to the back stack.
                    fragmentManager.popBackStack("tag.root", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    showFragment(rootFragment, R.id.fragmentContainer, null, true, false, true);
                } else {
                    finish();
                }
            }else{
                finish();
            }
        } else {
            if(isImmediate){
                superBackPressed();
            }else{
                new Handler().post(this::superBackPressed);
            }
        }
    }

    public void showFragment(androidx.fragment.app.Fragment fragment, int containerViewId, String tag, boolean reset, boolean addToBackStack, boolean isForward) {
        // Requests made after the state is saved or while finishing are dropped, not queued.
        if(stateSaved){ return; }
        if(isFinishing()){ return; }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if(reset){
            // Flag 0 pops the entries above the one named tag.root but keeps that entry; if no
            // entry has that name, nothing is popped.
            fragmentManager.popBackStack("tag.root", 0);
        }
        // Only enter and exit animations are set, so pops of this transaction get no custom
        // animation.
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(isForward ? R.anim.enter_forward : R.anim.enter_fragment, isForward ? R.anim.exit_forward : R.anim.exit_fragment);
        // A null or empty tag falls back to the fragment's simple class name.
        transaction.replace(containerViewId, fragment,
                tag == null || tag.isEmpty() ? fragment.getClass().getSimpleName() : tag);
        if (addToBackStack) {
            // The back-stack entry is named by the class, not by the tag argument.
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.commit();
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.enter_forward, R.anim.exit_forward);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.enter_forward, R.anim.exit_forward);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        boolean result = super.startActivityIfNeeded(intent, requestCode, options);
        overridePendingTransition(R.anim.enter_forward, R.anim.exit_forward);
        return result;
    }

    @Override
    public boolean startNextMatchingActivity(Intent intent, Bundle options) {
        boolean result = super.startNextMatchingActivity(intent, options);
        overridePendingTransition(R.anim.enter_forward, R.anim.exit_forward);
        return result;
    }

    /**
     * Any matching broadcast calls onTokenInvalid, which subclasses can override in place of the
     * default finish.
     */
    private BroadcastReceiver invalidTokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onTokenInvalid();
        }
    };

    public void onTokenInvalid(){
        finish();
    }
}
