// Stand-in for Google's "native templates" TemplateView (apps copy its source in): a FrameLayout that keeps
// the native ad and style it is given and draws nothing (the ads stand-in never serves an ad).
package net.zaldatec.balance_sheet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    private NativeTemplateStyle styles;
    private NativeAd nativeAd;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
        invalidate();
    }

    public NativeTemplateStyle getStyles() {
        return styles;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        invalidate();
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
