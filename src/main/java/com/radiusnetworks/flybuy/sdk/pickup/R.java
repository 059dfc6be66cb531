package com.radiusnetworks.flybuy.sdk.pickup;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int ic_stat_location_service = 2131099848;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_stat_location_service = 2131231408;

        private drawable() {
        }
    }

    public static final class string {
        public static final int notif_flybuy_order_in_progress_channel_name = 2131886481;
        public static final int notif_flybuy_order_in_progress_content = 2131886482;
        public static final int notif_flybuy_order_in_progress_title = 2131886483;

        private string() {
        }
    }
}
