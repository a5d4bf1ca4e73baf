/*
 * Draws a title bar with up to three text tabs, optional left and right icons, and an indicator
 * line that follows a paged view. Every constructor calls initViews, which inflates the layout,
 * reads the TabView attributes to show, label, space and wire the titles and icons, and registers
 * a one-shot layout listener. That listener runs onMeasureDone once sizes exist. It stores each
 * tab's x position and the gap between tabs, sizes the line to the first title and selects tab 0.
 * After that the host feeds scroll progress to onPageScrolled, and taps go to the
 * TabSelectedListener, which must be set before any tap arrives.
 */
package com.renlania.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlania.app.R;
import com.renlania.app.util.Logger;
import com.renlania.app.util.PressableView;

public class TabView extends RelativeLayout {

    private Context context;
    private String tag = "TabView";

    /**
     * Number of titles to show, read from attribute index 0. It is 0 when no attributes are given,
     * and only 2 or 3 make onMeasureDone compute tab positions.
     */
    private int tabCount;
    private TextView title1;
    private TextView title2;
    private TextView title3;
    public ImageView leftIcon;
    public ImageView rightIcon;
    private View tabLine;
    /**
     * Pixel gap put on the inner side of each neighbouring title, so adjacent titles end up 2 ×
     * titleMargin apart. It falls back to 60 when the attribute is absent.
     */
    private int titleMargin;
    /**
     * Distance from tab 1 to tab 2. It is used for every step of the indicator while scrolling,
     * which assumes equal spacing when there are three tabs.
     */
    private int tabSpacing;
    /**
     * Left edges of the titles relative to this view: the title layout's x plus the title's x
     * inside it. They become the indicator's leftMargin, and they stay 0 until onMeasureDone runs,
     * or for good when tabCount is below 2.
     */
    public int tab1Position;
    public int tab2Position;
    public int tab3Position;
    private LinearLayout titleLayout;
    private TabSelectedListener selectedListener;

