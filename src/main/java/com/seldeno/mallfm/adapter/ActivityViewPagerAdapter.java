/*
 * Builds one page view per activity on demand and hands it back as its own page key. Each page
 * loads its image through ImageViewAdapter, sets the name, registers with the pager, and on tap
 * starts LotteryActivity with the activity's id as "targetId".
 */
package com.seldeno.mallfm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.LotteryActivity;
import com.seldeno.mallfm.model.ActivityModel;
import com.seldeno.mallfm.util.ViewUtil;
import com.seldeno.mallfm.view.JazzyViewPager;

import java.util.List;

/**
 * Pager adapter for a carousel of activities: each page shows the activity's image and name, and
 * a tap opens it.
 */
public class ActivityViewPagerAdapter extends PagerAdapter {
    private Activity context;

    private JazzyViewPager viewPager;

    private List<ActivityModel> items;

    public ActivityViewPagerAdapter(Activity context, JazzyViewPager viewPager, List<ActivityModel> items) {
        this.context = context;
        this.viewPager = viewPager;
        this.items = items;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false so inflate returns the page itself rather than the container; the
        // page is then added to the container explicitly.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_home_banner, container, false);
        final ActivityModel activity = items.get(position);
        ImageView bgView = ViewUtil.findViewById(convertView, R.id.bg);
        TextView titleView = ViewUtil.findViewById(convertView, R.id.banner_title);
        // The one resource serves as both loading and failure image, and the view shows only the
        // image of its latest URL.
        ImageViewAdapter.adapt(bgView, activity.getImageUrl(), R.drawable.home_banner_default_icon);
        titleView.setText(activity.getName());
        container.addView(convertView);
        viewPager.setObjectForPosition(convertView, position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LotteryActivity.class);
                // Reads the id from the item captured for this page, not from a position looked up
                // at tap time.
                intent.putExtra("targetId", activity.getId());
                ViewUtil.startActivity(context, intent);
            }
        });
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view as its key, so a page matches only by identity and
        // destroyItem can cast the key back to a View.
        return view == obj;
    }
}
