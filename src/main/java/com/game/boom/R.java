package com.game.boom;

public final class R {
    public static final class anim {
        public static final int aplpha_anim = 0x7f050000;
        public static final int aplpha_anim_two = 0x7f050001;
        public static final int aplpha_enter = 0x7f050002;
        public static final int aplpha_out = 0x7f050003;
        public static final int rotation_anim = 0x7f050004;
        public static final int zfx_anim = 0x7f050005;
    }

    public static final class attr {
        public static final int actualImageScaleType = 0x7f01000b;
        public static final int backgroundImage = 0x7f01000c;
        public static final int fadeDuration = 0x7f010000;
        public static final int failureImage = 0x7f010006;
        public static final int failureImageScaleType = 0x7f010007;
        public static final int layoutManager = 0x7f010019;
        public static final int overlayImage = 0x7f01000d;
        public static final int placeholderImage = 0x7f010002;
        public static final int placeholderImageScaleType = 0x7f010003;
        public static final int pressedStateOverlayImage = 0x7f01000e;
        public static final int progressBarAutoRotateInterval = 0x7f01000a;
        public static final int progressBarImage = 0x7f010008;
        public static final int progressBarImageScaleType = 0x7f010009;
        public static final int retryImage = 0x7f010004;
        public static final int retryImageScaleType = 0x7f010005;
        public static final int reverseLayout = 0x7f01001b;
        public static final int roundAsCircle = 0x7f01000f;
        public static final int roundBottomLeft = 0x7f010014;
        public static final int roundBottomRight = 0x7f010013;
        public static final int roundTopLeft = 0x7f010011;
        public static final int roundTopRight = 0x7f010012;
        public static final int roundWithOverlayColor = 0x7f010015;
        public static final int roundedCornerRadius = 0x7f010010;
        public static final int roundingBorderColor = 0x7f010017;
        public static final int roundingBorderPadding = 0x7f010018;
        public static final int roundingBorderWidth = 0x7f010016;
        public static final int spanCount = 0x7f01001a;
        public static final int stackFromEnd = 0x7f01001c;
        public static final int viewAspectRatio = 0x7f010001;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f080000;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f080001;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f080002;
    }

