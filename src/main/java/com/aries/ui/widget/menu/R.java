package com.aries.ui.widget.menu;

public final class R {
    private R() {
        
    }

    public static final class anim {
        
        public static final int popup_enter=0x7f010026;
        public static final int popup_exit=0x7f010027;
        
        private anim() {}
    }

    public static final class drawable {

        public static final int popup_bg=0x7f0700b0;

        public static final int popup_bottom=0x7f0700b1;

        public static final int popup_bottom_pressed=0x7f0700b2;

        public static final int popup_middle=0x7f0700b3;

        public static final int popup_middle_pressed=0x7f0700b4;

        public static final int popup_top=0x7f0700b5;

        public static final int popup_top_pressed=0x7f0700b6;

        private drawable() {}
    }

    public static final class id {

        public static final int iv_icon=0x7f0800ed;

        public static final int lLayout_main=0x7f0800f0;

        public static final int sv_main=0x7f080190;

        public static final int tv_text=0x7f0801ca;

        private id() {}
    }

    public static final class layout {

        public static final int item_popup_menu=0x7f0b003f;

        public static final int layout_popup_menu=0x7f0b0040;

        private layout() {}
    }

    public static final class style {

        public static final int PopupMenuStyle=0x7f110107;
        
        private style() {}
    }
}
