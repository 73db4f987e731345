/*
 * Full-screen picture pager. onCreate reads the list and the start position from the Intent,
 * clamps the position, and wires a ViewPager whose adapter creates one ImageView per page. The
 * page-change listener and the first showIndex call keep the "n/total" counter in step with the
 * visible page. toUrl prefixes relative paths with IMAGE_HOST before Glide loads them.
 */
package com.telravik.online.shopping.youmi.util;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telravik.online.shopping.youmi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer of pictures: extras "images" (the pictures' paths on the image host, or full
 * URLs) and "pos" (the page shown first). Swipe between them; a tap closes the viewer.
 */
public class ImageLookActivity extends Activity {

    private static final String IMAGE_HOST = "https://shop.example";

    private List<String> images;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_look);
        images = getIntent().getStringArrayListExtra("images");
        if (images == null) {
            images = new ArrayList<>();
        }
        int pos = getIntent().getIntExtra("pos", 0);
        // Clamps pos into range: with 3 images, pos 5 becomes 2 and -1 becomes 0. With no images,
        // min gives -1 and max lifts it back to 0.
        pos = Math.max(0, Math.min(pos, images.size() - 1));

        indexView = (TextView) findViewById(R.id.tv_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // setCurrentItem does not fire onPageSelected when the target page is already current, as
        // page 0 is at start, so showIndex is also called directly.
        viewPager.setCurrentItem(pos, false);
        showIndex(pos);
    }

    private void showIndex(int position) {
        // An empty list shows no counter; otherwise position 0 of 3 shows "1/3".
        indexView.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    private static String toUrl(String image) {
        // Full http or https URLs and null pass through unchanged; anything else, such as
        // "/a.jpg", is appended to IMAGE_HOST.
        if (image == null || image.startsWith("http://") || image.startsWith("https://")) {
            return image;
        }
        return IMAGE_HOST + image;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its ImageView, and instantiateItem returns that same view as the page
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh ImageView is built for every page, and destroyItem removes it when the
            // ViewPager drops the page.
            ImageView imageView = new ImageView(ImageLookActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(ImageLookActivity.this).load(toUrl(images.get(position))).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
