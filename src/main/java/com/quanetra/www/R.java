package com.quanetra.www;

public final class R {

    public static final class raw {

        public static final int beep = 2131492864;
    }

    public static final class xml {

        public static final int device_admin_config = 2131755008;

        public static final int scanner_settings = 2131755009;
    }

    public static final class style {

        public static final int AnimBottom = 2131623936;

        public static final int AnimTools = 2131623937;

        public static final int AnimZoom = 2131623938;

        public static final int AppBaseTheme = 2131623939;

        public static final int AppTheme = 2131623940;

        public static final int AppThemeScan = 2131623941;

        public static final int Dialog_loading = 2131623942;

        public static final int Dialog_loading_noDim = 2131623943;

        public static final int MyDialogStyleBottom = 2131623944;

        public static final int NumberCircleProgressBar_Default = 2131623945;

        public static final int RadioButton = 2131623946;

        public static final int RadioButtonKPI = 2131623947;

        public static final int Theme_PopupMenu = 2131623948;

        public static final int dateStyle = 2131623949;

        public static final int fade = 2131623950;

        public static final int gray_horizontal_line = 2131623951;

        public static final int myActionBarStyle = 2131623952;

        public static final int progress_style = 2131623953;

        public static final int tab_item_style = 2131623954;
    }

    public static final class string {

        public static final int Fri = 2131558400;

        public static final int Mon = 2131558401;

        public static final int Sat = 2131558402;

        public static final int Sun = 2131558403;

        public static final int Thu = 2131558404;

        public static final int Tue = 2131558405;

        public static final int Wed = 2131558406;

        public static final int abutment = 2131558407;

        public static final int account = 2131558408;

        public static final int action_settings = 2131558409;

        public static final int add_admin_extra_app_text = 2131558410;

        public static final int add_problem = 2131558411;

        public static final int adding_to_list = 2131558412;

        public static final int address = 2131558413;

        public static final int address_details = 2131558414;

        public static final int address_hint = 2131558415;

        public static final int address_select = 2131558416;

        public static final int agreement = 2131558417;

        public static final int alert_when_return_pressed = 2131558418;

        public static final int alert_when_return_pressed_scan = 2131558419;

        public static final int all = 2131558420;

        public static final int all_status = 2131558421;

        public static final int allow_multi_choices = 2131558422;

        public static final int anta = 2131558423;

        public static final int app_name = 2131558424;

        public static final int area = 2131558425;

        public static final int area_hint = 2131558426;

        public static final int ask_confirmation_allowed = 2131558427;

        public static final int attachment = 2131558428;

        public static final int authorization_view_statistics = 2131558429;

        public static final int avatar = 2131558430;

        public static final int back = 2131558431;

        public static final int back_space = 2131558432;

        public static final int banbengengxin = 2131558433;

        public static final int banli = 2131558434;

        public static final int banli_successfully = 2131558435;

        public static final int baoxiuqinei = 2131558436;

        public static final int baoxiuqiwai = 2131558437;

        public static final int begin_employee = 2131558438;

        public static final int begin_shop = 2131558439;

        public static final int begin_shop_instock_confirm = 2131558440;

        public static final int birthdate = 2131558441;

        public static final int boxinventory = 2131558442;

        public static final int branchName = 2131558443;

        public static final int branchname_with_param = 2131558444;

        public static final int bsr_contact = 2131558445;

        public static final int btn_ok = 2131558446;

        public static final int buhege = 2131558447;

        public static final int bushiyong = 2131558448;

        public static final int business_cooperation = 2131558449;

        public static final int business_license = 2131558450;

        public static final int butongguo = 2131558451;

        public static final int button_custom_product_search = 2131558452;

        public static final int button_ok = 2131558453;

        public static final int button_share_by_email = 2131558454;

        public static final int button_share_by_sms = 2131558455;

        public static final int button_web_search = 2131558456;

        public static final int buweixiu = 2131558457;

        public static final int cancel = 2131558458;

        public static final int cannot_modify_executor = 2131558459;

        public static final int cannot_modify_watcher = 2131558460;

        public static final int case_dscription = 2131558461;

        public static final int change_avatar = 2131558462;

        public static final int change_setting = 2131558463;

        public static final int change_successfully = 2131558464;

        public static final int changepwd = 2131558465;

        public static final int check_Result = 2131558466;

        public static final int check_attachment_list = 2131558467;

        public static final int check_finish = 2131558468;

        public static final int check_remark = 2131558469;

        public static final int check_result = 2131558470;

        public static final int check_shop_name = 2131558471;

        public static final int check_title = 2131558472;

        public static final int checked_with_param = 2131558473;

        public static final int checking_app_version = 2131558474;

        public static final int checkitems = 2131558475;

        public static final int checkitems_cannot_zero = 2131558476;

        public static final int checks_have_not_complete_with_param = 2131558477;

        public static final int checksetting = 2131558478;

        public static final int chenliebiaozhun = 2131558479;

        public static final int chevron_person = 2131558480;

        public static final int chiefer = 2131558481;

        public static final int chiefuser_cannot_empty = 2131558482;

        public static final int chiefuser_with_number = 2131558483;

        public static final int choose_all_lingshoujingli = 2131558484;

        public static final int choose_all_mendian = 2131558485;

        public static final int choose_all_weixiubu = 2131558486;

        public static final int choose_chiefer = 2131558487;

        public static final int choose_color = 2131558488;

        public static final int choose_employee_type = 2131558489;

        public static final int choose_joiner = 2131558490;

        public static final int choose_workshop = 2131558491;

        public static final int chooseperson = 2131558492;

        public static final int choucha = 2131558493;

        public static final int chouchabuhege = 2131558494;

        public static final int chouchagood = 2131558495;

        public static final int chouchahege = 2131558496;

        public static final int chouchano = 2131558497;

        public static final int choucharesult_with_params = 2131558498;

        public static final int clear = 2131558499;

        public static final int clear_cache = 2131558500;

        public static final int clear_complete = 2131558501;

        public static final int clearing_the_cache = 2131558502;

        public static final int click_to_switch_server = 2131558503;

        public static final int close = 2131558504;

        public static final int cmscode = 2131558505;

        public static final int comment = 2131558506;

        public static final int commodityActualAmount = 2131558507;

        public static final int commodityCode = 2131558508;

        public static final int commodityInventoryAmount = 2131558509;

        public static final int commodityName = 2131558510;

        public static final int commodity_name = 2131558511;

        public static final int complete = 2131558512;

        public static final int complete_rate = 2131558513;

        public static final int configured_products = 2131558514;

        public static final int configured_workspace = 2131558515;

        public static final int confirm = 2131558516;

        public static final int confirm_back = 2131558517;

        public static final int confirm_back_scan = 2131558518;

        public static final int contact_people = 2131558519;

        public static final int contact_people_number = 2131558520;

        public static final int contains_illegal_characters = 2131558521;

        public static final int content = 2131558522;

        public static final int contract_clause = 2131558523;

        public static final int convertgd_success = 2131558524;

        public static final int cooperation = 2131558525;

        public static final int createNewCode_is_notAll = 2131558526;

        public static final int create_employee = 2131558527;

        public static final int create_time = 2131558528;

        public static final int create_xd = 2131558529;

        public static final int creater = 2131558530;

        public static final int createtask = 2131558531;

        public static final int createtime_with_time = 2131558532;

        public static final int creator_with_name = 2131558533;

        public static final int cultivate = 2131558534;

        public static final int current_account = 2131558535;

        public static final int current_bar_code = 2131558536;

        public static final int current_mechanicid = 2131558537;

        public static final int current_oil_scan_litres = 2131558538;

        public static final int current_phonenumber = 2131558539;

        public static final int current_version = 2131558540;

        public static final int cuxiaopinjiancha = 2131558541;

        public static final int cuxiaoxingxiangjiancha = 2131558542;

        public static final int cuxiaozengpintongji = 2131558543;

        public static final int dai_pingjia = 2131558544;

        public static final int dai_queren = 2131558545;

        public static final int dai_zhenggai = 2131558546;

        public static final int dai_zhixing = 2131558547;

        public static final int daiwancheng_with_param = 2131558548;

        public static final int data_parse_error = 2131558549;

        public static final int day = 2131558550;

        public static final int deadline = 2131558551;

        public static final int delete = 2131558552;

        public static final int delete_ongoing = 2131558553;

        public static final int delete_task = 2131558554;

        public static final int demand_deleting_qrcode = 2131558555;

        public static final int demand_using_qrcode = 2131558556;

        public static final int department = 2131558557;

        public static final int deposit = 2131558558;

        public static final int dept_contact = 2131558559;

        public static final int dept_with_param = 2131558560;

        public static final int deptcode_with_param = 2131558561;

        public static final int detail = 2131558562;

        public static final int dial_4008201111 = 2131558563;

        public static final int dial_action = 2131558564;

        public static final int dialog_toast = 2131558565;

        public static final int dianpu_address = 2131558566;

        public static final int dianpugongcheng = 2131558567;

        public static final int dianpukaiyetime = 2131558568;

        public static final int dianpupeisongtime = 2131558569;

        public static final int dianpuweixiu = 2131558570;

        public static final int dianpuyingjianyuhuanjing = 2131558571;

        public static final int dianyuanxingxiang = 2131558572;

        public static final int domain = 2131558573;

        public static final int dont_exit = 2131558574;

        public static final int dont_scan_twice = 2131558575;

        public static final int edit_clear = 2131558576;

        public static final int edit_picture = 2131558577;

        public static final int email = 2131558578;

        public static final int employee_name_input = 2131558579;

        public static final int employee_phone_input = 2131558580;

        public static final int employee_phone_input_correct = 2131558581;

        public static final int employee_type = 2131558582;

        public static final int employees = 2131558583;

        public static final int end_time_toast = 2131558584;

        public static final int eventual_confirm = 2131558585;

        public static final int every = 2131558586;

        public static final int everyday = 2131558587;

        public static final int everyday_with_number = 2131558588;

        public static final int everymonth = 2131558589;

        public static final int everymonth_with_number = 2131558590;

        public static final int everyweek = 2131558591;

        public static final int everyweek_with_number = 2131558592;

        public static final int everyyear = 2131558593;

        public static final int everyyear_with_number = 2131558594;

        public static final int execute_frequency = 2131558595;

        public static final int executor_cannot_exceed_number = 2131558596;

        public static final int exit = 2131558597;

        public static final int exit_account = 2131558598;

        public static final int exit_confirm = 2131558599;

        public static final int exit_regret = 2131558600;

        public static final int female = 2131558601;

        public static final int fenxiaoshang = 2131558602;

        public static final int file_not_found = 2131558603;

        public static final int fileisexist_whether_replaceit = 2131558604;

        public static final int filter = 2131558605;

        public static final int filter_by_more = 2131558606;

        public static final int filter_result = 2131558607;

        public static final int finding_out = 2131558608;

        public static final int finishdate = 2131558609;

        public static final int finishdate_cannot_greater_than_startdate = 2131558610;

        public static final int finishday = 2131558611;

        public static final int frequency = 2131558612;

        public static final int fullname = 2131558613;

        public static final int gd_history = 2131558614;

        public static final int gd_steps = 2131558615;

        public static final int gender = 2131558616;

        public static final int gene = 2131558617;

        public static final int get_picture_from_camera = 2131558618;

        public static final int get_picture_from_photo = 2131558619;

        public static final int get_video_from_recorder = 2131558620;

        public static final int getting_workshop_location = 2131558621;

        public static final int getworkshop_fail = 2131558622;

        public static final int go_replenishment = 2131558623;

        public static final int go_to_grant = 2131558624;

        public static final int go_to_grant_camera = 2131558625;

        public static final int gocreate = 2131558626;

        public static final int gongchengzhuanxiangjiancha = 2131558627;

        public static final int goto_wifi_setting = 2131558628;

        public static final int goview_shop = 2131558629;

        public static final int grant_camera_permission_message = 2131558630;

        public static final int grant_gps_permission_message = 2131558631;

        public static final int harvest = 2131558632;

        public static final int has_no_details = 2131558633;

        public static final int has_no_next = 2131558634;

        public static final int have_you_decided_to_exit = 2131558635;

        public static final int have_you_decided_to_exit_banli = 2131558636;

        public static final int have_you_decided_to_exit_save = 2131558637;

        public static final int hege = 2131558638;

        public static final int hegetongguo = 2131558639;

        public static final int hello_world = 2131558640;

        public static final int honyware = 2131558641;

        public static final int http_error = 2131558642;

        public static final int in_order_button1 = 2131558643;

        public static final int in_order_button2 = 2131558644;

        public static final int in_order_date = 2131558645;

        public static final int in_order_no = 2131558646;

        public static final int in_order_operator = 2131558647;

        public static final int in_order_remark = 2131558648;

        public static final int information = 2131558649;

        public static final int input_cell_phone_number = 2131558650;

        public static final int input_contact_people = 2131558651;

        public static final int input_des = 2131558652;

        public static final int input_employee_name = 2131558653;

        public static final int input_keywords_hint = 2131558654;

        public static final int input_note = 2131558655;

        public static final int input_server_url = 2131558656;

        public static final int input_server_url_warning = 2131558657;

        public static final int input_work_address = 2131558658;

        public static final int input_workshop_no = 2131558659;

        public static final int input_workshop_phone = 2131558660;

        public static final int inquire_would_demand_verify = 2131558661;

        public static final int inquiry_button_1 = 2131558662;

        public static final int inquiry_button_2 = 2131558663;

        public static final int inquiry_button_3 = 2131558664;

        public static final int inquiry_button_4 = 2131558665;

        public static final int inquiry_button_5 = 2131558666;

        public static final int instock_actual = 2131558667;

        public static final int instock_confirmed = 2131558668;

        public static final int instock_expect = 2131558669;

        public static final int inventory = 2131558670;

        public static final int inventory_Detail = 2131558671;

        public static final int inventory_order_button1 = 2131558672;

        public static final int inventory_order_button2 = 2131558673;

        public static final int inventory_order_client = 2131558674;

        public static final int inventory_order_date = 2131558675;

        public static final int inventory_order_no = 2131558676;

        public static final int inventorylist = 2131558677;

        public static final int inware_noinput_warning = 2131558678;

        public static final int inware_sheet_no = 2131558679;

        public static final int inware_submit_ok = 2131558680;

        public static final int its_the_latest_version = 2131558681;

        public static final int jidutuiguang = 2131558682;

        public static final int jinxingzhong = 2131558683;

        public static final int joiners = 2131558684;

        public static final int jshx = 2131558685;

        public static final int justleave = 2131558686;

        public static final int know = 2131558687;

        public static final int kpi_tab_text1 = 2131558688;

        public static final int kpi_tab_text2 = 2131558689;

        public static final int kpi_tab_text3 = 2131558690;

        public static final int label_hp = 2131558691;

        public static final int label_m1 = 2131558692;

        public static final int label_m2 = 2131558693;

