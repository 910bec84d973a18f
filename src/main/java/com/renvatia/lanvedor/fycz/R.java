package com.renvatia.lanvedor.fycz;

public final class R {
	public static final class anim {
		/**
		 * animation open main activity
		 */
		public static final int activity_comein=0x7f040000;
		/**
		 * animation exit main activity
		 */
		public static final int activity_putout=0x7f040001;
		/**
		 *  animation open recorder pop 
		 */
		public static final int cancel_rc=0x7f040002;
		/**
		 *  animation exit recorder pop
		 */
		public static final int cancel_rc2=0x7f040003;
		/**
		 *  animation close del item 
		 */
		public static final int del_in=0x7f040004;
		/**
		 *  animation open del item
		 */
		public static final int del_out=0x7f040005;
		/**
		 * animation open dialog
		 */
		public static final int dialog_enter=0x7f040006;
		/**
		 * animation close dialog
		 */
		public static final int dialog_exit=0x7f040007;
		/**
		 * animation open download pop
		 */
		public static final int download_anim=0x7f040008;
		/**
		 * animation put in from button
		 */
		public static final int in_from_bottom=0x7f040009;
		/**
		 * animation item delete
		 */
		public static final int item_delete=0x7f04000a;
		/**
		 * animation open login dialog
		 */
		public static final int loading_l=0x7f04000b;
		/**
		 * animation put out from button
		 */
		public static final int out_to_bottom=0x7f04000c;
		public static final int popupwindow_open=0x7f04000d;
		/**
		 * animation open more pop
		 */
		public static final int push_up_in=0x7f04000e;
		/**
		 * animation close more pop
		 */
		public static final int push_up_out=0x7f04000f;
		/**
		 * animation shake
		 */
		public static final int recorder=0x7f040010;
		/**
		 * animation rotate
		 */
		public static final int rotate_down=0x7f040011;
		/**
		 * animation rotate first
		 */
		public static final int rotate_first=0x7f040012;
		public static final int rotate_second=0x7f040013;
		public static final int rotate_up=0x7f040014;
		public static final int translucent_zoom_exit=0x7f040015;
		/**
		 *  animation open pop from bottom
		 */
		public static final int translucent_zoom_in=0x7f040016;
		/**
		 * animation close pop
		 */
		public static final int translucent_zoom_out=0x7f040017;
		/**
		 * umeng_socialize - fade in
		 */
		public static final int umeng_socialize_fade_in=0x7f040018;
		/**
		 * umeng_socialize - fade out
		 */
		public static final int umeng_socialize_fade_out=0x7f040019;
		/**
		 * animation open sharedialog
		 */
		public static final int umeng_socialize_shareboard_animation_in=0x7f04001a;
		/**
		 * animation close sharedialog
		 */
		public static final int umeng_socialize_shareboard_animation_out=0x7f04001b;
		/**
		 * umeng_socialize - slide in from bottom
		 */
		public static final int umeng_socialize_slide_in_from_bottom=0x7f04001c;
		/**
		 * umeng_socialize - slide out from bottom
		 */
		public static final int umeng_socialize_slide_out_from_bottom=0x7f04001d;
		public static final int zoom_enter=0x7f04001e;
	}
	public static final class array {
		/**
		 * 页码大小的选项
		 */
		public static final int page_size_entry=0x7f0a0000;		
		public static final int page_size_value=0x7f0a0001;
		/**
		 * 选择呼出还是呼入
		 */
		public static final int chooseCallType=0x7f0a0002;
		/**
		 * 选择支付类型：支付宝or话费支付
		 */
		public static final int choosePayType=0x7f0a0003;
			public static final int colors=0x7f0a0004;
			public static final int UMageList=0x7f0a0005;
			public static final int UMgenderList=0x7f0a0006;
	}
	public static final class attr {
		/**
		 *  int
		 */
		public static final int maxWidth=0x7f010000;
		/**
		 *  int
		 */
		public static final int vgMaxWidth=0x7f010001;
		/**
		 *  string
		 */
		public static final int imeOptions=0x7f010002;
		public static final int hint=0x7f010003;
		public static final int searchEtHeight=0x7f010004;
		public static final int text=0x7f010005;
		public static final int textSize=0x7f010006;
		public static final int textColor=0x7f010007;
		public static final int flagBackground=0x7f010008;
		public static final int isShowLine=0x7f010009;
		public static final int aspect=0x7f01000a;
		public static final int background=0x7f01000b;
		public static final int foreground=0x7f01000c;
		public static final int textcolor=0x7f01000d;
		public static final int max=0x7f01000e;
		public static final int progress=0x7f01000f;
		public static final int text1=0x7f010010;
		public static final int textSize1=0x7f010011;
	}
	public static final class bool {
		/**
		 * True if this is a build for testing; controls logging
		 */
		public static final int build_log=0x7f0b0000;
	}
    //============================================
	//==color(有黑背景的白底要看清楚)
	//============================================
	public static final class color {
		/**
		 *  菜单绿色带透明 80
		 */
		public static final int green_80=0x7f0c0003;
		/**
		 *  菜单浅绿色
		 */
		public static final int light_green=0x7f0c0001;
		/**
		 *  菜单浅绿色带透明 50
		 */
		public static final int light_green_50=0x7f0c0002;
		/**
		 *  	菜单深灰色
		 */
		public static final int dark_gray=0x7f0c0005;
		/**
		 *  	菜单深灰色
		 */
		public static final int dark_gray1=0x7f0c0006;
		/**
		 *  	菜单浅灰色
		 */
		public static final int light_grey=0x7f0c0004;
		/**
		 *   选中的底色
		 */
		public static final int dialog_title_background=0x7f0c0000;
		public static final int color4CB092=0x7f0c000c;
		/**
		 *  淡紫色
		 */
		public static final int purple=0x7f0c000d;
		/**
		 *  淡粉色
		 */
		public static final int pink=0x7f0c000e;
		/**
		 *  	蓝色
		 */
		public static final int button_default_default=0x7f0c000f;
		/**
		 *  	蓝色
		 */
		public static final int button_default_focused=0x7f0c0010;
		/**
		 *  	蓝色
		 */
		public static final int button_default_pressed=0x7f0c0011;
		/**
		 *  	蓝色
		 */
		public static final int button_default_selected=0x7f0c0012;
		/**
		 *  	bar背景
		 */
		public static final int bar_checked=0x7f0c000a;
		/**
		 *  	bar
		 */
		public static final int bar_unchecked=0x7f0c000b;
		/**
		 * 	Gray
		 */
		public static final int setting_item_line=0x7f0c0008;
		/**
		 *  LtGray
=EAEAEA
=C1C1C1
		 */
		public static final int setting_item_line_two=0x7f0c0009;
		/**
		 * 	 律师投稿页面
		 */
		public static final int legelbooksc1 =0x7f0c0007;
		/**
		 * 绿色
		 */
		public static final int green=0x7f0c0048;
		public static final int yellow=0x7f0c0049;
		public static final int orange=0x7f0c004c;
		public static final int cyan=0x7f0c004a;
		public static final int magenta=0x7f0c004b;
		
