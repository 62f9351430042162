/*
 * Maps each symbolic name to a fixed int identifier, so other code can refer to a string entry by
 * a compile-time constant instead of a bare number. The class holds only public static final int
 * fields and no methods, so there is no shared mutable state and no call order to keep: callers
 * just read a field. The values run from 2131820544 to 2131821070, and no two fields share one.
 * Their order does not always match the alphabetical order of the names, and one number inside
 * that span is not assigned. Each field is a constant expression, so javac copies its value into
 * every class that reads it, and a changed number reaches callers only after they are recompiled.
 */
package com.obnenor.lowpoly;

/**
 * Declared final, so it cannot be subclassed. With no explicit constructor, Java still supplies a
 * public no-argument one, but an instance carries nothing because every member is static. Every
 * value is positive, so callers that treat 0 as "no identifier" never confuse it with a real
 * field. Because the fields are constants, they can serve as case labels in a switch. That works
 * only while the values stay distinct, since a repeated case label is a compile error.
 */
public final class StringResourceIds {

  /**
   * This is the only name that starts with an uppercase letter, and it comes first because the
   * names are ordered by character code, where uppercase precedes lowercase. It holds the lowest
   * value, 2131820544, which the offsets in the comments below are measured from. The highest
   * value, 2131821070, is still 15662577 below Integer.MAX_VALUE (2147483647), so adding a small
   * offset to any field in int arithmetic cannot overflow.
   */
  public static final int CFBundleDisplayName = 2131820544;

  /**
   * From here on, each field is one above the field before it, so a field's value is 2131820544
   * plus its zero-based position. For this second field, that gives 2131820544 + 1 = 2131820545.
   * The rule holds down to the first break in the logged-in block below.
   */
  public static final int abc_action_bar_home_description = 2131820545;

  public static final int abc_action_bar_up_description = 2131820546;

  public static final int abc_action_menu_overflow_description = 2131820547;

  public static final int abc_action_mode_done = 2131820548;

  public static final int abc_activity_chooser_view_see_all = 2131820549;

  public static final int abc_activitychooserview_choose_application = 2131820550;

  /**
   * This pair differs by exactly one only because "off" sorts just before "on" and nothing else
   * falls between them. Compare a value against the named field, never against a neighbour's value
   * plus one, because further down the step between neighbours is sometimes two or even negative.
   */
  public static final int abc_capital_off = 2131820551;

  public static final int abc_capital_on = 2131820552;

  public static final int abc_menu_alt_shortcut_label = 2131820553;

  public static final int abc_menu_ctrl_shortcut_label = 2131820554;

  public static final int abc_menu_delete_shortcut_label = 2131820555;

  public static final int abc_menu_enter_shortcut_label = 2131820556;

  public static final int abc_menu_function_shortcut_label = 2131820557;

  public static final int abc_menu_meta_shortcut_label = 2131820558;

  public static final int abc_menu_shift_shortcut_label = 2131820559;

  public static final int abc_menu_space_shortcut_label = 2131820560;

  public static final int abc_menu_sym_shortcut_label = 2131820561;

  public static final int abc_prepend_shortcut_label = 2131820562;

  public static final int abc_search_hint = 2131820563;

  public static final int abc_searchview_description_clear = 2131820564;

  public static final int abc_searchview_description_query = 2131820565;

  public static final int abc_searchview_description_search = 2131820566;

  public static final int abc_searchview_description_submit = 2131820567;

  public static final int abc_searchview_description_voice = 2131820568;

  public static final int abc_shareactionprovider_share_with = 2131820569;

  public static final int abc_shareactionprovider_share_with_application = 2131820570;

  public static final int abc_toolbar_collapse_description = 2131820571;

  /**
   * As a check of the position rule, this field is at position 28 from the top, so 2131820544 + 28
   * = 2131820572.
   */
  public static final int accept = 2131820572;

  public static final int ads_warning_subtitle = 2131820573;

  public static final int ads_warning_subtitle2 = 2131820574;

  public static final int ads_warning_title = 2131820575;

  public static final int adventure_omnom_local_body1 = 2131820576;

  public static final int adventure_omnom_local_body2 = 2131820577;

  public static final int adventure_omnom_local_title1 = 2131820578;

  public static final int adventure_omnom_title = 2131820579;

  public static final int adventure_unavailable_subtitle = 2131820580;

  public static final int animals = 2131820581;

  public static final int annually = 2131820582;

  public static final int app_name = 2131820583;

