/*
 * Shows a panel of four tappable quit-reason labels and a close icon, inflated from a layout into
 * this ConstraintLayout. setCurState rewrites the four label texts from the run state and sport
 * type. A tap on a label hands that label's current text to the callback set by setOnItemClick,
 * and a tap on the close icon runs the callback set by setOnCloseClick. The listeners read the
 * callback fields at tap time, so the callbacks can be set at any point after construction.
 */
package com.dradenor.jump.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenor.jump.R;
import com.dradenor.jump.models.DyHelper;
import com.dradenor.jump.utils.SportTypeUtils;

public final class JumpQuitReasonView2 extends ConstraintLayout {

    private TextView mTvReason1;
    private TextView mTvReason2;
    private TextView mTvReason3;
    private TextView mTvReason4;
    private ImageView mIvClose;

    public JumpQuitReasonView2(Context context) {
        this(context, null, 0);
    }

    public JumpQuitReasonView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JumpQuitReasonView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation has to come before the findViewById calls, because the labels and close icon
        // only exist once the layout is attached under this view.
        inflate(context, R.layout.layout_jump_quit_reason2, this);
        mTvReason1 = findViewById(R.id.tv_reason1);
        mTvReason2 = findViewById(R.id.tv_reason2);
        mTvReason3 = findViewById(R.id.tv_reason3);
        mTvReason4 = findViewById(R.id.tv_reason4);
        mIvClose = findViewById(R.id.iv_quit_close);
        // Each label sends its text as shown at tap time, so the value is whatever the last
        // setCurState call wrote, or the layout's own text if it was never called; with no item
        // callback set, the tap does nothing.
        mTvReason1.setOnClickListener(v -> {
            if (itemClick != null) {
                itemClick.invoke(mTvReason1.getText().toString());
            }
        });
        mTvReason2.setOnClickListener(v ->  {
            if (itemClick != null) {
                itemClick.invoke(mTvReason2.getText().toString());
            }
        });
        mTvReason3.setOnClickListener(v ->  {
            if (itemClick != null) {
                itemClick.invoke(mTvReason3.getText().toString());
            }
        });
        mTvReason4.setOnClickListener(v ->  {
            if (itemClick != null) {
                itemClick.invoke(mTvReason4.getText().toString());
            }
        });
        // The close tap passes no value; without a close callback it is ignored.
        mIvClose.setOnClickListener(v -> {
            if (closeClick != null) {
                closeClick.invoke();
            }
        });

    }

    /**
     * Null until setOnItemClick is called; every label listener checks it before invoking.
     */
    private Function1<? super String, Unit> itemClick;
    public final void setOnItemClick(Function1<? super String, Unit> block) {
        itemClick = block;
    }
    private Function0<Unit> closeClick;
    public final void setOnCloseClick(Function0<Unit> block) {
        closeClick = block;
    }


    private int mCurState = 1;
    /**
     * Only curState 1 and 3 change the labels; any other value is stored but leaves the previous
     * texts on screen. The type argument matters only when curState is 3.
     */
    public final void setCurState(int type, int curState) {
        mCurState = curState;
        if (curState == 1) {
            mTvReason1.setText("识别不成功");
            mTvReason2.setText("有点枯燥");
            mTvReason3.setText("随便看看");
            mTvReason4.setText("没地方运动");
        } else if (curState ==3) {
            // The type checks run in order, so a type that is both newest and alt gets the
            // newest-type labels.
            if (SportTypeUtils.isNewestType(type)) {
                mTvReason1.setText("有点枯燥");
                mTvReason2.setText("题目太多");
                mTvReason3.setText("题目太难");
                mTvReason4.setText("识别不准确");
            } else if (SportTypeUtils.isAltType(type)) {
                mTvReason1.setText("摸球没反应");
                mTvReason2.setText("运动太难了");
                mTvReason3.setText("有点枯燥");
                mTvReason4.setText("随便看看");
            } else {
                // Under the dynamic check, sport mode 2 differs from the other cases only in the
                // fourth label; every other non-newest, non-alt type gets the same four labels as
                // the non-dynamic branch.
                if (DyHelper.INSTANCE.isDynamic()) {
                    if (DyHelper.INSTANCE.getSportMode() == 2) {
                        mTvReason1.setText("运动太难了");
                        mTvReason2.setText("有点枯燥");
                        mTvReason3.setText("太累了");
                        mTvReason4.setText("分数不准确");
                    } else {
                        mTvReason1.setText("运动太难了");
                        mTvReason2.setText("有点枯燥");
                        mTvReason3.setText("太累了");
                        mTvReason4.setText("计数不准确");
                    }
                } else {
                    mTvReason1.setText("运动太难了");
                    mTvReason2.setText("有点枯燥");
                    mTvReason3.setText("太累了");
                    mTvReason4.setText("计数不准确");
                }
            }
        }
    }
}
