/*
 * Plays one on-demand program and keeps its screen in step with the shared PlayControl player. The
 * program id arrives as the "targetId" extra, from the launching intent or a later one;
 * ContentModel.get, next and previous all report back through call, which resets progress tracking
 * and hands the model to setupData to fill the views and start playback. A self-reposting runnable
 * started in onCreate polls the player every 50 ms to spin the cover image and move the progress
 * bar, and it stops once onDestroy sets detached. The loaded anchors are also kept in a static
 * list that PlayOnDemandCommentActivity reads.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.control.PlayControl;
import com.seldeno.mallfm.model.AnchorModel;
import com.seldeno.mallfm.model.AnnexDataModel;
import com.seldeno.mallfm.model.ColumnModel;
import com.seldeno.mallfm.model.ContentModel;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DateUtil;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;
import com.seldeno.mallfm.view.CircleImageView;
import com.seldeno.mallfm.view.PlayProgressView;

import java.util.List;

import org.json.JSONObject;

public class PlayOnDemandActivity extends BaseActivity implements
        OnClickListener, ICallback {

    /**
     * Static so PlayOnDemandCommentActivity can read the anchors of the program last set up here;
     * it is null until the first setupData runs and is replaced by each later one.
     */
    public static List<AnchorModel> anchors;
    private ImageView liveLeftBtn;
    private ImageButton nextProgramBtn;
    private ImageButton demandPlayBtn;
    private ImageButton demandFollowBtn;
    private ImageButton demandShareBtn;
    private LinearLayout moreProgramListBtn;
    private LinearLayout productListBtn;
    private LinearLayout commentActivityBtn;
    private ImageButton previousProgramBtn;
    private PlayControl playControl;
    private Activity context;
    private PlayProgressView playProgressView;
    private Long contentId;
    private TextView programNameView;
    private LinearLayout programAnchorList;
    private TextView contentDesc;
    private LinearLayout contentStand;
    private CircleImageView imageView;
    /**
     * Highest progress drawn so far; the updater only moves the bar forward past it, and call
     * resets it to -1 so a new program's first reading, even 0, is accepted.
     */
    private double lastProgress = -1;
    private Long columnId;
    private boolean isStarred;
    private ImageView liveYuanView;
    /**
     * Set in onDestroy; the progress loop checks it before reposting itself.
     */
    private boolean detached = false;
    private Animation anim;
    /**
     * Whether the updater has already started the cover rotation for the current playback; next
     * and previous clear it so the rotation starts again once the new program plays.
     */
    private boolean isAnimaion = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A later intent goes through the same load path, so this screen switches programs without
        // being recreated.
        loadData(intent);
    }

    @Override
    protected void doInit() {
        playControl = PlayControl.getInstance();
        // initView must run before initData, because the load started there ends in call, which
        // writes to the views found here.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first tick is posted 50 ms ahead on the main thread, so it cannot run before
        // onCreate returns and anim, loaded just below, is already set when progressUpdater uses
        // it.
        updateProgress();
        anim = AnimationUtils.loadAnimation(this, R.anim.my_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        anim.setInterpolator(lir);
    }

    private void initEvent() {
        liveLeftBtn.setOnClickListener(this);
        demandFollowBtn.setOnClickListener(this);
        playProgressView.setOnClickListener(this);
        commentActivityBtn.setOnClickListener(this);
        productListBtn.setOnClickListener(this);
        moreProgramListBtn.setOnClickListener(this);
        previousProgramBtn.setOnClickListener(this);
        nextProgramBtn.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        loadData(intent);
    }

    private void loadData(Intent intent) {
        // A missing extra reads as 0, which is treated as an invalid source: a hint is shown and
        // nothing is loaded.
        contentId = intent.getLongExtra("targetId", 0l);
        if (contentId == 0l) {
            DialogUtil.hintMessage("非法来源");
            return;
        }
        // The result comes back through call(Arguments) on this activity.
        ContentModel.get(contentId).done(this);
    }

    private void setupData(ContentModel data) {
        contentId = data.getId();
        // Appends the day text of the start time to the model's own name, so the changed name
        // stays on the same object later passed to playControl.play.
        data.setName(data.getName() + " "
                + DateUtil.getDayTextByDateString(data.getStartAt()));
        programNameView.setText(data.getName());
        columnId = data.getColumnId();
        anchors = data.getAnchors();
        ColumnModel column = data.getColumn();
        // The follow button shows whether the column, not the single program, is starred, since
        // attended() stars by columnId.
        isStarred = column.isStarred();
        convertStarredBtn();

        // 主播姓名 多个 处理
        final List<AnchorModel> anchors = data.getAnchors();
        // Earlier anchor names are removed before new ones are added, so switching programs does
        // not stack names.
        clearChildView(programAnchorList);
        if (anchors != null && !anchors.isEmpty()) {
            programAnchorList.setVisibility(View.VISIBLE);
            for (final AnchorModel anchor : anchors) {
                TextView textView = new TextView(context);
                textView.setText(anchor.getName());
                textView.setPadding(10, 0, 0, 0);
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                AnchorDetailActivity.class);
                        // Each listener captures its own anchor, so a tap opens that anchor's
                        // detail page.
                        intent.putExtra("targetId", anchor.getId());
                        ViewUtil.startActivity(context, intent);
                    }
                });
                programAnchorList.addView(textView);
            }
        } else {
            // INVISIBLE rather than GONE keeps the row's space in the layout when there are no
            // anchors.
            programAnchorList.setVisibility(View.INVISIBLE);
        }

        ImageViewAdapter.adapt(
                imageView, column
                        .getImageUrl(), R.drawable.xidi_column);
        // A null or empty description hides the whole description block.
        if (data.getDescription() != null && !data.getDescription().isEmpty()) {
            contentDesc.setText(data.getDescription());
            contentStand.setVisibility(View.VISIBLE);
        } else {
            contentStand.setVisibility(View.GONE);
        }
        // The updater copies playControl.getProgress() straight into the bar, so the bar and the
        // player are given the same duration as their maximum.
        playProgressView.setMax(data.getDuration());
        playControl.setMaxProgress(data.getDuration());
        // The new program plays, so a paused screen's play button and overlay go.
        demandPlayBtn.setVisibility(View.GONE);
        liveYuanView.setVisibility(View.GONE);
        // play(this, data) starts the newly loaded program; play() below only toggles pause and
        // resume of what is playing.
        playControl.play(this, data);
    }

    private void clearChildView(LinearLayout programAnchorList) {
        int childCount = programAnchorList.getChildCount();
        // Removes children from the last down to index 1 and keeps the child at index 0; with 4
        // children it removes indexes 3, 2 and 1, and with 0 or 1 children it removes nothing.
        while (childCount - 1 > 0) {
            programAnchorList.removeViewAt(--childCount);
        }
    }

    private void updateProgress() {
        // Each call makes a new Handler on the calling thread, which is the main thread both from
        // onCreate and from the runnable itself, and schedules one tick 50 ms later.
        Handler handler = new Handler();
        handler.postDelayed(progressUpdater, 50);
    }

    private void initView() {
        context = this;
        liveLeftBtn = (ImageView) ViewUtil.findViewById(context,
                R.id.play_on_demand_left_btn);
        programNameView = (TextView) ViewUtil.findViewById(context,
                R.id.program_name);
        programAnchorList = (LinearLayout) ViewUtil.findViewById(context,
                R.id.program_dj_list);
        playProgressView = (PlayProgressView) ViewUtil.findViewById(context,
                R.id.demand_progress_bar);
        demandPlayBtn = (ImageButton) ViewUtil.findViewById(context,
                R.id.demand_play_btn);
        contentDesc = (TextView) ViewUtil.findViewById(context,
                R.id.content_desc);
        moreProgramListBtn = (LinearLayout) ViewUtil.findViewById(context,
                R.id.more_program_list_btn);
        productListBtn = (LinearLayout) ViewUtil.findViewById(context,
                R.id.product_list_btn);
        commentActivityBtn = (LinearLayout) ViewUtil.findViewById(context,
                R.id.comment_activity_btn);
        demandFollowBtn = (ImageButton) ViewUtil.findViewById(context,
                R.id.demand_attended_btn);
        nextProgramBtn = (ImageButton) ViewUtil.findViewById(context,
                R.id.next_program_btn);
        previousProgramBtn = (ImageButton) ViewUtil.findViewById(context,
                R.id.previous_program_btn);
        contentStand = (LinearLayout) ViewUtil.findViewById(context,
                R.id.content_stand);
        liveYuanView = (ImageView) ViewUtil.findViewById(context,
                R.id.live_yuan_view);

        imageView = (CircleImageView) ViewUtil.findViewById(context,
                R.id.live_image_view);

    }

    @Override
    protected boolean isDisplayTitle() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_play_on_demand;
    }

    @Override
    public void call(Arguments arguments) {
        // Reached for the first load, for onNewIntent and for next/previous; the navigation
        // buttons follow the flags on the returned content.
        ContentModel content = arguments.get(0);
        if (content.isHasNext()) {
            nextProgramBtn.setVisibility(View.VISIBLE);
        } else {
            nextProgramBtn.setVisibility(View.GONE);
        }
        if (content.isHasPrevious()) {
            previousProgramBtn.setVisibility(View.VISIBLE);
        } else {
            previousProgramBtn.setVisibility(View.GONE);
        }
        lastProgress = -1;
        setupData(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.play_on_demand_left_btn:
            ViewUtil.finish(this);
            break;
        // Tapping the progress bar toggles pause and resume.
        case R.id.demand_progress_bar:
            play();
            break;
        case R.id.next_program_btn:
            // The spin is stopped and its flag cleared now; the updater starts the rotation again
            // once the next program reports playing.
            isAnimaion = false;
            imageView.clearAnimation();
            // The neighbour is looked up from the current contentId; call then replaces contentId
            // with the returned program's id.
            ContentModel.next(contentId).done(this);
            break;
        case R.id.previous_program_btn:
            isAnimaion = false;
            imageView.clearAnimation();
            ContentModel.previous(contentId).done(this);
            break;
        case R.id.demand_attended_btn:
            attended();
            break;
        case R.id.comment_activity_btn:
            Intent commentIntent = new Intent(context,
                    PlayOnDemandCommentActivity.class);
            commentIntent.putExtra("targetId", contentId);
            ViewUtil.startActivity(context, commentIntent);
            break;
        case R.id.more_program_list_btn:
            Intent moreProgramIntent = new Intent(context,
                    PlayOnDemandMoreProgramActivity.class);
            // The more-programs screen is keyed by column, not by program.
            moreProgramIntent.putExtra("targetId", columnId);
            ViewUtil.startActivity(context, moreProgramIntent);
            break;
        case R.id.product_list_btn:
            Intent productInten = new Intent(context,
                    PlayOnDemandProductActivity.class);
            productInten.putExtra("targetId", contentId);
            AnnexDataModel annexDataModel = new AnnexDataModel(
                    1L, columnId, contentId, null);
            productInten.putExtra("annexData", annexDataModel);
            ViewUtil.startActivity(context, productInten);
            break;
        default:
            break;
        }
    }

    private void play() {
        // Pausing shows the play button and the liveYuanView overlay and stops the spin;
        // isAnimaion stays true, so the updater will not restart the spin on resume and the else
        // branch starts it itself.
        if (playControl.isPlaying()) {
            demandPlayBtn.setVisibility(View.VISIBLE);
            playControl.pause();
            imageView.clearAnimation();
            liveYuanView.setVisibility(View.VISIBLE);
        } else {
            demandPlayBtn.setVisibility(View.GONE);
            playControl.play(this);
            imageView.startAnimation(anim);
            liveYuanView.setVisibility(View.GONE);
        }
    }

    /**
     * Called after each load and after each successful star change, so the icon always follows
     * isStarred.
     */
    private void convertStarredBtn() {
        if (isStarred) {
            demandFollowBtn.setBackgroundResource(R.drawable.shoucang2);
        } else {
            demandFollowBtn.setBackgroundResource(R.drawable.follow_btn_icon);
        }
    }

    private void attended() {
        // Sends the column id with the current isStarred value; the local flag and icon change
        // only when the response's success field is true, otherwise the response's message is
        // shown.
        UserModel.star(UserModel.StarType.STAR_COLUMN, columnId, isStarred).done(
                new ICallback() {
                    @Override
                    public void call(Arguments arguments) {
                        JSONObject result = arguments.get(0);
                        if (result.optBoolean("success")) {
                            if (isStarred) {
                                isStarred = false;
                                DialogUtil.hintMessage("取消成功");
                            } else {
                                isStarred = true;
                                DialogUtil.hintMessage("收藏成功");
                            }
                            convertStarredBtn();
                        } else {
                            DialogUtil.hintMessage(result
                                    .optString("message"));
                        }
                    }
                });
    }

    /**
     * Runs on the main thread every 50 ms while attached and reposts itself even when paused, so
     * polling goes on without playback.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (!detached) {
                if (playControl.isPlaying()) {
                    // The rotation is started once per playback rather than on every tick, so it
                    // is not restarted from its beginning every 50 ms.
                    if (!isAnimaion) {
                        imageView.startAnimation(anim);
                        isAnimaion = true;
                    }
                    double progress = playControl.getProgress();
                    // Only forward moves are drawn: with lastProgress 12.5, a reading of 12.4 is
                    // skipped and 12.6 is shown.
                    if (progress > lastProgress) {
                        playProgressView.setProgress(progress);
                        lastProgress = progress;
                    }
                }
                updateProgress();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // A tick already posted still runs once, but seeing detached it draws nothing and does not
        // repost, which ends the loop.
        detached = true;
        super.onDestroy();
    }

}