		public static final int color_gold=0x7f0c0019;
		/**
		 * 红色
		 */
		public static final int red=0x7f0c0047;
		
		//============================================
		//==大部分用色
		//============================================
		public static final int greencolor = 0x7f0c0042;
		public static final int black=0x7f0c0043;
		/**
		 * 白色
		 */
		public static final int white=0x7f0c001f;
		/**
		 * 灰色
		 */
		public static final int gray=0x7f0c0045;
		/**
		 * 灰色
		 */
		public static final int dkgray=0x7f0c0044;
		public static final int ltgray=0x7f0c0046;
		/**
		 * 灰色
		 */
		public static final int lightgrey=0x7f0c0052;
		public static final int navpage=0x7f0c003c;
		public static final int toasterro=0x7f0c0051;
		public static final int grey=0x7f0c004f;
		public static final int darkgrey=0x7f0c0050;
		public static final int btn_send_null=0x7f0c005b;
		public static final int blue=0x7f0c004e;
		public static final int blackground=0x7f0c004d;
		public static final int semitransparent=0x7f0c0053;
		public static final int lightransparent=0x7f0c0054;
		/**
		 * 背景颜色 透明
		 */
		public static final int transparent=0x7f0c0055;
		/**
		 * gz 蓝色 109DDD
		 */
		public static final int gz_blue=0x7f0c0056;
		public static final int dialog_item_bg1=0x7f0c0057;
		public static final int dialog_item_bg2=0x7f0c0058;
		/**
		 * 文字的颜色
		 */
		public static final int color_text_legal=0x7f0c0059;
		/**
		 * tab选中字体的颜色
		 */
		public static final int color_upload_tab_text=0x7f0c005a;
		/**
		 * 主页背景颜色
		 */
		public static final int ll_color=0x7f0c005c;
			
