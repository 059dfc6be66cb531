package com.radiusnetworks.flybuy.sdk.core;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int ic_stat_default = 2131099847;
        public static final int ic_stat_presence_service = 2131099849;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_action_stop_flybuy_presence_service = 2131231276;
        public static final int ic_stat_default = 2131231407;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886127;

        private string() {
        }
    }

    public static final class xml {
        public static final int flybuy_core_backup_rules = 2132082688;
        public static final int flybuy_core_backup_rules_11u = 2132082689;

        private xml() {
        }
    }
}
