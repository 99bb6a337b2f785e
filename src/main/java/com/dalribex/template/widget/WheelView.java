/*
 * Draws a vertical picker of text rows that scrolls by touch and settles on the row between two
 * divider lines. Everything turns on scrollOffset. Drags change it directly, the OverScroller
 * animates it after release, and onDraw turns it into visible rows. Row height and offset bounds
 * are computed from the view size on the first draw after the data or the row count changes. Rows
 * come from a NumericWheelAdapter plus a unit label. When a snap ends, the centred row becomes
 * currentItem and change listeners are told.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.dalribex.template.utils.DensityUtils;
import com.spi.library.view.wheel.NumericWheelAdapter;
import com.spi.library.view.wheel.OnWheelChangedListener;

import java.util.ArrayList;

/**
 * 自定义选择控件
 */
public class WheelView extends View {

    private Paint textPaint;                    // 文字的画笔
    private Paint fadePaint;                    // 渐变遮盖的画笔

    private OverScroller scroller;              // 滑滚类
    /**
     * Vertical shift of the list in pixels. 0 puts item 0 in the top visible row, and negative
     * values move later items up.
     */
    private float scrollOffset = 0;             // 当前文字滚动的偏移位置
    private ArrayList<WheelItem> items;         //文字列表

    private int initialIndex = 0;               // 初始位置
    private int visibleCount = 5;               // 显示数目
    private float textSize = 16;                // 文字大小
    private boolean circular = false;           // 是否是循环

    private int rate = 120;                     // 滑动频率

    private int textColor = 0xff000000;         // 文字颜色
    private int lineColor = Color.GRAY;         // 直线颜色

    private int viewWidth;                      // 控件宽度
    private int viewHeight;                     // 控件高度
    private int itemHeight;                     // 单个item高度
    private int contentHeight;                  // 选择栏的内容总高度
    /**
     * minOffset is the offset that puts the last item on the centre row; maxOffset is the one that
     * puts the first item there.
     */
    private int minOffset, maxOffset;           // 偏移值的上下限
    private float topLineY, bottomLineY, dividerSpacing;    // 两直线相关参数
    private Shader fadeShader;                  // 渐变遮罩
    private int centerX;                        // x中间位置坐标

    /**
     * Kept until the next onDraw, because the offset for a row needs itemHeight, which is known
     * only after layout.
     */
    private int pendingCenterIndex = -1;        // 等待目标居中ID
    private int lastIndex = -1;                 // 头一个对齐的index

    private float lastTouchY;                   // 记录旧的触摸Y值，用于计算滚动距离
    private float downTouchY;                   // 记录按下时的Y值
    private long downTime;                      // 记录按下时的时间

    private int itemCount = 0;                  // 标签总个数

    /**
     * Set again by fillItems and setVisibleItems so that computeLayout rebuilds the sizes on the
     * next draw.
     */
    public boolean needsLayout = true;          // 需要布局刷新

    private String selectedAtDown;              //点击down时的值
    private String selectedAtUp;                //点击up时的值
    private boolean needCallBack = false;       //默认不需要回调
    /**
     * Set on ACTION_UP when the selection changed; cleared when the callback fires after scrolling
     * stops.
     */
    private boolean callBackPending = false;    //是修改过值
    private OnScrollFinishedListener callBack;  //回调内容

