/*
 * Scrollable channel editor whose single child, a custom grid, shows a title and the channels for
 * each group, the first group being the user's own. The group lists hold the order. Each rebuild
 * makes fresh views through the subclass's createHolder, stores them by channel in holders, and
 * restyle then asks applyStyle for each one. Taps go to onChannelClick and long presses to
 * startDrag. While a channel is dragged, the grid takes the gesture, drag reorders the first group
 * using the slot places recorded during layout, and endDrag puts the view back.
 */
package com.calrolix.channel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel editor shared by ChannelView (Channel) and MyChannelView (ChannelBean): groups of
 * channels in a four-column grid, the first group being "my channels".
 * <p>
 * "编辑" in the first title starts editing and "完成" ends it. While editing, a tap on one of my
 * channels (past the fixed ones) sends it back to the group it came from, a tap on any other
 * channel adds it to the end of my channels, and a long press drags one of my channels to a new
 * place. A long press also starts editing. Outside editing a tap only reports the channel.
 */
abstract class BaseChannelView extends ScrollView {

    /**
     * Style codes passed to applyStyle. STYLE_FIXED wins over the others, then STYLE_FOCUSED for
     * the dragged channel, then edit or normal.
     */
    static final int STYLE_NORMAL = 0;
    static final int STYLE_FIXED = 1;
    static final int STYLE_EDIT = 2;
    static final int STYLE_FOCUSED = 3;
    private static final int COLUMNS = 4;

    private final Grid grid;
    /**
     * Spacing of 10 dp converted to pixels, used for padding and between rows and columns; at
     * density 3 it is 30 px.
     */
    private final int gap;
    private final List<String> groupNames = new ArrayList<>();
    private final List<List<ChannelAttr>> groups = new ArrayList<>();
    private final List<View> titleViews = new ArrayList<>();
    /**
     * Current view for each channel, refilled by every rebuild. Layout and styling look views up
     * here rather than by child order.
     */
    private final Map<ChannelAttr, ViewHolder> holders = new HashMap<>();
    private TextView editButton;
    /**
     * Number of leading channels in the first group that can neither move nor leave; it is zero
     * until setChannelFixedCount is called.
     */
    private int fixedCount;
    private boolean editing;
    /**
     * Channel being dragged, or null. While it is set, the grid takes the touch stream.
     */
    private ChannelAttr dragAttr;
    /**
     * The touch-down point in grid coordinates, and the finger's offset from the dragged view's
     * top-left, so the view stays in the same place under the finger.
     */
    private float downX, downY, dragOffsetX, dragOffsetY;

    BaseChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (10 * getResources().getDisplayMetrics().density);
        grid = new Grid(context);
        // One and a half gaps on each side, for example 45 px at density 3.
        grid.setPadding(gap + gap / 2, 0, gap + gap / 2, gap);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The first count channels of my channels can be neither moved nor removed.
     */
    public void setChannelFixedCount(int count) {
        // Current styles do not change until the next restyle, such as the one setGroups triggers.
        fixedCount = count;
    }

    abstract ViewHolder createHolder(ViewGroup parent, String groupName, ChannelAttr attr);

    abstract void applyStyle(ViewHolder holder, ChannelAttr attr, int style);

    abstract void onItemClick(int position, ChannelAttr attr);

    abstract void onEditStart();

    abstract void onEditFinish();

    /**
     * Takes the groups in display order. A channel in my channels is sent back to group 1 when
     * removed, one from a later group back to that group.
     */
    void setGroups(List<String> names, List<List<ChannelAttr>> data) {
        groupNames.clear();
        groupNames.addAll(names);
        groups.clear();
        for (int g = 0; g < data.size(); g++) {
            for (ChannelAttr attr : data.get(g)) {
                attr.type = ChannelAttr.CHANNEL;
                // This sets each channel's home group for returns. Channels in group 0 get 1, the
                // first other group, and others keep their own index; with groups [mine, A, B], a
                // channel from B gets 2.
                attr.groupIndex = g == 0 ? 1 : g;
                belongTo(attr, g == 0);
            }
            // Copies of the caller's lists are kept, so later edits change only this view's lists.
            groups.add(new ArrayList<>(data.get(g)));
        }
        rebuild();
    }

    List<List<ChannelAttr>> getGroups() {
        return groups;
    }

    private void belongTo(ChannelAttr attr, boolean mine) {
        // Only channels backed by a ChannelBean carry membership flags; channelBelong is 0 in my
        // channels and 1 elsewhere.
        if (attr.channelBean != null) {
            attr.channelBean.isMyChannel = mine;
            attr.channelBean.channelBelong = mine ? 0 : 1;
        }
    }