    public static final class drawable {
        public static final int an_01 = 0x7f020000;
        public static final int an_02 = 0x7f020001;
        public static final int an_03 = 0x7f020002;
        public static final int an_04 = 0x7f020003;
        public static final int anima_list = 0x7f020004;
        public static final int anima_list_fangkuang = 0x7f020005;
        public static final int anima_voice_item_left = 0x7f020006;
        public static final int anima_voice_item_right = 0x7f020007;
        public static final int anniu = 0x7f020008;
        public static final int beijing = 0x7f020009;
        public static final int bft_01 = 0x7f02000a;
        public static final int bg = 0x7f02000b;
        public static final int bg_circle_gray = 0x7f02000c;
        public static final int bj_01 = 0x7f02000d;
        public static final int bjb_01 = 0x7f02000e;
        public static final int buttom_bg = 0x7f02000f;
        public static final int buttom_bg_2 = 0x7f020010;
        public static final int dabiaoti01 = 0x7f020011;
        public static final int dabiaoti_02 = 0x7f020012;
        public static final int dialog_background = 0x7f020013;
        public static final int e_xiaozm_01 = 0x7f020014;
        public static final int fangkuang0000 = 0x7f020015;
        public static final int fangkuang0001 = 0x7f020016;
        public static final int fangkuang0002 = 0x7f020017;
        public static final int fangkuang0003 = 0x7f020018;
        public static final int fangkuang0004 = 0x7f020019;
        public static final int fangkuang0005 = 0x7f02001a;
        public static final int fangkuang0006 = 0x7f02001b;
        public static final int fjh_01 = 0x7f02001c;
        public static final int ic_action_search = 0x7f02001d;
        public static final int ic_launcher = 0x7f02001e;
        public static final int ic_switch_camera = 0x7f02001f;
        public static final int icon_back = 0x7f020020;
        public static final int icon_dialog_bg = 0x7f020021;
        public static final int img_lvjing = 0x7f020022;
        public static final int img_right_num = 0x7f020023;
        public static final int img_start_one = 0x7f020024;
        public static final int ksjr_01 = 0x7f020025;
        public static final int loading = 0x7f020026;
        public static final int logo_luxiang = 0x7f020027;
        public static final int logo_suofang = 0x7f020028;
        public static final int logo_suofang_2 = 0x7f020029;
        public static final int lookup_amatorka = 0x7f02002a;
        public static final int model_cn_0 = 0x7f02002b;
        public static final int model_cn_1 = 0x7f02002c;
        public static final int model_cn_2 = 0x7f02002d;
        public static final int model_cn_3 = 0x7f02002e;
        public static final int model_cn_4 = 0x7f02002f;
        public static final int model_en_0 = 0x7f020030;
        public static final int model_en_1 = 0x7f020031;
        public static final int model_en_2 = 0x7f020032;
        public static final int model_en_3 = 0x7f020033;
        public static final int model_en_4 = 0x7f020034;
        public static final int n_ne = 0x7f020035;
        public static final int pic = 0x7f020036;
        public static final int pic_bg = 0x7f020037;
        public static final int pic_dian = 0x7f020038;
        public static final int pic_jingtou_small = 0x7f020039;
        public static final int pic_model_1 = 0x7f02003a;
        public static final int pic_model_2 = 0x7f02003b;
        public static final int pic_model_3 = 0x7f02003c;
        public static final int pic_model_4 = 0x7f02003d;
        public static final int pic_yuan = 0x7f02003e;
        public static final int pic_zfx = 0x7f02003f;
        public static final int s_01 = 0x7f020040;
        public static final int scj_01 = 0x7f020041;
        public static final int small_kedu = 0x7f020042;
        public static final int sound0 = 0x7f020043;
        public static final int sound1 = 0x7f020044;
        public static final int sound2 = 0x7f020045;
        public static final int sound3 = 0x7f020046;
        public static final int sound4 = 0x7f020047;
        public static final int sound5 = 0x7f020048;
        public static final int soundbtn = 0x7f020049;
        public static final int soundleft_1 = 0x7f02004a;
        public static final int soundleft_2 = 0x7f02004b;
        public static final int soundleft_3 = 0x7f02004c;
        public static final int soundright_1 = 0x7f02004d;
        public static final int soundright_2 = 0x7f02004e;
        public static final int soundright_3 = 0x7f02004f;
        public static final int srk_01 = 0x7f020050;
        public static final int suk_02 = 0x7f020051;
        public static final int vs_01 = 0x7f020052;
        public static final int w_e = 0x7f020053;
        public static final int wenjianjia = 0x7f020054;
        public static final int xbt_01 = 0x7f020055;
        public static final int xbt_02 = 0x7f020056;
        public static final int xindiantu0000 = 0x7f020057;
        public static final int xindiantu0001 = 0x7f020058;
        public static final int xindiantu0002 = 0x7f020059;
        public static final int xindiantu0003 = 0x7f02005a;
        public static final int xindiantu0004 = 0x7f02005b;
        public static final int xindiantu0005 = 0x7f02005c;
        public static final int xindiantu0006 = 0x7f02005d;
        public static final int xindiantu0007 = 0x7f02005e;
        public static final int xindiantu0008 = 0x7f02005f;
        public static final int xindiantu0009 = 0x7f020060;
        public static final int xindiantu0010 = 0x7f020061;
        public static final int xx_01 = 0x7f020062;
        public static final int y_01 = 0x7f020063;
        public static final int yy_01 = 0x7f020064;
        public static final int z_yzm_01 = 0x7f020065;
        public static final int ziti_01 = 0x7f020066;
        public static final int ziti_02 = 0x7f020067;
    }

