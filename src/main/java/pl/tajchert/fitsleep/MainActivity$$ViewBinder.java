/*
 * Wires MainActivity's layout into its fields. bind looks up each view by id and gives the share
 * and got-it buttons click listeners built from this binder and the activity. unbind nulls the
 * fields again. ButterKnife.bind in MainActivity.onCreate finds this class by its name, so bind
 * runs right after setContentView and before anything reads the fields.
 */
package pl.tajchert.fitsleep;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Written by hand in the form of ButterKnife's generated binders: finds MainActivity's views and
 * wires its two buttons.
 */
public class MainActivity$$ViewBinder implements ButterKnife.ViewBinder<MainActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, MainActivity target, Object source) {
        // findRequiredView is generic, so each assignment casts to the field's type, and a view of
        // another type fails with a ClassCastException. The third argument names the field in the
        // error raised for a missing id.
        target.swipeRefreshLayout = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
        target.cardviewIntro = finder.findRequiredView(source, R.id.card_intro, "field 'cardviewIntro'");
        target.cardviewAds = finder.findRequiredView(source, R.id.card_ads, "field 'cardviewAds'");
        target.adView = finder.findRequiredView(source, R.id.ad_view, "field 'adView'");
        target.weekHeading = finder.findRequiredView(source, R.id.week_heading, "field 'weekHeading'");
        target.weekRows = finder.findRequiredView(source, R.id.week_rows, "field 'weekRows'");
        target.weekFooter = finder.findRequiredView(source, R.id.week_footer, "field 'weekFooter'");
        // The buttons are not kept in fields; only their listeners hold on to them.
        finder.<View>findRequiredView(source, R.id.button_share, "method 'shareButton'")
                .setOnClickListener(new ShareClickListener(this, target));
        finder.<View>findRequiredView(source, R.id.button_got_it, "method 'gotIt'")
                .setOnClickListener(new GotItClickListener(this, target));
    }

    @Override
    public void unbind(MainActivity target) {
        // Only the fields are cleared; the click listeners set in bind stay on the buttons.
        target.swipeRefreshLayout = null;
        target.cardviewIntro = null;
        target.cardviewAds = null;
        target.adView = null;
        target.weekHeading = null;
        target.weekRows = null;
        target.weekFooter = null;
    }
}