	/**
	 *  user_name
	 */
	public static final int user_name=0x7f0c0033;
	public static final int about=0x7f0c002f;
	public static final int bg_color_transparent=0x7f0c0030;
	/**
	 *    edittext获得焦点
	 */
	public static final int edit_focus=0x7f0c0032;
	/**
	 * edittext失去焦点
	 */
	public static final int edit_un_focus=0x7f0c0031;
	/**
	 * 各种背景色
	 */
	public static final int introduce=0x7f0c0034;
	/**
	 * 各种背景色
	 */
	public static final int about_introduce=0x7f0c0035;
	/**
	 * 各种背景色
	 */
	public static final int feedback=0x7f0c0036;
	/**
	 * 各种背景色
	 */
	public static final int feedback_information=0x7f0c0037;
	/**
	 * 通话详情人名字的颜色
	 */
	public static final int online_color=0x7f0c003a;
	/**
	 * 默认帮助页，标题的颜色
	 */
	public static final int help_color=0x7f0c0038;
	/**
	 * 默认帮助页，内容的颜色
	 */
	public static final int help_text_color=0x7f0c0039;
	/**
	 * 批量导入,分割线
	 */
	public static final int c_c5=0x7f0c002e;
	/**
	 * 批量导入,字体
	 */
	public static final int color333=0x7f0c002c;
	public static final int color666=0x7f0c002d;
	/**
	 * 设置界面
	 */
	public static final int color4E=0x7f0c001d;
	public static final int color999999=0x7f0c001c;
	public static final int colorCCCCCC=0x7f0c001b;
	public static final int colorEDEFF4=0x7f0c003b;
	public static final int colorF7F7F7=0x7f0c003d;
	/**
	 * notary status : 状态的Icon颜色
	 */
	public static final int RequestNotaryStatus1=0x7f0c003e;
	public static final int RequestNotaryStatus2=0x7f0c003f;
	public static final int RequestNotaryStatus3=0x7f0c0040;
	public static final int RequestNotaryStatus4=0x7f0c0041;
	public static final int bg =0x7f0c0013;
	public static final int edit =0x7f0c0014;
	
	public static final int lvbg_1 =0x7f0c0015;
	public static final int lv_item_bg_1=0x7f0c0016;
	public static final int et_bg_1  =0x7f0c0017;
	public static final int et_text_1=0x7f0c0018;
	public static final int listTitle=0x7f0c001a;// tab title
	public static final int legel_signcolor=0x7f0c0021;
	public static final int legel_sign=0x7f0c0020;
	public static final int color2C4F75=0x7f0c001e;
	public static final int legel_price=0x7f0c0022;
	public static final int colorDFF2FF=0x7f0c0023;
	/*过滤色彩*/
	public static final int half_transparent_masker=0x7f0c0024;
	
	//===============================  半透明
	public static final int half_transparent=0x7f0c0028;
	
	/**
	 * 系统黑色
	 */
	public static final int filter_text=0x7f0c0029;
	/**
	 * 系统黑色
	 */
	public static final int filter_text_1=0x7f0c002a;
	/**
	 * 系统黑色
	 */
	public static final int filter_bg=0x7f0c002b;
	/**
	 * 系统黑色
	 */
	public static final int setting_color=0x7f0c0027;
	public static final int bg_color=0x7f0c0025;
	public static final int bg_color2=0x7f0c0026;


	
	//============umeng
	public static final int umeng_socialize_comments_bg=0x7f0c005d;
	public static final int umeng_socialize_color_group=0x7f0c005e;
	public static final int umeng_socialize_list_item_textcolor=0x7f0c005f;
	public static final int umeng_socialize_list_item_bgcolor=0x7f0c0060;
	public static final int umeng_socialize_divider=0x7f0c0061;
	public static final int umeng_socialize_text_time=0x7f0c0062;
	public static final int umeng_socialize_text_title=0x7f0c0063;
	public static final int umeng_socialize_text_friends_list=0x7f0c0064;
	public static final int umeng_socialize_text_share_content=0x7f0c0065;
	public static final int umeng_socialize_ucenter_bg=0x7f0c0066;
	public static final int umeng_socialize_text_ucenter=0x7f0c0067;
	public static final int umeng_socialize_edit_bg=0x7f0c0068;
	public static final int umeng_socialize_grid_divider_line=0x7f0c0069;
		

