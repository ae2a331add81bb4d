package com.solvotor.message;

public final class R {
    public static final class color {
        private color() {}

        public static int black = 0x7f060021;
        public static int purple_200 = 0x7f060417;
        public static int purple_500 = 0x7f060418;
        public static int purple_700 = 0x7f060419;
        public static int teal_200 = 0x7f060426;
        public static int teal_700 = 0x7f060427;
        public static int white = 0x7f06042e;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 0x7f0801cf;
        public static int ic_launcher_foreground = 0x7f0801d0;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0f0024;
        public static int ic_launcher_round = 0x7f0f0025;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f12001c;
    }

    public static final class style {
        private style() {}

        public static int Theme_Solvotor = 0x7f1302f9;
    }
}
