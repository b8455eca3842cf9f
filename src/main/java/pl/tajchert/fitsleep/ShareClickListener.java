/*
 * Sends each click that ButterKnife's debouncing lets through to the target activity's
 * shareButton(); the binder and the activity are fixed at construction.
 */
package pl.tajchert.fitsleep;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareClickListener extends DebouncingOnClickListener {
    final MainActivity$$ViewBinder binder;
    final MainActivity target;

    ShareClickListener(MainActivity$$ViewBinder mainactivity$$viewbinder, MainActivity mainactivity) {
        binder = mainactivity$$viewbinder;
        target = mainactivity;
    }

    @Override
    public void doClick(View view)
    {
        target.shareButton();
    }
}
