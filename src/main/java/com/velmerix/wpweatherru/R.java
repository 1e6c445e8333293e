package com.velmerix.wpweatherru;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int box=0x7f020000;
        public static final int download=0x7f020001;
        public static final int download_icon=0x7f020002;
        public static final int happybirthday=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int illusion=0x7f020005;
        public static final int logo=0x7f020006;
        public static final int pic0=0x7f020007;
        public static final int pic1=0x7f020008;
        public static final int pic10=0x7f020009;
        public static final int pic11=0x7f02000a;
        public static final int pic12=0x7f02000b;
        public static final int pic13=0x7f02000c;
        public static final int pic14=0x7f02000d;
        public static final int pic15=0x7f02000e;
        public static final int pic16=0x7f02000f;
        public static final int pic17=0x7f020010;
        public static final int pic18=0x7f020011;
        public static final int pic19=0x7f020012;
        public static final int pic2=0x7f020013;
        public static final int pic20=0x7f020014;
        public static final int pic21=0x7f020015;
        public static final int pic22=0x7f020016;
        public static final int pic23=0x7f020017;
        public static final int pic24=0x7f020018;
        public static final int pic25=0x7f020019;
        public static final int pic26=0x7f02001a;
        public static final int pic27=0x7f02001b;
        public static final int pic28=0x7f02001c;
        public static final int pic29=0x7f02001d;
        public static final int pic3=0x7f02001e;
        public static final int pic30=0x7f02001f;
        public static final int pic31=0x7f020020;
        public static final int pic32=0x7f020021;
        public static final int pic33=0x7f020022;
        public static final int pic34=0x7f020023;
        public static final int pic35=0x7f020024;
        public static final int pic36=0x7f020025;
        public static final int pic37=0x7f020026;
        public static final int pic38=0x7f020027;
        public static final int pic39=0x7f020028;
        public static final int pic4=0x7f020029;
        public static final int pic40=0x7f02002a;
        public static final int pic41=0x7f02002b;
        public static final int pic42=0x7f02002c;
        public static final int pic43=0x7f02002d;
        public static final int pic44=0x7f02002e;
        public static final int pic45=0x7f02002f;
        public static final int pic46=0x7f020030;
        public static final int pic47=0x7f020031;
        public static final int pic5=0x7f020032;
        public static final int pic6=0x7f020033;
        public static final int pic7=0x7f020034;
        public static final int pic8=0x7f020035;
        public static final int pic9=0x7f020036;
    }
    public static final class id {
        public static final int spinnerRegion=0x7f070002;
        public static final int tvRegion=0x7f070001;
        public static final int tvSettingLabel=0x7f070000;
    }
    public static final class layout {
        public static final int setting=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int selectRegion=0x7f060003;
        public static final int selectRegion_chn=0x7f060004;
        public static final int selectRegion_sch=0x7f060005;
        public static final int temp_position=0x7f060002;
        public static final int wallpaper_vertical_description=0x7f060001;
    }
    public static final class xml {
        public static final int wallpapervertical=0x7f040000;
    }
    public static final class array {
        public static final int region=0x7f050000;
        public static final int region_chn=0x7f050001;
        public static final int region_sch=0x7f050002;
        public static final int temp_position=0x7f050003;
    }
}
