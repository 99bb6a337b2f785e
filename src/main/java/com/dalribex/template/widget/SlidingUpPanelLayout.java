/*
 * A vertical LinearLayout whose state decides which children are visible. setPanelState is the one
 * place a state is applied: it sets the layout's own visibility and every child after the first,
 * with listener calls before and after. A touch that moves past the touch slop is taken from the
 * children and marked DRAGGING; lifting the finger above the down point expands the panel, and
 * anywhere else collapses it.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A bottom panel. Collapsed, only its first child shows; expanded, all its children show.
 * Dragging it up expands it and dragging it down collapses it. HIDDEN hides the whole panel; a
 * panel laid out as gone starts HIDDEN, any other starts COLLAPSED.
 */
public class SlidingUpPanelLayout extends LinearLayout {
    public enum PanelState {
        EXPANDED, COLLAPSED, HIDDEN, DRAGGING
    }

    public interface PanelStateListener {
        void onPanelCollapsing();

        void onPanelCollapsed();

        void onPanelExpanding();

        void onPanelExpanded();
    }

    /**
     * Smallest vertical move, in pixels, that counts as a drag rather than a tap.
     */
    private final int touchSlop;
    private PanelState state;
    private PanelStateListener listener;
    /**
     * Y of the last ACTION_DOWN seen in onInterceptTouchEvent; both touch methods measure from it.
     */
    private float downY;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the children are inflated, so the loop in setPanelState can reach them.
        setPanelState(getVisibility() == GONE ? PanelState.HIDDEN : PanelState.COLLAPSED);
    }

    public void setOnTouchEventListener(PanelStateListener listener) {
        this.listener = listener;
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        boolean expand = newState == PanelState.EXPANDED;
        // Only EXPANDED and COLLAPSED notify the listener; HIDDEN and DRAGGING change the state
        // silently.
        if (listener != null && (expand || newState == PanelState.COLLAPSED)) {
            if (expand) {
                listener.onPanelExpanding();
            } else {
                listener.onPanelCollapsing();
            }
        }
        state = newState;
        setVisibility(newState == PanelState.HIDDEN ? GONE : VISIBLE);
        // DRAGGING leaves the children as they are; any other state shows them for EXPANDED and
        // hides them otherwise, while the first child is never touched.
        for (int i = 1; i < getChildCount() && newState != PanelState.DRAGGING; i++) {
            getChildAt(i).setVisibility(expand ? VISIBLE : GONE);
        }
        if (listener != null && (expand || newState == PanelState.COLLAPSED)) {
            if (expand) {
                listener.onPanelExpanded();
            } else {
                listener.onPanelCollapsed();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop) {
            state = PanelState.DRAGGING;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop) {
            state = PanelState.DRAGGING;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && state == PanelState.DRAGGING) {
            // Worked example: down at y 300 and up at 250 expands; up at 320 collapses. An up that
            // never passed the slop leaves the state unchanged.
            setPanelState(ev.getY() < downY ? PanelState.EXPANDED : PanelState.COLLAPSED);
        }
        // Always consumes the event, so the panel keeps receiving the gesture after a down that no
        // child took.
        return true;
    }
}