	public static final int mm_btn_text=0x7f0c006a;
	public static final int mm_choice_text_color=0x7f0c006b;
	public static final int mm_hyper_text=0x7f0c006c;
	public static final int mm_list_textcolor_one=0x7f0c006d;
	public static final int mm_list_textcolor_time=0x7f0c006e;
	public static final int mm_list_textcolor_two=0x7f0c006f;
	public static final int mm_pref_summary=0x7f0c0070;
	public static final int mm_pref_title=0x7f0c0071;
	public static final int mm_style_one_btn_text=0x7f0c0072;
	public static final int mm_style_two_btn_text=0x7f0c0073;
	public static final int mm_title_btn_text=0x7f0c0074;
	public static final int text_color_buy_space_price_selector=0x7f0c0075;
	public static final int text_color_buy_space_selector=0x7f0c0076;
	public static final int text_color_selector=0x7f0c0077;
	public static final int text_color_tab_card_selector=0x7f0c0078;
	public static final int text_color_tab_card_upload_selector=0x7f0c0079;
	public static final int text_color_tab_card_upload_selector_gz=0x7f0c007a;
 
	}
	
	public static final class dimen {
		/**
		 * Default screen margins, per the Android Design guidelines.
		 */
		public static final int activity_horizontal_margin=0x7f070000;
		public static final int activity_vertical_margin=0x7f070001;
		public static final int progressBar_height=0x7f070002;
		public static final int progressBar_width=0x7f070003;
		public static final int menu_item_width=0x7f070004;
		public static final int menu_item_height=0x7f070005;
		public static final int menu_icon_width=0x7f070006;
		public static final int menu_icon_height=0x7f070007;
		public static final int menu_textSize=0x7f070008;
		public static final int cheba_text_size_1=0x7f070009;
		/**
		 * 	dialog spec 1
		 */
		public static final int divider_height=0x7f07000a;
		public static final int updatebar_height=0x7f07000b;
		public static final int updatebar_content_height=0x7f07000c;
		public static final int updatebar_padding=0x7f07000d;
		/**
		 *  Text appearance settings
		 * 一般文字大小
		 */
		public static final int LargeTextSize=0x7f07000e;
		/**
		 *  基本文字大小
		 */
		public static final int BasicTextSize=0x7f07000f;
		/**
		 *  标题文字大小 
		 */
		public static final int TitleTextSize=0x7f070010;
		/**
		 *  小文字大小  
		 */
		public static final int SmallTextSize=0x7f070011;
		/**
		 *  更小文字大小   
		 */
		public static final int SmallerTextSize=0x7f070012;
		/**
		 *   最大文字大小 
		 */
		public static final int LargestTextSize=0x7f070013;
		/**
		 *   聊天文字大小   
		 */
		public static final int ChattingTextSize=0x7f070014;
		public static final int ChattingContentMinHeight=0x7f070015;
		/**
		 *   设置条目高度 
		 */
		public static final int PreferenceItemHeight=0x7f070016;
		/**
		 *   会话条目高度   
		 */
		public static final int ConversationItemHeight=0x7f070017;
		/**
		 *  头像尺寸  
		 */
		public static final int LargeAvatarSize=0x7f070018;
		/**
		 *  选择框高度和宽度 
		 */
		public static final int alphabet_size=0x7f070019;
		public static final int umeng_socialize_pad_window_height=0x7f07001a;
		public static final int umeng_socialize_pad_window_width=0x7f07001b;
	}
	public static final class drawable {
		public static final int action_bar=0x7f020000;
		public static final int activity_safe_btn=0x7f020001;
		public static final int activity_safe_style=0x7f020002;
		public static final int activity_safe_tt=0x7f020003;
		public static final int activity_safe_tv=0x7f020004;
		/**
		 * 广告背景
		 */
		public static final int ad_part=0x7f020005;
		/**
		 *  录音图
		 */
		public static final int ani_record01=0x7f020006;
		/**
		 *  录音图
		 */
		public static final int ani_record02=0x7f020007;
		/**
		 *  录音图
		 */
		public static final int ani_record03=0x7f020008;
		/**
		 *  录音图
		 */
		public static final int ani_record04=0x7f020009;
		/**
		 *  录音图
		 */
		public static final int ani_record05=0x7f02000a;
		/**
		 *  录音图
		 */
		public static final int ani_record06=0x7f02000b;
		/**
		 *  录音图
		 */
		public static final int ani_record07=0x7f02000c;
		/**
		 *  录音图
		 */
		public static final int ani_record08=0x7f02000d;
		/**
		 *  录音图
		 */
		public static final int ani_record09=0x7f02000e;
		/**
		 *  录音图
		 */
		public static final int ani_record10=0x7f02000f;
		/**
		 *  启动页图
		 */
		public static final int app_start1=0x7f020010;
		/**
		 *  箭头图
		 */
		public static final int arrow=0x7f020011;
		/**
		 *  箭头
		 */
		public static final int arrow_down=0x7f020012;
		/**
		 *  右箭头
		 */
		public static final int arrow_gray_right=0x7f020013;
		/**
		 *  左箭头
		 */
		public static final int arrow_left=0x7f020014;
		/**
		 *  右箭头
		 */
		public static final int arrow_right=0x7f020015;
		/**
		 *  语音图
		 */
		public static final int audio_icon=0x7f020016;
		/**
		 *  返回
		 */
		public static final int back=0x7f020017;
		/**
		 *  返回
		 */
		public static final int back_arrow=0x7f020018;
		/**
		 *  黑背景
		 */
		public static final int backmask=0x7f020019;
		/**
		 *  百度图
		 */
		public static final int baidupush=0x7f02001a;
		/**
		 *  底部广告栏
		 */
		public static final int bg_ad_bar=0x7f02001b;
		/**
		 *  建议
		 */
		public static final int bg_advice_input=0x7f02001c;
		/**
		 *  建议
		 */
		public static final int bg_advice_input_t=0x7f02001d;
		/**
		 *  角色下载背景
		 */
		public static final int bg_below_download_backgroudn=0x7f02001e;
		/**
		 *  角色下载
		 */
		public static final int bg_below_download_focus=0x7f02001f;
		/**
		 *  角色下载
		 */
		public static final int bg_below_download_item=0x7f020020;
		/**
		 *  壁纸
		 */
		public static final int bg_caller=0x7f020021;
		/**
		 *  壁纸
		 */
		public static final int bg_dialog_green=0x7f020022;
		/**
		 *  对话框背景
		 */
		public static final int bg_dialog_white=0x7f020023;
		/**
		 *  盘拨
		 */
		public static final int bg_dials=0x7f020024;
		public static final int bg_downloadbtn_focus=0x7f020025;
		public static final int bg_header=0x7f020026;
		/**
		 *   播放背景图
		 */
		public static final int bg_no=0x7f020027;
		public static final int bg_play=0x7f020028;
		/**
		 *   播放背景图
		 */
		public static final int bg_play_bar=0x7f020029;
		/**
		 * 播放滑动块
		 */
		public static final int bg_play_point=0x7f02002a;
		/**
		 *  弹框背景图
		 */
		public static final int bg_pop=0x7f02002b;
		/**
		 *  进度条
		 */
		public static final int bg_progress_bar_green=0x7f02002c;
		/**
		 *  录音背景
		 */
		public static final int bg_record=0x7f02002d;
		/**
		 *  录音背景
		 */
		public static final int bg_recordtime=0x7f02002e;
		/**
		 *  8元律师按钮 图
		 */
		public static final int blue_one_eight_button=0x7f02002f;
		/**
		 * 90元律师按钮 图
		 */
		public static final int blue_one_ninty_button=0x7f020030;
		/**
		 *  6元律师按钮 图
		 */
		public static final int blue_six_yuan_button=0x7f020031;
		public static final int bottom_bg=0x7f020032;
		
