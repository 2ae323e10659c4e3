package tw.org.valsaro.wisdombooklibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020022;
    }
    public static final class string {
        public static final int api_name=0x7f060007;
        public static final int api_url=0x7f060006;
        public static final int app_name=0x7f060000;
        public static final int btn_open_network=0x7f060001;
        public static final int open_network_content=0x7f060003;
        public static final int open_network_title=0x7f060002;
        public static final int update_loading=0x7f060004;
        public static final int update_title=0x7f060005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
