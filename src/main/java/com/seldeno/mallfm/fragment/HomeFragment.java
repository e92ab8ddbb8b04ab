/*
 * Builds the home screen of a MainActivity tab: a self-advancing banner with indicator dots, a
 * five-entry menu, a live-programme card, a hot-column grid, a daily-anchor list and an invite
 * section of activities, each opening another screen on click. Data comes from a HomeModel kept in
 * ShareData: onCreate reads it, onActivityCreated finds the views and fills every section, and
 * each later onStart, and each setLiveProgram call, fetches a fresh model, stores it back into
 * ShareData and redraws all but the banner and column grid. The carousel runs on a Handler: each
 * page selection cancels the pending advance and posts a new one five seconds later.
 */
package com.seldeno.mallfm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.ActivityListActivity;
import com.seldeno.mallfm.activity.AnchorDetailActivity;
import com.seldeno.mallfm.activity.AnchorListActivity;
import com.seldeno.mallfm.activity.LiveBroadcastActivity;
import com.seldeno.mallfm.activity.LotteryActivity;
import com.seldeno.mallfm.activity.MainActivity;
import com.seldeno.mallfm.activity.MallActivity;
import com.seldeno.mallfm.adapter.BannerViewPagerAdapter;
import com.seldeno.mallfm.adapter.ListenProgramColumnAdapter;
import com.seldeno.mallfm.constant.ShareData;
import com.seldeno.mallfm.model.ActivityModel;
import com.seldeno.mallfm.model.AnchorModel;
import com.seldeno.mallfm.model.CarouselModel;
import com.seldeno.mallfm.model.ChannelModel;
import com.seldeno.mallfm.model.ColumnModel;
import com.seldeno.mallfm.model.ContentModel;
import com.seldeno.mallfm.model.HomeModel;
import com.seldeno.mallfm.model.LiveChannelModel;
import com.seldeno.mallfm.util.DateUtil;
import com.seldeno.mallfm.util.SizeUtil;
import com.seldeno.mallfm.util.ViewUtil;
import com.seldeno.mallfm.view.CircleImageView;
import com.seldeno.mallfm.view.JazzyViewPager;
import com.seldeno.mallfm.view.LinearLayoutMotion;
import com.seldeno.mallfm.view.LiveBroadcastView;
import com.seldeno.mallfm.view.PanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives swipe callbacks from the home LinearLayoutMotion through IMotionEvent; right() switches
 * to the programme tab and left() does nothing.
 */
public class HomeFragment extends Fragment implements LinearLayoutMotion.IMotionEvent {