        public static final int label_m3 = 2131558694;

        public static final int label_m4 = 2131558695;

        public static final int label_m5 = 2131558696;

        public static final int label_m6 = 2131558697;

        public static final int label_m7 = 2131558698;

        public static final int label_m8 = 2131558699;

        public static final int label_m9 = 2131558700;

        public static final int label_tab1 = 2131558701;

        public static final int label_tab2 = 2131558702;

        public static final int label_tab3 = 2131558703;

        public static final int label_tab4 = 2131558704;

        public static final int last_step = 2131558705;

        public static final int last_visit = 2131558706;

        public static final int later_please = 2131558707;

        public static final int lingshouguanli = 2131558708;

        public static final int load_fail = 2131558709;

        public static final int load_succeed = 2131558710;

        public static final int loading = 2131558711;

        public static final int loading_competitorprods = 2131558712;

        public static final int loading_with_percent = 2131558713;

        public static final int loadmore = 2131558714;

        public static final int locate_ongoing = 2131558715;

        public static final int location = 2131558716;

        public static final int location_hint = 2131558717;

        public static final int login = 2131558718;

        public static final int logout = 2131558719;

        public static final int make_it_gdtask = 2131558720;

        public static final int male = 2131558721;

        public static final int manytimes = 2131558722;

        public static final int mashanggengxin = 2131558723;

        public static final int max_select = 2131558724;

        public static final int me_as_chief = 2131558725;

        public static final int me_as_creater = 2131558726;

        public static final int me_as_participate = 2131558727;

        public static final int mechanic = 2131558728;

        public static final int mechanic_name = 2131558729;

        public static final int mechanic_name_hint = 2131558730;

        public static final int mechanic_nodata_tip = 2131558731;

        public static final int mechanic_phone = 2131558732;

        public static final int mechanic_phone_hint = 2131558733;

        public static final int mechanic_telephone = 2131558734;

        public static final int memory_leak_tile = 2131558735;

        public static final int mendian = 2131558736;

        public static final int mendianlist = 2131558737;

        public static final int mendianlist_quatities = 2131558738;

        public static final int menu1 = 2131558739;

        public static final int menu2 = 2131558740;

        public static final int menu_settings = 2131558741;

        public static final int message_push = 2131558742;

        public static final int mobilephone = 2131558743;

        public static final int modify = 2131558744;

        public static final int modify_pwd = 2131558745;

        public static final int modify_pwd_success = 2131558746;

        public static final int modify_success = 2131558747;

        public static final int modifytask = 2131558748;

        public static final int month = 2131558749;

        public static final int month_x = 2131558750;

        public static final int more = 2131558751;

        public static final int msg = 2131558752;

        public static final int msg_bulk_mode_scanned = 2131558753;

        public static final int msg_camera_framework_bug = 2131558754;

        public static final int msg_collect = 2131558755;

        public static final int msg_default_status = 2131558756;

        public static final int msg_list = 2131558757;

        public static final int msgcontent = 2131558758;

        public static final int mymsg = 2131558759;

        public static final int network_wifi_switch_message = 2131558760;

        public static final int new_old_pwd = 2131558761;

        public static final int new_pwd = 2131558762;

        public static final int new_pwd_input = 2131558763;

        public static final int newphotos = 2131558764;

        public static final int newphotos_videos = 2131558765;

        public static final int next_step = 2131558766;

        public static final int no = 2131558767;

        public static final int no_check_attachment = 2131558768;

        public static final int no_competitorprods = 2131558769;

        public static final int no_daiwancheng = 2131558770;

        public static final int no_more_data = 2131558771;

        public static final int no_newphotos_at_the_moment = 2131558772;

        public static final int no_note_at_the_moment = 2131558773;

        public static final int no_oldphotos_at_the_moment = 2131558774;

        public static final int no_open = 2131558775;

        public static final int no_permission = 2131558776;

        public static final int no_photos = 2131558777;

        public static final int no_prod_documents = 2131558778;

        public static final int no_scanning_data = 2131558779;

        public static final int no_visit_history = 2131558780;

        public static final int no_xd_template = 2131558781;

        public static final int nomoredata = 2131558782;

        public static final int none = 2131558783;

        public static final int nonexistence_of_sheet = 2131558784;

        public static final int note = 2131558785;

        public static final int notebanli = 2131558786;

        public static final int notechoucha = 2131558787;

        public static final int notechoucha_history = 2131558788;

        public static final int notechouchaspecial = 2131558789;

        public static final int notechouchaspecial_history = 2131558790;

        public static final int notecreate = 2131558791;

        public static final int nothing = 2131558792;

        public static final int notice = 2131558793;

        public static final int num_actual = 2131558794;

        public static final int num_actual_out = 2131558795;

        public static final int num_receivable = 2131558796;

        public static final int num_receivable_out = 2131558797;

        public static final int number_point_item = 2131558798;

        public static final int number_point_item_baoxiu = 2131558799;

        public static final int office_tel = 2131558800;

        public static final int oil_catalog = 2131558801;

        public static final int oil_litre = 2131558802;

        public static final int oil_scan_doit = 2131558803;

        public static final int oil_scan_over = 2131558804;

        public static final int oil_verified_success = 2131558805;

        public static final int oil_verify_detail = 2131558806;

        public static final int oil_viscous = 2131558807;

        public static final int oilbonus_label_col1 = 2131558808;

        public static final int oilbonus_label_col2 = 2131558809;

        public static final int oilbonus_label_col3 = 2131558810;

        public static final int oilbonus_label_col4 = 2131558811;

        public static final int oilbonus_label_col5 = 2131558812;

        public static final int oilbonus_label_col6 = 2131558813;

        public static final int oilcategory_nodata_tip = 2131558814;

        public static final int old_pwd = 2131558815;

        public static final int old_pwd_input = 2131558816;

        public static final int old_sd_task_tip = 2131558817;

        public static final int oldphotos = 2131558818;

        public static final int oldphotos_videos = 2131558819;

        public static final int oncreate_fail = 2131558820;

        public static final int oncreate_success = 2131558821;

        public static final int only_allow_one_choice = 2131558822;

        public static final int oops_locate_failed = 2131558823;

        public static final int open_gps = 2131558824;

        public static final int open_gps_prompt = 2131558825;

        public static final int opening_loading = 2131558826;

        public static final int openning = 2131558827;

        public static final int opticol = 2131558828;

        public static final int order_date = 2131558829;

        public static final int order_detail = 2131558830;

        public static final int order_detail_number = 2131558831;

        public static final int order_detail_price = 2131558832;

        public static final int order_detail_product = 2131558833;

        public static final int order_end_time = 2131558834;

        public static final int order_id = 2131558835;

        public static final int order_nodata_tip = 2131558836;

        public static final int order_price = 2131558837;

        public static final int order_start_time = 2131558838;

        public static final int order_with_param = 2131558839;

        public static final int orderdetail_title = 2131558840;

        public static final int orderno = 2131558841;

        public static final int ordertype_card = 2131558842;

        public static final int ordertype_o2o = 2131558843;

        public static final int ordertype_other = 2131558844;

        public static final int ordertype_purchase = 2131558845;

        public static final int org_chooser = 2131558846;

        public static final int org_name = 2131558847;

        public static final int organization = 2131558848;

        public static final int orgcode = 2131558849;

        public static final int orgname = 2131558850;

        public static final int orgname_with_person = 2131558851;

        public static final int other = 2131558852;

        public static final int other_photo = 2131558853;

        public static final int out_order_button1 = 2131558854;

        public static final int out_order_button2 = 2131558855;

        public static final int out_order_button3 = 2131558856;

        public static final int out_order_client = 2131558857;

        public static final int out_order_date = 2131558858;

        public static final int out_order_no = 2131558859;

        public static final int outofwork = 2131558860;

        public static final int outware_noinput_warning = 2131558861;

        public static final int outware_sheet_no = 2131558862;

        public static final int outware_submit_ok = 2131558863;

        public static final int owner = 2131558864;

        public static final int owner_name = 2131558865;

        public static final int owner_name_hint = 2131558866;

        public static final int owner_phone = 2131558867;

        public static final int owner_phone_hint = 2131558868;

        public static final int password = 2131558869;

        public static final int password_cannot_empty = 2131558870;

        public static final int passwordfail = 2131558871;

        public static final int permission_not_granted = 2131558872;

        public static final int permission_publish_task = 2131558873;

        public static final int person_with_param = 2131558874;

        public static final int personlist_empty_prompt = 2131558875;

        public static final int personlist_filter_empty_prompt = 2131558876;

        public static final int phone_number_digits_placeholder = 2131558877;

        public static final int photo_and_note = 2131558878;

        public static final int photo_bucket = 2131558879;

        public static final int photo_contact = 2131558880;

        public static final int photo_watermarking = 2131558881;

        public static final int picture_preview = 2131558882;

        public static final int picture_save_failed_please_try_later = 2131558883;

        public static final int please_choose_executor = 2131558884;

        public static final int please_choose_mendian_first = 2131558885;

        public static final int please_choose_task_template = 2131558886;

        public static final int please_choose_watchers = 2131558887;

        public static final int please_fill_bsr_contract = 2131558888;

        public static final int please_fill_mendian = 2131558889;

        public static final int please_fill_out_days = 2131558890;

        public static final int please_finish_all_gd_steps = 2131558891;

        public static final int please_input_chief_name = 2131558892;

        public static final int please_input_deptname_or_deptcode = 2131558893;

        public static final int please_input_dianpu_contract = 2131558894;

        public static final int please_input_firstletter_pinyin = 2131558895;

        public static final int please_input_keyword = 2131558896;

        public static final int please_input_name = 2131558897;

        public static final int please_input_name_or_code = 2131558898;

        public static final int please_input_orgname = 2131558899;

        public static final int please_input_orgname_code = 2131558900;

        public static final int please_input_orgname_or_orgcode = 2131558901;

        public static final int please_input_qjbs_desc = 2131558902;

        public static final int please_input_task_desc = 2131558903;

        public static final int please_input_taskname = 2131558904;

        public static final int please_input_weixiu_money = 2131558905;

        public static final int please_input_your_note = 2131558906;

        public static final int please_upload_attachments = 2131558907;

        public static final int pls_bsr_contact = 2131558908;

        public static final int pls_choose_chiefer = 2131558909;

        public static final int pls_choose_freqency = 2131558910;

        public static final int pls_choose_joiner = 2131558911;

        public static final int pls_dept_contact = 2131558912;

        public static final int pls_input_orderno = 2131558913;

        public static final int pls_suppliers = 2131558914;

        public static final int plz_input_account = 2131558915;

        public static final int plz_input_password = 2131558916;

        public static final int position = 2131558917;

        public static final int preview = 2131558918;

        public static final int price = 2131558919;

        public static final int private_mb = 2131558920;

        public static final int product_capacity = 2131558921;

        public static final int product_category = 2131558922;

        public static final int product_competitors = 2131558923;

        public static final int product_detailDesc = 2131558924;

        public static final int product_detail_title = 2131558925;

        public static final int product_level = 2131558926;

        public static final int product_name = 2131558927;

        public static final int product_oilType = 2131558928;

        public static final int product_parameter = 2131558929;

        public static final int product_pdf = 2131558930;

        public static final int product_salePrice = 2131558931;

        public static final int product_salesChannels = 2131558932;

        public static final int product_viscosity = 2131558933;

        public static final int products = 2131558934;

        public static final int pstime_cannot_empty = 2131558935;

        public static final int public_mb = 2131558936;

        public static final int pull_to_refresh = 2131558937;

        public static final int pullup_to_load = 2131558938;

        public static final int qijiabaosun = 2131558939;

        public static final int qr_code = 2131558940;

        public static final int qrcode_already_be_scanned = 2131558941;

        public static final int qrcode_generated_Failed = 2131558942;

        public static final int qrcode_invalid = 2131558943;

        public static final int qrcode_typeunsupported = 2131558944;

        public static final int qualified = 2131558945;

        public static final int rate_best = 2131558946;

        public static final int rate_better = 2131558947;

        public static final int rate_good = 2131558948;

        public static final int rate_ng = 2131558949;

        public static final int read_attachment_in_nowifi = 2131558950;

        public static final int refresh_fail = 2131558951;

        public static final int refresh_succeed = 2131558952;

        public static final int refreshing = 2131558953;

        public static final int refush = 2131558954;

        public static final int region_select = 2131558955;

        public static final int related_mendian = 2131558956;

        public static final int release = 2131558957;

        public static final int release_to_load = 2131558958;

        public static final int release_to_refresh = 2131558959;

        public static final int remark = 2131558960;

        public static final int remark_hint = 2131558961;

        public static final int remarks = 2131558962;

        public static final int remove = 2131558963;

        public static final int remove_success = 2131558964;

        public static final int repeat_frequency = 2131558965;

        public static final int repeattype = 2131558966;

        public static final int replace = 2131558967;

        public static final int replenishment = 2131558968;

        public static final int required_field = 2131558969;

        public static final int resetdataconfirmationTip = 2131558970;

        public static final int result_text = 2131558971;

        public static final int ri = 2131558972;

        public static final int richangweihujiancha = 2131558973;

        public static final int richangxundianjiancha = 2131558974;

        public static final int running_deal = 2131558975;

        public static final int running_deal_upload = 2131558976;

        public static final int running_loading = 2131558977;

        public static final int running_mendianlist = 2131558978;

        public static final int running_parsingdata = 2131558979;

        public static final int running_refreshing = 2131558980;

        public static final int running_reqesting = 2131558981;

        public static final int running_save = 2131558982;

        public static final int running_signin = 2131558983;

        public static final int sales_order = 2131558984;

        public static final int sample_device_admin_description = 2131558985;

        public static final int sampling_results = 2131558986;

        public static final int saul_address = 2131558987;

        public static final int saul_street = 2131558988;

        public static final int save = 2131558989;

        public static final int save_as_picture = 2131558990;

        public static final int save_back = 2131558991;

        public static final int save_finsh = 2131558992;

        public static final int save_over = 2131558993;

        public static final int save_process = 2131558994;

        public static final int save_success = 2131558995;

        public static final int save_tmp = 2131558996;

        public static final int save_tv = 2131558997;

        public static final int savefailed = 2131558998;

        public static final int savepicture = 2131558999;

        public static final int savesuccessfully = 2131559000;

        public static final int scan_app_name = 2131559001;

        public static final int scan_desc = 2131559002;

        public static final int scanner = 2131559003;

        public static final int scanner_beep = 2131559004;

        public static final int scanner_beep_summary = 2131559005;

        public static final int scanner_enter = 2131559006;

        public static final int scanner_enter_summary = 2131559007;

        public static final int scanner_hint = 2131559008;

        public static final int scanner_keyboard_mode = 2131559009;

        public static final int scanner_keyboard_output = 2131559010;

        public static final int scanner_keyboard_output_summary = 2131559011;

        public static final int scanner_lock = 2131559012;