		public static final int btn_background=0x7f020033;
		public static final int btn_bg_aboutus=0x7f020034;
		public static final int btn_bg_advice=0x7f020035;
		public static final int btn_bg_appstarttimer=0x7f020036;
		public static final int btn_bg_buy_space=0x7f020037;
		public static final int btn_bg_caller_left=0x7f020038;
		
		public static final int btn_bg_caller_ok=0x7f020039;
		public static final int btn_bg_delete_image=0x7f02003a;
		public static final int btn_bg_legal_item_left=0x7f02003b;
		public static final int btn_bg_legal_item_right=0x7f02003c;
		public static final int btn_bg_look_chat_item=0x7f02003d;
		public static final int btn_bg_photo=0x7f02003e;
		public static final int btn_bg_send=0x7f02003f;
		public static final int btn_bg_send_green=0x7f020040;
		public static final int btn_bg_send_no=0x7f020041;
		
		public static final int btn_bg_sendtwo=0x7f020042;
		
		public static final int btn_bg_top_up=0x7f020043;
		public static final int btn_bigblue=0x7f020044;
		public static final int btn_bigblue_highlight=0x7f020045;
		
		public static final int btn_busy=0x7f020046;
		public static final int btn_cancel_back=0x7f020047;
		public static final int btn_charge=0x7f020048;
		
