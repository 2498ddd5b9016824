package rong360.crawler;

/**
 * @Description 定义库中所有的R类
 */
public final class R {
    public static final class layout {
        public static final int aar_activity_barcode = 2131361792;
        /**邮箱列表*/
        public static final int aar_activity_email_list = 2131361793;
        public static final int aar_activity_operato_forget_pwd = 2131361794;
        public static final int aar_activity_tencent_webview = 2131361795;
        public static final int aar_activity_webview = 2131361796;
        public static final int aar_activity_webview_x5 = 2131361797;
        public static final int aar_check_box = 2131361798;
        public static final int aar_dialog_normal_item = 2131361799;
        public static final int aar_dialog_path = 2131361800;
        public static final int aar_dialog_piece_common = 2131361801;
        public static final int aar_dialog_piece_input_vcode = 2131361802;
        public static final int aar_gc_activity_email_verify = 2131361803;
        public static final int aar_gc_activity_operator_auto = 2131361804;
        public static final int aar_gc_activity_operator_find_pwd = 2131361805;
        public static final int aar_image_code_label = 2131361806;
        public static final int aar_item_edit_pwd = 2131361807;
        public static final int aar_item_edit_text = 2131361808;
        public static final int aar_item_shebao_input_imgcode = 2131361809;
        public static final int aar_item_shebao_input_messagecode = 2131361810;
        public static final int aar_item_shebao_input_password = 2131361811;
        public static final int aar_item_shebao_input_string = 2131361812;
        public static final int aar_item_shebao_send_sms_get_code = 2131361813;
        public static final int aar_item_smssetpwd = 2131361814;
        public static final int aar_layout_x5_webview = 2131361815;
        public static final int aar_loan_email_auto_coplete_textview_item = 2131361816;
        public static final int aar_loan_load_failure_view = 2131361817;
        public static final int aar_pi_activity_base = 2131361818;
        public static final int aar_pi_item_email = 2131361819;
        public static final int aar_pi_item_email_input = 2131361820;
        public static final int aar_tip_security = 2131361821;
        public static final int arr_layout_craw_loading_progress = 2131361941;
        public static final int arr_loading_alipay = 2131361942;
        public static final int test = 2131362106;
    }

    public static final class id {
        public static final int Content = 2131230720;
        public static final int aar_main_layout = 2131230721;
        public static final int aar_x5_webview = 2131230722;
        public static final int aaractivity_title = 2131230723;
        public static final int aarbtnRight = 2131230724;
        public static final int aarll_back = 2131230725;
        public static final int aarpbLoad = 2131230726;
        public static final int aartitle_bar = 2131230727;
        public static final int aarwbContent = 2131230728;
        public static final int aarweb_view = 2131230729;
        public static final int bar = 2131231210;
        public static final int barcode = 2131231211;
        public static final int barcodeGuide = 2131231212;
        public static final int bartext = 2131231214;
        public static final int base_path = 2131231215;
        public static final int begin_verify = 2131231216;
        public static final int btnBack = 2131231222;
        public static final int btn_back = 2131231233;
        public static final int btn_js = 2131231269;
        public static final int btn_negative = 2131231274;
        public static final int btn_neutral = 2131231275;
        public static final int btn_positive = 2131231281;
        public static final int btn_right = 2131231292;

        /** 验证码区域 */
        public static final int btncode = 2131231313;
        public static final int button = 2131231314;
        public static final int buttons = 2131231319;
        /** 清空用户名／密码正方形X图片 */
        public static final int cancelImage = 2131231321;
        public static final int cbox = 2131231325;
        public static final int checkBox = 2131231332;
        public static final int checkurl = 2131231335;
        /** 输入验证码区域 */
        public static final int code_img = 2131231346;
        public static final int common_title_bar = 2131231358;
        public static final int content = 2131231372;
        public static final int control_pwd = 2131231376;
        public static final int control_text = 2131231377;

