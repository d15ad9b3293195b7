// Stand-in for the Lua page engine (com.talvetra.mls), which is not rebuilt here: the view that runs
// one Lua page, under the names the code calls: a(ViewGroup) is the layout it draws in, b(color) its
// background, a(InitData) the page and its parameters, a() starts the page and c() ends it. It runs
// no Lua: a started page is a plain view in the layout, tagged with the page's InitData.
package com.talvetra.mls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class n {
    private final Context context;
    private ViewGroup layout;
    private InitData initData;
    private View page;

    public n(Context context) {
        this.context = context;
    }

    public void a(ViewGroup layout) {
        this.layout = layout;
    }

    public void b(int colorRes) {
        if (layout != null) {
            layout.setBackgroundColor(context.getResources().getColor(colorRes));
        }
    }

    public void a(InitData initData) {
        this.initData = initData;
    }

    public void a() {
        if (layout != null && initData != null && page == null) {
            page = new View(context);
            page.setTag(initData);
            layout.addView(page, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    public void c() {
        if (page != null) {
            layout.removeView(page);
            page = null;
        }
    }

}
