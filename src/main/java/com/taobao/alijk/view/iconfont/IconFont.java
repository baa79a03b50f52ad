package com.taobao.alijk.view.iconfont;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view showing an icon; its glyph is a plain character or word set as text.
 */
public class IconFont extends TextView {

    public IconFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
