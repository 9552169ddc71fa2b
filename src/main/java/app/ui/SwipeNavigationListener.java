/*
 * Turns horizontal flings into clicks on the previous or next buttons of four screens, chosen by
 * kind: 0 for the calendar, 1 for the combined chart, 2 for the pie chart, and any other value for
 * the sum screen. Each branch applies the same geometry test, then calls performClick on the
 * chosen button so the screen runs its own navigation code. For the sum screen, onDown clears
 * ActivitySum.flag when a gesture starts, and onFling sets it just before the click.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import net.zaldatec.balance_sheet.ui.ActivityChartCombined;
import net.zaldatec.balance_sheet.ui.ActivityChartPie;
import net.zaldatec.balance_sheet.ui.ActivitySum;

/**
 * ジェスチャリスナークラス
 */
public final class SwipeNavigationListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Picks the screen and therefore the cast applied to activity; a kind that does not match the
     * activity's class makes the cast throw, which onFling catches and prints.
     */
    public final int kind;
    public final ScopedActivity activity;

    /**
     * The calendar's form (kind 0).
     */
    public SwipeNavigationListener(ScopedActivity activity) {
        // Delegates with kind 0, so this form always drives the calendar screen's buttons.
        this(activity, 0);
    }

    /**
     * コンストラクタ
     */
    public SwipeNavigationListener(ScopedActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * タッチ開始時の処理
     */
    @Override
    public boolean onDown(MotionEvent e) {
        switch (this.kind) {
            case 3:
                Intrinsics.checkNotNullParameter(e, "e");
                ((ActivitySum) activity).flag = false;
                return super.onDown(e);
            default:
                return super.onDown(e);
        }
    }

    /**
     * フリック時の処理
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (kind) {
            case 0:
                ScopedActivity calendarActivity = this.activity;
                Intrinsics.checkNotNullParameter(e2, "e2");
                // イベント情報が存在する場合のみ
                if (e1 != null) {
                    try {
                        // フリック開始・終了のy座標の差が175px以内の場合のみ
                        if (Math.abs(e1.getY() - e2.getY()) > 175.0F) {
                            return false;
                        }
                        View calendarButton;
                        // 前・次選択ボタン
                        // 進むボタンは、フリックの開始座標が終了座標より大きい（左）場合のみ
                        if (e1.getX() - e2.getX() > 120.0f && Math.abs(velocityX) > 200.0f) {
                            calendarButton = ((ActivityCalendar) calendarActivity).nextMonthButton;
                            if (calendarButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mIbNext");
                                throw null;
                            }
                        } else {
                            // 戻るボタンは、フリックの終了座標が開始座標より大きい（右）場合のみ
                            if (!(e2.getX() - e1.getX() > 120.0f) || !(Math.abs(velocityX) > 200.0f)) {
                                return false;
                            }
                            calendarButton = ((ActivityCalendar) calendarActivity).prevMonthButton;
                            if (calendarButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mIbPrev");
                                throw null;
                            }
                        }
                        // performClick runs the button's own listener, so the gesture navigates
                        // exactly as a tap on the button would.
                        calendarButton.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // false in every case, even after a click, so the fling is never reported as
                // consumed.
                return false;
            case 1:
                ScopedActivity chartActivity = this.activity;
                Intrinsics.checkNotNullParameter(e2, "e2");
                // イベント情報が存在する場合のみ
                if (e1 != null) {
                    try {
                        // フリック開始・終了のy座標の差が175px以内の場合のみ
                        if (Math.abs(e1.getY() - e2.getY()) > 175.0F) {
                            return false;
                        }
                        View chartButton;
                        // 前・次選択ボタン
                        // 進むボタンは、フリックの開始座標が終了座標より大きい（左）場合のみ
                        if (e1.getX() - e2.getX() > 120.0f && Math.abs(velocityX) > 200.0f) {
                            // A left fling means next, as in the calendar branch.
                            chartButton = ((ActivityChartCombined) chartActivity).mIbNext;
                            if (chartButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mIbNext");
                                throw null;
                            }
                            // Unlike the calendar branch, the chart branches skip navigation when
                            // the target button is not VISIBLE, so flinging past a hidden end
                            // button does nothing.
                            if (chartButton.getVisibility() != View.VISIBLE) {
                                return false;
                            }
                            chartButton = ((ActivityChartCombined) chartActivity).mIbNext;
                            if (chartButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mIbNext");
                                throw null;
                            }
                        } else {
                            // 戻るボタンは、フリックの終了座標が開始座標より大きい（右）場合のみ
                            if (!(e2.getX() - e1.getX() > 120.0f && Math.abs(velocityX) > 200.0f )) {
                                return false;
                            }
                            chartButton = ((ActivityChartCombined) chartActivity).mIbPrev;
                            if (chartButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mIbPrev");
                                throw null;
                            }
                            // The previous button must likewise be VISIBLE; a hidden or gone
                            // button makes the fling return false.
                            if (chartButton.getVisibility() != View.VISIBLE) {
                                return false;
                            }
                            chartButton = ((ActivityChartCombined) chartActivity).mIbPrev;
                            if (chartButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mIbPrev");
                                throw null;
                            }
                        }
                        chartButton.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // As in the calendar branch, the fling is never marked handled.
                return false;
            case 2:
                ScopedActivity pieActivity = this.activity;
                Intrinsics.checkNotNullParameter(e2, "e2");
                // イベント情報が存在する場合のみ
                if (e1 != null) {
                    try {
                        // フリック開始・終了のy座標の差が175px以内の場合のみ
                        if (Math.abs(e1.getY() - e2.getY()) > 175.0F) {
                            return false;
                        }
                        View pieButton;
                        // 前・次選択ボタン
                        // 進むボタンは、フリックの開始座標が終了座標より大きい（左）場合のみ
                        if (e1.getX() - e2.getX() > 120.0f && Math.abs(velocityX) > 200.0f) {
                            pieButton = ((ActivityChartPie) pieActivity).mIbNext;
                            if (pieButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mIbNext");
                                throw null;
                            }
                            if (pieButton.getVisibility() != View.VISIBLE) {
                                return false;
                            }
                            pieButton = ((ActivityChartPie) pieActivity).mIbNext;
                            if (pieButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mIbNext");
                                throw null;
                            }
                        } else {
                            // 戻るボタンは、フリックの終了座標が開始座標より大きい（右）場合のみ
                            if (!(e2.getX() - e1.getX() > 120.0f && Math.abs(velocityX) > 200.0f)) {
                                return false;
                            }
                            pieButton = ((ActivityChartPie) pieActivity).mIbPrev;
                            if (pieButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mIbPrev");
                                throw null;
                            }
                            if (pieButton.getVisibility() != View.VISIBLE) {
                                return false;
                            }
                            pieButton = ((ActivityChartPie) pieActivity).mIbPrev;
                            if (pieButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mIbPrev");
                                throw null;
                            }
                        }
                        pieButton.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            default:
                // The default branch serves kind 3 and any other unlisted value, treating the
                // activity as an ActivitySum.
                ScopedActivity sumActivity = this.activity;
                Intrinsics.checkNotNullParameter(e2, "e2");
                // イベント情報が存在する場合のみ
                if (e1 != null) {
                    try {
                        // フリック開始・終了のy座標の差が175px以内の場合のみ
                        if (Math.abs(e1.getY() - e2.getY()) > 175.0F) {
                            return false;
                        }
                        // 進むボタンは、フリックの開始座標が終了座標より大きい（左）場合のみ
                        View sumButton;
                        // The thresholds match the other branches: more than 175 px of vertical
                        // drift rejects the fling, and more than 120 px horizontally at over 200
                        // px/s accepts it.
                        if (e1.getX() - e2.getX() > 120.0f && Math.abs(velocityX) > 200.0f) {
                            sumButton = ((ActivitySum) sumActivity).mIbNext;
                            if (sumButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mIbNext");
                                throw null;
                            }
                            // A hidden next button rejects the fling before flag is touched.
                            if (sumButton.getVisibility() != View.VISIBLE) {
                                return false;
                            }
                            ((ActivitySum) sumActivity).flag = true;
                            sumButton = ((ActivitySum) sumActivity).mIbNext;
                            if (sumButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mIbNext");
                                throw null;
                            }
                        } else {
                            // 戻るボタンは、フリックの終了座標が開始座標より大きい（右）場合のみ
                            if (!(e2.getX() - e1.getX() > 120.0f && Math.abs(velocityX) > 200.0f)) {
                                return false;
                            }
                            sumButton = ((ActivitySum) sumActivity).mIbPrev;
                            if (sumButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mIbPrev");
                                throw null;
                            }
                            if (sumButton.getVisibility() != View.VISIBLE) {
                                return false;
                            }
                            ((ActivitySum) sumActivity).flag = true;
                            sumButton = ((ActivitySum) sumActivity).mIbPrev;
                            if (sumButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mIbPrev");
                                throw null;
                            }
                        }
                        // Runs with flag already true for either direction.
                        sumButton.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
        }
    }
}
