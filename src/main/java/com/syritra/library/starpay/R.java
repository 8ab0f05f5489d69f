package com.syritra.library.starpay;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int exit_act = 0x7f02001c;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int ic_back = 0x7f080088;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ic_back = 0x7f0900c1;
        public static final int ll_container = 0x7f0900f6;
        public static final int starwebview = 0x7f09019b;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_web_pay = 0x7f0c0041;
        public static final int layout_title = 0x7f0c0082;

        private layout() {
        }
    }

    public static final class string {

        public static final int app_name = 0x7f0f001c;
        public static final int error_activity_null = 0x7f0f0023;
        public static final int error_openId_null = 0x7f0f0024;
        public static final int error_pageKey_null = 0x7f0f0025;
        public static final int error_unionId_null = 0x7f0f0026;
        public static final int init_finish = 0x7f0f0032;

        private string() {
        }
    }

    public static final class style {
        public static final int wechat_theme = 0x7f1001fc;

        private style() {
        }
    }
}
