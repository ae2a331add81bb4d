package com.solvotor.create;

/** Application-specific resources. */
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

    public static int ic_launcher_background = 2131231183;

    public static int ic_launcher_foreground = 2131231184;

    public static int ic_empty_dynamic = 2131288576;

    public static int ic_empty_task = 2131288577;

    public static int todo_list = 2131288578;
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
