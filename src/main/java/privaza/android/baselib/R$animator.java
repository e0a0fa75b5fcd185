/*
 * Lists int identifiers for animator resources as independent static final constants, with a
 * private constructor so the class is used only through its fields.
 */
package privaza.android.baselib;

public final class R$animator
{
    /**
     * Like the animation identifiers, these are inlined compile-time constants with gaps, for
     * example 2130837506 followed by 2130837512, so none can be computed from a neighbor.
     */
    public static final int design_appbar_state_list_animator = 2130837504;
    public static final int design_fab_hide_motion_spec = 2130837505;
    public static final int design_fab_show_motion_spec = 2130837506;
    public static final int mtrl_btn_state_list_anim = 2130837512;
    public static final int mtrl_btn_unelevated_state_list_anim = 2130837513;
    public static final int mtrl_card_state_list_anim = 2130837514;
    public static final int mtrl_chip_state_list_anim = 2130837515;
    public static final int mtrl_extended_fab_hide_motion_spec = 2130837518;
    public static final int mtrl_extended_fab_show_motion_spec = 2130837519;
    public static final int mtrl_extended_fab_state_list_animator = 2130837520;
    public static final int mtrl_fab_hide_motion_spec = 2130837521;
    public static final int mtrl_fab_show_motion_spec = 2130837522;
    public static final int mtrl_fab_transformation_sheet_collapse_spec = 2130837523;
    public static final int mtrl_fab_transformation_sheet_expand_spec = 2130837524;
    
    private R$animator() {
        super();
    }
}