  public static final int appbar_scrolling_view_behavior = 2131820584;

  public static final int applovin_sdk_key = 2131820585;

  public static final int birds = 2131820586;

  public static final int bottom_sheet_behavior = 2131820587;

  public static final int butterflies = 2131820588;

  public static final int button_video = 2131820589;

  public static final int camera = 2131820590;

  public static final int cancel = 2131820591;

  /**
   * The three character_counter fields sit together because they share a prefix.
   * "character_counter_content" sorts before "character_counter_overflowed", and that gives
   * 2131820592 and 2131820593.
   */
  public static final int character_counter_content_description = 2131820592;

  public static final int character_counter_overflowed_content_description = 2131820593;

  public static final int character_counter_pattern = 2131820594;

  public static final int chip_text = 2131820595;

  public static final int choose_subscription_plan = 2131820596;

  public static final int city = 2131820597;

  public static final int claim = 2131820598;

  public static final int clean_image = 2131820599;

  public static final int clean_image_title = 2131820600;

  public static final int clear_text_end_icon_content_description = 2131820601;

  public static final int com_crashlytics_android_build_id = 2131820602;

  public static final int com_facebook_device_auth_instructions = 2131820603;

  public static final int com_facebook_image_download_unknown_error = 2131820604;

  public static final int com_facebook_internet_permission_error_message = 2131820605;

  public static final int com_facebook_internet_permission_error_title = 2131820606;

  public static final int com_facebook_like_button_liked = 2131820607;

  public static final int com_facebook_like_button_not_liked = 2131820608;

  public static final int com_facebook_loading = 2131820609;

  public static final int com_facebook_loginview_cancel_action = 2131820610;

  public static final int com_facebook_loginview_log_in_button = 2131820611;

  public static final int com_facebook_loginview_log_in_button_continue = 2131820612;

  public static final int com_facebook_loginview_log_in_button_long = 2131820613;

  public static final int com_facebook_loginview_log_out_action = 2131820614;

  public static final int com_facebook_loginview_log_out_button = 2131820615;

  public static final int com_facebook_loginview_logged_in_as = 2131820616;

  /**
   * This is the last field where the value equals 2131820544 plus its position: position 73 gives
   * 2131820617.
   */
  public static final int com_facebook_loginview_logged_in_using_facebook = 2131820617;

  /**
   * The sequence skips 2131820618 here. This field is at position 74 but holds 2131820619, so from
   * here the value is the base plus the position plus one, until the block further down. Code that
   * loops over every number from the lowest to the highest value will meet exactly one number that
   * matches no field.
   */
  public static final int com_facebook_send_button_text = 2131820619;

  public static final int com_facebook_share_button_text = 2131820620;

  public static final int com_facebook_smart_device_instructions = 2131820621;

  public static final int com_facebook_smart_device_instructions_or = 2131820622;

  public static final int com_facebook_smart_login_confirmation_cancel = 2131820623;

  public static final int com_facebook_smart_login_confirmation_continue_as = 2131820624;

  public static final int com_facebook_smart_login_confirmation_title = 2131820625;

  public static final int com_facebook_tooltip_default = 2131820626;

  /**
   * The fields from here to the updating text share one long prefix, and their values run
   * 2131820627 to 2131820641 with no gaps. Adding a name in the middle of such a prefix block
   * would shift every later value only if the numbers were reassigned. Nothing here renumbers
   * automatically, so check any new value against all the others.
   */
  public static final int common_google_play_services_enable_button = 2131820627;

  public static final int common_google_play_services_enable_text = 2131820628;

  public static final int common_google_play_services_enable_title = 2131820629;

  public static final int common_google_play_services_install_button = 2131820630;

  public static final int common_google_play_services_install_text = 2131820631;

  public static final int common_google_play_services_install_title = 2131820632;

  public static final int common_google_play_services_notification_channel_name = 2131820633;

  public static final int common_google_play_services_notification_ticker = 2131820634;

  public static final int common_google_play_services_unknown_issue = 2131820635;

  public static final int common_google_play_services_unsupported_text = 2131820636;

  public static final int common_google_play_services_update_button = 2131820637;

  public static final int common_google_play_services_update_text = 2131820638;

  public static final int common_google_play_services_update_title = 2131820639;

  public static final int common_google_play_services_updating_text = 2131820640;

  public static final int common_google_play_services_wear_update_text = 2131820641;

  public static final int common_open_on_phone = 2131820642;

  public static final int common_signin_button_text = 2131820643;

  public static final int common_signin_button_text_long = 2131820644;

