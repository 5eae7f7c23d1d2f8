package com.example.datamodesetting;

public final class R {

    public static final class array {
        public static final int baudrates_name = 2130903040;
        public static final int baudrates_value = 2130903041;

        private array() {
        }
    }

    public static final class attr {
        public static final int exampleColor = 2130968891;
        public static final int exampleDimension = 2130968892;
        public static final int exampleDrawable = 2130968893;
        public static final int exampleString = 2130968894;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int blue = 2131099682;
        public static final int colorAccent = 2131099696;
        public static final int colorPrimary = 2131099697;
        public static final int colorPrimaryDark = 2131099698;
        public static final int editBack = 2131099741;
        public static final int gray = 2131099746;
        public static final int green = 2131099747;
        public static final int purple_200 = 2131099845;
        public static final int purple_500 = 2131099846;
        public static final int purple_700 = 2131099847;
        public static final int red = 2131099849;
        public static final int teal_200 = 2131099862;
        public static final int teal_700 = 2131099863;
        public static final int white = 2131099868;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131230823;
        public static final int ic_launcher_foreground = 2131230824;

        private drawable() {
        }
    }

    public static final class id {
        public static final int LL_OP = 2131296261;
        public static final int LL_PORT = 2131296262;
        public static final int Spinner_baud = 2131296270;
        public static final int Spinner_ports = 2131296271;
        public static final int Spinner_runMode = 2131296272;
        public static final int action_quit = 2131296325;
        public static final int btn_GetConfig = 2131296350;
        public static final int btn_SetConfig = 2131296351;
        public static final int btn_ctrlPortType = 2131296352;
        public static final int btn_len10_dec_forward = 2131296353;
        public static final int btn_len10_dec_reverse = 2131296354;
        public static final int btn_len14_hex_forward = 2131296355;
        public static final int btn_len14_hex_reverse = 2131296356;
        public static final int btn_len8_hex_forward = 2131296357;
        public static final int btn_len8_hex_reverse = 2131296358;
        public static final int btn_listen = 2131296359;
        public static final int btn_resetContent = 2131296360;
        public static final int button_getMode = 2131296362;
        public static final int button_link = 2131296363;
        public static final int button_setMode = 2131296364;
        public static final int button_setNewBaud = 2131296365;
        public static final int chk_fContainDataCrc = 2131296380;
        public static final int chk_fContainDeviceAddr = 2131296381;
        public static final int chk_fContainDeviceSN = 2131296382;
        public static final int chk_fContainObjectType = 2131296383;
        public static final int chk_fContainPackageType = 2131296384;
        public static final int chk_fContainValidDataLength = 2131296385;
        public static final int chk_fEnWaitForHostResp = 2131296386;
        public static final int chk_fWrapWithProtocol = 2131296387;
        public static final int chk_gled_off = 2131296388;
        public static final int chk_gled_on = 2131296389;
        public static final int chk_objLeave_repToHost = 2131296390;
        public static final int chk_proc_15693 = 2131296391;
        public static final int chk_proc_QRCode = 2131296392;
        public static final int chk_proc_TypeA = 2131296393;
        public static final int chk_proc_TypeB = 2131296394;
        public static final int chk_proc_TypeF = 2131296395;
        public static final int chk_proc_UHF = 2131296396;
        public static final int chk_urPort_NB = 2131296397;
        public static final int chk_urPort_bluetooth = 2131296398;
        public static final int chk_urPort_ethernet = 2131296399;
        public static final int chk_urPort_uart = 2131296400;
        public static final int chk_urPort_usb = 2131296401;
        public static final int chk_urPort_wiegand = 2131296402;
        public static final int chk_urPort_wifi = 2131296403;
        public static final int edit_dataRawLen = 2131296451;
        public static final int edit_newBaud = 2131296452;
        public static final int edit_objCome_beep_delay = 2131296453;
        public static final int edit_objCome_gled_blinging = 2131296454;
        public static final int edit_objLeave_beep_delay = 2131296455;
        public static final int edit_objLeave_gled_blinging = 2131296456;
        public static final int edit_outputSpecialLen = 2131296457;
        public static final int edit_pollingMode_interval = 2131296458;
        public static final int edit_ro_blkAddr = 2131296460;
        public static final int edt_dataAppendInE = 2131296461;
        public static final int edt_dataAppendInF = 2131296462;
        public static final int edt_msg = 2131296463;
        public static final int edt_ro_key = 2131296464;
        public static final int fragment = 2131296483;
        public static final int radioGroup_dataOri = 2131296608;
        public static final int radioGroup_dataSys = 2131296609;
        public static final int radioGroup_idObj = 2131296610;
        public static final int radioGroup_outputLen = 2131296611;
        public static final int radioGroup_pollingMode = 2131296612;
        public static final int radioGroup_portType = 2131296613;
        public static final int radioGroup_rawLen = 2131296614;
        public static final int radioPolling_loop = 2131296615;
        public static final int radioPolling_once = 2131296616;
        public static final int radioPort_UART = 2131296617;
        public static final int radioPort_USB = 2131296618;
        public static final int radio_SSC = 2131296619;
        public static final int radio_UHF_TID = 2131296620;
        public static final int radio_ctCardSt = 2131296621;
        public static final int radio_dataOri_forward = 2131296622;
        public static final int radio_dataOri_inverse = 2131296623;
        public static final int radio_dataRawLen_all = 2131296624;
        public static final int radio_dataRawLen_perso = 2131296625;
        public static final int radio_dataSys_dec = 2131296626;
        public static final int radio_dataSys_hex = 2131296627;
        public static final int radio_dataSys_hexStr = 2131296628;
        public static final int radio_ic_data = 2131296629;
        public static final int radio_ic_id2 = 2131296630;
        public static final int radio_ic_ndef = 2131296631;
        public static final int radio_ic_pboc_pan = 2131296632;
        public static final int radio_ic_uid = 2131296633;
        public static final int radio_nanaco = 2131296634;
        public static final int radio_outputLen_def = 2131296635;
        public static final int radio_outputLen_special = 2131296636;
        public static final int radio_qrCode = 2131296637;
        public static final int root = 2131296645;
        public static final int spinner_appendInEnd_len = 2131296684;
        public static final int spinner_appendInFront_len = 2131296685;
        public static final int spinner_ro_authenMode = 2131296686;
        public static final int spinner_typeOfDataCrc = 2131296687;
        public static final int spinner_upReportDataPackType = 2131296688;
        public static final int tab_FindFragment_title = 2131296709;
        public static final int title_baud = 2131296746;
        public static final int title_ports = 2131296747;
        public static final int toolbar = 2131296750;
        public static final int tv_appendInEnd = 2131296762;
        public static final int tv_appendInFront = 2131296763;
        public static final int tv_dataOri = 2131296764;
        public static final int tv_dataOutputLen = 2131296765;
        public static final int tv_dataRawLen = 2131296766;
        public static final int tv_dataSys = 2131296767;
        public static final int tv_devVersion = 2131296768;
        public static final int tv_idObj = 2131296769;
        public static final int tv_idProtcol = 2131296770;
        public static final int tv_objCome = 2131296771;
        public static final int tv_objCome_gled_blinking = 2131296772;
        public static final int tv_objLeave_gled_blinking = 2131296773;
        public static final int tv_outputLen_chars = 2131296774;
        public static final int tv_pollingInterval = 2131296775;
        public static final int tv_pollingInterval_MS = 2131296776;
        public static final int tv_pollingMode = 2131296777;
        public static final int tv_roBlockAddr = 2131296778;
        public static final int vp_FindFragment_pager = 2131296790;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131492892;
        public static final int content_main = 2131492893;
        public static final int device_list = 2131492910;
        public static final int device_name = 2131492911;
        public static final int fragment_appenddata = 2131492912;
        public static final int fragment_container = 2131492913;
        public static final int fragment_main = 2131492914;
        public static final int fragment_objidentifyresp = 2131492915;
        public static final int fragment_perso = 2131492916;
        public static final int fragment_result_test = 2131492917;
        public static final int fragment_simple = 2131492918;
        public static final int fragment_upreportpara = 2131492919;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_main = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int action_quit = 2131755035;
        public static final int action_reLink = 2131755036;
        public static final int app_name = 2131755037;
        public static final int button_link = 2131755041;
        public static final int hello_blank_fragment = 2131755051;
        public static final int scanning = 2131755115;
        public static final int select_device = 2131755117;
        public static final int title_baud = 2131755119;
        public static final int title_connected_to = 2131755120;
        public static final int title_connecting = 2131755121;
        public static final int title_not_connected = 2131755122;
        public static final int title_serialPorts = 2131755123;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131820552;
        public static final int AppTheme_AppBarOverlay = 2131820553;
        public static final int AppTheme_NoActionBar = 2131820554;
        public static final int AppTheme_PopupOverlay = 2131820555;
        public static final int Theme_DataModeSetting = 2131820959;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CopyableEditText_exampleColor = 0;
        public static final int CopyableEditText_exampleDimension = 1;
        public static final int CopyableEditText_exampleDrawable = 2;
        public static final int CopyableEditText_exampleString = 3;
        public static final int[] CopyableEditText = {2130968891, 2130968892, 2130968893, 2130968894};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;

        private xml() {
        }
    }

    private R() {
    }
}