        public static final int scanner_lock_off = 2131559013;

        public static final int scanner_lock_on = 2131559014;

        public static final int scanner_off = 2131559015;

        public static final int scanner_on = 2131559016;

        public static final int scanner_reset_def = 2131559017;

        public static final int scanner_reset_def_summary = 2131559018;

        public static final int scanner_toast = 2131559019;

        public static final int scanner_vibrate = 2131559020;

        public static final int scanner_vibrate_summary = 2131559021;

        public static final int sd_history = 2131559022;

        public static final int se4500 = 2131559023;

        public static final int search = 2131559024;

        public static final int search_business = 2131559025;

        public static final int search_has_no_products = 2131559026;

        public static final int search_has_no_workshop = 2131559027;

        public static final int search_in_results = 2131559028;

        public static final int search_mendian = 2131559029;

        public static final int search_org = 2131559030;

        public static final int search_workshop = 2131559031;

        public static final int searching = 2131559032;

        public static final int searchingsheetno = 2131559033;

        public static final int searchresult_mendianlist_quatities = 2131559034;

        public static final int select_numbers = 2131559035;

        public static final int servererror = 2131559036;

        public static final int service_around = 2131559037;

        public static final int service_number = 2131559038;

        public static final int service_order = 2131559039;

        public static final int set_scanner_manager = 2131559040;

        public static final int setting = 2131559041;

        public static final int sheet_gen_time = 2131559042;

        public static final int shenhebuhege = 2131559043;

        public static final int shenhehege = 2131559044;

        public static final int shop_detail = 2131559045;

        public static final int shop_name = 2131559046;

        public static final int shop_name_hint = 2131559047;

        public static final int shop_photo = 2131559048;

        public static final int si_history = 2131559049;

        public static final int signout = 2131559050;

        public static final int singletime = 2131559051;

        public static final int singout_account = 2131559052;

        public static final int sku_not_found = 2131559053;

        public static final int sort_ongoing = 2131559054;

        public static final int sort_smartly = 2131559055;

        public static final int space_2 = 2131559056;

        public static final int stackinventory = 2131559057;

        public static final int start = 2131559058;

        public static final int startdate = 2131559059;

        public static final int status_complete = 2131559060;

        public static final int status_gongdian = 2131559061;

        public static final int status_incomplete = 2131559062;

        public static final int status_ludian = 2131559063;

        public static final int status_saodian = 2131559064;

        public static final int stock = 2131559065;

        public static final int stock_no = 2131559066;

        public static final int stock_search = 2131559067;

        public static final int store_rating_rules = 2131559068;

        public static final int street_hint = 2131559069;

        public static final int string_with_number = 2131559070;

        public static final int subdetail = 2131559071;

        public static final int submit = 2131559072;

        public static final int submit_next = 2131559073;

        public static final int submit_order = 2131559074;

        public static final int submiting = 2131559075;

        public static final int suppliers = 2131559076;

        public static final int supply_rules = 2131559077;

        public static final int symbol = 2131559078;

        public static final int take_new_photo = 2131559079;

        public static final int take_new_photo_and_video = 2131559080;

        public static final int task = 2131559081;

        public static final int task_checks_is_not_complete = 2131559082;

        public static final int task_chief = 2131559083;

        public static final int task_desc = 2131559084;

        public static final int task_name = 2131559085;

        public static final int task_publish_success = 2131559086;

        public static final int task_zancun_success = 2131559087;

        public static final int taskdesc = 2131559088;

        public static final int taskdesc_cannot_empty = 2131559089;

        public static final int taskdesc_cannot_greater_than_500 = 2131559090;

        public static final int taskdetail_empty_prompt = 2131559091;

        public static final int taskfinishtime_cannot_empty = 2131559092;

        public static final int tasklist_empty_deal_prompt = 2131559093;

        public static final int tasklist_empty_prompt = 2131559094;

        public static final int taskmblist_empty_prompt = 2131559095;

        public static final int taskname_cannot_empty = 2131559096;

        public static final int taskname_cannot_greater_than_100 = 2131559097;

        public static final int taskstartdateshould_greaterthantoday = 2131559098;

        public static final int taskstartdateshould_greaterthantoday_params = 2131559099;

        public static final int technician_name = 2131559100;

        public static final int technician_type = 2131559101;

        public static final int tel = 2131559102;

        public static final int temporarily_no_open = 2131559103;

        public static final int the_version_is_the_latest = 2131559104;

        public static final int tip = 2131559105;

        public static final int title_activity_change_pwd = 2131559106;

        public static final int title_activity_change_pwd_acitivity = 2131559107;

        public static final int title_activity_main = 2131559108;

        public static final int title_activity_main_stg = 2131559109;

        public static final int toast_cache = 2131559110;

        public static final int today = 2131559111;

        public static final int tokenfail = 2131559112;

        public static final int tongguo = 2131559113;

        public static final int tongyong = 2131559114;

        public static final int toplevel = 2131559115;

        public static final int touch_choose = 2131559116;

        public static final int try_locate_again = 2131559117;

        public static final int unknown = 2131559118;

        public static final int upload = 2131559119;

        public static final int upload_failed = 2131559120;

        public static final int upload_ok = 2131559121;

        public static final int upload_photo = 2131559122;

        public static final int upload_photo_failed = 2131559123;

        public static final int upload_photo_failed_dueto_httperror = 2131559124;

        public static final int user_id_noexit = 2131559125;

        public static final int username = 2131559126;

        public static final int username_cannot_empty = 2131559127;

        public static final int usernotfound = 2131559128;

        public static final int validating_qrcode = 2131559129;

        public static final int video = 2131559130;

        public static final int view_sd_result = 2131559131;

        public static final int view_shop_instock_confirm = 2131559132;

        public static final int view_the_resultant = 2131559133;

        public static final int viscosity_nodata_tip = 2131559134;

        public static final int visit = 2131559135;

        public static final int visit_around = 2131559136;

        public static final int visit_count = 2131559137;

        public static final int visit_history = 2131559138;

        public static final int visit_nodata_tip = 2131559139;

        public static final int visit_shop = 2131559140;

        public static final int visit_success = 2131559141;

        public static final int visit_time = 2131559142;

        public static final int wait = 2131559143;

        public static final int warehouse_name = 2131559144;

        public static final int wareinlist = 2131559145;

        public static final int wareoutlist = 2131559146;

        public static final int warning_commodity_new_adding_to_instock = 2131559147;

        public static final int warning_commodity_new_adding_to_outstock = 2131559148;

        public static final int warning_dont_click_too_frequency = 2131559149;

        public static final int warning_for_empty_oil_submit = 2131559150;

        public static final int watchuser_with_number = 2131559151;

        public static final int week = 2131559152;

        public static final int wei_banjie = 2131559153;

        public static final int weiweixiu = 2131559154;

        public static final int weixiu = 2131559155;

        public static final int weixiubill = 2131559156;

        public static final int weixiuwan = 2131559157;

        public static final int work_address = 2131559158;

        public static final int work_address_input = 2131559159;

        public static final int work_card = 2131559160;

        public static final int work_count = 2131559161;

        public static final int work_count_select = 2131559162;

        public static final int work_count_select_dialog = 2131559163;

        public static final int work_name = 2131559164;

        public static final int work_platform = 2131559165;

        public static final int work_platform_search = 2131559166;

        public static final int work_platform_search_hint = 2131559167;

        public static final int work_region = 2131559168;

        public static final int work_seats = 2131559169;

        public static final int work_seats_input = 2131559170;

        public static final int work_shop_error = 2131559171;

        public static final int work_shop_gd = 2131559172;

        public static final int work_shop_input = 2131559173;

        public static final int work_shop_px = 2131559174;

        public static final int work_shop_sd = 2131559175;

        public static final int work_type = 2131559176;

        public static final int work_type_select_dialog = 2131559177;

        public static final int workshop_contact_way = 2131559178;

        public static final int workshop_instock_confirm = 2131559179;

        public static final int workshop_instock_detail = 2131559180;

        public static final int workshop_item = 2131559181;

        public static final int workshop_name = 2131559182;

        public static final int workshop_phone = 2131559183;

        public static final int workshop_photo = 2131559184;

        public static final int workshop_saul = 2131559185;

        public static final int workshop_search = 2131559186;

        public static final int workshop_select = 2131559187;

        public static final int workshop_sign_type = 2131559188;

        public static final int workshop_tip = 2131559189;

        public static final int workshop_type = 2131559190;

        public static final int workshop_type_select = 2131559191;

        public static final int workstation = 2131559192;

        public static final int workstation_hint = 2131559193;

        public static final int worktable = 2131559194;

        public static final int xd_detail_title = 2131559195;

        public static final int xd_history = 2131559196;

        public static final int xlistview_footer_hint_normal = 2131559197;

        public static final int xlistview_footer_hint_ready = 2131559198;

        public static final int xlistview_header_hint_loading = 2131559199;

        public static final int xlistview_header_hint_normal = 2131559200;

        public static final int xlistview_header_hint_ready = 2131559201;

        public static final int xlistview_header_last_time = 2131559202;

        public static final int xu_weixiu = 2131559203;

        public static final int xundianjiancha = 2131559204;

        public static final int xundianzhenggai = 2131559205;

        public static final int year = 2131559206;

        public static final int year_x = 2131559207;

        public static final int yes = 2131559208;

        public static final int yi_banjie = 2131559209;

        public static final int yi_chehui = 2131559210;

        public static final int yi_jieshu = 2131559211;

        public static final int yixiuwan = 2131559212;

        public static final int you_have_to_fillout_form_completely = 2131559213;

        public static final int yuan = 2131559214;

        public static final int yyyy_MM_d = 2131559215;

        public static final int yyyy_MM_dd = 2131559216;

        public static final int yyyy_M_d_format = 2131559217;

        public static final int yyyy_M_dd = 2131559218;

        public static final int yyyy_M_dd_format = 2131559219;

        public static final int yyyy_M_dds = 2131559220;

        public static final int zanbuxuyao = 2131559221;

        public static final int zancun_and_exit = 2131559222;

        public static final int zancun_successfully = 2131559223;

        public static final int zancunweifabu = 2131559224;

        public static final int zanwu = 2131559225;

        public static final int zhutuichanpin = 2131559226;

        public static final int zichabuhege = 2131559227;

        public static final int zijianhege = 2131559228;
    }

    public static final class styleable {

        public static final int[] BubbleSeekBar = {
                R.attr.bsb_always_show_bubble,
                R.attr.bsb_anim_duration,
                R.attr.bsb_auto_adjust_section_mark,
                R.attr.bsb_bubble_color,
                R.attr.bsb_bubble_text_color,
                R.attr.bsb_bubble_text_size,
                R.attr.bsb_is_float_type,
                R.attr.bsb_max,
                R.attr.bsb_min,
                R.attr.bsb_progress,
                R.attr.bsb_second_track_color,
                R.attr.bsb_second_track_size,
                R.attr.bsb_section_count,
                R.attr.bsb_section_text_color,
                R.attr.bsb_section_text_interval,
                R.attr.bsb_section_text_position,
                R.attr.bsb_section_text_size,
                R.attr.bsb_seek_by_section,
                R.attr.bsb_show_progress_in_float,
                R.attr.bsb_show_section_mark,
                R.attr.bsb_show_section_text,
                R.attr.bsb_show_thumb_text,
                R.attr.bsb_thumb_color,
                R.attr.bsb_thumb_radius,
                R.attr.bsb_thumb_radius_on_dragging,
                R.attr.bsb_thumb_text_color,
                R.attr.bsb_thumb_text_size,
                R.attr.bsb_touch_to_seek,
                R.attr.bsb_track_color,
                R.attr.bsb_track_size
        };

        public static final int BubbleSeekBar_bsb_always_show_bubble = 0;

        public static final int BubbleSeekBar_bsb_anim_duration = 1;

        public static final int BubbleSeekBar_bsb_auto_adjust_section_mark = 2;

        public static final int BubbleSeekBar_bsb_bubble_color = 3;

        public static final int BubbleSeekBar_bsb_bubble_text_color = 4;

        public static final int BubbleSeekBar_bsb_bubble_text_size = 5;

        public static final int BubbleSeekBar_bsb_is_float_type = 6;

        public static final int BubbleSeekBar_bsb_max = 7;

        public static final int BubbleSeekBar_bsb_min = 8;

        public static final int BubbleSeekBar_bsb_progress = 9;

        public static final int BubbleSeekBar_bsb_second_track_color = 10;

        public static final int BubbleSeekBar_bsb_second_track_size = 11;

        public static final int BubbleSeekBar_bsb_section_count = 12;

        public static final int BubbleSeekBar_bsb_section_text_color = 13;

        public static final int BubbleSeekBar_bsb_section_text_interval = 14;

        public static final int BubbleSeekBar_bsb_section_text_position = 15;

        public static final int BubbleSeekBar_bsb_section_text_size = 16;

        public static final int BubbleSeekBar_bsb_seek_by_section = 17;

        public static final int BubbleSeekBar_bsb_show_progress_in_float = 18;

        public static final int BubbleSeekBar_bsb_show_section_mark = 19;

        public static final int BubbleSeekBar_bsb_show_section_text = 20;

        public static final int BubbleSeekBar_bsb_show_thumb_text = 21;

        public static final int BubbleSeekBar_bsb_thumb_color = 22;

        public static final int BubbleSeekBar_bsb_thumb_radius = 23;

        public static final int BubbleSeekBar_bsb_thumb_radius_on_dragging = 24;

        public static final int BubbleSeekBar_bsb_thumb_text_color = 25;

        public static final int BubbleSeekBar_bsb_thumb_text_size = 26;

        public static final int BubbleSeekBar_bsb_touch_to_seek = 27;

        public static final int BubbleSeekBar_bsb_track_color = 28;

        public static final int BubbleSeekBar_bsb_track_size = 29;

        public static final int[] CarouselView = {R.attr.animateOnBoundary,
                R.attr.autoPlay, R.attr.disableAutoPlayOnUserInteraction,
                R.attr.fillColor, R.attr.indicatorGravity,
                R.attr.indicatorMarginHorizontal,
                R.attr.indicatorMarginVertical,
                R.attr.indicatorOrientation, R.attr.pageColor,
                R.attr.pageTransformInterval, R.attr.pageTransformer,
                R.attr.radius, R.attr.slideInterval, R.attr.snap,
                R.attr.strokeColor, R.attr.strokeWidth};

        public static final int CarouselView_animateOnBoundary = 0;

        public static final int CarouselView_autoPlay = 1;

        public static final int CarouselView_disableAutoPlayOnUserInteraction = 2;

        public static final int CarouselView_fillColor = 3;

        public static final int CarouselView_indicatorGravity = 4;

        public static final int CarouselView_indicatorMarginHorizontal = 5;

        public static final int CarouselView_indicatorMarginVertical = 6;

        public static final int CarouselView_indicatorOrientation = 7;

