/*
 * Shows the comment list for one program, lets the user post a new comment and offers a button to
 * message the program's anchors. The program id comes in as the "targetId" extra; the comment list
 * loads through CommentListModel and arrives in call, while each posted comment is appended to the
 * same adapter without reloading. The anchors for messaging are read from the static list that
 * PlayOnDemandActivity fills, so they belong to the program last set up there. setupBanner builds
 * a paged banner with one dot per page and keeps the highlighted dot in step with scrolling.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.adapter.ActivityViewPagerAdapter;
import com.seldeno.mallfm.adapter.ColumnCommentAdapter;
import com.seldeno.mallfm.model.ActivityModel;
import com.seldeno.mallfm.model.AnchorModel;
import com.seldeno.mallfm.model.CommentListModel;
import com.seldeno.mallfm.model.CommentModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.SizeUtil;
import com.seldeno.mallfm.util.ViewUtil;
import com.seldeno.mallfm.view.JazzyViewPager;
import com.seldeno.mallfm.view.SelectDjPopupWindow;

import java.util.List;

public class PlayOnDemandCommentActivity extends BaseActivity implements
        OnClickListener, ICallback {

    private ListView commentList;
    private JazzyViewPager bannerViewPager;
    private ColumnCommentAdapter columnCommentAdapter;
    private Activity context;
    private LinearLayout dotoParendLinearLayout;
    /**
     * One indicator per banner page, in page order; null until setupBanner runs, which
     * setImageBackground checks.
     */
    ImageView[] dots;
    private Long contentId;
    private SelectDjPopupWindow menuWindow;
    private EditText commentContentEdit;
    private ImageButton commentBtn;

    @Override
    protected void doInit() {
        // Keeps the keyboard hidden when the screen opens even though the layout holds an
        // EditText.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        leftBtn.setOnClickListener(this);
        // The title bar's right text opens messaging to the anchors; it and leftBtn are both
        // handled in onClick.
        setRightBtnOnClick(this);
        commentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentContent = commentContentEdit.getText().toString();
                // Only an empty string is rejected; text made only of spaces is posted as it is.
                if (commentContent.isEmpty()) {
                    DialogUtil.hintMessage("不能为空");
                    return;
                }
                InputMethodManager imm = (InputMethodManager) context
                        .getApplicationContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's state; with the keyboard open after typing,
                // this closes it before the request is sent.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                CommentModel.publish(contentId, commentContent).done(
                        new ICallback() {
                            @Override
                            public void call(Arguments arguments) {
                                CommentModel comment = arguments
                                        .get(0);
                                // The new comment is added to the list already shown rather than
                                // reloading the whole list; a list not loaded yet starts with it.
                                if (columnCommentAdapter == null) {
                                    setupCommentList(null);
                                }
                                columnCommentAdapter.addItem(comment);
                                DialogUtil.hintMessage("发表成功");
                                commentContentEdit.setText("");

                            }
                        });

            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra reads as 0, which stops loading with a hint.
        contentId = intent.getLongExtra("targetId", 0);
        if (contentId == 0l) {
            DialogUtil.hintMessage("非法来源");
            return;
        }
        // The loaded list comes back through call below.
        CommentListModel.getListByContentId(contentId, 1)
                .done(this);
    }

    private void setupCommentList(List<CommentModel> comments) {
        // A new adapter replaces any earlier one; the publish callback also comes here, with null,
        // when a comment is posted before the list has loaded.
        columnCommentAdapter = new ColumnCommentAdapter(context, comments);
        commentList.setAdapter(columnCommentAdapter);
    }

    private void setupBannerList(List<ActivityModel> activityModels) {
        setupBanner(activityModels);
    }

    private void initView() {
        context = this;
        setTitle("即时互动");
        setRightBtn("私信主播");
        commentList = (ListView) ViewUtil.findViewById(context,
                R.id.comment_list);
        bannerViewPager = (JazzyViewPager) ViewUtil.findViewById(context,
                R.id.home_banner);
        dotoParendLinearLayout = (LinearLayout) ViewUtil.findViewById(context,
                R.id.doto_ly);
        commentContentEdit = (EditText) ViewUtil.findViewById(context,
                R.id.comment_content_edit);
        commentBtn = (ImageButton) ViewUtil.findViewById(context,
                R.id.comment_btn);
    }

    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_play_on_demand_comment;
    }

    @SuppressWarnings("deprecation")
    private void setupBanner(List<ActivityModel> advertisementList) {
        bannerViewPager
                .setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut);
        bannerViewPager.setAdapter(new ActivityViewPagerAdapter(context,
                bannerViewPager, advertisementList));

        // Leaves a 30 px gap between banner pages.
        bannerViewPager.setPageMargin(30);
        int size = advertisementList.size();
        // Each dot is a 7 dp square converted to pixels, with a 10 dp right margin, in a
        // right-aligned row.
        int mImageViewLength = SizeUtil.dip2px(context, 7);
        dots = new ImageView[size];
        int margin = SizeUtil.dip2px(context, 10);
        for (int i = 0; i < size; i++) {
            ImageView mImageView = new ImageView(context);
            dots[i] = mImageView;
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(mImageViewLength,
                            mImageViewLength));
            mParams.rightMargin = margin;
            mImageView.setBackgroundResource(R.drawable.dot_normal);
            dotoParendLinearLayout.setGravity(Gravity.RIGHT);
            dotoParendLinearLayout.addView(mImageView, mParams);
        }
        // The first page's dot starts highlighted; with an empty list there are no dots and this
        // changes nothing.
        setImageBackground(0);
        bannerViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int arg0) {

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                        // The highlight follows the position reported while scrolling, the
                        // leftmost page in view, so it moves during a drag; onPageSelected is left
                        // empty.
                        setImageBackground(arg0);

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });
    }

    /**
     * Focuses only the dot at currentPosition; a position outside the array leaves every dot
     * normal.
     */
    private void setImageBackground(int currentPosition) {
        if (dots != null) {
            for (int i = 0; i < dots.length; i++) {
                if (i == currentPosition) {
                    dots[i].setBackgroundResource(R.drawable.dot_focused);
                } else {
                    dots[i].setBackgroundResource(R.drawable.dot_normal);
                }
            }
        }
    }

    @Override
    public void call(Arguments arguments) {
        CommentListModel commentListModel = arguments.get(0);
        // Fills the list with the loaded comments, replacing any adapter set before.
        setupCommentList(commentListModel.getComments());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_btn:
            ViewUtil.finish(this);
            break;
        case R.id.right_text:
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Closes the keyboard, when the input method is active, before a popup or a new screen
            // appears.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                        0);
            }
            // Null when PlayOnDemandActivity has not set up a program in this process.
            final List<AnchorModel> anchors = PlayOnDemandActivity.anchors;
            if (anchors == null || anchors.isEmpty()) {
                DialogUtil.hintMessage("没有主播");
                return;
            } else if (anchors != null && anchors.size() == 1) {
                AnchorModel anchor = anchors.get(0);
                Intent intent = new Intent(context,
                        MyMessageDetailActivity.class);
                intent.putExtra("targetId", anchor.getId());
                ViewUtil.startActivity(context, intent);
            } else if (anchors != null && anchors.size() > 1) {
                menuWindow = new SelectDjPopupWindow(context, anchors);
                menuWindow.showAtLocation(rightText,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            break;
        }

    }

}
