package com.solvotor.home;

public final class R {
    public static final class color {
        private color() {}

        public static int black = 2131099681;
        public static int purple_200 = 2131100695;
        public static int purple_500 = 2131100696;
        public static int purple_700 = 2131100697;
        public static int teal_200 = 2131100710;
        public static int teal_700 = 2131100711;
        public static int white = 2131100718;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_chat_bottom_gradient = 2131230854;
        public static int bg_chat_top = 2131230855;
        public static int ic_launcher_background = 2131231183;
        public static int ic_launcher_foreground = 2131231184;
        public static int shape_ai_generate_bg = 2131231560;
        public static int shape_bg_ai_tips = 2131231565;
        public static int shape_chat_glass_border = 2131231568;
        public static int shape_chat_preview_publish_btn = 2131231569;
        public static int shape_chat_prologue = 2131231570;
        public static int shape_chat_remark = 2131231571;
        public static int shape_chat_remark_mask = 2131231572;
        public static int shape_chat_revisit_action_disable = 2131231573;
        public static int shape_chat_revisit_action_enable = 2131231574;
        public static int shape_msg_clear_confirm_bg = 2131231575;
        public static int shape_msg_clear_confirm_cancel = 2131231576;
        public static int shape_msg_clear_confirm_confirm = 2131231577;
        public static int shape_msg_revisit_action_bg = 2131231578;
        public static int shape_msg_revisit_dialog_bg = 2131231579;
        public static int shape_msg_revisit_top_handle = 2131231580;
    }

    public static final class id {
        private id() {}

        public static int aiBlurView = 2131361871;
        public static int blurTarget = 2131361900;
        public static int blur_publish_action = 2131361901;
        public static int fl_content = 2131362106;
        public static int fl_publish_action = 2131362113;
        public static int ivBack = 2131362177;
        public static int ivClear = 2131362178;
        public static int ivRevisit = 2131362183;
        public static int ivTeenagerIcon = 2131362184;
        public static int ivVolume = 2131362186;
        public static int iv_avatar = 2131362188;
        public static int iv_chat_bg = 2131362191;
        public static int iv_collect = 2131362197;
        public static int iv_create_room = 2131362198;
        public static int iv_msg_op = 2131362203;
        public static int iv_select = 2131362211;
        public static int llClear = 2131362232;
        public static int llEnableTeenMode = 2131362233;
        public static int llRevisit = 2131362234;
        public static int ll_bottom = 2131362237;
        public static int ll_collect = 2131362238;
        public static int ll_target_not_exist = 2131362249;
        public static int ll_user = 2131362251;
        public static int ll_user_info = 2131362252;
        public static int loadingView = 2131362255;
        public static int prologueBlurView = 2131362430;
        public static int recyclerView = 2131362457;
        public static int remarkBlurView = 2131362458;
        public static int rollbackLoadingContainer = 2131362472;
        public static int rootContainer = 2131362473;
        public static int srf = 2131362554;
        public static int statusBarView = 2131362567;
        public static int topBar = 2131362634;
        public static int tvCancel = 2131362659;
        public static int tvClear = 2131362661;
        public static int tvConfirm = 2131362662;
        public static int tvContent = 2131362663;
        public static int tvEnableTeenMode = 2131362664;
        public static int tvRevisit = 2131362667;
        public static int tvTitle = 2131362668;
        public static int tv_collect_count = 2131362671;
        public static int tv_name = 2131362679;
        public static int tv_prologue = 2131362680;
        public static int tv_publish_action = 2131362681;
        public static int tv_remark = 2131362683;
        public static int tv_revisit_action = 2131362684;
        public static int tv_story = 2131362686;
        public static int tv_target_not_exist = 2131362687;
        public static int tv_user = 2131362689;
        public static int vTopHandle = 2131362725;
        public static int v_bottom_gradient = 2131362726;
        public static int voiceInputView = 2131362754;
    }

    public static final class layout {
        private layout() {}

        public static int activity_chat = 2131558429;
        public static int dialog_msg_clear_confirm = 2131558450;
        public static int dialog_msg_revisit = 2131558451;
        public static int dialog_teenager = 2131558452;
        public static int item_chat_ai = 2131558497;
        public static int item_chat_user = 2131558498;
        public static int item_prologue = 2131558499;
        public static int item_remark = 2131558501;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131689508;
        public static int ic_launcher_round = 2131689509;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131886108;
    }

    public static final class style {
        private style() {}

        public static int Theme_Solvotor = 2131952377;
    }
}