        public static final int CarouselView_pageColor = 8;

        public static final int CarouselView_pageTransformInterval = 9;

        public static final int CarouselView_pageTransformer = 10;

        public static final int CarouselView_radius = 11;

        public static final int CarouselView_slideInterval = 12;

        public static final int CarouselView_snap = 13;

        public static final int CarouselView_strokeColor = 14;

        public static final int CarouselView_strokeWidth = 15;

        public static final int[] CirclePageIndicator = {android.R.attr.orientation,
                android.R.attr.background, R.attr.centered,
                R.attr.fillColor, R.attr.pageColor, R.attr.radius,
                R.attr.snap, R.attr.strokeColor, R.attr.strokeWidth};

        public static final int CirclePageIndicator_android_background = 1;

        public static final int CirclePageIndicator_android_orientation = 0;

        public static final int CirclePageIndicator_centered = 2;

        public static final int CirclePageIndicator_fillColor = 3;

        public static final int CirclePageIndicator_pageColor = 4;

        public static final int CirclePageIndicator_radius = 5;

        public static final int CirclePageIndicator_snap = 6;

        public static final int CirclePageIndicator_strokeColor = 7;

        public static final int CirclePageIndicator_strokeWidth = 8;

        public static final int[] HorizontalProgressBarWithNumber = {R.attr.reached_bar_height,
                R.attr.reached_color, R.attr.text_color, R.attr.text_offset,
                R.attr.text_size, R.attr.text_visibility,
                R.attr.unreached_bar_height, R.attr.unreached_color};

        public static final int HorizontalProgressBarWithNumber_reached_bar_height = 0;

        public static final int HorizontalProgressBarWithNumber_reached_color = 1;

        public static final int HorizontalProgressBarWithNumber_text_color = 2;

        public static final int HorizontalProgressBarWithNumber_text_offset = 3;

        public static final int HorizontalProgressBarWithNumber_text_size = 4;

        public static final int HorizontalProgressBarWithNumber_text_visibility = 5;

        public static final int HorizontalProgressBarWithNumber_unreached_bar_height = 6;

        public static final int HorizontalProgressBarWithNumber_unreached_color = 7;

        public static final int[] MetroUnitView = {R.attr.alphaFactor, R.attr.hover,
                R.attr.metro_image, R.attr.metro_label,
                R.attr.rippleColor};

        public static final int MetroUnitView_alphaFactor = 0;

        public static final int MetroUnitView_hover = 1;

        public static final int MetroUnitView_metro_image = 2;

        public static final int MetroUnitView_metro_label = 3;

        public static final int MetroUnitView_rippleColor = 4;

        public static final int[] NumberCircleProgressBar = {R.attr.max, R.attr.progress,
                R.attr.progress_circle_radius,
                R.attr.progress_fill_mode,
                R.attr.progress_reached_color, R.attr.progress_text_color,
                R.attr.progress_text_size,
                R.attr.progress_text_visibility,
                R.attr.progress_unreached_color};

        public static final int NumberCircleProgressBar_max = 0;

        public static final int NumberCircleProgressBar_progress = 1;

        public static final int NumberCircleProgressBar_progress_circle_radius = 2;

        public static final int NumberCircleProgressBar_progress_fill_mode = 3;

        public static final int NumberCircleProgressBar_progress_reached_color = 4;

        public static final int NumberCircleProgressBar_progress_text_color = 5;

        public static final int NumberCircleProgressBar_progress_text_size = 6;

        public static final int NumberCircleProgressBar_progress_text_visibility = 7;

        public static final int NumberCircleProgressBar_progress_unreached_color = 8;

        public static final int[] PagerSlidingTabStrip = {R.attr.pstsDividerColor,
                R.attr.pstsDividerPadding, R.attr.pstsIndicatorColor,
                R.attr.pstsIndicatorHeight, R.attr.pstsScrollOffset,
                R.attr.pstsShouldExpand, R.attr.pstsTabBackground,
                R.attr.pstsTabPaddingLeftRight,
                R.attr.pstsTextAllCaps, R.attr.pstsUnderlineColor,
                R.attr.pstsUnderlineHeight};

        public static final int PagerSlidingTabStrip_pstsDividerColor = 0;

        public static final int PagerSlidingTabStrip_pstsDividerPadding = 1;

        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 2;

        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;

        public static final int PagerSlidingTabStrip_pstsScrollOffset = 4;

        public static final int PagerSlidingTabStrip_pstsShouldExpand = 5;

        public static final int PagerSlidingTabStrip_pstsTabBackground = 6;

        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;

        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 8;

        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 9;

        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 10;

        public static final int[] RoundAngleImageView = {R.attr.roundHeight, R.attr.roundWidth};

        public static final int RoundAngleImageView_roundHeight = 0;

        public static final int RoundAngleImageView_roundWidth = 1;

        public static final int[] RoundProgressBarWidthNumber = {R.attr.radius};

        public static final int RoundProgressBarWidthNumber_radius = 0;

        public static final int[] SegmentedGroup = {R.attr.sc_border_width,
                R.attr.sc_checked_text_color,
                R.attr.sc_corner_radius, R.attr.sc_tint_color};

        public static final int SegmentedGroup_sc_border_width = 0;

        public static final int SegmentedGroup_sc_checked_text_color = 1;

        public static final int SegmentedGroup_sc_corner_radius = 2;

        public static final int SegmentedGroup_sc_tint_color = 3;

        public static final int[] StepsViewIndicator = {R.attr.numOfSteps};

        public static final int StepsViewIndicator_numOfSteps = 0;

        public static final int[] Themes = {R.attr.numberProgressBarStyle};

        public static final int Themes_numberProgressBarStyle = 0;

        public static final int[] ViewPagerIndicator = {R.attr.vpiCirclePageIndicatorStyle};

        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    }

    public static final class anim {

        public static final int alpha_disappear = 2130771968;

        public static final int bigger = 2130771969;

        public static final int cycle_7 = 2130771970;

        public static final int fade_in = 2130771971;

        public static final int fade_out = 2130771972;

        public static final int header_loading = 2130771973;

        public static final int layout_bottom_to_top_slide = 2130771974;

        public static final int menu_up = 2130771975;

        public static final int push_bottom_in = 2130771976;

        public static final int push_buttom_out = 2130771977;

        public static final int push_in = 2130771978;

        public static final int push_out = 2130771979;

        public static final int reverse_anim = 2130771980;

        public static final int rotate_around_center = 2130771981;

        public static final int rotating = 2130771982;

        public static final int shake = 2130771983;

        public static final int slide_bottom_to_top = 2130771984;

        public static final int slide_left_in = 2130771985;

        public static final int slide_left_out = 2130771986;

        public static final int slide_right_in = 2130771987;

        public static final int slide_right_out = 2130771988;

        public static final int slide_top_to_bottom = 2130771989;

        public static final int zoom_enter = 2130771990;

        public static final int zoom_exit = 2130771991;
    }

    public static final class menu {

        public static final int action_for_banli = 2131427328;

        public static final int action_for_choucha = 2131427329;

        public static final int action_for_deletetask = 2131427330;

        public static final int action_for_newpicture = 2131427331;

        public static final int action_for_repaintpicture = 2131427332;

        public static final int change_pwd = 2131427333;

        public static final int change_pwd_acitivity = 2131427334;

        public static final int main = 2131427335;
    }

    public static final class layout {

        public static final int a_base_lay = 2131361792;

        public static final int activity_bonus_statistics = 2131361793;

        public static final int activity_changepwd = 2131361794;

        public static final int activity_check_instock = 2131361795;

        public static final int activity_check_saul = 2131361796;

        public static final int activity_check_template = 2131361797;

        public static final int activity_check_template_item = 2131361798;

        public static final int activity_common_search = 2131361799;

        public static final int activity_gallery_url = 2131361800;

        public static final int activity_image_bucket = 2131361801;

        public static final int activity_image_grid = 2131361802;

        public static final int activity_inventory_list_item = 2131361803;

        public static final int activity_login = 2131361804;

        public static final int activity_main = 2131361805;

        public static final int activity_me = 2131361806;

        public static final int activity_me_change_pwd_acitivity = 2131361807;

        public static final int activity_me_cooperation = 2131361808;

        public static final int activity_me_list = 2131361809;

        public static final int activity_me_notice = 2131361810;

        public static final int activity_me_setting = 2131361811;

        public static final int activity_me_study = 2131361812;

        public static final int activity_myweb = 2131361813;

        public static final int activity_oil_cancelafterverification = 2131361814;

        public static final int activity_order_list_item = 2131361815;

        public static final int activity_photo = 2131361816;

        public static final int activity_photoalbum = 2131361817;

        public static final int activity_photoalbum_gridview = 2131361818;

        public static final int activity_platform_management = 2131361819;

        public static final int activity_preview_image = 2131361820;

        public static final int activity_product_info = 2131361821;

        public static final int activity_sales_order = 2131361822;

        public static final int activity_search = 2131361823;

        public static final int activity_search_list_item = 2131361824;

        public static final int activity_search_list_item_new0407 = 2131361825;

        public static final int activity_search_prods_list_item = 2131361826;

        public static final int activity_setting = 2131361827;

        public static final int activity_si_task_detail = 2131361828;

        public static final int activity_stock_detail_new = 2131361829;

        public static final int activity_task_create = 2131361830;

        public static final int activity_taskdetailnew_display = 2131361831;

        public static final int activity_technician = 2131361832;

        public static final int activity_template = 2131361833;

        public static final int activity_test = 2131361834;

        public static final int activity_visit_item = 2131361835;

        public static final int activity_warehouse_detail = 2131361836;

        public static final int activity_warehouse_detail_groupstyle = 2131361837;

        public static final int activity_warehouse_in = 2131361838;

        public static final int activity_warehouse_in_list = 2131361839;

        public static final int activity_warehouse_inquiry = 2131361840;

        public static final int activity_warehouse_inventory = 2131361841;

        public static final int activity_warehouse_out = 2131361842;

        public static final int activity_welcome = 2131361843;

        public static final int activity_workshop = 2131361844;

        public static final int activity_workshop_detail = 2131361845;

        public static final int activity_workshop_order_item = 2131361846;

        public static final int banner_layout = 2131361847;

        public static final int banner_view = 2131361848;

        public static final int base_tabstrip_activity = 2131361849;

        public static final int calendar_cell_item = 2131361850;

        public static final int calendar_task_item = 2131361851;

        public static final int calendar_title = 2131361852;

        public static final int calendar_week_grid = 2131361853;

        public static final int calendar_week_item = 2131361854;

        public static final int capture = 2131361855;

        public static final int common_title = 2131361856;

        public static final int datapick = 2131361857;

        public static final int date_pick = 2131361858;

        public static final int date_picker = 2131361859;

        public static final int dialog_edit_template = 2131361860;

        public static final int dialog_edit_workshop_contact = 2131361861;

        public static final int dialog_pagenumber = 2131361862;

        public static final int element_check_head = 2131361863;

        public static final int element_chief_actions = 2131361864;

        public static final int element_each_module = 2131361865;

        public static final int element_each_module_piece = 2131361866;

        public static final int element_other_docs = 2131361867;

        public static final int element_picture = 2131361868;

        public static final int element_setting_button = 2131361869;

        public static final int fragment_card_orderdetail = 2131361870;

        public static final int fragment_check_collection_item = 2131361871;

        public static final int fragment_create = 2131361872;

        public static final int fragment_empty = 2131361873;

        public static final int fragment_kpi_main = 2131361874;

        public static final int fragment_login = 2131361875;

        public static final int fragment_mb_task_create = 2131361876;

        public static final int fragment_me = 2131361877;

        public static final int fragment_me_0407 = 2131361878;

        public static final int fragment_me_setting = 2131361879;

        public static final int fragment_msg_detail = 2131361880;

        public static final int fragment_msg_list = 2131361881;

        public static final int fragment_new_inventory_list = 2131361882;

        public static final int fragment_newhome_0407 = 2131361883;

        public static final int fragment_o2o_orderdetail = 2131361884;

        public static final int fragment_platform_management = 2131361885;

        public static final int fragment_product_list_after_search = 2131361886;

        public static final int fragment_purchase_orderdetail = 2131361887;

        public static final int fragment_search = 2131361888;

        public static final int fragment_search_item = 2131361889;

        public static final int fragment_si_task_detail = 2131361890;

        public static final int fragment_task_detailnew_display = 2131361891;

        public static final int fragment_task_mb_chooser = 2131361892;

        public static final int fragment_taskcheck = 2131361893;

        public static final int fragment_taskcheck_main = 2131361894;

        public static final int fragment_taskcheck_saul = 2131361895;

        public static final int fragment_taskcheck_setting = 2131361896;

        public static final int fragment_taskcheck_single = 2131361897;

        public static final int fragment_taskrepeat_chooser = 2131361898;

        public static final int fragment_techician = 2131361899;

        public static final int fragment_test = 2131361900;

        public static final int fragment_visit_history = 2131361901;

        public static final int fragment_workshop = 2131361902;

        public static final int fragment_workshop_list_after_search = 2131361903;

        public static final int fragment_workshop_taskcheck_instock = 2131361904;

        public static final int fragment_xd_checklist = 2131361905;

        public static final int global_dialog_tpl = 2131361906;

        public static final int global_dialog_tpl2 = 2131361907;

        public static final int home_main = 2131361908;

        public static final int home_main_new0407 = 2131361909;

        public static final int item_check_result = 2131361910;

        public static final int item_checkware_result = 2131361911;

        public static final int item_compe_prods = 2131361912;

        public static final int item_image_grid = 2131361913;

        public static final int item_inventory_result = 2131361914;

        public static final int item_inware_result = 2131361915;

        public static final int item_list_app = 2131361916;

        public static final int item_oil_check_result_col2 = 2131361917;

        public static final int item_outware_result = 2131361918;

        public static final int item_result = 2131361919;

        public static final int item_result_col2 = 2131361920;

        public static final int item_result_col3 = 2131361921;

        public static final int item_si_detail = 2131361922;

        public static final int item_stock_warehouse = 2131361923;

        public static final int item_task_step_col2 = 2131361924;

        public static final int item_text_template = 2131361925;

        public static final int item_ware_detail_del = 2131361926;

        public static final int item_ware_detail_group = 2131361927;

        public static final int item_ware_sheet = 2131361928;

        public static final int js_titlebar = 2131361929;

        public static final int listitem_kpi_display = 2131361930;

        public static final int listitem_purchaseorder = 2131361931;

        public static final int load_more = 2131361932;

        public static final int loading = 2131361933;

        public static final int loadmore = 2131361934;

        public static final int main_activity_tab = 2131361935;

        public static final int mb_choose_item = 2131361936;

        public static final int me_task_filter_choices = 2131361937;

        public static final int menu_filtermore_template = 2131361938;

        public static final int menu_region_template = 2131361939;

        public static final int menu_template = 2131361940;

        public static final int message_list_item = 2131361941;

