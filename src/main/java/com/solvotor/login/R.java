package com.solvotor.login;

public final class R {
    public static final class layout {
        public static int activity_shanyan_login = 2131558432;

        private layout() {
        }
    }

    public static final class style {
        public static int Theme_Solvotor_ShanYan_Transparent = 2131952378;

        private style() {
        }
    }
}
