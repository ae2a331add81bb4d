package com.solvotor.common;

/**
 * 该应用中使用到的资源文件
 */
public final class R {

    public static final class drawable {
        public static int ic_empty = 2131231130;
        public static int vote_user_default_avatar = 2131288579;
        public static int ic_launcher = 2131231182;
        public static int ic_launcher_background = 2131231183;
        public static int ic_launcher_foreground = 2131231184;
        public static int ic_launcher_round = 2131231185;
        public static int ic_unknown_error = 2131231341;

        private drawable() {}
    }

    public static final class color {
        public static int black = 2131099681;
        public static int purple_200 = 2131100695;
        public static int purple_500 = 2131100696;
        public static int purple_700 = 2131100697;
        public static int teal_200 = 2131100710;
        public static int teal_700 = 2131100711;
        public static int white = 2131100718;

        private color() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689508;
        public static int ic_launcher_round = 2131689509;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131886108;

        private string() {}
    }
}
