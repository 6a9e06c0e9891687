package org.lanrotec.fcdfcc12411.bedwandoujia;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bird1=0x7f020000;
        public static final int bird2=0x7f020001;
        public static final int bird3=0x7f020002;
        public static final int bird4=0x7f020003;
        public static final int bird5=0x7f020004;
        public static final int bird6=0x7f020005;
        public static final int cover=0x7f020006;
        public static final int download_qs=0x7f020007;
        public static final int download_xg=0x7f020008;
        public static final int hot=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int img_btn_exit=0x7f02000b;
        public static final int img_btn_exit_d=0x7f02000c;
        public static final int img_btn_exit_p=0x7f02000d;
        public static final int img_btn_help=0x7f02000e;
        public static final int img_btn_help_d=0x7f02000f;
        public static final int img_btn_help_p=0x7f020010;
        public static final int img_btn_start=0x7f020011;
        public static final int img_btn_start_d=0x7f020012;
        public static final int img_btn_start_p=0x7f020013;
        public static final int score0=0x7f020014;
        public static final int score1=0x7f020015;
        public static final int score2=0x7f020016;
        public static final int score3=0x7f020017;
        public static final int score4=0x7f020018;
        public static final int score5=0x7f020019;
    }
    public static final class id {
        public static final int adLayout=0x7f050001;
        public static final int adRelativeLayout=0x7f050000;
        public static final int bird2_bottom=0x7f05004d;
        public static final int bird2_cancel=0x7f05004e;
        public static final int bird2_download=0x7f05004f;
        public static final int bird2_icon=0x7f050048;
        public static final int bird2_middle=0x7f05004c;
        public static final int bird2_name=0x7f050049;
        public static final int bird2_provider=0x7f05004a;
        public static final int bird2_top=0x7f050047;
        public static final int bird2_version=0x7f05004b;
        public static final int bird_description=0x7f050046;
        public static final int bird_icon=0x7f050044;
        public static final int bird_name=0x7f050045;
        public static final int btnAdGold=0x7f050003;
        public static final int btnAdd=0x7f050006;
        public static final int btnBack=0x7f050004;
        public static final int btnCloseAd=0x7f050002;
        public static final int btnDelete=0x7f050008;
        public static final int btnEdit=0x7f050007;
        public static final int btnExit=0x7f050005;
        public static final int btnRefresh=0x7f05000a;
        public static final int btnSearch=0x7f05000b;
        public static final int btnView=0x7f050009;
        public static final int button=0x7f05001c;
        public static final int content=0x7f050012;
        public static final int ding1=0x7f05005c;
        public static final int ding2=0x7f05005b;
        public static final int ding3=0x7f05005d;
        public static final int ding4=0x7f05005e;
        public static final int footer=0x7f050013;
        public static final int gallery=0x7f05001f;
        public static final int gridView=0x7f05001e;
        public static final int header=0x7f050010;
        public static final int headerTitle=0x7f050011;
        public static final int imgLoading=0x7f05000f;
        public static final int item=0x7f050020;
        public static final int itemImage=0x7f050021;
        public static final int itemImage1=0x7f05003a;
        public static final int itemImage2=0x7f05003b;
        public static final int itemImage3=0x7f05003c;
        public static final int itemImage4=0x7f05003d;
        public static final int itemText=0x7f050022;
        public static final int l3=0x7f050050;
        public static final int l3_description=0x7f050057;
        public static final int l3_down1=0x7f050056;
        public static final int l3_down2=0x7f05005a;
        public static final int l3_icon=0x7f050052;
        public static final int l3_image1=0x7f050058;
        public static final int l3_image2=0x7f050059;
        public static final int l3_name=0x7f050053;
        public static final int l3_provider=0x7f050054;
        public static final int l3_title=0x7f050051;
        public static final int l3_version=0x7f050055;
        public static final int l_k_ding1=0x7f050040;
        public static final int l_k_ding2=0x7f050041;
        public static final int l_k_ding3=0x7f050042;
        public static final int l_k_ding4=0x7f050043;
        public static final int linearLayout=0x7f050018;
        public static final int linearLayout1=0x7f050019;
        public static final int linearLayout2=0x7f05001a;
        public static final int linearLayout3=0x7f05001b;
        public static final int listView=0x7f05001d;
        public static final int m_ad_relative_layout=0x7f050063;
        public static final int m_btn_exit=0x7f050066;
        public static final int m_btn_help=0x7f050065;
        public static final int m_btn_start=0x7f050064;
        public static final int mainBg=0x7f050028;
        public static final int mainBtnContinue=0x7f05002a;
        public static final int mainBtnFont=0x7f05002b;
        public static final int mainBtnJxyd=0x7f050032;
        public static final int mainBtnKsyd=0x7f05002f;
        public static final int mainBtnQhjf=0x7f050035;
        public static final int mainBtnRecommend=0x7f05002d;
        public static final int mainBtnRepost=0x7f05002c;
        public static final int mainBtnRestart=0x7f050029;
        public static final int mainBtnWsgd=0x7f050038;
        public static final int mainRelativeLayoutJxyd=0x7f050031;
        public static final int mainRelativeLayoutKsyd=0x7f05002e;
        public static final int mainRelativeLayoutQhjf=0x7f050034;
        public static final int mainRelativeLayoutWsgd=0x7f050037;
        public static final int mainTxtJxyd=0x7f050033;
        public static final int mainTxtKsyd=0x7f050030;
        public static final int mainTxtQhjf=0x7f050036;
        public static final int mainTxtTitle=0x7f050027;
        public static final int mainTxtWsgd=0x7f050039;
        public static final int progressBar=0x7f050026;
        public static final int radioGroup=0x7f050023;
        public static final int relativeLayout=0x7f050014;
        public static final int relativeLayout1=0x7f050015;
        public static final int relativeLayout2=0x7f050016;
        public static final int relativeLayout3=0x7f050017;
        public static final int scrollView=0x7f050024;
        public static final int textView=0x7f050025;
        public static final int textview1=0x7f05005f;
        public static final int textview3=0x7f050060;
        public static final int textview4=0x7f050061;
        public static final int textview5=0x7f050062;
        public static final int txtContent=0x7f05000d;
        public static final int txtTitle=0x7f05000c;
        public static final int viewPager=0x7f05003e;
        public static final int viewPoint=0x7f05003f;
        public static final int webView=0x7f05000e;
    }
    public static final class layout {
        public static final int bird=0x7f030000;
        public static final int bird2=0x7f030001;
        public static final int bird3=0x7f030002;
        public static final int key_ding=0x7f030003;
        public static final int key_meihua=0x7f030004;
        public static final int l_k_ding=0x7f030005;
        public static final int main_view=0x7f030006;
    }
    public static final class raw {
        public static final int loader_dex=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int help=0x7f060001;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