		public static final int btn_charge_fouce=0x7f020049;
		public static final int btn_checkin=0x7f02004a;
		public static final int btn_close=0x7f02004b;
		public static final int btn_cp=0x7f02004c;
		public static final int btn_cp_highlight=0x7f02004d;
		
		public static final int btn_cyan_2txt=0x7f02004e;
		
		public static final int btn_cyan_4txt=0x7f02004f;
		public static final int btn_delete=0x7f020050;
		public static final int btn_delete_highlight=0x7f020051;
		public static final int btn_deleteall=0x7f020052;
		public static final int btn_dial=0x7f020053;
		public static final int btn_dial_highlight=0x7f020054;
		public static final int btn_exit=0x7f020055;
		public static final int btn_exit_focus=0x7f020056;
		/**
		 *  文件删除
		 */
		public static final int btn_file_info_del=0x7f020057;
		public static final int btn_file_info_del_d=0x7f020058;
		public static final int btn_file_info_del_p=0x7f020059;
		/**
		 *  漫游
		 */
		public static final int btn_file_info_down_look=0x7f02005a;
		public static final int btn_file_info_down_look_d=0x7f02005b;
		public static final int btn_file_info_down_look_p=0x7f02005c;
		/**
		 * 文件更多
		 */
		public static final int btn_file_info_more=0x7f02005d;
		public static final int btn_file_info_more_d=0x7f02005e;
		public static final int btn_file_info_more_p=0x7f02005f;
		/**
		 *   文件移动
		 */
		public static final int btn_file_info_move=0x7f020060;
		public static final int btn_file_info_move_p=0x7f020061;
		/**
		 *  文件仍然
		 */
		public static final int btn_file_info_rename=0x7f020062;
		public static final int btn_file_info_rename_d=0x7f020063;
		public static final int btn_file_info_rename_p=0x7f020064;
		/**
		 * 文件分享
		 */
		public static final int btn_file_info_share=0x7f020065;
		public static final int btn_file_info_share_d=0x7f020066;
		public static final int btn_file_info_share_highlight=0x7f020067;
		/**
		 *   文件 暂停 播放
		 */
		public static final int btn_file_pause=0x7f020068;
		public static final int btn_file_play=0x7f020069;
		public static final int btn_free=0x7f02006a;
		public static final int btn_gray=0x7f02006b;
		public static final int btn_gray_d=0x7f02006c;
		public static final int btn_gray_pressed=0x7f02006d;
		public static final int btn_green=0x7f02006e;
		public static final int btn_green_d=0x7f02006f;
		public static final int btn_green_m=0x7f020070;
		public static final int btn_green_pressed=0x7f020071;
		public static final int btn_i_come=0x7f020072;
		public static final int btn_i_come_highlight=0x7f020073;
		public static final int btn_i_go=0x7f020074;
		public static final int btn_i_go_highlight=0x7f020075;
		public static final int btn_i_law=0x7f020076;
		public static final int btn_i_law_highlight=0x7f020077;
		public static final int btn_i_lawnew=0x7f020078;
		/**
		 * 首页系列按钮
		 */
		public static final int btn_i_live=0x7f020079;
		public static final int btn_i_live_highlight=0x7f02007a;
		public static final int btn_i_more=0x7f02007b;
		public static final int btn_i_more_highlight=0x7f02007c;
		public static final int btn_i_photo=0x7f02007d;
		public static final int btn_i_photo_highlight=0x7f02007e;
		public static final int btn_i_upload=0x7f02007f;
		/**
		 * 我的按钮
		 */
		public static final int btn_i_upload_highlight=0x7f020080;
		public static final int btn_i_upload_highlight_n=0x7f020081;
		public static final int btn_i_video=0x7f020082;
		public static final int btn_i_video_highlight=0x7f020083;
		public static final int btn_light=0x7f020084;
		public static final int btn_light_highlight=0x7f020085;
		/**
		 *  更多
		 */
		public static final int btn_more=0x7f020086;
		/**
		 *  短信
		 */
		public static final int btn_msg=0x7f020087;
		public static final int btn_myrecord=0x7f020088;
		public static final int btn_myrecord_highlight=0x7f020089;
		/**
		 *  新增
		 */
		public static final int btn_new=0x7f02008a;
		/**
		 *   暂停播放音频
		 */
		public static final int btn_pause=0x7f02008b;
		public static final int btn_photo=0x7f02008c;
		public static final int btn_photo_highlight=0x7f02008d;
		/**
		 *   文件播放
		 */
		public static final int btn_play=0x7f02008e;
		public static final int btn_play_start_bg=0x7f02008f;
		public static final int btn_play_stop_bg=0x7f020090;
		/**
		 * 错误
		 */
		public static final int btn_pressbg=0x7f020091;
		public static final int btn_queding=0x7f020092;
		public static final int btn_queding_d=0x7f020093;
		public static final int btn_queding_over=0x7f020094;
		public static final int btn_recharge=0x7f020095;
		public static final int btn_recharge_active=0x7f020096;
		public static final int btn_recharge_orange=0x7f020097;
		/**
		 *  我的 上传录音
		 */
		public static final int btn_record_m_ing=0x7f020098;
		public static final int btn_record_m_stop=0x7f020099;
		public static final int btn_record_pause=0x7f02009a;
		public static final int btn_record_pause_highlight=0x7f02009b;
		/**
		 * 暂停录音
		 */
		public static final int btn_record_record=0x7f02009c;
		public static final int btn_record_record_highlight=0x7f02009d;
		public static final int btn_record_stop=0x7f02009e;
		public static final int btn_record_stop_highlight=0x7f02009f;
		public static final int btn_recorder_start=0x7f0200a0;
		public static final int btn_recorder_stop=0x7f0200a1;
		/**
		 *  文件恢复
		 */
		public static final int btn_recover=0x7f0200a2;
		/**
		 * 短信息
		 */
		public static final int btn_red_m=0x7f0200a3;
		/**
		 * 开始上传录音
		 */
		public static final int btn_register=0x7f0200a4;
		public static final int btn_share=0x7f0200a5;
		public static final int btn_shenqing=0x7f0200a6;
		public static final int btn_shenqing_d=0x7f0200a7;
		public static final int btn_shenqing_over=0x7f0200a8;
		public static final int btn_shutter_photo=0x7f0200a9;
		public static final int btn_signin_big=0x7f0200aa;
		public static final int btn_space=0x7f0200ab;
		public static final int btn_space_active=0x7f0200ac;
		public static final int btn_style_alert_dialog_background=0x7f0200ad;
		public static final int btn_style_alert_dialog_button=0x7f0200ae;
		public static final int btn_style_alert_dialog_button_normal=0x7f0200af;
		
