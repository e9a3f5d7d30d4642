/*
 * Pages through the given picture URLs with a "current/total" counter. Missing or empty urls close
 * the screen before any view is bound. Every page is a fresh ImageView that closes the activity on
 * tap.
 */
package com.eldatix.clean.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.util.ImageHelper;

/**
 * Full-screen pager over an app's detail pictures: extras "urls" (String[]) and "index", the one
 * shown first. A tap on a picture closes the screen.
 */
public class ShowPicsActivity extends Activity {

    private String[] urls;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pics);
        urls = getIntent().getStringArrayExtra("urls");
        if (urls == null || urls.length == 0) {
            finish();
            return;
        }
        // Clamps the start index into range. With 5 URLs, an index of 9 becomes 4 and -2 becomes
        // 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), urls.length - 1));
        indexText = (TextView) findViewById(R.id.tv_pic_index);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_pics);
        pager.setAdapter(new PicsAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        pager.setCurrentItem(index);
        // Set by hand because moving to page 0, which is already current, fires no page-change
        // event.
        showIndex(index);
    }

    private void showIndex(int position) {
        // Positions are 0-based, so the first picture of 3 reads "1/3".
        indexText.setText((position + 1) + "/" + urls.length);
    }

    private class PicsAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are not reused: each one is created here and removed again in destroyItem.
            ImageView imageView = new ImageView(ShowPicsActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ImageHelper.displayImageWithNoDefalutPicId(imageView, urls[position], ShowPicsActivity.this);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
