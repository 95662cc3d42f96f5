/*
 * Base activity for child screens that share a custom title bar with a left slot, a title, two
 * right slots, a three-segment center switch and a progress bar. onCreate fixes portrait
 * orientation, asks the subclass for its content view, installs the shared header and binds its
 * views, then calls processExtra and initWidgets in that order, so subclasses can read intent
 * extras before building widgets. Clicking a center segment restyles all three segments and routes
 * through tabSwitch to one of the doWhenSwitch hooks. The progress methods let subclasses, such as
 * the web view screen, report loading progress in the header.
 */
package cn.com.welnetro.merchant.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.message.ISecondary;

/**
 * Concrete screens supply the layout, extra parsing, widget setup and the three tab handlers; the
 * header views below are protected so subclasses can adjust them directly.
 */
public abstract class BaseChildActivity extends BaseActivity implements BaseChildActivityInterface {

    /**
     * Indexes passed to tabSwitch by the center segments: 0 is left, 1 is middle, 2 is right.
     */
    private static final int TAB_LEFT = 0;

    private static final int TAB_MIDDLE = 1;

    private static final int TAB_RIGHT = 2;

    /**
     * Root of the shared header; setActionBarVisible shows or hides it as a whole.
     */
    protected View mNavigation;

    protected TextView mTxtTitle;
    protected ImageView mImgLeft;
    protected TextView mTxtLeft;
    protected ImageView mImgRight1;
    protected TextView mTxtRight1;
    protected ImageView mImgRight2;
    protected TextView mTxtRight2;
    protected LinearLayout mLayoutCenter;

    protected TextView mTxtCenterLeft;
    protected TextView mTxtCenterMiddle;
    protected TextView mTxtCenterRight;

    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this comes before
        // super.onCreate and doSetContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        doSetContentView();

        // The custom title layout is applied after the subclass content view is set; the header
        // lookups below only find their views once this has inflated it.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_common_header_for_child_activity);

        mNavigation = findViewById(R.id.LayoutCommonHeaderForChildActivity$rl_navigation);
        mNavigation.setBackgroundColor(getResources().getColor(R.color.base));

        mTxtTitle = (TextView) findViewById(R.id.LayoutCommonHeaderForChildActivity$txt_title);
        mImgLeft = (ImageView) findViewById(R.id.LayoutCommonHeaderForChildActivity$img_left);
        mTxtLeft = (TextView) findViewById(R.id.LayoutCommonHeaderForChildActivity$txt_left);

        mImgRight1 = (ImageView) findViewById(R.id.LayoutCommonHeaderForChildActivity$img_right01);
        mTxtRight1 = (TextView) findViewById(R.id.LayoutCommonHeaderForChildActivity$txt_right01);

        mImgRight2 = (ImageView) findViewById(R.id.LayoutCommonHeaderForChildActivity$img_right02);
        mTxtRight2 = (TextView) findViewById(R.id.LayoutCommonHeaderForChildActivity$txt_right02);

        mLayoutCenter = (LinearLayout) findViewById(R.id.LayoutCommonHeaderForChildActivity$ll_middle);

