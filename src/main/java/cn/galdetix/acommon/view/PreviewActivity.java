/*
 * Shows a list of pictures full screen, one per ViewPager page, with a "current/total" counter.
 * onCreate reads the list and start page from the intent, gives the pager an adapter that builds
 * one Glide-loaded ImageView per page, and keeps the counter in step through a page-change
 * listener. Tapping any picture finishes the activity.
 */
package cn.galdetix.acommon.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import cn.galdetix.acommon.R;

/**
 * Full-screen picture preview. Extras: "pics" = Bundle holding "picsList" (ArrayList<String> of
 * URLs or paths) and "position" = the picture shown first. A tap closes it.
 */
public class PreviewActivity extends AppCompatActivity {
    /**
     * Starts empty so a missing or list-less "pics" bundle yields zero pages rather than a null
     * list.
     */
    private ArrayList<String> pics = new ArrayList<>();
    private TextView tv_preview_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        Bundle bundle = getIntent().getBundleExtra("pics");
        if (bundle != null && bundle.getStringArrayList("picsList") != null) {
            pics = bundle.getStringArrayList("picsList");
        }
        // The start page is read from the intent's own extras, not from the "pics" bundle; absent
        // means 0.
        int position = getIntent().getIntExtra("position", 0);

        tv_preview_index = findViewById(R.id.tv_preview_index);
        ViewPager vp_preview = findViewById(R.id.vp_preview);
        vp_preview.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A fresh ImageView per page, which destroyItem removes again when the pager drops
                // the page.
                ImageView imageView = new ImageView(PreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                Glide.with(PreviewActivity.this).load(pics.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        vp_preview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Out-of-range start positions are ignored and the pager stays on page 0; false jumps
        // without animation.
        if (position >= 0 && position < pics.size()) {
            vp_preview.setCurrentItem(position, false);
        }
        // Sets the counter for the page shown at start, which the listener may not report, for
        // example when the pager stays on page 0.
        showIndex(vp_preview.getCurrentItem());
    }

    private void showIndex(int position) {
        // An empty list shows no counter; otherwise the zero-based position becomes one-based:
        // position 2 of 5 reads "3/5".
        tv_preview_index.setText(pics.isEmpty() ? "" : (position + 1) + "/" + pics.size());
    }
}
