/*
 * Declares a fixed table of named int constants, with no methods and no state that changes. The
 * names run in ASCII order, uppercase letters and underscores included, and the values rise
 * strictly with that order, so every value is distinct. Each field is public static final with a
 * literal value, so Java treats it as a compile-time constant: code that reads one gets the number
 * copied into its own class file and can use it as a switch case label.
 */
package app.ids;

/**
 * Final and holding only static fields, so nothing can subclass it and each constant is read
 * through the class name, for example ViewIds.title.
 */
public final class ViewIds {
    /**
     * The lowest value in the table. The next names follow one apart, from 2131296297 here to
     * 2131296317 at alertTitle, a run of 21 consecutive values.
     */
    public static final int action_bar = 2131296297;
    public static final int action_bar_activity_content = 2131296298;
    public static final int action_bar_container = 2131296299;
    public static final int action_bar_root = 2131296300;
    public static final int action_bar_spinner = 2131296301;
    public static final int action_bar_subtitle = 2131296302;
    public static final int action_bar_title = 2131296303;
    public static final int action_container = 2131296304;
    public static final int action_context_bar = 2131296305;
    public static final int action_divider = 2131296306;
    public static final int action_image = 2131296307;
    public static final int action_menu_divider = 2131296308;
    public static final int action_menu_presenter = 2131296309;
    public static final int action_mode_bar = 2131296310;
    public static final int action_mode_bar_stub = 2131296311;
    public static final int action_mode_close_button = 2131296312;
    public static final int action_text = 2131296313;
    public static final int actions = 2131296314;
    public static final int activity_chooser_view_content = 2131296315;
    public static final int add = 2131296316;
    public static final int alertTitle = 2131296317;
    /**
     * The run breaks here: async is 2131296323, six above alertTitle, and later gaps are wider.
     * Computing one value by adding an offset to a neighbour's value is therefore unreliable, so
     * each constant must be referred to by name.
     */
    public static final int async = 2131296323;
    public static final int auto = 2131296324;
    public static final int blocking = 2131296327;
    public static final int bottom = 2131296328;
    public static final int buttonPanel = 2131296329;
    public static final int center = 2131296333;
    public static final int checkbox = 2131296337;
    public static final int chronometer = 2131296339;
    public static final int container = 2131296343;
    public static final int content = 2131296344;
    public static final int contentPanel = 2131296345;
    public static final int coordinator = 2131296347;
    public static final int custom = 2131296348;
    public static final int customPanel = 2131296349;
    public static final int decor_content_parent = 2131296350;
    public static final int default_activity_button = 2131296351;
    public static final int design_bottom_sheet = 2131296352;
    public static final int design_menu_item_action_area = 2131296353;
    public static final int design_menu_item_action_area_stub = 2131296354;
    public static final int design_menu_item_text = 2131296355;
    public static final int design_navigation_view = 2131296356;
    public static final int edit_query = 2131296367;
    public static final int end = 2131296368;
    public static final int expand_activities_button = 2131296372;
    public static final int expanded_menu = 2131296373;
    public static final int fill = 2131296376;
    public static final int filled = 2131296379;
    public static final int fixed = 2131296381;
    public static final int forever = 2131296382;
    public static final int ghost_view = 2131296384;
    public static final int group_divider = 2131296386;
    public static final int home = 2131296388;
    public static final int icon = 2131296392;
    public static final int icon_group = 2131296393;
    public static final int image = 2131296395;
    /**
     * Another jump, from 2131296395 at image to 2131296407 at info; a value between two declared
     * constants belongs to no name in this class.
     */
    public static final int info = 2131296407;
    public static final int italic = 2131296409;
    public static final int item_touch_helper_previous_elevation = 2131296411;
    public static final int labeled = 2131296412;
    public static final int largeLabel = 2131296413;
    public static final int left = 2131296414;
    public static final int line1 = 2131296415;
    public static final int line3 = 2131296416;
    /**
     * From the field line3 at 2131296416 to listMode at 2131296439 the gap is 23, while the ASCII
     * order of the names continues unbroken.
     */
    public static final int listMode = 2131296439;
    public static final int list_item = 2131296441;
    public static final int masked = 2131296442;
    public static final int message = 2131296443;
    public static final int mini = 2131296445;
    public static final int mtrl_child_content_container = 2131296446;
    public static final int mtrl_internal_children_alpha_tag = 2131296447;
    public static final int multiply = 2131296448;
    public static final int navigation_header_container = 2131296449;
    public static final int none = 2131296451;
    public static final int normal = 2131296452;
    public static final int notification_background = 2131296453;
    public static final int notification_main_column = 2131296454;
    public static final int notification_main_column_container = 2131296455;
    public static final int outline = 2131296459;
    public static final int parallax = 2131296461;
    public static final int parentPanel = 2131296463;
    public static final int parent_matrix = 2131296464;
    public static final int pin = 2131296467;
    public static final int progress_circular = 2131296468;
    public static final int progress_horizontal = 2131296469;
    public static final int radio = 2131296470;
    public static final int right = 2131296472;
    public static final int right_icon = 2131296473;
    public static final int right_side = 2131296474;
    public static final int save_image_matrix = 2131296475;
    public static final int save_non_transition_alpha = 2131296476;
    public static final int save_scale_type = 2131296477;
    public static final int screen = 2131296478;
    public static final int scrollIndicatorDown = 2131296480;
    public static final int scrollIndicatorUp = 2131296481;
    public static final int scrollView = 2131296482;
    public static final int scrollable = 2131296484;
    public static final int search_badge = 2131296485;
    public static final int search_bar = 2131296486;
    public static final int search_button = 2131296487;
    public static final int search_close_btn = 2131296488;
    public static final int search_edit_frame = 2131296489;
    public static final int search_go_btn = 2131296490;
    public static final int search_mag_icon = 2131296491;
    public static final int search_plate = 2131296492;
    public static final int search_src_text = 2131296493;
    public static final int search_voice_btn = 2131296494;
    public static final int select_dialog_listview = 2131296495;
    public static final int selected = 2131296496;
    public static final int shortcut = 2131296500;
    public static final int smallLabel = 2131296505;
    public static final int snackbar_action = 2131296506;
    public static final int snackbar_text = 2131296507;
    public static final int spacer = 2131296510;
    public static final int split_action_bar = 2131296513;
    public static final int src_atop = 2131296516;
    public static final int src_in = 2131296517;
    public static final int src_over = 2131296518;
    public static final int start = 2131296520;
    public static final int stretch = 2131296521;
    public static final int submenuarrow = 2131296522;
    public static final int submit_area = 2131296523;
    public static final int tabMode = 2131296526;
    public static final int tag_transition_group = 2131296532;
    public static final int tag_unhandled_key_event_manager = 2131296533;
    public static final int tag_unhandled_key_listeners = 2131296534;
    public static final int text = 2131296535;
    public static final int text2 = 2131296536;
    public static final int textSpacerNoButtons = 2131296537;
    public static final int textSpacerNoTitle = 2131296538;
    /**
     * The widest gap in the table: textSpacerNoTitle is 2131296538 and text_input_password_toggle
     * is 2131296572, 34 apart. In ASCII the underscore sorts after uppercase letters and before
     * lowercase ones, so this name follows textSpacerNoTitle and precedes textinput_counter.
     */
    public static final int text_input_password_toggle = 2131296572;
    public static final int textinput_counter = 2131296573;
    public static final int textinput_error = 2131296574;
    public static final int textinput_helper_text = 2131296575;
    public static final int time = 2131296577;
    /**
     * A changed value reaches only code compiled against it, because readers hold the copied
     * literal rather than a reference to the field; such readers must be recompiled to see the
     * change.
     */
    public static final int title = 2131296578;
    public static final int titleDividerNoCustom = 2131296579;
    public static final int title_template = 2131296580;
    public static final int top = 2131296581;
    public static final int topPanel = 2131296582;
    public static final int touch_outside = 2131296583;
    /**
     * Five consecutive values, 2131296584 to 2131296588, taken by the transition_ names in order.
     */
    public static final int transition_current_scene = 2131296584;
    public static final int transition_layout_save = 2131296585;
    public static final int transition_position = 2131296586;
    public static final int transition_scene_layoutid_cache = 2131296587;
    public static final int transition_transform = 2131296588;
    public static final int uniform = 2131296591;
    public static final int unlabeled = 2131296592;
    public static final int up = 2131296593;
    public static final int view_offset_helper = 2131296596;
    public static final int visible = 2131296597;
    /**
     * The highest value, 2131296601. Every constant here is positive and below Integer.MAX_VALUE,
     * 2147483647, so none overflows or turns negative as an int. A new constant keeps the table's
     * ordering only if its value also falls between those of its ASCII neighbours.
     */
    public static final int wrap_content = 2131296601;

}
