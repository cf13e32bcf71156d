package com.calsalix.game;

public final class R {
    private R() {}

    public static final class color {
        public static final int ic_background_color = 0x7f010000;
        public static final int ic_launcher_background = 0x7f010001;

        private color() {}
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f020000;
        public static final int ic_launcher_background = 0x7f020001;

        private drawable() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f030000;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f040000;

        private string() {}
    }

    public static final class style {
        public static final int GdxTheme = 0x7f050000;

        private style() {}
    }
}