    /**
     * Model read by every setup method; set from ShareData in onCreate and replaced by each
     * refetch, so initView reading it in onActivityCreated depends on onCreate having run first.
     */
    private HomeModel homeModel;
    private Activity context;
    private GridView menuGridView;
    private GridView hotColumnsView;
    private LinearLayout anchorsView;
    private LiveBroadcastView liveChannelView;
    private LinearLayoutMotion homeLayout;
    private PanelLayout hotColumnLayout;
    private PanelLayout dailyAnchorLayout;
    private PanelLayout activityLayout;
    private TabHost tabhost;
    private JazzyViewPager bannerViewPager;
    /**
     * False until the first onStart finishes; that first start skips the refetch because
     * onActivityCreated has just drawn the screen from ShareData.
     */
    private boolean create;
    private LinearLayout dotoParendLinearLayout;
    /**
     * Indicator dots, one per banner item, indexed like the pager positions; stays null while no
     * banner with items has been set up, which setImageBackground checks.
     */
    ImageView[] dots;
    /**
     * Carries the delayed banner advances; onDestroy clears everything posted to it.
     */
    Handler handler = new Handler();
    /**
     * Pager position the next advance starts from; it begins at 1 so the advance posted in
     * onCreate moves from the first page to the second, and onPageSelected keeps it current
     * afterwards.
     */
    private int page = 1;
    /**
     * Latest advance posted by onPageSelected, kept so the next selection can cancel it before
     * posting its own.
     */
    private Runnable runnable;
    private LinearLayout activityJoinLayout;
    private LinearLayout homeActivityList;
    /**
     * Live channel id captured by setupMenu and read when the live menu entry is clicked, so the
     * click uses the id from the latest load; null when the model had no live channel.
     */
    Long liveChannelId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initData: the setup methods write into the views it looks up.
        initView();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (create) {
            HomeModel.get().done(new ICallback() {
                @Override
                public void call(Arguments arguments) {
                    // The refreshed model is written to ShareData as well as to this fragment, so
                    // a fragment created later reads it in loadData; reload then redraws from it.
                    HomeModel homeModel = arguments.get(0);
                    ShareData.setHomeModel(homeModel);
                    setHomeModel(homeModel);
                    reload();
                }
            });
        }
        create = true;
    }

    private void initView() {
        context = getActivity();
        // Views are looked up through the host activity rather than this fragment's root, so they
        // must already be attached to its hierarchy when onActivityCreated runs.
        tabhost = (TabHost) ViewUtil.findViewById(context, R.id.main_tab);
        bannerViewPager = (JazzyViewPager) ViewUtil.findViewById(context, R.id.home_banner);
        menuGridView = (GridView) ViewUtil.findViewById(context, R.id.home_menu);
        hotColumnsView = (GridView) ViewUtil.findViewById(context, R.id.hot_column_list);
        anchorsView = (LinearLayout) ViewUtil.findViewById(context, R.id.anchor_list);
        liveChannelView = (LiveBroadcastView) ViewUtil.findViewById(context, R.id.live_channel_view);
        dotoParendLinearLayout = (LinearLayout) ViewUtil.findViewById(context, R.id.doto_ly);
        activityJoinLayout = (LinearLayout) ViewUtil.findViewById(context, R.id.layout_invite_join);
        hotColumnLayout = (PanelLayout) ViewUtil.findViewById(context, R.id.hot_column_layout);
        dailyAnchorLayout = (PanelLayout) ViewUtil.findViewById(context, R.id.daily_anchor_layout);
        activityLayout = (PanelLayout) ViewUtil.findViewById(context, R.id.home_invite_join_layout_list);
        homeActivityList = (LinearLayout) ViewUtil.findViewById(context, R.id.home_activity_list);
        homeLayout = (LinearLayoutMotion) ViewUtil.findViewById(context, R.id.home_layout);
        // Registers this fragment for the layout's swipe callbacks, right() and left().
        homeLayout.setiMotionEvent(this);
        // The host must be MainActivity or this cast fails; the title depends only on whether the
        // model has a main channel, not on that channel's data.
        MainActivity activity = (MainActivity) context;
        ChannelModel channel = homeModel.getMainChannel();
        if (channel != null) {
            activity.setTitle("山东广播生活频道");
        } else {
            activity.setTitle("未找到当前频道");
        }

    }

    private void setHomeModel(HomeModel homeModel) {
        this.homeModel = homeModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
         // First automatic advance, to position page (1) after five seconds; once it lands,
         // onPageSelected takes over the cycle.
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bannerViewPager.setCurrentItem(page, true);//接着自动播放图片
            }
        },5000);
    }

    /**
     * Stops the carousel: drops its pending advance, which would otherwise reschedule itself
     * forever.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Redraws only the sections that can change between loads; the banner adapter, page listener
     * and column grid set by initData stay as they were.
     */
    private void reload(){
        LiveChannelModel liveChannel = homeModel.getLiveChannel();
        setupMenu(liveChannel);
        setupLiveBroadcast(liveChannel);
        List<AnchorModel> anchors = homeModel.getAnchors();
        setupAnchors(anchors);
        List<ActivityModel> activities = homeModel.getActivities();
        setupActivity(activities);
    }
    /**
     * getLiveChannel() may be null: setupMenu then keeps no channel id, and setupLiveBroadcast
     * leaves the live view as it is.
     */
    private void initData() {
        List<CarouselModel> recommendations = homeModel.getCarousel();
        setupBanner(recommendations);
        LiveChannelModel liveChannel = homeModel.getLiveChannel();
        setupMenu(liveChannel);
        setupLiveBroadcast(liveChannel);
        List<ColumnModel> columns = homeModel.getColumns();
        setupColumn(columns);
        List<AnchorModel> anchors = homeModel.getAnchors();
        setupAnchors(anchors);
        List<ActivityModel> activities = homeModel.getActivities();
        setupActivity(activities);
    }

    /**
     * Takes the model last stored in ShareData, which both refetch callbacks also write.
     */
    private void loadData() {
        homeModel = ShareData.getHomeModel();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * The adapter is set even for a null or empty list; dots and the page listener are only
     * created when there is at least one item, and the dot row is cleared first so a repeated call
     * does not stack dots.
     */
    private void setupBanner(final List<CarouselModel> recommendations) {

        bannerViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        bannerViewPager.setAdapter(new BannerViewPagerAdapter(context, bannerViewPager, recommendations));
        bannerViewPager.setPageMargin(0);
        if (recommendations != null && !recommendations.isEmpty()) {
            int count = recommendations.size();
            // Each dot is a 7 dp square with a 10 dp gap on its right, converted to pixels by
            // SizeUtil for this screen.
            int widthAndHeight = SizeUtil.dip2px(context, 7.0f);
            dots = new ImageView[count];
            int margin = SizeUtil.dip2px(context, 10.0f);
            dotoParendLinearLayout.removeAllViews();
            for (int i = 0; i < count; i++) {
                ImageView mImageView = new ImageView(context);
                dots[i] = mImageView;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(widthAndHeight, widthAndHeight));
                layoutParams.rightMargin = margin;
                mImageView.setBackgroundResource(R.drawable.dot_normal);
                dotoParendLinearLayout.setGravity(Gravity.RIGHT);
                dotoParendLinearLayout.addView(mImageView, layoutParams);
            }
            // Marks the first dot because the pager starts at position 0 and no selection event
            // fires for it.
            setImageBackground(0);
            bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                    setImageBackground(i);
                    page = i;
                    handler.removeCallbacks(runnable);
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Wraps to the first page after the last: with three items, page 0 or
                            // 1 moves to page+1, while page 2 fails 2 < 2 and goes back to 0.
                            if(page<recommendations.size()-1){
                                bannerViewPager.setCurrentItem(page+1,true);
                            }else{
                                bannerViewPager.setCurrentItem(0,true);

                            }
                        }
                    };
                    handler.postDelayed(runnable, 5000);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    System.out.println("i" + i);
                }
            });
        }
    }

    /**
     * Sets the focused drawable on the dot at currentPosition and the normal one on all others; a
     * position outside the array leaves every dot normal.
     */
    private void setImageBackground(int currentPosition) {
        if (null != dots) {
            for (int i = 0; i < dots.length; i++) {
                if (i == currentPosition) {
                    dots[i].setBackgroundResource(R.drawable.dot_focused);
                } else {
                    dots[i].setBackgroundResource(R.drawable.dot_normal);
                }
            }
        }
    }

    /**
     * The menu is rebuilt on every load so liveChannelId tracks the current model; the order of
     * the addItem calls fixes the click positions.
     */
    private void setupMenu(LiveChannelModel liveChannel) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        addItem(items, R.drawable.live_icon, "直播");
        addItem(items, R.drawable.dianbo_icon, "点播");
        addItem(items, R.drawable.anchor_icon, "星主播");
        addItem(items, R.drawable.activity_icon, "互动");
        addItem(items, R.drawable.mall_icon, "福利");
        liveChannelId = liveChannel == null ? null : liveChannel.getId();

        // The key array must match the keys addItem writes, so each map fills the image_item and
        // text_item views of one cell.
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, items, R.layout.item_home_menu, new String[] {
                "imageItem", "textItem" }, new int[] { R.id.image_item, R.id.text_item });
        menuGridView.setAdapter(simpleAdapter);
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // SimpleAdapter reports an item's position as its id, so id is the menu index: 0
                // opens the live screen, 1 switches tab, 2 opens the anchor list, 3 the activity
                // list and 4 the mall page with its URL and title.
                if (id == 2) {
                    Intent intent = new Intent(context, AnchorListActivity.class);
                    ViewUtil.startActivity(context, intent);
                } else if (id == 0) {
                    Intent intent = new Intent(context, LiveBroadcastActivity.class);
                    intent.putExtra("targetId", liveChannelId);
                    ViewUtil.startActivity(context, intent);
                } else if (id == 1) {
                    // Switches tabs by tag, so this string must equal the tag the TabHost was
                    // built with; the column panel button and right() use the same tag.
                    tabhost.setCurrentTabByTag("听节目");
                } else if (id == 3) {
                    Intent intent = new Intent(context, ActivityListActivity.class);
                    ViewUtil.startActivity(context, intent);
                } else if (id == 4) {
                    Intent intent = new Intent(context, MallActivity.class);
                    intent.putExtra("url", getString(R.string.mall_url));
                    intent.putExtra("title", "商城");
                    ViewUtil.startActivity(context, intent);
                }
            }
        });
    }

    /**
     * If the channel, or either the current or the next programme, is missing, the view keeps
     * whatever it showed before and no new click listener is set.
     */
    private void setupLiveBroadcast(final LiveChannelModel liveChannel) {
        if (liveChannel == null) {
            return;
        }
        final ContentModel content = liveChannel.getContent();
        final ContentModel nextContent = liveChannel.getNextContent();
        if (content != null && nextContent != null) {
            final String programName = content.getName();
            // The card image is the current programme's column image, not the programme's own,
            // with hot_column_default_icon passed as the fallback.
            final String imageUrl = content.getColumn().getImageUrl();
            String anchor = content.getAnchor();
            // Both ranges are built as start~end from the formatted times, and the next programme
            // reads as name(start~end): a programme named News from 08:00 to 09:00 would show
            // News(08:00~09:00), if the formatter yields hours and minutes.
            String time = DateUtil.getTimeByDateString(content.getStartAt()) + "~"
                    + DateUtil.getTimeByDateString(content.getEndAt());
            String nextTime = DateUtil.getTimeByDateString(nextContent.getStartAt()) + "~"
                    + DateUtil.getTimeByDateString(nextContent.getEndAt());
            String nextProgramName = nextContent.getName();

            liveChannelView.setProgramName(programName);
            // A null anchor is turned into an empty string before it reaches the view.
            if (anchor == null || anchor.isEmpty()) {
                anchor = "";
            }
            liveChannelView.setAnchor(anchor);
            ImageViewAdapter.adapt(liveChannelView.getImageView(), imageUrl, R.drawable.hot_column_default_icon);
            liveChannelView.setPlayTime(time);
            liveChannelView.setNextProgramName(nextProgramName + "(" + nextTime + ")");

            liveChannelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id comes from the channel passed to this call, captured by the listener.
                    Intent intent = new Intent(context, LiveBroadcastActivity.class);
                    intent.putExtra("targetId", liveChannel.getId());
                    ViewUtil.startActivity(context, intent);
                }
            });
        }

    }

    private void setupColumn(final List<ColumnModel> hotColumns) {
        // The adapter receives the list as given; this grid is only set by initData, so later
        // loads leave it unchanged.
        hotColumnsView.setAdapter(new ListenProgramColumnAdapter(context, hotColumns));

        hotColumnLayout.setBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabhost.setCurrentTabByTag("听节目");
            }
        });
    }

    /**
     * Clears the list first so repeated loads do not stack rows; the list must not be null, since
     * size() is called on it.
     */
    private void setupAnchors(final List<AnchorModel> anchors) {
        anchorsView.removeAllViews();
        for (int i = 0; i < anchors.size(); i++) {
            final AnchorModel anchor = anchors.get(i);

            // Inflated with a null parent, so each row is attached only by addView at the end of
            // the loop.
            View view = LayoutInflater.from(context).inflate(R.layout.item_daily_anchor, null);
            TextView dailyStarNameView = (TextView) ViewUtil.findViewById(view, R.id.daily_star_name);
            TextView dailyStarContentView = (TextView) ViewUtil.findViewById(view, R.id.daily_star_content);
            CircleImageView dailyStarImageView = (CircleImageView) ViewUtil.findViewById(view, R.id.daily_star_image);
            TextView anchorCountView = (TextView) ViewUtil.findViewById(view, R.id.anchor_count_view);
            // Hides the divider under the last row only: with three anchors, the row at i = 2
            // satisfies 3 == 3.
            if (i + 1 == anchors.size()) {
                View lineView = ViewUtil.findViewById(view, R.id.line);
                lineView.setVisibility(View.GONE);
            }

            dailyStarNameView.setText(anchor.getName());
            ContentModel content = anchor.getContent();
            // An anchor with no current programme shows a placeholder text instead of a programme
            // name.
            if (content == null) {
                dailyStarContentView.setText("无");
            } else {
                dailyStarContentView.setText(content.getName());
            }
            anchorCountView.setText("粉丝 " + anchor.getFansNum());
            ImageViewAdapter.adapt(dailyStarImageView, anchor.getImageUrl(), R.drawable.anchor_tx);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AnchorDetailActivity.class);
                    // Each listener captures its own final anchor, so every row opens that
                    // anchor's detail screen.
                    intent.putExtra("targetId", anchor.getId());
                    ViewUtil.startActivity(context, intent);
                }
            });

            anchorsView.addView(view);
        }

        // The panel's button goes to the full anchor list, the same screen as menu entry 2.
        dailyAnchorLayout.setBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnchorListActivity.class);
                ViewUtil.startActivity(context, intent);
            }
        });
    }

    private void setupActivity(final List<ActivityModel> activities) {

        // When there are no activities, the whole invite section is hidden, and shown again when a
        // later load has some.
        if(activities==null||activities.isEmpty()){
            activityJoinLayout.setVisibility(View.GONE);
        }else{
            activityJoinLayout.setVisibility(View.VISIBLE);
            // The panel button and the rows are only wired when there is something to show.
            activityLayout.setBtnOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,ActivityListActivity.class);
                    ViewUtil.startActivity(context,intent);
                }
            });
            // Old rows are removed before rebuilding, so a reload replaces rather than appends.
            homeActivityList.removeAllViews();
            for (int i = 0; i < activities.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_invite_join, null);
                final ActivityModel activity = activities.get(i);
                ImageView imageView = (ImageView) ViewUtil.findViewById(view, R.id.activity_image);
                TextView nameView = (TextView) ViewUtil.findViewById(view, R.id.activity_name);
                TextView joinView = (TextView) ViewUtil.findViewById(view, R.id.activity_join);
                TextView resultView = (TextView) ViewUtil.findViewById(view, R.id.activity_result);

                nameView.setText(activity.getName());
                // Row text is the participant count followed by a fixed suffix, then a validity
                // range of the start and end days joined by ~.
                joinView.setText(activity.getAttendedUserNum() + "人参与");
                resultView.setText("有效期：" + DateUtil.getDayByDateString(activity.getStartAt()) + "~"
                        + DateUtil.getDayByDateString(activity.getEndAt()));
                ImageViewAdapter.adapt(imageView, activity.getImageUrl(), R.drawable.cion_120);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row opens the lottery screen for its own activity id.
                        Intent intent=new Intent(context,LotteryActivity.class);
                        intent.putExtra("targetId", activity.getId());
                        ViewUtil.startActivity(context,intent);
                    }
                });
                homeActivityList.addView(view);
            }
        }

    }

    /**
     * Keys must be the same strings passed as the SimpleAdapter from-array in setupMenu; the image
     * is stored as a drawable resource id.
     */
    private void addItem(List<Map<String, Object>> items, int imageItem, String textItem) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("imageItem", imageItem);
        item.put("textItem", textItem);
        items.add(item);
    }

    @Override
    public void right() {
        tabhost.setCurrentTabByTag("听节目");

    }

    @Override
    public void left() {
    }
    /**
     * Refetches the whole home model and redraws through reload, the same path as a repeated
     * onStart, so the live card shows the programme from the fetched model.
     */
    public void setLiveProgram(ContentModel liveProgram) {
        HomeModel.get().done(new ICallback() {
            @Override
            public void call(Arguments arguments) {
                HomeModel homeModel = arguments.get(0);
                ShareData.setHomeModel(homeModel);
                setHomeModel(homeModel);
                reload();
            }
        });
    }
}