    private void rebuild() {
        // Everything is rebuilt from scratch: old views and holders are dropped, and the first
        // title creates the edit button again.
        grid.removeAllViews();
        titleViews.clear();
        holders.clear();
        editButton = null;
        for (int g = 0; g < groups.size(); g++) {
            View title = createTitle(g);
            titleViews.add(title);
            grid.addView(title);
            for (ChannelAttr attr : groups.get(g)) {
                ViewHolder holder = createHolder(grid, groupNames.get(g), attr);
                holders.put(attr, holder);
                grid.addView(holder.itemView);
                // The listeners capture the channel, not a position, so they stay correct as
                // channels move between lists.
                holder.itemView.setOnClickListener(v -> onChannelClick(attr));
                holder.itemView.setOnLongClickListener(v -> startDrag(attr));
            }
        }
        // New views have no style yet, so restyle runs after every rebuild.
        restyle();
    }

    private View createTitle(int group) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(0, gap + gap / 2, 0, gap);
        TextView name = new TextView(getContext());
        name.setText(groupNames.get(group));
        name.setTextSize(16);
        name.setTextColor(Color.parseColor("#333333"));
        name.setTypeface(Typeface.DEFAULT_BOLD);
        layout.addView(name, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (group == 0) {
            editButton = new TextView(getContext());
            editButton.setTextSize(14);
            editButton.setTextColor(Color.parseColor("#FE4949"));
            // The button toggles editing; restyle sets its text.
            editButton.setOnClickListener(v -> setEditing(!editing));
            layout.addView(editButton);
        }
        return layout;
    }

    private void setEditing(boolean edit) {
        // The flag is set before restyle so every channel shows its edit or normal style before
        // the listener is told.
        editing = edit;
        restyle();
        if (edit) {
            onEditStart();
        } else {
            onEditFinish();
        }
    }

    private void restyle() {
        if (editButton != null) {
            editButton.setText(editing ? "完成" : "编辑");
        }
        for (int g = 0; g < groups.size(); g++) {
            List<ChannelAttr> group = groups.get(g);
            for (int i = 0; i < group.size(); i++) {
                ChannelAttr attr = group.get(i);
                int style;
                if (g == 0 && i < fixedCount) {
                    style = STYLE_FIXED;
                } else if (attr == dragAttr) {
                    style = STYLE_FOCUSED;
                } else {
                    style = editing ? STYLE_EDIT : STYLE_NORMAL;
                }
                applyStyle(holders.get(attr), attr, style);
            }
        }
    }

    private void onChannelClick(ChannelAttr attr) {
        List<ChannelAttr> mine = groups.get(0);
        int index = mine.indexOf(attr);
        if (!editing) {
            // Outside editing, the click reports the channel's position within its own group, not
            // the whole grid; for example, the third channel of group 2 reports 2.
            for (List<ChannelAttr> group : groups) {
                if (group.contains(attr)) {
                    onItemClick(group.indexOf(attr), attr);
                }
            }
            return;
        }
        if (index >= 0) {
            // Fixed channels stay put, and with only one group there is nowhere to send a channel
            // back.
            if (index < fixedCount || groups.size() < 2) {
                return;
            }
            mine.remove(index);
            // The home group index is capped at the last group, and the channel goes to the front
            // of that group.
            groups.get(Math.min(attr.groupIndex, groups.size() - 1)).add(0, attr);
            belongTo(attr, false);
        } else {
            // A channel from another group is removed from every list and appended to my channels.
            // Its groupIndex is kept, so a later removal sends it back to its home group.
            for (List<ChannelAttr> group : groups) {
                group.remove(attr);
            }
            mine.add(attr);
            belongTo(attr, true);
        }
        // Views are made anew, so the adapter can show the channel as it is now (add or remove).
        rebuild();
    }

    private boolean startDrag(ChannelAttr attr) {
        int index = groups.get(0).indexOf(attr);
        // A channel outside my channels gives index -1, which is below any fixed count of zero or
        // more, so only movable channels in the first group can be dragged. Returning false leaves
        // the long press unhandled.
        if (index < fixedCount) {
            return false;
        }
        if (!editing) {
            // A long press on a movable channel also starts editing, which notifies the listener.
            setEditing(true);
        }
        View view = holders.get(attr).itemView;
        dragAttr = attr;
        dragOffsetX = downX - view.getLeft();
        dragOffsetY = downY - view.getTop();
        // The view is brought to the front so it draws over its siblings while it moves.
        view.bringToFront();
        // This asks the scroll view and its parents not to intercept, so the page does not scroll
        // during the drag.
        requestDisallowInterceptTouchEvent(true);
        restyle();
        return true;
    }

