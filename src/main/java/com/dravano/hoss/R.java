package com.dravano.hoss;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int alignment_marker_color = 0x7f040000;

        public static final int white_transparent = 0x7f040001;
    }

    public static final class dimen {
        // Dimensions for the Transition View elements
        /** Height of the bottom bar that sits under the Cardboard icon in the transition screen. */
        public static final int transition_bottom_bar_height = 0x7f050002;
        /** Alignment Marker thickness. */
        public static final int alignment_marker_thickness = 0x7f050001;
        /** Alignment Marker margin. */
        public static final int alignment_marker_margin = 0x7f050000;
    }

    public static final class drawable {
        public static final int app_banner = 0x7f020000;
        public static final int app_icon = 0x7f020001;
        public static final int ic_settings_48dp = 0x7f020002;
        public static final int quantum_ic_arrow_back_white_24 = 0x7f020003;
        public static final int quantum_ic_arrow_downward_white_24 = 0x7f020004;
        public static final int quantum_ic_arrow_upward_white_24 = 0x7f020005;
        public static final int quantum_ic_settings_white_24 = 0x7f020006;
        public static final int rippleable = 0x7f020007;
        public static final int transition = 0x7f020008;
    }

    public static final class id {
        public static final int back_button = 0x7f080001;

        //views for the Transition View
        public static final int transition_frame = 0x7f080000;
        public static final int transition_top_frame = 0x7f080002;
        public static final int transition_icon = 0x7f080003;
        public static final int transition_text = 0x7f080004;
        public static final int transition_bottom_frame = 0x7f080005;
        public static final int transition_question_text = 0x7f080006;
        public static final int divider = 0x7f080007;
        public static final int transition_switch_action = 0x7f080008;

        // rendered UI elements
        public static final int ui_back_button = 0x7f080009;
        public static final int ui_alignment_marker = 0x7f08000a;
        public static final int ui_settings_icon = 0x7f08000b;
    }

    public static final class layout {
        /** Layout for the back button. */
        public static final int back_button = 0x7f030000;

        /** Layout file for the Transition View. */
        public static final int transition_view = 0x7f030001;

        public static final int ui_layer = 0x7f030002;

        public static final int ui_layer_with_portrait_support = 0x7f030003;
        
	}

    public static final class string {
        /** Title for the VR viewer switch dialog. */
        public static final int switch_viewer_prompt = 0x7f060011;
        /** Action for opting into the Cardboard viewer when receiving an unknown VR intent. */
        public static final int switch_viewer_action = 0x7f060010;
         /** No Browser Text. */
        public static final int no_browser_text = 0x7f06000b;
        /** Place you phone into Cardboard text. */
        public static final int place_your_phone_into_cardboard = 0x7f06000c;
        /** Place you viewer into Cardboard text. */
        public static final int place_your_viewer_into_viewer_format = 0x7f06000d;
        /** Back Button Content Description. */
        public static final int back_button_content_description = 0x7f060000;
        /** Settings Button Content Description. */
        public static final int settings_button_content_description = 0x7f06000e;
        /** Application name. */
        public static final int app_name = 0x7f060012;
        /** Title text for the Cardboard Device dialog. */
        public static final int dialog_title = 0x7f060004;
        /** Title text for the Warning this app is not compatible dialog. */
        public static final int dialog_title_warning = 0x7f060005;
        /** Message text for the Cardboard device dialog. */
        public static final int dialog_message_setup = 0x7f060003;
        /** Message text for the Cardboard incompatible dialog. */
        public static final int dialog_message_no_cardboard = 0x7f060002;
        /** Message text for the Cardboard vr core not installed dialog. */
        public static final int dialog_vr_core_not_installed = 0x7f060007;
        /** Message text for the Cardboard vr core not enabled dialog. */
        public static final int dialog_vr_core_not_enabled = 0x7f060006;
        /** Component that is used to trigger the VR mode */
        public static final int gvr_vr_mode_component = 0x7f06000a;
        /** Button that cancels the phone/viewer configuration. */
        public static final int cancel_button = 0x7f060001;
        /** Button that starts the phone/viewer configuration setting. */
        public static final int setup_button = 0x7f06000f;
        /** Button that opens the VR listeners settings. */
        public static final int go_to_vr_listeners_settings_button = 0x7f060009;
        /** Button that opens the VR Play Store site */
        public static final int go_to_playstore_button = 0x7f060008;
    }

    public static final class style {
        public static final int GvrDialogTheme = 0x7f070000;
        public static final int UiButton = 0x7f070001;
        public static final int UnityThemeSelector = 0x7f070002;
    }
}
