package com.talmebex.wificam;

public final class R {
    public static final class attr {
        public static final int MyText=0x7f010000;
        public static final int MyTextColor=0x7f010001;
        public static final int MyTextSelectColor=0x7f010002;
        public static final int MyTextSize=0x7f010003;
        public static final int StrokeColor=0x7f010004;
        public static final int assetName=0x7f010005;
        public static final int circlebarIsLand=0x7f010006;
        public static final int layoutManager=0x7f010007;
        public static final int layout_empty=0x7f010008;
        public static final int layout_error=0x7f010009;
        public static final int layout_progress=0x7f01000a;
        public static final int maxNum=0x7f01000b;
        public static final int panEnabled=0x7f01000c;
        public static final int quickScaleEnabled=0x7f01000d;
        public static final int recyclerClipToPadding=0x7f01000e;
        public static final int recyclerPadding=0x7f01000f;
        public static final int recyclerPaddingBottom=0x7f010010;
        public static final int recyclerPaddingLeft=0x7f010011;
        public static final int recyclerPaddingRight=0x7f010012;
        public static final int recyclerPaddingTop=0x7f010013;
        public static final int reverseLayout=0x7f010014;
        public static final int scrollbarStyle=0x7f010015;
        public static final int scrollbars=0x7f010016;
        public static final int spanCount=0x7f010017;
        public static final int src=0x7f010018;
        public static final int stackFromEnd=0x7f010019;
        public static final int tileBackgroundColor=0x7f01001a;
        public static final int vNormalColor=0x7f01001b;
        public static final int vSelectColor=0x7f01001c;
        public static final int vStrokeColor=0x7f01001d;
        public static final int vUnableColor=0x7f01001e;
        public static final int zoomEnabled=0x7f01001f;
    }
    public static final class color {
        public static final int abc_search_url_text_normal=0x7f020000;
        public static final int abc_search_url_text_pressed=0x7f020001;
        public static final int abc_search_url_text_selected=0x7f020002;
        public static final int aliceblue=0x7f020003;
        public static final int antiquewhite=0x7f020004;
        public static final int aqua=0x7f020005;
        public static final int aquamarine=0x7f020006;
        public static final int azure=0x7f020007;
        public static final int beige=0x7f020008;
        public static final int bisque=0x7f020009;
        public static final int black=0x7f02000a;
        public static final int black_30=0x7f02000b;
        public static final int black_80=0x7f02000c;
        public static final int blanchedalmond=0x7f02000d;
        public static final int blue=0x7f02000e;
        public static final int blueviolet=0x7f02000f;
        public static final int brown=0x7f020010;
        public static final int burlywood=0x7f020011;
        public static final int cadetblue=0x7f020012;
        public static final int chartreuse=0x7f020013;
        public static final int chocolate=0x7f020014;
        public static final int color1=0x7f020015;
        public static final int color3=0x7f020016;
        public static final int common_action_bar_splitter=0x7f020017;
        public static final int common_signin_btn_dark_text_default=0x7f020018;
        public static final int common_signin_btn_dark_text_disabled=0x7f020019;
        public static final int common_signin_btn_dark_text_focused=0x7f02001a;
        public static final int common_signin_btn_dark_text_pressed=0x7f02001b;
        public static final int common_signin_btn_default_background=0x7f02001c;
        public static final int common_signin_btn_light_text_default=0x7f02001d;
        public static final int common_signin_btn_light_text_disabled=0x7f02001e;
        public static final int common_signin_btn_light_text_focused=0x7f02001f;
        public static final int common_signin_btn_light_text_pressed=0x7f020020;
        public static final int coral=0x7f020021;
        public static final int cornflowerblue=0x7f020022;
        public static final int cornsilk=0x7f020023;
        public static final int crimson=0x7f020024;
        public static final int ct2_background=0x7f020025;
        public static final int ct2_checkbox_dimmer=0x7f020026;
        public static final int ct2_datelist_divider=0x7f020027;
        public static final int ct2_empty_thumbnail=0x7f020028;
        public static final int ct2_gridview_dimmer=0x7f020029;
        public static final int ct2_gridview_disable=0x7f02002a;
        public static final int ct2_itemcount=0x7f02002b;
        public static final int ct2_listview_default=0x7f02002c;
        public static final int ct2_listview_selected=0x7f02002d;
        public static final int cyan=0x7f02002e;
        public static final int darkblue=0x7f02002f;
        public static final int darkcyan=0x7f020030;
        public static final int darkgoldenrod=0x7f020031;
        public static final int darkgray=0x7f020032;
        public static final int darkgreen=0x7f020033;
        public static final int darkgrey=0x7f020034;
        public static final int darkkhaki=0x7f020035;
        public static final int darkmagenta=0x7f020036;
        public static final int darkolivegreen=0x7f020037;
        public static final int darkorange=0x7f020038;
        public static final int darkorchid=0x7f020039;
        public static final int darkred=0x7f02003a;
        public static final int darksalmon=0x7f02003b;
        public static final int darkseagreen=0x7f02003c;
        public static final int darkslateblue=0x7f02003d;
        public static final int darkslategray=0x7f02003e;
        public static final int darkslategrey=0x7f02003f;
        public static final int darkturquoise=0x7f020040;
        public static final int darkviolet=0x7f020041;
        public static final int datelist_items=0x7f020042;
        public static final int deeppink=0x7f020043;
        public static final int deepskyblue=0x7f020044;
        public static final int dimgray=0x7f020045;
        public static final int dimgrey=0x7f020046;
        public static final int dodgerblue=0x7f020047;
        public static final int ev_settings_background=0x7f020048;
        public static final int firebrick=0x7f020049;
        public static final int floralwhite=0x7f02004a;
        public static final int forestgreen=0x7f02004b;
        public static final int fuchsia=0x7f02004c;
        public static final int gainsboro=0x7f02004d;
        public static final int ghostwhite=0x7f02004e;
        public static final int gold=0x7f02004f;
        public static final int gold_2=0x7f020050;
        public static final int gold_2_30=0x7f020051;
        public static final int gold_2_50=0x7f020052;
        public static final int gold_2_80=0x7f020053;
        public static final int gold_2_old=0x7f020054;
        public static final int gold_2_old_30=0x7f020055;
        public static final int gold_2_old_50=0x7f020056;
        public static final int gold_2_old_80=0x7f020057;
        public static final int goldenrod=0x7f020058;
        public static final int gray=0x7f020059;
        public static final int green=0x7f02005a;
        public static final int greenyellow=0x7f02005b;
        public static final int grey=0x7f02005c;
        public static final int grey_33=0x7f02005d;
        public static final int help_background=0x7f02005e;
        public static final int help_border=0x7f02005f;
        public static final int helpguidelist_pressed=0x7f020060;
        public static final int helpguidelist_selected=0x7f020061;
        public static final int helpguidelist_unselected=0x7f020062;
        public static final int home_screen_background=0x7f020063;
        public static final int home_screen_card_background=0x7f020064;
        public static final int home_screen_card_divider=0x7f020065;
        public static final int home_screen_card_divider2=0x7f020066;
        public static final int home_screen_card_shadow=0x7f020067;
        public static final int home_screen_primary_text_color=0x7f020068;
        public static final int home_screen_secondary_text_color=0x7f020069;
        public static final int honeydew=0x7f02006a;
        public static final int hotpink=0x7f02006b;
        public static final int indianred=0x7f02006c;
        public static final int indigo=0x7f02006d;
        public static final int info_detail=0x7f02006e;
        public static final int ivory=0x7f02006f;
        public static final int j_wheel_timebtn_nor=0x7f020070;
        public static final int j_wheel_timebtn_pre=0x7f020071;
        public static final int khaki=0x7f020072;
        public static final int lavender=0x7f020073;
        public static final int lavenderblush=0x7f020074;
        public static final int lawngreen=0x7f020075;
        public static final int lemonchiffon=0x7f020076;
        public static final int lightblue=0x7f020077;
        public static final int lightcoral=0x7f020078;
        public static final int lightcyan=0x7f020079;
        public static final int lightgoldenrodyellow=0x7f02007a;
        public static final int lightgray=0x7f02007b;
        public static final int lightgreen=0x7f02007c;
        public static final int lightgrey=0x7f02007d;
        public static final int lightpink=0x7f02007e;
        public static final int lightsalmon=0x7f02007f;
        public static final int lightseagreen=0x7f020080;
        public static final int lightskyblue=0x7f020081;
        public static final int lightslategray=0x7f020082;
        public static final int lightslategrey=0x7f020083;
        public static final int lightsteelblue=0x7f020084;
        public static final int lightyellow=0x7f020085;
        public static final int lime=0x7f020086;
        public static final int limegreen=0x7f020087;
        public static final int linen=0x7f020088;
        public static final int magenta=0x7f020089;
        public static final int maroon=0x7f02008a;
        public static final int mediumaquamarine=0x7f02008b;
        public static final int mediumblue=0x7f02008c;
        public static final int mediumorchid=0x7f02008d;
        public static final int mediumpurple=0x7f02008e;
        public static final int mediumseagreen=0x7f02008f;
        public static final int mediumslateblue=0x7f020090;
        public static final int mediumspringgreen=0x7f020091;
        public static final int mediumturquoise=0x7f020092;
        public static final int mediumvioletred=0x7f020093;
        public static final int midnightblue=0x7f020094;
        public static final int mintcream=0x7f020095;
        public static final int mistyrose=0x7f020096;
        public static final int moccasin=0x7f020097;
        public static final int more_info=0x7f020098;
        public static final int navajowhite=0x7f020099;
        public static final int navy=0x7f02009a;
        public static final int oldlace=0x7f02009b;
        public static final int olive=0x7f02009c;
        public static final int olivedrab=0x7f02009d;
        public static final int orange=0x7f02009e;
        public static final int orangered=0x7f02009f;
        public static final int orchid=0x7f0200a0;
        public static final int palegoldenrod=0x7f0200a1;
        public static final int palegreen=0x7f0200a2;
        public static final int paleturquoise=0x7f0200a3;
        public static final int palevioletred=0x7f0200a4;
        public static final int papayawhip=0x7f0200a5;
        public static final int peachpuff=0x7f0200a6;
        public static final int peru=0x7f0200a7;
        public static final int pink=0x7f0200a8;
        public static final int plum=0x7f0200a9;
        public static final int powderblue=0x7f0200aa;
        public static final int progress=0x7f0200ab;
        public static final int progress_second=0x7f0200ac;
        public static final int purple=0x7f0200ad;
        public static final int red=0x7f0200ae;
        public static final int rosybrown=0x7f0200af;
        public static final int royalblue=0x7f0200b0;
        public static final int saddlebrown=0x7f0200b1;
        public static final int salmon=0x7f0200b2;
        public static final int sandybrown=0x7f0200b3;
        public static final int seagreen=0x7f0200b4;
        public static final int seashell=0x7f0200b5;
        public static final int sienna=0x7f0200b6;
        public static final int silver=0x7f0200b7;
        public static final int skyblue=0x7f0200b8;
        public static final int slateblue=0x7f0200b9;
        public static final int slategray=0x7f0200ba;
        public static final int slategrey=0x7f0200bb;
        public static final int snow=0x7f0200bc;
        public static final int springgreen=0x7f0200bd;
        public static final int ssid_80=0x7f0200be;
        public static final int steelblue=0x7f0200bf;
        public static final int tan=0x7f0200c0;
        public static final int teal=0x7f0200c1;
        public static final int thistle=0x7f0200c2;
        public static final int titlebar_color=0x7f0200c3;
        public static final int tomato=0x7f0200c4;
        public static final int transfer_background=0x7f0200c5;
        public static final int transfer_divider=0x7f0200c6;
        public static final int transfer_header=0x7f0200c7;
        public static final int transparent=0x7f0200c8;
        public static final int turquoise=0x7f0200c9;
        public static final int violet=0x7f0200ca;
        public static final int wallet_bright_foreground_disabled_holo_light=0x7f0200cb;
        public static final int wallet_bright_foreground_holo_dark=0x7f0200cc;
        public static final int wallet_bright_foreground_holo_light=0x7f0200cd;
        public static final int wallet_dim_foreground_disabled_holo_dark=0x7f0200ce;
        public static final int wallet_dim_foreground_holo_dark=0x7f0200cf;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark=0x7f0200d0;
        public static final int wallet_dim_foreground_inverse_holo_dark=0x7f0200d1;
        public static final int wallet_highlighted_text_holo_dark=0x7f0200d2;
        public static final int wallet_highlighted_text_holo_light=0x7f0200d3;
        public static final int wallet_hint_foreground_holo_dark=0x7f0200d4;
        public static final int wallet_hint_foreground_holo_light=0x7f0200d5;
        public static final int wallet_holo_blue_light=0x7f0200d6;
        public static final int wallet_link_text_light=0x7f0200d7;
        public static final int wheat=0x7f0200d8;
        public static final int wheel_text=0x7f0200d9;
        public static final int white=0x7f0200da;
        public static final int white_10=0x7f0200db;
        public static final int white_20=0x7f0200dc;
        public static final int white_50=0x7f0200dd;
        public static final int white_80=0x7f0200de;
        public static final int white_gray=0x7f0200df;
        public static final int whitesmoke=0x7f0200e0;
        public static final int yellow=0x7f0200e1;
        public static final int yellow_30=0x7f0200e2;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f030000;
        public static final int activity_vertical_margin=0x7f030001;
        public static final int circleProgressBar_width=0x7f030002;
        public static final int dialog_button_text=0x7f030003;
        public static final int dialog_mess_text=0x7f030004;
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f030005;
        public static final int item_touch_helper_swipe_escape_max_velocity=0x7f030006;
        public static final int item_touch_helper_swipe_escape_velocity=0x7f030007;
        public static final int menu_first_text=0x7f030008;
        public static final int menu_seconed_text=0x7f030009;
    }
    public static final class drawable {
        public static final int anim_chrysanth=0x7f040000;
        public static final int appicon=0x7f040001;
        public static final int btn_capture_general=0x7f040002;
        public static final int btn_capture_general_disable=0x7f040003;
        public static final int btn_capture_general_normal=0x7f040004;
        public static final int btn_capture_general_press=0x7f040005;
        public static final int btn_capture_rec_start=0x7f040006;
        public static final int btn_capture_rec_start_disable=0x7f040007;
        public static final int btn_capture_rec_start_normal=0x7f040008;
        public static final int btn_capture_rec_start_press=0x7f040009;
        public static final int btn_capture_rec_stop=0x7f04000a;
        public static final int btn_capture_rec_stop_disable=0x7f04000b;
        public static final int btn_capture_rec_stop_normal=0x7f04000c;
        public static final int btn_capture_rec_stop_press=0x7f04000d;
        public static final int btn_capture_still=0x7f04000e;
        public static final int btn_capture_still_disable=0x7f04000f;
        public static final int btn_capture_still_normal=0x7f040010;
        public static final int btn_capture_still_press=0x7f040011;
        public static final int btn_common_btn=0x7f040012;
        public static final int btn_common_btn_disable=0x7f040013;
        public static final int btn_common_btn_normal=0x7f040014;
        public static final int btn_common_btn_press=0x7f040015;
        public static final int btn_cont_shoot_disable=0x7f040016;
        public static final int btn_cont_shoot_normal=0x7f040017;
        public static final int btn_cont_shoot_press=0x7f040018;
        public static final int btn_disp_off_state=0x7f040019;
        public static final int btn_disp_on_state=0x7f04001a;
        public static final int btn_exposure_mode_aperture=0x7f04001b;
        public static final int btn_exposure_mode_aperture_disable=0x7f04001c;
        public static final int btn_exposure_mode_aperture_normal=0x7f04001d;
        public static final int btn_exposure_mode_intelligent_auto=0x7f04001e;
        public static final int btn_exposure_mode_intelligent_auto_disable=0x7f04001f;
        public static final int btn_exposure_mode_intelligent_auto_normal=0x7f040020;
        public static final int btn_exposure_mode_manual=0x7f040021;
        public static final int btn_exposure_mode_manual_disable=0x7f040022;
        public static final int btn_exposure_mode_manual_normal=0x7f040023;
        public static final int btn_exposure_mode_program_auto=0x7f040024;
        public static final int btn_exposure_mode_program_auto_disable=0x7f040025;
        public static final int btn_exposure_mode_program_auto_normal=0x7f040026;
        public static final int btn_exposure_mode_shutter=0x7f040027;
        public static final int btn_exposure_mode_shutter_disable=0x7f040028;
        public static final int btn_exposure_mode_shutter_normal=0x7f040029;
        public static final int btn_exposure_mode_superior_auto=0x7f04002a;
        public static final int btn_exposure_mode_superior_auto_disable=0x7f04002b;
        public static final int btn_exposure_mode_superior_auto_normal=0x7f04002c;
        public static final int btn_settings=0x7f04002d;
        public static final int btn_settings_disable=0x7f04002e;
        public static final int btn_settings_normal=0x7f04002f;
        public static final int btn_shooting_mode_movie_normal=0x7f040030;
        public static final int btn_shooting_mode_still=0x7f040031;
        public static final int btn_shooting_mode_still_disable=0x7f040032;
        public static final int btn_shooting_mode_still_normal=0x7f040033;
        public static final int btn_touch_af_cancel=0x7f040034;
        public static final int btn_touch_af_cancel_normal=0x7f040035;
        public static final int btn_touch_af_cancel_press=0x7f040036;
        public static final int btn_transfer_check_checked=0x7f040037;
        public static final int btn_transfer_check_disable=0x7f040038;
        public static final int btn_zoom_tele=0x7f040039;
        public static final int btn_zoom_tele_disable=0x7f04003a;
        public static final int btn_zoom_tele_normal=0x7f04003b;
        public static final int btn_zoom_tele_press=0x7f04003c;
        public static final int btn_zoom_wide=0x7f04003d;
        public static final int btn_zoom_wide_disable=0x7f04003e;
        public static final int btn_zoom_wide_normal=0x7f04003f;
        public static final int btn_zoom_wide_press=0x7f040040;
        public static final int button_base_normal=0x7f040041;
        public static final int button_base_pushed=0x7f040042;
        public static final int dialog_fragment=0x7f040043;
        public static final int dialog_frame=0x7f040044;
        public static final int divider=0x7f040045;
        public static final int ev_bar=0x7f040046;
        public static final int ev_point=0x7f040047;
        public static final int ev_settings_selector=0x7f040048;
        public static final int ic_down_normal=0x7f040049;
        public static final int ic_folder=0x7f04004a;
        public static final int ic_l=0x7f04004b;
        public static final int ic_l_2=0x7f04004c;
        public static final int ic_l_22=0x7f04004d;
        public static final int ic_launcher=0x7f04004e;
        public static final int ic_loading_white_01=0x7f04004f;
        public static final int ic_loading_white_02=0x7f040050;
        public static final int ic_loading_white_03=0x7f040051;
        public static final int ic_loading_white_04=0x7f040052;
        public static final int ic_loading_white_05=0x7f040053;
        public static final int ic_loading_white_06=0x7f040054;
        public static final int ic_loading_white_07=0x7f040055;
        public static final int ic_loading_white_08=0x7f040056;
        public static final int ic_loading_white_09=0x7f040057;
        public static final int ic_loading_white_10=0x7f040058;
        public static final int ic_loading_white_11=0x7f040059;
        public static final int ic_loading_white_12=0x7f04005a;
        public static final int ic_n=0x7f04005b;
        public static final int ic_n_2=0x7f04005c;
        public static final int ic_pause_nor=0x7f04005d;
        public static final int ic_pause_sel=0x7f04005e;
        public static final int ic_pause_selector=0x7f04005f;
        public static final int ic_play=0x7f040060;
        public static final int ic_play_nor=0x7f040061;
        public static final int ic_play_sel=0x7f040062;
        public static final int ic_play_selector=0x7f040063;
        public static final int ic_seekbar_thumb=0x7f040064;
        public static final int ic_size_nor=0x7f040065;
        public static final int ic_size_sel=0x7f040066;
        public static final int ic_size_selector=0x7f040067;
        public static final int ic_sp=0x7f040068;
        public static final int ic_sp_2=0x7f040069;
        public static final int ic_up_normal=0x7f04006a;
        public static final int icon_battery=0x7f04006b;
        public static final int icon_battery_75=0x7f04006c;
        public static final int icon_battery_full=0x7f04006d;
        public static final int icon_battery_half=0x7f04006e;
        public static final int icon_battery_low=0x7f04006f;
        public static final int icon_connect_tile=0x7f040070;
        public static final int icon_device_lsc=0x7f040071;
        public static final int icon_ev_setting_disable=0x7f040072;
        public static final int icon_ev_setting_normal=0x7f040073;
        public static final int icon_ev_setting_selected=0x7f040074;
        public static final int icon_focus_auto_continuous_small=0x7f040075;
        public static final int icon_focus_auto_single_small=0x7f040076;
        public static final int icon_focus_auto_small=0x7f040077;
        public static final int icon_focus_direct_manual_small=0x7f040078;
        public static final int icon_focus_manual_small=0x7f040079;
        public static final int icon_focused_state=0x7f04007a;
        public static final int icon_focusing_state=0x7f04007b;
        public static final int icon_help_tile=0x7f04007c;
        public static final int icon_lock_on_af_cancel=0x7f04007d;
        public static final int icon_minus=0x7f04007e;
        public static final int icon_multi_rec=0x7f04007f;
        public static final int icon_plus=0x7f040080;
        public static final int icon_setting_minus=0x7f040081;
        public static final int icon_setting_minus_disable=0x7f040082;
        public static final int icon_setting_minus_normal=0x7f040083;
        public static final int icon_setting_plus=0x7f040084;
        public static final int icon_setting_plus_disable=0x7f040085;
        public static final int icon_setting_plus_normal=0x7f040086;
        public static final int icon_shooting_mode_movie=0x7f040087;
        public static final int icon_shooting_mode_movie_selected=0x7f040088;
        public static final int icon_shooting_mode_still=0x7f040089;
        public static final int icon_shooting_mode_still_selected=0x7f04008a;
        public static final int icon_still_aspect_16_9=0x7f04008b;
        public static final int icon_still_aspect_1_1=0x7f04008c;
        public static final int icon_still_aspect_3_2=0x7f04008d;
        public static final int icon_still_aspect_4_3=0x7f04008e;
        public static final int icon_touch_af_cancel=0x7f04008f;
        public static final int icon_touch_af_enable=0x7f040090;
        public static final int icon_view_tile=0x7f040091;
        public static final int image_balloon_dialog=0x7f040092;
        public static final int image_connection_screen_single_no_cam=0x7f040093;
        public static final int image_connection_status=0x7f040094;
        public static final int image_cont_shoot_bg_disable=0x7f040095;
        public static final int image_cont_shoot_bg_normal=0x7f040096;
        public static final int image_cont_shoot_bg_press=0x7f040097;
        public static final int image_cont_shoot_left_arrow=0x7f040098;
        public static final int image_cont_shoot_right_arrow=0x7f040099;
        public static final int image_ev_slider_point=0x7f04009a;
        public static final int image_processing_bg=0x7f04009b;
        public static final int image_setting_slider_bg=0x7f04009c;
        public static final int image_touch_af_frame_success_wide=0x7f04009d;
        public static final int image_touch_botton_frame=0x7f04009e;
        public static final int image_touch_botton_frame_second=0x7f04009f;
        public static final int image_touch_button_frame_selector=0x7f0400a0;
        public static final int image_touch_exposure_mode_botton_frame=0x7f0400a1;
        public static final int image_touch_exposure_mode_button_frame_selector=0x7f0400a2;
        public static final int image_zoom_bg=0x7f0400a3;
        public static final int image_zoom_point=0x7f0400a4;
        public static final int list_item_divider=0x7f0400a5;
        public static final int movie_mark=0x7f0400a6;
        public static final int progressbar_style=0x7f0400a7;
        public static final int receive_slected=0x7f0400a8;
        public static final int switch_thumb_cont_shoot=0x7f0400a9;
        public static final int switch_track_cont_shoot=0x7f0400aa;
        public static final int thumbnail_button_frame=0x7f0400ab;
        public static final int yn43_cn_1=0x7f0400ac;
        public static final int yn43_cn_2=0x7f0400ad;
        public static final int yn43_cn_3=0x7f0400ae;
        public static final int yn43_cn_4=0x7f0400af;
    }
    public static final class id {
        public static final int action_settings=0x7f050000;
        public static final int anim_chrysanth_img=0x7f050001;
        public static final int aperture_button=0x7f050002;
        public static final int battery_ic=0x7f050003;
        public static final int bottom_progress_bar=0x7f050004;
        public static final int btn_more=0x7f050005;
        public static final int btn_ok=0x7f050006;
        public static final int buttons_layout=0x7f050007;
        public static final int capture_button=0x7f050008;
        public static final int capture_layout=0x7f050009;
        public static final int circle_seekbar=0x7f05000a;
        public static final int connect_devinfo_text=0x7f05000b;
        public static final int connect_devinfo_view=0x7f05000c;
        public static final int connect_disconnected_view=0x7f05000d;
        public static final int connect_help=0x7f05000e;
        public static final int connect_playback_layout=0x7f05000f;
        public static final int connect_state_text=0x7f050010;
        public static final int connect_thumb_img=0x7f050011;
        public static final int connect_thumb_view=0x7f050012;
        public static final int directory_list=0x7f050013;
        public static final int directory_list_name=0x7f050014;
        public static final int dl_count=0x7f050015;
        public static final int dl_download_cancel=0x7f050016;
        public static final int dl_download_progress=0x7f050017;
        public static final int dl_format_no=0x7f050018;
        public static final int dl_format_yes=0x7f050019;
        public static final int dl_msg=0x7f05001a;
        public static final int dl_percent=0x7f05001b;
        public static final int dl_title=0x7f05001c;
        public static final int dl_wait_msg=0x7f05001d;
        public static final int empty=0x7f05001e;
        public static final int error=0x7f05001f;
        public static final int ev_button=0x7f050020;
        public static final int ev_cursor_view=0x7f050021;
        public static final int ev_minus=0x7f050022;
        public static final int ev_plus=0x7f050023;
        public static final int ev_settings_bar=0x7f050024;
        public static final int ev_settings_caption_layout=0x7f050025;
        public static final int ev_settings_layout=0x7f050026;
        public static final int ev_settings_value=0x7f050027;
        public static final int exposure_list=0x7f050028;
        public static final int exposure_mode_button=0x7f050029;
        public static final int focus_ic=0x7f05002a;
        public static final int focus_touch=0x7f05002b;
        public static final int focus_view=0x7f05002c;
        public static final int grid_back_btn=0x7f05002d;
        public static final int grid_pager_view=0x7f05002e;
        public static final int grid_picname_view=0x7f05002f;
        public static final int grid_receive_view=0x7f050030;
        public static final int grid_top_view=0x7f050031;
        public static final int grid_wall_back=0x7f050032;
        public static final int grid_wall_bottom_view=0x7f050033;
        public static final int grid_wall_cancel=0x7f050034;
        public static final int grid_wall_delte=0x7f050035;
        public static final int grid_wall_top_download=0x7f050036;
        public static final int grid_wall_top_select=0x7f050037;
        public static final int grid_wall_top_view=0x7f050038;
        public static final int grid_wall_view=0x7f050039;
        public static final int horizontal=0x7f05003a;
        public static final int image_button=0x7f05003b;
        public static final int img_grid_view=0x7f05003c;
        public static final int img_page=0x7f05003d;
        public static final int insideInset=0x7f05003e;
        public static final int insideOverlay=0x7f05003f;
        public static final int iso_button=0x7f050040;
        public static final int item_circle_bar_view=0x7f050041;
        public static final int item_dialog_progress=0x7f050042;
        public static final int item_exposure_img=0x7f050043;
        public static final int item_exposure_text=0x7f050044;
        public static final int item_grid_img=0x7f050045;
        public static final int item_grid_progress=0x7f050046;
        public static final int item_grid_text=0x7f050047;
        public static final int item_pager_view=0x7f050048;
        public static final int item_photo_view=0x7f050049;
        public static final int item_settings_select_radio=0x7f05004a;
        public static final int item_settings_select_text=0x7f05004b;
        public static final int item_touch_helper_previous_elevation=0x7f05004c;
        public static final int item_video_layot=0x7f05004d;
        public static final int item_video_view=0x7f05004e;
        public static final int load_more_title=0x7f05004f;
        public static final int main_state_layout=0x7f050050;
        public static final int main_surface=0x7f050051;
        public static final int menu_cancel=0x7f050052;
        public static final int menu_divider=0x7f050053;
        public static final int menu_list_cancel=0x7f050054;
        public static final int menu_list_title=0x7f050055;
        public static final int menu_title=0x7f050056;
        public static final int mode_record=0x7f050057;
        public static final int mode_record_img=0x7f050058;
        public static final int mode_shoot=0x7f050059;
        public static final int mode_shoot_img=0x7f05005a;
        public static final int none=0x7f05005b;
        public static final int operation_layout=0x7f05005c;
        public static final int outsideInset=0x7f05005d;
        public static final int outsideOverlay=0x7f05005e;
        public static final int pager_image=0x7f05005f;
        public static final int pager_loading=0x7f050060;
        public static final int paly_process=0x7f050061;
        public static final int pick_flag_view=0x7f050062;
        public static final int pick_img_view=0x7f050063;
        public static final int pick_movie_mark=0x7f050064;
        public static final int pop_cancel=0x7f050065;
        public static final int pop_delete=0x7f050066;
        public static final int pop_download=0x7f050067;
        public static final int pop_reflesh=0x7f050068;
        public static final int pop_select=0x7f050069;
        public static final int pop_select_all=0x7f05006a;
        public static final int progress=0x7f05006b;
        public static final int ptr_layout=0x7f05006c;
        public static final int quality_icon=0x7f05006d;
        public static final int record_dot=0x7f05006e;
        public static final int settings_button=0x7f05006f;
        public static final int settings_menu_current_value=0x7f050070;
        public static final int settings_menu_list=0x7f050071;
        public static final int settings_menu_text=0x7f050072;
        public static final int settings_select_list=0x7f050073;
        public static final int shutter_button=0x7f050074;
        public static final int state_text=0x7f050075;
        public static final int switch_mode_button=0x7f050076;
        public static final int test1=0x7f050077;
        public static final int test2=0x7f050078;
        public static final int test3=0x7f050079;
        public static final int test4=0x7f05007a;
        public static final int thumb_view=0x7f05007b;
        public static final int user_guide_back=0x7f05007c;
        public static final int user_guide_top=0x7f05007d;
        public static final int user_guide_web=0x7f05007e;
        public static final int vertical=0x7f05007f;
        public static final int video_list_btn_layout=0x7f050080;
        public static final int video_list_date=0x7f050081;
        public static final int video_list_download_btn=0x7f050082;
        public static final int video_list_filename=0x7f050083;
        public static final int video_list_img=0x7f050084;
        public static final int video_list_layout=0x7f050085;
        public static final int video_list_paly_btn=0x7f050086;
        public static final int video_list_scroll=0x7f050087;
        public static final int video_llst_resolution=0x7f050088;
        public static final int wall_check_view=0x7f050089;
        public static final int wall_image_view=0x7f05008a;
        public static final int wall_movie_mark=0x7f05008b;
        public static final int zoom_bar=0x7f05008c;
        public static final int zoom_layout=0x7f05008d;
        public static final int zoom_t=0x7f05008e;
        public static final int zoom_w=0x7f05008f;
    }
    public static final class layout {
        public static final int ac_connect=0x7f060000;
        public static final int ac_image_grid=0x7f060001;
        public static final int ac_image_pager=0x7f060002;
        public static final int ac_userguide=0x7f060003;
        public static final int ac_video_list=0x7f060004;
        public static final int activity_main=0x7f060005;
        public static final int dl_download=0x7f060006;
        public static final int dl_mode=0x7f060007;
        public static final int ev_settings=0x7f060008;
        public static final int exposure_mode_layout=0x7f060009;
        public static final int item_chrysanth_anim=0x7f06000a;
        public static final int item_dialog_progress=0x7f06000b;
        public static final int item_directory_list=0x7f06000c;
        public static final int item_exposure_mode=0x7f06000d;
        public static final int item_format_dialog=0x7f06000e;
        public static final int item_grid_image=0x7f06000f;
        public static final int item_grid_wall=0x7f060010;
        public static final int item_menu_list=0x7f060011;
        public static final int item_menu_select=0x7f060012;
        public static final int item_message_dialog=0x7f060013;
        public static final int item_pager_image=0x7f060014;
        public static final int item_pick_image=0x7f060015;
        public static final int item_pick_loadmore=0x7f060016;
        public static final int item_video_list=0x7f060017;
        public static final int item_viewpager=0x7f060018;
        public static final int item_wait_dialog=0x7f060019;
        public static final int layout_progress_recyclerview=0x7f06001a;
        public static final int setting_layout=0x7f06001b;
        public static final int setting_select_layout=0x7f06001c;
        public static final int videoplay_control=0x7f06001d;
        public static final int zoom=0x7f06001e;
    }
    public static final class menu {
        public static final int main=0x7f070000;
        public static final int popmenu=0x7f070001;
    }
    public static final class raw {
        public static final int beep=0x7f080000;
        public static final int beep2=0x7f080001;
        public static final int beep3=0x7f080002;
        public static final int beep4=0x7f080003;
        public static final int disconnect=0x7f080004;
        public static final int find_phone=0x7f080005;
        public static final int shutter=0x7f080006;
    }
    public static final class string {
        public static final int action_settings=0x7f090000;
        public static final int app_name=0x7f090001;
        public static final int btn_back=0x7f090002;
        public static final int btn_delete=0x7f090003;
        public static final int btn_download=0x7f090004;
        public static final int btn_select=0x7f090005;
        public static final int dialog_cancel=0x7f090006;
        public static final int dialog_no=0x7f090007;
        public static final int dialog_ok=0x7f090008;
        public static final int dialog_yes=0x7f090009;
        public static final int dl_count=0x7f09000a;
        public static final int dl_mark1=0x7f09000b;
        public static final int dl_percent=0x7f09000c;
        public static final int err_operation=0x7f09000d;
        public static final int error_format=0x7f09000e;
        public static final int error_init=0x7f09000f;
        public static final int error_no_pic=0x7f090010;
        public static final int error_no_sd=0x7f090011;
        public static final int error_no_thumb=0x7f090012;
        public static final int error_please_stop_rec=0x7f090013;
        public static final int error_wifi_disconnect=0x7f090014;
        public static final int error_wifi_not_connect_cam=0x7f090015;
        public static final int error_wifi_not_open=0x7f090016;
        public static final int ev_format=0x7f090017;
        public static final int exposure_a=0x7f090018;
        public static final int exposure_ia=0x7f090019;
        public static final int exposure_lands=0x7f09001a;
        public static final int exposure_m=0x7f09001b;
        public static final int exposure_ni=0x7f09001c;
        public static final int exposure_pa=0x7f09001d;
        public static final int exposure_s=0x7f09001e;
        public static final int exposure_sa=0x7f09001f;
        public static final int exposure_sp=0x7f090020;
        public static final int hello_world=0x7f090021;
        public static final int iso_format=0x7f090022;
        public static final int main_device_info=0x7f090023;
        public static final int mode_record=0x7f090024;
        public static final int mode_shoot=0x7f090025;
        public static final int msg_connected=0x7f090026;
        public static final int msg_connecting=0x7f090027;
        public static final int msg_directions=0x7f090028;
        public static final int msg_file_bussy=0x7f090029;
        public static final int msg_format=0x7f09002a;
        public static final int msg_formatting=0x7f09002b;
        public static final int msg_free=0x7f09002c;
        public static final int msg_pic_on_phone=0x7f09002d;
        public static final int msg_playback=0x7f09002e;
        public static final int msg_sd_format=0x7f09002f;
        public static final int msg_sys_bussy=0x7f090030;
        public static final int msg_total=0x7f090031;
        public static final int msg_wait=0x7f090032;
        public static final int options_date=0x7f090033;
        public static final int options_date_time=0x7f090034;
        public static final int options_fine=0x7f090035;
        public static final int options_normal=0x7f090036;
        public static final int options_off=0x7f090037;
        public static final int options_on=0x7f090038;
        public static final int options_sfine=0x7f090039;
        public static final int options_time=0x7f09003a;
        public static final int pop_cancel=0x7f09003b;
        public static final int pop_delete=0x7f09003c;
        public static final int pop_download=0x7f09003d;
        public static final int pop_reflesh=0x7f09003e;
        public static final int pop_select=0x7f09003f;
        public static final int pop_select_all=0x7f090040;
        public static final int pref_2m=0x7f090041;
        public static final int str_download=0x7f090042;
        public static final int str_more=0x7f090043;
        public static final int str_paly=0x7f090044;
        public static final int title_aperture=0x7f090045;
        public static final int title_download_compelete=0x7f090046;
        public static final int title_downloading=0x7f090047;
        public static final int title_ev=0x7f090048;
        public static final int title_iso=0x7f090049;
        public static final int title_mess=0x7f09004a;
        public static final int title_photo_quality=0x7f09004b;
        public static final int title_photo_size=0x7f09004c;
        public static final int title_photo_stamp=0x7f09004d;
        public static final int title_sd_format=0x7f09004e;
        public static final int title_settings=0x7f09004f;
        public static final int title_shutter=0x7f090050;
        public static final int title_storage=0x7f090051;
        public static final int title_video_mute=0x7f090052;
        public static final int title_video_quality=0x7f090053;
        public static final int title_video_resolution=0x7f090054;
        public static final int title_video_stamp=0x7f090055;
        public static final int title_viedo_wdr=0x7f090056;
        public static final int title_wb=0x7f090057;
        public static final int toast_set_fail=0x7f090058;
        public static final int toast_set_success=0x7f090059;
        public static final int toast_start_record_fail=0x7f09005a;
        public static final int toast_start_record_success=0x7f09005b;
        public static final int toast_stop_record_fail=0x7f09005c;
        public static final int toast_stop_record_success=0x7f09005d;
        public static final int toast_take_photo_fail=0x7f09005e;
        public static final int toast_take_photo_success=0x7f09005f;
        public static final int value_off=0x7f090060;
        public static final int value_on=0x7f090061;
        public static final int video_player_16x9=0x7f090062;
        public static final int video_player_4x3=0x7f090063;
        public static final int video_player_best_fit=0x7f090064;
        public static final int video_player_fill=0x7f090065;
        public static final int video_player_fit_horizontal=0x7f090066;
        public static final int video_player_fit_vertical=0x7f090067;
        public static final int video_player_original=0x7f090068;
        public static final int wb_auto=0x7f090069;
        public static final int wb_cloudy=0x7f09006a;
        public static final int wb_customer=0x7f09006b;
        public static final int wb_fluorescent=0x7f09006c;
        public static final int wb_fluorescent_warm=0x7f09006d;
        public static final int wb_incandescent=0x7f09006e;
        public static final int wb_shade=0x7f09006f;
        public static final int wb_sunny=0x7f090070;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int MyProgressBarStyle=0x7f0a0002;
        public static final int ProgressBarStyle=0x7f0a0003;
        public static final int TextShadow=0x7f0a0004;
        public static final int myTheme=0x7f0a0005;
    }
    public static final class styleable {
        public static final int[] CircleSeekbarAttrs=new int[]{
            0x7f010006
        };
        public static final int[] MyTextViewAttrs=new int[]{
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int[] RecyclerView=new int[]{
            0x010100c4, 0x7f010007, 0x7f010014, 0x7f010017
            , 0x7f010019
        };
        public static final int[] SelectNumView=new int[]{
            0x7f01000b
        };
        public static final int[] StrokeTextViewAttrs=new int[]{
            0x7f010004
        };
        public static final int[] SubsamplingScaleImageView=new int[]{
            0x7f010005, 0x7f01000c, 0x7f01000d, 0x7f010018
            , 0x7f01001a, 0x7f01001f
        };
        public static final int[] VariationTextViewAttrs=new int[]{
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e
        };
        public static final int[] superrecyclerview=new int[]{
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000e
            , 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012
            , 0x7f010013, 0x7f010015, 0x7f010016
        };
        /**  @attr name com.talmebex.wificam:circlebarIsLand
         */
        public static final int CircleSeekbarAttrs_circlebarIsLand = 0;
        /**  @attr name com.talmebex.wificam:MyText
         */
        public static final int MyTextViewAttrs_MyText = 0;
        /**  @attr name com.talmebex.wificam:MyTextColor
         */
        public static final int MyTextViewAttrs_MyTextColor = 1;
        /**  @attr name com.talmebex.wificam:MyTextSelectColor
         */
        public static final int MyTextViewAttrs_MyTextSelectColor = 2;
        /**  @attr name com.talmebex.wificam:MyTextSize
         */
        public static final int MyTextViewAttrs_MyTextSize = 3;
        /**  Attributes that can be used with a RecyclerView.
         *           <p>Includes the following attributes:</p>
         *           <table>
         *           <colgroup align="left" />
         *           <colgroup align="left" />
         *           <tr><th>Attribute</th><th>Description</th></tr>
         *           <tr><td><code>{@link #RecyclerView_android_orientation android:orientation}</code></td><td></td></tr>
         *           <tr><td><code>{@link #RecyclerView_layoutManager com.talmebex.wificam:layoutManager}</code></td><td></td></tr>
         *           <tr><td><code>{@link #RecyclerView_reverseLayout com.talmebex.wificam:reverseLayout}</code></td><td></td></tr>
         *           <tr><td><code>{@link #RecyclerView_spanCount com.talmebex.wificam:spanCount}</code></td><td></td></tr>
         *           <tr><td><code>{@link #RecyclerView_stackFromEnd com.talmebex.wificam:stackFromEnd}</code></td><td></td></tr>
         *           </table>
         *           @see #RecyclerView_android_orientation
         *           @see #RecyclerView_layoutManager
         *           @see #RecyclerView_reverseLayout
         *           @see #RecyclerView_spanCount
         *           @see #RecyclerView_stackFromEnd
         */
        /**  <p>This symbol is the offset where the <code>{@link android.R.attr#orientation}</code>
         *           attribute's value can be found in the {@link #RecyclerView} array.
         *
         *           @attr name android:orientation
         */
        public static final int RecyclerView_android_orientation = 0;
        /**  <p>This symbol is the offset where the <code>{@link com.talmebex.wificam.R.attr#layoutManager}</code>
         *           attribute's value can be found in the {@link #RecyclerView} array.
         *           @attr name com.talmebex.wificam:layoutManager
         */
        public static final int RecyclerView_layoutManager = 1;
        /**  <p>This symbol is the offset where the <code>{@link com.talmebex.wificam.R.attr#reverseLayout}</code>
         *           attribute's value can be found in the {@link #RecyclerView} array.
         *           @attr name com.talmebex.wificam:reverseLayout
         */
        public static final int RecyclerView_reverseLayout = 2;
        /**  <p>This symbol is the offset where the <code>{@link com.talmebex.wificam.R.attr#spanCount}</code>
         *           attribute's value can be found in the {@link #RecyclerView} array.
         *           @attr name com.talmebex.wificam:spanCount
         */
        public static final int RecyclerView_spanCount = 3;
        /**  <p>This symbol is the offset where the <code>{@link com.talmebex.wificam.R.attr#stackFromEnd}</code>
         *           attribute's value can be found in the {@link #RecyclerView} array.
         *           @attr name com.talmebex.wificam:stackFromEnd
         */
        public static final int RecyclerView_stackFromEnd = 4;
        /**  @attr name com.talmebex.wificam:maxNum
         */
        public static final int SelectNumView_maxNum = 0;
        /**  @attr name com.talmebex.wificam:StrokeColor
         */
        public static final int StrokeTextViewAttrs_StrokeColor = 0;
        /**  @attr name com.talmebex.wificam:assetName
         */
        public static final int SubsamplingScaleImageView_assetName = 0;
        /**  @attr name com.talmebex.wificam:panEnabled
         */
        public static final int SubsamplingScaleImageView_panEnabled = 1;
        /**  @attr name com.talmebex.wificam:quickScaleEnabled
         */
        public static final int SubsamplingScaleImageView_quickScaleEnabled = 2;
        /**  @attr name com.talmebex.wificam:src
         */
        public static final int SubsamplingScaleImageView_src = 3;
        /**  @attr name com.talmebex.wificam:tileBackgroundColor
         */
        public static final int SubsamplingScaleImageView_tileBackgroundColor = 4;
        /**  @attr name com.talmebex.wificam:zoomEnabled
         */
        public static final int SubsamplingScaleImageView_zoomEnabled = 5;
        /**  @attr name com.talmebex.wificam:vNormalColor
         */
        public static final int VariationTextViewAttrs_vNormalColor = 0;
        /**  @attr name com.talmebex.wificam:vSelectColor
         */
        public static final int VariationTextViewAttrs_vSelectColor = 1;
        /**  @attr name com.talmebex.wificam:vStrokeColor
         */
        public static final int VariationTextViewAttrs_vStrokeColor = 2;
        /**  @attr name com.talmebex.wificam:vUnableColor
         */
        public static final int VariationTextViewAttrs_vUnableColor = 3;
        /**  <p>This symbol is the offset where the <code>{@link com.talmebex.wificam.R.attr#layout_empty}</code>
         *           attribute's value can be found in the {@link #superrecyclerview} array.
         *           @attr name com.talmebex.wificam:layout_empty
         */
        public static final int superrecyclerview_layout_empty = 0;
        /**  <p>This symbol is the offset where the <code>{@link com.talmebex.wificam.R.attr#layout_error}</code>
         *           attribute's value can be found in the {@link #superrecyclerview} array.
         *           @attr name com.talmebex.wificam:layout_error
         */
        public static final int superrecyclerview_layout_error = 1;
        /**  <p>This symbol is the offset where the <code>{@link com.talmebex.wificam.R.attr#layout_progress}</code>
         *           attribute's value can be found in the {@link #superrecyclerview} array.
         *           @attr name com.talmebex.wificam:layout_progress
         */
        public static final int superrecyclerview_layout_progress = 2;
        /**  <p>This symbol is the offset where the <code>{@link com.talmebex.wificam.R.attr#recyclerClipToPadding}</code>
         *           attribute's value can be found in the {@link #superrecyclerview} array.
         *           @attr name com.talmebex.wificam:recyclerClipToPadding
         */
        public static final int superrecyclerview_recyclerClipToPadding = 3;
        /**  <p>This symbol is the offset where the <code>{@link com.talmebex.wificam.R.attr#recyclerPadding}</code>
         *           attribute's value can be found in the {@link #superrecyclerview} array.
         *           @attr name com.talmebex.wificam:recyclerPadding
         */
        public static final int superrecyclerview_recyclerPadding = 4;
        /**  <p>This symbol is the offset where the <code>{@link com.talmebex.wificam.R.attr#recyclerPaddingBottom}</code>
         *           attribute's value can be found in the {@link #superrecyclerview} array.
         *           @attr name com.talmebex.wificam:recyclerPaddingBottom
         */
        public static final int superrecyclerview_recyclerPaddingBottom = 5;
        /**  <p>This symbol is the offset where the <code>{@link com.talmebex.wificam.R.attr#recyclerPaddingLeft}</code>
         *           attribute's value can be found in the {@link #superrecyclerview} array.
         *           @attr name com.talmebex.wificam:recyclerPaddingLeft
         */
        public static final int superrecyclerview_recyclerPaddingLeft = 6;
        /**  <p>This symbol is the offset where the <code>{@link com.talmebex.wificam.R.attr#recyclerPaddingRight}</code>
         *           attribute's value can be found in the {@link #superrecyclerview} array.
         *           @attr name com.talmebex.wificam:recyclerPaddingRight
         */
        public static final int superrecyclerview_recyclerPaddingRight = 7;
        /**  <p>This symbol is the offset where the <code>{@link com.talmebex.wificam.R.attr#recyclerPaddingTop}</code>
         *           attribute's value can be found in the {@link #superrecyclerview} array.
         *           @attr name com.talmebex.wificam:recyclerPaddingTop
         */
        public static final int superrecyclerview_recyclerPaddingTop = 8;
        /**  <p>This symbol is the offset where the <code>{@link com.talmebex.wificam.R.attr#scrollbarStyle}</code>
         *           attribute's value can be found in the {@link #superrecyclerview} array.
         *           @attr name com.talmebex.wificam:scrollbarStyle
         */
        public static final int superrecyclerview_scrollbarStyle = 9;
        /**  <p>This symbol is the offset where the <code>{@link com.talmebex.wificam.R.attr#scrollbars}</code>
         *           attribute's value can be found in the {@link #superrecyclerview} array.
         *           @attr name com.talmebex.wificam:scrollbars
         */
        public static final int superrecyclerview_scrollbars = 10;
    }
}
