package in.zaldavan.smbmmatric;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int metaButtonBarButtonStyle = 2130903251;
        public static int metaButtonBarStyle = 2130903252;

        private attr() {
        }
    }

    public static final class color {
        public static int black_overlay = 2131034145;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int copyright = 2131165290;
        public static int ic_bus_station = 2131165297;
        public static int ic_home = 2131165304;
        public static int ic_homeloc = 2131165305;
        public static int ic_maplayers = 2131165306;
        public static int ic_stat_gcm = 2131165310;
        public static int ic_stat_notification = 2131165311;
        public static int iedutopia = 2131165312;
        public static int logo = 2131165313;
        public static int logoicon = 2131165314;

        private drawable() {
        }
    }

    public static final class id {
        public static int Title = 2131230726;
        public static int action_settings = 2131230777;
        public static int close_button = 2131230807;
        public static int fullscreen_content = 2131230830;
        public static int fullscreen_content_controls = 2131230831;
        public static int homeBtn = 2131230836;
        public static int idPDFView = 2131230841;
        public static int logo_image = 2131230852;
        public static int main = 2131230853;
        public static int map = 2131230854;
        public static int mapType = 2131230855;
        public static int play_button = 2131230869;
        public static int saveHomeBtn = 2131230878;
        public static int webView1 = 2131230946;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_bus = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_pdf = 2131427358;
        public static int activity_voice_smsalert = 2131427359;
        public static int radii_dropdown = 2131427380;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_alarm_screen = 2131492864;
        public static int menu_main = 2131492865;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_adaptive_back = 2131558401;
        public static int ic_launcher_adaptive_fore = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static int action_settings = 2131689499;
        public static int api_key = 2131689503;
        public static int app_name = 2131689504;
        public static int close_button = 2131689512;
        public static int default_web_client_id = 2131689532;
        public static int dummy_button = 2131689533;
        public static int dummy_content = 2131689534;
        public static int firebase_database_url = 2131689539;
        public static int gcm_defaultSenderId = 2131689540;
        public static int google_api_key = 2131689541;
        public static int google_app_id = 2131689542;
        public static int google_crash_reporting_api_key = 2131689543;
        public static int google_storage_bucket = 2131689544;
        public static int hello_world = 2131689545;
        public static int main_content = 2131689546;
        public static int play_button = 2131689547;
        public static int portal_url = 2131689557;
        public static int project_id = 2131689548;
        public static int school = 2131689549;
        public static int school_id = 2131689550;
        public static int title_activity_alarm_screen = 2131689553;
        public static int title_activity_fullscreen = 2131689554;
        public static int title_activity_voice_sms_alert = 2131689555;
        public static int title_activity_voice_smsalert = 2131689556;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131755013;
        public static int ButtonBar = 2131755170;
        public static int ButtonBarButton = 2131755171;
        public static int FullscreenActionBarStyle = 2131755172;
        public static int FullscreenTheme = 2131755173;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] ButtonBarContainerTheme = {2130903251, 2130903252};
        public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;

        private styleable() {
        }
    }

    public static final class xml {
        public static int filepaths = 2131886080;
        public static int shortcuts = 2131886082;

        private xml() {
        }
    }
}
