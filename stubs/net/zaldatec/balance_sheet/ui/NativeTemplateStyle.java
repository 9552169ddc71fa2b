// Stand-in for Google's "native templates" NativeTemplateStyle (apps copy its source in): the look of a
// TemplateView's native ad. Carries no settings: the app only builds the default.
package net.zaldatec.balance_sheet.ui;

public class NativeTemplateStyle {
    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