        public static final int my_xd_checkstep_item = 2131361942;

        public static final int notice_adapter_item = 2131361943;

        public static final int notification_custom_builder = 2131361944;

        public static final int order_detail_item = 2131361945;

        public static final int org_filter2_item = 2131361946;

        public static final int org_filter_item = 2131361947;

        public static final int pdf_file_password = 2131361948;

        public static final int photoalbum_gridview_item = 2131361949;

        public static final int photoalbum_item = 2131361950;

        public static final int platform_actionbar_tabs = 2131361951;

        public static final int qr_code_dialog = 2131361952;

        public static final int refresh_head = 2131361953;

        public static final int setting_menu_rss_item = 2131361954;

        public static final int spinner_checked_text = 2131361955;

        public static final int spinner_dropdown_view = 2131361956;

        public static final int spinner_item = 2131361957;

        public static final int task_checkitem = 2131361958;

        public static final int task_filter_relation_item = 2131361959;

        public static final int tasksub_main_item = 2131361960;

        public static final int technician_item = 2131361961;

        public static final int titlebar = 2131361962;

        public static final int titlebar_orgfilter = 2131361963;

        public static final int titlebar_scan = 2131361964;

        public static final int titletab_template = 2131361965;

        public static final int view_carousel = 2131361966;

        public static final int widget_steps_view = 2131361967;

        public static final int workshop_item = 2131361968;

        public static final int workshop_task_item = 2131361969;

        public static final int workshop_temp_collection_item = 2131361970;

        public static final int xd_check_element = 2131361971;

        public static final int xlistview_footer = 2131361972;

        public static final int xlistview_header = 2131361973;
    }

    public static final class integer {

        public static final int default_circle_indicator_orientation = 2131296256;
    }

    public static final class id {

        public static final int SCROLLER_ID = 2131230720;

        public static final int a_base_lay_ll_lay = 2131230721;

        public static final int abutment_layout = 2131230722;

        public static final int abutment_tv = 2131230723;

        public static final int action_settings = 2131230724;

        public static final int actions = 2131230725;

        public static final int address = 2131230726;

        public static final int address_tv = 2131230727;

        public static final int addressline = 2131230728;

        public static final int addresstext = 2131230729;

        public static final int addrlabel = 2131230730;

        public static final int album_gridview = 2131230731;

        public static final int amount = 2131230732;

        public static final int appVersionline = 2131230733;

        public static final int appversion = 2131230734;

        public static final int area_tv = 2131230735;

        public static final int arrow_down = 2131230736;

        public static final int attachlabel = 2131230737;

        public static final int attachline = 2131230738;

        public static final int attachscrollview = 2131230739;

        public static final int avatar = 2131230740;

        public static final int avatarline = 2131230741;

        public static final int badge = 2131230742;

        public static final int begin_time_tv = 2131230743;

        public static final int below_section_mark = 2131230744;

        public static final int billblock = 2131230745;

        public static final int birthdate = 2131230746;

        public static final int birthdateline = 2131230747;

        public static final int bo1 = 2131230748;

        public static final int bo2 = 2131230749;

        public static final int bo3 = 2131230750;

        public static final int bo4 = 2131230751;

        public static final int bo5 = 2131230752;

        public static final int bo6 = 2131230753;

        public static final int boInWareHouse = 2131230754;

        public static final int boOutWareHouse = 2131230755;

        public static final int bomore = 2131230756;

        public static final int bottom = 2131230757;

        public static final int bottom_layout = 2131230758;

        public static final int bottom_line = 2131230759;

        public static final int bottom_sides = 2131230760;

        public static final int bottom_tab_layout = 2131230761;

        public static final int bottomlayout = 2131230762;

        public static final int bottomline = 2131230763;

        public static final int bottomright = 2131230764;

        public static final int branchname = 2131230765;

        public static final int broadenbutton = 2131230766;

        public static final int broadenleft = 2131230767;

        public static final int broadenright = 2131230768;

        public static final int bsr_contact = 2131230769;

        public static final int bt = 2131230770;

        public static final int btExit = 2131230771;

        public static final int btOK = 2131230772;

        public static final int bt_back = 2131230773;

        public static final int bt_complete = 2131230774;

        public static final int bt_preview = 2131230775;

        public static final int btcancel = 2131230776;

        public static final int btconfirm = 2131230777;

        public static final int btn1 = 2131230778;

        public static final int btn2 = 2131230779;

        public static final int btn3 = 2131230780;

        public static final int btnLayout = 2131230781;

        public static final int btnLogin = 2131230782;

        public static final int btnLogout = 2131230783;

        public static final int btnSave = 2131230784;

        public static final int btnScan = 2131230785;

        public static final int btnSignout = 2131230786;

        public static final int btn_delete_domain = 2131230787;

        public static final int btnchange = 2131230788;

        public static final int bucket_cancel = 2131230789;

        public static final int buhege = 2131230790;

        public static final int bushiyong = 2131230791;

        public static final int business_cooperation = 2131230792;

        public static final int cacheSpace = 2131230793;

        public static final int calendarCenter = 2131230794;

        public static final int calendarDate = 2131230795;

        public static final int calendarLeft = 2131230796;

        public static final int calendarRight = 2131230797;

        public static final int cancel = 2131230798;

        public static final int carouselView = 2131230799;

        public static final int cell = 2131230800;

        public static final int cellcontent = 2131230801;

        public static final int center = 2131230802;

        public static final int center_horizontal = 2131230803;

        public static final int center_vertical = 2131230804;

        public static final int chart = 2131230805;

        public static final int chbSelect = 2131230806;

        public static final int check = 2131230807;

        public static final int checkHead = 2131230808;

        public static final int check_finish_btn = 2131230809;

        public static final int check_permission = 2131230810;

        public static final int check_shop = 2131230811;

        public static final int checkedcount = 2131230812;

        public static final int checkhead2 = 2131230813;

        public static final int checkline = 2131230814;

        public static final int checklist = 2131230815;

        public static final int checkname = 2131230816;

        public static final int checkremark = 2131230817;

        public static final int checkvalue = 2131230818;

        public static final int checkware_result_listview = 2131230819;

        public static final int chiefblock = 2131230820;

        public static final int chieflabel = 2131230821;

        public static final int chiefline = 2131230822;

        public static final int clear = 2131230823;

        public static final int clearcacheline = 2131230824;

        public static final int clickaddphoto = 2131230825;

        public static final int clickaddphoto_others = 2131230826;

        public static final int clickaddphotoblock = 2131230827;

        public static final int clickaddphotoblock_others = 2131230828;

        public static final int clickme = 2131230829;

        public static final int close = 2131230830;

        public static final int cmscode = 2131230831;

        public static final int cnt1 = 2131230832;

        public static final int cnt2 = 2131230833;

        public static final int cnt3 = 2131230834;

        public static final int cnt4 = 2131230835;

        public static final int cnt5 = 2131230836;

        public static final int cnt6 = 2131230837;

        public static final int cnt7 = 2131230838;

        public static final int code_tv = 2131230839;

        public static final int col_arrow = 2131230840;

        public static final int col_status = 2131230841;

        public static final int col_time = 2131230842;

        public static final int col_title = 2131230843;

        public static final int col_value = 2131230844;

        public static final int common_lsit = 2131230845;

        public static final int companyName = 2131230846;

        public static final int compeHeader = 2131230847;

        public static final int comployee = 2131230848;

        public static final int concealView = 2131230849;

        public static final int confirm = 2131230850;

        public static final int container = 2131230851;

        public static final int containerViewPager = 2131230852;

        public static final int content_layout = 2131230853;

        public static final int contract_clause = 2131230854;

        public static final int count_view = 2131230855;

        public static final int cultivate = 2131230856;

        public static final int cur_code = 2131230857;

        public static final int currentUserActions = 2131230858;

        public static final int day = 2131230859;

        public static final int deadline = 2131230860;

        public static final int deadlineline = 2131230861;

        public static final int decode = 2131230862;

        public static final int decode_failed = 2131230863;

        public static final int decode_succeeded = 2131230864;

        public static final int department = 2131230865;

        public static final int departmentline = 2131230866;

        public static final int dept_contact = 2131230867;

        public static final int depth = 2131230868;

        public static final int deptpssj = 2131230869;

        public static final int desc = 2131230870;

        public static final int descLabel = 2131230871;

        public static final int desc_tv = 2131230872;

        public static final int dianpupssj = 2131230873;

        public static final int dianpustartline = 2131230874;

        public static final int dimen1 = 2131230875;

        public static final int dimen2 = 2131230876;

        public static final int dimen3 = 2131230877;

        public static final int dimen4 = 2131230878;

        public static final int distance_tv = 2131230879;

        public static final int divContainer = 2131230880;

        public static final int divider1 = 2131230881;

        public static final int divider2 = 2131230882;

        public static final int domaingroup = 2131230883;

        public static final int edit1 = 2131230884;

        public static final int edit2 = 2131230885;

        public static final int edit3 = 2131230886;

        public static final int edt = 2131230887;

        public static final int edtOrderClientName = 2131230888;

        public static final int edtOrderDate = 2131230889;

        public static final int edtOrderName = 2131230890;

        public static final int edtOrderNo = 2131230891;

        public static final int edtOrderPerson = 2131230892;

        public static final int edtOrderRemark = 2131230893;

        public static final int edtQuatity = 2131230894;

        public static final int edtSearch = 2131230895;

        public static final int email = 2131230896;

        public static final int emailline = 2131230897;

        public static final int embedded = 2131230898;

        public static final int employee_item = 2131230899;

        public static final int emptyView = 2131230900;

        public static final int emptyatts = 2131230901;

        public static final int end = 2131230902;

        public static final int end_time_tv = 2131230903;

        public static final int endline = 2131230904;

        public static final int etPassword = 2131230905;

        public static final int everyday = 2131230906;

        public static final int everymonth = 2131230907;

        public static final int everyweek = 2131230908;

        public static final int everyyear = 2131230909;

        public static final int execUsername = 2131230910;

        public static final int filename = 2131230911;

        public static final int filesize = 2131230912;

        public static final int filterViews = 2131230913;

        public static final int filterViewsSplit = 2131230914;

        public static final int finishDay = 2131230915;

        public static final int finishUnit = 2131230916;

        public static final int flow = 2131230917;

        public static final int footer = 2131230918;

        public static final int form1 = 2131230919;

        public static final int frequencyline = 2131230920;

        public static final int gdtask = 2131230921;

        public static final int gender = 2131230922;

        public static final int genderline = 2131230923;

        public static final int global_dialog_title = 2131230924;

        public static final int gongdian_remark = 2131230925;

        public static final int gosupply = 2131230926;

        public static final int gosupplySplit = 2131230927;

        public static final int gpsInfo = 2131230928;

        public static final int gridview = 2131230929;

        public static final int harvest_layout = 2131230930;

        public static final int harvest_tv = 2131230931;

        public static final int head = 2131230932;

        public static final int head1 = 2131230933;

        public static final int head2 = 2131230934;

        public static final int head3 = 2131230935;

        public static final int head_layout = 2131230936;

        public static final int head_view = 2131230937;

        public static final int header1 = 2131230938;

        public static final int headersplit2 = 2131230939;

        public static final int hege = 2131230940;

        public static final int horizontal = 2131230941;

        public static final int icon_image = 2131230942;

        public static final int icon_imageview = 2131230943;

        public static final int image = 2131230944;

        public static final int imageView1 = 2131230945;

        public static final int imagecrop_tilte = 2131230946;

        public static final int imageview = 2131230947;

        public static final int increase2_tv = 2131230948;

        public static final int increase_tv = 2131230949;

        public static final int indicator = 2131230950;

        public static final int input_domain = 2131230951;

        public static final int input_password = 2131230952;

        public static final int input_user = 2131230953;

        public static final int interations = 2131230954;

        public static final int invisible = 2131230955;

        public static final int isselected = 2131230956;

        public static final int item_describe = 2131230957;

        public static final int item_image_grid_text = 2131230958;

        public static final int item_value = 2131230959;

        public static final int ivExEc = 2131230960;

        public static final int ivIcon = 2131230961;

        public static final int iv_banner = 2131230962;

        public static final int iv_icon = 2131230963;

        public static final int jinji_view = 2131230964;

        public static final int jiyou = 2131230965;

        public static final int joinblock = 2131230966;

        public static final int joinerline = 2131230967;

        public static final int jshx = 2131230968;

        public static final int jslayout = 2131230969;

        public static final int label1 = 2131230970;

        public static final int label2 = 2131230971;

        public static final int label3 = 2131230972;

        public static final int label4 = 2131230973;

        public static final int label5 = 2131230974;

        public static final int label6 = 2131230975;

        public static final int label7 = 2131230976;

        public static final int labelDomain = 2131230977;

        public static final int labels_container = 2131230978;

        public static final int last_btn = 2131230979;

        public static final int last_visit_view = 2131230980;

        public static final int launch_product_query = 2131230981;

        public static final int left = 2131230982;

        public static final int left_line = 2131230983;

        public static final int lifetime = 2131230984;

        public static final int line = 2131230985;

        public static final int line1 = 2131230986;

        public static final int line2 = 2131230987;

        public static final int line3 = 2131230988;

        public static final int line4 = 2131230989;

        public static final int line5 = 2131230990;

        public static final int line7 = 2131230991;

        public static final int line_desc = 2131230992;

        public static final int line_ed = 2131230993;

        public static final int line_hori_center = 2131230994;

        public static final int line_photo = 2131230995;

        public static final int list1 = 2131230996;

        public static final int list2 = 2131230997;

        public static final int list3 = 2131230998;

        public static final int listView = 2131230999;

        public static final int listview = 2131231000;

        public static final int listview1 = 2131231001;

        public static final int listview_template = 2131231002;

        public static final int lnkServiceCenter = 2131231003;

        public static final int lnkSwitchDomain = 2131231004;

        public static final int loading_icon = 2131231005;

        public static final int loading_layout = 2131231006;

        public static final int loadmore_view = 2131231007;

        public static final int loadstate_iv = 2131231008;

        public static final int loadstate_tv = 2131231009;

        public static final int location_tv = 2131231010;

        public static final int loginName = 2131231011;

        public static final int main_activity_tab_image = 2131231012;

        public static final int main_activity_tab_point = 2131231013;

        public static final int main_activity_tab_text = 2131231014;

        public static final int manager = 2131231015;

        public static final int manytimes = 2131231016;

        public static final int mblist = 2131231017;

        public static final int mechanicline = 2131231018;

        public static final int mendianline = 2131231019;

        public static final int mendians = 2131231020;

        public static final int menu_cancel = 2131231021;

        public static final int menu_changecolor = 2131231022;

        public static final int menu_clearall = 2131231023;

        public static final int menu_del = 2131231024;

        public static final int menu_delete = 2131231025;

        public static final int menu_saveaspic = 2131231026;

        public static final int menu_submit = 2131231027;

        public static final int menu_title = 2131231028;