        public static final int creditTipSecurityGroup = 2131231385;
        public static final int creditTipSecurityTxt = 2131231386;
        public static final int detail = 2131231404;
        /** 邮箱名称 */
        public static final int emailName = 2131231429;
        /** 邮箱列表 */
        public static final int email_list = 2131231430;
        public static final int email_title = 2131231431;
        public static final int etTest = 2131231441;
        public static final int find_account_name = 2131231451;
        public static final int find_pass = 2131231452;
        /** 忘记密码的文字部分 */
        public static final int forgetPwd = 2131231462;
        public static final int get_sms_code = 2131231509;
        public static final int guide = 2131231512;
        public static final int hint = 2131231518;
        public static final int iAgreeItem = 2131231524;
        public static final int ikonow = 2131231545;
        public static final int imgRight = 2131231563;
        /** 显示验证码的区域 */
        public static final int img_code_container = 2131231566;
        public static final int img_icon_avatar = 2131231567;
        public static final int includeCreditTipSecurityGroup = 2131231570;
        public static final int input_code = 2131231573;
        public static final int input_password = 2131231579;
        public static final int input_string = 2131231581;
        public static final int line = 2131231870;
        public static final int listview = 2131231875;
        public static final int loadView = 2131231895;
        public static final int load_failure_image_view = 2131231896;
        public static final int load_failure_loading_view = 2131231897;
        public static final int load_failure_text_view = 2131231898;
        public static final int load_failure_view = 2131231899;
        public static final int loading_view = 2131231902;
        public static final int loading_view_container = 2131231903;
        public static final int logo = 2131231908;
        public static final int logo_container = 2131231909;
        public static final int mobileParent = 2131231952;

        public static final int mobilePwd = 2131231953;
        public static final int mobilePwdLeft = 2131231954;
        public static final int mobilePwdParent = 2131231955;
        public static final int mobileTip = 2131231956;
        public static final int nextstep = 2131231972;
        public static final int nomal_dialog_devide = 2131231976;
        public static final int nomal_dialog_line = 2131231977;
        public static final int not_verify = 2131231983;
        public static final int popup_layout = 2131232045;
        public static final int popup_text = 2131232046;
        public static final int progressBar_main = 2131232052;
        public static final int progress_loading = 2131232055;
        public static final int remind_text = 2131232073;
        public static final int right_icon = 2131232077;
        public static final int right_label = 2131232078;
        public static final int root_content = 2131232085;
        public static final int set_notify = 2131232112;
        /** 显示文字的区域 */
        public static final int sms_code_container = 2131232124;
        public static final int test = 2131232152;
        public static final int text = 2131232153;
        public static final int tips = 2131232228;
        public static final int title = 2131232230;

        public static final int titleImage = 2131232231;
        public static final int tishi = 2131232229;
        public static final int title_devide = 2131232234;
        public static final int title_text = 2131232236;
        public static final int titletip = 2131232237;
        public static final int tv_find_pwd = 2131232247;
        public static final int tv_left_load = 2131232248;
        public static final int tv_loading_tip = 2131232249;
        public static final int tv_loading_tip_extra = 2131232250;
        public static final int tv_promt = 2131232255;
        public static final int tv_right_load = 2131232257;
        public static final int tv_title = 2131232259;
        public static final int tv_toast = 2131232260;
        public static final int vcodeImage = 2131232289;
        public static final int vcodeParent = 2131232290;
        public static final int view_content = 2131232298;
        public static final int view_divider = 2131232304;
        public static final int yindao = 2131232350;
    }

    public static final class dimen {
        /** 	dialog四个角的弧度 值越大，圆角弧度越大 */
        public static final int dialog_corner_radio = 2131099767;
        public static final int theme_txt_size_12 = 2131099952;
        public static final int theme_txt_size_13 = 2131099953;
        public static final int theme_txt_size_14 = 2131099954;
        public static final int theme_txt_size_15 = 2131099955;
        public static final int theme_txt_size_16 = 2131099956;
        public static final int theme_txt_size_17 = 2131099957;
        public static final int theme_txt_size_18 = 2131099958;
    }

    public static final class style {
        /** 自定义樣式 */
        public static final int pi_dialogWindowAnim = 2131624327;
        public static final int pi_title_text = 2131624328;
        public static final int pieceincome_dialog_center = 2131624329;
        public static final int processDialog = 2131624330;
        public static final int title_text_black = 2131624352;
    }

