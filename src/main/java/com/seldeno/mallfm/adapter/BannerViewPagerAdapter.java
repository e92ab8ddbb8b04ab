/*
 * Supplies pages for a JazzyViewPager banner, inflating one item_home_banner page per carousel
 * model with the model's image and a white title over a shouye_2 background. Each page is
 * registered with the pager under its position so destroyItem can find it again. isViewFromObject
 * accepts either the page itself or an OutlineContainer that wraps it. A tap maps the model's
 * target type to a screen and passes the target id to it.
 */
package com.seldeno.mallfm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.AnchorDetailActivity;
import com.seldeno.mallfm.activity.ColumnActivity;
import com.seldeno.mallfm.activity.LotteryActivity;
import com.seldeno.mallfm.activity.MallActivity;
import com.seldeno.mallfm.activity.PlayOnDemandActivity;
import com.seldeno.mallfm.model.AnnexDataModel;
import com.seldeno.mallfm.model.CarouselModel;
import com.seldeno.mallfm.util.ViewUtil;
import com.seldeno.mallfm.view.JazzyViewPager;
import com.seldeno.mallfm.view.OutlineContainer;

import java.util.List;

public class BannerViewPagerAdapter extends PagerAdapter {
    private Activity context;

    private JazzyViewPager bannerViewPager;

    private List<CarouselModel> items;

    public BannerViewPagerAdapter(Activity context,
            JazzyViewPager bannerViewPager,
            List<CarouselModel> recommendations) {

        this.context = context;
        this.bannerViewPager = bannerViewPager;
        // The list is stored by reference with no null substitute. getCount treats null as no
        // pages, but instantiateItem indexes the list directly.
        this.items = recommendations;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final View convertView = LayoutInflater.from(context).inflate(
                R.layout.item_home_banner, container, false);

        final CarouselModel carouselModel = items.get(position);

        final ImageView bgView = ViewUtil.findViewById(convertView, R.id.bg);

        final TextView bannerTitleView = ViewUtil.findViewById(convertView,
                R.id.banner_title);

        ImageViewAdapter.adapt(bgView, carouselModel.getImageUrl(),
                R.drawable.home_banner_default_icon);
        bannerTitleView.setTextColor(Color.WHITE);
        bannerTitleView.setText(carouselModel.getTitle());
        bannerTitleView.setBackgroundResource(R.drawable.shouye_2);
        // The page is added to the container before it is returned, as PagerAdapter requires of
        // instantiateItem.
        container.addView(convertView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Registering the page by position is what lets destroyItem later remove it by position
        // instead of by the returned object.
        bannerViewPager.setObjectForPosition(convertView, position);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String target = carouselModel.getTargetType();
                CarouselModel.RecommendationTargetType targetType = CarouselModel.RecommendationTargetType
                        .get(target);
                String targetId = carouselModel.getTargetId();

                Intent intent = new Intent();

                // COLUMN, ANCHOR, ACTIVITY and CONTENT parse the id with Long.valueOf, so their
                // target ids must be numeric strings or the tap throws NumberFormatException.
                // PRODUCT passes the id as a string, together with a title and an AnnexDataModel.
                // Any other type keeps the empty Intent created above.
                switch (targetType) {
                case COLUMN:
                    intent = new Intent(context, ColumnActivity.class);
                    intent.putExtra("targetId", Long.valueOf(targetId));
                    break;
                case ANCHOR:
                    intent = new Intent(context, AnchorDetailActivity.class);
                    intent.putExtra("targetId", Long.valueOf(targetId));
                    break;
                case PRODUCT:
                    intent = new Intent(context, MallActivity.class);
                    intent.putExtra("title", "产品详情");
                    AnnexDataModel annexDataModel = new AnnexDataModel(1L, null,
                            null, null);
                    intent.putExtra("annexData", annexDataModel);
                    intent.putExtra("targetId", targetId);
                    break;
                case ACTIVITY:
                    intent = new Intent(context, LotteryActivity.class);
                    intent.putExtra("targetId", Long.valueOf(targetId));
                    break;
                case CONTENT:
                    intent = new Intent(context, PlayOnDemandActivity.class);
                    intent.putExtra("targetId", Long.valueOf(targetId));
                    break;
                default:
                    break;
                }
                ViewUtil.startActivity(context, intent);
            }
        });

        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // The object argument is ignored; the view to remove is looked up from the pager by
        // position, matching the registration made in instantiateItem.
        container.removeView(bannerViewPager.findViewFromObject(position));
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        boolean result = true;
        // The pager may wrap each page in an OutlineContainer, so for those views the first child
        // is compared with the object returned by instantiateItem. Otherwise the view itself is
        // compared.
        if (view instanceof OutlineContainer) {
            result = ((OutlineContainer) view).getChildAt(0) == obj;
        } else {
            result = view == obj;
        }
        return result;
    }
}
