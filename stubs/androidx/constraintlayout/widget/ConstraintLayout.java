// Stand-in for androidx.constraintlayout's ConstraintLayout (an AAR): places each child by the
// left/right/top/bottom constraints it is given, to the parent (PARENT_ID) or to a sibling laid
// out before it, with margins; a width of 0 fills the space between its two side constraints.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintLayout extends ViewGroup {
    public ConstraintLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // A width of 0 is measured AT_MOST the parent width less margins, not EXACTLY the span
            // between its constraints as in the library; onLayout still stretches it to that span.
            int childWidth = lp.width == 0 ? MeasureSpec.makeMeasureSpec(Math.max(0, width - lp.leftMargin - lp.rightMargin), MeasureSpec.AT_MOST)
                    : getChildMeasureSpec(widthSpec, lp.leftMargin + lp.rightMargin, lp.width);
            child.measure(childWidth, getChildMeasureSpec(heightSpec, lp.topMargin + lp.bottomMargin, lp.height));
            // The wrap height adds up every child's height and margins as if they were stacked,
            // whatever their constraints, unlike the library's solver.
            height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(width, resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = edge(lp.leftToLeft, true, 0, width) + lp.leftMargin;
            int right = lp.rightToLeft != UNSET ? edge(lp.rightToLeft, true, 0, width) - lp.rightMargin
                    : edge(lp.rightToRight, false, 0, width) - lp.rightMargin;
            int w = lp.width == 0 ? Math.max(0, right - left) : child.getMeasuredWidth();
            if (lp.leftToLeft == UNSET) left = right - w;
            else if (lp.width != 0 && (lp.rightToRight != UNSET || lp.rightToLeft != UNSET)) left = left + (right - left - w) / 2;
            int top = lp.topToBottom != UNSET ? edge(lp.topToBottom, false, 1, height) + lp.topMargin
                    : edge(lp.topToTop, true, 1, height) + lp.topMargin;
            int h = child.getMeasuredHeight();
            // Only top-to-top with bottom-to-bottom is centred here, always halfway; a
            // top-to-bottom constraint paired with a bottom one keeps the top edge.
            if (lp.topToTop != UNSET && lp.bottomToBottom != UNSET) {
                top = (edge(lp.topToTop, true, 1, height) + edge(lp.bottomToBottom, false, 1, height) - h) / 2;
            }
            child.layout(left, top, left + w, top + h);
        }
    }

    /** The position of a constraint target's edge: start (left/top) or end, on axis 0 (x) or 1 (y). */
    private int edge(int target, boolean start, int axis, int size) {
        if (target == PARENT_ID || target == UNSET) return start ? 0 : size;
        View v = findViewById(target);
        if (v == null) return start ? 0 : size;
        if (axis == 0) return start ? v.getLeft() : v.getRight();
        return start ? v.getTop() : v.getBottom();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public static final int PARENT_ID = 0;
    static final int UNSET = -1;

    public static class LayoutParams extends MarginLayoutParams {
        public int leftToLeft = UNSET;
        public int rightToRight = UNSET;
        public int rightToLeft = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToBottom = UNSET;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
