/*
 * Connects the guide activity's pager and button fields to their views. bind looks up each
 * required view by id and casts it into the matching public field. unbind sets both fields back to
 * null, so the activity no longer holds the views.
 */
package com.daltetix.jcy;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viepager_content, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viepager_content, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.btn, "field 'btn'");
        target.btn = finder.castView(view, R.id.btn, "field 'btn'");
    }

    @Override
    public void unbind(T target) {
        target.viewPager = null;
        target.btn = null;
    }
}
