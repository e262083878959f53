/*
 * Extends the drawer toggle so callers can register one Runnable for the drawer finishing opening
 * and one for it finishing closing. Each callback is posted through a new Handler after the base
 * class has handled the event. It therefore runs on a later pass of the calling thread's looper,
 * not inside the drawer event. A null callback is skipped.
 */
package com.melvonor.melvonor.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggleExtended extends ActionBarDrawerToggle {

    private Runnable drawerClosedCallBack;
    private Runnable drawerOpenedCallBack;

    public ActionBarDrawerToggleExtended(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    public ActionBarDrawerToggleExtended(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    @Override public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if(drawerOpenedCallBack!=null){
            // Posting defers the callback until the current drawer event returns, and the
            // no-argument Handler binds to the calling thread's Looper.
            new Handler().post(drawerOpenedCallBack);
        }
    }

    @Override public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if(drawerClosedCallBack!=null){
            // Posting defers the callback the same way. The Runnable reference is captured now, so
            // replacing the callback before the post runs does not change which one executes.
            new Handler().post(drawerClosedCallBack);
        }
    }

    public Runnable getDrawerClosedCallBack() {
        return drawerClosedCallBack;
    }

    public void setDrawerClosedCallBack(Runnable drawerClosedCallBack) {
        this.drawerClosedCallBack = drawerClosedCallBack;
    }

    public Runnable getDrawerOpenedCallBack() {
        return drawerOpenedCallBack;
    }

    public void setDrawerOpenedCallBack(Runnable drawerOpenedCallBack) {
        this.drawerOpenedCallBack = drawerOpenedCallBack;
    }
}