        public static final int menu_zancun = 2131231029;

        public static final int menuitem = 2131231030;

        public static final int menuitem_container = 2131231031;

        public static final int menuitem_label = 2131231032;

        public static final int mobilephoneline = 2131231033;

        public static final int mobiletel = 2131231034;

        public static final int modify_pwd = 2131231035;

        public static final int moduleName = 2131231036;

        public static final int moduleWrapper = 2131231037;

        public static final int month = 2131231038;

        public static final int msgbody = 2131231039;

        public static final int msgicon = 2131231040;

        public static final int msglayout = 2131231041;

        public static final int msgshort = 2131231042;

        public static final int msgstatus = 2131231043;

        public static final int msgtime = 2131231044;

        public static final int msgtitle = 2131231045;

        public static final int my_ewj_item_title = 2131231046;

        public static final int mymsg = 2131231047;

        public static final int name_tv = 2131231048;

        public static final int nameline = 2131231049;

        public static final int new_pwd = 2131231050;

        public static final int newphotos = 2131231051;

        public static final int next_btn = 2131231052;

        public static final int nophotostip = 2131231053;

        public static final int notice = 2131231054;

        public static final int notice_content = 2131231055;

        public static final int notice_time = 2131231056;

        public static final int notice_tittle = 2131231057;

        public static final int notification_icon = 2131231058;

        public static final int notification_text = 2131231059;

        public static final int notification_time = 2131231060;

        public static final int notification_title = 2131231061;

        public static final int number_ed = 2131231062;

        public static final int number_ed2 = 2131231063;

        public static final int number_tv = 2131231064;

        public static final int number_tv2 = 2131231065;

        public static final int numbercircleprogress_bar = 2131231066;

        public static final int officetel = 2131231067;

        public static final int officetelline = 2131231068;

        public static final int ok_btn = 2131231069;

        public static final int old_pwd = 2131231070;

        public static final int openning = 2131231071;

        public static final int opentime = 2131231072;

        public static final int orderCreatetime = 2131231073;

        public static final int orderLabel = 2131231074;

        public static final int orderNo = 2131231075;

        public static final int orderStatus = 2131231076;

        public static final int orderType = 2131231077;

        public static final int order_atoz = 2131231078;

        public static final int order_date = 2131231079;

        public static final int order_id = 2131231080;

        public static final int order_listview = 2131231081;

        public static final int order_organization = 2131231082;

        public static final int order_price = 2131231083;

        public static final int orderno = 2131231084;

        public static final int pagenum_edit = 2131231085;

        public static final int pager = 2131231086;

        public static final int password = 2131231087;

        public static final int phoneline = 2131231088;

        public static final int photoState = 2131231089;

        public static final int photo_bt_del = 2131231090;

        public static final int photo_bt_enter = 2131231091;

        public static final int photo_bt_exit = 2131231092;

        public static final int photo_gridview = 2131231093;

        public static final int photo_img_view = 2131231094;

        public static final int photo_layout = 2131231095;

        public static final int photo_relativeLayout = 2131231096;

        public static final int photo_select = 2131231097;

        public static final int photo_tv = 2131231098;

        public static final int photoalbum_item_image = 2131231099;

        public static final int photoalbum_item_name = 2131231100;

        public static final int photoblock_head = 2131231101;

        public static final int photos = 2131231102;

        public static final int picture = 2131231103;

        public static final int picturewrapper = 2131231104;

        public static final int pname = 2131231105;

        public static final int position = 2131231106;

        public static final int positionline = 2131231107;

        public static final int prdCode = 2131231108;

        public static final int prdInvQuatity = 2131231109;

        public static final int prdName = 2131231110;

        public static final int prdQuatity = 2131231111;

        public static final int prdSymQuatity = 2131231112;

        public static final int preview_view = 2131231113;

        public static final int previre_play = 2131231114;

        public static final int price_and_number = 2131231115;

        public static final int procoun_tx = 2131231116;

        public static final int productDoc = 2131231117;

        public static final int product_capacity_tv = 2131231118;

        public static final int product_category_tv = 2131231119;

        public static final int product_level_tv = 2131231120;

        public static final int product_name_tv = 2131231121;

        public static final int product_oilType_tv = 2131231122;

        public static final int product_parameter = 2131231123;

        public static final int product_salePrice_tv = 2131231124;

        public static final int product_salesChannels_tv = 2131231125;

        public static final int product_viscosity_tv = 2131231126;

        public static final int progressbar1 = 2131231127;

        public static final int proname_tx = 2131231128;

        public static final int public_container = 2131231129;

        public static final int pull_icon = 2131231130;

        public static final int pullup_icon = 2131231131;

        public static final int push_switch = 2131231132;

        public static final int pushswitch_refreshing = 2131231133;

        public static final int qjbsblock = 2131231134;

        public static final int qrcode = 2131231135;

        public static final int quanxuan = 2131231136;

        public static final int quit = 2131231137;

        public static final int radio1 = 2131231138;

        public static final int radio2 = 2131231139;

        public static final int radio3 = 2131231140;

        public static final int rate_tv = 2131231141;

        public static final int rb_tab_category = 2131231142;

        public static final int rb_tab_homepage = 2131231143;

        public static final int rb_tab_more = 2131231144;

        public static final int rb_tab_my = 2131231145;

        public static final int rb_tab_shopping_cart = 2131231146;

        public static final int reduice2_tv = 2131231147;

        public static final int reduice_tv = 2131231148;

        public static final int refresh_view = 2131231149;

        public static final int refreshing_icon = 2131231150;

        public static final int refush = 2131231151;

        public static final int region_tv = 2131231152;

        public static final int remark_layout = 2131231153;

        public static final int remark_tv = 2131231154;

        public static final int remove = 2131231155;

        public static final int repeatCount = 2131231156;

        public static final int repeatUnit = 2131231157;

        public static final int restart_preview = 2131231158;

        public static final int return_scan_result = 2131231159;

        public static final int rgroup = 2131231160;

        public static final int rgroup2 = 2131231161;

        public static final int right = 2131231162;

        public static final int right_line = 2131231163;

        public static final int rising_water = 2131231164;

        public static final int rootLinear = 2131231165;

        public static final int rotate = 2131231166;

        public static final int samplephoto = 2131231167;

        public static final int save = 2131231168;

        public static final int saveButton = 2131231169;

        public static final int scale_tv = 2131231170;

        public static final int scan = 2131231171;

        public static final int score_tv = 2131231172;

        public static final int score_tv2 = 2131231173;

        public static final int score_tv2_comment = 2131231174;

        public static final int score_tv_comment = 2131231175;

        public static final int scroller = 2131231176;

        public static final int scrollview1 = 2131231177;

        public static final int sdtask = 2131231178;

        public static final int search_view = 2131231179;

        public static final int seatnum_tv = 2131231180;

        public static final int seats_tv = 2131231181;

        public static final int sector2_line1 = 2131231182;

        public static final int sector2_line2 = 2131231183;

        public static final int segment_control = 2131231184;

        public static final int select_workshop_layout = 2131231185;

        public static final int seperate_line = 2131231186;

        public static final int set = 2131231187;

        public static final int setting_account_bind_cancel = 2131231188;

        public static final int setting_account_bind_confirm = 2131231189;

        public static final int setting_account_bind_text = 2131231190;

        public static final int settings = 2131231191;

        public static final int shaixuan = 2131231192;

        public static final int sheetNo = 2131231193;

        public static final int sheetTime = 2131231194;

        public static final int sheetView = 2131231195;

        public static final int shop_photo = 2131231196;

        public static final int shop_photo_ohers = 2131231197;

        public static final int shop_tv = 2131231198;

        public static final int show_image = 2131231199;

        public static final int sides = 2131231200;

        public static final int singletime = 2131231201;

        public static final int slide_over = 2131231202;

        public static final int spit_line = 2131231203;

        public static final int splayout = 2131231204;

        public static final int splitline = 2131231205;

        public static final int spokenman = 2131231206;

        public static final int start = 2131231207;

        public static final int start_btn = 2131231208;

        public static final int startline = 2131231209;

        public static final int state_iv = 2131231210;

        public static final int state_tv = 2131231211;

        public static final int status_tv = 2131231212;

        public static final int status_view = 2131231213;

        public static final int statusline = 2131231214;

        public static final int stepname = 2131231215;

        public static final int stepsView = 2131231216;

        public static final int steps_header = 2131231217;

        public static final int steps_indicator_view = 2131231218;

        public static final int steps_layout = 2131231219;

        public static final int store_rules = 2131231220;

        public static final int sub_account_bind_text = 2131231221;

        public static final int sub_dialog_title = 2131231222;

        public static final int sub_layout = 2131231223;

        public static final int subcontainer3 = 2131231224;

        public static final int sublist = 2131231225;

        public static final int suppliers = 2131231226;

        public static final int supply_rules = 2131231227;

        public static final int tab1 = 2131231228;

        public static final int tab2 = 2131231229;

        public static final int tab3 = 2131231230;

        public static final int tab_content = 2131231231;

        public static final int tab_month = 2131231232;

        public static final int tab_week = 2131231233;

        public static final int tabs = 2131231234;

        public static final int tabsLayout = 2131231235;

        public static final int tag_a1 = 2131231236;

        public static final int tag_a2 = 2131231237;

        public static final int tag_a3 = 2131231238;

        public static final int tag_a4 = 2131231239;

        public static final int tag_a5 = 2131231240;

        public static final int tag_addwatermark = 2131231241;

        public static final int tag_allowedit = 2131231242;

        public static final int tag_attach = 2131231243;

        public static final int tag_barcode = 2131231244;

        public static final int tag_checkoptvalue = 2131231245;

        public static final int tag_dayofmonth = 2131231246;

        public static final int tag_filename = 2131231247;

        public static final int tag_filesize = 2131231248;

        public static final int tag_fileurl = 2131231249;

        public static final int tag_focus_value = 2131231250;

        public static final int tag_inventoryNo = 2131231251;

        public static final int tag_litres = 2131231252;

        public static final int tag_localimage = 2131231253;

        public static final int tag_mainphoto = 2131231254;

        public static final int tag_mimetype = 2131231255;

        public static final int tag_month = 2131231256;

        public static final int tag_newphoto = 2131231257;

        public static final int tag_position = 2131231258;

        public static final int tag_region = 2131231259;

        public static final int tag_skuNo = 2131231260;

        public static final int tag_taskcheck = 2131231261;

        public static final int tag_tasksub = 2131231262;

        public static final int tag_typecode = 2131231263;

        public static final int tag_unfocus_value = 2131231264;

        public static final int tag_user = 2131231265;

        public static final int tag_userId = 2131231266;

        public static final int tag_viewholder = 2131231267;

        public static final int tag_wareProduct = 2131231268;

        public static final int tag_year = 2131231269;

        public static final int takenote = 2131231270;

        public static final int takephoto = 2131231271;

        public static final int takephotos = 2131231272;

        public static final int takephotos_others = 2131231273;

        public static final int taskdesc = 2131231274;

        public static final int tasklayout = 2131231275;

        public static final int taskname = 2131231276;

        public static final int technician_name = 2131231277;

        public static final int technician_name_view = 2131231278;

        public static final int technician_phone = 2131231279;

        public static final int technician_phone_view = 2131231280;

        public static final int technician_type = 2131231281;

        public static final int tel2_tv = 2131231282;

        public static final int tel_tv = 2131231283;

        public static final int telephone = 2131231284;

        public static final int text1 = 2131231285;

        public static final int textCount = 2131231286;

        public static final int textLeft = 2131231287;

        public static final int textRight = 2131231288;

        public static final int textTitle = 2131231289;

        public static final int textView1 = 2131231290;

        public static final int textView2 = 2131231291;

        public static final int textView_template = 2131231292;

        public static final int th = 2131231293;

        public static final int time_tv = 2131231294;

        public static final int tips_count = 2131231295;

        public static final int title_tv = 2131231296;

        public static final int titlebar = 2131231297;

        public static final int tittle = 2131231298;

        public static final int tittle_bar = 2131231299;

        public static final int tittle_frame_layput = 2131231300;

        public static final int tittle_layout = 2131231301;

        public static final int tittle_tv = 2131231302;

        public static final int top = 2131231303;

        public static final int tv = 2131231304;

        public static final int tvFooter = 2131231305;

        public static final int tvText = 2131231306;

        public static final int tv_action = 2131231307;

        public static final int tv_back = 2131231308;

        public static final int tv_banner_title = 2131231309;

        public static final int tv_bg = 2131231310;

        public static final int tv_calendar = 2131231311;

        public static final int tv_cancel = 2131231312;

        public static final int tv_content = 2131231313;

        public static final int tv_desc = 2131231314;

        public static final int tv_litres = 2131231315;

        public static final int tv_loading = 2131231316;

        public static final int tv_mechanicid = 2131231317;

        public static final int tv_msgbadge = 2131231318;

        public static final int tv_name = 2131231319;

        public static final int tv_phone = 2131231320;

        public static final int tv_point = 2131231321;

        public static final int tv_save = 2131231322;

        public static final int tv_save2 = 2131231323;

        public static final int tv_starttime = 2131231324;

        public static final int tv_status = 2131231325;

        public static final int tv_step = 2131231326;

        public static final int tv_time = 2131231327;

        public static final int tv_title = 2131231328;

        public static final int tv_tittle = 2131231329;

        public static final int tv_user = 2131231330;

        public static final int tv_username = 2131231331;

        public static final int tv_weekno = 2131231332;

        public static final int tvtitle_cust = 2131231333;

        public static final int tx_count = 2131231334;

        public static final int tx_name = 2131231335;

        public static final int txtDay = 2131231336;

        public static final int txtToDay = 2131231337;

        public static final int type = 2131231338;

        public static final int type_icon = 2131231339;

        public static final int type_tv = 2131231340;

        public static final int typeicon = 2131231341;

        public static final int unit_tv = 2131231342;

        public static final int unit_tv2 = 2131231343;

        public static final int update = 2131231344;

        public static final int uploadstatus = 2131231345;

        public static final int user_name = 2131231346;

        public static final int username = 2131231347;

        public static final int username2_tv = 2131231348;

        public static final int username_tv = 2131231349;

        public static final int username_view = 2131231350;

        public static final int vertical = 2131231351;

        public static final int vhistoryarrow = 2131231352;

        public static final int vhistoryline = 2131231353;

        public static final int video = 2131231354;

        public static final int viewer = 2131231355;

        public static final int viewfinder_view = 2131231356;

        public static final int viewpager = 2131231357;

        public static final int visible = 2131231358;

        public static final int visit_btn = 2131231359;

        public static final int visit_label_tv = 2131231360;

        public static final int visit_remarkview = 2131231361;

        public static final int visit_timeview = 2131231362;

        public static final int visithis_header = 2131231363;

        public static final int vp_banner = 2131231364;

        public static final int ware_house_name = 2131231365;

