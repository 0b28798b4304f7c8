package com.prirara.app;

public final class R {
	public static final class attr {
		public static final int adSize = 0x7f010000;
		public static final int adUnitId = 0x7f010001;
	}
	public static final class color {
		public static final int DarkBlue = 0x7f070000;
	}
	public static final class drawable {
		public static final int add = 0x7f020000;
		public static final int allactive = 0x7f020001;
		public static final int allinactive = 0x7f020002;
		public static final int bartransparent = 0x7f020003;
		public static final int bg = 0x7f020004;
		public static final int borderss = 0x7f020005;
		public static final int bottom_bar = 0x7f020006;
		public static final int buy = 0x7f020007;
		public static final int cancel = 0x7f020008;
		public static final int cart = 0x7f020009;
		public static final int category = 0x7f02000a;
		public static final int done = 0x7f02000b;
		public static final int f_minus = 0x7f02000c;
		public static final int fav = 0x7f02000d;
		public static final int favorite = 0x7f02000e;
		public static final int graybg = 0x7f02000f;
		public static final int graytop = 0x7f020010;
		public static final int home = 0x7f020011;
		public static final int icon = 0x7f020012;
		public static final int installed = 0x7f020013;
		public static final int installedactive = 0x7f020014;
		public static final int installedinactive = 0x7f020015;
		public static final int intro = 0x7f020016;
		public static final int logo = 0x7f020017;
		public static final int magic_stick = 0x7f020018;
		public static final int photo = 0x7f020019;
		public static final int picture = 0x7f02001a;
		public static final int pricebox = 0x7f02001b;
		public static final int purchase = 0x7f02001c;
		public static final int restore = 0x7f02001d;
		public static final int splash = 0x7f02001e;
		public static final int top_bar = 0x7f02001f;
		public static final int video = 0x7f020020;
		public static final int watch_lesson = 0x7f020021;
		public static final int watch_performance = 0x7f020022;
		public static final int white_field = 0x7f020023;
	}
	public static final class id {
		public static final int BANNER = 0x7f050000;
		public static final int IAB_BANNER = 0x7f050002;
		public static final int IAB_LEADERBOARD = 0x7f050003;
		public static final int IAB_MRECT = 0x7f050001;
		public static final int ad = 0x7f05001e;
		public static final int allBtn = 0x7f050011;
		public static final int banner = 0x7f050005;
		public static final int banner1 = 0x7f050017;
		public static final int banner2 = 0x7f050006;
		public static final int bottombar = 0x7f05000a;
		public static final int buyBtn = 0x7f050019;
		public static final int desc = 0x7f05000d;
		public static final int favorite = 0x7f050008;
		public static final int fileSize = 0x7f05001d;
		public static final int heading = 0x7f050009;
		public static final int image = 0x7f05000e;
		public static final int infoList = 0x7f050007;
		public static final int installedBtn = 0x7f050012;
		public static final int isInstalled = 0x7f050015;
		public static final int magic_stick = 0x7f05000f;
		public static final int paidProductList = 0x7f050013;
		public static final int paidinfo = 0x7f05001b;
		public static final int previewImage = 0x7f050020;
		public static final int previewbg = 0x7f05001f;
		public static final int price = 0x7f050014;
		public static final int pricebox = 0x7f05001c;
		public static final int productBg = 0x7f05001a;
		public static final int shortDesc = 0x7f050016;
		public static final int skill = 0x7f050010;
		public static final int topbar = 0x7f050004;
		public static final int video_view = 0x7f050018;
		public static final int watch_lesson = 0x7f05000c;
		public static final int watch_perf = 0x7f05000b;
	}
	public static final class layout {
		public static final int allsegmentselector = 0x7f030000;
		public static final int favorite_listing = 0x7f030001;
		public static final int free_desc = 0x7f030002;
		public static final int free_row = 0x7f030003;
		public static final int installedsegmentselector = 0x7f030004;
		public static final int main = 0x7f030005;
		public static final int paid_products_layout = 0x7f030006;
		public static final int paid_row = 0x7f030007;
		public static final int playvideo = 0x7f030008;
		public static final int product_listing = 0x7f030009;
		public static final int productview = 0x7f03000a;
		public static final int tab = 0x7f03000b;
	}
	public static final class raw {
		public static final int abc1 = 0x7f040000;
		public static final int abc2 = 0x7f040001;
		public static final int intro = 0x7f040002;
		public static final int mov2 = 0x7f040003;
		public static final int move_one = 0x7f040004;
		public static final int move_two = 0x7f040005;
		public static final int movs = 0x7f040006;
	}
	public static final class string {
		public static final int app_name = 0x7f060001;
		public static final int hello = 0x7f060000;
	}
	public static final class styleable {
		public static final int[] com_google_ads_AdView = { 0x7f010000, 0x7f010001 };
		public static final int com_google_ads_AdView_adSize = 0;
		public static final int com_google_ads_AdView_adUnitId = 1;
	};
}