    public TabView(Context context) {
        super(context);
        initViews(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Returns the view's left edge in screen coordinates, taken from the two-element array that
     * getLocationOnScreen fills with x then y.
     */
    private int getScreenX(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return loc[0];
    }

    /*** 测量计算 ***/
    private void onMeasureDone() {
        Logger.debug(tag, "测量完毕回调 测量计算：" + tabCount);
        // The indicator takes the measured width of the first title, so titles of different widths
        // all get a line as wide as title 1.
        int tw = title1.getMeasuredWidth();
        int llX = (int) titleLayout.getX();
        // Worked example with two tabs: if the title layout sits at x 40 and the titles at 0 and
        // 200 inside it, the positions are 40 and 240 and tabSpacing is 200. Counts 0 and 1 match
        // no case and leave every position at 0.
        switch (tabCount) {
            case 2:
                tab1Position = llX + (int) title1.getX();
                tab2Position = llX + (int) title2.getX();
                tabSpacing = tab2Position - tab1Position;
                break;
            case 3:
                tab1Position = llX + getScreenX(title1);
                tab2Position = llX + getScreenX(title2);
                tab3Position = llX + getScreenX(title3);
                tab1Position = llX + (int) title1.getX();
                tab2Position = llX + (int) title2.getX();
                tab3Position = llX + (int) title3.getX();
                tabSpacing = tab2Position - tab1Position;
                break;
        }
        Logger.error(tag, "llX=" + llX + "  txWeidth=" + tw + "  position1=" + tab1Position + "  position2=" + tab2Position + "  position3=" + tab3Position);

        // The cast needs tab_line to sit directly in a RelativeLayout. Its width and leftMargin
        // are what size and move the indicator.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
        layoutParams.width = tw;
        tabLine.setLayoutParams(layoutParams);
        // Places the line under tab 0 and bolds its title, so the bar starts on the first page
        // without waiting for a scroll callback.
        setPageSelected(0);
        setTabTextSelected(0);
    }

    /*** 初始化控件 ***/
    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflating into this view makes the layout's children its own, so the findViewById calls
        // below resolve against them.
        inflate(context, R.layout.pager_title_tab, this);
        tabLine = findViewById(R.id.tab_line);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        title1 = (TextView) findViewById(R.id.tv_title1);
        title2 = (TextView) findViewById(R.id.tv_title2);
        title3 = (TextView) findViewById(R.id.tv_title3);
        leftIcon = (ImageView) findViewById(R.id.iv_title_left);
        rightIcon = (ImageView) findViewById(R.id.iv_title_right);

        // Without attributes, tabCount stays 0, and the titles, icons and margins keep what the
        // layout file defines.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TabView);
            // Attributes are read by index into the TabView styleable: 0 is the count, 1 the
            // titles, 2 the margin, 3 and 4 the left icon flag and image, 5 and 6 the right icon
            // flag and image.
            tabCount = array.getInteger(0, 0);
            CharSequence[] titles = array.getTextArray(1);
            if (titles == null) {
                titles = new CharSequence[0];
            }
            boolean hasLeftIcon = array.getBoolean(3, false);
            boolean hasRightIcon = array.getBoolean(5, false);
            int leftImage = array.getResourceId(4, 0);
            int rightImage = array.getResourceId(6, 0);
            // getDimension returns pixels, and the 60 fallback is likewise used as pixels, not
            // converted from dp.
            titleMargin = (int) array.getDimension(2, 60);

            Logger.log(tag, tabCount + "标题:" + titles);
            Logger.log(tag, "TITLE_MARGIN:" + titleMargin);
            Logger.log(tag, "左边菜单:" + hasLeftIcon + "   src :" + leftImage);
            Logger.log(tag, "右边菜单:" + hasRightIcon + "   src :" + rightImage);
            switch (tabCount) {
                case 0:
                    title1.setVisibility(View.GONE);
                    title2.setVisibility(View.GONE);
                    title3.setVisibility(View.GONE);
                    break;
                case 1:
                    title1.setVisibility(View.VISIBLE);
                    title2.setVisibility(View.GONE);
                    title3.setVisibility(View.GONE);
                    // A count that disagrees with the title array is only logged. The titles then
                    // keep the layout's text, while visibility and listeners still follow
                    // tabCount.
                    if (titles.length != 1) {
                        Logger.error(tag, "TabView's names was error,tab's num is" + tabCount + " but names.lenght is " + titles.length);
                    } else {
                        title1.setText(titles[0]);
                    }

                    title1.setOnClickListener(v -> onTitle1Pressed(v));
                    break;
                case 2:
                    title1.setVisibility(View.VISIBLE);
                    title2.setVisibility(View.VISIBLE);
                    title3.setVisibility(View.GONE);
                    if (titles.length != 2) {
                        Logger.error(tag, "TabView's names was error,tab's num is" + tabCount + " but names.lenght is " + titles.length);
                    } else {
                        title1.setText(titles[0]);
                        title2.setText(titles[1]);
                    }
                    title1.setOnClickListener(view -> onTitle1Tapped(view));
                    title2.setOnClickListener(view -> onTitle2Tapped(view));
                    // Margins go only on the sides that face the other title, so the pair is
                    // separated by twice titleMargin while the outer edges stay flush.
                    LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) title1.getLayoutParams();
                    leftParams.rightMargin = titleMargin;
                    title1.setLayoutParams(leftParams);
                    LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) title2.getLayoutParams();
                    rightParams.leftMargin = titleMargin;
                    title2.setLayoutParams(rightParams);
                    break;
                case 3:
                    title1.setVisibility(View.VISIBLE);
                    title2.setVisibility(View.VISIBLE);
                    title3.setVisibility(View.VISIBLE);
                    if (titles.length != 3) {
                        Logger.error(tag, "TabView's names was error,tab's num is" + tabCount + " but names.lenght is " + titles.length);
                    } else {
                        title1.setText(titles[0]);
                        title2.setText(titles[1]);
                        title3.setText(titles[2]);
                    }
                    LinearLayout.LayoutParams firstParams = (LinearLayout.LayoutParams) title1.getLayoutParams();
                    firstParams.rightMargin = titleMargin;
                    title1.setLayoutParams(firstParams);
                    LinearLayout.LayoutParams middleParams = (LinearLayout.LayoutParams) title2.getLayoutParams();
                    middleParams.leftMargin = titleMargin;
                    middleParams.rightMargin = titleMargin;
                    title2.setLayoutParams(middleParams);
                    LinearLayout.LayoutParams lastParams = (LinearLayout.LayoutParams) title3.getLayoutParams();
                    lastParams.leftMargin = titleMargin;
                    title3.setLayoutParams(lastParams);
                    title1.setOnClickListener(view -> onTitle1Clicked(view));
                    title2.setOnClickListener(view -> onTitle2Clicked(view));
                    title3.setOnClickListener(view -> onTitle3Clicked(view));
                    break;
            }
            // An icon is shown only when its flag is set and an image resource is given. Otherwise
            // it is made INVISIBLE, which still reserves its space so the titles do not shift.
            if (hasLeftIcon && leftImage != 0) {
                leftIcon.setImageResource(leftImage);
                // The PressableView is not stored. Its onReleased reports type 100 and the icon
                // view to the listener, and the right icon uses 101, so the host can tell icon
                // taps apart from page indices 0 to 2.
                new PressableView(leftIcon) {
                    @Override
                    public void onReleased(View view) {
                        selectedListener.onTabClick(100, leftIcon);
                    }
                };
            } else {
                leftIcon.setVisibility(View.INVISIBLE);
            }