    public static final class drawable {
        public static final int aar_alipay_avatar = 2131165184;
        public static final int aar_bg = 2131165185;
        public static final int aar_bg_back_selector = 2131165186;
        public static final int aar_bg_dialog_bottom_normal = 2131165187;
        public static final int aar_bg_dialog_bottom_pressed = 2131165188;
        public static final int aar_bg_dialog_bottom_selector = 2131165189;
        public static final int aar_bg_eee_drawable = 2131165190;
        public static final int aar_bg_list_selector = 2131165191;
        public static final int aar_bg_white_drawable = 2131165192;
        public static final int aar_bg_white_input_box = 2131165193;
        public static final int aar_blank_page_loading_view = 2131165194;
        public static final int aar_btn_back_normal = 2131165195;
        public static final int aar_btn_back_pressed = 2131165196;
        public static final int aar_btn_border_blue = 2131165197;
        public static final int aar_btn_bottom_blue = 2131165198;
        public static final int aar_btn_bottom_blue_press = 2131165199;
        public static final int aar_btn_bottom_gray = 2131165200;
        public static final int aar_btn_dialog_cancel = 2131165201;
        public static final int aar_btn_dialog_left_color = 2131165202;
        public static final int aar_btn_dialog_match_color = 2131165203;
        public static final int aar_btn_dialog_right_color = 2131165204;
        public static final int aar_button_blue_selector = 2131165205;
        public static final int aar_button_selector = 2131165206;
        /** 单选框样式 */
        public static final int aar_check_box_selector = 2131165207;
        public static final int aar_common_list_item_selector = 2131165208;
        public static final int aar_dialog_bg_color = 2131165209;
        /** 4个按钮的颜色 */
        public static final int aar_dialog_btn_color = 2131165210;
        /** 根据按下与否分别设置dialog左右按钮颜色,水平分割线颜色,垂直分割线颜色,4个按钮的颜色 */
        public static final int aar_dialog_btn_color_left_press = 2131165211;
        /** 根据按下与否分别设置dialog3个按钮的颜色,水平分割线颜色,垂直分割线颜色 */
        public static final int aar_dialog_btn_color_press = 2131165212;
        public static final int aar_dialog_btn_color_right_press = 2131165213;
        public static final int aar_dialog_btn_left_color = 2131165214;
        public static final int aar_dialog_btn_right_color = 2131165215;
        public static final int aar_dialog_cancel_icon = 2131165216;
        public static final int aar_dialog_cancel_icon_press = 2131165217;
        public static final int aar_dialog_left_button_normal = 2131165218;
        public static final int aar_dialog_left_button_pressed = 2131165219;
        public static final int aar_dialog_left_button_selector = 2131165220;
        public static final int aar_dialog_middle_button_normal = 2131165221;
        public static final int aar_dialog_middle_button_pressed = 2131165222;
        public static final int aar_dialog_middle_button_selector = 2131165223;
        public static final int aar_dialog_right_button_normal = 2131165224;
        public static final int aar_dialog_right_button_pressed = 2131165225;
        public static final int aar_dialog_right_button_selector = 2131165226;
        public static final int aar_edit_text_clearable_clear = 2131165227;
        public static final int aar_empty_view_img = 2131165228;
        public static final int aar_error_view_img = 2131165229;
        public static final int aar_fresh_webview_ic = 2131165230;
        public static final int aar_ic_back_black = 2131165231;
        public static final int aar_ic_round_checked = 2131165232;
        public static final int aar_ic_round_uncheck = 2131165233;
        public static final int aar_ic_vcode = 2131165234;
        public static final int aar_ic_vcode_press = 2131165235;
        public static final int aar_icon_changgui = 2131165236;
        public static final int aar_icon_shuxie = 2131165237;
        public static final int aar_laba_white = 2131165238;
        public static final int aar_login_button_verification_bg = 2131165239;

        public static final int aar_mailimport_custom_progress = 2131165240;

