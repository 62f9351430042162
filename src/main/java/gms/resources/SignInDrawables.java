/*
 * Holds fixed int identifiers, one per drawable name, for code that resolves them through the
 * Android resource system. Five fields are assigned in the static block and the rest inline, with
 * final values either way.
 */
package gms.resources;

public final class SignInDrawables {

    /**
     * Left blank here and assigned in the static block, so unlike the inline fields this is not a
     * compile-time constant: callers read it at run time, and it cannot serve as a switch case
     * label.
     */
    public static final int common_full_open_on_phone;
    public static final int common_google_signin_btn_icon_dark;
    /**
     * Initialized inline, so the compiler copies this value into each caller; changing it means
     * recompiling them.
     */
    public static final int common_google_signin_btn_icon_dark_focused = 2131165326;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165327;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165328;
    public static final int common_google_signin_btn_icon_disabled = 2131165329;

    public static final int common_google_signin_btn_icon_light;
    public static final int common_google_signin_btn_icon_light_focused = 2131165331;
    public static final int common_google_signin_btn_icon_light_normal = 2131165332;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165333;

    public static final int common_google_signin_btn_text_dark;
    public static final int common_google_signin_btn_text_dark_focused = 2131165335;
    public static final int common_google_signin_btn_text_dark_normal = 2131165336;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165337;
    public static final int common_google_signin_btn_text_disabled = 2131165338;

    public static final int common_google_signin_btn_text_light;
    public static final int common_google_signin_btn_text_light_focused = 2131165340;
    public static final int common_google_signin_btn_text_light_normal = 2131165341;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165342;

    /**
     * Values from 2131165324 to 2131165342 run consecutively in declaration order; these two jump
     * to 2131165351 and 2131165352.
     */
    public static final int googleg_disabled_color_18 = 2131165351;
    public static final int googleg_standard_color_18 = 2131165352;

    static {
        common_full_open_on_phone = 2131165324;
        common_google_signin_btn_icon_dark = 2131165325;
        common_google_signin_btn_icon_light = 2131165330;
        common_google_signin_btn_text_dark = 2131165334;
        common_google_signin_btn_text_light = 2131165339;
    }

}
