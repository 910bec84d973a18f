package org.lanvedor.niggdownload;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02015b;
    }
    public static final class id {
        public static final int btnDownload0=0x7f0e0179;
        public static final int btnDownload1=0x7f0e017c;
        public static final int btnDownload2=0x7f0e017f;
        public static final int btnDownload3=0x7f0e0182;
        public static final int btnJump2AllConsole=0x7f0e0185;
        public static final int btnJump2DownloadConsole=0x7f0e0183;
        public static final int btnJump2DownloadedConsole=0x7f0e0184;
        public static final int llDcMain=0x7f0e0064;
        public static final int llMainAll=0x7f0e0006;
        public static final int llMainDownlaoded=0x7f0e000a;
        public static final int llMainDownloading=0x7f0e0007;
        public static final int path=0x7f0e00f9;
        public static final int root=0x7f0e00f8;
        public static final int root_test=0x7f0e0176;
        public static final int tvDcRemind=0x7f0e0065;
        public static final int tvName0=0x7f0e0177;
        public static final int tvName1=0x7f0e017a;
        public static final int tvName2=0x7f0e017d;
        public static final int tvName3=0x7f0e0180;
        public static final int tvPath0=0x7f0e0178;
        public static final int tvPath1=0x7f0e017b;
        public static final int tvPath2=0x7f0e017e;
        public static final int tvPath3=0x7f0e0181;
        public static final int tvRemindDownloaded=0x7f0e000c;
        public static final int tvRemindDownloadedHeader=0x7f0e000b;
        public static final int tvRemindDownloading=0x7f0e0009;
        public static final int tvRemindDownloadingHeader=0x7f0e0008;
    }
    public static final class layout {
        public static final int activity_all_console=0x7f030001;
        public static final int activity_download_console=0x7f03000f;
        public static final int activity_downloaded_console=0x7f030010;
        public static final int activity_main=0x7f030020;
        public static final int activity_test=0x7f030038;
        public static final int ngdownload=0x7f0300a2;
        public static final int ngdownloaded=0x7f0300a3;
    }
    public static final class string {
        public static final int action_settings=0x7f080001;
        public static final int app_name=0x7f080000;
        public static final int downloaded=0x7f080005;
        public static final int downloading=0x7f080004;
        public static final int hello_world=0x7f080002;
        public static final int no_entries=0x7f080003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
    }
}