  public static final int consent_alert_action = 2131820645;

  public static final int consent_alert_body = 2131820646;

  public static final int consent_dialog_action_agree = 2131820647;

  public static final int consent_dialog_action_disagree = 2131820648;

  public static final int consent_dialog_description = 2131820649;

  public static final int consent_dialog_description_new = 2131820650;

  public static final int consent_dialog_title = 2131820651;

  public static final int consent_settings_group = 2131820652;

  public static final int consent_settings_group_description = 2131820653;

  public static final int consent_settings_group_description_android = 2131820654;

  public static final int consent_settings_group_description_obnenor = 2131820655;

  public static final int consent_settings_opt_in_title = 2131820656;

  public static final int cut_the_rope = 2131820657;

  public static final int daily_art_local_body = 2131820658;

  public static final int daily_art_local_title = 2131820659;

  /**
   * The two date_format names hold plain ints like every other field. Whatever format pattern they
   * select is looked up elsewhere by this number, not stored in this class.
   */
  public static final int date_format_month_day = 2131820660;

  public static final int date_format_year_month_day = 2131820661;

  public static final int default_web_client_id = 2131820662;

  public static final int delete = 2131820663;

  public static final int details = 2131820664;

  public static final int done = 2131820665;

  public static final int empty = 2131820666;

  public static final int expand_button_title = 2131820667;

  public static final int exposed_dropdown_menu_content_description = 2131820668;

  public static final int fab_transformation_scrim_behavior = 2131820669;

  public static final int fab_transformation_sheet_behavior = 2131820670;

  public static final int facebook = 2131820671;

  public static final int facebook_app_id = 2131820672;

  /**
   * In these five failed_to fields, value order and declaration order differ. The two declared
   * last hold 2131820673 and 2131820674, and the three declared first hold 2131820675 to
   * 2131820677. A search that assumes values climb in name order, such as a binary search over the
   * names' values, would miss entries in this block.
   */
  public static final int failed_to_get_more = 2131820675;

  public static final int failed_to_load = 2131820676;

  public static final int failed_to_refresh = 2131820677;

  public static final int failed_to_restore_message = 2131820673;

  public static final int failed_to_subscribe_message = 2131820674;

  /**
   * The sequence picks up again at 2131820678, which is the base plus position 133 plus one, so
   * the earlier skip still sets the offset.
   */
  public static final int fashion = 2131820678;

  /**
   * This field is declared before the two fb_sharing_error fields but holds the higher value
   * 2131820681, while they hold 2131820679 and 2131820680. Value order and declaration order
   * differ again here.
   */
  public static final int fb_login_protocol_scheme = 2131820681;

  public static final int fb_sharing_error_message = 2131820679;

  public static final int fb_sharing_error_title = 2131820680;

  /**
   * The regular step resumes. Position 137 gives 2131820544 + 137 + 1 = 2131820682.
   */
  public static final int fcm_fallback_notification_channel_label = 2131820682;

  public static final int firebase_database_url = 2131820683;

  public static final int flowers = 2131820684;

  public static final int font_roboto_black = 2131820685;

  public static final int font_roboto_condensed = 2131820686;

  public static final int font_roboto_condensed_light = 2131820687;

  public static final int font_roboto_light = 2131820688;

  public static final int font_roboto_medium = 2131820689;

  public static final int font_roboto_regular = 2131820690;

  public static final int font_roboto_thin = 2131820691;

  public static final int food = 2131820692;

  public static final int free_pics_local_subtitle = 2131820693;

  public static final int free_pics_local_title = 2131820694;

  public static final int free_pics_rewarded_popup_subtitle = 2131820695;

  public static final int free_pics_rewarded_popup_title = 2131820696;

  public static final int free_pics_welcome_popup_subtitle = 2131820697;

  public static final int free_pics_welcome_popup_title = 2131820698;

  public static final int freepics_lowpoly_local_subtitle = 2131820699;

  public static final int freepics_lowpoly_local_title = 2131820700;

  public static final int freepics_lowpoly_welcome_popup_subtitle = 2131820701;

  public static final int freepics_lowpoly_welcome_popup_title = 2131820702;

  public static final int fun = 2131820703;

  public static final int galaxy = 2131820704;

  public static final int gallery_library = 2131820705;

  public static final int gallery_my_arts = 2131820706;

  public static final int game_tips_usage_description = 2131820707;

  public static final int games = 2131820708;

  public static final int gcm_defaultSenderId = 2131820709;