    public static final class id {
        public static final int bar = 0x7f09000b;
        public static final int btn_back = 0x7f090010;
        public static final int btn_start = 0x7f09003e;
        public static final int button_camera = 0x7f09003b;
        public static final int button_capture = 0x7f09000f;
        public static final int button_choose_filter = 0x7f09000e;
        public static final int button_gallery = 0x7f09003a;
        public static final int button_save = 0x7f090013;
        public static final int camera_model_one = 0x7f09002b;
        public static final int center = 0x7f090001;
        public static final int centerCrop = 0x7f090002;
        public static final int centerInside = 0x7f090003;
        public static final int dabiaoti01 = 0x7f090041;
        public static final int et_input_nickname = 0x7f09004e;
        public static final int et_input_room_id = 0x7f090046;
        public static final int et_input_room_name = 0x7f090043;
        public static final int fitCenter = 0x7f090004;
        public static final int fitEnd = 0x7f090005;
        public static final int fitStart = 0x7f090006;
        public static final int fitXY = 0x7f090007;
        public static final int focusCrop = 0x7f090008;
        public static final int gpuimage = 0x7f090012;
        public static final int image_center_loaction = 0x7f09001f;
        public static final int image_center_loaction_bg = 0x7f09001d;
        public static final int image_top_right_kedu = 0x7f090023;
        public static final int image_top_right_loaction = 0x7f090024;
        public static final int image_top_right_loaction_bg = 0x7f090021;
        public static final int image_vs = 0x7f090050;
        public static final int img_bg = 0x7f09001a;
        public static final int img_center_jingtou = 0x7f09001b;
        public static final int img_center_kedu = 0x7f090018;
        public static final int img_center_yuan = 0x7f090017;
        public static final int img_center_zfx = 0x7f090016;
        public static final int img_del = 0x7f09004a;
        public static final int img_jingtou_xiao = 0x7f090034;
        public static final int img_kedu_small = 0x7f090035;
        public static final int img_setting_info = 0x7f090049;
        public static final int img_switch_camera = 0x7f09000c;
        public static final int img_transX = 0x7f090027;
        public static final int img_transY = 0x7f09002a;
        public static final int img_voice_icon = 0x7f09005c;
        public static final int img_voice_size = 0x7f090038;
        public static final int img_w_e = 0x7f090026;
        public static final int imv_logo = 0x7f09003c;
        public static final int imv_zoom = 0x7f090029;
        public static final int ing_bg = 0x7f090056;
        public static final int inputtext = 0x7f090057;
        public static final int item_touch_helper_previous_elevation = 0x7f090000;
        public static final int linear_abbr_setting = 0x7f09003f;
        public static final int linear_camera_model = 0x7f090028;
        public static final int list = 0x7f090011;
        public static final int ll_im_message = 0x7f090036;
        public static final int ll_left_bottom = 0x7f090033;
        public static final int ll_ling_view = 0x7f09002c;
        public static final int ll_luxiang = 0x7f090030;
        public static final int ll_voice = 0x7f090037;
        public static final int ll_voice_start = 0x7f09005b;
        public static final int none = 0x7f090009;
        public static final int ok = 0x7f090058;
        public static final int recycle_bule = 0x7f090051;
        public static final int recycle_message_info = 0x7f090039;
        public static final int recycle_red = 0x7f09004f;
        public static final int rela_all = 0x7f090014;
        public static final int rela_center_jingtou = 0x7f090019;
        public static final int rela_center_kedu = 0x7f090015;
        public static final int rela_center_location = 0x7f09001c;
        public static final int rela_center_location_view = 0x7f09001e;
        public static final int rela_group_owner_setinfo = 0x7f090048;
        public static final int rela_room = 0x7f090040;
        public static final int rela_top_right_location = 0x7f090020;
        public static final int rela_top_right_location_view = 0x7f090022;
        public static final int rela_w_e = 0x7f090025;
        public static final int rela_web = 0x7f09003d;
        public static final int seekBar = 0x7f09000d;
        public static final int surfaceView = 0x7f09000a;
        public static final int text = 0x7f09005a;
        public static final int tv_add_blueteam = 0x7f090053;
        public static final int tv_add_redteam = 0x7f090052;
        public static final int tv_create_room = 0x7f090044;
        public static final int tv_create_room_msg = 0x7f090042;
        public static final int tv_enjoin_room = 0x7f090047;
        public static final int tv_group_id = 0x7f09002d;
        public static final int tv_lu_zhi_img = 0x7f090031;
        public static final int tv_lu_zhi_text = 0x7f090032;
        public static final int tv_name = 0x7f090059;
        public static final int tv_nickname = 0x7f09004d;
        public static final int tv_owner_groupId = 0x7f09004b;
        public static final int tv_search_room = 0x7f090045;
        public static final int tv_start_now = 0x7f090054;
        public static final int tv_voice_long = 0x7f09005d;
        public static final int videoview = 0x7f090055;
        public static final int view = 0x7f09004c;
        public static final int wenjianjia = 0x7f09002f;
        public static final int xindiantu = 0x7f09002e;
    }