        public static final int aar_mailimport_progress_bg = 2131165241;
        public static final int aar_pi_progress_dlg_bk_black = 2131165242;
        public static final int aar_process_reminder_bg = 2131165243;

        public static final int aar_pwd_icon_closed = 2131165244;
        public static final int aar_pwd_icon_open = 2131165245;
        public static final int aar_qingchu_icon = 2131165246;
        public static final int aar_rong360_error_view_img = 2131165247;
        public static final int aar_title_blue = 2131165248;
        public static final int aarattention = 2131165249;

        public static final int alipay = 2131165335;
        public static final int arr_ali_diaopai = 2131165337;
        public static final int arr_loading_round_bg = 2131165338;
        public static final int circle00000 = 2131165470;
        public static final int circle00001 = 2131165471;
        public static final int circle00002 = 2131165472;
        public static final int circle00003 = 2131165473;
        public static final int circle00004 = 2131165474;
        public static final int circle00005 = 2131165475;
        public static final int circle00006 = 2131165476;
        public static final int circle00007 = 2131165477;
        public static final int circle00008 = 2131165478;
        public static final int circle00009 = 2131165479;
        public static final int circle00010 = 2131165480;
        public static final int circle00011 = 2131165481;
        public static final int dialog = 2131165551;
        public static final int email = 2131165559;
        public static final int know_button = 2131165717;
        public static final int know_button_press = 2131165718;
        public static final int laba_white = 2131165720;
        public static final int qq = 2131165797;
        public static final int tip = 2131165851;
        public static final int transparent = 2131165856;
    }

    public static final class string {
        public static final int app_name = 2131558501;
        public static final int barcodetip = 2131558570;
    }

    public static final class color {
        public static final int aar_blue_button_font_selector = 2131034112;
        /** 邮箱列表 item 点击效果 */
        public static final int aar_common_list_item_selector_color = 2131034113;
        /** 正常蓝色, 不可点灰色圆角4px */
        public static final int aar_shebao_button_blue_gray_selector = 2131034114;
        public static final int aar_title_button_font_selector = 2131034115;
        public static final int black = 2131034154;
        /** 提示信息(2级)  */
        public static final int color_9 = 2131034223;
        /** 4个按钮的颜色 */
        public static final int dialog_btn_color = 2131034337;
        public static final int eeeeee = 2131034342;
        public static final int load_form_txt_color = 2131034354;
        /** 顶部导航背景颜色 */
        public static final int load_main_bule = 2131034355;
        public static final int load_page_bg_color = 2131034356;
        public static final int load_txt_color_3 = 2131034357;
        public static final int load_txt_color_6 = 2131034358;
        public static final int load_txt_color_9 = 2131034359;
        /** 分割线 */
        public static final int load_txt_color_devide = 2131034360;
        public static final int transparent = 2131034420;
        public static final int white = 2131034427;
    }

    public static final class attr {
        /** 用户协议名称 */
        public static final int pAgreeItemContent = 2130903318;
        public static final int pAgreeItemContentColor = 2130903319;
        public static final int pCheckBoxContent = 2130903320;
        public static final int pCheckBoxContentColor = 2130903321;
    }
    public static final class anim {
        /** 自定义dialog 进入动画 */
        public static final int dialog_enter_anim = 2130771985;
        /** 自定义dialog 退出动画 */
        public static final int dialog_exit_anim = 2130771986;
    }
    /**视图在xml中的命名空间*/
    public static final class styleable {
        public static final int[] CheckBoxWithUrl = new int[]{
                R.attr.pAgreeItemContent, R.attr.pAgreeItemContentColor, R.attr.pCheckBoxContent, R.attr.pCheckBoxContentColor};
        public static final int CheckBoxWithUrl_pAgreeItemContent = 0;
        public static final int CheckBoxWithUrl_pAgreeItemContentColor = 1;
        /** 单选框文字 */
        public static final int CheckBoxWithUrl_pCheckBoxContent = 2;
        /** 单选框文字颜色 */
        public static final int CheckBoxWithUrl_pCheckBoxContentColor = 3;
    }
}
