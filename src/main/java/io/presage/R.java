package io.presage;

/**
 * Presage auto-generated resource class
 */
public final class R
{
    private R()
    {
    };

    public static final class drawable
    {
        public static final int btn_presage_mraid_close;
        public static final int ic_presage_notification_icon;

        static
        {
            btn_presage_mraid_close = 2131165310;
            ic_presage_notification_icon = 2131165371;
        }

        private drawable()
        {
        };
    }

    public static final class layout
    {
        public static final int presage_notification;

        static
        {
            presage_notification = 2131361892;
        }

        private layout()
        {
        };
    }

    public static final class raw
    {
        public static final int mraid;

        static
        {
            mraid = 2131558400;
        }

        private raw()
        {
        };
    }

    public static final class string
    {
        public static final int presage_app_install_notification_title;
        public static final int presage_app_install_wait;

        static
        {
            presage_app_install_notification_title = 2131624101;
            presage_app_install_wait = 2131624102;
        }

        private string()
        {
        };
    }

    public static final class style
    {
        public static final int Presage_AdScreen = 2131689668;
        public static final int Presage_AdScreen_Translucent = 2131689669;

        private style()
        {
        };
    }
}
