/*
 * Holds int identifiers for animation resources as static final constants, so other code can pass
 * a name such as R$anim.left_in where a resource number is expected. The class has no state or
 * behavior, each field stands alone, and the private constructor keeps it from being instantiated.
 */
package privaza.android.baselib;

/**
 * Declared final with only static members, so nothing can subclass it and callers read fields
 * directly through the class name.
 */
public final class R$anim
{
    /**
     * Values are neither sorted by declaration nor contiguous: top_bottom_in is 2130772039 while
     * abc_fade_in, declared later, is 2130771968, and abc_tooltip_exit at 2130771979 is followed
     * by bounce_circle at 2130771988, so no identifier should be derived from another by
     * arithmetic or position.
     */
    public static final int top_bottom_in = 2130772039;
    public static final int top_bottom_out = 2130772040;
    /**
     * These are static final int fields with constant initializers, so Java inlines their values
     * into every class that reads them; editing a number here affects only code recompiled against
     * this class.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int bounce_circle = 2130771988;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771990;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771991;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771992;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771993;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771994;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771995;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771996;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771997;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771998;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771999;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772000;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772001;
    public static final int design_bottom_sheet_slide_in = 2130772005;
    public static final int design_bottom_sheet_slide_out = 2130772006;
    public static final int design_snackbar_in = 2130772007;
    public static final int design_snackbar_out = 2130772008;
    public static final int intercom_accelerate_interpolator = 2130772009;
    public static final int intercom_composer_slide_down = 2130772010;
    public static final int intercom_composer_slide_up = 2130772011;
    public static final int intercom_composer_stay = 2130772012;
    public static final int intercom_conversation_slide_in = 2130772013;
    public static final int intercom_home_card_slide_in = 2130772014;
    public static final int intercom_home_header_slide_in = 2130772015;
    public static final int intercom_home_layout_animator = 2130772016;
    public static final int intercom_inbox_layout_animator = 2130772017;
    public static final int intercom_inbox_slide_in = 2130772018;
    public static final int intercom_profile_slide_in = 2130772019;
    public static final int intercom_video_slide_out_down = 2130772020;
    public static final int intercom_video_slide_up_in = 2130772021;
    public static final int left_in = 2130772022;
    public static final int left_out = 2130772023;
    public static final int mtrl_bottom_sheet_slide_in = 2130772024;
    public static final int mtrl_bottom_sheet_slide_out = 2130772025;
    public static final int mtrl_card_lowers_interpolator = 2130772026;
    
    /**
     * The explicit super() calls Object's constructor, and being private it blocks any outside
     * instance.
     */
    private R$anim() {
        super();
    }
}
