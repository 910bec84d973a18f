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
		public static final int stat_sys_download_anim2=0x7f0202c6;
		public static final int stat_sys_download_anim3=0x7f0202c7;
		public static final int stat_sys_download_anim4=0x7f0202c8;
		public static final int stat_sys_download_anim5=0x7f0202c9;
		public static final int sucaiceshi = 0x7f0202ca;
		public static final int sucaiceshi2 = 0x7f0202cb;
		public static final int tab_bg_color = 0x7f0202cc;
		public static final int tab_bg_legal = 0x7f0202cd;
		public static final int tab_btn_cp = 0x7f0202ce;
		public static final int tab_btn_myrecord = 0x7f0202cf;
		public static final int tab_btn_record_list = 0x7f0202d0;
		public static final int tab_card_center_bg_legal = 0x7f0202d1;
		public static final int tab_card_left_bg = 0x7f0202d2;
		public static final int tab_card_left_bg_gz = 0x7f0202d3;
		public static final int tab_card_left_bg_legal = 0x7f0202d4;
		public static final int tab_card_right_bg = 0x7f0202d5;
		public static final int tab_card_right_bg_gz = 0x7f0202d6;
		public static final int tab_card_right_bg_legal = 0x7f0202d7;
		public static final int tab_divider = 0x7f0202d8;
		public static final int tab_text_bg_color = 0x7f0202d9;
		public static final int teemo_ic_arrow_down = 0x7f0202da;
		public static final int tel = 0x7f0202db;
		public static final int tel_d = 0x7f0202dc;
		public static final int tel_icon = 0x7f0202dd;
		public static final int tel_p = 0x7f0202de;
		public static final int text_back_selector_cancle = 0x7f0202df;
		public static final int text_back_selector_move = 0x7f0202e0;
		public static final int text_back_selector_share = 0x7f0202e1;
		public static final int text_password = 0x7f0202e2;
		public static final int this_start = 0x7f0202e3;
		public static final int title_background = 0x7f0202e4;
		public static final int to_bottom = 0x7f0202e5;
		public static final int to_nextpage = 0x7f0202e6;
		public static final int top_bar_btn_back_d = 0x7f0202e7;
		public static final int top_logo = 0x7f0202e8;
		public static final int translucent_background = 0x7f020398;
		public static final int tw_yuan_button = 0x7f0202e9;
		public static final int tween_yuan_button = 0x7f0202ea;
		public static final int tweenty_bg = 0x7f0202eb;
		public static final int umeng_socialize_fav = 0x7f0202ec;
		public static final int umeng_socialize_more = 0x7f0202ed;
		public static final int umeng_socialize_qq = 0x7f0202ee;
		public static final int umeng_socialize_qzone = 0x7f0202ef;
		public static final int umeng_socialize_share_music = 0x7f0202f0;
		public static final int umeng_socialize_share_pic = 0x7f0202f1;
		public static final int umeng_socialize_share_video = 0x7f0202f2;
		public static final int umeng_socialize_shareboard_item_background = 0x7f0202f3;
		public static final int umeng_socialize_sina = 0x7f0202f4;
		public static final int umeng_socialize_title_back_bt = 0x7f0202f5;
		public static final int umeng_socialize_title_back_bt_normal = 0x7f0202f6;
		public static final int umeng_socialize_title_back_bt_selected = 0x7f0202f7;
		public static final int umeng_socialize_title_right_bt = 0x7f0202f8;
		public static final int umeng_socialize_title_right_bt_normal = 0x7f0202f9;
		public static final int umeng_socialize_title_right_bt_selected = 0x7f0202fa;
		public static final int umeng_socialize_wechat = 0x7f0202fb;
		public static final int umeng_socialize_window_shadow_pad = 0x7f0202fc;
		public static final int umeng_socialize_wxcircle = 0x7f0202fd;
		public static final int umeng_socialize_x_button = 0x7f0202fe;
		public static final int uncheck = 0x7f0202ff;
		public static final int up_image = 0x7f020300;
		public static final int up_image_d = 0x7f020301;
		public static final int up_image_over = 0x7f020302;
		public static final int up_other = 0x7f020303;
		public static final int up_other_d = 0x7f020304;
		public static final int up_other_over = 0x7f020305;
		public static final int up_video = 0x7f020306;
		public static final int up_video_d = 0x7f020307;
		public static final int up_video_over = 0x7f020308;
		public static final int up_voice = 0x7f020309;
		public static final int up_voice_d = 0x7f02030a;
		public static final int up_voice_over = 0x7f02030b;
		public static final int upload = 0x7f02030c;
		public static final int upload_d = 0x7f02030d;
		public static final int upload_p = 0x7f02030e;
		public static final int upomp_tbow_1 = 0x7f02030f;
		public static final int upomp_tbow_2 = 0x7f020310;
		public static final int upomp_tbow_3 = 0x7f020311;
		public static final int upomp_tbow_4 = 0x7f020312;
		public static final int upomp_tbow_5 = 0x7f020313;
		public static final int upomp_tbow_6 = 0x7f020314;
		public static final int upomp_tbow_background = 0x7f020315;
		public static final int upomp_tbow_btn_enter = 0x7f020316;
		public static final int upomp_tbow_btn_esc = 0x7f020317;
		public static final int upomp_tbow_btn_esc_bg = 0x7f020318;
		public static final int upomp_tbow_btn_esc_bg_click = 0x7f020319;
		public static final int upomp_tbow_btn_month = 0x7f02031a;
		public static final int upomp_tbow_btn_small_bg = 0x7f02031b;
		public static final int upomp_tbow_btn_small_bg_click = 0x7f02031c;
		public static final int upomp_tbow_btn_sub1 = 0x7f02031d;
		public static final int upomp_tbow_btn_sub2 = 0x7f02031e;
		public static final int upomp_tbow_btn_sub3 = 0x7f02031f;
		public static final int upomp_tbow_btn_year = 0x7f020320;
		public static final int upomp_tbow_card_info_bg = 0x7f020321;
		public static final int upomp_tbow_card_info_bot = 0x7f020322;
		public static final int upomp_tbow_card_info_title = 0x7f020323;
		public static final int upomp_tbow_card_list = 0x7f020324;
		public static final int upomp_tbow_card_list_bg = 0x7f020325;
		public static final int upomp_tbow_card_list_bg_click = 0x7f020326;
		public static final int upomp_tbow_card_list_item = 0x7f020327;
		public static final int upomp_tbow_checkbox = 0x7f020328;
		public static final int upomp_tbow_input_bg = 0x7f020329;
		public static final int upomp_tbow_input_bg_on = 0x7f02032a;
		public static final int upomp_tbow_input_btn = 0x7f02032b;
		public static final int upomp_tbow_input_btn1 = 0x7f02032c;
		public static final int upomp_tbow_input_btn4 = 0x7f02032d;
		public static final int upomp_tbow_input_btn_4 = 0x7f02032e;
		public static final int upomp_tbow_input_btn_4_click = 0x7f02032f;
		public static final int upomp_tbow_input_btn_click = 0x7f020330;
		public static final int upomp_tbow_input_btn_hq = 0x7f020331;
		public static final int upomp_tbow_input_btn_hq1 = 0x7f020332;
		public static final int upomp_tbow_input_btn_hq_click = 0x7f020333;
		public static final int upomp_tbow_logo = 0x7f020334;
		public static final int upomp_tbow_my_checkbox = 0x7f020335;
		public static final int upomp_tbow_nav1_click = 0x7f020336;
		public static final int upomp_tbow_nav1_default = 0x7f020337;
		public static final int upomp_tbow_nav1_on = 0x7f020338;
		public static final int upomp_tbow_nav2_click = 0x7f020339;
		public static final int upomp_tbow_nav2_default = 0x7f02033a;
		public static final int upomp_tbow_nav2_on = 0x7f02033b;
		public static final int upomp_tbow_nav3_click = 0x7f02033c;
		public static final int upomp_tbow_nav3_default = 0x7f02033d;
		public static final int upomp_tbow_nav3_on = 0x7f02033e;
		public static final int upomp_tbow_nav4_click = 0x7f02033f;
		public static final int upomp_tbow_nav4_default = 0x7f020340;
		public static final int upomp_tbow_progress = 0x7f020341;
		public static final int upomp_tbow_radiobutton = 0x7f020342;
		public static final int upomp_tbow_select_dx = 0x7f020343;
		public static final int upomp_tbow_select_dx_on = 0x7f020344;
		public static final int upomp_tbow_select_month = 0x7f020345;
		public static final int upomp_tbow_select_month_on = 0x7f020346;
		public static final int upomp_tbow_select_year = 0x7f020347;
		public static final int upomp_tbow_select_year_on = 0x7f020348;
		public static final int upomp_tbow_spinner = 0x7f020349;
		public static final int upomp_tbow_sub10_default = 0x7f02034a;
		public static final int upomp_tbow_sub10_on = 0x7f02034b;
		public static final int upomp_tbow_sub11_default = 0x7f02034c;
		public static final int upomp_tbow_sub11_on = 0x7f02034d;
		public static final int upomp_tbow_sub1_default = 0x7f02034e;
		public static final int upomp_tbow_sub1_on = 0x7f02034f;
		public static final int upomp_tbow_sub2_default = 0x7f020350;
		public static final int upomp_tbow_sub2_on = 0x7f020351;
		public static final int upomp_tbow_sub3_default = 0x7f020352;
		public static final int upomp_tbow_sub3_on = 0x7f020353;
		public static final int upomp_tbow_sub_bg = 0x7f020354;
		public static final int upomp_tbow_tips_bg = 0x7f020355;
		public static final int upomp_tbow_tips_bot = 0x7f020356;
		public static final int upomp_tbow_tips_title = 0x7f020357;
		public static final int upomp_tbow_tips_title2 = 0x7f020358;
		public static final int upomp_tbow_title_bg = 0x7f020359;
		public static final int upomp_tbow_user_title_bg1 = 0x7f02035a;
		public static final int upomp_tbow_user_title_bg2 = 0x7f02035b;
		public static final int upomp_tbow_user_title_icon = 0x7f02035c;
		public static final int upomp_tbow_xieyi_select_1 = 0x7f02035d;
		public static final int upomp_tbow_xieyi_select_2 = 0x7f02035e;
		public static final int user_center = 0x7f02035f;
		public static final int user_center_d = 0x7f020360;
		public static final int user_center_p = 0x7f020361;
		public static final int user_click_agreement = 0x7f020362;
		public static final int verify_progress = 0x7f020363;
		public static final int video = 0x7f020364;
		public static final int video_d = 0x7f020365;
		public static final int video_icon = 0x7f020366;
		public static final int video_light_off = 0x7f020367;
		public static final int video_light_on = 0x7f020368;
		public static final int video_lightoff = 0x7f020369;
		public static final int video_lighton = 0x7f02036a;
		public static final int video_p = 0x7f02036b;
		public static final int video_pause = 0x7f02036c;
		public static final int video_play = 0x7f02036d;
		public static final int video_start = 0x7f02036e;
		public static final int video_start_pause = 0x7f02036f;
		public static final int vip = 0x7f020370;
		public static final int virtual_keyboard_bg = 0x7f020371;
		public static final int virtual_keyboard_btn2_ok = 0x7f020372;
		public static final int virtual_keyboard_btn_img_letter_a1 = 0x7f020373;
		public static final int virtual_keyboard_btn_img_letter_a2 = 0x7f020374;
		public static final int virtual_keyboard_btn_img_letter_clear_default = 0x7f020375;
		public static final int virtual_keyboard_btn_img_letter_clear_on = 0x7f020376;
		public static final int virtual_keyboard_btn_img_letter_default = 0x7f020377;
		public static final int virtual_keyboard_btn_img_letter_on = 0x7f020378;
		public static final int virtual_keyboard_btn_img_number_clear_default = 0x7f020379;
		public static final int virtual_keyboard_btn_img_number_clear_on = 0x7f02037a;
		public static final int virtual_keyboard_btn_img_number_default = 0x7f02037b;
		public static final int virtual_keyboard_btn_img_number_on = 0x7f02037c;
		public static final int virtual_keyboard_btn_img_ok_default = 0x7f02037d;
		public static final int virtual_keyboard_btn_img_ok_on = 0x7f02037e;
		public static final int virtual_keyboard_btn_img_type_default = 0x7f02037f;
		public static final int virtual_keyboard_btn_img_type_on = 0x7f020380;
		public static final int virtual_keyboard_btn_letter = 0x7f020381;
		public static final int virtual_keyboard_btn_letter_clear = 0x7f020382;
		public static final int virtual_keyboard_btn_number = 0x7f020383;
		public static final int virtual_keyboard_btn_number_clear = 0x7f020384;
		public static final int virtual_keyboard_input_bg = 0x7f020385;
		public static final int virtual_keyboard_nav_bg = 0x7f020386;
		public static final int virtual_keyboard_pw_bg = 0x7f020387;
		public static final int virtual_keyboard_toast_bg = 0x7f020388;
		public static final int walkthroughs_1 = 0x7f020389;
		public static final int walkthroughs_2 = 0x7f02038a;
		public static final int walkthroughs_3 = 0x7f02038b;
		public static final int weixin_circle_icon = 0x7f02038c;
		public static final int weixin_icon = 0x7f02038d;
		public static final int window_bg_old = 0x7f02038e;
		public static final int x = 0x7f02038f;
		public static final int yingyongbao = 0x7f020390;
		public static final int yonghu = 0x7f020391;
		public static final int zd_bottom = 0x7f020392;
		public static final int zd_line = 0x7f020393;
		public static final int zd_tips_bg = 0x7f020394;
		public static final int zhushou = 0x7f020395;
	}
	public static final class id {
		public static final int AutocompleteImageView = 0x7f0e0683;
		public static final int AutocompleteTitle = 0x7f0e0684;
		public static final int AutocompleteUrl = 0x7f0e0685;
		public static final int BookmarkRow_Thumbnail = 0x7f0e0687;
		public static final int BookmarkRow_Title = 0x7f0e0688;
		public static final int BookmarkRow_Url = 0x7f0e0689;
		public static final int LinearLayout1 = 0x7f0e011a;
		public static final int LinearLayout2 = 0x7f0e013d;
		public static final int MyLetterListView01 = 0x7f0e0045;
		public static final int RelativeLayout1 = 0x7f0e00ad;
		public static final int RelativeLayout2 = 0x7f0e00ea;
		public static final int TextView01 = 0x7f0e0155;
		public static final int TextView02 = 0x7f0e0152;
		public static final int TextView03 = 0x7f0e0150;
		public static final int TextView04 = 0x7f0e014b;
		public static final int aTvJianJie = 0x7f0e0003;
		public static final int action_button = 0x7f0e01b9;
		public static final int action_settings = 0x7f0e0692;
		public static final int adbtnTLeft = 0x7f0e018a;
		public static final int add = 0x7f0e0693;
		public static final int appBtn = 0x7f0e0035;
		public static final int appIcon = 0x7f0e0033;
		public static final int appLable = 0x7f0e0034;
		public static final int back = 0x7f0e068d;
		public static final int bobobo = 0x7f0e019b;
		public static final int body = 0x7f0e02d3;
		public static final int bottom_tip = 0x7f0e05b2;
		public static final int btEvaluate = 0x7f0e001f;
		public static final int btIsNotSolved = 0x7f0e0020;
		public static final int btQuestionAgain = 0x7f0e0022;
		public static final int btRGetCode = 0x7f0e02f0;
		public static final int btRRegister = 0x7f0e02f3;
		public static final int btRRestore = 0x7f0e0318;
		public static final int btSelectImage = 0x7f0e0024;
		public static final int btSend = 0x7f0e0026;
		public static final int btUpload = 0x7f0e027b;
		public static final int bt_cancle = 0x7f0e038d;
		public static final int bt_fileinfo_downfile = 0x7f0e008f;
		public static final int bt_gesture_setgesture = 0x7f0e0163;
		public static final int bt_legelbook_dropdown = 0x7f0e00b2;
		public static final int bt_legelbook_push = 0x7f0e00c0;
		public static final int bt_legelbook_sb = 0x7f0e00be;
		public static final int bt_ok = 0x7f0e038c;
		public static final int btnAction = 0x7f0e02b5;
		public static final int btnAllDel = 0x7f0e02e6;
		public static final int btnAllRestore = 0x7f0e02e5;
		public static final int btnBack = 0x7f0e0237;
		public static final int btnBuySpace = 0x7f0e01fa;
		public static final int btnCall400 = 0x7f0e02de;
		public static final int btnCancel = 0x7f0e0215;
		public static final int btnCancil = 0x7f0e0311;
		public static final int btnCancle = 0x7f0e018e;
		public static final int btnCheckedDel = 0x7f0e009e;
		public static final int btnCheckedRestore = 0x7f0e009d;
		public static final int btnChoosePhoto = 0x7f0e020a;
		public static final int btnClTpis = 0x7f0e01e4;
		public static final int btnClear = 0x7f0e0365;
		public static final int btnCsiAction = 0x7f0e01da;
		public static final int btnDel = 0x7f0e009b;
		public static final int btnDelete = 0x7f0e0062;
		public static final int btnDescription = 0x7f0e0317;
		public static final int btnDownLook = 0x7f0e0097;
		public static final int btnDownload0 = 0x7f0e0179;
		public static final int btnDownload1 = 0x7f0e017c;
		public static final int btnDownload2 = 0x7f0e017f;
		public static final int btnDownload3 = 0x7f0e0182;
		public static final int btnImage = 0x7f0e0036;
		public static final int btnJump2AllConsole = 0x7f0e0185;
		public static final int btnJump2DownloadConsole = 0x7f0e0183;
		public static final int btnJump2DownloadedConsole = 0x7f0e0184;
		public static final int btnListLoadErr = 0x7f0e028d;
		public static final int btnMore = 0x7f0e009a;
		public static final int btnMsgCount = 0x7f0e0252;
		public static final int btnOk = 0x7f0e018f;
		public static final int btnOther = 0x7f0e003c;
		public static final int btnOver = 0x7f0e0366;
		public static final int btnPhoneView = 0x7f0e0054;
		public static final int btnReapply = 0x7f0e0313;
		public static final int btnRename = 0x7f0e0099;
		public static final int btnShare = 0x7f0e0098;
		public static final int btnStartUpload = 0x7f0e015c;
		public static final int btnTLeft = 0x7f0e035c;
		public static final int btnTakePhoto = 0x7f0e0209;
		public static final int btnUpload = 0x7f0e038b;
		public static final int btnUploadFolder = 0x7f0e0238;
		public static final int btnVideo = 0x7f0e0038;
		public static final int btnVoice = 0x7f0e003a;
		public static final int btn_addcard = 0x7f0e041d;
		public static final int btn_appstart_timer = 0x7f0e019a;
		public static final int btn_back = 0x7f0e03cd;
		public static final int btn_back_card_list = 0x7f0e03ea;
		public static final int btn_back_login = 0x7f0e0534;
		public static final int btn_back_register = 0x7f0e0535;
		public static final int btn_binding_card = 0x7f0e03eb;
		public static final int btn_card_pass = 0x7f0e03ae;
		public static final int btn_check_balance = 0x7f0e03fc;
		public static final int btn_confirm = 0x7f0e03cc;
		public static final int btn_confirm_changepass = 0x7f0e0598;
		public static final int btn_confirm_phonenum = 0x7f0e05b1;
		public static final int btn_cvn2 = 0x7f0e03bc;
		public static final int btn_editText_tbow_auth_bankCard_password = 0x7f0e047a;
		public static final int btn_editText_tbow_quick_password = 0x7f0e04be;
		public static final int btn_filedown_real = 0x7f0e0090;
		public static final int btn_getshortmessage_changepass = 0x7f0e0597;
		public static final int btn_getshortmessage_phonenum = 0x7f0e05af;
		public static final int btn_information_tomail = 0x7f0e025e;
		public static final int btn_luckydraw_pop = 0x7f0e02a1;
		public static final int btn_newpass = 0x7f0e0589;
		public static final int btn_newpass_again = 0x7f0e058e;
		public static final int btn_newpassword = 0x7f0e055f;
		public static final int btn_newpassword_again = 0x7f0e0563;
		public static final int btn_next = 0x7f0e054f;
		public static final int btn_oldpass = 0x7f0e0584;
		public static final int btn_pass_changephonemum = 0x7f0e05a0;
		public static final int btn_pause_record = 0x7f0e00dd;
		public static final int btn_progressBar_dialog = 0x7f0e042f;
		public static final int btn_record_key = 0x7f0e00da;
		public static final int btn_remove_card = 0x7f0e040d;
		public static final int btn_set_default_card = 0x7f0e040e;
		public static final int btn_short_message = 0x7f0e03c7;
		public static final int btn_shortmessage_verify = 0x7f0e0546;
		public static final int btn_start_record = 0x7f0e00dc;
		public static final int btn_stop_record = 0x7f0e00db;
		public static final int btn_tbow_add_card = 0x7f0e042a;
		public static final int btn_tbow_auth = 0x7f0e0435;
		public static final int btn_tbow_auth1_cancel1 = 0x7f0e0457;
		public static final int btn_tbow_auth1_next = 0x7f0e0456;
		public static final int btn_tbow_auth_cancel_cunchuka = 0x7f0e0482;
		public static final int btn_tbow_auth_cancel_xinyongka = 0x7f0e0498;
		public static final int btn_tbow_auth_note_checkout = 0x7f0e046f;
		public static final int btn_tbow_auth_ok_cunchuka = 0x7f0e0481;
		public static final int btn_tbow_auth_ok_xinyongka = 0x7f0e0497;
		public static final int btn_tbow_auth_xinyongka_CVN2 = 0x7f0e0490;
		public static final int btn_tbow_auth_xinyongka_youxiaoqi_month = 0x7f0e0489;
		public static final int btn_tbow_auth_xinyongka_youxiaoqi_year = 0x7f0e048b;
		public static final int btn_tbow_cashcard = 0x7f0e0437;
		public static final int btn_tbow_cashcard_cancel = 0x7f0e04b0;
		public static final int btn_tbow_cashcard_card_password = 0x7f0e04aa;
		public static final int btn_tbow_cashcard_card_type = 0x7f0e049f;
		public static final int btn_tbow_cashcard_ok = 0x7f0e04af;
		public static final int btn_tbow_order_cancel = 0x7f0e050b;
		public static final int btn_tbow_order_next = 0x7f0e050a;
		public static final int btn_tbow_quick = 0x7f0e0436;
		public static final int btn_tbow_quick1_cancel = 0x7f0e04c6;
		public static final int btn_tbow_quick1_next = 0x7f0e04c5;
		public static final int btn_tbow_quick2_cancel = 0x7f0e04e5;
		public static final int btn_tbow_quick2_ok = 0x7f0e04e4;
		public static final int btn_tbow_quick_add_bankCard = 0x7f0e04ca;
		public static final int btn_tbow_quick_bankCardList_again = 0x7f0e04cf;
		public static final int btn_tbow_quick_bankCardList_fail_return = 0x7f0e04d0;
		public static final int btn_tbow_quick_forget_password = 0x7f0e04c0;
		public static final int btn_tbow_quick_noBankCard_return = 0x7f0e04cb;
		public static final int btn_tbow_quick_note_checkout = 0x7f0e04e2;
		public static final int btn_tbow_quick_other_bankCard = 0x7f0e04d7;
		public static final int btn_tbow_quick_register = 0x7f0e04b8;
		public static final int btn_tbow_result_return = 0x7f0e0523;
		public static final int btn_title_change_phone_num = 0x7f0e056e;
		public static final int btn_title_changepass = 0x7f0e056d;
		public static final int btn_title_myinfo = 0x7f0e056c;
		public static final int btn_validity_month = 0x7f0e03b4;
		public static final int btn_validity_year = 0x7f0e03b6;
		public static final int btn_video_save = 0x7f0e01cb;
		public static final int btnsginNo = 0x7f0e021d;
		public static final int btnsginOk = 0x7f0e021c;
		public static final int button1 = 0x7f0e01c5;
		public static final int button_Security_text = 0x7f0e05e4;
		public static final int button__loginpw = 0x7f0e05be;
		public static final int button_forgetpw = 0x7f0e05c0;
		public static final int button_get_shortmessage_verifynum = 0x7f0e05d8;
		public static final int button_login = 0x7f0e05c7;
		public static final int button_pw = 0x7f0e05d0;
		public static final int button_pw_confirm = 0x7f0e05d4;
		public static final int button_register = 0x7f0e05b6;
		public static final int button_user_register = 0x7f0e05f5;
		public static final int callGoal = 0x7f0e0014;
		public static final int callGoalSwitch = 0x7f0e0015;
		public static final int callGoalTag = 0x7f0e0016;
		public static final int callNumList = 0x7f0e0018;
		public static final int callRecard = 0x7f0e0013;
		public static final int callUnkownNum = 0x7f0e0017;
		public static final int camera_flip_view = 0x7f0e01b6;
		public static final int camera_grid = 0x7f0e01ad;
		public static final int cardradiogroup = 0x7f0e0429;
		public static final int cbChecked = 0x7f0e01a5;
		public static final int cb_set_default = 0x7f0e03c9;
		public static final int cb_two_types = 0x7f0e03a1;
		public static final int chatting_load_progress = 0x7f0e02e8;
		public static final int checkClashAppNull = 0x7f0e0031;
		public static final int checkClashAppTitle = 0x7f0e0030;
		public static final int checkMangerAppNull = 0x7f0e002e;
		public static final int checkMangerAppTitle = 0x7f0e002d;
		public static final int checkbox_user_agreement = 0x7f0e05f2;
		public static final int cityselect_xml = 0x7f0e0428;
		public static final int clashAppsList = 0x7f0e0032;
		public static final int close = 0x7f0e068c;
		public static final int comeToTestify = 0x7f0e0347;
		public static final int container = 0x7f0e00fa;
		public static final int contentLayout = 0x7f0e052e;
		public static final int content_layout_tbow = 0x7f0e0445;
		public static final int content_list = 0x7f0e0196;
		public static final int custom_btn_ok = 0x7f0e0219;
		public static final int delbtnCancle = 0x7f0e0213;
		public static final int delbtnOk = 0x7f0e0214;
		public static final int dialKey = 0x7f0e005e;
		public static final int dialKey11 = 0x7f0e0170;
		public static final int dialNum0 = 0x7f0e0060;
		public static final int dialNum1 = 0x7f0e0055;
		public static final int dialNum2 = 0x7f0e0056;
		public static final int dialNum3 = 0x7f0e0057;
		public static final int dialNum4 = 0x7f0e0058;
		public static final int dialNum5 = 0x7f0e0059;
		public static final int dialNum6 = 0x7f0e005a;
		public static final int dialNum7 = 0x7f0e005b;
		public static final int dialNum8 = 0x7f0e005c;
		public static final int dialNum9 = 0x7f0e005d;
		public static final int dialNumCall = 0x7f0e0061;
		public static final int dialj = 0x7f0e0063;
		public static final int dialog_item_layout = 0x7f0e020c;
		public static final int dialx = 0x7f0e005f;
		public static final int downLoadErrMsgBox = 0x7f0e028b;
		public static final int downLoadErrText = 0x7f0e028c;
		public static final int downloadStatusBox = 0x7f0e028a;
		public static final int ediText_tbow_cashcard_cardNumber = 0x7f0e04a4;
		public static final int editText_cashcard_verify_code1 = 0x7f0e04ab;
		public static final int editText_quick_verify_code1 = 0x7f0e04c1;
		public static final int editText_tbow_auth_bankCard_number = 0x7f0e044f;
		public static final int editText_tbow_auth_bank_moblie = 0x7f0e0469;
		public static final int editText_tbow_auth_note_checkout = 0x7f0e046e;
		public static final int editText_tbow_quick_note_checkout = 0x7f0e04e1;
		public static final int editText_tbow_quick_useName = 0x7f0e04b7;
		public static final int editText_verify_code = 0x7f0e0392;
		public static final int editText_verify_code1 = 0x7f0e0452;
		public static final int editText_verify_code2 = 0x7f0e047d;
		public static final int editText_verify_code3 = 0x7f0e0493;
		public static final int edittext_loginname = 0x7f0e05ba;
		public static final int edittext_verify_num = 0x7f0e05c3;
		public static final int empty_main = 0x7f0e0233;
		public static final int epBGiveUp = 0x7f0e0232;
		public static final int epBtEditPwd = 0x7f0e0231;
		public static final int epEtConfirmPwd = 0x7f0e0230;
		public static final int epEtNewPwd = 0x7f0e022f;
		public static final int epEtOldPwd = 0x7f0e022e;
		public static final int etCAccount = 0x7f0e0205;
		public static final int etCsContent = 0x7f0e0210;
		public static final int etInput = 0x7f0e018d;
		public static final int etInput1 = 0x7f0e0195;
		public static final int etInputContent = 0x7f0e0025;
		public static final int etLPwd = 0x7f0e028f;
		public static final int etLUserName = 0x7f0e028e;
		public static final int etQuestion = 0x7f0e00a7;
		public static final int etRCode = 0x7f0e02ee;
		public static final int etRConfrimPwd = 0x7f0e02f2;
		public static final int etRTelephone = 0x7f0e02ed;
		public static final int et_Security_text_answer = 0x7f0e05ec;
		public static final int et_card_num = 0x7f0e03a8;
		public static final int et_getpassword_question_answer = 0x7f0e055a;
		public static final int et_legel_mail = 0x7f0e00bb;
		public static final int et_legel_reason = 0x7f0e00b7;
		public static final int et_mailadress = 0x7f0e05dc;
		public static final int et_month_year = 0x7f0e03b7;
		public static final int et_newphone_num = 0x7f0e05ad;
		public static final int et_oldphone_num = 0x7f0e05a8;
		public static final int et_phone_num = 0x7f0e03c1;
		public static final int et_phonenum = 0x7f0e0540;
		public static final int et_safebook_head = 0x7f0e014c;
		public static final int et_safebook_mailname = 0x7f0e0136;
		public static final int et_safebook_mailplace = 0x7f0e013b;
		public static final int et_safebook_phone = 0x7f0e0138;
		public static final int et_short_message = 0x7f0e03c6;
		public static final int et_shortmessage_changepass = 0x7f0e0596;
		public static final int et_shortmessage_changephonenum = 0x7f0e05ae;
		public static final int et_shortmessage_verify = 0x7f0e0545;
		public static final int et_userdefined_Security_text = 0x7f0e05e8;
		public static final int et_username = 0x7f0e053b;
		public static final int et_verify_num = 0x7f0e054b;
		public static final int etsContent = 0x7f0e0334;
		public static final int ffList = 0x7f0e0067;
		public static final int fileDoCancle = 0x7f0e0236;
		public static final int fileMove = 0x7f0e0235;
		public static final int fileName = 0x7f0e02ce;
		public static final int filedel = 0x7f0e0234;
		public static final int flUpload = 0x7f0e027a;
		public static final int fl_contact_frame = 0x7f0e0047;
		public static final int fl_video_ab = 0x7f0e01c0;
		public static final int fl_video_right = 0x7f0e01c9;
		public static final int flash_view = 0x7f0e01b3;
		public static final int flfileDownAll = 0x7f0e008d;
		public static final int focus_index = 0x7f0e01ae;
		public static final int focus_index_t = 0x7f0e01b1;
		public static final int focus_index_t_v = 0x7f0e01c4;
		public static final int focus_index_tt = 0x7f0e01be;
		public static final int focus_index_ttg = 0x7f0e01bf;
		public static final int foot_progressBar = 0x7f0e02b2;
		public static final int fragement_soft = 0x7f0e0339;
		public static final int fragment_btn_ok = 0x7f0e0248;
		public static final int fragment_checkbox_tishi = 0x7f0e0246;
		public static final int gv = 0x7f0e01eb;
		public static final int gvBuyValueList = 0x7f0e000d;
		public static final int head_arrowImageView = 0x7f0e024a;
		public static final int head_contentLayout = 0x7f0e0249;
		public static final int head_lastUpdatedTextView = 0x7f0e024d;
		public static final int head_progressBar = 0x7f0e024b;
		public static final int head_tipsTextView = 0x7f0e024c;
		public static final int header = 0x7f0e0285;
		public static final int iAInclude = 0x7f0e0000;
		public static final int ibImage = 0x7f0e035d;
		public static final int ib_login_caller = 0x7f0e0291;
		public static final int imInfoNum = 0x7f0e026b;
		public static final int im_setmobile_one = 0x7f0e0160;
		public static final int im_setmobile_two = 0x7f0e0161;
		public static final int image2 = 0x7f0e0287;
		public static final int image3 = 0x7f0e0288;
		public static final int imageView1 = 0x7f0e004e;
		public static final int imageView11 = 0x7f0e0204;
		public static final int imageView13 = 0x7f0e00c9;
		public static final int imageView2 = 0x7f0e00c3;
		public static final int imageView3 = 0x7f0e00c6;
		public static final int imageView4 = 0x7f0e00eb;
		public static final int imageView5 = 0x7f0e00ec;
		public static final int imageView_cashcard_verify_code1 = 0x7f0e04ac;
		public static final int imageView_quick_verify_code1 = 0x7f0e04c2;
		public static final int imageView_tbow_pay_tips_title_youqingtishi = 0x7f0e03ff;
		public static final int imageView_verify_code = 0x7f0e0393;
		public static final int imageView_verify_code1 = 0x7f0e0453;
		public static final int imageView_verify_code2 = 0x7f0e047e;
		public static final int imageView_verify_code3 = 0x7f0e0494;
		public static final int img = 0x7f0e05b3;
		public static final int img1 = 0x7f0e0420;
		public static final int img2 = 0x7f0e0427;
		public static final int img_7F0700FF = 0x7f0e0410;
		public static final int img_7F070102 = 0x7f0e0413;
		public static final int img_bg_bottom = 0x7f0e05b5;
		public static final int img_center_info = 0x7f0e0200;
		public static final int img_exclamation_point = 0x7f0e056a;
		public static final int img_legelbook_sign = 0x7f0e00cd;
		public static final int img_title = 0x7f0e03fe;
		public static final int img_verify_num = 0x7f0e054c;
		public static final int img_window_check = 0x7f0e0247;
		public static final int imgbutton_user_agreement = 0x7f0e05f3;
		public static final int include1 = 0x7f0e00cb;
		public static final int include_tbow_pay_auth = 0x7f0e0446;
		public static final int include_tbow_pay_cashcard = 0x7f0e0448;
		public static final int include_tbow_pay_quick = 0x7f0e0447;
		public static final int isLoading = 0x7f0e015a;
		public static final int item_delete = 0x7f0e0691;
		public static final int item_gesture_changep = 0x7f0e0165;
		public static final int item_gesture_unlock = 0x7f0e0164;
		public static final int item_share = 0x7f0e0694;
		public static final int iv = 0x7f0e020b;
		public static final int iv11 = 0x7f0e02ff;
		public static final int ivAImage = 0x7f0e0001;
		public static final int ivCdiLogo = 0x7f0e01d9;
		public static final int ivCheckStatus = 0x7f0e02fa;
		public static final int ivCheckStatus_reason = 0x7f0e0192;
		public static final int ivChecked = 0x7f0e0303;
		public static final int ivChoose = 0x7f0e023e;
		public static final int ivClearInput = 0x7f0e020e;
		public static final int ivCsPlay = 0x7f0e0212;
		public static final int ivCsSend = 0x7f0e0211;
		public static final int ivDel = 0x7f0e02b0;
		public static final int ivDel1 = 0x7f0e02b1;
		public static final int ivFileIcon = 0x7f0e0092;
		public static final int ivFileIconT = 0x7f0e0093;
		public static final int ivFileLogo = 0x7f0e0273;
		public static final int ivFlag = 0x7f0e02ad;
		public static final int ivFolderIcon = 0x7f0e023c;
		public static final int ivHTabMaker = 0x7f0e0229;
		public static final int ivHTabMaker0 = 0x7f0e0228;
		public static final int ivHTabMaker1 = 0x7f0e022c;
		public static final int ivHasChildFlag = 0x7f0e02f6;
		public static final int ivHasFiles = 0x7f0e0353;
		public static final int ivIaInformation = 0x7f0e025a;
		public static final int ivIcon = 0x7f0e0239;
		public static final int ivIconFlag = 0x7f0e0166;
		public static final int ivImage = 0x7f0e0265;
		public static final int ivImage1 = 0x7f0e0100;
		public static final int ivImage2 = 0x7f0e0101;
		public static final int ivLAutomatic = 0x7f0e0298;
		public static final int ivLLogin = 0x7f0e0290;
		public static final int ivLLogin1 = 0x7f0e0292;
		public static final int ivLMore = 0x7f0e029b;
		public static final int ivLRegister = 0x7f0e029a;
		public static final int ivLRememberPwd = 0x7f0e0295;
		public static final int ivLawyerLogo = 0x7f0e00a3;
		public static final int ivNormal = 0x7f0e00fe;
		public static final int ivOrPrice18 = 0x7f0e02bf;
		public static final int ivOrPrice58 = 0x7f0e02c0;
		public static final int ivOrPrice98 = 0x7f0e02c1;
		public static final int ivOrSubmit = 0x7f0e02c3;
		public static final int ivPhoto = 0x7f0e01ee;
		public static final int ivPic = 0x7f0e02b4;
		public static final int ivPlayer = 0x7f0e02cf;
		public static final int ivRbaRecycleImage = 0x7f0e02c6;
		public static final int ivRecy = 0x7f0e02aa;
		public static final int ivRegister = 0x7f0e0293;
		public static final int ivRight = 0x7f0e0363;
		public static final int ivSPicture = 0x7f0e0335;
		public static final int ivShare = 0x7f0e01fb;
		public static final int ivSign = 0x7f0e01fc;
		public static final int ivStatusFlag = 0x7f0e032f;
		public static final int ivTopLogo = 0x7f0e035f;
		public static final int ivType = 0x7f0e01a0;
		public static final int iv_back = 0x7f0e02cb;
		public static final int iv_camera_focus = 0x7f0e01bd;
		public static final int iv_camera_right = 0x7f0e01bb;
		public static final int iv_cameravideo_view = 0x7f0e01c8;
		public static final int iv_contacts_bg = 0x7f0e0242;
		public static final int iv_content = 0x7f0e02ec;
		public static final int iv_dl_btn = 0x7f0e00f5;
		public static final int iv_drak_eight = 0x7f0e00f4;
		public static final int iv_drak_five = 0x7f0e00f2;
		public static final int iv_drak_four = 0x7f0e00f1;
		public static final int iv_drak_one = 0x7f0e00ee;
		public static final int iv_drak_seven = 0x7f0e00f6;
		public static final int iv_drak_six = 0x7f0e00f3;
		public static final int iv_drak_three = 0x7f0e00f0;
		public static final int iv_drak_two = 0x7f0e00ef;
		public static final int iv_flash_auto = 0x7f0e01b4;
		public static final int iv_flash_on = 0x7f0e01b5;
		public static final int iv_icon = 0x7f0e034d;
		public static final int iv_luckydraw_close = 0x7f0e029f;
		public static final int iv_luckydraw_popbg = 0x7f0e029e;
		public static final int iv_luckydraw_poptitle = 0x7f0e02a2;
		public static final int iv_record_bg = 0x7f0e023f;
		public static final int iv_safebook_add = 0x7f0e014f;
		public static final int iv_safebook_subtract = 0x7f0e014d;
		public static final int iv_safebook_three = 0x7f0e014a;
		public static final int iv_safebook_two = 0x7f0e0147;
		public static final int iv_video_focus = 0x7f0e01c7;
		public static final int iv_video_focus1 = 0x7f0e01d1;
		public static final int iv_video_focust = 0x7f0e01d4;
		public static final int iv_video_focustg = 0x7f0e01d5;
		public static final int iv_video_light = 0x7f0e01cf;
		public static final int iv_video_pause = 0x7f0e01cc;
		public static final int iv_video_right = 0x7f0e01ca;
		public static final int keyContainer = 0x7f0e00fb;
		public static final int keyContainer11 = 0x7f0e0049;
		public static final int keyboard_019B = 0x7f0e05fa;
		public static final int keyboard_019C = 0x7f0e05fb;
		public static final int keyboard_019E = 0x7f0e05fd;
		public static final int keyboard_019F = 0x7f0e05fe;
		public static final int keyboard_01A1 = 0x7f0e0600;
		public static final int keyboard_01A3 = 0x7f0e0602;
		public static final int keyboard_01A5 = 0x7f0e0604;
		public static final int keyboard_01A7 = 0x7f0e0606;
		public static final int keyboard_01A8 = 0x7f0e0607;
		public static final int keyboard_01AA = 0x7f0e0609;
		public static final int keyboard_01AC = 0x7f0e060b;
		public static final int keyboard_01AE = 0x7f0e060d;
		public static final int keyboard_01B0 = 0x7f0e060f;
		public static final int keyboard_01B1 = 0x7f0e0610;
		public static final int keyboard_01B3 = 0x7f0e0612;
		public static final int keyboard_01B5 = 0x7f0e0614;
		public static final int keyboard_01B8 = 0x7f0e0617;
		public static final int keyboard_01B9 = 0x7f0e0618;
		public static final int keyboard_01BB = 0x7f0e061a;
		public static final int keyboard_01BD = 0x7f0e061c;
		public static final int keyboard_01BF = 0x7f0e061e;
		public static final int keyboard_01C1 = 0x7f0e0620;
		public static final int keyboard_01C3 = 0x7f0e0622;
		public static final int keyboard_01C5 = 0x7f0e0624;
		public static final int keyboard_01C7 = 0x7f0e0626;
		public static final int keyboard_01C9 = 0x7f0e0628;
		public static final int keyboard_01CB = 0x7f0e062a;
		public static final int keyboard_01CD = 0x7f0e062c;
		public static final int keyboard_01CE = 0x7f0e062d;
		public static final int keyboard_01D0 = 0x7f0e062f;
		public static final int keyboard_01D2 = 0x7f0e0631;
		public static final int keyboard_01D4 = 0x7f0e0633;
		public static final int keyboard_01D6 = 0x7f0e0635;
		public static final int keyboard_01D8 = 0x7f0e0637;
		public static final int keyboard_01DA = 0x7f0e0639;
		public static final int keyboard_01DC = 0x7f0e063b;
		public static final int keyboard_01DE = 0x7f0e063d;
		public static final int keyboard_01E0 = 0x7f0e063f;
		public static final int keyboard_01E1 = 0x7f0e0640;
		public static final int keyboard_01E3 = 0x7f0e0642;
		public static final int keyboard_01E5 = 0x7f0e0644;
		public static final int keyboard_01E7 = 0x7f0e0646;
		public static final int keyboard_01E9 = 0x7f0e0648;
		public static final int keyboard_01EB = 0x7f0e064a;
		public static final int keyboard_01ED = 0x7f0e064c;
		public static final int keyboard_01EF = 0x7f0e064e;
		public static final int keyboard_01F1 = 0x7f0e0650;
		public static final int keyboard_01F4 = 0x7f0e0653;
		public static final int keyboard_01FD = 0x7f0e0660;
		public static final int keyboard_0206 = 0x7f0e066d;
		public static final int keyboard_020D = 0x7f0e0677;
		public static final int keyboard_020E = 0x7f0e0678;
		public static final int keyboard_020F = 0x7f0e0679;
		public static final int keyboard_0210 = 0x7f0e0681;
		public static final int keyboard_0211 = 0x7f0e067b;
		public static final int keyboard_0213 = 0x7f0e067d;
		public static final int keyboard_0215 = 0x7f0e067f;
		public static final int keyboard_btn_letter0 = 0x7f0e0619;
		public static final int keyboard_btn_letter1 = 0x7f0e061b;
		public static final int keyboard_btn_letter10 = 0x7f0e062e;
		public static final int keyboard_btn_letter11 = 0x7f0e0630;
		public static final int keyboard_btn_letter12 = 0x7f0e0632;
		public static final int keyboard_btn_letter13 = 0x7f0e0634;
		public static final int keyboard_btn_letter14 = 0x7f0e0636;
		public static final int keyboard_btn_letter15 = 0x7f0e0638;
		public static final int keyboard_btn_letter16 = 0x7f0e063a;
		public static final int keyboard_btn_letter17 = 0x7f0e063c;
		public static final int keyboard_btn_letter18 = 0x7f0e063e;
		public static final int keyboard_btn_letter19 = 0x7f0e0643;
		public static final int keyboard_btn_letter2 = 0x7f0e061d;
		public static final int keyboard_btn_letter20 = 0x7f0e0645;
		public static final int keyboard_btn_letter21 = 0x7f0e0647;
		public static final int keyboard_btn_letter22 = 0x7f0e0649;
		public static final int keyboard_btn_letter23 = 0x7f0e064b;
		public static final int keyboard_btn_letter24 = 0x7f0e064d;
		public static final int keyboard_btn_letter25 = 0x7f0e064f;
		public static final int keyboard_btn_letter3 = 0x7f0e061f;
		public static final int keyboard_btn_letter4 = 0x7f0e0621;
		public static final int keyboard_btn_letter5 = 0x7f0e0623;
		public static final int keyboard_btn_letter6 = 0x7f0e0625;
		public static final int keyboard_btn_letter7 = 0x7f0e0627;
		public static final int keyboard_btn_letter8 = 0x7f0e0629;
		public static final int keyboard_btn_letter9 = 0x7f0e062b;
		public static final int keyboard_btn_letter_a1 = 0x7f0e0641;
		public static final int keyboard_btn_letter_clear = 0x7f0e0651;
		public static final int keyboard_btn_number0 = 0x7f0e0613;
		public static final int keyboard_btn_number1 = 0x7f0e05ff;
		public static final int keyboard_btn_number2 = 0x7f0e0601;
		public static final int keyboard_btn_number3 = 0x7f0e0603;
		public static final int keyboard_btn_number4 = 0x7f0e0605;
		public static final int keyboard_btn_number5 = 0x7f0e0608;
		public static final int keyboard_btn_number6 = 0x7f0e060a;
		public static final int keyboard_btn_number7 = 0x7f0e060c;
		public static final int keyboard_btn_number8 = 0x7f0e060e;
		public static final int keyboard_btn_number9 = 0x7f0e0611;
		public static final int keyboard_btn_number_clear = 0x7f0e0615;
		public static final int keyboard_btn_ok = 0x7f0e0680;
		public static final int keyboard_btn_sign0 = 0x7f0e0654;
		public static final int keyboard_btn_sign1 = 0x7f0e0655;
		public static final int keyboard_btn_sign10 = 0x7f0e065e;
		public static final int keyboard_btn_sign11 = 0x7f0e065f;
		public static final int keyboard_btn_sign12 = 0x7f0e0661;
		public static final int keyboard_btn_sign13 = 0x7f0e0662;
		public static final int keyboard_btn_sign14 = 0x7f0e0663;
		public static final int keyboard_btn_sign15 = 0x7f0e0664;
		public static final int keyboard_btn_sign16 = 0x7f0e0665;
		public static final int keyboard_btn_sign17 = 0x7f0e0666;
		public static final int keyboard_btn_sign18 = 0x7f0e0667;
		public static final int keyboard_btn_sign19 = 0x7f0e0668;
		public static final int keyboard_btn_sign2 = 0x7f0e0656;
		public static final int keyboard_btn_sign20 = 0x7f0e0669;
		public static final int keyboard_btn_sign21 = 0x7f0e066a;
		public static final int keyboard_btn_sign22 = 0x7f0e066b;
		public static final int keyboard_btn_sign23 = 0x7f0e066c;
		public static final int keyboard_btn_sign24 = 0x7f0e066e;
		public static final int keyboard_btn_sign25 = 0x7f0e066f;
		public static final int keyboard_btn_sign26 = 0x7f0e0670;
		public static final int keyboard_btn_sign27 = 0x7f0e0671;
		public static final int keyboard_btn_sign28 = 0x7f0e0672;
		public static final int keyboard_btn_sign29 = 0x7f0e0673;
		public static final int keyboard_btn_sign3 = 0x7f0e0657;
		public static final int keyboard_btn_sign30 = 0x7f0e0674;
		public static final int keyboard_btn_sign31 = 0x7f0e0675;
		public static final int keyboard_btn_sign4 = 0x7f0e0658;
		public static final int keyboard_btn_sign5 = 0x7f0e0659;
		public static final int keyboard_btn_sign6 = 0x7f0e065a;
		public static final int keyboard_btn_sign7 = 0x7f0e065b;
		public static final int keyboard_btn_sign8 = 0x7f0e065c;
		public static final int keyboard_btn_sign9 = 0x7f0e065d;
		public static final int keyboard_btn_sign_clear = 0x7f0e0676;
		public static final int keyboard_btn_type_letter = 0x7f0e067c;
		public static final int keyboard_btn_type_number = 0x7f0e067a;
		public static final int keyboard_btn_type_sign = 0x7f0e067e;
		public static final int keyboard_editText = 0x7f0e05f9;
		public static final int keyboard_editText_bar = 0x7f0e05f8;
		public static final int keyboard_letter = 0x7f0e0616;
		public static final int keyboard_number = 0x7f0e05fc;
		public static final int keyboard_sign = 0x7f0e0652;
		public static final int lTvRememberPwd = 0x7f0e0690;
		public static final int layou_btn_newpass_again = 0x7f0e058d;
		public static final int layou_newpass_again = 0x7f0e058a;
		public static final int layou_phonenum_changepass = 0x7f0e058f;
		public static final int layou_tv_newpass_again = 0x7f0e058b;
		public static final int layou_tv_phonenum_changepass = 0x7f0e0590;
		public static final int layout = 0x7f0e01ab;
		public static final int layout_Security_text = 0x7f0e05e0;
		public static final int layout_Security_text_answer = 0x7f0e05e9;
		public static final int layout_add_result = 0x7f0e03ce;
		public static final int layout_add_success = 0x7f0e03cf;
		public static final int layout_auth_select_chuxuka = 0x7f0e0474;
		public static final int layout_auth_select_xinyongka = 0x7f0e0483;
		public static final int layout_bank_info_main = 0x7f0e0402;
		public static final int layout_bank_name = 0x7f0e03d2;
		public static final int layout_bankcard_main = 0x7f0e0414;
		public static final int layout_bankcard_main_hadcard = 0x7f0e0419;
		public static final int layout_bot_bg = 0x7f0e057e;
		public static final int layout_bottom_two_buttons = 0x7f0e05b0;
		public static final int layout_btn_addcard = 0x7f0e041c;
		public static final int layout_btn_confirm = 0x7f0e0564;
		public static final int layout_btn_newpass = 0x7f0e0588;
		public static final int layout_btn_newpassword = 0x7f0e055e;
		public static final int layout_btn_oldpass = 0x7f0e0583;
		public static final int layout_btn_pass_changephonemum = 0x7f0e059f;
		public static final int layout_btn_verify_num = 0x7f0e054e;
		public static final int layout_button_Security_text = 0x7f0e05e2;
		public static final int layout_button_forgetpw = 0x7f0e05bf;
		public static final int layout_button_login = 0x7f0e05c6;
		public static final int layout_button_loginpw = 0x7f0e05bd;
		public static final int layout_camera_bottom = 0x7f0e01b2;
		public static final int layout_card_info = 0x7f0e03d1;
		public static final int layout_card_info_bottom = 0x7f0e040b;
		public static final int layout_card_info_title = 0x7f0e0403;
		public static final int layout_card_name_main = 0x7f0e0404;
		public static final int layout_card_num = 0x7f0e03dc;
		public static final int layout_card_num_main = 0x7f0e040a;
		public static final int layout_card_type = 0x7f0e03d8;
		public static final int layout_card_type_main = 0x7f0e0409;
		public static final int layout_changephone = 0x7f0e0599;
		public static final int layout_changephonenum = 0x7f0e059c;
		public static final int layout_edit_phone_num = 0x7f0e059a;
		public static final int layout_et_card_num = 0x7f0e03a7;
		public static final int layout_et_getpassword_question_answer = 0x7f0e0559;
		public static final int layout_et_newphone_num = 0x7f0e05ac;
		public static final int layout_et_oldphone_num = 0x7f0e05a7;
		public static final int layout_et_shortmessage = 0x7f0e0595;
		public static final int layout_et_shortmessage_verify = 0x7f0e0544;
		public static final int layout_et_tv_phonenum = 0x7f0e053f;
		public static final int layout_et_userdefined_Security_text = 0x7f0e05e7;
		public static final int layout_et_verify_num = 0x7f0e054a;
		public static final int layout_getpassword = 0x7f0e0536;
		public static final int layout_getpassword_question = 0x7f0e0551;
		public static final int layout_getpassword_question_answer = 0x7f0e0556;
		public static final int layout_getpassword_question_newpassword = 0x7f0e0550;
		public static final int layout_header = 0x7f0e0284;
		public static final int layout_in_button_Security_text = 0x7f0e05e3;
		public static final int layout_in_button_pw = 0x7f0e05cf;
		public static final int layout_in_button_pw_confirm = 0x7f0e05d3;
		public static final int layout_in_et_Security_text_answer = 0x7f0e05eb;
		public static final int layout_in_et_mailadress = 0x7f0e05db;
		public static final int layout_in_et_phonenum = 0x7f0e05d5;
		public static final int layout_in_et_shortmessage_verify = 0x7f0e05d7;
		public static final int layout_in_et_username = 0x7f0e053a;
		public static final int layout_in_et_verify_num = 0x7f0e05ee;
		public static final int layout_in_et_welcome_text = 0x7f0e05df;
		public static final int layout_in_textview_loginpw = 0x7f0e05bc;
		public static final int layout_in_textview_loginusername = 0x7f0e05b8;
	}
    public static final class menu {
        public static final int information=0x7f0d0000;
        public static final int main=0x7f0d0001;
        public static final int popup=0x7f0d0002;
        public static final int space_delete_owner_space=0x7f0d0003;
    }
    public static final class raw {
        public static final int adsweep=0x7f060000;
        public static final int changelog=0x7f060001;
        public static final int readme=0x7f060002;
        public static final int start=0x7f060003;
        public static final int start_bookmarks=0x7f060004;
        public static final int start_history=0x7f060005;
        public static final int start_search=0x7f060006;
        public static final int start_style=0x7f060007;
        public static final int upomp_tbow_click=0x7f060008;
    }
    public static final class string {
        public static final int ApplicationName=0x7f08006a;
        public static final int AreYouSureExit=0x7f08008e;
        public static final int AreYouSureExitApp=0x7f08008f;
        public static final int Cancel=0x7f080130;
        public static final int ClearAllFailure=0x7f0800d8;
        public static final int ClearAllSuccess=0x7f0800d7;
        public static final int Common_Ok1=0x7f080090;
        public static final int Commons_Ask=0x7f0800d4;
        public static final int Commons_Cancel=0x7f0800a9;
        public static final int Commons_Cancel1=0x7f080091;
        public static final int Commons_ClearCache=0x7f0800b3;
        public static final int Commons_ClearCookies=0x7f0800b5;
        public static final int Commons_ClearFormData=0x7f0800b1;
        public static final int Commons_ClearHistory=0x7f0800af;
        public static final int Commons_ClearingCache=0x7f0800b4;
        public static final int Commons_ClearingCookies=0x7f0800b6;
        public static final int Commons_ClearingFormData=0x7f0800b2;
        public static final int Commons_ClearingHistory=0x7f0800b0;
        public static final int Commons_Close=0x7f0800ba;
        public static final int Commons_Continue=0x7f080096;
        public static final int Commons_HistoryBookmarksExportSDCardConfirmation=0x7f0800a1;
        public static final int Commons_HistoryBookmarksExportSDCardDoneMessage=0x7f0800a3;
        public static final int Commons_HistoryBookmarksExportSDCardDoneTitle=0x7f0800a2;
        public static final int Commons_HistoryBookmarksExportSDCardFailedTitle=0x7f0800a4;
        public static final int Commons_HistoryBookmarksFailedMessage=0x7f0800a5;
        public static final int Commons_HistoryBookmarksImportSDCardFailedTitle=0x7f0800a6;
        public static final int Commons_JavaScriptDialog=0x7f0800ae;
        public static final int Commons_NetError=0x7f0800d2;
        public static final int Commons_No=0x7f0800ac;
        public static final int Commons_NoUndoMessage=0x7f0800ad;
        public static final int Commons_NoWifi=0x7f0800d3;
        public static final int Commons_Ok=0x7f0800a8;
        public static final int Commons_OpenError=0x7f080095;
        public static final int Commons_OperationCanBeLongMessage=0x7f0800a7;
        public static final int Commons_PleaseEnterNumber=0x7f080094;
        public static final int Commons_PleaseWait=0x7f0800aa;
        public static final int Commons_SDCardErrorNoSDMsg=0x7f0800b8;
        public static final int Commons_SDCardErrorSDUnavailable=0x7f0800b9;
        public static final int Commons_SDCardErrorTitle=0x7f0800b7;
        public static final int Commons_WhatFloor=0x7f080092;
        public static final int Commons_WhatPage=0x7f080093;
        public static final int Commons_Yes=0x7f0800ab;
        public static final int CrawlActivity_Copyed=0x7f0800ca;
        public static final int CrawlActivity_CrawlMandateHint=0x7f0800c9;
        public static final int CrawlSync_Connecting=0x7f0800f0;
        public static final int CrawlSync_GettingData=0x7f0800f1;
        public static final int CrawlSync_ReadingData=0x7f0800f2;
        public static final int CrawlSync_SyncTitle=0x7f0800ef;
        public static final int CrawlSync_WrittingData=0x7f0800f3;
        public static final int DATE_FORMAT_ISO8601=0x7f0800f4;
        public static final int DATE_FORMAT_OUR=0x7f0800f5;
        public static final int Default_ShareText=0x7f080075;
        public static final int DestinationCityGuide=0x7f080072;
        public static final int DestinationMonthlyRecommended=0x7f080073;
        public static final int DestinationMotiveTravel=0x7f080074;
        public static final int DownloadListActivity_Aborted=0x7f080088;
        public static final int DownloadListActivity_Empty=0x7f080087;
        public static final int DownloadListActivity_Finished=0x7f080089;
        public static final int DownloadListActivity_Title=0x7f080086;
        public static final int DownloadNotification_DownloadCanceled=0x7f08008d;
        public static final int DownloadNotification_DownloadComplete=0x7f08008c;
        public static final int DownloadNotification_DownloadInProgress=0x7f08008b;
        public static final int DownloadNotification_DownloadStart=0x7f08008a;
        public static final int Ensure=0x7f08012f;
        public static final int Errors_WeaveAuthFailedMessage=0x7f0800c2;
        public static final int Errors_WeaveSyncFailedMessage=0x7f0800c1;
        public static final int Errors_WeaveSyncFailedTitle=0x7f0800c0;
        public static final int Execution=0x7f0800d9;
        public static final int IsSureClearAll=0x7f0800d5;
        public static final int IsSureClearThis=0x7f0800d6;
        public static final int IsSurePauseDownload=0x7f080082;
        public static final int Main_DownloadErrorMsg=0x7f080085;
        public static final int Main_DownloadFinishedMsg=0x7f080084;
        public static final int Main_DownloadStartedMsg=0x7f080083;
        public static final int Main_GoToCrawlActivity=0x7f0800c6;
        public static final int Main_NextPage=0x7f0800c5;
        public static final int Main_PostsMenu=0x7f0800c7;
        public static final int Main_PrePage=0x7f0800c4;
        public static final int Main_ToCrawlActivity=0x7f0800c3;
        public static final int NavDestination=0x7f08006d;
        public static final int NavMessge=0x7f08006f;
        public static final int NavMyHome=0x7f080070;
        public static final int NavNearby=0x7f08006c;
        public static final int NavRecord=0x7f08006e;
        public static final int PostsCursorAdapter_CrawlUpdate=0x7f0800cc;
        public static final int PostsCursorAdapter_Publish=0x7f0800cb;
        public static final int PostsInfoActivity_Error=0x7f0800c8;
        public static final int PreferencesActivity_EnableProxySettings=0x7f08009a;
        public static final int PreferencesActivity_EnableProxySettingsSummary=0x7f08009b;
        public static final int ProxySettings_EnablingProxySettings=0x7f08009c;
        public static final int ProxySettings_ErrorProxyInternetNotReachable=0x7f08009f;
        public static final int ProxySettings_ErrorProxyServerNotReachable=0x7f08009e;
        public static final int ProxySettings_ErrorProxySettingsNotValid=0x7f08009d;
        public static final int ProxySettings_ProxySettingsEnabled=0x7f0800a0;
        public static final int RequestFail=0x7f080078;
        public static final int UMAppUpdate=0x7f0801c4;
        public static final int UMBreak_Network=0x7f0801bf;
        public static final int UMContentTooLong=0x7f080150;
        public static final int UMDeleteFeedback=0x7f080165;
        public static final int UMDeleteMsg=0x7f080167;
        public static final int UMDeleteThread=0x7f080163;
        public static final int UMDialog_InstallAPK=0x7f0801c7;
        public static final int UMEmptyFbNotAllowed=0x7f08014f;
        public static final int UMFbList_ListItem_State_Fail=0x7f080154;
        public static final int UMFbList_ListItem_State_ReSend=0x7f080151;
        public static final int UMFbList_ListItem_State_Resending=0x7f080153;
        public static final int UMFbList_ListItem_State_Sending=0x7f080152;
        public static final int UMFb_Atom_State_Fail=0x7f080155;
        public static final int UMFb_Atom_State_Resending=0x7f080157;
        public static final int UMFb_Atom_State_Sending=0x7f080156;
        public static final int UMFeedbackContent=0x7f08015c;
        public static final int UMFeedbackConversationTitle=0x7f08015a;
        public static final int UMFeedbackGoBack=0x7f08015e;
        public static final int UMFeedbackGotIt=0x7f08015f;
        public static final int UMFeedbackListTitle=0x7f080159;
        public static final int UMFeedbackSeeDetail=0x7f080160;
        public static final int UMFeedbackSummit=0x7f08015d;
        public static final int UMFeedbackTitle=0x7f08015b;
        public static final int UMFeedbackUmengTitle=0x7f080158;
        public static final int UMGprsCondition=0x7f0801c2;
        public static final int UMNewReplyAlertTitle=0x7f080162;
        public static final int UMNewReplyFlick=0x7f080168;
        public static final int UMNewReplyHint=0x7f08016a;
        public static final int UMNewReplyTitle=0x7f080169;
        public static final int UMNewVersion=0x7f0801c1;
        public static final int UMNotNow=0x7f0801c5;
        public static final int UMResendFeedback=0x7f080166;
        public static final int UMToast_IsUpdating=0x7f0801c6;
        public static final int UMUpdateNow=0x7f0801c3;
        public static final int UMUpdateTitle=0x7f0801c0;
        public static final int UMViewFeedback=0x7f080164;
        public static final int UMViewThread=0x7f080161;
        public static final int WeaveSync_Connecting=0x7f0800bc;
        public static final int WeaveSync_GettingData=0x7f0800bd;
        public static final int WeaveSync_ReadingData=0x7f0800be;
        public static final int WeaveSync_SyncTitle=0x7f0800bb;
        public static final int WeaveSync_WrittingData=0x7f0800bf;
        public static final int about=0x7f0800eb;
        public static final int about_key=0x7f0800ec;
        public static final int about_us=0x7f08006b;
        public static final int aboutmessage=0x7f0800ed;
        public static final int aboutus=0x7f0800ee;
        public static final int action_settings=0x7f080001;
        public static final int app_cancel=0x7f080071;
        public static final int app_error=0x7f080100;
        public static final int app_error_message=0x7f080101;
        public static final int app_menu_surelogout=0x7f0800fd;
        public static final int app_name=0x7f080000;
        public static final int app_run_code_error=0x7f0800fc;
        public static final int app_tip=0x7f080145;
        public static final int autohorscreem=0x7f0800e0;
        public static final int autohorscreem_default_value=0x7f0800e2;
        public static final int autohorscreem_key=0x7f0800e1;
        public static final int bodyHint=0x7f080128;
        public static final int cancel=0x7f080006;
        public static final int cancle=0x7f0800ff;
        public static final int charsetHint=0x7f08012b;
        public static final int check_sign_failed=0x7f080131;
        public static final int checkupdate=0x7f0800e9;
        public static final int checkupdate_key=0x7f0800ea;
        public static final int choose_operate=0x7f080132;
        public static final int confirm_install=0x7f08012e;
        public static final int confirm_install_hint=0x7f08012d;
        public static final int debug_qiujw_category=0x7f080103;
        public static final int debug_wangh_category=0x7f080105;
        public static final int debug_xuml_category=0x7f080104;
        public static final int delete=0x7f0800db;
        public static final int deleteAll=0x7f08010b;
        public static final int deleteFailure=0x7f0800dd;
        public static final int deleteSuccess=0x7f0800dc;
        public static final int dialog_cancle=0x7f08011d;
        public static final int dialog_del=0x7f080135;
        public static final int dialog_download=0x7f080138;
        public static final int dialog_look=0x7f080136;
        public static final int dialog_move=0x7f080139;
        public static final int dialog_new_folder=0x7f080133;
        public static final int dialog_ok=0x7f08011c;
        public static final int dialog_open=0x7f08013c;
        public static final int dialog_play=0x7f08013b;
        public static final int dialog_rename=0x7f080137;
        public static final int dialog_share=0x7f08013a;
        public static final int dialog_upload=0x7f08013d;
        public static final int download_error=0x7f08007f;
        public static final int downloaded=0x7f080005;
        public static final int downloading=0x7f080004;
        public static final int drop_dowm=0x7f080079;
        public static final int errcode_cancel=0x7f0800ce;
        public static final int errcode_deny=0x7f0800cf;
        public static final int errcode_success=0x7f0800cd;
        public static final int errcode_unknown=0x7f0800d0;
        public static final int finish=0x7f080007;
        public static final int finished=0x7f08007e;
        public static final int from_camera=0x7f080080;
        public static final int from_gallery=0x7f080081;
        public static final int hello_world=0x7f080002;
        public static final int http_exception=0x7f0800fa;
        public static final int http_exception_error=0x7f08011f;
        public static final int http_status_error=0x7f0800f9;
        public static final int iamge_dialog_activity_label=0x7f080108;
        public static final int io_exception_error=0x7f0800f8;
        public static final int jing_dian_list_activity_label=0x7f080107;
        public static final int jing_qu_activity_label=0x7f080106;
        public static final int json_parser_failed=0x7f0800f7;
        public static final int legel_ask=0x7f080110;
        public static final int legel_litigation=0x7f080118;
        public static final int legel_mail=0x7f080114;
        public static final int legel_mailsign=0x7f080115;
        public static final int legel_reason=0x7f080112;
        public static final int legel_reasonsign=0x7f080116;
        public static final int legel_record=0x7f080119;
        public static final int legel_save=0x7f080117;
        public static final int legel_select=0x7f080111;
        public static final int legel_submit=0x7f080113;
        public static final int listReBtnText=0x7f080077;
        public static final int list_friends=0x7f08000f;
        public static final int live_recording_message=0x7f08011b;
        public static final int live_recording_title=0x7f08011a;
        public static final int loading=0x7f0800da;
        public static final int lockscreen_access_pattern_cell_added=0x7f080143;
        public static final int lockscreen_access_pattern_cleared=0x7f080142;
        public static final int lockscreen_access_pattern_detected=0x7f080144;
        public static final int lockscreen_access_pattern_start=0x7f080141;
        public static final int menu_settings=0x7f08013f;
        public static final int more=0x7f080076;
        public static final int multi_share=0x7f08000b;
        public static final int network_not_connected=0x7f0800f6;
        public static final int no_entries=0x7f080003;
        public static final int notify_urlHint=0x7f08012a;
        public static final int online_view=0x7f0800d1;
        public static final int other=0x7f0800e8;
        public static final int out_trade_noHint=0x7f080126;
        public static final int page_size=0x7f0800e3;
        public static final int page_size_default_value=0x7f0800e6;
        public static final int page_size_key=0x7f0800e4;
        public static final int page_size_summary=0x7f0800e7;
        public static final int page_size_title=0x7f0800e5;
        public static final int pageset=0x7f0800df;
        public static final int partnerHint=0x7f080124;
        public static final int paused=0x7f08007d;
        public static final int pay_result_callback_msg=0x7f080146;
        public static final int postsEmpty=0x7f0800de;
        public static final int power_statement=0x7f080097;
        public static final int power_statements=0x7f080099;
        public static final int power_statementt=0x7f080098;
        public static final int pull_to_refresh=0x7f080011;
        public static final int pull_to_refresh_pull_label=0x7f08016b;
        public static final int pull_to_refresh_refreshing_label=0x7f08016d;
        public static final int pull_to_refresh_release_label=0x7f08016c;
        public static final int pull_to_refresh_tap_label=0x7f08016e;
        public static final int qing_kong=0x7f080134;
        public static final int recever=0x7f08010d;
        public static final int receverAll=0x7f08010c;
        public static final int refreshing=0x7f080013;
        public static final int release_to_refresh=0x7f080012;
        public static final int release_update=0x7f08007a;
        public static final int remote_call_failed=0x7f080123;
        public static final int safebook_head=0x7f08013e;
        public static final int search=0x7f08010a;
        public static final int seen_more=0x7f08007c;
        public static final int select_one_plat_at_least=0x7f08000e;
        public static final int sellerHint=0x7f080125;
        public static final int shake2share=0x7f080014;
        public static final int share=0x7f08000a;
        public static final int share_canceled=0x7f08000d;
        public static final int share_completed=0x7f08000c;
        public static final int share_failed=0x7f080010;
        public static final int share_to=0x7f080009;
        public static final int sharing=0x7f080008;
        public static final int signTypeHint=0x7f08012c;
        public static final int socket_exception_error=0x7f0800fb;
        public static final int ssdk_alipay=0x7f080060;
        public static final int ssdk_alipay_client_inavailable=0x7f080030;
        public static final int ssdk_bluetooth=0x7f080054;
        public static final int ssdk_douban=0x7f080041;
        public static final int ssdk_dropbox=0x7f08004b;
        public static final int ssdk_email=0x7f08003c;
        public static final int ssdk_evernote=0x7f080043;
        public static final int ssdk_facebook=0x7f080038;
        public static final int ssdk_facebookmessenger=0x7f08005d;
        public static final int ssdk_facebookmessenger_client_inavailable=0x7f080031;
        public static final int ssdk_flickr=0x7f080049;
        public static final int ssdk_foursquare=0x7f080046;
        public static final int ssdk_google_plus_client_inavailable=0x7f080026;
        public static final int ssdk_googleplus=0x7f080045;
        public static final int ssdk_instagram=0x7f08004d;
        public static final int ssdk_instagram_client_inavailable=0x7f080029;
        public static final int ssdk_instapager_email_or_password_incorrect=0x7f08005c;
        public static final int ssdk_instapager_login_html=0x7f080015;
        public static final int ssdk_instapaper=0x7f080057;
        public static final int ssdk_instapaper_email=0x7f080058;
        public static final int ssdk_instapaper_login=0x7f08005a;
        public static final int ssdk_instapaper_logining=0x7f08005b;
        public static final int ssdk_instapaper_pwd=0x7f080059;
        public static final int ssdk_kaixin=0x7f08003b;
        public static final int ssdk_kakaostory=0x7f080052;
        public static final int ssdk_kakaostory_client_inavailable=0x7f08002d;
        public static final int ssdk_kakaotalk=0x7f080051;
        public static final int ssdk_kakaotalk_client_inavailable=0x7f08002c;
        public static final int ssdk_laiwang=0x7f08005e;
        public static final int ssdk_laiwang_client_inavailable=0x7f08002f;
        public static final int ssdk_laiwangmoments=0x7f08005f;
        public static final int ssdk_line=0x7f080053;
        public static final int ssdk_line_client_inavailable=0x7f08002b;
        public static final int ssdk_linkedin=0x7f080044;
        public static final int ssdk_mingdao=0x7f080050;
        public static final int ssdk_mingdao_share_content=0x7f080065;
        public static final int ssdk_neteasemicroblog=0x7f080040;
        public static final int ssdk_oks_cancel=0x7f08001b;
        public static final int ssdk_oks_confirm=0x7f08001d;
        public static final int ssdk_oks_contacts=0x7f08001e;
        public static final int ssdk_oks_multi_share=0x7f08001c;
        public static final int ssdk_oks_pull_to_refresh=0x7f08001f;
        public static final int ssdk_oks_refreshing=0x7f080021;
        public static final int ssdk_oks_release_to_refresh=0x7f080020;
        public static final int ssdk_oks_share=0x7f080016;
        public static final int ssdk_oks_share_canceled=0x7f08001a;
        public static final int ssdk_oks_share_completed=0x7f080019;
        public static final int ssdk_oks_share_failed=0x7f080018;
        public static final int ssdk_oks_sharing=0x7f080017;
        public static final int ssdk_pinterest=0x7f080048;
        public static final int ssdk_pinterest_client_inavailable=0x7f080028;
        public static final int ssdk_plurk=0x7f080061;
        public static final int ssdk_pocket=0x7f080056;
        public static final int ssdk_qq=0x7f080047;
        public static final int ssdk_qq_client_inavailable=0x7f080027;
        public static final int ssdk_qzone=0x7f080034;
        public static final int ssdk_renren=0x7f08003a;
        public static final int ssdk_share_to_facebook=0x7f080064;
        public static final int ssdk_share_to_googleplus=0x7f080067;
        public static final int ssdk_share_to_mingdao=0x7f080066;
        public static final int ssdk_share_to_qq=0x7f080063;
        public static final int ssdk_share_to_qzone=0x7f080062;
        public static final int ssdk_share_to_qzone_default=0x7f080068;
        public static final int ssdk_shortmessage=0x7f08003d;
        public static final int ssdk_sinaweibo=0x7f080032;
        public static final int ssdk_sohumicroblog=0x7f08003e;
        public static final int ssdk_sohusuishenkan=0x7f08003f;
        public static final int ssdk_tencentweibo=0x7f080033;
        public static final int ssdk_tumblr=0x7f08004a;
        public static final int ssdk_twitter=0x7f080039;
        public static final int ssdk_use_login_button=0x7f080069;
        public static final int ssdk_vkontakte=0x7f08004c;
        public static final int ssdk_website=0x7f080023;
        public static final int ssdk_wechat=0x7f080035;
        public static final int ssdk_wechat_client_inavailable=0x7f080025;
        public static final int ssdk_wechatfavorite=0x7f080037;
        public static final int ssdk_wechatmoments=0x7f080036;
        public static final int ssdk_weibo_oauth_regiseter=0x7f080022;
        public static final int ssdk_weibo_upload_content=0x7f080024;
        public static final int ssdk_whatsapp=0x7f080055;
        public static final int ssdk_whatsapp_client_inavailable=0x7f08002e;
        public static final int ssdk_yixin=0x7f08004e;
        public static final int ssdk_yixin_client_inavailable=0x7f08002a;
        public static final int ssdk_yixinmoments=0x7f08004f;
        public static final int ssdk_youdao=0x7f080042;
        public static final int subjectHint=0x7f080127;
        public static final int submit_report=0x7f080102;
        public static final int sure=0x7f0800fe;
        public static final int switch_off=0x7f08010e;
        public static final int switch_on=0x7f08010f;
        public static final int ten_pay_loading=0x7f080120;
        public static final int ten_pay_loading1=0x7f080121;
        public static final int ten_paying=0x7f080122;
        public static final int test_activity_label=0x7f080109;
        public static final int title_activity_main=0x7f080140;
        public static final int total_feeHint=0x7f080129;
        public static final int umeng_common_action_cancel=0x7f08014b;
        public static final int umeng_common_action_continue=0x7f08014a;
        public static final int umeng_common_action_info_exist=0x7f080147;
        public static final int umeng_common_action_pause=0x7f080149;
        public static final int umeng_common_download_failed=0x7f08014e;
        public static final int umeng_common_download_notification_prefix=0x7f08014c;
        public static final int umeng_common_info_interrupt=0x7f080148;
        public static final int umeng_common_network_break_alert=0x7f08014d;
        public static final int umeng_example_home_btn_plus=0x7f0801a1;
        public static final int umeng_socialize_back=0x7f080172;
        public static final int umeng_socialize_cancel_btn_str=0x7f0801a4;
        public static final int umeng_socialize_comment=0x7f080170;
        public static final int umeng_socialize_comment_detail=0x7f080171;
        public static final int umeng_socialize_content_hint=0x7f0801a3;
        public static final int umeng_socialize_friends=0x7f080174;
        public static final int umeng_socialize_img_des=0x7f0801a6;
        public static final int umeng_socialize_login=0x7f08017f;
        public static final int umeng_socialize_login_qq=0x7f08017e;
        public static final int umeng_socialize_mail=0x7f0801a8;
        public static final int umeng_socialize_msg_hor=0x7f08017a;
        public static final int umeng_socialize_msg_min=0x7f080179;
        public static final int umeng_socialize_msg_sec=0x7f080178;
        public static final int umeng_socialize_near_At=0x7f080173;
        public static final int umeng_socialize_network_break_alert=0x7f08016f;
        public static final int umeng_socialize_send=0x7f080175;
        public static final int umeng_socialize_send_btn_str=0x7f0801a5;
        public static final int umeng_socialize_share=0x7f0801a7;
        public static final int umeng_socialize_share_content=0x7f08017d;
        public static final int umeng_socialize_sina=0x7f0801aa;
        public static final int umeng_socialize_sms=0x7f0801a9;
        public static final int umeng_socialize_text_add_custom_platform=0x7f0801a0;
        public static final int umeng_socialize_text_alipay_key=0x7f0801bb;
        public static final int umeng_socialize_text_authorize=0x7f080181;
        public static final int umeng_socialize_text_choose_account=0x7f080180;
        public static final int umeng_socialize_text_comment_hint=0x7f080185;
        public static final int umeng_socialize_text_douban_key=0x7f08019c;
        public static final int umeng_socialize_text_evernote_key=0x7f0801ae;
        public static final int umeng_socialize_text_facebook_key=0x7f0801b0;
        public static final int umeng_socialize_text_flickr_key=0x7f0801b9;
    }
}
