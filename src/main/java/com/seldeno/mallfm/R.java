package com.seldeno.mallfm;

public final class R {
    public static final class anim {
        public static final int buffere_animation = 0x7f040000;
        public static final int left_in = 0x7f040001;
        public static final int left_out = 0x7f040002;
        public static final int my_rotate = 0x7f040003;
        public static final int push_bottom_in = 0x7f040004;
        public static final int push_bottom_out = 0x7f040005;
        public static final int right_in = 0x7f040006;
        public static final int right_out = 0x7f040007;
        public static final int slide_in_from_bottom = 0x7f040008;
        public static final int slide_in_from_top = 0x7f040009;
        public static final int slide_out_to_bottom = 0x7f04000a;
        public static final int slide_out_to_top = 0x7f04000b;
        public static final int translate = 0x7f04000c;
    }
    public static final class array {
        public static final int jazzy_effects = 0x7f060000;
    }
    public static final class attr {
        /**
         * CircleImageView 样式声明
         */
        public static final int border_color = 0x7f010001;
        public static final int border_width = 0x7f010000;
        /**
         * PanelLayout 样式声明
         */
        public static final int btn_title = 0x7f010007;
        /**
         * PlayProgressView 样式声明
         */
        public static final int defaultImage = 0x7f010012;
        /**
         * JazzyViewPager 样式声明
         */
        public static final int fadeEnabled = 0x7f010003;
        public static final int frequencyTextIsDisplayable = 0x7f010013;
        public static final int isImageIsDisplayable = 0x7f010011;
        public static final int isPointIsDisplayable = 0x7f01000f;
        public static final int lineColor = 0x7f010027;
        public static final int max = 0x7f01000d;
        public static final int outlineColor = 0x7f010005;
        public static final int outlineEnabled = 0x7f010004;
        public static final int pointDrawable = 0x7f010010;
        public static final int progressTextIsDisplayable = 0x7f01000e;
        public static final int ptrAdapterViewBackground = 0x7f010024;
        public static final int ptrAnimationStyle = 0x7f010020;
        public static final int ptrDrawable = 0x7f01001a;
        public static final int ptrDrawableBottom = 0x7f010026;
        public static final int ptrDrawableEnd = 0x7f01001c;
        public static final int ptrDrawableStart = 0x7f01001b;
        public static final int ptrDrawableTop = 0x7f010025;
        public static final int ptrHeaderBackground = 0x7f010015;
        public static final int ptrHeaderSubTextColor = 0x7f010017;
        public static final int ptrHeaderTextAppearance = 0x7f01001e;
        public static final int ptrHeaderTextColor = 0x7f010016;
        public static final int ptrListViewExtrasEnabled = 0x7f010022;
        public static final int ptrMode = 0x7f010018;
        public static final int ptrOverScroll = 0x7f01001d;
        public static final int ptrRefreshableViewBackground = 0x7f010014;
        public static final int ptrRotateDrawableWhilePulling = 0x7f010023;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010021;
        public static final int ptrShowIndicator = 0x7f010019;
        public static final int ptrSubHeaderTextAppearance = 0x7f01001f;
        public static final int roundColor = 0x7f010008;
        public static final int roundProgressColor = 0x7f010009;
        public static final int roundWidth = 0x7f01000a;
        public static final int style = 0x7f010002;
        public static final int textColor = 0x7f01000b;
        public static final int textSize = 0x7f01000c;
        public static final int title = 0x7f010006;
    }
    public static final class color {
        public static final int background_color = 0x7f070000;
        public static final int blue = 0x7f070001;
        public static final int gray = 0x7f070002;
        public static final int holo_blue = 0x7f070003;
        public static final int mediacontroller_bg = 0x7f070004;
        public static final int mediacontroller_bg_pressed = 0x7f070005;
        public static final int red = 0x7f070006;
        public static final int transparent = 0x7f070007;
        public static final int white = 0x7f070008;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090000;
        public static final int activity_vertical_margin = 0x7f090001;
        public static final int header_footer_left_right_padding = 0x7f090002;
        public static final int header_footer_top_bottom_padding = 0x7f090003;
        public static final int indicator_corner_radius = 0x7f090004;
        public static final int indicator_internal_padding = 0x7f090005;
        public static final int indicator_right_padding = 0x7f090006;
    }
    public static final class drawable {
        public static final int activity_chat_default_icon = 0x7f020000;
        public static final int activity_icon = 0x7f020001;
        public static final int activity_in_b_icon = 0x7f020002;
        public static final int activity_in_g_icon = 0x7f020003;
        public static final int anchor_add_attended_icon = 0x7f020004;
        public static final int anchor_attended_icon = 0x7f020005;
        public static final int anchor_icon = 0x7f020006;
        public static final int anchor_list_default_icon = 0x7f020007;
        public static final int anchor_lttx = 0x7f020008;
        public static final int anchor_picture_default_icon = 0x7f020009;
        public static final int anchor_tx = 0x7f02000a;
        public static final int anniu_1 = 0x7f02000b;
        public static final int anniu_2 = 0x7f02000c;
        public static final int anniu_3 = 0x7f02000d;
        public static final int anniu_4 = 0x7f02000e;
        public static final int anniu_5 = 0x7f02000f;
        public static final int anniu_6 = 0x7f020010;
        public static final int auth_follow_cb_chd = 0x7f020011;
        public static final int auth_follow_cb_unc = 0x7f020012;
        public static final int auth_title_back = 0x7f020013;
        public static final int back_btn = 0x7f020014;
        public static final int back_click_icon = 0x7f020015;
        public static final int back_icon = 0x7f020016;
        public static final int back_x_btn = 0x7f020017;
        public static final int back_x_click_icon = 0x7f020018;
        public static final int back_x_icon = 0x7f020019;
        public static final int bg1 = 0x7f02001a;
        public static final int bg_zhibo = 0x7f02001b;
        public static final int broadcast_icon = 0x7f02001c;
        public static final int btn_back_nor = 0x7f02001d;
        public static final int btn_bg = 0x7f02001e;
        public static final int btn_bg_2 = 0x7f02001f;
        public static final int btn_bg_click = 0x7f020020;
        public static final int btn_bg_icon = 0x7f020021;
        public static final int btn_cancel_back = 0x7f020022;
        public static final int btn_click = 0x7f020023;
        public static final int btn_click_bg_transparent = 0x7f020024;
        public static final int buffering1 = 0x7f020025;
        public static final int buffering10 = 0x7f020026;
        public static final int buffering11 = 0x7f020027;
        public static final int buffering12 = 0x7f020028;
        public static final int buffering13 = 0x7f020029;
        public static final int buffering14 = 0x7f02002a;
        public static final int buffering15 = 0x7f02002b;
        public static final int buffering16 = 0x7f02002c;
        public static final int buffering17 = 0x7f02002d;
        public static final int buffering18 = 0x7f02002e;
        public static final int buffering19 = 0x7f02002f;
        public static final int buffering2 = 0x7f020030;
        public static final int buffering20 = 0x7f020031;
        public static final int buffering21 = 0x7f020032;
        public static final int buffering22 = 0x7f020033;
        public static final int buffering23 = 0x7f020034;
        public static final int buffering24 = 0x7f020035;
        public static final int buffering25 = 0x7f020036;
        public static final int buffering3 = 0x7f020037;
        public static final int buffering4 = 0x7f020038;
        public static final int buffering5 = 0x7f020039;
        public static final int buffering6 = 0x7f02003a;
        public static final int buffering7 = 0x7f02003b;
        public static final int buffering8 = 0x7f02003c;
        public static final int buffering9 = 0x7f02003d;
        public static final int button_bg = 0x7f02003e;
        public static final int check_btn = 0x7f02003f;
        public static final int check_n = 0x7f020040;
        public static final int check_y = 0x7f020041;
        public static final int choujiang2 = 0x7f020042;
        public static final int cion_120 = 0x7f020043;
        public static final int cion_122 = 0x7f020044;
        public static final int cion_152 = 0x7f020045;
        public static final int cion_155 = 0x7f020046;
        public static final int cion_168 = 0x7f020047;
        public static final int cion_180 = 0x7f020048;
        public static final int cion_183 = 0x7f020049;
        public static final int cion_185 = 0x7f02004a;
        public static final int cion_196 = 0x7f02004b;
        public static final int cion_197 = 0x7f02004c;
        public static final int cion_198 = 0x7f02004d;
        public static final int cion_215 = 0x7f02004e;
        public static final int cion_227 = 0x7f02004f;
        public static final int cion_230 = 0x7f020050;
        public static final int cion_233 = 0x7f020051;
        public static final int cion_235 = 0x7f020052;
        public static final int cion_237 = 0x7f020053;
        public static final int cion_239 = 0x7f020054;
        public static final int cion_242 = 0x7f020055;
        public static final int cion_245 = 0x7f020056;
        public static final int cion_248 = 0x7f020057;
        public static final int cion_251 = 0x7f020058;
        public static final int cion_254 = 0x7f020059;
        public static final int cion_257 = 0x7f02005a;
        public static final int cion_271 = 0x7f02005b;
        public static final int cion_272 = 0x7f02005c;
        public static final int cion_31 = 0x7f02005d;
        public static final int cion_80 = 0x7f02005e;
        public static final int circle_angle = 0x7f02005f;
        public static final int circle_angle_frame = 0x7f020060;
        public static final int circle_angle_frame_btn = 0x7f020061;
        public static final int clear_text_btn = 0x7f020062;
        public static final int clear_text_btn_icon = 0x7f020063;
        public static final int clear_text_click_btn_icon = 0x7f020064;
        public static final int column_bg = 0x7f020065;
        public static final int column_detail = 0x7f020066;
        public static final int column_detail_default_icon = 0x7f020067;
        public static final int column_detail_icon = 0x7f020068;
        public static final int comment_activity_default_icon = 0x7f020069;
        public static final int comment_btn = 0x7f02006a;
        public static final int default_ptr_flip = 0x7f02006b;
        public static final int default_ptr_rotate = 0x7f02006c;
        public static final int default_tx = 0x7f02006d;
        public static final int dianbo_icon = 0x7f02006e;
        public static final int discovery_activity_icon = 0x7f02006f;
        public static final int discovery_anchor_icon = 0x7f020070;
        public static final int discovery_live_icon = 0x7f020071;
        public static final int discovery_mall_icon = 0x7f020072;
        public static final int dot_focused = 0x7f020073;
        public static final int dot_normal = 0x7f020074;
        public static final int edittext_back = 0x7f020075;
        public static final int expand = 0x7f020076;
        public static final int expand_icon = 0x7f020077;
        public static final int expand_l_icon = 0x7f020078;
        public static final int expand_v_icon = 0x7f020079;
        public static final int fenxiang_btn_icon = 0x7f02007a;
        public static final int follow_btn_icon = 0x7f02007b;
        public static final int follow_click_icon = 0x7f02007c;
        public static final int follow_icon = 0x7f02007d;
        public static final int gantan = 0x7f02007e;
        public static final int go = 0x7f02007f;
        public static final int gray_point = 0x7f020080;
        public static final int home_acitivity_icon = 0x7f020081;
        public static final int home_banner_default_icon = 0x7f020082;
        public static final int hot_column_default_icon = 0x7f020083;
        public static final int huantai_bg = 0x7f020084;
        public static final int ic_launcher1 = 0x7f020085;
        public static final int icon_1_6_1 = 0x7f020086;
        public static final int icon_1_6_2 = 0x7f020087;
        public static final int icon_one = 0x7f020088;
        public static final int img_cancel = 0x7f020089;
        public static final int indicator_arrow = 0x7f02008a;
        public static final int indicator_bg_bottom = 0x7f02008b;
        public static final int indicator_bg_top = 0x7f02008c;
        public static final int liaotian_bg = 0x7f02008d;
        public static final int liaotian_bg_2 = 0x7f02008e;
        public static final int line = 0x7f02008f;
        public static final int live_back_btn_icon = 0x7f020090;
        public static final int live_bofang = 0x7f020091;
        public static final int live_broadcast_icon = 0x7f020092;
        public static final int live_icon = 0x7f020093;
        public static final int live_max_picture_click_icon = 0x7f020094;
        public static final int live_max_picture_icon = 0x7f020095;
        public static final int live_message_btn = 0x7f020096;
        public static final int live_message_click_icon = 0x7f020097;
        public static final int live_message_icon = 0x7f020098;
        public static final int live_min_picture_click_icon = 0x7f020099;
        public static final int live_min_picture_icon = 0x7f02009a;
        public static final int live_play_default_icon = 0x7f02009b;
        public static final int live_program_btn = 0x7f02009c;
        public static final int live_program_click_icon = 0x7f02009d;
        public static final int live_program_icon = 0x7f02009e;
        public static final int live_welfare_btn = 0x7f02009f;
        public static final int live_welfare_click_icon = 0x7f0200a0;
        public static final int live_welfare_icon = 0x7f0200a1;
        public static final int live_yuan = 0x7f0200a2;
        public static final int load_next_page = 0x7f0200a3;
        public static final int loading_ios = 0x7f0200a4;
        public static final int lodding1 = 0x7f0200a5;
        public static final int lodding2 = 0x7f0200a6;
        public static final int lodding3 = 0x7f0200a7;
        public static final int lodding4 = 0x7f0200a8;
        public static final int lodding5 = 0x7f0200a9;
        public static final int lodding_2 = 0x7f0200aa;
        public static final int login_mobile_icon = 0x7f0200ab;
        public static final int login_password_icon = 0x7f0200ac;
        public static final int login_username_icon = 0x7f0200ad;
        public static final int logo_douban = 0x7f0200ae;
        public static final int logo_dropbox = 0x7f0200af;
        public static final int logo_email = 0x7f0200b0;
        public static final int logo_evernote = 0x7f0200b1;
        public static final int logo_facebook = 0x7f0200b2;
        public static final int logo_flickr = 0x7f0200b3;
        public static final int logo_foursquare = 0x7f0200b4;
        public static final int logo_googleplus = 0x7f0200b5;
        public static final int logo_instagram = 0x7f0200b6;
        public static final int logo_kaixin = 0x7f0200b7;
        public static final int logo_line = 0x7f0200b8;
        public static final int logo_linkedin = 0x7f0200b9;
        public static final int logo_mingdao = 0x7f0200ba;
        public static final int logo_neteasemicroblog = 0x7f0200bb;
        public static final int logo_pinterest = 0x7f0200bc;
        public static final int logo_qq = 0x7f0200bd;
        public static final int logo_qzone = 0x7f0200be;
        public static final int logo_renren = 0x7f0200bf;
        public static final int logo_shortmessage = 0x7f0200c0;
        public static final int logo_sinaweibo = 0x7f0200c1;
        public static final int logo_sohumicroblog = 0x7f0200c2;
        public static final int logo_sohusuishenkan = 0x7f0200c3;
        public static final int logo_tencentweibo = 0x7f0200c4;
        public static final int logo_tumblr = 0x7f0200c5;
        public static final int logo_twitter = 0x7f0200c6;
        public static final int logo_vkontakte = 0x7f0200c7;
        public static final int logo_wechat = 0x7f0200c8;
        public static final int logo_wechatfavorite = 0x7f0200c9;
        public static final int logo_wechatmoments = 0x7f0200ca;
        public static final int logo_yixin = 0x7f0200cb;
        public static final int logo_yixinmoments = 0x7f0200cc;
        public static final int logo_youdao = 0x7f0200cd;
        public static final int lottery_bg = 0x7f0200ce;
        public static final int lottery_result_bg = 0x7f0200cf;
        public static final int lottery_show_result = 0x7f0200d0;
        public static final int mall_icon = 0x7f0200d1;
        public static final int max_picture_btn = 0x7f0200d2;
        public static final int max_picture_default_icon = 0x7f0200d3;
        public static final int max_product_default = 0x7f0200d4;
        public static final int me_bg = 0x7f0200d5;
        public static final int me_default_icon = 0x7f0200d6;
        public static final int me_picture_default_icon = 0x7f0200d7;
        public static final int mediacontroller_button = 0x7f0200d8;
        public static final int mediacontroller_pause = 0x7f0200d9;
        public static final int mediacontroller_play = 0x7f0200da;
        public static final int message_number_bg = 0x7f0200db;
        public static final int message_number_bg_2 = 0x7f0200dc;
        public static final int min_picture_btn = 0x7f0200dd;
        public static final int music_icon = 0x7f0200de;
        public static final int my_appointment_icon = 0x7f0200df;
        public static final int my_attended_icon = 0x7f0200e0;
        public static final int my_message_icon = 0x7f0200e1;
        public static final int my_order_icon = 0x7f0200e2;
        public static final int n_subscribe = 0x7f0200e3;
        public static final int new_message_icon = 0x7f0200e4;
        public static final int next_channel_btn_icon = 0x7f0200e5;
        public static final int no_data = 0x7f0200e6;
        public static final int no_login = 0x7f0200e7;
        public static final int notify_bf = 0x7f0200e8;
        public static final int notify_next = 0x7f0200e9;
        public static final int notify_previous = 0x7f0200ea;
        public static final int notify_zt = 0x7f0200eb;
        public static final int pic_11 = 0x7f0200ec;
        public static final int pic_22 = 0x7f0200ed;
        public static final int pin = 0x7f0200ee;
        public static final int play_bar_bg = 0x7f0200ef;
        public static final int play_bar_default_icon = 0x7f0200f0;
        public static final int play_page_default_icon = 0x7f0200f1;
        public static final int play_stop_btn_icon = 0x7f0200f2;
        public static final int previous_channel_btn_icon = 0x7f0200f3;
        public static final int progress_bar_circle = 0x7f0200f4;
        public static final int progress_bar_horizontal = 0x7f0200f5;
        public static final int push = 0x7f0200f6;
        public static final int quxiao = 0x7f0200f7;
        public static final int recent_listen_icon = 0x7f0200f8;
        public static final int scrubber_control_disabled_holo = 0x7f0200f9;
        public static final int scrubber_control_focused_holo = 0x7f0200fa;
        public static final int scrubber_control_normal_holo = 0x7f0200fb;
        public static final int scrubber_control_pressed_holo = 0x7f0200fc;
        public static final int scrubber_control_selector_holo = 0x7f0200fd;
        public static final int scrubber_primary_holo = 0x7f0200fe;
        public static final int scrubber_progress_horizontal_holo_dark = 0x7f0200ff;
        public static final int scrubber_secondary_holo = 0x7f020100;
        public static final int scrubber_track_holo_dark = 0x7f020101;
        public static final int search_btn = 0x7f020102;
        public static final int search_click_icon = 0x7f020103;
        public static final int search_icon = 0x7f020104;
        public static final int search_where_item = 0x7f020105;
        public static final int search_where_item_bg = 0x7f020106;
        public static final int search_xl = 0x7f020107;
        public static final int send_message_anchor = 0x7f020108;
        public static final int setbar_bg = 0x7f020109;
        public static final int setting_btn = 0x7f02010a;
        public static final int setting_click_icon = 0x7f02010b;
        public static final int setting_close_icon = 0x7f02010c;
        public static final int setting_icon = 0x7f02010d;
        public static final int setting_open_icon = 0x7f02010e;
        public static final int shang = 0x7f02010f;
        public static final int share_btn = 0x7f020110;
        public static final int share_click_icon = 0x7f020111;
        public static final int share_icon = 0x7f020112;
        public static final int share_vp_back = 0x7f020113;
        public static final int shezhi = 0x7f020114;
        public static final int shoucang = 0x7f020115;
        public static final int shoucang2 = 0x7f020116;
        public static final int shouye_1 = 0x7f020117;
        public static final int shouye_2 = 0x7f020118;
        public static final int show_xq = 0x7f020119;
        public static final int sousuo = 0x7f02011a;
        public static final int ssdk_auth_title_back = 0x7f02011b;
        public static final int ssdk_back_arr = 0x7f02011c;
        public static final int ssdk_logo = 0x7f02011d;
        public static final int ssdk_oks_ptr_ptr = 0x7f02011e;
        public static final int ssdk_oks_shake_to_share_back = 0x7f02011f;
        public static final int ssdk_oks_yaoyiyao = 0x7f020120;
        public static final int ssdk_title_div = 0x7f020121;
        public static final int starred_btn = 0x7f020122;
        public static final int starred_default_icon = 0x7f020123;
        public static final int station_icon = 0x7f020124;
        public static final int title_back = 0x7f020125;
        public static final int title_shadow = 0x7f020126;
        public static final int trash_btn = 0x7f020127;
        public static final int trash_click_icon = 0x7f020128;
        public static final int trash_icon = 0x7f020129;
        public static final int user_tx = 0x7f02012a;
        public static final int white_point = 0x7f02012b;
        public static final int wujiaoxing = 0x7f02012c;
        public static final int wusousuo = 0x7f02012d;
        public static final int x_live = 0x7f02012e;
        public static final int xia = 0x7f02012f;
        public static final int xidi_column = 0x7f020130;
        public static final int y_subscribe = 0x7f020131;
        public static final int you_like232 = 0x7f020132;
        public static final int you_like_default_icon = 0x7f020133;
        public static final int yuyuetishi_4 = 0x7f020134;
        public static final int zhengzaizhibo_jindu = 0x7f020135;
        public static final int zhubo_bg = 0x7f020136;
    }
    public static final class id {
        public static final int RelativeLayout1 = 0x7f080175;
        public static final int about_title = 0x7f0800c0;
        public static final int about_we_btn = 0x7f0800bf;
        public static final int accordion = 0x7f08000b;
        public static final int action_settings = 0x7f0801ef;
        public static final int activity = 0x7f0800ea;
        public static final int activity__status = 0x7f080160;
        public static final int activity_content = 0x7f080148;
        public static final int activity_image = 0x7f080146;
        public static final int activity_join = 0x7f080179;
        public static final int activity_list = 0x7f080019;
        public static final int activity_list_view = 0x7f08006f;
        public static final int activity_name = 0x7f080147;
        public static final int activity_result = 0x7f08017a;
        public static final int activity_title = 0x7f080060;
        public static final int address_layout = 0x7f0801e8;
        public static final int anchor = 0x7f0800ed;
        public static final int anchor_add_attended_btn = 0x7f08014a;
        public static final int anchor_checkbox_view = 0x7f080156;
        public static final int anchor_content = 0x7f080158;
        public static final int anchor_count_view = 0x7f08016d;
        public static final int anchor_description = 0x7f0800cb;
        public static final int anchor_image = 0x7f080157;
        public static final int anchor_list = 0x7f0800a3;
        public static final int anchor_list_view = 0x7f080031;
        public static final int anchor_name = 0x7f0800ee;
        public static final int anchor_name_list = 0x7f080039;
        public static final int anchor_number = 0x7f080106;
        public static final int anchor_title = 0x7f080038;
        public static final int anthology = 0x7f08003e;
        public static final int anthology__expand_btn_2 = 0x7f080151;
        public static final int anthology_expand_btn = 0x7f080150;
        public static final int anthology_group_date = 0x7f08014f;
        public static final int anthology_list_view = 0x7f0800d4;
        public static final int anthology_program_item_date = 0x7f080154;
        public static final int anthology_program_item_name = 0x7f080155;
        public static final int anthology_program_list_view = 0x7f080152;
        public static final int app_logo = 0x7f080116;
        public static final int app_logo_province = 0x7f080117;
        public static final int app_name = 0x7f080118;
        public static final int app_name_title = 0x7f080115;
        public static final int app_need_size = 0x7f08011b;
        public static final int app_progress = 0x7f08011c;
        public static final int app_size = 0x7f08011a;
        public static final int app_version = 0x7f080119;
        public static final int appointment = 0x7f08010e;
        public static final int appointment_message = 0x7f08010f;
        public static final int attended_user_num = 0x7f080061;
        public static final int banner_title = 0x7f080178;
        public static final int bg = 0x7f080177;
        public static final int bg_welcome = 0x7f080190;
        public static final int bind_phone_layout_btn = 0x7f0800b5;
        public static final int binding_mobile = 0x7f0800b8;
        public static final int binding_title = 0x7f0800b6;
        public static final int both = 0x7f08000f;
        public static final int broadcast_anchor_name = 0x7f0801a4;
        public static final int broadcast_icon = 0x7f0800f6;
        public static final int broadcast_image = 0x7f0801a2;
        public static final int broadcast_mike = 0x7f0801a6;
        public static final int broadcast_play_time = 0x7f0801a5;
        public static final int broadcast_program_name = 0x7f0801a3;
        public static final int btn_cancel = 0x7f0801e2;
        public static final int btn_close_product = 0x7f0801d5;
        public static final int btn_layout = 0x7f080056;
        public static final int btn_pick_photo = 0x7f0801ea;
        public static final int btn_take_photo = 0x7f0801e9;
        public static final int buffer_title = 0x7f0800b2;
        public static final int buffer_txt = 0x7f0800b4;
        public static final int buy_now = 0x7f080053;
        public static final int cancel = 0x7f0800a0;
        public static final int cancel_btn = 0x7f080030;
        public static final int cancel_subscribed = 0x7f080188;
        public static final int cart_layout = 0x7f0801e6;
        public static final int category_anchor = 0x7f0800ab;
        public static final int category_column = 0x7f0800aa;
        public static final int category_layout = 0x7f0801e4;
        public static final int category_product = 0x7f0800ac;
        public static final int category_select_item_layout = 0x7f0800a9;
        public static final int change_btn_view = 0x7f08002c;
        public static final int change_password_layout_btn = 0x7f0800b9;
        public static final int change_title = 0x7f0800ba;
        public static final int channel_name = 0x7f0800dc;
        public static final int channel_name_float = 0x7f0801d0;
        public static final int check_update_btn = 0x7f0800bb;
        public static final int clear_btn = 0x7f08002f;
        public static final int clear_buffer_btn = 0x7f0800b1;
        public static final int clear_history_list = 0x7f0800a6;
        public static final int click_down = 0x7f080128;
        public static final int click_down_img = 0x7f080129;
        public static final int click_upload = 0x7f08011d;
        public static final int close = 0x7f080144;
        public static final int close_mall_btn = 0x7f080198;
        public static final int code_edit_text_view = 0x7f080027;
        public static final int collect_anchor_layout_btn = 0x7f080105;
        public static final int collect_column_layout_btn = 0x7f080103;
        public static final int collect_product_layout_btn = 0x7f080107;
        public static final int column_activity_list = 0x7f0800d1;
        public static final int column_anchor = 0x7f08015b;
        public static final int column_checkbox_view = 0x7f080159;
        public static final int column_commit_image = 0x7f080161;
        public static final int column_content = 0x7f08003a;
        public static final int column_description = 0x7f0800d6;
        public static final int column_description_layout = 0x7f0800d5;
        public static final int column_image = 0x7f080037;
        public static final int column_intro = 0x7f080041;
        public static final int column_list = 0x7f0800a2;
        public static final int column_list_view = 0x7f080033;
        public static final int column_name = 0x7f08015a;
        public static final int column_number = 0x7f080104;
        public static final int column_play_time = 0x7f08018b;
        public static final int column_tab = 0x7f08003d;
        public static final int comment_activity_btn = 0x7f080086;
        public static final int comment_btn = 0x7f08008c;
        public static final int comment_content = 0x7f080164;
        public static final int comment_content_edit = 0x7f08008d;
        public static final int comment_list = 0x7f08008b;
        public static final int comment_list_layout = 0x7f0800d8;
        public static final int comment_program_name = 0x7f080163;
        public static final int comment_time = 0x7f080165;
        public static final int comment_user_nickname = 0x7f080162;
        public static final int commit_comment_layout = 0x7f08007b;
        public static final int content_desc = 0x7f080055;
        public static final int content_favorite_num = 0x7f08003c;
        public static final int content_list_view = 0x7f080095;
        public static final int content_name = 0x7f0800dd;
        public static final int content_play_time = 0x7f08003b;
        public static final int content_stand = 0x7f080054;
        public static final int contents_list_view = 0x7f0800c9;
        public static final int countdown_view = 0x7f0800c7;
        public static final int cubein = 0x7f080002;
        public static final int cubeout = 0x7f080003;
        public static final int current_status = 0x7f080170;
        public static final int daily_anchor_layout = 0x7f080193;
        public static final int daily_star_content = 0x7f08016c;
        public static final int daily_star_image = 0x7f08016a;
        public static final int daily_star_name = 0x7f08016b;
        public static final int delete_btn = 0x7f08002e;
        public static final int demand_attended_btn = 0x7f080085;
        public static final int demand_play_btn = 0x7f080082;
        public static final int demand_progress_bar = 0x7f080081;
        public static final int description = 0x7f080064;
        public static final int dialog_cancel = 0x7f0800e2;
        public static final int dialog_close_btn = 0x7f080093;
        public static final int dialog_confirm = 0x7f0800e3;
        public static final int dialog_content = 0x7f0800e1;
        public static final int dialog_program_list = 0x7f080094;
        public static final int dialog_title = 0x7f080092;
        public static final int disabled = 0x7f08000c;
        public static final int discovery = 0x7f080069;
        public static final int discovery_activity_layout = 0x7f0800e9;
        public static final int discovery_activity_name = 0x7f0800eb;
        public static final int discovery_anchor_layout = 0x7f0800ec;
        public static final int discovery_layout = 0x7f0800e5;
        public static final int discovery_live_layout = 0x7f0800e6;
        public static final int discovery_mall_layout = 0x7f0800ef;
        public static final int dj_image_btn = 0x7f08017b;
        public static final int doto_ly = 0x7f08008a;
        public static final int down_click_linearLayout = 0x7f080123;
        public static final int downlaod_progress_horizontal = 0x7f0801c6;
        public static final int download_app_name = 0x7f0801c4;
        public static final int download_app_version = 0x7f0801c5;
        public static final int download_icon = 0x7f0800cc;
        public static final int download_layout = 0x7f0801c0;
        public static final int download_name = 0x7f0800cd;
        public static final int edit_nickname_edit_view = 0x7f0801ed;
        public static final int edit_nickname_text_view = 0x7f0801ee;
        public static final int fans_number = 0x7f08014d;
        public static final int feedback_btn = 0x7f0800c1;
        public static final int feedback_title = 0x7f0800c2;
        public static final int fl_inner = 0x7f0801dc;
        public static final int flip = 0x7f080014;
        public static final int fliphorizontal = 0x7f080005;
        public static final int flipvertical = 0x7f080004;
        public static final int forget_password_btn = 0x7f08005e;
        public static final int frame_layout = 0x7f080088;
        public static final int get_code_btn = 0x7f080026;
        public static final int go_activity_btn = 0x7f080145;
        public static final int go_activity_btn_layout = 0x7f08015f;
        public static final int go_activity_list_btn = 0x7f0800d3;
        public static final int go_anchor_list_btn = 0x7f080032;
        public static final int go_icon_1 = 0x7f0800b3;
        public static final int go_icon_2 = 0x7f0800b7;
        public static final int go_icon_4 = 0x7f0800bd;
        public static final int go_listen_program_btn = 0x7f080034;
        public static final int go_mall_btn = 0x7f080036;
        public static final int go_today_list_btn = 0x7f08007f;
        public static final int gridview = 0x7f080015;
        public static final int head_layout = 0x7f08001b;
        public static final int header_expand_btn = 0x7f0801eb;
        public static final int header_expand_btn_2 = 0x7f0801ec;
        public static final int home = 0x7f080067;
        public static final int home_activity_list = 0x7f0801a0;
        public static final int home_banner = 0x7f080089;
        public static final int home_invite_join_layout_list = 0x7f08019f;
        public static final int home_layout = 0x7f0800f3;
        public static final int home_menu = 0x7f0800f2;
        public static final int hot_column_layout = 0x7f0801a8;
        public static final int hot_column_list = 0x7f0801a9;
        public static final int image = 0x7f0800db;
        public static final int image_item = 0x7f080167;
        public static final int index_layout = 0x7f0801e3;
        public static final int interactive = 0x7f08003f;
        public static final int layout = 0x7f0800da;
        public static final int layout_invite_join = 0x7f08019e;
        public static final int left_btn = 0x7f080196;
        public static final int left_close_btn = 0x7f080199;
        public static final int line = 0x7f080166;
        public static final int linear_layout = 0x7f08005f;
        public static final int listen_list_view = 0x7f080096;
        public static final int listen_program = 0x7f080068;
        public static final int listen_program_layout = 0x7f0800f9;
        public static final int listen_program_live_program_btn = 0x7f0800f7;
        public static final int live = 0x7f0800e7;
        public static final int live_broadcast_layout = 0x7f0800fa;
        public static final int live_broadcast_layout_program = 0x7f0800f5;
        public static final int live_buffer_view = 0x7f08004c;
        public static final int live_channel_view = 0x7f0800f4;
        public static final int live_follow_btn = 0x7f08004e;
        public static final int live_icon = 0x7f08016e;
        public static final int live_image_view = 0x7f080049;
        public static final int live_left_btn = 0x7f080044;
        public static final int live_name = 0x7f0800e8;
        public static final int live_play_btn = 0x7f08004d;
        public static final int live_product_list = 0x7f080091;
        public static final int live_right_btn = 0x7f080045;
        public static final int live_yuan_view = 0x7f08004b;
        public static final int live_yuan_view_bg = 0x7f08004a;
        public static final int loader = 0x7f080018;
        public static final int login_btn_view = 0x7f08005d;
        public static final int login_password_edit_text_view = 0x7f08005c;
        public static final int login_status_panel = 0x7f0800fe;
        public static final int login_user_edit_text_view = 0x7f08005b;
        public static final int logout_btn = 0x7f0800c3;
        public static final int look_dialog_detail = 0x7f0801da;
        public static final int m_background = 0x7f080114;
        public static final int m_icon = 0x7f0801d8;
        public static final int main_tab = 0x7f080066;
        public static final int mall = 0x7f0800f0;
        public static final int mall_name = 0x7f0800f1;
        public static final int manage_app = 0x7f080125;
        public static final int manualOnly = 0x7f080010;
        public static final int max_product_detail_btn = 0x7f08017f;
        public static final int max_product_image = 0x7f08017c;
        public static final int max_product_name = 0x7f08017d;
        public static final int max_product_price = 0x7f08017e;
        public static final int maybe = 0x7f08012a;
        public static final int maybe_list = 0x7f08012b;
        public static final int me = 0x7f08006a;
        public static final int me_layout = 0x7f0800fd;
        public static final int me_layout_login = 0x7f080100;
        public static final int mediacontroller_file_name = 0x7f0801ae;
        public static final int mediacontroller_play_pause = 0x7f0801aa;
        public static final int mediacontroller_seekbar = 0x7f0801ad;
        public static final int mediacontroller_time_current = 0x7f0801ab;
        public static final int mediacontroller_time_total = 0x7f0801ac;
        public static final int message_btn = 0x7f08007c;
        public static final int message_checkbox_view = 0x7f080180;
        public static final int message_content = 0x7f08007d;
        public static final int message_create_time = 0x7f080183;
        public static final int message_layout = 0x7f080071;
        public static final int message_line = 0x7f080073;
        public static final int message_list = 0x7f08007a;
        public static final int message_list_view = 0x7f080078;
        public static final int message_number_button = 0x7f080182;
        public static final int message_tab = 0x7f080070;
        public static final int message_title = 0x7f080072;
        public static final int mobile_clear_btn = 0x7f080042;
        public static final int mobile_no = 0x7f0800c5;
        public static final int mobile_no_edit_text = 0x7f080043;
        public static final int more_column_btn = 0x7f0800fb;
        public static final int more_program_list_btn = 0x7f080087;
        public static final int music_list_float = 0x7f0801d3;
        public static final int my_attended = 0x7f080110;
        public static final int my_attended_message = 0x7f080111;
        public static final int my_message = 0x7f08010b;
        public static final int my_message_message = 0x7f08010d;
        public static final int my_message_number = 0x7f08010c;
        public static final int my_order = 0x7f080112;
        public static final int my_order_message = 0x7f080113;
        public static final int my_profile_tracker = 0x7f0801db;
        public static final int my_reserve_list_view = 0x7f08007e;
        public static final int name = 0x7f08018c;
        public static final int new_password1_edit_text_view = 0x7f08002a;
        public static final int new_password2_edit_text_view = 0x7f08002b;
        public static final int next_channel = 0x7f0800e0;
        public static final int next_channel_float = 0x7f0801d2;
        public static final int next_program_btn = 0x7f080083;
        public static final int next_program_name = 0x7f0801a7;
        public static final int next_step_btn = 0x7f080028;
        public static final int next_time = 0x7f080127;
        public static final int no_data_comment_layout = 0x7f0800d7;
        public static final int no_data_info = 0x7f0800ca;
        public static final int no_data_label = 0x7f080077;
        public static final int no_data_layout = 0x7f08001a;
        public static final int no_data_layout_activity_list = 0x7f0800d2;
        public static final int no_data_layout_product_list = 0x7f0800d9;
        public static final int not_search_history = 0x7f0800a8;
        public static final int not_search_result = 0x7f0800a7;
        public static final int notification_background = 0x7f0801b2;
        public static final int notification_diffsize = 0x7f0801bd;
        public static final int notification_fullsize = 0x7f0801bc;
        public static final int notification_icon = 0x7f0801b4;
        public static final int notification_layout = 0x7f0801b3;
        public static final int notification_name = 0x7f0801b6;
        public static final int notification_right = 0x7f0801b7;
        public static final int notification_right_left = 0x7f0801b8;
        public static final int notification_right_top_left = 0x7f0801b9;
        public static final int notification_right_under_left = 0x7f0801bb;
        public static final int notification_title = 0x7f0801b5;
        public static final int notification_update_icon = 0x7f0801be;
        public static final int notification_update_text = 0x7f0801bf;
        public static final int notification_version = 0x7f0801ba;
        public static final int now_listen_btn = 0x7f08006d;
        public static final int now_title = 0x7f08006c;
        public static final int old_password_edit_text_view = 0x7f080029;
        public static final int operate_btn = 0x7f08002d;
        public static final int order_layout = 0x7f0801e7;
        public static final int other_operation = 0x7f080124;
        public static final int password1_edit_text_view = 0x7f0800ad;
        public static final int password2_edit_text_view = 0x7f0800ae;
        public static final int phone_number_edit_text_view = 0x7f080025;
        public static final int play_bar = 0x7f080192;
        public static final int play_btn = 0x7f0801cf;
        public static final int play_image_view = 0x7f0801cd;
        public static final int play_on_demand_left_btn = 0x7f080080;
        public static final int play_progress_view_float = 0x7f0801ce;
        public static final int pop_layout = 0x7f0801e1;
        public static final int previous_channel = 0x7f0800de;
        public static final int previous_channel_float = 0x7f0801d1;
        public static final int previous_program_btn = 0x7f080084;
        public static final int price_item = 0x7f080176;
        public static final int product_checkbox_view = 0x7f08015c;
        public static final int product_content = 0x7f080051;
        public static final int product_dialog_image = 0x7f0801d6;
        public static final int product_dialog_name = 0x7f0801d7;
        public static final int product_dialog_price = 0x7f0801d9;
        public static final int product_favorite = 0x7f080169;
        public static final int product_image = 0x7f080050;
        public static final int product_list = 0x7f08008f;
        public static final int product_list_btn = 0x7f080058;
        public static final int product_list_image = 0x7f080189;
        public static final int product_list_layout = 0x7f080194;
        public static final int product_list_view = 0x7f080035;
        public static final int product_name = 0x7f08015d;
        public static final int product_number = 0x7f080108;
        public static final int product_popularity = 0x7f08015e;
        public static final int product_price = 0x7f080052;
        public static final int product_stand = 0x7f08004f;
        public static final int program_dj_list = 0x7f080048;
        public static final int program_expand_btn = 0x7f08014e;
        public static final int program_list_view = 0x7f08008e;
        public static final int program_name = 0x7f080047;
        public static final int progrma_expand_btn = 0x7f080153;
        public static final int pull_refresh_scrollview_discovery = 0x7f0800e4;
        public static final int pull_refresh_scrollview_listen_program = 0x7f0800f8;
        public static final int pull_refresh_scrollview_me = 0x7f0800fc;
        public static final int pull_to_refresh_image = 0x7f0801dd;
        public static final int pull_to_refresh_progress = 0x7f0801de;
        public static final int pull_to_refresh_sub_text = 0x7f0801e0;
        public static final int pull_to_refresh_text = 0x7f0801df;
        public static final int pullDownFromTop = 0x7f080011;
        public static final int pullFromEnd = 0x7f08000e;
        public static final int pullFromStart = 0x7f08000d;
        public static final int pullUpFromBottom = 0x7f080012;
        public static final int read = 0x7f08009a;
        public static final int rec_install1 = 0x7f08012e;
        public static final int rec_install2 = 0x7f080134;
        public static final int rec_install3 = 0x7f08013a;
        public static final int rec_install4 = 0x7f080140;
        public static final int recent_checkbox_view = 0x7f08018a;
        public static final int recent_listen = 0x7f080109;
        public static final int recent_listen_message = 0x7f08010a;
        public static final int recommend = 0x7f080040;
        public static final int recommend1 = 0x7f080131;
        public static final int recommend2 = 0x7f080137;
        public static final int recommend3 = 0x7f08013d;
        public static final int recommend4 = 0x7f080143;
        public static final int recommend_lin1 = 0x7f08012c;
        public static final int recommend_lin2 = 0x7f080132;
        public static final int recommend_lin3 = 0x7f080138;
        public static final int recommend_lin4 = 0x7f08013e;
        public static final int recommend_logo1 = 0x7f08012d;
        public static final int recommend_logo2 = 0x7f080133;
        public static final int recommend_logo3 = 0x7f080139;
        public static final int recommend_logo4 = 0x7f08013f;
        public static final int recommend_pro1 = 0x7f08012f;
        public static final int recommend_pro2 = 0x7f080135;
        public static final int recommend_pro3 = 0x7f08013b;
        public static final int recommend_pro4 = 0x7f080141;
        public static final int register_btn_view = 0x7f080099;
        public static final int register_password_edit_text_view = 0x7f080098;
        public static final int register_user_edit_text_view = 0x7f080097;
        public static final int remind_layout = 0x7f08006b;
        public static final int reserve_anchor = 0x7f080186;
        public static final int reserve_content = 0x7f080187;
        public static final int reserve_image = 0x7f080184;
        public static final int reserve_name = 0x7f080185;
        public static final int result = 0x7f080065;
        public static final int result_name = 0x7f08018d;
        public static final int return_mall_btn = 0x7f080197;
        public static final int right_btn = 0x7f08019a;
        public static final int right_share_btn = 0x7f08019b;
        public static final int right_text = 0x7f08019c;
        public static final int rotate = 0x7f080013;
        public static final int rotatedown = 0x7f08000a;
        public static final int rotateup = 0x7f080009;
        public static final int scrollview = 0x7f080016;
        public static final int search_clear_btn = 0x7f08009f;
        public static final int search_container = 0x7f08009b;
        public static final int search_history_list = 0x7f0800a4;
        public static final int search_history_vessel = 0x7f0800a5;
        public static final int search_input = 0x7f08009e;
        public static final int search_layout = 0x7f0801e5;
        public static final int search_result = 0x7f0800a1;
        public static final int search_type = 0x7f08009d;
        public static final int select_category_btn = 0x7f08009c;
        public static final int send_message_to_anchor = 0x7f080020;
        public static final int send_message_to_dj = 0x7f080057;
        public static final int setup_app_name = 0x7f0801c8;
        public static final int setup_app_version = 0x7f0801c9;
        public static final int setup_icon = 0x7f0801cb;
        public static final int setup_layout = 0x7f0801c7;
        public static final int setup_message = 0x7f0801ca;
        public static final int setup_text = 0x7f0801cc;
        public static final int show_lottery_result_btn = 0x7f080063;
        public static final int stack = 0x7f080006;
        public static final int standard = 0x7f080000;
        public static final int star_content = 0x7f08014c;
        public static final int star_detail_column = 0x7f080022;
        public static final int star_detail_fans_number = 0x7f08001e;
        public static final int star_detail_image = 0x7f08001c;
        public static final int star_detail_intro = 0x7f080023;
        public static final int star_detail_motto = 0x7f08001f;
        public static final int star_detail_nick = 0x7f08001d;
        public static final int star_detail_tab = 0x7f080021;
        public static final int star_image = 0x7f080149;
        public static final int star_layout_btn = 0x7f0801a1;
        public static final int star_list = 0x7f080024;
        public static final int star_name = 0x7f08014b;
        public static final int station_logo_view = 0x7f08019d;
        public static final int status = 0x7f0801c1;
        public static final int status1 = 0x7f080130;
        public static final int status2 = 0x7f080136;
        public static final int status3 = 0x7f08013c;
        public static final int status4 = 0x7f080142;
        public static final int status_img = 0x7f0801c2;
        public static final int status_txt = 0x7f0801c3;
        public static final int subscribed_status = 0x7f080172;
        public static final int subscribed_status_image = 0x7f080173;
        public static final int subscribed_status_text = 0x7f080174;
        public static final int switch_listen = 0x7f0800df;
        public static final int system_layout = 0x7f080074;
        public static final int system_line = 0x7f080076;
        public static final int system_message_list_view = 0x7f080079;
        public static final int system_title = 0x7f080075;
        public static final int tab_label = 0x7f08018e;
        public static final int tablet = 0x7f080001;
        public static final int text = 0x7f0801b1;
        public static final int text_item = 0x7f080168;
        public static final int time = 0x7f0801b0;
        public static final int title = 0x7f080046;
        public static final int title_dialog = 0x7f0801d4;
        public static final int today_program_anchor = 0x7f08018f;
        public static final int today_program_list_btn = 0x7f080059;
        public static final int today_program_list_view = 0x7f0800c4;
        public static final int today_program_name = 0x7f08016f;
        public static final int today_program_time = 0x7f080171;
        public static final int update = 0x7f08011f;
        public static final int update_msg = 0x7f080120;
        public static final int update_msg1 = 0x7f080121;
        public static final int update_msg2 = 0x7f080122;
        public static final int update_notification_progressbar = 0x7f0800d0;
        public static final int update_notification_progressblock = 0x7f0800cf;
        public static final int update_notification_progresstext = 0x7f0800ce;
        public static final int update_status = 0x7f0800be;
        public static final int update_title = 0x7f0800bc;
        public static final int upload_status = 0x7f08011e;
        public static final int user_clear_btn = 0x7f08005a;
        public static final int user_hred = 0x7f0801af;
        public static final int user_image = 0x7f080181;
        public static final int user_nickname = 0x7f080101;
        public static final int user_nicknameblow = 0x7f080102;
        public static final int user_picture = 0x7f0800ff;
        public static final int validity = 0x7f080062;
        public static final int verify_code_edit_text_view = 0x7f0800c6;
        public static final int viewFlipper = 0x7f080090;
        public static final int viewPager_welcome = 0x7f0800c8;
        public static final int web_rongqi = 0x7f08006e;
        public static final int webview = 0x7f080017;
        public static final int wife_title = 0x7f0800af;
        public static final int wifi_download = 0x7f080126;
        public static final int wifi_status_btn = 0x7f0800b0;
        public static final int window_body = 0x7f080191;
        public static final int window_head = 0x7f080195;
        public static final int zoomin = 0x7f080007;
        public static final int zoomout = 0x7f080008;
    }
    public static final class layout {
        public static final int activity_activity_list = 0x7f030000;
        public static final int activity_anchor_detail = 0x7f030001;
        public static final int activity_anchor_list = 0x7f030002;
        public static final int activity_bind_phone = 0x7f030003;
        public static final int activity_change_password = 0x7f030004;
        public static final int activity_collect_anchor = 0x7f030005;
        public static final int activity_collect_column = 0x7f030006;
        public static final int activity_collect_product = 0x7f030007;
        public static final int activity_column = 0x7f030008;
        public static final int activity_find_password = 0x7f030009;
        public static final int activity_live_broadcast = 0x7f03000a;
        public static final int activity_login = 0x7f03000b;
        public static final int activity_lottery_activity = 0x7f03000c;
        public static final int activity_lottery_activity_result = 0x7f03000d;
        public static final int activity_main = 0x7f03000e;
        public static final int activity_mall = 0x7f03000f;
        public static final int activity_my_attended = 0x7f030010;
        public static final int activity_my_message = 0x7f030011;
        public static final int activity_my_message_detail = 0x7f030012;
        public static final int activity_my_reserve = 0x7f030013;
        public static final int activity_play_on_demand = 0x7f030014;
        public static final int activity_play_on_demand_comment = 0x7f030015;
        public static final int activity_play_on_demand_more_program = 0x7f030016;
        public static final int activity_play_on_demand_product = 0x7f030017;
        public static final int activity_product_detail = 0x7f030018;
        public static final int activity_product_list = 0x7f030019;
        public static final int activity_program_list_dialog = 0x7f03001a;
        public static final int activity_recent_listen = 0x7f03001b;
        public static final int activity_register = 0x7f03001c;
        public static final int activity_remind_login = 0x7f03001d;
        public static final int activity_search = 0x7f03001e;
        public static final int activity_set_password = 0x7f03001f;
        public static final int activity_settings = 0x7f030020;
        public static final int activity_today_program = 0x7f030021;
        public static final int activity_verify_code = 0x7f030022;
        public static final int activity_welcome = 0x7f030023;
        public static final int activity_welfare = 0x7f030024;
        public static final int anchor_detail_fragment_column = 0x7f030025;
        public static final int anchor_detail_fragment_intro = 0x7f030026;
        public static final int anchor_detail_fragment_weibo = 0x7f030027;
        public static final int app_download_notification = 0x7f030028;
        public static final int column_fragment_activity = 0x7f030029;
        public static final int column_fragment_anthology = 0x7f03002a;
        public static final int column_fragment_detail_comment = 0x7f03002b;
        public static final int column_fragment_product = 0x7f03002c;
        public static final int custom_notification = 0x7f03002d;
        public static final int dialog_info = 0x7f03002e;
        public static final int dialog_program_list = 0x7f03002f;
        public static final int fragment_discovery = 0x7f030030;
        public static final int fragment_home = 0x7f030031;
        public static final int fragment_listen_program = 0x7f030032;
        public static final int fragment_me = 0x7f030033;
        public static final int increment_popup_dialog = 0x7f030034;
        public static final int item_activity_list = 0x7f030035;
        public static final int item_anchor_list = 0x7f030036;
        public static final int item_anthology_list = 0x7f030037;
        public static final int item_anthology_program_list = 0x7f030038;
        public static final int item_collect_anchor = 0x7f030039;
        public static final int item_collect_column = 0x7f03003a;
        public static final int item_collect_product = 0x7f03003b;
        public static final int item_column_activity_list = 0x7f03003c;
        public static final int item_column_commet = 0x7f03003d;
        public static final int item_column_list = 0x7f03003e;
        public static final int item_column_product = 0x7f03003f;
        public static final int item_daily_anchor = 0x7f030040;
        public static final int item_dialog_program = 0x7f030041;
        public static final int item_guess_you_like_list = 0x7f030042;
        public static final int item_home_banner = 0x7f030043;
        public static final int item_home_menu = 0x7f030044;
        public static final int item_invite_join = 0x7f030045;
        public static final int item_like_list = 0x7f030046;
        public static final int item_live_popup_window = 0x7f030047;
        public static final int item_live_product_max_list = 0x7f030048;
        public static final int item_message = 0x7f030049;
        public static final int item_my_subscribed = 0x7f03004a;
        public static final int item_product_list = 0x7f03004b;
        public static final int item_recent_listen = 0x7f03004c;
        public static final int item_search_history = 0x7f03004d;
        public static final int item_search_result = 0x7f03004e;
        public static final int item_system_message = 0x7f03004f;
        public static final int item_tab = 0x7f030050;
        public static final int item_today_program = 0x7f030051;
        public static final int item_welcome_banner = 0x7f030052;
        public static final int layout_base = 0x7f030053;
        public static final int layout_daily_anchor = 0x7f030054;
        public static final int layout_guess_you_like = 0x7f030055;
        public static final int layout_head = 0x7f030056;
        public static final int layout_invite_join = 0x7f030057;
        public static final int layout_live_broadcast = 0x7f030058;
        public static final int layout_recommend_column = 0x7f030059;
        public static final int mediacontroller = 0x7f03005a;
        public static final int message_text_left = 0x7f03005b;
        public static final int message_text_right = 0x7f03005c;
        public static final int notification = 0x7f03005d;
        public static final int notification_inc = 0x7f03005e;
        public static final int notitfy_play = 0x7f03005f;
        public static final int play_bar = 0x7f030060;
        public static final int product_dialog_info = 0x7f030061;
        public static final int progress_circle = 0x7f030062;
        public static final int progress_horizontal = 0x7f030063;
        public static final int pull_to_refresh_header_horizontal = 0x7f030064;
        public static final int pull_to_refresh_header_vertical = 0x7f030065;
        public static final int select_dj_popup_window = 0x7f030066;
        public static final int select_mall_popup_window = 0x7f030067;
        public static final int select_pic_popup_window = 0x7f030068;
        public static final int today_program_list_header_view = 0x7f030069;
        public static final int user_edit_nickname = 0x7f03006a;
    }
    public static final class menu {
        public static final int main = 0x7f0c0000;
    }
    public static final class raw {
        public static final int libarm = 0x7f050000;
    }
    public static final class string {
        public static final int VideoView_error_button = 0x7f0a0000;
        public static final int VideoView_error_text_invalid_progressive_playback = 0x7f0a0001;
        public static final int VideoView_error_text_unknown = 0x7f0a0002;
        public static final int VideoView_error_title = 0x7f0a0003;
        public static final int action_settings = 0x7f0a0004;
        public static final int app_name = 0x7f0a0005;
        public static final int cancel = 0x7f0a0006;
        public static final int douban = 0x7f0a0007;
        public static final int dropbox = 0x7f0a0008;
        public static final int email = 0x7f0a0009;
        public static final int evernote = 0x7f0a000a;
        public static final int facebook = 0x7f0a000b;
        public static final int finish = 0x7f0a000c;
        public static final int flickr = 0x7f0a000d;
        public static final int foursquare = 0x7f0a000e;
        public static final int google_plus_client_inavailable = 0x7f0a000f;
        public static final int googleplus = 0x7f0a0010;
        public static final int hello_world = 0x7f0a0011;
        public static final int host = 0x7f0a0012;
        public static final int instagram = 0x7f0a0013;
        public static final int instagram_client_inavailable = 0x7f0a0014;
        public static final int kaixin = 0x7f0a0015;
        public static final int line = 0x7f0a0016;
        public static final int line_client_inavailable = 0x7f0a0017;
        public static final int linkedin = 0x7f0a0018;
        public static final int list_friends = 0x7f0a0019;
        public static final int log_url = 0x7f0a001a;
        public static final int mall_address_url = 0x7f0a001b;
        public static final int mall_cart_url = 0x7f0a001c;
        public static final int mall_category_url = 0x7f0a001d;
        public static final int mall_order_url = 0x7f0a001e;
        public static final int mall_search_url = 0x7f0a001f;
        public static final int mall_url = 0x7f0a0020;
        public static final int mediacontroller_play_pause = 0x7f0a0021;
        public static final int mingdao = 0x7f0a0022;
        public static final int mingdao_share_content = 0x7f0a0023;
        public static final int multi_share = 0x7f0a0024;
        public static final int neteasemicroblog = 0x7f0a0025;
        public static final int permission_group_tools_description = 0x7f0a0026;
        public static final int permission_group_tools_label = 0x7f0a0027;
        public static final int permission_receive_messages_description = 0x7f0a0028;
        public static final int permission_receive_messages_label = 0x7f0a0029;
        public static final int permission_write_providers_description = 0x7f0a002a;
        public static final int permission_write_providers_label = 0x7f0a002b;
        public static final int pinterest = 0x7f0a002c;
        public static final int pinterest_client_inavailable = 0x7f0a002d;
        public static final int pull_to_refresh = 0x7f0a002e;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0a002f;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0a0030;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f0a0031;
        public static final int pull_to_refresh_pull_label = 0x7f0a0032;
        public static final int pull_to_refresh_refreshing_label = 0x7f0a0033;
        public static final int pull_to_refresh_release_label = 0x7f0a0034;
        public static final int qq = 0x7f0a0035;
        public static final int qq_client_inavailable = 0x7f0a0036;
        public static final int qzone = 0x7f0a0037;
        public static final int refreshing = 0x7f0a0038;
        public static final int release_to_refresh = 0x7f0a0039;
        public static final int renren = 0x7f0a003a;
        public static final int select_one_plat_at_least = 0x7f0a003b;
        public static final int shake2share = 0x7f0a003c;
        public static final int share = 0x7f0a003d;
        public static final int share_canceled = 0x7f0a003e;
        public static final int share_completed = 0x7f0a003f;
        public static final int share_failed = 0x7f0a0040;
        public static final int share_to = 0x7f0a0041;
        public static final int share_to_mingdao = 0x7f0a0042;
        public static final int share_to_qq = 0x7f0a0043;
        public static final int share_to_qzone = 0x7f0a0044;
        public static final int share_to_qzone_default = 0x7f0a0045;
        public static final int sharing = 0x7f0a0046;
        public static final int shortmessage = 0x7f0a0047;
        public static final int sinaweibo = 0x7f0a0048;
        public static final int sohumicroblog = 0x7f0a0049;
        public static final int sohusuishenkan = 0x7f0a004a;
        public static final int station = 0x7f0a004b;
        public static final int tencentweibo = 0x7f0a004c;
        public static final int tumblr = 0x7f0a004d;
        public static final int twitter = 0x7f0a004e;
        public static final int use_login_button = 0x7f0a004f;
        public static final int vitamio_init_decoders = 0x7f0a0050;
        public static final int vitamio_library_app_name = 0x7f0a0051;
        public static final int vkontakte = 0x7f0a0052;
        public static final int website = 0x7f0a0053;
        public static final int wechat = 0x7f0a0054;
        public static final int wechat_client_inavailable = 0x7f0a0055;
        public static final int wechatfavorite = 0x7f0a0056;
        public static final int wechatmoments = 0x7f0a0057;
        public static final int weibo_oauth_regiseter = 0x7f0a0058;
        public static final int weibo_upload_content = 0x7f0a0059;
        public static final int yixin = 0x7f0a005a;
        public static final int yixin_client_inavailable = 0x7f0a005b;
        public static final int yixinmoments = 0x7f0a005c;
        public static final int youdao = 0x7f0a005d;
    }
    public static final class style {
        public static final int AppTheme = 0x7f0b0000;
        public static final int InfoDialog = 0x7f0b0001;
        public static final int MediaController_SeekBar = 0x7f0b0002;
        public static final int MediaController_Text = 0x7f0b0003;
        public static final int PopupAnimation = 0x7f0b0004;
        public static final int ProgramListDialog = 0x7f0b0005;
        public static final int Translucent = 0x7f0b0006;
        public static final int chat_content_date_style = 0x7f0b0007;
        public static final int chat_text_date_style = 0x7f0b0008;
        public static final int chat_text_name_style = 0x7f0b0009;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a CircleImageView.
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CircleImageView_border_color com.seldeno.mallfm:border_color}</code></td><td></td></tr>
         * <tr><td><code>{@link #CircleImageView_border_width com.seldeno.mallfm:border_width}</code></td><td></td></tr>
         * </table>
         * 
         * @see #CircleImageView_border_color
         * @see #CircleImageView_border_width
         */
        public static final int[] CircleImageView = {
            0x7f010000, 0x7f010001
        };
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#border_color}
         * attribute's value can be found in the {@link #CircleImageView} array.
         * 
         * @attr name com.seldeno.mallfm:border_color
         */
        public static final int CircleImageView_border_color = 1;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#border_width}
         * attribute's value can be found in the {@link #CircleImageView} array.
         * 
         * @attr name com.seldeno.mallfm:border_width
         */
        public static final int CircleImageView_border_width = 0;
        /**
         * Attributes that can be used with a JazzyViewPager.
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #JazzyViewPager_fadeEnabled com.seldeno.mallfm:fadeEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #JazzyViewPager_outlineColor com.seldeno.mallfm:outlineColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #JazzyViewPager_outlineEnabled com.seldeno.mallfm:outlineEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #JazzyViewPager_style com.seldeno.mallfm:style}</code></td><td></td></tr>
         * </table>
         * 
         * @see #JazzyViewPager_fadeEnabled
         * @see #JazzyViewPager_outlineColor
         * @see #JazzyViewPager_outlineEnabled
         * @see #JazzyViewPager_style
         */
        public static final int[] JazzyViewPager = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
        };
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#fadeEnabled}
         * attribute's value can be found in the {@link #JazzyViewPager} array.
         * 
         * @attr name com.seldeno.mallfm:fadeEnabled
         */
        public static final int JazzyViewPager_fadeEnabled = 1;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#outlineColor}
         * attribute's value can be found in the {@link #JazzyViewPager} array.
         * 
         * @attr name com.seldeno.mallfm:outlineColor
         */
        public static final int JazzyViewPager_outlineColor = 3;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#outlineEnabled}
         * attribute's value can be found in the {@link #JazzyViewPager} array.
         * 
         * @attr name com.seldeno.mallfm:outlineEnabled
         */
        public static final int JazzyViewPager_outlineEnabled = 2;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#style}
         * attribute's value can be found in the {@link #JazzyViewPager} array.
         * 
         * @attr name com.seldeno.mallfm:style
         */
        public static final int JazzyViewPager_style = 0;
        /**
         * Attributes that can be used with a PanelLayout.
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #PanelLayout_btn_title com.seldeno.mallfm:btn_title}</code></td><td></td></tr>
         * <tr><td><code>{@link #PanelLayout_title com.seldeno.mallfm:title}</code></td><td></td></tr>
         * </table>
         * 
         * @see #PanelLayout_btn_title
         * @see #PanelLayout_title
         */
        public static final int[] PanelLayout = {
            0x7f010006, 0x7f010007
        };
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#btn_title}
         * attribute's value can be found in the {@link #PanelLayout} array.
         * 
         * @attr name com.seldeno.mallfm:btn_title
         */
        public static final int PanelLayout_btn_title = 1;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#title}
         * attribute's value can be found in the {@link #PanelLayout} array.
         * 
         * @attr name com.seldeno.mallfm:title
         */
        public static final int PanelLayout_title = 0;
        /**
         * Attributes that can be used with a PlayProgressView.
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #PlayProgressView_defaultImage com.seldeno.mallfm:defaultImage}</code></td><td></td></tr>
         * <tr><td><code>{@link #PlayProgressView_frequencyTextIsDisplayable com.seldeno.mallfm:frequencyTextIsDisplayable}</code></td><td></td></tr>
         * <tr><td><code>{@link #PlayProgressView_isImageIsDisplayable com.seldeno.mallfm:isImageIsDisplayable}</code></td><td></td></tr>
         * <tr><td><code>{@link #PlayProgressView_isPointIsDisplayable com.seldeno.mallfm:isPointIsDisplayable}</code></td><td></td></tr>
         * <tr><td><code>{@link #PlayProgressView_max com.seldeno.mallfm:max}</code></td><td></td></tr>
         * <tr><td><code>{@link #PlayProgressView_pointDrawable com.seldeno.mallfm:pointDrawable}</code></td><td></td></tr>
         * <tr><td><code>{@link #PlayProgressView_progressTextIsDisplayable com.seldeno.mallfm:progressTextIsDisplayable}</code></td><td></td></tr>
         * <tr><td><code>{@link #PlayProgressView_roundColor com.seldeno.mallfm:roundColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PlayProgressView_roundProgressColor com.seldeno.mallfm:roundProgressColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PlayProgressView_roundWidth com.seldeno.mallfm:roundWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #PlayProgressView_textColor com.seldeno.mallfm:textColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PlayProgressView_textSize com.seldeno.mallfm:textSize}</code></td><td></td></tr>
         * </table>
         * 
         * @see #PlayProgressView_defaultImage
         * @see #PlayProgressView_frequencyTextIsDisplayable
         * @see #PlayProgressView_isImageIsDisplayable
         * @see #PlayProgressView_isPointIsDisplayable
         * @see #PlayProgressView_max
         * @see #PlayProgressView_pointDrawable
         * @see #PlayProgressView_progressTextIsDisplayable
         * @see #PlayProgressView_roundColor
         * @see #PlayProgressView_roundProgressColor
         * @see #PlayProgressView_roundWidth
         * @see #PlayProgressView_textColor
         * @see #PlayProgressView_textSize
         */
        public static final int[] PlayProgressView = {
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013
        };
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#defaultImage}
         * attribute's value can be found in the {@link #PlayProgressView} array.
         * 
         * @attr name com.seldeno.mallfm:defaultImage
         */
        public static final int PlayProgressView_defaultImage = 10;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#frequencyTextIsDisplayable}
         * attribute's value can be found in the {@link #PlayProgressView} array.
         * 
         * @attr name com.seldeno.mallfm:frequencyTextIsDisplayable
         */
        public static final int PlayProgressView_frequencyTextIsDisplayable = 11;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#isImageIsDisplayable}
         * attribute's value can be found in the {@link #PlayProgressView} array.
         * 
         * @attr name com.seldeno.mallfm:isImageIsDisplayable
         */
        public static final int PlayProgressView_isImageIsDisplayable = 9;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#isPointIsDisplayable}
         * attribute's value can be found in the {@link #PlayProgressView} array.
         * 
         * @attr name com.seldeno.mallfm:isPointIsDisplayable
         */
        public static final int PlayProgressView_isPointIsDisplayable = 7;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#max}
         * attribute's value can be found in the {@link #PlayProgressView} array.
         * 
         * @attr name com.seldeno.mallfm:max
         */
        public static final int PlayProgressView_max = 5;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#pointDrawable}
         * attribute's value can be found in the {@link #PlayProgressView} array.
         * 
         * @attr name com.seldeno.mallfm:pointDrawable
         */
        public static final int PlayProgressView_pointDrawable = 8;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#progressTextIsDisplayable}
         * attribute's value can be found in the {@link #PlayProgressView} array.
         * 
         * @attr name com.seldeno.mallfm:progressTextIsDisplayable
         */
        public static final int PlayProgressView_progressTextIsDisplayable = 6;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#roundColor}
         * attribute's value can be found in the {@link #PlayProgressView} array.
         * 
         * @attr name com.seldeno.mallfm:roundColor
         */
        public static final int PlayProgressView_roundColor = 0;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#roundProgressColor}
         * attribute's value can be found in the {@link #PlayProgressView} array.
         * 
         * @attr name com.seldeno.mallfm:roundProgressColor
         */
        public static final int PlayProgressView_roundProgressColor = 1;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#roundWidth}
         * attribute's value can be found in the {@link #PlayProgressView} array.
         * 
         * @attr name com.seldeno.mallfm:roundWidth
         */
        public static final int PlayProgressView_roundWidth = 2;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#textColor}
         * attribute's value can be found in the {@link #PlayProgressView} array.
         * 
         * @attr name com.seldeno.mallfm:textColor
         */
        public static final int PlayProgressView_textColor = 3;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#textSize}
         * attribute's value can be found in the {@link #PlayProgressView} array.
         * 
         * @attr name com.seldeno.mallfm:textSize
         */
        public static final int PlayProgressView_textSize = 4;
        /**
         * Attributes that can be used with a PullToRefresh.
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.seldeno.mallfm:ptrAdapterViewBackground}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.seldeno.mallfm:ptrAnimationStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawable com.seldeno.mallfm:ptrDrawable}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.seldeno.mallfm:ptrDrawableBottom}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd com.seldeno.mallfm:ptrDrawableEnd}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawableStart com.seldeno.mallfm:ptrDrawableStart}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.seldeno.mallfm:ptrDrawableTop}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.seldeno.mallfm:ptrHeaderBackground}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.seldeno.mallfm:ptrHeaderSubTextColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.seldeno.mallfm:ptrHeaderTextAppearance}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.seldeno.mallfm:ptrHeaderTextColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.seldeno.mallfm:ptrListViewExtrasEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrMode com.seldeno.mallfm:ptrMode}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrOverScroll com.seldeno.mallfm:ptrOverScroll}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.seldeno.mallfm:ptrRefreshableViewBackground}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.seldeno.mallfm:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.seldeno.mallfm:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.seldeno.mallfm:ptrShowIndicator}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.seldeno.mallfm:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
         * </table>
         * 
         * @see #PullToRefresh_ptrAdapterViewBackground
         * @see #PullToRefresh_ptrAnimationStyle
         * @see #PullToRefresh_ptrDrawable
         * @see #PullToRefresh_ptrDrawableBottom
         * @see #PullToRefresh_ptrDrawableEnd
         * @see #PullToRefresh_ptrDrawableStart
         * @see #PullToRefresh_ptrDrawableTop
         * @see #PullToRefresh_ptrHeaderBackground
         * @see #PullToRefresh_ptrHeaderSubTextColor
         * @see #PullToRefresh_ptrHeaderTextAppearance
         * @see #PullToRefresh_ptrHeaderTextColor
         * @see #PullToRefresh_ptrListViewExtrasEnabled
         * @see #PullToRefresh_ptrMode
         * @see #PullToRefresh_ptrOverScroll
         * @see #PullToRefresh_ptrRefreshableViewBackground
         * @see #PullToRefresh_ptrRotateDrawableWhilePulling
         * @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
         * @see #PullToRefresh_ptrShowIndicator
         * @see #PullToRefresh_ptrSubHeaderTextAppearance
         */
        public static final int[] PullToRefresh = {
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
            0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
            0x7f010024, 0x7f010025, 0x7f010026
        };
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrAdapterViewBackground}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrAdapterViewBackground
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrAnimationStyle}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrAnimationStyle
         */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrDrawable}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrDrawable
         */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrDrawableBottom}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrDrawableBottom
         */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrDrawableEnd}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrDrawableEnd
         */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrDrawableStart}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrDrawableStart
         */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrDrawableTop}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrDrawableTop
         */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrHeaderBackground}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrHeaderBackground
         */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrHeaderSubTextColor}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrHeaderSubTextColor
         */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrHeaderTextAppearance}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrHeaderTextAppearance
         */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrHeaderTextColor}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrHeaderTextColor
         */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrListViewExtrasEnabled}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrListViewExtrasEnabled
         */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrMode}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrMode
         */
        public static final int PullToRefresh_ptrMode = 4;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrOverScroll}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrOverScroll
         */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrRefreshableViewBackground}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrRefreshableViewBackground
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrRotateDrawableWhilePulling}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrRotateDrawableWhilePulling
         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrScrollingWhileRefreshingEnabled}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrScrollingWhileRefreshingEnabled
         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrShowIndicator}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrShowIndicator
         */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#ptrSubHeaderTextAppearance}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * @attr name com.seldeno.mallfm:ptrSubHeaderTextAppearance
         */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /**
         * Attributes that can be used with a dashedline.
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #dashedline_lineColor com.seldeno.mallfm:lineColor}</code></td><td></td></tr>
         * </table>
         * 
         * @see #dashedline_lineColor
         */
        public static final int[] dashedline = {
            0x7f010027
        };
        /**
         * <p>
         * This symbol is the offset where the {@link com.seldeno.mallfm.R.attr#lineColor}
         * attribute's value can be found in the {@link #dashedline} array.
         * 
         * @attr name com.seldeno.mallfm:lineColor
         */
        public static final int dashedline_lineColor = 0;
    }
}
