package com.fenrelin.sdk;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f06004a;
        public static final int activity_vertical_margin=0x7f06004b;

        private dimen() {}
    }

    public static final class color {
        public static final int colorAccent=0x7f050031;
        public static final int colorPrimary=0x7f050032;
        public static final int colorPrimaryDark=0x7f050033;

        private color() {}
    }

    public static final class layout {
        public static final int activity_liveness_capture_base=0x7f0a0020;
        public static final int activity_liveness_capture_extend=0x7f0a0021;
        public static final int activity_test=0x7f0a0035;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher=0x7f0b000a;
        public static final int ic_launcher_round=0x7f0b000b;

        private mipmap() {}
    }

    public static final class id {
        public static final int activity_main=0x7f080037;
        public static final int btn_StartDetect=0x7f080045;
        public static final int im=0x7f0800ab;
        public static final int imMax=0x7f0800ac;
        public static final int imsucc=0x7f0800b4;
        public static final int main_textureview=0x7f0800ed;
        public static final int time=0x7f080161;

        private id() {}
    }

    public static final class string {
        public static final int app_name=0x7f0d0020;

        private string() {}
    }

    private R() {}
}