  public static final int gcm_fallback_notification_channel_label = 2131820710;

  public static final int gdpr_dialog_accept = 2131820711;

  public static final int gdpr_dialog_body = 2131820712;

  public static final int gdpr_dialog_more = 2131820713;

  public static final int gdpr_dialog_welcome = 2131820714;

  public static final int gems = 2131820715;

  public static final int get_now = 2131820716;

  public static final int get_premium = 2131820717;

  public static final int getting_more = 2131820718;

  public static final int google_api_key = 2131820719;

  public static final int google_app_id = 2131820720;

  public static final int google_crash_reporting_api_key = 2131820721;

  public static final int google_storage_bucket = 2131820722;

  public static final int hashtag_copied = 2131820723;

  public static final int hashtag_format = 2131820724;

  public static final int hide_bottom_view_on_scroll_behavior = 2131820725;

  public static final int holidays = 2131820726;

  public static final int icon_content_description = 2131820727;

  public static final int imessage = 2131820728;

  public static final int instagram = 2131820729;

  public static final int instruction_drag_message = 2131820730;

  public static final int instruction_success_message = 2131820731;

  public static final int interstitial_lowpoly_screen_subtitle = 2131820732;

  public static final int interstitial_lowpoly_screen_title = 2131820733;

  public static final int just_before = 2131820734;

  public static final int last_uncolored_art_local_action = 2131820735;

  public static final int last_unfinished_art_local_body = 2131820736;

  public static final int last_unfinished_art_local_title = 2131820737;

  public static final int loading = 2131820738;

  public static final int loading_message = 2131820739;

  public static final int loading_title = 2131820740;

  /**
   * The digits at the end of these local_ names are part of the text, not a number the ordering
   * understands. The fields are ordered by comparing characters, and their values follow that
   * order, so a larger suffix does not mean a larger value.
   */
  public static final int local_animals27 = 2131820741;

  public static final int local_animals32 = 2131820742;

  public static final int local_animals33 = 2131820743;

  public static final int local_animals36 = 2131820744;

  public static final int local_animals44 = 2131820745;

  public static final int local_animals50 = 2131820746;

  /**
   * local_animals8 comes after local_animals50 and local_animals87 comes after it, because "8"
   * sorts after "5" and "87" sorts after "8". So the field with the smallest suffix, 8, holds
   * 2131820747, which is above local_animals50's 2131820746.
   */
  public static final int local_animals8 = 2131820747;

  public static final int local_animals87 = 2131820748;

  public static final int local_animals97 = 2131820749;

  public static final int local_birds103 = 2131820750;

  public static final int local_birds104 = 2131820751;

  public static final int local_birds105 = 2131820752;

  public static final int local_birds61 = 2131820753;

  public static final int local_city11 = 2131820754;

  public static final int local_city18 = 2131820755;

  public static final int local_city54 = 2131820756;

  public static final int local_city66 = 2131820757;

  public static final int local_city83 = 2131820758;

  public static final int local_city91 = 2131820759;

  public static final int local_fashion13 = 2131820760;

  public static final int local_fashion74 = 2131820761;

  public static final int local_fashion88 = 2131820762;

  /**
   * local_food10 is the first of the food fields, while local_food9 comes near the end at
   * 2131820772. This is because "1" sorts before "9" in character order, even though 9 is the
   * smaller number.
   */
  public static final int local_food10 = 2131820763;

  public static final int local_food110 = 2131820764;

  public static final int local_food111 = 2131820765;

  public static final int local_food112 = 2131820766;

  public static final int local_food113 = 2131820767;

  public static final int local_food114 = 2131820768;

  public static final int local_food21 = 2131820769;

  public static final int local_food67 = 2131820770;

  public static final int local_food77 = 2131820771;

  public static final int local_food9 = 2131820772;

  public static final int local_food90 = 2131820773;

  public static final int local_fun47 = 2131820774;

  public static final int local_fun57 = 2131820775;

  public static final int local_fun62 = 2131820776;

  public static final int local_fun89 = 2131820777;

  public static final int local_fun93 = 2131820778;

  public static final int local_fun94 = 2131820779;

  public static final int local_games101 = 2131820780;

  public static final int local_games102 = 2131820781;

  public static final int local_games15 = 2131820782;

  public static final int local_games31 = 2131820783;

  public static final int local_games34 = 2131820784;

  public static final int local_games46 = 2131820785;

  public static final int local_mandalas25 = 2131820786;

