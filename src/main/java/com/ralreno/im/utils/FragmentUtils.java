/*
 * Adds or replaces fragments in an activity container, using one support FragmentManager
 * transaction per call. Each fragment is tagged with its class name and can get arguments and a
 * back-stack entry. The add methods return commit's result, which is the back-stack entry id or a
 * negative number when none is recorded. They return -1 without committing when they decline to
 * add.
 */
package com.ralreno.im.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {

    /**
     * 添加fragment, unless the container holds one restored after recreation
     * @param activity
     * @param containerViewId
     * @param fragment
     */
    public static int addFragment(AppCompatActivity activity, int containerViewId, Fragment fragment, Bundle bundle){
        // A non-null result means the container already holds a fragment, such as one the fragment
        // manager restored after activity recreation, and adding again would place a second copy
        // over it.
        if (activity.getSupportFragmentManager().findFragmentById(containerViewId) != null) return -1;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        // The fully qualified class name is the tag, so findFragmentByTag with that name finds it;
        // two instances of one class share the tag.
        transaction.add(containerViewId, fragment, fragment.getClass().getName());
        return transaction.commit();
    }

    /**
     * 添加fragment, on the back stack when backStack is true; otherwise not when the container
     * holds one restored after recreation
     */
    public static int addFragment(AppCompatActivity activity, int containerViewId, Fragment fragment, Bundle bundle, boolean backStack){
        // With backStack true the occupancy check is skipped, so fragments stack in the container
        // and the back key pops them off in turn.
        if (!backStack && activity.getSupportFragmentManager().findFragmentById(containerViewId) != null) return -1;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        transaction.add(containerViewId, fragment, fragment.getClass().getName());
        if (backStack) {
            transaction.addToBackStack(null);
        }
        return transaction.commit();
    }

    /**
     * 替换fragment
     * @param activity
     * @param containerViewId
     * @param fragment
     */
    public static void replaceFragment(AppCompatActivity activity, int containerViewId, Fragment fragment, Bundle bundle, boolean backStack){
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // replace removes every fragment currently added to the container first. Arguments are
        // still set before commit schedules the transaction, and commit's result is discarded.
        transaction.replace(containerViewId, fragment,fragment.getClass().getName());
        if (bundle != null){
            fragment.setArguments(bundle);
        }
        if (backStack){
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