		public static final int btn_style_alert_dialog_button_pressed=0x7f0200b0;
		public static final int btn_style_alert_dialog_cancel=0x7f0200b1;
		public static final int btn_style_alert_dialog_cancel_normal=0x7f0200b2;
		public static final int btn_style_alert_dialog_special=0x7f0200b3;
		public static final int btn_style_alert_dialog_special_normal=0x7f0200b4;
		public static final int btn_style_alert_dialog_special_pressed=0x7f0200b5;
		public static final int btn_style_one=0x7f0200b6;
		public static final int btn_style_one_disabled=0x7f0200b7;
		public static final int btn_style_one_focused=0x7f0200b8;
		public static final int btn_style_one_normal=0x7f0200b9;
		public static final int btn_style_one_pressed=0x7f0200ba;
		public static final int btn_style_two_pressed=0x7f0200bb;
		public static final int btn_text_press_bg=0x7f0200bc;
		/**
		 *  文件删除
		 */
		public static final int btn_upload_del=0x7f0200bd;
		/**
		 *  文件恢复
		 */
		public static final int btn_upload_resume=0x7f0200be;
		/**
		 *  文件开始
		 */
		public static final int btn_upload_start=0x7f0200bf;
		/**
		 *  签到 图
		 */
		public static final int btn_video_sign=0x7f0200c0;
		/**
		 *   取消 图
		 */
		public static final int btncancelbg=0x7f0200c1;
		public static final int buttonone1=0x7f0200c2;
		public static final int buttonone2=0x7f0200c3;
		public static final int call400=0x7f0200c4;
		public static final int callerlogin=0x7f0200c5;
		public static final int camera_flash_auto=0x7f0200c6;
		public static final int camera_flash_off=0x7f0200c7;
		public static final int camera_flash_on=0x7f0200c8;
		public static final int camera_flip=0x7f0200c9;
		public static final int camera_focus=0x7f0200ca;
		public static final int camera_photo_canel=0x7f0200cb;
		public static final int camera_takephoto_bingo=0x7f0200cc;
		