  /**
   * local_mandalas4 holds 2131820787, which is more than local_mandalas25's 2131820786. "4" sorts
   * after "2", so the number inside the name again tells nothing about the value.
   */
  public static final int local_mandalas4 = 2131820787;

  public static final int local_mandalas49 = 2131820788;

  public static final int local_mandalas55 = 2131820789;

  public static final int local_mandalas63 = 2131820790;

  public static final int local_mandalas69 = 2131820791;

  public static final int local_mandalas73 = 2131820792;

  public static final int local_mandalas81 = 2131820793;

  public static final int local_monsters35 = 2131820794;

  public static final int local_monsters59 = 2131820795;

  public static final int local_monsters65 = 2131820796;

  public static final int local_monsters78 = 2131820797;

  public static final int local_music100 = 2131820798;

  public static final int local_music20 = 2131820799;

  public static final int local_music23 = 2131820800;

  public static final int local_music64 = 2131820801;

  public static final int local_music98 = 2131820802;

  public static final int local_music99 = 2131820803;

  public static final int local_nature24 = 2131820804;

  public static final int local_nature28 = 2131820805;

  public static final int local_nature5 = 2131820806;

  public static final int local_nature70 = 2131820807;

  public static final int local_nature75 = 2131820808;

  public static final int local_nature84 = 2131820809;

  public static final int local_nature96 = 2131820810;

  /**
   * This is the only field with this middle word, and it still takes the next consecutive value,
   * 2131820811. Groups of one are handled exactly like larger groups.
   */
  public static final int local_new116 = 2131820811;

  public static final int local_ocean60 = 2131820812;

  public static final int local_ocean79 = 2131820813;

  public static final int local_people14 = 2131820814;

  public static final int local_people26 = 2131820815;

  public static final int local_people38 = 2131820816;

  public static final int local_people45 = 2131820817;

  public static final int local_people48 = 2131820818;

  public static final int local_robots41 = 2131820819;

  public static final int local_robots53 = 2131820820;

  public static final int local_robots71 = 2131820821;

  public static final int local_robots86 = 2131820822;

  public static final int local_simple19 = 2131820823;

  public static final int local_simple3 = 2131820824;

  public static final int local_simple40 = 2131820825;

  public static final int local_simple76 = 2131820826;

  public static final int local_simple80 = 2131820827;

  public static final int local_simple92 = 2131820828;

  public static final int local_space106 = 2131820829;

  public static final int local_space107 = 2131820830;

  public static final int local_space108 = 2131820831;

  public static final int local_space109 = 2131820832;

  public static final int local_space16 = 2131820833;

  public static final int local_space17 = 2131820834;

  public static final int local_space51 = 2131820835;

  public static final int local_space56 = 2131820836;

  public static final int local_space58 = 2131820837;

  public static final int local_sport22 = 2131820838;

  public static final int local_sport30 = 2131820839;

  public static final int local_sport42 = 2131820840;

  public static final int local_sport72 = 2131820841;

  /**
   * local_team115 comes before local_team12 because "11" sorts before "12" character by character,
   * giving 2131820842 and 2131820843.
   */
  public static final int local_team115 = 2131820842;

  public static final int local_team12 = 2131820843;

  public static final int local_team2 = 2131820844;

  public static final int local_team39 = 2131820845;

  public static final int local_transport29 = 2131820846;

  public static final int local_treasure37 = 2131820847;

  public static final int local_treasure52 = 2131820848;

  public static final int local_treasure68 = 2131820849;

  public static final int local_treasure82 = 2131820850;

  public static final int local_treasure85 = 2131820851;

  public static final int local_treasure95 = 2131820852;

  /**
   * The two plural-prefix names follow local_treasure95 because "9" has a lower character code
   * than "s". They therefore take the next values, 2131820853 and 2131820854, even though their
   * suffixes 6 and 7 are smaller.
   */
  public static final int local_treasures6 = 2131820853;

  public static final int local_treasures7 = 2131820854;

  public static final int local_zodiac43 = 2131820855;

  /**
   * From here to the promo block below, every field again sits one above its predecessor. For
   * example, position 311 gives 2131820544 + 311 + 1 = 2131820856.
   */
  public static final int love = 2131820856;

  public static final int lowpoly_adventure_availablesoon_popup_subtitle = 2131820857;

  public static final int lowpoly_adventure_unavailable_popup_subtitle = 2131820858;

  public static final int lowpoly_adventure_unavailable_popup_title = 2131820859;

  public static final int lowpoly_artworks_empty_view_description = 2131820860;

