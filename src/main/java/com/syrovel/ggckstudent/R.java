package com.syrovel.ggckstudent;

public final class R {
    private R() {}

    public static final class color {
        public static int absent = 2130837504;
        public static int black = 2130837507;
        public static int border = 2130837508;
        public static int brand_blue = 2130837509;
        public static int brand_green = 2130837510;
        public static int brand_green_dark = 2130837511;
        public static int brand_orange = 2130837512;
        public static int brand_orange_dark = 2130837513;
        public static int brand_purple = 2130837514;
        public static int brand_purple_dark = 2130837515;
        public static int brand_red = 2130837516;
        public static int brand_teal = 2130837517;
        public static int brand_teal_dark = 2130837518;
        public static int card_bg = 2130837519;
        public static int late = 2130837531;
        public static int leave = 2130837532;
        public static int present = 2130837535;
        public static int screen_bg = 2130837536;
        public static int soft_green = 2130837537;
        public static int soft_orange = 2130837538;
        public static int soft_purple = 2130837539;
        public static int soft_red = 2130837540;
        public static int soft_teal = 2130837541;
        public static int soft_yellow = 2130837542;
        public static int text_primary = 2130837543;
        public static int text_secondary = 2130837544;
        public static int white = 2130837545;
        private color() {}
    }

    public static final class drawable {
        public static int bg_avatar = 2130968576;
        public static int bg_badge_red = 2130968577;
        public static int bg_button_green = 2130968578;
        public static int bg_button_orange = 2130968579;
        public static int bg_button_purple = 2130968580;
        public static int bg_button_teal = 2130968581;
        public static int bg_card = 2130968582;
        public static int bg_divider = 2130968583;
        public static int bg_header_gradient = 2130968584;
        public static int bg_input = 2130968585;
        public static int bg_notification_read = 2130968586;
        public static int bg_notification_unread = 2130968587;
        public static int bg_orange_gradient = 2130968588;
        public static int bg_profile_hero = 2130968589;
        public static int bg_soft_green = 2130968590;
        public static int bg_soft_orange = 2130968591;
        public static int bg_soft_purple = 2130968592;
        public static int bg_soft_red = 2130968593;
        public static int bg_soft_teal = 2130968594;
        public static int bg_soft_yellow = 2130968595;
        public static int ic_notification = 2130968617;
        public static int logo_ggck = 2130968618;
        private drawable() {}
    }

    public static final class id {
        public static int academicContainer = 2131034112;
        public static int attendanceContainer = 2131034154;
        public static int btnAttendance = 2131034157;
        public static int btnBack = 2131034158;
        public static int btnFromDate = 2131034159;
        public static int btnLoadAttendance = 2131034160;
        public static int btnLogin = 2131034161;
        public static int btnLogoutTop = 2131034162;
        public static int btnMarkAllRead = 2131034163;
        public static int btnNotifications = 2131034164;
        public static int btnNotificationsTop = 2131034165;
        public static int btnPassword = 2131034166;
        public static int btnPasswordWarning = 2131034167;
        public static int btnProfile = 2131034168;
        public static int btnSavePassword = 2131034169;
        public static int btnTimetable = 2131034170;
        public static int btnToDate = 2131034171;
        public static int cbShowPassword = 2131034172;
        public static int cbShowPasswords = 2131034173;
        public static int contactContainer = 2131034175;
        public static int etConfirmPassword = 2131034178;
        public static int etCurrentPassword = 2131034179;
        public static int etNewPassword = 2131034180;
        public static int etPassword = 2131034181;
        public static int etRegno = 2131034182;
        public static int loginScroll = 2131034192;
        public static int notificationContainer = 2131034195;
        public static int passwordAlertCard = 2131034199;
        public static int personalContainer = 2131034200;
        public static int profileHero = 2131034201;
        public static int progressAttendance = 2131034202;
        public static int progressLogin = 2131034203;
        public static int progressNotifications = 2131034204;
        public static int progressPassword = 2131034205;
        public static int progressProfile = 2131034206;
        public static int progressTimetable = 2131034207;
        public static int timetableContainer = 2131034227;
        public static int tvAttendanceMessage = 2131034229;
        public static int tvAvatarInitials = 2131034230;
        public static int tvClass = 2131034231;
        public static int tvClassLine = 2131034232;
        public static int tvCountA = 2131034233;
        public static int tvCountDays = 2131034234;
        public static int tvCountL = 2131034235;
        public static int tvCountP = 2131034236;
        public static int tvCountT = 2131034237;
        public static int tvCountTotal = 2131034238;
        public static int tvHeaderSub = 2131034239;
        public static int tvLoginError = 2131034240;
        public static int tvNotificationBadge = 2131034241;
        public static int tvNotificationBadgeCard = 2131034242;
        public static int tvNotificationHint = 2131034243;
        public static int tvNotificationMessage = 2131034244;
        public static int tvPasswordMessage = 2131034245;
        public static int tvPasswordWarning = 2131034246;
        public static int tvProfileClass = 2131034247;
        public static int tvProfileInitials = 2131034248;
        public static int tvProfileMessage = 2131034249;
        public static int tvProfileName = 2131034250;
        public static int tvProfileRegno = 2131034251;
        public static int tvProfileStatus = 2131034252;
        public static int tvRegno = 2131034253;
        public static int tvTimetableMessage = 2131034254;
        public static int tvToday = 2131034255;
        public static int tvUnreadSummary = 2131034256;
        public static int tvWelcome = 2131034257;
        private id() {}
    }

    public static final class layout {
        public static int activity_attendance = 2131165184;
        public static int activity_change_password = 2131165185;
        public static int activity_login = 2131165186;
        public static int activity_main = 2131165187;
        public static int activity_notifications = 2131165188;
        public static int activity_profile = 2131165189;
        public static int activity_timetable = 2131165190;
        private layout() {}
    }

    public static final class string {
        public static int app_name = 2131296256;
        public static int gcm_defaultSenderId = 2131296276;
        public static int google_api_key = 2131296277;
        public static int google_app_id = 2131296278;
        public static int google_crash_reporting_api_key = 2131296279;
        public static int google_storage_bucket = 2131296280;
        public static int project_id = 2131296281;
        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131361792;
        private style() {}
    }
}