    public static final class layout {
        public static final int activity_camera = 0x7f040000;
        public static final int activity_file = 0x7f040001;
        public static final int activity_gallery = 0x7f040002;
        public static final int activity_main = 0x7f040003;
        public static final int activity_main1 = 0x7f040004;
        public static final int activity_splash = 0x7f040005;
        public static final int activity_start = 0x7f040006;
        public static final int activity_video = 0x7f040007;
        public static final int dialog = 0x7f040008;
        public static final int itam_team_name = 0x7f040009;
        public static final int item_list = 0x7f04000a;
        public static final int item_message_left = 0x7f04000b;
        public static final int item_message_right = 0x7f04000c;
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f030000;
        public static final int logo_boom = 0x7f030001;
    }

    public static final class raw {
        public static final int logo = 0x7f060000;
        public static final int tone_cuver_sample = 0x7f060001;
    }

    public static final class string {
        public static final int app_name = 0x7f0a0000;
        public static final int cancel = 0x7f0a0001;
        public static final int chat_audio_too_short = 0x7f0a0002;
        public static final int notifyMsg = 0x7f0a0003;
        public static final int notifyTitle = 0x7f0a0004;
        public static final int setting = 0x7f0a0005;
        public static final int title_activity_activity_main = 0x7f0a0006;
    }

    public static final class style {
        public static final int AppTheme = 0x7f070000;
        public static final int AppTheme_Fullscreen = 0x7f070001;
        public static final int AppTheme_NoActionBar = 0x7f070002;
        public static final int DialogStyle = 0x7f070003;
    }

    public static final class styleable {
        public static final int[] GenericDraweeView = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018 };
        public static final int GenericDraweeView_actualImageScaleType = 11;
        public static final int GenericDraweeView_backgroundImage = 12;
        public static final int GenericDraweeView_fadeDuration = 0;
        public static final int GenericDraweeView_failureImage = 6;
        public static final int GenericDraweeView_failureImageScaleType = 7;
        public static final int GenericDraweeView_overlayImage = 13;
        public static final int GenericDraweeView_placeholderImage = 2;
        public static final int GenericDraweeView_placeholderImageScaleType = 3;
        public static final int GenericDraweeView_pressedStateOverlayImage = 14;
        public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
        public static final int GenericDraweeView_progressBarImage = 8;
        public static final int GenericDraweeView_progressBarImageScaleType = 9;
        public static final int GenericDraweeView_retryImage = 4;
        public static final int GenericDraweeView_retryImageScaleType = 5;
        public static final int GenericDraweeView_roundAsCircle = 15;
        public static final int GenericDraweeView_roundBottomLeft = 20;
        public static final int GenericDraweeView_roundBottomRight = 19;
        public static final int GenericDraweeView_roundTopLeft = 17;
        public static final int GenericDraweeView_roundTopRight = 18;
        public static final int GenericDraweeView_roundWithOverlayColor = 21;
        public static final int GenericDraweeView_roundedCornerRadius = 16;
        public static final int GenericDraweeView_roundingBorderColor = 23;
        public static final int GenericDraweeView_roundingBorderPadding = 24;
        public static final int GenericDraweeView_roundingBorderWidth = 22;
        public static final int GenericDraweeView_viewAspectRatio = 1;
        public static final int[] RecyclerView = { 16842948, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
    }
}