    private void drag(float x, float y) {
        View view = holders.get(dragAttr).itemView;
        // left and top are where the view's top-left should be, and translation moves it there
        // without a new layout.
        float left = x - dragOffsetX;
        float top = y - dragOffsetY;
        view.setTranslationX(left - view.getLeft());
        view.setTranslationY(top - view.getTop());
        // The dragged channel takes the movable slot whose place is nearest.
        List<ChannelAttr> mine = groups.get(0);
        int target = -1;
        float best = Float.MAX_VALUE;
        // Only slots from fixedCount onward are candidates, compared by squared distance between
        // top-left corners. For example, a view at (100, 40) with slots at (45, 0) and (300, 0)
        // scores 3025 + 1600 = 4625 against 40000 + 1600, so the first slot wins.
        for (int i = fixedCount; i < mine.size(); i++) {
            PointF p = mine.get(i).coordinate;
            float d = (p.x - left) * (p.x - left) + (p.y - top) * (p.y - top);
            if (d < best) {
                best = d;
                target = i;
            }
        }
        // Reordering the list and requesting layout moves the other channels. The dragged view's
        // translation is recomputed from its new layout place on the next move.
        if (target >= 0 && target != mine.indexOf(dragAttr)) {
            mine.remove(dragAttr);
            mine.add(target, dragAttr);
            grid.requestLayout();
        }
    }

    private void endDrag() {
        View view = holders.get(dragAttr).itemView;
        // Clearing the translation drops the view into the slot it now holds in the list, placed
        // there by the following layout pass.
        view.setTranslationX(0);
        view.setTranslationY(0);
        dragAttr = null;
        restyle();
        grid.requestLayout();
    }

    /**
     * Lays out titles across the full width and channels in rows of four, in the order of the
     * group lists (not the child order), and notes each channel's place in its coordinate.
     */
    private class Grid extends ViewGroup {

        Grid(Context context) {
            super(context);
        }

        private int columnWidth(int width) {
            // Width per column after padding and three gaps; for example, 1080 px with 45 px
            // padding on each side and 30 px gaps gives (1080 − 90 − 90) / 4 = 225.
            return (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * gap) / COLUMNS;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Titles get the full inner width and channels one column width, and both choose their
            // own height.
            int column = MeasureSpec.makeMeasureSpec(columnWidth(width), MeasureSpec.EXACTLY);
            int full = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int height = getPaddingTop() + getPaddingBottom();
            for (int g = 0; g < groups.size(); g++) {
                View title = titleViews.get(g);
                title.measure(full, unspecified);
                height += title.getMeasuredHeight();
                int rowHeight = 0;
                List<ChannelAttr> group = groups.get(g);
                for (int i = 0; i < group.size(); i++) {
                    View item = holders.get(group.get(i)).itemView;
                    item.measure(column, unspecified);
                    rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
                    // A row ends after the fourth item or the group's last one, and adds its
                    // tallest item plus a gap; six channels make two rows.
                    if (i % COLUMNS == COLUMNS - 1 || i == group.size() - 1) {
                        height += rowHeight + gap;
                        rowHeight = 0;
                    }
                }
            }
            // The measured height is the sum of the padding, the titles and the rows, and the grid
            // takes the offered width in any spec mode.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int columnWidth = columnWidth(r - l);
            int top = getPaddingTop();
            for (int g = 0; g < groups.size(); g++) {
                View title = titleViews.get(g);
                title.layout(getPaddingLeft(), top, getPaddingLeft() + title.getMeasuredWidth(), top + title.getMeasuredHeight());
                top += title.getMeasuredHeight();
                int rowHeight = 0;
                List<ChannelAttr> group = groups.get(g);
                for (int i = 0; i < group.size(); i++) {
                    ChannelAttr attr = group.get(i);
                    View item = holders.get(attr).itemView;
                    int left = getPaddingLeft() + (i % COLUMNS) * (columnWidth + gap);
                    item.layout(left, top, left + item.getMeasuredWidth(), top + item.getMeasuredHeight());
                    // The slot's top-left is saved here, and drag finds the nearest slot from
                    // these values.
                    attr.coordinate = new PointF(left, top);
                    rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
                    if (i % COLUMNS == COLUMNS - 1 || i == group.size() - 1) {
                        top += rowHeight + gap;
                        rowHeight = 0;
                    }
                }
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // The down point is recorded for every gesture, because a long press may turn it into
            // a drag.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            }
            // Once a long press has picked a channel, the grid takes the rest of the gesture.
            int action = ev.getActionMasked();
            if (dragAttr != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                endDrag();
                return true;
            }
            // Returning true once a drag has started sends the rest of the gesture to onTouchEvent
            // and cancels the child's own handling.
            return dragAttr != null;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Without a drag, the grid handles touches as a plain ViewGroup.
            if (dragAttr == null) {
                return super.onTouchEvent(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    drag(ev.getX(), ev.getY());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endDrag();
                    break;
            }
            return true;
        }
    }
}