        // The left segment starts highlighted, but no doWhenSwitch hook runs for this initial
        // state, only on a click.
        mTxtCenterLeft = (TextView) findViewById(R.id.LayoutCommonHeaderForChildActivity$btn_center_left);
        mTxtCenterLeft.setTextColor(getResources().getColor(R.color.tab_text_on));
        mTxtCenterLeft.setBackgroundResource(R.drawable.chfra_btn_l_on);
        // Each click handler repaints all three segments so exactly one carries the on color and
        // drawable. The handlers use mTxtCenterMiddle and mTxtCenterRight, which are assigned
        // below, before any click can arrive.
        mTxtCenterLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTxtCenterLeft.setTextColor(getResources().getColor(R.color.tab_text_on));
                mTxtCenterLeft.setBackgroundResource(R.drawable.chfra_btn_l_on);
                mTxtCenterMiddle.setTextColor(getResources().getColor(R.color.tab_text_off));
                mTxtCenterMiddle.setBackgroundResource(R.drawable.chfra_btn_m);
                mTxtCenterRight.setTextColor(getResources().getColor(R.color.tab_text_off));
                mTxtCenterRight.setBackgroundResource(R.drawable.chfra_btn_r);
                tabSwitch(TAB_LEFT);
            }
        });

        mTxtCenterMiddle = (TextView) findViewById(R.id.LayoutCommonHeaderForChildActivity$btn_center_middle);
        mTxtCenterMiddle.setTextColor(getResources().getColor(R.color.tab_text_off));
        mTxtCenterMiddle.setBackgroundResource(R.drawable.chfra_btn_m);
        mTxtCenterMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTxtCenterLeft.setTextColor(getResources().getColor(R.color.tab_text_off));
                mTxtCenterLeft.setBackgroundResource(R.drawable.chfra_btn_l);
                mTxtCenterMiddle.setTextColor(getResources().getColor(R.color.tab_text_on));
                mTxtCenterMiddle.setBackgroundResource(R.drawable.chfra_btn_m_on);
                mTxtCenterRight.setTextColor(getResources().getColor(R.color.tab_text_off));
                mTxtCenterRight.setBackgroundResource(R.drawable.chfra_btn_r);
                tabSwitch(TAB_MIDDLE);
            }
        });

        mTxtCenterRight = (TextView) findViewById(R.id.LayoutCommonHeaderForChildActivity$btn_center_right);
        mTxtCenterRight.setTextColor(getResources().getColor(R.color.tab_text_off));
        mTxtCenterRight.setBackgroundResource(R.drawable.chfra_btn_r);
        mTxtCenterRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTxtCenterLeft.setTextColor(getResources().getColor(R.color.tab_text_off));
                mTxtCenterLeft.setBackgroundResource(R.drawable.chfra_btn_l);
                mTxtCenterMiddle.setTextColor(getResources().getColor(R.color.tab_text_off));
                mTxtCenterMiddle.setBackgroundResource(R.drawable.chfra_btn_m);
                mTxtCenterRight.setTextColor(getResources().getColor(R.color.tab_text_on));
                mTxtCenterRight.setBackgroundResource(R.drawable.chfra_btn_r_on);
                tabSwitch(TAB_RIGHT);
            }
        });

        // Starts hidden at zero; showProgressBar makes it visible.
        mProgressBar = (ProgressBar) findViewById(R.id.LayoutCommonHeaderForChildActivity$progressbar);
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.GONE);

        // The return-home extra defaults to true when absent. The button is wired but left hidden,
        // so a subclass must make mImgRight2 visible to offer it; tapping it clears activities
        // above MainActivity and finishes this one.
        if (getIntent().getBooleanExtra("return_home", true)) {
            mImgRight2.setImageResource(R.drawable.zg_return_home);
            mImgRight2.setVisibility(View.GONE);
            mImgRight2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(BaseChildActivity.this, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            });
        }

        // Extras are read before initWidgets so widget setup can use them.
        processExtra();

        initWidgets();
    }

    protected abstract void doSetContentView();

    protected abstract void processExtra();

    protected abstract void initWidgets();

    protected abstract void doWhenSwitchLeft();

    protected abstract void doWhenSwitchMiddle();

    protected abstract void doWhenSwitchRight();

    @Override
    public void tabSwitch(int index) {
        switch (index) {
        case TAB_LEFT:
            doWhenSwitchLeft();
            break;
        case TAB_MIDDLE:
            doWhenSwitchMiddle();
            break;
        case TAB_RIGHT:
        default:
            doWhenSwitchRight();
            break;
        }
    }

    @Override
    public void showProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setProgressBar(int index) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(index);
        }
    }

    protected void setActionBarVisible(boolean b) {
        mNavigation.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void getMessage(String txt) {
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void aidlReady(ISecondary secondary) {

    }
}