  public static final int lowpoly_artworks_empty_view_title = 2131820861;

  public static final int lowpoly_interstitial_attention_screen_subtitle = 2131820862;

  public static final int lowpoly_reward_popup_game_hint_body = 2131820863;

  public static final int lowpoly_reward_popup_game_hint_title = 2131820864;

  public static final int lowpoly_subscription_screen_button = 2131820865;

  public static final int lowpoly_subscription_screen_subtitle = 2131820866;

  public static final int lowpoly_subscription_screen_title = 2131820867;

  public static final int mandalas = 2131820868;

  public static final int marine = 2131820869;

  public static final int masterpiece = 2131820870;

  public static final int messenger_send_button_text = 2131820871;

  public static final int miscellaneous = 2131820872;

  public static final int monsters = 2131820873;

  public static final int monthly = 2131820874;

  public static final int mosaic = 2131820875;

  /**
   * These mtrl_ fields form one unbroken run from 2131820876 to 2131820887. A maintainer locating
   * one of them by value can rely on the plus-one step only within such an unbroken run.
   */
  public static final int mtrl_badge_numberless_content_description = 2131820876;

  public static final int mtrl_chip_close_icon_content_description = 2131820877;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131820878;

  public static final int mtrl_picker_cancel = 2131820879;

  public static final int mtrl_picker_confirm = 2131820880;

  public static final int mtrl_picker_date_format = 2131820881;

  public static final int mtrl_picker_date_header_selected = 2131820882;

  public static final int mtrl_picker_date_header_title = 2131820883;

  public static final int mtrl_picker_date_header_unselected = 2131820884;

  public static final int mtrl_picker_range_header_selected = 2131820885;

  public static final int mtrl_picker_range_header_title = 2131820886;

  public static final int mtrl_picker_range_header_unselected = 2131820887;

  public static final int music = 2131820888;

  public static final int nature = 2131820889;

  public static final int new_key = 2131820890;

  public static final int next = 2131820891;

  public static final int no = 2131820892;

  public static final int no_fb_account_message = 2131820893;

  public static final int no_fb_account_title = 2131820894;

  public static final int no_internet = 2131820895;

  public static final int no_items_to_restore = 2131820896;

  public static final int no_photo_access_message = 2131820897;

  public static final int ok = 2131820898;

  public static final int olympics = 2131820899;

  public static final int oops = 2131820900;

  public static final int open = 2131820901;

  public static final int papercut = 2131820902;

  public static final int password_toggle_content_description = 2131820903;

  public static final int path_password_eye = 2131820904;

  public static final int path_password_eye_mask_strike_through = 2131820905;

  public static final int path_password_eye_mask_visible = 2131820906;

  public static final int path_password_strike_through = 2131820907;

  public static final int people = 2131820908;

  public static final int places = 2131820909;

  public static final int please_wait = 2131820910;

  public static final int poly_app_name = 2131820911;

  public static final int presage_app_install_notification_title = 2131820912;

  public static final int presage_app_install_wait = 2131820913;

  public static final int price_per_month = 2131820914;

  public static final int price_per_week_after_trial = 2131820915;

  public static final int price_per_year = 2131820916;

  public static final int privacy_policy = 2131820917;

  public static final int project_id = 2131820918;

  public static final int promo_daily_art_subtitle = 2131820919;

  public static final int promo_daily_art_title = 2131820920;

  public static final int promo_lowpoly_batiq_action = 2131820921;

  public static final int promo_lowpoly_batiq_subtitle = 2131820922;

  public static final int promo_lowpoly_batiq_title = 2131820923;

  public static final int promo_lowpoly_cross2d_button = 2131820924;

  public static final int promo_lowpoly_cross2d_subtitle = 2131820925;

  public static final int promo_lowpoly_cross2d_title = 2131820926;

  public static final int promo_lowpoly_daily_art_subtitle = 2131820927;

  public static final int promo_lowpoly_daily_art_title = 2131820928;

  public static final int promo_lowpoly_vivid_action = 2131820929;

  public static final int promo_lowpoly_vivid_subtitle = 2131820930;

  public static final int promo_lowpoly_vivid_title = 2131820931;

  public static final int promo_omnom_action = 2131820932;

  public static final int promo_omnom_subtitle = 2131820933;

  public static final int promo_omnom_title = 2131820934;

  public static final int promo_school_action = 2131820935;

  public static final int promo_school_subtitle = 2131820936;

  public static final int promo_school_title = 2131820937;

  public static final int promo_stellar_action = 2131820938;

