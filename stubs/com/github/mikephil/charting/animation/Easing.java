// Stand-in for MPAndroidChart (Easing): names of easing curves; the stand-in charts do not animate.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseInOutQuad,
        EaseInSine
    }
}