		public static final int camera_takephoto_ok=0x7f0200cd;
		public static final int camera_video_canel=0x7f0200ce;
		public static final int camera_video_left=0x7f0200cf;
		public static final int camera_video_light=0x7f0200d0;
		
		public static final int camera_videocanel_picture=0x7f0200d1;
		public static final int check1=0x7f0200d2;
		public static final int check2=0x7f0200d3;
		/**
		 * call contact recorder 联系人选中状态图
		 */
		public static final int checked=0x7f0200d4;
		public static final int checked111=0x7f0200d5;
		public static final int checked222=0x7f0200d6;
		public static final int choose_cancle=0x7f0200d7;
		public static final int choose_cancle_d=0x7f0200d8;
		public static final int choose_cancle_over=0x7f0200d9;
		public static final int circle_bg=0x7f0200da;
		public static final int city_item_bg=0x7f0200db;
		
		public static final int clear=0x7f0200dc;
		public static final int clear_d=0x7f0200dd;
		public static final int clear_p=0x7f0200de;
		/**
		 * 个人详细信息 验证码
		 */
		public static final int code=0x7f0200df;
		public static final int code1_over=0x7f0200e0;
		public static final int code_over=0x7f0200e1;
		
		public static final int confirm=0x7f0200e2;
		public static final int confirm_d=0x7f0200e3;
		public static final int confirm_p=0x7f0200e4;
		/**
		 * 联系人条目
		 */
		public static final int contact_icon=0x7f0200e5;
		public static final int contact_item_bg_d=0x7f0200e6;
		
		public static final int contact_item_bg_d1=0x7f0200e7;
		public static final int contact_listitem=0x7f0200e8;
		/**
		 * 联系人  拨号界面
		 */
		public static final int contacts=0x7f0200e9;
		public static final int contacts_recorder=0x7f0200ea;
		public static final int custom_center_bg=0x7f0200eb;
		public static final int custom_dialog_cancel_bg=0x7f0200ec;
		public static final int custom_dialog_cancel_bg_normal=0x7f0200ed;
		public static final int custom_dialog_normal_bg=0x7f0200ee;
		public static final int custom_dialog_normal_bg_normal=0x7f0200ef;
		public static final int custom_dialog_normal_bg_pressed=0x7f0200f0;
		public static final int custom_dialog_special_bg=0x7f0200f1;
		public static final int custom_dialog_special_bg_normal=0x7f0200f2;
		public static final int custom_dialog_special_bg_pressed=0x7f0200f3;
		public static final int dasha_message1_bg=0x7f0200f4;
		public static final int dasha_message2_bg=0x7f0200f5;
		public static final int def_pic=0x7f0200f6;
		public static final int default_selector=0x7f0200f7;
		public static final int del=0x7f0200f8;
		public static final int dial_delete=0x7f0200f9;
		public static final int dial_delete_d=0x7f0200fa;
}
}