  public static final int promo_stellar_subtitle = 2131820939;

  public static final int promo_stellar_title = 2131820940;

  /**
   * promo_unicorn3d is declared before promo_unicorn because "3" has a lower character code than
   * "_". Yet its two fields hold 2131820943 and 2131820944, above the 2131820941 and 2131820942
   * given to the two promo_unicorn fields declared after them. This is the last place where value
   * order and declaration order differ.
   */
  public static final int promo_unicorn3d_subtitle = 2131820943;

  public static final int promo_unicorn3d_title = 2131820944;

  public static final int promo_unicorn_subtitle = 2131820941;

  public static final int promo_unicorn_title = 2131820942;

  /**
   * After that exchange the regular step holds again. Position 400 gives 2131820544 + 400 + 1 =
   * 2131820945, and the same formula fits every remaining field to the end.
   */
  public static final int promo_upsell_action = 2131820945;

  public static final int promo_upsell_subtitle = 2131820946;

  public static final int promo_upsell_title = 2131820947;

  public static final int promo_xmas_action = 2131820948;

  public static final int promo_xmas_button = 2131820949;

  public static final int promo_xmas_subtitle = 2131820950;

  public static final int promo_xmas_title = 2131820951;

  public static final int pull_down_to_load = 2131820952;

  public static final int pull_down_to_refresh = 2131820953;

  public static final int pull_up_to_get_more = 2131820954;

  public static final int rate_review_text = 2131820955;

  public static final int refresh = 2131820956;

  public static final int release_to_get_more = 2131820957;

  public static final int release_to_load = 2131820958;

  public static final int release_to_refresh = 2131820959;

  /**
   * The report_ad fields take eight values in a row, 2131820961 to 2131820968, for the seven
   * reason names and the title. The reason names keep their mixed-case spelling, such as playAudio
   * and unwantedBehavior. In character order an uppercase letter inside a name sorts before any
   * lowercase letter at the same position, but here the differing characters come earlier, so the
   * order is unaffected.
   */
  public static final int report_ad_message = 2131820960;

  public static final int report_ad_reason_imagery = 2131820961;

  public static final int report_ad_reason_inappropriate = 2131820962;

  public static final int report_ad_reason_misleading = 2131820963;

  public static final int report_ad_reason_not_specified = 2131820964;

  public static final int report_ad_reason_playAudio = 2131820965;

  public static final int report_ad_reason_shaky = 2131820966;

  public static final int report_ad_reason_unwantedBehavior = 2131820967;

  public static final int report_ad_title_reason = 2131820968;

  public static final int restore = 2131820969;

  public static final int retry = 2131820970;

  public static final int reward_game_tips_subtitle = 2131820971;

  public static final int reward_game_tips_title = 2131820972;

  public static final int reward_popup_unlimited = 2131820973;

  public static final int rewarded_video_closed = 2131820974;

  public static final int rewarded_video_no_fill = 2131820975;

  public static final int robots = 2131820976;

  public static final int s1 = 2131820977;

  public static final int s2 = 2131820978;

  public static final int s3 = 2131820979;

  public static final int s4 = 2131820980;

  public static final int s5 = 2131820981;

  public static final int s6 = 2131820982;

  public static final int s7 = 2131820983;

  public static final int save = 2131820984;

  public static final int save_fifty = 2131820985;

  public static final int school = 2131820986;

  /**
   * The school_calendar_local body fields come before the title fields because "b" sorts before
   * "t". They hold 2131820987 to 2131820992, and the two titles follow at 2131820993 and
   * 2131820994.
   */
  public static final int school_calendar_local_body1 = 2131820987;

  public static final int school_calendar_local_body2 = 2131820988;

  public static final int school_calendar_local_body3 = 2131820989;

  public static final int school_calendar_local_body4 = 2131820990;

  public static final int school_calendar_local_body5 = 2131820991;

  public static final int school_calendar_local_body6 = 2131820992;

  public static final int school_calendar_local_title1 = 2131820993;

  public static final int school_calendar_local_title2 = 2131820994;

  /**
   * school_calendar_subtitle follows all the school_calendar_local fields because "s" sorts after
   * "l". So the unprefixed subtitle holds 2131820995 even though it belongs to the same group.
   */
  public static final int school_calendar_subtitle = 2131820995;

  public static final int school_calendar_title = 2131820996;

  public static final int school_popup_subtitle = 2131820997;

  public static final int school_popup_title = 2131820998;

  public static final int search_hint = 2131820999;