        public static final int ware_house_spinner = 2131231366;

        public static final int watchers = 2131231367;

        public static final int wcccamera_title = 2131231368;

        public static final int webView1 = 2131231369;

        public static final int webview = 2131231370;

        public static final int weixin = 2131231371;

        public static final int weixin_layout = 2131231372;

        public static final int weixiubill = 2131231373;

        public static final int wifi_switch = 2131231374;

        public static final int work_address = 2131231375;

        public static final int work_layout = 2131231376;

        public static final int work_name = 2131231377;

        public static final int work_region_tv = 2131231378;

        public static final int work_shopname_tv = 2131231379;

        public static final int workcard_label = 2131231380;

        public static final int workshop_item = 2131231381;

        public static final int workshop_list = 2131231382;

        public static final int workshop_phone = 2131231383;

        public static final int workshop_remark = 2131231384;

        public static final int workshop_signtype = 2131231385;

        public static final int workshop_type = 2131231386;

        public static final int xdtask = 2131231387;

        public static final int xlistview_footer_content = 2131231388;

        public static final int xlistview_footer_hint_textview = 2131231389;

        public static final int xlistview_footer_progressbar = 2131231390;

        public static final int xlistview_header_arrow = 2131231391;

        public static final int xlistview_header_content = 2131231392;

        public static final int xlistview_header_hint_textview = 2131231393;

        public static final int xlistview_header_progressbar = 2131231394;

        public static final int xlistview_header_text = 2131231395;

        public static final int xlistview_header_time = 2131231396;

        public static final int year = 2131231397;

        public static final int zoom = 2131231398;
    }

    public static final class drawable {

        public static final int add = 2131165184;

        public static final int add_flag = 2131165185;

        public static final int add_photo = 2131165186;

        public static final int albums_bg = 2131165187;

        public static final int arrow_down = 2131165188;

        public static final int arrow_down_mini = 2131165189;

        public static final int arrow_left = 2131165190;

        public static final int arrow_right = 2131165191;

        public static final int background = 2131165192;

        public static final int background_tab = 2131165193;

        public static final int badge_bg = 2131165194;

        public static final int bg_black_round3 = 2131165195;

        public static final int bg_blur_white = 2131165196;

        public static final int bg_button = 2131165197;

        public static final int bg_calendar_clicked = 2131165198;

        public static final int bg_calendar_point = 2131165199;

        public static final int bg_calendar_point_reverse = 2131165200;

        public static final int bg_calendar_today = 2131165201;

        public static final int bg_capture_selector = 2131165202;

        public static final int bg_change_color = 2131165203;

        public static final int bg_checkbox_round3_border = 2131165204;

        public static final int bg_checkbox_roundcorner_selector = 2131165205;

        public static final int bg_checkitem_tab_selector = 2131165206;

        public static final int bg_corner_menu = 2131165207;

        public static final int bg_edit_controller = 2131165208;

        public static final int bg_edit_controller_focused = 2131165209;

        public static final int bg_edit_controller_normal = 2131165210;

        public static final int bg_edit_selector = 2131165211;

        public static final int bg_edittext_focused = 2131165212;

        public static final int bg_edittext_normal = 2131165213;

        public static final int bg_edittext_selector = 2131165214;

        public static final int bg_gray_color = 2131165215;

        public static final int bg_gray_round3 = 2131165216;

        public static final int bg_grayborder_round3 = 2131165217;

        public static final int bg_head_white = 2131165218;

        public static final int bg_im_point = 2131165219;

        public static final int bg_lightgray_round3 = 2131165220;

        public static final int bg_line_rectangle_selector = 2131165221;

        public static final int bg_line_roundcorner_selector = 2131165222;

        public static final int bg_login1 = 2131165223;

        public static final int bg_mbrange_private = 2131165224;

        public static final int bg_mbrange_public = 2131165225;

        public static final int bg_organize_point = 2131165226;

        public static final int bg_popwindow_normal = 2131165227;

        public static final int bg_radio_selector = 2131165228;

        public static final int bg_rate_better = 2131165229;

        public static final int bg_rate_excellent = 2131165230;

        public static final int bg_rate_good = 2131165231;

        public static final int bg_rate_ng = 2131165232;

        public static final int bg_red_rectangle = 2131165233;

        public static final int bg_red_round10 = 2131165234;

        public static final int bg_red_round3 = 2131165235;

        public static final int bg_spinner_selector = 2131165236;

        public static final int bg_status_daiqueren = 2131165237;

        public static final int bg_status_daizhenggai = 2131165238;

        public static final int bg_status_daizhixing = 2131165239;

        public static final int bg_status_round_daizhixing = 2131165240;

        public static final int bg_status_yijieshu = 2131165241;

        public static final int bg_status_zancun = 2131165242;

        public static final int bg_tag_nor = 2131165243;

        public static final int bg_tag_roundcorner_selector = 2131165244;

        public static final int bg_tag_sel = 2131165245;

        public static final int bg_textview_boder_blue = 2131165246;

        public static final int bg_trans_round3_border = 2131165247;

        public static final int bg_white_rectangle = 2131165248;

        public static final int bg_white_round3 = 2131165249;

        public static final int bgd_relatly_line = 2131165250;

        public static final int black_loading_0 = 2131165251;

        public static final int black_loading_1 = 2131165252;

        public static final int black_loading_2 = 2131165253;

        public static final int black_loading_3 = 2131165254;

        public static final int black_loading_4 = 2131165255;

        public static final int black_loading_5 = 2131165256;

        public static final int black_loading_6 = 2131165257;

        public static final int black_loading_7 = 2131165258;

        public static final int bt_nobgd = 2131165259;

        public static final int bt_queding = 2131165260;

        public static final int bt_quxiao = 2131165261;

        public static final int bt_shanchu = 2131165262;

        public static final int bt_style_selector = 2131165263;

        public static final int btn_blue_border = 2131165264;

        public static final int btn_darkgrey_bg = 2131165265;

        public static final int btn_darkgrey_bg_pressed = 2131165266;

        public static final int btn_lightgreen_bg = 2131165267;

        public static final int btn_lightgreen_bg_pressed = 2131165268;

        public static final int btn_recorder_cancel = 2131165269;

        public static final int btn_recorder_flashlight = 2131165270;

        public static final int btn_recorder_frontcamera = 2131165271;

        public static final int btn_recorder_next = 2131165272;

        public static final int btn_recorder_picture = 2131165273;

        public static final int btn_recorder_video = 2131165274;

        public static final int btn_recorder_video_text = 2131165275;

        public static final int btn_yellow_border = 2131165276;

        public static final int button_disabled_bg = 2131165277;

        public static final int button_enable_bg = 2131165278;

        public static final int button_globaldialog = 2131165279;

        public static final int button_status_color = 2131165280;

        public static final int button_text_color = 2131165281;

        public static final int calendar_bg = 2131165282;

        public static final int calendar_tab_bg = 2131165283;

        public static final int calendar_tab_normal = 2131165284;

        public static final int calendar_tab_select = 2131165285;

        public static final int calendar_tab_selector = 2131165286;

        public static final int cb_org_nor = 2131165287;

        public static final int cb_org_nor_dis = 2131165288;

        public static final int chat_title_bg = 2131165289;

        public static final int chat_title_bg_9tmp = 2131165290;

        public static final int compose_link_back = 2131165291;

        public static final int coupon_dialog = 2131165292;

        public static final int defalut_image_waiting = 2131165293;

        public static final int default_failed_image = 2131165294;

        public static final int default_user_avatar = 2131165295;

        public static final int dialog_bg = 2131165296;

        public static final int dialog_bg_bottom_left_press = 2131165297;

        public static final int dialog_bg_bottom_normal = 2131165298;

        public static final int dialog_bg_bottom_right_press = 2131165299;

        public static final int dialog_bg_top_normal = 2131165300;

        public static final int dialog_btn_left_selector = 2131165301;

        public static final int dialog_btn_right_selector = 2131165302;

        public static final int ed_border = 2131165303;

        public static final int file_icon = 2131165304;

        public static final int home_banner1 = 2131165305;

        public static final int home_banner2 = 2131165306;

        public static final int home_logo = 2131165307;

        public static final int home_new_nor = 2131165308;

        public static final int home_new_sel = 2131165309;

        public static final int ic_action_search = 2131165310;

        public static final int ic_delete = 2131165311;

        public static final int ic_launcher = 2131165312;

        public static final int icn_change_view = 2131165313;

        public static final int icn_change_view_pressed = 2131165314;

        public static final int icn_flashlight_off = 2131165315;

        public static final int icn_flashlight_on = 2131165316;

        public static final int icn_move = 2131165317;

        public static final int icn_move_pressed = 2131165318;

        public static final int icn_picture = 2131165319;

        public static final int icn_picture_pressed = 2131165320;

        public static final int icn_play_big = 2131165321;

        public static final int icn_video = 2131165322;

        public static final int icn_video_pressed = 2131165323;

        public static final int icon_addpic_focused = 2131165324;

        public static final int icon_addpic_unfocused = 2131165325;

        public static final int icon_bill = 2131165326;

        public static final int icon_camera_ok = 2131165327;

        public static final int icon_capture_disable = 2131165328;

        public static final int icon_capture_enable = 2131165329;

        public static final int icon_data_select = 2131165330;

        public static final int icon_default_video = 2131165331;

        public static final int icon_delete = 2131165332;

        public static final int icon_edit_disable = 2131165333;

        public static final int icon_edit_enable = 2131165334;

        public static final int icon_filter = 2131165335;

        public static final int icon_filter_pressed = 2131165336;

        public static final int icon_filter_selector = 2131165337;

        public static final int icon_freq = 2131165338;

        public static final int icon_have_unread = 2131165339;

        public static final int icon_letter = 2131165340;

        public static final int icon_magnifying_glass = 2131165341;

        public static final int icon_magnifying_glass_sel = 2131165342;

        public static final int icon_mendian = 2131165343;

        public static final int icon_message_other = 2131165344;

        public static final int icon_message_private = 2131165345;

        public static final int icon_message_promote = 2131165346;

        public static final int icon_message_public = 2131165347;

        public static final int icon_message_system = 2131165348;

        public static final int icon_order_baoyang = 2131165349;

        public static final int icon_order_o2o = 2131165350;

        public static final int icon_order_purchase = 2131165351;

        public static final int icon_photo = 2131165352;

        public static final int icon_quanxuan = 2131165353;

        public static final int icon_quanxuan_pressed = 2131165354;

        public static final int icon_quanxuan_selector = 2131165355;

        public static final int icon_remark_ok = 2131165356;

        public static final int icon_remove = 2131165357;

        public static final int icon_search = 2131165358;

        public static final int icon_setting = 2131165359;

        public static final int icon_setting_pressed = 2131165360;

        public static final int icon_setting_selector = 2131165361;

        public static final int icon_share = 2131165362;

        public static final int icon_taskattach = 2131165363;

        public static final int icon_taskchief = 2131165364;

        public static final int icon_taskjoiners = 2131165365;

        public static final int icon_taskofinstock = 2131165366;

        public static final int icon_tasktime = 2131165367;

        public static final int icon_tasktype = 2131165368;

        public static final int icons_synchronize = 2131165369;

        public static final int instock_mini = 2131165370;

        public static final int jinji = 2131165371;

        public static final int know_icon_queding_focused = 2131165372;

        public static final int know_icon_queding_unfocused = 2131165373;

        public static final int know_icon_quxiao_focused = 2131165374;

        public static final int know_icon_quxiao_unfocused = 2131165375;

        public static final int know_icon_shanchu_focused = 2131165376;

        public static final int know_icon_shanchu_unfocused = 2131165377;

        public static final int kpi_left_selector = 2131165378;

        public static final int kpi_right_selector = 2131165379;

        public static final int kpi_tab_bg = 2131165380;

        public static final int layout_bg = 2131165381;

        public static final int left_arrow = 2131165382;

        public static final int list_item_bg = 2131165383;

        public static final int list_item_gray = 2131165384;

        public static final int list_item_trans = 2131165385;

        public static final int load_failed = 2131165386;

        public static final int load_succeed = 2131165387;

        public static final int loading = 2131165388;

        public static final int login_bg = 2131165389;

        public static final int login_delete = 2131165390;

        public static final int login_delete_press = 2131165391;

        public static final int login_unbg = 2131165392;

        public static final int ludian = 2131165393;

        public static final int ludian_mini = 2131165394;

        public static final int me_canshu = 2131165395;

        public static final int me_gonggao = 2131165396;

        public static final int me_peixun = 2131165397;

        public static final int me_shangwu = 2131165398;

        public static final int me_shipin = 2131165399;

        public static final int menu = 2131165400;

        public static final int menu1_nor = 2131165401;

        public static final int menu1_sel = 2131165402;

        public static final int menu2_nor = 2131165403;

        public static final int menu2_sel = 2131165404;

        public static final int menu3_nor = 2131165405;

        public static final int menu3_sel = 2131165406;

        public static final int menu4_nor = 2131165407;

        public static final int menu4_sel = 2131165408;

        public static final int menu5_nor = 2131165409;

        public static final int menu6_nor = 2131165410;

        public static final int menu7_nor = 2131165411;

        public static final int menu8_nor = 2131165412;

        public static final int menu_in_warehouse = 2131165413;

        public static final int menu_out_warehouse = 2131165414;

        public static final int menuadd = 2131165415;

        public static final int meyou_button_background_normal = 2131165416;

        public static final int meyou_button_background_pressed = 2131165417;

        public static final int minus = 2131165418;

        public static final int more_new_nor = 2131165419;

        public static final int more_new_sel = 2131165420;

        public static final int msg_new_nor = 2131165421;

        public static final int msg_new_sel = 2131165422;

        public static final int no_photo = 2131165423;

        public static final int oil_icon = 2131165424;

        public static final int pdf_icon = 2131165425;

        public static final int peixun = 2131165426;

        public static final int picker_confirm_button_bg = 2131165427;

        public static final int position_distance = 2131165428;

        public static final int press_delete = 2131165429;

        public static final int pull_icon_big = 2131165430;

        public static final int pullup_icon_big = 2131165431;

        public static final int qav_lock_back = 2131165432;

        public static final int qr_code = 2131165433;

        public static final int qrcode = 2131165434;

        public static final int radio_checked = 2131165435;

        public static final int radio_left_selector = 2131165436;

        public static final int radio_right_selector = 2131165437;

        public static final int radio_trans = 2131165438;

        public static final int radio_unchecked = 2131165439;

        public static final int recorder_success_progress = 2131165440;

        public static final int refresh_failed = 2131165441;

        public static final int refresh_succeed = 2131165442;

        public static final int refreshing = 2131165443;

        public static final int rg_tab_bg = 2131165444;

        public static final int rg_tab_sel_left = 2131165445;

        public static final int rg_tab_sel_right = 2131165446;

        public static final int right_arrow = 2131165447;

        public static final int sampleof_sd = 2131165448;

