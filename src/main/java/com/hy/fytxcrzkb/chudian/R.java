package com.hy.fytxcrzkb.chudian;

import com.quicksdk.apiadapter.kuaihaiyou.ActivityAdapter;

public final class R {
    /*
     * drawable
     */
    public static final class drawable {

        /**
         * 浮动按钮背景
         */
        public static final int cd_float_action_button_bg = ActivityAdapter.getResId("cd_float_action_button_bg", "drawable");

        /**
         * 浮动按钮logo
         */
        public static final int cd_float_button_logo = ActivityAdapter.getResId("cd_float_button_logo", "drawable");
    }

    /*
     * attr
     */
    public static final class attr {
    }

    /*
     * raw
     */
    public static final class raw {
        public static final int cd_super_ver = ActivityAdapter.getResId("cd_super_ver", "raw");
    }
}