    public int TEXT_SIZE;                       // 文字大小 (px)，0 时用 textSize
    private NumericWheelAdapter adapter;        // 数据来源
    private String label = "";                  // 每项后面的单位
    private int currentItem;                    // 当前选中的位置
    /**
     * Set on ACTION_UP; computeScroll commits the centred row to currentItem once the scroller is
     * done.
     */
    private boolean snapPending;                // 松手后的归位滚动未结束
    private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public interface OnScrollFinishedListener {
        void onFinished();
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 控件初始化
     */
    private void init() {
        scroller = new OverScroller(getContext());

        items = new ArrayList<>();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), textSize));
        textPaint.setTextAlign(Paint.Align.CENTER);

        fadePaint = new Paint();

        // An odd count leaves exactly one middle row between the lines; the default of 5 is
        // already odd.
        if (visibleCount % 2 == 0) visibleCount++;              //变为奇数
    }

    /**
     * 设置是否是循环类型
     *
     * @param isCircle true 是循环，false 非循环
     */
    public void setCircle(boolean isCircle) {
        this.circular = isCircle;
    }

    /**
     * 设置字体颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    /**
     * 设置线条颜色
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    /**
     * 设置字体大小 (sp)
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), textSize));
        invalidate();
    }

    /**
     * 设置滑动频率（默认120）
     */
    public void setRate(int rate) {
        // Used as a multiplier in the fling distance in startSnapScroll, so a larger rate throws
        // the list farther for the same swipe.
        this.rate = rate;
    }

    /**
     * 启用布局计算，该方法在绘制前执行，只会执行一次
     */
    private void computeLayout() {
        if (!needsLayout) return;                                   // 如果已经执行过一次就跳过

        int paddingTop = getPaddingTop();                           // 顶部的空白
        int paddingBottom = getPaddingBottom();                     // 底部的空白

        viewWidth = getWidth();                                     // 获取控件宽度
        centerX = viewWidth / 2;
        viewHeight = getHeight();                                   // 获取控件高度
        // Rows share the padded height equally, truncated: 500 px with no padding and 5 rows gives
        // 100 px each.
        itemHeight = (viewHeight - paddingTop - paddingBottom) / visibleCount;       // 单个item高度
        contentHeight = itemCount * itemHeight;
        // With 10 items of 100 px and 5 rows, contentHeight is 1000, minOffset is -(1000 - 3*100)
        // = -700 and maxOffset is 2*100 = 200. These centre item 9 and item 0 respectively.
        minOffset = -(getRealHeight() - (visibleCount + 1) / 2 * itemHeight);          // 设置已滚动数值的最小值，防止滚出空白视野
        maxOffset = (visibleCount - 1) / 2 * itemHeight;                                  // 设置已滚动数值的最大值
        dividerSpacing = itemHeight;                                                    // 分隔线之间的间隔
        // The lines sit half a row above and below the vertical centre of the padded area, at 200
        // and 300 for a 500 px view.
        topLineY = (viewHeight - paddingTop - paddingBottom) / 2 + paddingTop - dividerSpacing / 2;   // 居中的第一根线的位置
        bottomLineY = (viewHeight - paddingTop - paddingBottom) / 2 + paddingTop + dividerSpacing / 2;

        //渐变遮罩效果
        fadeShader = new LinearGradient(
                0, 0, 0, viewHeight,
                new int[]{0xffffffff, 0xaaffffff, 0x00ffffff, 0x00ffffff, 0xaaffffff, 0xffffffff},
                new float[]{0, topLineY / viewHeight, topLineY / viewHeight, bottomLineY / viewHeight, bottomLineY / viewHeight, 1},
                Shader.TileMode.REPEAT);
        fadePaint.setShader(fadeShader);

        needsLayout = false;
    }

    public void setNeedCallBack(boolean needCallBack) {
        this.needCallBack = needCallBack;
    }

    /**
     * 每次绘制时调用，需要刷新页面时执行invalidate()或requestLayout()
     */
    @Override
    public void computeScroll() {
        // While a fling or snap runs, the scroller position replaces scrollOffset on each frame,
        // and invalidate schedules the next frame.
        if (scroller.computeScrollOffset()) {                       // 如果滚动未完成
            scrollOffset = scroller.getCurrY();                     // 更新偏移
            invalidate();                                           // 刷新View
        } else if (needCallBack && callBack != null && callBackPending) {   //滚动结束
            callBackPending = false;
            callBack.onFinished();
        }
        if (snapPending && scroller.isFinished()) {                 // 归位结束，记下选中项
            snapPending = false;
            // Item values are the label strings built in fillItems, so looking up the value by
            // label finds the row's index. With no match, currentItem is kept and nobody is
            // notified.
            selectItem(indexOfLabel(getSelectItem()));
        }

        super.computeScroll();
    }

    /**
     * 自定义绘图
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeLayout();                                            // 计算布局
        // A positive TEXT_SIZE, in px, overrides the sp size on every draw.
        if (TEXT_SIZE > 0) textPaint.setTextSize(TEXT_SIZE);

        if (pendingCenterIndex >= 0) {                              // 移动到居中的位置
            // Puts the row at the centre: row 7 with 5 rows of 100 px gives -(7 - 2) * 100 = -500.
            scrollOffset = -(pendingCenterIndex - (visibleCount - 1) / 2) * itemHeight; //直接移动到对应的item的中间
            pendingCenterIndex = -1;                                // 重置值
        }

        // The cast applies to -scrollOffset before the division, which truncates toward zero.
        // Offset -550 gives top index 5, and offset 150 gives -1.
        int topIndex = (int) -scrollOffset / itemHeight;            // 计算出最上层显示行首个Item的实际Index

        textPaint.setColor(textColor);

        // Two extra rows cover the partly visible rows at the top and bottom edges while
        // scrolling.
        for (int index = topIndex, row = 0; index < topIndex + visibleCount + 2; index++, row++) {           // 绘制文字
            // The float remainder shifts rows by the part of a row already scrolled: offset -550
            // puts row 0 (item 5) at -50, half above the view.
            float itemTop = row * itemHeight + scrollOffset % itemHeight;   // 计算出项目的顶部的坐标位置
            if (index >= 0 && index < itemCount) {                        // 如果项目没有越界
                canvas.drawText(items.get(index).label, centerX, getTextBaseline(textPaint, itemTop, itemHeight), textPaint);
            } else if (circular && itemCount > 0) {               // 如果项目越界但是循环（无项目时不画）
                // Java's remainder keeps the sign, so negative indexes are wrapped into range:
                // index -1 with 10 items becomes 9.
                int realPos = index % itemCount;                // 将项目强制归位到Items中
                realPos = realPos < 0 ? realPos + itemCount : realPos;
                canvas.drawText(items.get(realPos).label, centerX, getTextBaseline(textPaint, itemTop, itemHeight), textPaint);
            }
        }

        textPaint.setColor(lineColor);                          // 线条颜色

        canvas.drawLine(getPaddingLeft(), topLineY, viewWidth - getPaddingRight(), topLineY, textPaint);    // 顶部的线
        canvas.drawLine(getPaddingLeft(), bottomLineY, viewWidth - getPaddingRight(), bottomLineY, textPaint); // 底部的线
        fadePaint.setShader(fadeShader);                        // 绘制遮罩
        canvas.drawRect(0f, 0f, viewWidth, viewHeight, fadePaint);  // 绘制渐变遮罩
    }

    /**
     * 跳转到指定位置居中
     */
    public void setCenterItem(int pos) {
        // Out-of-range positions are ignored. The jump waits for onDraw and changes neither
        // currentItem nor the listeners.
        if ((pos >= 0) && (pos < itemCount)) {
            pendingCenterIndex = pos;
        }
        invalidate();
    }

    /**
     * 跳转到指定位置居中
     */
    public void setCenterItem(String name) {
        if (null == name) return;
        // Matches the first item whose label equals name; with no match, nothing changes and
        // nothing is redrawn.
        for (int i = 0, count = items.size(); i < count; i++) {
            if (name.equals(items.get(i).label)) {
                pendingCenterIndex = i;
                invalidate();
                return;
            }
        }
    }

    /**
     * 当前选中的位置数据，同时将滚动位置对齐并停止滚动；绘制前（行高未知）取当前选中项
     *
     * @return 选中项的数据
     */
    public Object getCenterItem() {
        if (pendingCenterIndex >= 0) {
            return items.get(pendingCenterIndex).value;
        }
        // Before the first layout, itemHeight is 0 and the offset math would divide by zero, so
        // the stored selection is returned instead.
        if (itemHeight == 0) return (itemCount > 0) ? items.get(currentItem).value : null;

        int oldPosition = (int) scrollOffset;
        int shift = oldPosition % itemHeight;
        // Rounds to the nearest row boundary. With 100 px rows, offset -560 gives shift -60, which
        // is past half a row, so it moves to -600; -540 moves back to -500.
        if (Math.abs(shift) > itemHeight / 2) {                     // 行已滚动过半行
            scrollOffset = (oldPosition < 0) ? (scrollOffset - itemHeight - shift)          // 将位置补齐
                    : (scrollOffset + itemHeight - shift);
        } else {                                                        // 行还未完全滚动过半行
            scrollOffset -= shift;                                       // 将位置补齐
        }

        // Unlike getSelectItem, this keeps the rounded offset and stops any running animation.
        scroller.forceFinished(true);               //强制停止动画
        invalidate();

        int index = 0;
        if (!circular) {                                            // 如果不是无限滚动
            // Offsets past the bounds clamp to the last or first item instead of indexing outside
            // the list.
            if (scrollOffset < minOffset) {                         // 如果超过最小值，则取尾项Index
                index = itemCount - 1;
            } else if (scrollOffset > maxOffset) {                  // 如果超过最大值，则取首项Index
                index = 0;
            } else {
                index = (int) (-scrollOffset / itemHeight + (visibleCount - 1) / 2);// 否则取index
            }
        } else {                                                    // 如果是无限滚动
            // 限制值的范围
            if (scrollOffset < minOffset || scrollOffset >= maxOffset) {
                // Wraps the offset into one cycle starting at minOffset. With minOffset -700 and
                // contentHeight 1000, offset 300 becomes (1000 % 1000) - 700 = -700, which centres
                // item 9.
                int fixedValue = (int) ((scrollOffset - minOffset) % contentHeight);
                fixedValue = fixedValue < 0 ? fixedValue + contentHeight : fixedValue;
                scrollOffset = fixedValue + minOffset;
            }
            index = (int) (-scrollOffset / itemHeight + (visibleCount - 1) / 2);
        }

        // With no items, the computed index goes unused and null is returned.
        return (itemCount > 0) ? items.get(index).value : null;
    }

    public OnScrollFinishedListener getCallBack() {
        return callBack;
    }

    public void setCallBack(OnScrollFinishedListener callBack) {
        this.callBack = callBack;
    }

    /**
     * 当前选中的位置数据，不改变滚动位置；绘制前（行高未知）取当前选中项
     *
     * @return 选中项的数据
     */
    public Object getSelectItem() {
        if (pendingCenterIndex >= 0) {
            return items.get(pendingCenterIndex).value;
        }
        if (itemHeight == 0) return (itemCount > 0) ? items.get(currentItem).value : null;

        // Same rounding and wrapping as getCenterItem, but applied to the local alignedOffset, so
        // the current scroll is left as it is.
        int oldPosition = (int) scrollOffset;
        int shift = oldPosition % itemHeight;
        float alignedOffset;
        if (Math.abs(shift) > itemHeight / 2) {                     // 行已滚动过半行
            alignedOffset = (oldPosition < 0) ? (scrollOffset - itemHeight - shift)          // 将位置补齐
                    : (scrollOffset + itemHeight - shift);
        } else {                                                        // 行还未完全滚动过半行
            alignedOffset = scrollOffset - shift;                                       // 将位置补齐
        }

        int index = 0;
        if (!circular) {                                            // 如果不是无限滚动
            if (alignedOffset < minOffset) {                         // 如果超过最小值，则取尾项Index
                index = itemCount - 1;
            } else if (alignedOffset > maxOffset) {                  // 如果超过最大值，则取首项Index
                index = 0;
            } else {
                index = (int) (-alignedOffset / itemHeight + (visibleCount - 1) / 2);// 否则取index
            }
        } else {                                                    // 如果是无限滚动
            // 限制值的范围
            if (alignedOffset < minOffset || alignedOffset >= maxOffset) {
                int fixedValue = (int) ((alignedOffset - minOffset) % contentHeight);
                fixedValue = fixedValue < 0 ? fixedValue + contentHeight : fixedValue;
                alignedOffset = fixedValue + minOffset;
            }
            index = (int) (-alignedOffset / itemHeight + (visibleCount - 1) / 2);
        }

        return (itemCount > 0) ? items.get(index).value : null;
    }

    /**
     * 自定义事件处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {                        // 根据触摸不同类型处理
            case MotionEvent.ACTION_DOWN:                   // 按下
                // Stopping the scroller makes a drag start from where the list is now, not from
                // where an animation was heading.
                scroller.forceFinished(true);               // 停止未完成的滚动，拖动从当前位置开始
                downTime = System.currentTimeMillis();

                downTouchY = event.getRawY();
                lastTouchY = downTouchY;

                if (needCallBack) {             //需要回调
                    // The cast holds because item values are the label strings built in fillItems.
                    selectedAtDown = (String) getSelectItem();
                }

                break;

            case MotionEvent.ACTION_MOVE:                   // 移动
                float sy = event.getRawY();                 // 新的坐标值
                moveOffset(sy - lastTouchY);                  // 将偏移值回调
                lastTouchY = sy;                            // 刷新旧值
                break;

            case MotionEvent.ACTION_UP:                   // 抬起
                if (needCallBack) {             //需要回调
                    selectedAtUp = (String) getSelectItem();
                    // This is a reference comparison. Both strings are value objects taken from
                    // the same items list, so the same row yields the same object.
                    if (selectedAtUp != selectedAtDown) callBackPending = true;
                    else callBackPending = false;
                }
                // snapPending is set once the scroll has started, so computeScroll commits the
                // selection when the scroll ends.
                startSnapScroll();
                snapPending = true;
                invalidate();
                break;
        }
        return true;
    }

    private int getRealHeight() {
        // fillItems and setVisibleItems reset contentHeight to 0; this rebuilds it from the
        // current itemHeight.
        if (contentHeight == 0) {
            contentHeight = itemCount * itemHeight;
        }
        return contentHeight;
    }

    /**
     * 快速滚动
     */
    private void startSnapScroll() {
        // Dragged past the last item: animate back over 400 ms until the last item is centred
        // again, at minOffset.
        if (!circular && scrollOffset < -(getRealHeight() - (visibleCount + 1) / 2 * itemHeight)) { // 如果越界，则迅速归位
            scroller.startScroll(
                    0,                                                              // x
                    (int) scrollOffset,                                             // y

                    0,                                                              // x滚动
                    (visibleCount + 1) / 2 * itemHeight - getRealHeight() - (int) scrollOffset, // y滚动
                    400);                                                           // 持续时长
            return;
        }

        // Dragged past the first item: animate back to maxOffset, where the first item is centred.
        if (!circular && scrollOffset > (visibleCount - 1) / 2 * itemHeight) {       // 如果越界，则迅速归位
            scroller.startScroll(
                    0,                                                              // x
                    (int) scrollOffset,                                             // y

                    0,                                                              // x滚动
                    (visibleCount - 1) / 2 * itemHeight - (int) scrollOffset,         // y滚动
                    400);                                                           // 持续时长
            return;
        }

        long passDownTime = System.currentTimeMillis() - downTime;
        // A press held for over 250 ms, or one that moved less than half a row, just snaps to the
        // nearest row using the scroller's default duration.
        if (passDownTime > 250 || Math.abs(lastTouchY - downTouchY) < itemHeight / 2) { //点击时长大于250或滑动距离小于一半的高度
            int shift = (int) scrollOffset % itemHeight;        // 检查一下已滚动的项目数量
            if (Math.abs(shift) > itemHeight / 2) {             // 超过一半
                if (scrollOffset < 0) {                         // 确保补齐项目时方向是正确的
                    // Past half a row, it moves on to the next boundary in the direction of the
                    // offset's sign: offset -560 scrolls by -100 + 60 = -40, ending at -600.
                    scroller.startScroll(0, (int) scrollOffset, 0, -itemHeight - shift);
                } else {
                    scroller.startScroll(0, (int) scrollOffset, 0, itemHeight - shift);
                }
            } else {
                scroller.startScroll(0, (int) scrollOffset, 0, -shift); // 没超过一半就直接归位
            }

            return;
        }

        // The fling case is reached only by a press of 250 ms or less. With rate 120, a 300 px
        // drag in 200 ms gives 120 * 300 / 200 = 180 px of extra travel.
        float velocity = rate * (lastTouchY - downTouchY) / passDownTime;     //计算滑动速度，频率越大，滑动系数越大

        // 要回滚到的位置
        int endY = ((int) (scrollOffset + velocity) / itemHeight) * itemHeight;
        // Only non-circular wheels are kept within the first and last item; circular ones may
        // scroll any distance and are wrapped when read.
        if (!circular) {
            if (endY < minOffset) {   //有非循环限制
                endY = minOffset;
            } else if (endY > maxOffset) {
                endY = maxOffset;
            }
        }

        scroller.startScroll(0, (int) scrollOffset, 0, (int) (endY - scrollOffset), 400);
    }

    /**
     * 将偏移值回调
     *
     * @param y: 偏移值
     */
    private void moveOffset(float y) {
        scrollOffset += y;
        invalidate();
    }

    /**
     * 获取基线的纵坐标值
     *
     * @param y：开始值
     * @param height：支持的高度
     */
    private float getTextBaseline(Paint paint, float y, float height) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centres the text in the row using baseline = y + height/2 - (top + bottom)/2. With y 0,
        // height 100, top -40 and bottom 10, the baseline is 65.
        return (y * 2 + height - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
    }

    /**
     * 设置数据，每项显示为数字加单位。选中项超出新的范围时移到最后一项
     */
    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        fillItems();
        // A position beyond the new list moves to the last item and notifies listeners; with no
        // items, the call gets -1 and is ignored. Otherwise the current row is only re-centred.
        if (currentItem >= itemCount) {
            setCurrentItem(itemCount - 1);
        } else {
            setCenterItem(currentItem);
        }
    }

    /**
     * 设置单位，如 "年"
     */
    public void setLabel(String label) {
        this.label = label;
        fillItems();
    }

    private void fillItems() {
        items.clear();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        for (int i = 0; i < count; i++) {
            WheelItem item = new WheelItem();
            // Each row shows the adapter's text followed by the unit label, and that same string
            // is the row's value.
            item.label = adapter.getItem(i) + label;
            item.value = item.label;
            items.add(item);
        }
        itemCount = count;
        // The sizes depend on the item count, so the layout is rebuilt on the next draw.
        contentHeight = 0;
        needsLayout = true;
        invalidate();
    }

    /**
     * 设置显示数目（变为奇数）
     */
    public void setVisibleItems(int count) {
        // Even counts gain one row, so 4 becomes 5 and a single centre row remains.
        visibleCount = count % 2 == 0 ? count + 1 : count;
        contentHeight = 0;
        needsLayout = true;
        invalidate();
    }

    /**
     * 选中并居中指定位置，位置改变时通知监听
     */
    public void setCurrentItem(int index) {
        if (index >= 0 && index < itemCount) {
            setCenterItem(index);
            selectItem(index);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void selectItem(int index) {
        int old = currentItem;
        currentItem = index;
        // Listeners hear only real changes, with the old and new positions.
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private int indexOfLabel(Object label) {
        for (int i = 0; i < itemCount; i++) {
            if (items.get(i).label.equals(label)) return i;
        }
        // Falls back to the current position, so a missing label causes no change event.
        return currentItem;
    }

    private class WheelItem {
        public Object value;
        public String label;

    }
}
