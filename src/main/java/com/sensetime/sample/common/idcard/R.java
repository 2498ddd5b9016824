package com.sensetime.sample.common.idcard;

public final class R {

    public static final class drawable {
        public static final int ic_back1 = 2131165603;
    }

    public static final class id {
        public static final int camera_preview = 2131231320;
        public static final int img_back = 2131231565;
        public static final int overlay = 2131232005;
        public static final int pb_loading = 2131232013;
    }

    public static final class layout {
        public static final int activity_idcard = 2131361876;
    }

    public static final class string {
        public static final int app_name = 2131558501;
        public static final int scan_success = 2131559095;
        public static final int scan_tip_auto = 2131559096;
        public static final int scan_tip_back = 2131559097;
        public static final int scan_tip_front = 2131559098;
    }
}