            if (hasRightIcon && rightImage != 0) {
                rightIcon.setImageResource(rightImage);
                new PressableView(rightIcon) {
                    @Override
                    public void onReleased(View view) {
                        selectedListener.onTabClick(101, rightIcon);
                    }
                };
            } else {
                rightIcon.setVisibility(View.INVISIBLE);
            }
        }
        // Positions can only be read after layout, so a global layout listener waits for the first
        // pass. It removes itself before calling onMeasureDone, so the calculation runs once and
        // later size changes do not refresh the stored positions.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                onMeasureDone();
            }
        });
    }

    /**
     * Each title handler passes its zero-based index to the listener. The one- and two-tab
     * handlers report the same indices as the three-tab ones.
     */
    final void onTitle3Clicked(View view) {
        selectedListener.onPageSelected(2);
    }

    final void onTitle2Clicked(View view) {
        selectedListener.onPageSelected(1);
    }

    final void onTitle1Clicked(View view) {
        selectedListener.onPageSelected(0);
    }

    final void onTitle2Tapped(View v) {
        selectedListener.onPageSelected(1);
    }

    final void onTitle1Tapped(View v) {
        selectedListener.onPageSelected(0);
    }

    final void onTitle1Pressed(View v) {
        selectedListener.onPageSelected(0);
    }

    /**
     * Moves the line straight under the given tab. An index outside 0 to 2 leaves leftMargin
     * unchanged but still reapplies the params.
     */
    private void setPageSelected(int position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
        switch (position) {
            case 0:
                layoutParams.leftMargin = tab1Position;
                break;
            case 1:
                layoutParams.leftMargin = tab2Position;
                break;
            case 2:
                layoutParams.leftMargin = tab3Position;
                break;
        }
        tabLine.setLayoutParams(layoutParams);
    }

    /*** 根据当前页起点和偏移量移动指示线 ***/
    public void onPageScrolled(int position, float positionOffset) {
        // Offsets just below 1 are snapped to 1, so the line lands exactly on the next tab rather
        // than a pixel short.
        if (positionOffset > 0.99) {
            positionOffset = 1;
        }
        int startX = 0;
        switch (position) {
            case 0:
                startX = tab1Position;
                break;
            case 1:
                startX = tab2Position;
                break;
            case 2:
                startX = tab3Position;
                break;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
        // Example: with tab positions 40 and 240 (spacing 200), position 0 and offset 0.5 give
        // leftMargin 40 + 100 = 140, halfway between the tabs. An offset of 0.995 snaps to 1 and
        // gives 240.
        layoutParams.leftMargin = startX + (int) (tabSpacing * positionOffset);
        tabLine.setLayoutParams(layoutParams);
        Logger.log(tag, "position:" + position + "  positionOffset:" + positionOffset);
        // The bold title switches only when the page has fully settled at offset 0, not while
        // dragging.
        if (positionOffset == 0) {
            setTabTextSelected(position);
        }
    }

    private void setTabTextSelected(int position) {
        // All titles are reset to normal first, so at most one is bold. A position outside 0 to 2
        // leaves none bold.
        title1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        title2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        title3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        Logger.log(tag, "选中" + position + "标题变色");
        if (position >= 0) {
            switch (position) {
                case 0:
                    title1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case 1:
                    title2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case 2:
                    title3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
            }
        }
    }

    /**
     * Must be called before a title or icon can be tapped, because every click handler calls the
     * listener without a null check.
     */
    public void setTabSelectedListener(TabSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * onPageSelected receives a title index from 0 to 2. onTabClick receives 100 for the left icon
     * or 101 for the right icon, together with that icon view.
     */
    public interface TabSelectedListener {
        void onPageSelected(int position);

        void onTabClick(int type, View view);
    }
}
