/*
 * Base settings fragment that sets up the shared toolbar, the empty-state views and preference
 * click handling for subclasses. onCreate stores the application context. onCreateView caches the
 * empty views and, when the layout has a toolbar, wires its back icon to finish the activity and
 * copies the activity title. Preference clicks that carry an intent are launched through the
 * parent's navigation-extras wrapper, and launch failures are logged instead of thrown.
 */
package com.oplus.trafficmonitor.view.common.basefragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.preference.Preference;

import app.datausage.DataUsageSettings;
import app.datausage.LogUtils;

import com.coui.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.oplus.trafficmonitor.R;

import stringres.Strings;

import uires.Drawables;

public abstract class SettingsBaseFragment extends BackTitlePreferenceFragment {
    public static final Companion Companion = new Companion();
    private static final String TAG = "datausage_SettingsBaseFragment";
    /**
     * Holds the application context, not the activity; it stays null until onCreate runs with an
     * attached activity.
     */
    protected Context mContext;
    private ImageView mEmptyImage;
    private TextView mEmptyText;
    private View mOplusEmptyView;
    private AppBarLayout mColorAppBarLayout;
    private COUIToolbar mToolbar;

    /**
     * Back navigation closes the whole host activity instead of popping the fragment; it does
     * nothing if the fragment is already detached.
     */
    private static final void onNavigationClick(SettingsBaseFragment settingsBaseFragment, View view) {
        Activity activity = settingsBaseFragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns the field as is, so callers get null before onCreate has set it.
     */
    protected final Context getMContext() {
        Context context = this.mContext;
        if (context != null) {
            return context;
        }
        return null;
    }

    protected final ImageView getMEmptyImage() {
        return this.mEmptyImage;
    }

    protected final TextView getMEmptyText() {
        return this.mEmptyText;
    }

    protected final View getMOplusEmptyView() {
        return this.mOplusEmptyView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Context applicationContext;
        super.onCreate(bundle);
        Context context = getActivity();
        if (context != null) {
            applicationContext = context.getApplicationContext();
        } else {
            applicationContext = null;
        }
        // With no activity the field is left as it was, so subclasses must cope with a null
        // context.
        if (applicationContext == null) {
            return;
        }
        setMContext(applicationContext);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // The empty views are looked up on every layout, even one without a toolbar; any id
        // missing from the layout leaves its field null.
        this.mOplusEmptyView = rootView.findViewById(R.id.empty_view);
        this.mEmptyImage = (ImageView) rootView.findViewById(R.id.empty_image);
        this.mEmptyText = (TextView) rootView.findViewById(android.R.id.empty);
        COUIToolbar toolbar = (COUIToolbar) rootView.findViewById(R.id.toolbar);
        this.mToolbar = toolbar;
        // Everything below, including nested scrolling on the list and the app bar lookup, happens
        // only when the layout contains a toolbar.
        if (toolbar != null) {
            if (toolbar != null) {
                toolbar.setNavigationIcon(Drawables.navigation_back_icon);
            }
            COUIToolbar descriptionToolbar = this.mToolbar;
            if (descriptionToolbar != null) {
                descriptionToolbar.setNavigationContentDescription(Strings.navigate_up_description);
            }
            COUIToolbar clickToolbar = this.mToolbar;
            if (clickToolbar != null) {
                clickToolbar.setNavigationOnClickListener(view -> {
                    onNavigationClick(this, view);
                });
            }
            ViewCompat.setNestedScrollingEnabled(getListView(), true);
            COUIToolbar titleToolbar = this.mToolbar;
            if (titleToolbar != null) {
                Activity activity = getActivity();
                // The toolbar title copies the activity title at view creation; this method does
                // not pick up later title changes.
                titleToolbar.setTitle(activity != null ? activity.getTitle() : null);
            }

            this.mColorAppBarLayout = rootView.findViewById(R.id.app_bar_layout);
        }
        return rootView;
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        boolean handled;
        // A click that comes too soon after another is reported as handled and ignored, so neither
        // the intent nor the base handler runs.
        if (DataUsageSettings.isRapidClick()) {
            return true;
        }
        Intent intent = preference.getIntent();
        if (intent != null) {
            try {
                // Goes through the overridden startActivity, so navigation extras are added before
                // the launch.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.INSTANCE.error(TAG, e.getMessage());
            } catch (AndroidRuntimeException e) {
                LogUtils.INSTANCE.error(TAG, e.getMessage());
            } catch (IllegalArgumentException e) {
                LogUtils.INSTANCE.error(TAG, e.getMessage());
            } catch (IllegalStateException e) {
                LogUtils.INSTANCE.error(TAG, e.getMessage());
            } catch (SecurityException e) {
                LogUtils.INSTANCE.error(TAG, e.getMessage());
            }
            // Returns true even when the launch failed and was only logged, so the click never
            // falls through to the base handler.
            handled = true;
        } else {
            handled = super.onPreferenceTreeClick(preference);
        }
        return handled;
    }

    protected final void setMContext(Context context) {
        this.mContext = context;
    }

    protected final void setMEmptyImage(ImageView imageView) {
        this.mEmptyImage = imageView;
    }

    protected final void setMEmptyText(TextView textView) {
        this.mEmptyText = textView;
    }

    protected final void setMOplusEmptyView(View view) {
        this.mOplusEmptyView = view;
    }

    public static final class Companion {
        private Companion() {

        }
    }
}
