// Stand-in for Google's "native templates" TemplateView (apps copy its source in): a FrameLayout that shows
// nothing. The ads stand-in never serves a native ad, so there is no ad or style to keep.
package net.zaldatec.balance_sheet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
