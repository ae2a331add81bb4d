package com.solvotor.publish;

public final class R {
    public static final class color {
        public static int black = 2131099681;
        public static int color_111111 = 2131099697;
        public static int color_C1EAFF = 2131099698;
        public static int purple_200 = 2131100695;
        public static int purple_500 = 2131100696;
        public static int purple_700 = 2131100697;
        public static int teal_200 = 2131100710;
        public static int teal_700 = 2131100711;
        public static int white = 2131100718;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131231183;
        public static int ic_launcher_foreground = 2131231184;
        public static int shape_ai_helper_bg = 2131231561;
        public static int shape_bg_ai_helper_chat_ai = 2131231562;
        public static int shape_bg_ai_think = 2131231564;
        public static int shape_bg_sure_generate = 2131231566;
        public static int shape_bg_to_generate = 2131231567;
        public static int shape_msg_clear_confirm_bg = 2131231575;
        public static int shape_msg_clear_confirm_cancel = 2131231576;
        public static int shape_msg_clear_confirm_confirm = 2131231577;

        private drawable() {
        }
    }

    public static final class id {
        public static int fl_generate_btn = 2131362107;
        public static int fl_sure_generate = 2131362116;
        public static int fl_to_generate = 2131362117;
        public static int ivBack = 2131362177;
        public static int ivVolume = 2131362186;
        public static int ll_ai_content = 2131362235;
        public static int ll_think = 2131362250;
        public static int loadingView = 2131362255;
        public static int recyclerView = 2131362457;
        public static int rootContainer = 2131362473;
        public static int statusBarView = 2131362567;
        public static int topBar = 2131362634;
        public static int tvCancel = 2131362659;
        public static int tvConfirm = 2131362662;
        public static int tvGenerating = 2131362665;
        public static int tvTitle = 2131362668;
        public static int tv_ai = 2131362669;
        public static int tv_user = 2131362689;
        public static int voiceInputView = 2131362754;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_ai_helper = 2131558428;
        public static int activity_publish = 2131558431;
        public static int dialog_exit_confirm = 2131558449;
        public static int item_ai_helper_chat_ai = 2131558495;
        public static int item_ai_helper_chat_user = 2131558496;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689508;
        public static int ic_launcher_round = 2131689509;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131886108;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Solvotor = 2131952377;

        private style() {
        }
    }
}
