/*
 * Shows a swipeable intro made of three full-screen images in a ViewPager, with a button that
 * closes the screen. When the third page is selected, the app's version code is saved to
 * preferences and the button appears; on any other page it is hidden again. onCreate has to bind
 * the views, set up the image loader, create the list and adapter, and then fill and attach them,
 * in that order.
 */
package com.daltetix.jcy;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidlib.updatelibrary.AppUtilx;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    @Bind(R.id.viepager_content)
    public ViewPager viewPager;
    @Bind(R.id.btn)
    public Button btn;

    private GuidePagerAdapter vpAdapter;//Viewpager适配器
    private ArrayList<View> views;//Viewpager滑动界面集合
    private int width;//屏幕的宽度
    private int height;//屏幕宽度的3/5
    private ImageView[] points;//底部小点图片
    private int currentIndex;//记录当前选中位置
    private ImageLoader imgLoader;
    private DisplayImageOptions imgOption;

    private int[] pics = {R.drawable.img_guide_1, R.drawable.img_guide_2, R.drawable.img_guide_3};


    /**
     * Sets or clears only the translucent-status bit and leaves the other window flags unchanged;
     * for example, with on=false the flags are ANDed with the inverted bit.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.setStatusBarColor(this, Color.WHITE);

        setContentView(R.layout.daltetix_activity_guide);

        // Must run before btn is touched below, since the fields stay null until bound.
        ButterKnife.bind(this);
        // Must run before initData, which loads each page image through imgLoader and imgOption.
        initImageloader(this);
        // INVISIBLE keeps the button's layout space, so showing it on the last page does not shift
        // the layout.
        btn.setVisibility(View.INVISIBLE);
        //初始化视图
        initView();
        //初始化数据
        initData();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is the button's only action; the activity's own onClick is left empty.
                finish();
            }
        });
    }

    private void initImageloader(Context context) {
        width = ScreenUtilx.getScreenWidth(context);
        // The multiplication happens first, so integer division does not reduce 3/5 to zero; for
        // example, a width of 1080 gives 3240 / 5 = 648.
        height = ScreenUtilx.getScreenWidth(context) * 3 / 5;
        imgLoader = ImageLoader.getInstance();
        // The first guide image is passed as the display option's placeholder drawable.
        imgOption = UILDisplayImageUtils.getDisplayImageOptions(R.drawable.img_guide_1);
        imgLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * 初始化View
     */
    private void initView() {
        //实例化ArrayList对象
        views = new ArrayList<View>();
        //实例化ViewPager适配器
        vpAdapter = new GuidePagerAdapter(views);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        //实例化ImageView对象
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // One page per entry in pics, so three images give pages 0 to 2.
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String uri = "drawable://" + pics[i];
            imgLoader.displayImage(uri, iv, imgOption);
            views.add(iv);
        }
        //设置数据
        viewPager.setAdapter(vpAdapter);
        //设置滑动监听
        viewPager.addOnPageChangeListener(this);

    }


    /**
     * Required by View.OnClickListener; the button uses its own listener, set in onCreate.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // 最后一页：记录引导版本并显示按钮
        if (position == 2) {
            // Saves the current version code under "GUIDE_VERSION" in the "WELCOME_FILE"
            // preferences as soon as the last page is reached, even if the button is never
            // pressed.
            SharedPreferencesUtil.put("WELCOME_FILE", "GUIDE_VERSION", AppUtilx.getAppVersionCode(this));
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.INVISIBLE);
        }

    }

}
