package com.example.autolistview;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int custom_progress_bar=0x7f02000a;
        public static final int h_line=0x7f020012;
        public static final int ic_launcher=0x7f020015;
        public static final int loading_0=0x7f02001e;
        public static final int loading_1=0x7f02001f;
        public static final int loading_2=0x7f020020;
        public static final int loading_3=0x7f020021;
        public static final int loading_4=0x7f020022;
        public static final int loading_5=0x7f020023;
        public static final int loading_6=0x7f020024;
        public static final int loading_7=0x7f020025;
        public static final int pull_to_refresh_arrow=0x7f020054;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0052;
        public static final int arrow=0x7f0a0028;
        public static final int lastUpdate=0x7f0a0027;
        public static final int layout=0x7f0a0024;
        public static final int listview1111111111=0x7f0a0045;
        public static final int loadFull=0x7f0a001d;
        public static final int loading=0x7f0a0020;
        public static final int lstv11111=0x7f0a0044;
        public static final int more=0x7f0a001f;
        public static final int noData=0x7f0a001e;
        public static final int refreshing=0x7f0a0025;
        public static final int text=0x7f0a0021;
        public static final int tip=0x7f0a0026;
    }
    public static final class layout {
        public static final int listview_footer=0x7f03000b;
        public static final int listview_item=0x7f03000c;
        public static final int pull_to_refresh_header=0x7f030011;
        public static final int test=0x7f03001a;
    }
    public static final class menu {
        public static final int test=0x7f090000;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int d=0x7f060009;
        public static final int hello_world=0x7f060002;
        public static final int lastUpdateTime=0x7f060005;
        public static final int load_full=0x7f060006;
        public static final int more=0x7f060008;
        public static final int no_data=0x7f060007;
        public static final int pull_to_refresh=0x7f060003;
        public static final int release_to_refresh=0x7f060004;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int customProgressBar=0x7f070002;
    }
}
