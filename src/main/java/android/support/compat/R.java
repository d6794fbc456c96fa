package android.support.compat;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165287;
        public static final int compat_button_inset_vertical_material = 2131165288;
        public static final int compat_button_padding_horizontal_material = 2131165289;
        public static final int compat_button_padding_vertical_material = 2131165290;
        public static final int compat_control_corner_material = 2131165291;
        public static final int compat_notification_large_icon_max_height = 2131165292;
        public static final int compat_notification_large_icon_max_width = 2131165293;
        public static final int notification_action_icon_size = 2131165469;
        public static final int notification_action_text_size = 2131165470;
        public static final int notification_big_circle_margin = 2131165471;
        public static final int notification_content_margin_start = 2131165472;
        public static final int notification_large_icon_height = 2131165473;
        public static final int notification_large_icon_width = 2131165474;
        public static final int notification_main_column_padding_top = 2131165475;
        public static final int notification_media_narrow_margin = 2131165476;
        public static final int notification_right_icon_size = 2131165477;
        public static final int notification_right_side_padding_top = 2131165478;
        public static final int notification_small_icon_background_padding = 2131165479;
        public static final int notification_small_icon_size_as_large = 2131165480;
        public static final int notification_subtext_size = 2131165481;
        public static final int notification_top_pad = 2131165482;
        public static final int notification_top_pad_large_text = 2131165483;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230940;
        public static final int notification_bg = 2131230941;
        public static final int notification_bg_low = 2131230942;
        public static final int notification_bg_low_normal = 2131230943;
        public static final int notification_bg_low_pressed = 2131230944;
        public static final int notification_bg_normal = 2131230945;
        public static final int notification_bg_normal_pressed = 2131230946;
        public static final int notification_icon_background = 2131230947;
        public static final int notification_template_icon_bg = 2131230948;
        public static final int notification_template_icon_low_bg = 2131230949;
        public static final int notification_tile_bg = 2131230950;
        public static final int notify_panel_notification_icon_bg = 2131230951;

        private drawable() {
        }
    }

    public static final class attr {
        public static final int alpha = 2130968615;
        public static final int font = 2130968970;
        public static final int fontProviderAuthority = 2130968972;
        public static final int fontProviderCerts = 2130968973;
        public static final int fontProviderFetchStrategy = 2130968974;
        public static final int fontProviderFetchTimeout = 2130968975;
        public static final int fontProviderPackage = 2130968976;
        public static final int fontProviderQuery = 2130968977;
        public static final int fontStyle = 2130968978;
        public static final int fontVariationSettings = 2130968979;
        public static final int fontWeight = 2130968980;
        public static final int ttcIndex = 2130969297;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099842;
        public static final int notification_icon_bg_color = 2131099843;
        public static final int ripple_material_light = 2131099862;
        public static final int secondary_text_default_material_light = 2131099864;

        private color() {
        }
    }

    public static final class id {
        public static final int action_container = 2131361811;
        public static final int action_divider = 2131361813;
        public static final int action_image = 2131361814;
        public static final int action_text = 2131361820;
        public static final int actions = 2131361821;
        public static final int async = 2131361833;
        public static final int blocking = 2131361839;
        public static final int chronometer = 2131361947;
        public static final int forever = 2131362048;
        public static final int icon = 2131362068;
        public static final int icon_group = 2131362069;
        public static final int info = 2131362097;
        public static final int italic = 2131362104;
        public static final int line1 = 2131362118;
        public static final int line3 = 2131362119;
        public static final int normal = 2131362187;
        public static final int notification_background = 2131362188;
        public static final int notification_main_column = 2131362189;
        public static final int notification_main_column_container = 2131362190;
        public static final int right_icon = 2131362276;
        public static final int right_side = 2131362277;
        public static final int tag_transition_group = 2131362347;
        public static final int tag_unhandled_key_event_manager = 2131362348;
        public static final int tag_unhandled_key_listeners = 2131362349;
        public static final int text = 2131362350;
        public static final int text2 = 2131362351;
        public static final int time = 2131362362;
        public static final int title = 2131362373;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427361;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558495;
        public static final int notification_action_tombstone = 2131558496;
        public static final int notification_template_custom_big = 2131558503;
        public static final int notification_template_icon_group = 2131558504;
        public static final int notification_template_part_chronometer = 2131558508;
        public static final int notification_template_part_time = 2131558509;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131820786;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886364;
        public static final int TextAppearance_Compat_Notification_Info = 2131886365;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886367;
        public static final int TextAppearance_Compat_Notification_Time = 2131886370;
        public static final int TextAppearance_Compat_Notification_Title = 2131886372;
        public static final int Widget_Compat_NotificationActionContainer = 2131886543;
        public static final int Widget_Compat_NotificationActionText = 2131886544;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] ColorStateListItem = new int[]{android.R.attr.color, android.R.attr.alpha, R.attr.alpha};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamilyFont = new int[]{android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int[] GradientColorItem = new int[]{android.R.attr.color, android.R.attr.offset};
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] GradientColor = new int[]{android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY};

        private styleable() {
        }
    }
}
