package com.solvotor.ui;

public final class R {
  public static final class color {
    private color() {
    }

    public static int black = 0x7f060021;

    public static int purple_200 = 0x7f060417;

    public static int purple_500 = 0x7f060418;

    public static int purple_700 = 0x7f060419;

    public static int teal_200 = 0x7f060426;

    public static int teal_700 = 0x7f060427;

    public static int white = 0x7f06042e;
  }

  public static final class drawable {
    private drawable() {
    }

    public static int bg_ai_voice_input_circle = 0x7f08007b;

    public static int bg_ai_voice_input_container = 0x7f08007c;

    public static int bg_ai_voice_input_field = 0x7f08007d;

    public static int bg_cursor_accent = 0x7f08008a;

    public static int bg_divider_whit = 0x7f08008b;

    public static int bg_quick_reply = 0x7f08009b;

    public static int ic_launcher_background = 0x7f0801cf;

    public static int ic_launcher_foreground = 0x7f0801d0;

    public static int shape_bg_ai_helper_chat_user = 0x7f08034b;

    public static int splash_bg = 0x7f08035d;

    public static int splash_ic = 0x7f08035e;

    public static int splash_icon = 0x7f08035f;

    public static int splash_icon_empty = 0x7f080360;

    public static int splash_screen_background = 0x7f080361;
  }

  public static final class id {
    private id() {
    }

    public static int etInput = 0x7f0a00ef;

    public static int fieldContainer = 0x7f0a0129;

    public static int fl_speaking = 0x7f0a0142;

    public static int inputBlurView = 0x7f0a017a;

    public static int ivToggle = 0x7f0a0189;

    public static int iv_edit = 0x7f0a0198;

    public static int iv_quick_reply = 0x7f0a01a0;

    public static int iv_speaking = 0x7f0a01a8;

    public static int ll_input = 0x7f0a01c2;

    public static int ll_quick_reply = 0x7f0a01c8;

    public static int quick_reply_view = 0x7f0a0290;

    public static int tvHoldToTalk = 0x7f0a036a;

    public static int tv_quick_reply = 0x7f0a037a;
  }

  public static final class layout {
    private layout() {
    }

    public static int item_quick_reply = 0x7f0d0064;

    public static int layout_quick_reply = 0x7f0d0067;

    public static int view_ai_voice_input = 0x7f0d00c5;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static int ic_launcher = 0x7f0f0024;

    public static int ic_launcher_round = 0x7f0f0025;
  }

  public static final class string {
    private string() {
    }

    public static int app_name = 0x7f12001c;

    public static int footer_complete = 0x7f12012b;

    public static int footer_failed = 0x7f12012c;

    public static int footer_idle = 0x7f12012d;

    public static int footer_no_more = 0x7f12012e;

    public static int footer_pulling = 0x7f12012f;

    public static int footer_refreshing = 0x7f120130;

    public static int header_complete = 0x7f120131;

    public static int header_failed = 0x7f120132;

    public static int header_idle = 0x7f120133;

    public static int header_pulling = 0x7f120134;

    public static int header_refreshing = 0x7f120135;

    public static int press_back_again_to_exit = 0x7f1201fa;
  }

  public static final class style {
    private style() {
    }

    public static int Theme_Cocreate = 0x7f1302a4;

    public static int Theme_Cocreate_Splash = 0x7f1302a5;

    public static int Theme_Solvotor = 0x7f1302f9;
  }
}
