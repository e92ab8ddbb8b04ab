/*
 * Central list of REST paths. Fixed paths are constants, and paths that embed an id are built by
 * static methods that put it between path segments. The host and station values come from string
 * resources once, when the class is first initialized, not on each call. Several names share one
 * path, so the path alone does not tell which operation a caller means.
 */
package com.seldeno.mallfm.constant;

import com.seldeno.mallfm.R;
import com.seldeno.mallfm.application.FmApplication;

public class ApiUrl {
    /**
     * Resolved once during class initialization through the application singleton, so the
     * application must already exist before any member of this class is first touched. A later
     * change to the resource is not picked up.
     */
    final public static String HOST_URL = FmApplication.getInstance().getResources().getString(R.string.host);

    final public static String STATION = FmApplication.getInstance().getResources().getString(R.string.station);
    final public static String PROGRAMS = "/api/programs";
    final public static String HOME = "/api/home";
    final public static String CHANNELS = "/api/channels";
    final public static String CURRENT_CONTENT = "/api/contents/current";
    final public static String COLUMNS = "/api/columns";

    /**
     * Ids are joined by string concatenation, so subscribe(7L) gives /api/columns/7/subscribe and
     * subscribe(null) gives /api/columns/null/subscribe.
     */
    public static String subscribe(Long columnId) {
        return "/api/columns/" + columnId + "/subscribe";
    }

    public static String channel(Long id) {
        return "/api/channels/" + id;
    }

    public static String next(Long id) {
        return "/api/channels/" + id + "/next";
    }

    public static String nextContent(Long id) {
        return "/api/contents/" + id + "/next";
    }

    public static String previousContent(Long id) {
        return "/api/contents/" + id + "/previous";
    }

    public static String content(Long id) {
        return "/api/contents/" + id;
    }

    public static String contentProducts(Long id) {
        return "/api/contents/" + id + "/products";
    }

    public static String commentsByContentId(Long id) {
        return "/api/contents/" + id + "/comments";
    }

    /**
     * Returns exactly the path of commentsByContentId, just as publishCommentsToColumn matches
     * commentsByColumnId.
     */
    public static String publishComments(Long id) {
        return "/api/contents/" + id + "/comments";
    }

    public static String publishCommentsToColumn(Long columnId) {
        return "/api/columns/" + columnId + "/comments";
    }

    /**
     * Takes the product id as a String, unlike the Long ids elsewhere, and inserts it unchanged,
     * so any slash or space in it lands in the path as is.
     */
    public static String products(String id) {
        return "/api/products/" + id;
    }

    public static String anchors(Long id) {
        return "/api/anchors/" + id;
    }

    public static String weibo(Long id) {
        return "/api/anchors/" + id + "/weibo";
    }

    public static String lotteryDraw(Long id) {
        return "/api/activities/" + id + "/lottery_draw";
    }

    public static String activities(Long id) {
        return "/api/activities/" + id;
    }

    public static String anchorContent(Long anchorId) {
        return "/api/anchors/" + anchorId + "/contents";
    }

    public static String column(Long columnId) {
        return "/api/columns/" + columnId;
    }

    public static String contents(Long columnId) {
        return "/api/columns/" + columnId + "/contents";
    }

    public static String columnProducts(Long columnId) {
        return "/api/columns/" + columnId + "/products";
    }

    public static String commentsByColumnId(Long columnId) {
        return "/api/columns/" + columnId + "/comments";
    }

    public static String activitiesByColumnId(Long columnId) {
        return "/api/columns/" + columnId + "/activities";
    }

    /**
     * Search paths sit under each resource collection, beside the per-id paths built above.
     */
    public static final String PRODUCT_SEARCH = "/api/products/search";
    public static final String COLUMNS_SEARCH = "/api/columns/search";
    public static final String ANCHORS_SEARCH = "/api/anchors/search";
    public static final String CONTENTS_SEARCH = "/api/contents/search";

    public static final String ANCHORS = "/api/anchors";

    public static final String DISCOVERY = "/api/discovery";

    public static final String USER_INFO = "/api/user";
    public static final String USER_LOGIN = "/api/user/login";
    public static final String FEEDBACK = "/api/user/feedback";
    public static final String CHANGE_PASSWORD = "/api/user/change_password";
    public static final String SEND_CHECK_CODE = "/api/user/send_check_code";
    public static final String VERIFY_CHECK_CODE = "/api/user/verify_check_code";
    public static final String REGISTER = "/api/user/register";
    public static final String RESET_PASSWORD = "/api/user/reset_password";
    /**
     * Same path as USER_INFO and CHANGE_NICKNAME; the three constants differ only by name.
     */
    public static final String CREATE_APITOKEN = "/api/user";
    public static final String SET_AVATAR = "/api/user/set_avatar";
    public static final String CHANGE_NICKNAME = "/api/user";
    public static final String CHECK_NAME = "/api/user/check_name";

    /**
     * Paths under /api/user carry no user id, so the user they apply to is not part of the path.
     */
    public static final String LISTEN_COLUMN = "/api/user/listen_column";
    public static final String RECENT_LISTENED_COLUMNS = "/api/user/recent_listened_columns";
    public static final String SUBSCRIBED_COLUMNS = "/api/user/subscribed_columns";
    public static final String STARRED_COLUMNS = "/api/user/starred_columns";
    public static final String STARRED_PRODUCTS = "/api/user/starred_products";

    /**
     * Starring and unstarring use separate paths rather than one toggle.
     */
    public static final String STAR = "/api/user/star";
    public static final String UNSTAR = "/api/user/unstar";
    public static final String STARRED_ANCHOR = "/api/user/starred_anchors";

    public static final String ACTIVITY_USER = "/api/user/activities";
    public static final String ACTIVITIES = "/api/activities";

    public static final String MESSAGE = "/api/messages";
    public static final String MESSAGE_GROUP = "/api/messages/group";
    public static final String MESSAGE_MARK = "/api/messages/mark";
    public static final String SYSTEM_MESSAGE = "/api/user/system_messages";
    /**
     * DELETE_MESSAGE and SEND_MESSAGE repeat MESSAGE exactly.
     */
    public static final String DELETE_MESSAGE =  "/api/messages";
    public static final String SEND_MESSAGE = "/api/messages";
}
