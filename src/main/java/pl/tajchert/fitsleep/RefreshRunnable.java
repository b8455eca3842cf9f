/*
 * Switches the activity's swipe-refresh indicator on whenever this Runnable is executed.
 */
package pl.tajchert.fitsleep;

class RefreshRunnable implements Runnable {
    final MainActivity activity;

    RefreshRunnable(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void run()
    {
        activity.swipeRefreshLayout.setRefreshing(true);
    }
}