        public static final int saodian = 2131165449;

        public static final int saodian_mini = 2131165450;

        public static final int search_chanpin = 2131165451;

        public static final int search_mendian = 2131165452;

        public static final int select_num_icon_1 = 2131165453;

        public static final int selected_icon = 2131165454;

        public static final int selector_tab_category = 2131165455;

        public static final int selector_tab_homepage = 2131165456;

        public static final int selector_tab_homepage_new0407 = 2131165457;

        public static final int selector_tab_more = 2131165458;

        public static final int selector_tab_msg = 2131165459;

        public static final int selector_tab_my = 2131165460;

        public static final int selector_tab_shopping_cart = 2131165461;

        public static final int table_bg = 2131165462;

        public static final int table_headitem_bg = 2131165463;

        public static final int tag_jishiluru = 2131165464;

        public static final int tag_ludian = 2131165465;

        public static final int tag_luru = 2131165466;

        public static final int tag_peixun = 2131165467;

        public static final int tag_saodian = 2131165468;

        public static final int tag_stock_readyin = 2131165469;

        public static final int tag_xundian = 2131165470;

        public static final int tag_zhenggai = 2131165471;

        public static final int tag_zhenggai_xd = 2131165472;

        public static final int technician_btn_bg = 2131165473;

        public static final int text_while = 2131165474;

        public static final int tree_ec = 2131165475;

        public static final int tree_ex = 2131165476;

        public static final int update = 2131165477;

        public static final int user_name_icon = 2131165478;

        public static final int user_pwd_icon = 2131165479;

        public static final int wheel_bg = 2131165480;

        public static final int wheel_val = 2131165481;

        public static final int workshop_icon = 2131165482;

        public static final int xlistview_arrow = 2131165483;

        public static final int xundian = 2131165484;

        public static final int xundian_mini = 2131165485;

        public static final int zoom_in = 2131165486;

        public static final int zoom_out = 2131165487;
    }

    public static final class dimen {

        public static final int activity_horizontal_margin = 2131099648;

        public static final int activity_vertical_margin = 2131099649;

        public static final int checkitem_image_height = 2131099650;

        public static final int checkitem_image_width = 2131099651;

        public static final int default_circle_indicator_radius = 2131099652;

        public static final int default_circle_indicator_stroke_width = 2131099653;

        public static final int default_indicator_margin_horizontal = 2131099654;

        public static final int default_indicator_margin_vertical = 2131099655;

        public static final int dialog_datepicker = 2131099656;

        public static final int dialog_four_items = 2131099657;

        public static final int dialog_three_items = 2131099658;

        public static final int dialog_tw0_items = 2131099659;

        public static final int line_height = 2131099660;

        public static final int line_height_medium = 2131099661;

        public static final int line_height_small = 2131099662;

        public static final int line_horizontal_margin = 2131099663;

        public static final int line_task_height = 2131099664;

        public static final int line_vertical_margin = 2131099665;

        public static final int margin_10dp = 2131099666;

        public static final int margin_15dp = 2131099667;

        public static final int margin_1dp = 2131099668;

        public static final int margin_20dp = 2131099669;

        public static final int margin_24dp = 2131099670;

        public static final int margin_30dp = 2131099671;

        public static final int margin_40dp = 2131099672;

        public static final int margin_44dp = 2131099673;

        public static final int margin_50dp = 2131099674;

        public static final int margin_5dp = 2131099675;

        public static final int margin_6dp = 2131099676;

        public static final int margin_8dp = 2131099677;

        public static final int me_label_size = 2131099678;

        public static final int orgfilter_list_label_size = 2131099679;

        public static final int padding_large = 2131099680;

        public static final int padding_medium = 2131099681;

        public static final int padding_small = 2131099682;

        public static final int radio_button_conner_radius = 2131099683;

        public static final int radio_button_stroke_border = 2131099684;

        public static final int red_button_height = 2131099685;

        public static final int right_label_width = 2131099686;

        public static final int seperator_line_horizontal_margin = 2131099687;

        public static final int tittle_bar = 2131099688;

        public static final int wheel_label_size = 2131099689;
    }

    public static final class color {

        public static final int ToDayText = 2131034112;

        public static final int at = 2131034113;

        public static final int background_tab_pressed = 2131034114;

        public static final int banner_gery_dark = 2131034115;

        public static final int banner_red = 2131034116;

        public static final int black = 2131034117;

        public static final int black_1 = 2131034118;

        public static final int black_gray = 2131034119;

        public static final int black_overlay = 2131034120;

        public static final int blue = 2131034121;

        public static final int bodybg = 2131034122;

        public static final int br0 = 2131034123;

        public static final int calendar_background = 2131034124;

        public static final int calendar_normal_text = 2131034125;

        public static final int calendar_saturday_text = 2131034126;

        public static final int calendar_selection = 2131034127;

        public static final int calendar_sunday_text = 2131034128;

        public static final int calendar_zhe_day = 2131034129;

        public static final int canlendar_text_color = 2131034130;

        public static final int checkitem_textcolor_checkor = 2131034131;

        public static final int colorAccent = 2131034132;

        public static final int colorPrimary = 2131034133;

        public static final int colorPrimaryDark = 2131034134;

        public static final int colorStepBetter = 2131034135;

        public static final int colorStepGood = 2131034136;

        public static final int colorStepNg = 2131034137;

        public static final int colorStepPoint = 2131034138;

        public static final int contents_text = 2131034139;

        public static final int custom_red_color = 2131034140;

        public static final int dai_queren = 2131034141;

        public static final int dai_zhenggai = 2131034142;

        public static final int dai_zhixing = 2131034143;

        public static final int default_circle_indicator_fill_color = 2131034144;

        public static final int default_circle_indicator_page_color = 2131034145;

        public static final int default_circle_indicator_stroke_color = 2131034146;

        public static final int default_lev2 = 2131034147;

        public static final int default_lev3 = 2131034148;

        public static final int distance_color = 2131034149;

        public static final int divider = 2131034150;

        public static final int encode_view = 2131034151;

        public static final int event_center = 2131034152;

        public static final int forecast_point = 2131034153;

        public static final int gold = 2131034154;

        public static final int gray = 2131034155;

        public static final int green = 2131034156;

        public static final int halfway_white = 2131034157;

        public static final int home_bg = 2131034158;

        public static final int home_line_bg = 2131034159;

        public static final int imageload_complete = 2131034160;

        public static final int itemcolor = 2131034161;

        public static final int light_blue = 2131034162;

        public static final int line_pressed_color = 2131034163;

        public static final int login_divider = 2131034164;

        public static final int login_label = 2131034165;

        public static final int logo_blue = 2131034166;

        public static final int logo_silver = 2131034167;

        public static final int mb_range_private = 2131034168;

        public static final int mb_range_public = 2131034169;

        public static final int noMonth = 2131034170;

        public static final int orange = 2131034171;

        public static final int orange_nol = 2131034172;

        public static final int orange_sel = 2131034173;

        public static final int order_bg = 2131034174;

        public static final int others_divider = 2131034175;

        public static final int pagebackground = 2131034176;

        public static final int possible_result_points = 2131034177;

        public static final int radio_button_selected_color = 2131034178;

        public static final int radio_button_unselected_color = 2131034179;

        public static final int radio_textcolor_checkor = 2131034180;

        public static final int red = 2131034181;

        public static final int result_minor_text = 2131034182;

        public static final int result_points = 2131034183;

        public static final int result_text = 2131034184;

        public static final int result_view = 2131034185;

        public static final int save_textcolor_checkor = 2131034186;

        public static final int search_workshop_item_blue = 2131034187;

        public static final int selector_color_change = 2131034188;

        public static final int selector_tab_item_font = 2131034189;

        public static final int shallow_text_color = 2131034190;

        public static final int spinner_border = 2131034191;

        public static final int spinner_normal_text = 2131034192;

        public static final int spinner_select_text = 2131034193;

        public static final int status_text = 2131034194;

        public static final int table_select = 2131034195;

        public static final int tag_textcolor_checkor = 2131034196;

        public static final int task_subtext_color = 2131034197;

        public static final int titlebar = 2131034198;

        public static final int trans = 2131034199;

        public static final int translucent = 2131034200;

        public static final int transparent = 2131034201;

        public static final int viewfinder_laser = 2131034202;

        public static final int viewfinder_mask = 2131034203;

        public static final int vpi__background_holo_dark = 2131034204;

        public static final int vpi__background_holo_light = 2131034205;

        public static final int vpi__bright_foreground_disabled_holo_dark = 2131034206;

        public static final int vpi__bright_foreground_disabled_holo_light = 2131034207;

        public static final int vpi__bright_foreground_holo_dark = 2131034208;

        public static final int vpi__bright_foreground_holo_light = 2131034209;

        public static final int vpi__bright_foreground_inverse_holo_dark = 2131034210;

        public static final int vpi__bright_foreground_inverse_holo_light = 2131034211;

        public static final int wechat_green = 2131034212;

        public static final int wechat_red = 2131034213;

        public static final int white = 2131034214;

        public static final int window_background = 2131034215;

        public static final int yellow = 2131034216;

        public static final int yi_jieshu = 2131034217;

        public static final int zancun = 2131034218;
    }

    public static final class bool {

        public static final int default_circle_indicator_centered = 2130968576;

        public static final int default_circle_indicator_snap = 2130968577;
    }

    public static final class attr {

        public static final int alphaFactor = 2130903040;

        public static final int animateOnBoundary = 2130903041;

        public static final int autoPlay = 2130903042;

        public static final int bsb_always_show_bubble = 2130903043;

        public static final int bsb_anim_duration = 2130903044;

        public static final int bsb_auto_adjust_section_mark = 2130903045;

        public static final int bsb_bubble_color = 2130903046;

        public static final int bsb_bubble_text_color = 2130903047;

        public static final int bsb_bubble_text_size = 2130903048;

        public static final int bsb_is_float_type = 2130903049;

        public static final int bsb_max = 2130903050;

        public static final int bsb_min = 2130903051;

        public static final int bsb_progress = 2130903052;

        public static final int bsb_second_track_color = 2130903053;

        public static final int bsb_second_track_size = 2130903054;

        public static final int bsb_section_count = 2130903055;

        public static final int bsb_section_text_color = 2130903056;

        public static final int bsb_section_text_interval = 2130903057;

        public static final int bsb_section_text_position = 2130903058;

        public static final int bsb_section_text_size = 2130903059;

        public static final int bsb_seek_by_section = 2130903060;

        public static final int bsb_show_progress_in_float = 2130903061;

        public static final int bsb_show_section_mark = 2130903062;

        public static final int bsb_show_section_text = 2130903063;

        public static final int bsb_show_thumb_text = 2130903064;

        public static final int bsb_thumb_color = 2130903065;

        public static final int bsb_thumb_radius = 2130903066;

        public static final int bsb_thumb_radius_on_dragging = 2130903067;

        public static final int bsb_thumb_text_color = 2130903068;

        public static final int bsb_thumb_text_size = 2130903069;

        public static final int bsb_touch_to_seek = 2130903070;

        public static final int bsb_track_color = 2130903071;

        public static final int bsb_track_size = 2130903072;

        public static final int centered = 2130903073;

        public static final int disableAutoPlayOnUserInteraction = 2130903074;

        public static final int fillColor = 2130903075;

        public static final int hover = 2130903076;

        public static final int indicatorGravity = 2130903077;

        public static final int indicatorMarginHorizontal = 2130903078;

        public static final int indicatorMarginVertical = 2130903079;

        public static final int indicatorOrientation = 2130903080;

        public static final int max = 2130903081;

        public static final int metro_image = 2130903082;

        public static final int metro_label = 2130903083;

        public static final int numOfSteps = 2130903084;

        public static final int numberProgressBarStyle = 2130903085;

        public static final int pageColor = 2130903086;

        public static final int pageTransformInterval = 2130903087;

        public static final int pageTransformer = 2130903088;

        public static final int progress = 2130903089;

        public static final int progress_circle_radius = 2130903090;

        public static final int progress_fill_mode = 2130903091;

        public static final int progress_reached_color = 2130903092;

        public static final int progress_text_color = 2130903093;

        public static final int progress_text_size = 2130903094;

        public static final int progress_text_visibility = 2130903095;

        public static final int progress_unreached_color = 2130903096;

        public static final int pstsDividerColor = 2130903097;

        public static final int pstsDividerPadding = 2130903098;

        public static final int pstsIndicatorColor = 2130903099;

        public static final int pstsIndicatorHeight = 2130903100;

        public static final int pstsScrollOffset = 2130903101;

        public static final int pstsShouldExpand = 2130903102;

        public static final int pstsTabBackground = 2130903103;

        public static final int pstsTabPaddingLeftRight = 2130903104;

        public static final int pstsTextAllCaps = 2130903105;

        public static final int pstsUnderlineColor = 2130903106;

        public static final int pstsUnderlineHeight = 2130903107;

        public static final int radius = 2130903108;

        public static final int radius2 = 2130903109;

        public static final int reached_bar_height = 2130903110;

        public static final int reached_color = 2130903111;

        public static final int rippleColor = 2130903112;

        public static final int roundHeight = 2130903113;

        public static final int roundWidth = 2130903114;

        public static final int sc_border_width = 2130903115;

        public static final int sc_checked_text_color = 2130903116;

        public static final int sc_corner_radius = 2130903117;

        public static final int sc_tint_color = 2130903118;

        public static final int slideInterval = 2130903119;

        public static final int snap = 2130903120;

        public static final int strokeColor = 2130903121;

        public static final int strokeWidth = 2130903122;

        public static final int text_color = 2130903123;

        public static final int text_offset = 2130903124;

        public static final int text_size = 2130903125;

        public static final int text_visibility = 2130903126;

        public static final int unreached_bar_height = 2130903127;

        public static final int unreached_color = 2130903128;

        public static final int vpiCirclePageIndicatorStyle = 2130903129;
    }

    public static final class array {

        public static final int cengji = 2130837504;

        public static final int cengji_codes = 2130837505;

        public static final int domaintypes = 2130837506;

        public static final int freqtype = 2130837507;

        public static final int mechanics = 2130837508;

        public static final int mytaskrelation = 2130837509;

        public static final int position = 2130837510;

        public static final int position_codes = 2130837511;

        public static final int prod_search_litre = 2130837512;

        public static final int sd_details = 2130837513;

        public static final int search_type = 2130837514;

        public static final int search_type1 = 2130837515;

        public static final int taskstatus = 2130837516;

        public static final int taskstatus_codes = 2130837517;

        public static final int workshop_area = 2130837518;

        public static final int workshop_details = 2130837519;

        public static final int workshop_search_lists = 2130837520;

        public static final int workshop_signtype_code = 2130837521;

        public static final int workshop_signtype_text = 2130837522;

        public static final int workshop_sort_lists = 2130837523;

        public static final int workshop_type = 2130837524;

        public static final int xd_details = 2130837525;
    }
}