  public static final int search_menu_title = 2131821000;

  public static final int see_all = 2131821001;

  public static final int settings = 2131821002;

  public static final int settings_effects = 2131821003;

  public static final int settings_music = 2131821004;

  public static final int settings_premium_card_header1 = 2131821005;

  public static final int settings_premium_card_header2 = 2131821006;

  public static final int settings_premium_card_title = 2131821007;

  public static final int settings_vibration = 2131821008;

  public static final int share = 2131821009;

  public static final int share_hashtag = 2131821010;

  public static final int share_other = 2131821011;

  public static final int share_saved_lowpoly_message = 2131821012;

  public static final int sign_in = 2131821013;

  public static final int sign_out = 2131821014;

  public static final int sign_up = 2131821015;

  public static final int simple = 2131821016;

  public static final int skip = 2131821017;

  public static final int something_went_wrong = 2131821018;

  public static final int space = 2131821019;

  public static final int status_bar_notification_info_overflow = 2131821020;

  /**
   * The three renew-plan fields are ordered annually, monthly, weekly by the first letter of the
   * final word, not by period length. That gives 2131821021, 2131821022 and 2131821023.
   */
  public static final int subscription_renew_plan_annually = 2131821021;

  public static final int subscription_renew_plan_monthly = 2131821022;

  public static final int subscription_renew_plan_weekly = 2131821023;

  public static final int subscription_screen_activate_action = 2131821024;

  public static final int subscription_screen_duration_terms = 2131821025;

  public static final int subscription_screen_feature_enjoy = 2131821026;

  public static final int subscription_screen_feature_remove_ads = 2131821027;

  public static final int subscription_screen_feature_unlock_all = 2131821028;

  public static final int subscription_screen_free_trial = 2131821029;

  public static final int subscription_screen_header_subtitle = 2131821030;

  public static final int subscription_screen_header_title = 2131821031;

  public static final int subscription_screen_start_action_android = 2131821032;

  public static final int subscription_screen_start_now_action = 2131821033;

  public static final int subscription_screen_subscribe_button_title = 2131821034;

  public static final int subscription_screen_terms = 2131821035;

  public static final int subscription_screen_title = 2131821036;

  public static final int summary_collapsed_preference_list = 2131821037;

  public static final int summer = 2131821038;

  public static final int team = 2131821039;

  public static final int terms_of_use = 2131821040;

  public static final int three_days_trial = 2131821041;

  public static final int today = 2131821042;

  public static final int transport = 2131821043;

  public static final int treasure = 2131821044;

  public static final int try_again = 2131821045;

  public static final int try_for_free = 2131821046;

  public static final int unlimited = 2131821047;

  public static final int updating = 2131821048;

  public static final int upgrade = 2131821049;

  /**
   * As in the earlier off/on pair, these two fields differ by one only because nothing sorts
   * between "off" and "on". Do not derive one from the other.
   */
  public static final int v7_preference_off = 2131821050;

  public static final int v7_preference_on = 2131821051;

  public static final int vibrate_on_error = 2131821052;

  public static final int weekly = 2131821053;

  /**
   * The xmas_calendar fields repeat the school_calendar pattern: three body fields, then seven
   * title fields, then the subtitle and title. Together they run from 2131821054 to 2131821065.
   */
  public static final int xmas_calendar_local_body1 = 2131821054;

  public static final int xmas_calendar_local_body2 = 2131821055;

  public static final int xmas_calendar_local_body3 = 2131821056;

  public static final int xmas_calendar_local_title1 = 2131821057;

  public static final int xmas_calendar_local_title2 = 2131821058;

  public static final int xmas_calendar_local_title3 = 2131821059;

  public static final int xmas_calendar_local_title4 = 2131821060;

  public static final int xmas_calendar_local_title5 = 2131821061;

  public static final int xmas_calendar_local_title6 = 2131821062;

  public static final int xmas_calendar_local_title7 = 2131821063;

  public static final int xmas_calendar_subtitle = 2131821064;

  public static final int xmas_calendar_title = 2131821065;

  public static final int xmas_popup_subtitle = 2131821066;

  public static final int xmas_popup_title = 2131821067;

  public static final int yes = 2131821068;

  public static final int yesterday = 2131821069;

  /**
   * This is the last field and the highest value. Position 525 gives 2131820544 + 525 + 1 =
   * 2131821070. The 526 fields fill every number from the lowest value to the highest except the
   * one skipped earlier.
   */
  public static final int zodiac = 2131821070;
}
