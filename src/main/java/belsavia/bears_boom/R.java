package belsavia.bears_boom;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int icon = 2130837504;
    }

    public static final class layout {
        public static final int main = 2130903040;
    }

    public static final class raw {
        public static final int kaiji = 2130968576;
        public static final int play = 2130968577;
        public static final int play2 = 2130968578;
        public static final int yx_add = 2130968579;
        public static final int yx_boom = 2130968580;
        public static final int yx_burn = 2130968581;
        public static final int yx_chain = 2130968582;
        public static final int yx_chain2 = 2130968583;
        public static final int yx_chain3 = 2130968584;
        public static final int yx_chain4 = 2130968585;
        public static final int yx_clear = 2130968586;
        public static final int yx_click = 2130968587;
        public static final int yx_dan = 2130968588;
        public static final int yx_drop = 2130968589;
        public static final int yx_hd = 2130968590;
        public static final int yx_heart = 2130968591;
        public static final int yx_pitch = 2130968592;
        public static final int yx_sd = 2130968593;
        public static final int yx_shake = 2130968594;
        public static final int yx_top = 2130968595;
        public static final int yx_unlock = 2130968596;
        public static final int yx_unmove = 2130968597;
        public static final int yx_yjzm = 2130968598;
    }

    public static final class string {
        public static final int app_name = 2131034113;
        public static final int hello = 2131034112;
    }
}
