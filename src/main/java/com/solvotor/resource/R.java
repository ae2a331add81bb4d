package com.solvotor.resource;

public final class R {

    public static final class dimen {
        private dimen() {
        }

        public static int dp_0 = 2131165335;

        public static int dp_0_1 = 2131165336;

        public static int dp_0_5 = 2131165337;

        public static int dp_0_8 = 2131165338;

        public static int dp_1 = 2131165339;

        public static int dp_1_5 = 2131165453;

        public static int dp_2 = 2131165454;

        public static int dp_2_5 = 2131165565;

        public static int dp_3 = 2131165566;

        public static int dp_3_5 = 2131165642;

        public static int dp_4 = 2131165643;

        public static int dp_4_5 = 2131165662;

        public static int dp_5 = 2131165663;

        public static int dp_6 = 2131165677;

        public static int dp_7 = 2131165690;

        public static int dp_7_5 = 2131165702;

        public static int dp_8 = 2131165703;

        public static int dp_9 = 2131165714;

        public static int dp_10 = 2131165340;

        public static int dp_11 = 2131165352;

        public static int dp_12 = 2131165363;

        public static int dp_13 = 2131165374;

        public static int dp_14 = 2131165386;

        public static int dp_15 = 2131165397;

        public static int dp_16 = 2131165408;

        public static int dp_17 = 2131165419;

        public static int dp_18 = 2131165430;

        public static int dp_19 = 2131165441;

        public static int dp_20 = 2131165455;

        public static int dp_21 = 2131165466;

        public static int dp_22 = 2131165477;

        public static int dp_23 = 2131165488;

        public static int dp_24 = 2131165499;

        public static int dp_25 = 2131165510;

        public static int dp_26 = 2131165521;

        public static int dp_27 = 2131165532;

        public static int dp_28 = 2131165543;

        public static int dp_29 = 2131165554;

        public static int dp_30 = 2131165567;

        public static int dp_31 = 2131165578;

        public static int dp_32 = 2131165589;

        public static int dp_33 = 2131165600;

        public static int dp_34 = 2131165611;

        public static int dp_35 = 2131165622;

        public static int dp_36 = 2131165633;

        public static int dp_37 = 2131165636;

        public static int dp_38 = 2131165638;

        public static int dp_39 = 2131165641;

        public static int dp_40 = 2131165644;

        public static int dp_41 = 2131165646;

        public static int dp_42 = 2131165649;

        public static int dp_43 = 2131165651;

        public static int dp_44 = 2131165653;

        public static int dp_45 = 2131165655;

        public static int dp_46 = 2131165656;

        public static int dp_47 = 2131165657;

        public static int dp_48 = 2131165660;

        public static int dp_49 = 2131165661;

        public static int dp_50 = 2131165664;

        public static int dp_51 = 2131165666;

        public static int dp_52 = 2131165668;

        public static int dp_53 = 2131165670;

        public static int dp_54 = 2131165671;

        public static int dp_55 = 2131165672;

        public static int dp_56 = 2131165673;

        public static int dp_57 = 2131165674;

        public static int dp_58 = 2131165675;

        public static int dp_59 = 2131165676;

        public static int dp_60 = 2131165678;

        public static int dp_61 = 2131165680;

        public static int dp_62 = 2131165681;

        public static int dp_63 = 2131165682;

        public static int dp_64 = 2131165683;

        public static int dp_65 = 2131165685;

        public static int dp_66 = 2131165686;

        public static int dp_67 = 2131165687;

        public static int dp_68 = 2131165688;

        public static int dp_69 = 2131165689;

        public static int dp_70 = 2131165691;

        public static int dp_71 = 2131165692;

        public static int dp_72 = 2131165693;

        public static int dp_73 = 2131165695;

        public static int dp_74 = 2131165696;

        public static int dp_75 = 2131165697;

        public static int dp_76 = 2131165698;

        public static int dp_77 = 2131165699;

        public static int dp_78 = 2131165700;

        public static int dp_79 = 2131165701;

        public static int dp_80 = 2131165704;

        public static int dp_81 = 2131165705;

        public static int dp_82 = 2131165706;

        public static int dp_83 = 2131165707;

        public static int dp_84 = 2131165708;

        public static int dp_85 = 2131165709;

        public static int dp_86 = 2131165710;

        public static int dp_87 = 2131165711;

        public static int dp_88 = 2131165712;

        public static int dp_89 = 2131165713;

        public static int dp_90 = 2131165715;

        public static int dp_91 = 2131165716;

        public static int dp_92 = 2131165717;

        public static int dp_93 = 2131165718;

        public static int dp_94 = 2131165719;

        public static int dp_95 = 2131165720;

        public static int dp_96 = 2131165721;

        public static int dp_97 = 2131165722;

        public static int dp_98 = 2131165723;

        public static int dp_99 = 2131165724;

        public static int dp_100 = 2131165341;

        public static int dp_101 = 2131165342;

        public static int dp_102 = 2131165343;

        public static int dp_103 = 2131165344;

        public static int dp_104 = 2131165345;

        public static int dp_104_5 = 2131165346;

        public static int dp_105 = 2131165347;

        public static int dp_106 = 2131165348;

        public static int dp_107 = 2131165349;

        public static int dp_108 = 2131165350;

        public static int dp_109 = 2131165351;

        public static int dp_110 = 2131165353;

        public static int dp_111 = 2131165354;

        public static int dp_112 = 2131165355;

        public static int dp_113 = 2131165356;

        public static int dp_114 = 2131165357;

        public static int dp_115 = 2131165358;

        public static int dp_116 = 2131165359;

        public static int dp_117 = 2131165360;

        public static int dp_118 = 2131165361;

        public static int dp_119 = 2131165362;

        public static int dp_120 = 2131165364;

        public static int dp_121 = 2131165365;

        public static int dp_122 = 2131165366;

        public static int dp_123 = 2131165367;

        public static int dp_124 = 2131165368;

        public static int dp_125 = 2131165369;

        public static int dp_126 = 2131165370;

        public static int dp_127 = 2131165371;

        public static int dp_128 = 2131165372;

        public static int dp_129 = 2131165373;

        public static int dp_130 = 2131165375;

        public static int dp_131 = 2131165376;

        public static int dp_132 = 2131165377;

        public static int dp_133 = 2131165378;

        public static int dp_134 = 2131165379;

        public static int dp_134_5 = 2131165380;

        public static int dp_135 = 2131165381;

        public static int dp_136 = 2131165382;

        public static int dp_137 = 2131165383;

        public static int dp_138 = 2131165384;

        public static int dp_139 = 2131165385;

        public static int dp_140 = 2131165387;

        public static int dp_141 = 2131165388;

        public static int dp_142 = 2131165389;

        public static int dp_143 = 2131165390;

        public static int dp_144 = 2131165391;

        public static int dp_145 = 2131165392;

        public static int dp_146 = 2131165393;

        public static int dp_147 = 2131165394;

        public static int dp_148 = 2131165395;

        public static int dp_149 = 2131165396;

        public static int dp_150 = 2131165398;

        public static int dp_151 = 2131165399;

        public static int dp_152 = 2131165400;

        public static int dp_153 = 2131165401;

        public static int dp_154 = 2131165402;

        public static int dp_155 = 2131165403;

        public static int dp_156 = 2131165404;

        public static int dp_157 = 2131165405;

        public static int dp_158 = 2131165406;

        public static int dp_159 = 2131165407;

        public static int dp_160 = 2131165409;

        public static int dp_161 = 2131165410;

        public static int dp_162 = 2131165411;

        public static int dp_163 = 2131165412;

        public static int dp_164 = 2131165413;

        public static int dp_165 = 2131165414;

        public static int dp_166 = 2131165415;

        public static int dp_167 = 2131165416;

        public static int dp_168 = 2131165417;

        public static int dp_169 = 2131165418;

        public static int dp_170 = 2131165420;

        public static int dp_171 = 2131165421;

        public static int dp_172 = 2131165422;

        public static int dp_173 = 2131165423;

        public static int dp_174 = 2131165424;

        public static int dp_175 = 2131165425;

        public static int dp_176 = 2131165426;

        public static int dp_177 = 2131165427;

        public static int dp_178 = 2131165428;

        public static int dp_179 = 2131165429;

        public static int dp_180 = 2131165431;

        public static int dp_181 = 2131165432;

        public static int dp_182 = 2131165433;

        public static int dp_183 = 2131165434;

        public static int dp_184 = 2131165435;

        public static int dp_185 = 2131165436;

        public static int dp_186 = 2131165437;

        public static int dp_187 = 2131165438;

        public static int dp_188 = 2131165439;

        public static int dp_189 = 2131165440;

        public static int dp_190 = 2131165442;

        public static int dp_191 = 2131165443;

        public static int dp_191_25 = 2131165444;

        public static int dp_192 = 2131165445;

        public static int dp_193 = 2131165446;

        public static int dp_194 = 2131165447;

        public static int dp_195 = 2131165448;

        public static int dp_196 = 2131165449;

        public static int dp_197 = 2131165450;

        public static int dp_198 = 2131165451;

        public static int dp_199 = 2131165452;

        public static int dp_200 = 2131165456;

        public static int dp_201 = 2131165457;

        public static int dp_202 = 2131165458;

        public static int dp_203 = 2131165459;

        public static int dp_204 = 2131165460;

        public static int dp_205 = 2131165461;

        public static int dp_206 = 2131165462;

        public static int dp_207 = 2131165463;

        public static int dp_208 = 2131165464;

        public static int dp_209 = 2131165465;

        public static int dp_210 = 2131165467;

        public static int dp_211 = 2131165468;

        public static int dp_212 = 2131165469;

        public static int dp_213 = 2131165470;

        public static int dp_214 = 2131165471;

        public static int dp_215 = 2131165472;

        public static int dp_216 = 2131165473;

        public static int dp_217 = 2131165474;

        public static int dp_218 = 2131165475;

        public static int dp_219 = 2131165476;

        public static int dp_220 = 2131165478;

        public static int dp_221 = 2131165479;

        public static int dp_222 = 2131165480;

        public static int dp_223 = 2131165481;

        public static int dp_224 = 2131165482;

        public static int dp_225 = 2131165483;

        public static int dp_226 = 2131165484;

        public static int dp_227 = 2131165485;

        public static int dp_228 = 2131165486;

        public static int dp_229 = 2131165487;

        public static int dp_230 = 2131165489;

        public static int dp_231 = 2131165490;

        public static int dp_232 = 2131165491;

        public static int dp_233 = 2131165492;

        public static int dp_234 = 2131165493;

        public static int dp_235 = 2131165494;

        public static int dp_236 = 2131165495;

        public static int dp_237 = 2131165496;

        public static int dp_238 = 2131165497;

        public static int dp_239 = 2131165498;

        public static int dp_240 = 2131165500;

        public static int dp_241 = 2131165501;

        public static int dp_242 = 2131165502;

        public static int dp_243 = 2131165503;

        public static int dp_244 = 2131165504;

        public static int dp_245 = 2131165505;

        public static int dp_246 = 2131165506;

        public static int dp_247 = 2131165507;

        public static int dp_248 = 2131165508;

        public static int dp_249 = 2131165509;

        public static int dp_250 = 2131165511;

        public static int dp_251 = 2131165512;

        public static int dp_252 = 2131165513;

        public static int dp_253 = 2131165514;

        public static int dp_254 = 2131165515;

        public static int dp_255 = 2131165516;

        public static int dp_256 = 2131165517;

        public static int dp_257 = 2131165518;

        public static int dp_258 = 2131165519;

        public static int dp_259 = 2131165520;

        public static int dp_260 = 2131165522;

        public static int dp_261 = 2131165523;

        public static int dp_262 = 2131165524;

        public static int dp_263 = 2131165525;

        public static int dp_264 = 2131165526;

        public static int dp_265 = 2131165527;

        public static int dp_266 = 2131165528;

        public static int dp_267 = 2131165529;

        public static int dp_268 = 2131165530;

        public static int dp_269 = 2131165531;

        public static int dp_270 = 2131165533;

        public static int dp_271 = 2131165534;

        public static int dp_272 = 2131165535;

        public static int dp_273 = 2131165536;

        public static int dp_274 = 2131165537;

        public static int dp_275 = 2131165538;

        public static int dp_276 = 2131165539;

        public static int dp_277 = 2131165540;

        public static int dp_278 = 2131165541;

        public static int dp_279 = 2131165542;

        public static int dp_280 = 2131165544;

        public static int dp_281 = 2131165545;

        public static int dp_282 = 2131165546;

        public static int dp_283 = 2131165547;

        public static int dp_284 = 2131165548;

        public static int dp_285 = 2131165549;

        public static int dp_286 = 2131165550;

        public static int dp_287 = 2131165551;

        public static int dp_288 = 2131165552;

        public static int dp_289 = 2131165553;

        public static int dp_290 = 2131165555;

        public static int dp_291 = 2131165556;

        public static int dp_292 = 2131165557;

        public static int dp_293 = 2131165558;

        public static int dp_294 = 2131165559;

        public static int dp_295 = 2131165560;

        public static int dp_296 = 2131165561;

        public static int dp_297 = 2131165562;

        public static int dp_298 = 2131165563;

        public static int dp_299 = 2131165564;

        public static int dp_300 = 2131165568;

        public static int dp_301 = 2131165569;

        public static int dp_302 = 2131165570;

        public static int dp_303 = 2131165571;

        public static int dp_304 = 2131165572;

        public static int dp_305 = 2131165573;

        public static int dp_306 = 2131165574;

        public static int dp_307 = 2131165575;

        public static int dp_308 = 2131165576;

        public static int dp_309 = 2131165577;

        public static int dp_310 = 2131165579;

        public static int dp_311 = 2131165580;

        public static int dp_312 = 2131165581;

        public static int dp_313 = 2131165582;

        public static int dp_314 = 2131165583;

        public static int dp_315 = 2131165584;

        public static int dp_316 = 2131165585;

        public static int dp_317 = 2131165586;

        public static int dp_318 = 2131165587;

        public static int dp_319 = 2131165588;

        public static int dp_320 = 2131165590;

        public static int dp_321 = 2131165591;

        public static int dp_322 = 2131165592;

        public static int dp_323 = 2131165593;

        public static int dp_324 = 2131165594;

        public static int dp_325 = 2131165595;

        public static int dp_326 = 2131165596;

        public static int dp_327 = 2131165597;

        public static int dp_328 = 2131165598;

        public static int dp_329 = 2131165599;

        public static int dp_330 = 2131165601;

        public static int dp_331 = 2131165602;

        public static int dp_332 = 2131165603;

        public static int dp_333 = 2131165604;

        public static int dp_334 = 2131165605;

        public static int dp_335 = 2131165606;

        public static int dp_336 = 2131165607;

        public static int dp_337 = 2131165608;

        public static int dp_338 = 2131165609;

        public static int dp_339 = 2131165610;

        public static int dp_340 = 2131165612;

        public static int dp_341 = 2131165613;

        public static int dp_342 = 2131165614;

        public static int dp_343 = 2131165615;

        public static int dp_344 = 2131165616;

        public static int dp_345 = 2131165617;

        public static int dp_346 = 2131165618;

        public static int dp_347 = 2131165619;

        public static int dp_348 = 2131165620;

        public static int dp_349 = 2131165621;

        public static int dp_350 = 2131165623;

        public static int dp_351 = 2131165624;

        public static int dp_352 = 2131165625;

        public static int dp_353 = 2131165626;

        public static int dp_354 = 2131165627;

        public static int dp_355 = 2131165628;

        public static int dp_356 = 2131165629;

        public static int dp_357 = 2131165630;

        public static int dp_358 = 2131165631;

        public static int dp_359 = 2131165632;

        public static int dp_360 = 2131165634;

        public static int dp_365 = 2131165635;

        public static int dp_370 = 2131165637;

        public static int dp_385 = 2131165639;

        public static int dp_386 = 2131165640;

        public static int dp_400 = 2131165645;

        public static int dp_410 = 2131165647;

        public static int dp_413 = 2131165648;

        public static int dp_422 = 2131165650;

        public static int dp_435 = 2131165652;

        public static int dp_445 = 2131165654;

        public static int dp_472 = 2131165658;

        public static int dp_477 = 2131165659;

        public static int dp_500 = 2131165665;

        public static int dp_516 = 2131165667;

        public static int dp_523 = 2131165669;

        public static int dp_600 = 2131165679;

        public static int dp_640 = 2131165684;

        public static int dp_720 = 2131165694;

        public static int dp_m_1 = 2131165725;

        public static int dp_m_2 = 2131165728;

        public static int dp_m_4 = 2131165731;

        public static int dp_m_5 = 2131165732;

        public static int dp_m_7 = 2131165734;

        public static int dp_m_8 = 2131165735;

        public static int dp_m_10 = 2131165726;

        public static int dp_m_12 = 2131165727;

        public static int dp_m_20 = 2131165729;

        public static int dp_m_30 = 2131165730;

        public static int dp_m_60 = 2131165733;

        public static int splash_ic_width = 2131166682;

        public static int splash_ic_height = 2131166681;

        public static int sp_12 = 2131223296;

        public static int sp_14 = 2131223297;

        public static int sp_18 = 2131223298;

        public static int sp_20 = 2131223299;

        public static int weight_500 = 2131223300;
    }

    public static final class id {
        private id() {
        }

        public static int publish_fragment_content = 2131362447;
    }

    public static final class color {
        private color() {
        }

        public static int black = 2131099681;

        public static int color_010000 = 2131099696;

        public static int purple_200 = 2131100695;

        public static int purple_500 = 2131100696;

        public static int purple_700 = 2131100697;

        public static int teal_200 = 2131100710;

        public static int teal_700 = 2131100711;

        public static int white = 2131100718;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_Solvotor = 2131952377;

        public static int Theme_Solvotor_TransparentDialog = 2131952379;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int bg_ai_helper = 2131230842;

        public static int bg_banner = 2131230846;

        public static int bg_btn_invite_link = 2131230847;

        public static int bg_card_boosting_orange = 2131230848;

        public static int bg_card_boosting_pink = 2131230849;

        public static int bg_card_hot_normal = 2131230850;

        public static int bg_certification = 2131230851;

        public static int bg_certified = 2131230852;

        public static int bg_certified_screen = 2131230853;

        public static int bg_commit_data = 2131230856;

        public static int bg_common_gradient = 2131230857;

        public static int bg_fixed_width = 2131230860;

        public static int bg_imgage_works_entrance = 2131230861;

        public static int bg_info_certified = 2131230862;

        public static int bg_invite_content = 2131230863;

        public static int bg_invite_qrcode = 2131230864;

        public static int bg_invite_qrcode_card = 2131230865;

        public static int bg_invite_title = 2131230866;

        public static int bg_official_certified = 2131230867;

        public static int bg_party_gift_pack = 2131230868;

        public static int bg_party_heat_card = 2131230869;

        public static int bg_party_heat_card_bottom = 2131230870;

        public static int bg_party_reward_dialog = 2131230871;

        public static int bg_party_reward_received = 2131230872;

        public static int bg_party_vote = 2131230873;

        public static int bg_publish_entrance = 2131230874;

        public static int bg_recreation = 2131230876;

        public static int bg_safe_area_black_background = 2131230877;

        public static int bg_safe_area_main_background = 2131230878;

        public static int bg_safe_area_white_background = 2131230879;

        public static int bg_scan_bottom_bar = 2131230880;

        public static int bg_scan_result_dialog = 2131230881;

        public static int bg_scan_result_dialog_error = 2131230882;

        public static int bg_shape_one_key_login = 2131230883;

        public static int bg_shape_one_key_login_btn = 2131230884;

        public static int bg_teenager = 2131230885;

        public static int bg_top_gradient_bar = 2131230886;

        public static int bg_voice_speak = 2131230888;

        public static int bg_vote_btn_fire = 2131230889;

        public static int bg_vote_btn_mas = 2131230890;

        public static int bg_wallet_card = 2131230891;

        public static int btn_hot_chat = 2131230897;

        public static int btn_joined_selected = 2131230898;

        public static int btn_joined_unselected = 2131230899;

        public static int btn_nextchapter = 2131230900;

        public static int btn_party_intro_collapse = 2131230901;

        public static int btn_party_intro_expand = 2131230902;

        public static int btn_read_vote_card = 2131230907;

        public static int btn_recommend_selected = 2131230908;

        public static int btn_recommend_unselected = 2131230909;

        public static int heat_home_indicator = 2131231018;

        public static int heat_popup_bg = 2131231019;

        public static int heating_header = 2131231020;

        public static int heating_status_badge = 2131231021;

        public static int hot_status_badge = 2131231022;

        public static int ic_about_bg = 2131231023;

        public static int ic_about_solvotor = 2131231024;

        public static int ic_actor = 2131231025;

        public static int ic_actor_certified = 2131231026;

        public static int ic_add_model = 2131231027;

        public static int ic_add_role = 2131231028;

        public static int ic_add_white = 2131231029;

        public static int ic_ai_generate = 2131231030;

        public static int ic_ai_generate_2 = 2131231031;

        public static int ic_ai_helper_party_name = 2131231032;

        public static int ic_ai_helper_volume = 2131231033;

        public static int ic_ai_helper_volume_silence = 2131231034;

        public static int ic_ai_helper_write = 2131231035;

        public static int ic_ai_write_helper = 2131231036;

        public static int ic_alipay = 2131231037;

        public static int ic_approve_tag = 2131231038;

        public static int ic_approved = 2131231039;

        public static int ic_arrow_left = 2131231041;

        public static int ic_arrow_right_gray = 2131231042;

        public static int ic_arrow_teenager = 2131231043;

        public static int ic_art = 2131231044;

        public static int ic_art_certified = 2131231045;

        public static int ic_aside = 2131231046;

        public static int ic_back = 2131231047;

        public static int ic_back_black = 2131231048;

        public static int ic_back_black_big = 2131231049;

        public static int ic_back_white = 2131231050;

        public static int ic_black_state = 2131231051;

        public static int ic_boy_looks = 2131231052;

        public static int ic_boy_looks_selected = 2131231053;

        public static int ic_boy_looks_unselected = 2131231054;

        public static int ic_bracket_small_white = 2131231055;

        public static int ic_browse_white = 2131231056;

        public static int ic_btn_bg = 2131231057;

        public static int ic_btn_inspiration = 2131231058;

        public static int ic_camera_white = 2131231065;

        public static int ic_card_back = 2131231066;

        public static int ic_card_front = 2131231067;

        public static int ic_cartoon = 2131231068;

        public static int ic_cartoon_new = 2131231069;

        public static int ic_certification = 2131231070;

        public static int ic_certification_other = 2131231071;

        public static int ic_certification_tips = 2131231072;

        public static int ic_certify_tag = 2131231073;

        public static int ic_chapter_add = 2131231074;

        public static int ic_chapter_delete = 2131231075;

        public static int ic_chat_empty = 2131231076;

        public static int ic_checkbox_selected = 2131231077;

        public static int ic_checkbox_unselected = 2131231078;

        public static int ic_clear_txt = 2131231080;

        public static int ic_close_black = 2131231082;

        public static int ic_close_white = 2131231083;

        public static int ic_clothes = 2131231084;

        public static int ic_clothes_certified = 2131231085;

        public static int ic_co_creation = 2131231086;

        public static int ic_co_home_edit = 2131231087;

        public static int ic_collect = 2131231088;

        public static int ic_collect_empty = 2131231089;

        public static int ic_comment_tag = 2131231090;

        public static int ic_commit_data = 2131231091;

        public static int ic_common_not_exist = 2131231092;

        public static int ic_complaint = 2131231093;

        public static int ic_content_bg = 2131231094;

        public static int ic_context_head = 2131231095;

        public static int ic_context_small_blue = 2131231096;

        public static int ic_context_small_white = 2131231097;

        public static int ic_convention = 2131231098;

        public static int ic_convention_look = 2131231099;

        public static int ic_copy = 2131231100;

        public static int ic_cover_default = 2131231101;

        public static int ic_create_bg_one = 2131231102;

        public static int ic_create_bg_three = 2131231103;

        public static int ic_create_bg_two = 2131231104;

        public static int ic_create_edit = 2131231105;

        public static int ic_create_hot = 2131231106;

        public static int ic_create_more = 2131231107;

        public static int ic_create_selected = 2131231108;

        public static int ic_create_title = 2131231109;

        public static int ic_create_unselected = 2131231110;

        public static int ic_create_watch = 2131231111;

        public static int ic_current_location = 2131231112;

        public static int ic_default_head = 2131231113;

        public static int ic_default_placeholder = 2131231114;

        public static int ic_delete_disable = 2131231115;

        public static int ic_delete_enable = 2131231116;

        public static int ic_delete_history = 2131231117;

        public static int ic_director = 2131231118;

        public static int ic_director_certified = 2131231119;

        public static int ic_download_qrcode = 2131231120;

        public static int ic_draft = 2131231121;

        public static int ic_draft_entrance = 2131231122;

        public static int ic_draft_white = 2131231123;

        public static int ic_dream_bg = 2131231124;

        public static int ic_drop_down = 2131231125;

        public static int ic_drop_down_deep_green = 2131231126;

        public static int ic_drop_down_white = 2131231127;

        public static int ic_drop_up = 2131231128;

        public static int ic_edit_image = 2131231129;

        public static int ic_empty = 2131231130;

        public static int ic_empty_common = 2131231131;

        public static int ic_explain_tips = 2131231134;

        public static int ic_face_square = 2131231135;

        public static int ic_film_producer = 2131231136;

        public static int ic_film_producer_certified = 2131231137;

        public static int ic_first_work_publish = 2131231138;

        public static int ic_first_work_revealed = 2131231139;

        public static int ic_flashlight_off = 2131231140;

        public static int ic_flashlight_on = 2131231141;

        public static int ic_follow_tag = 2131231142;

        public static int ic_followers = 2131231143;

        public static int ic_generate_loading = 2131231144;

        public static int ic_gift_box = 2131231145;

        public static int ic_gift_box_default = 2131231146;

        public static int ic_gift_empty = 2131231147;

        public static int ic_girl_looks = 2131231148;

        public static int ic_girl_looks_selected = 2131231149;

        public static int ic_girl_looks_unselected = 2131231150;

        public static int ic_head_center = 2131231151;

        public static int ic_head_small = 2131231152;

        public static int ic_help = 2131231153;

        public static int ic_hist_gray = 2131231154;

        public static int ic_home_arrow_right = 2131231155;

        public static int ic_home_bg = 2131231156;

        public static int ic_home_introduce = 2131231157;

        public static int ic_home_more = 2131231158;

        public static int ic_home_search = 2131231159;

        public static int ic_home_selected = 2131231160;

        public static int ic_home_unselected = 2131231161;

        public static int ic_home_volume = 2131231162;

        public static int ic_hot_grid = 2131231163;

        public static int ic_hot_play = 2131231164;

        public static int ic_hot_recommend_filled = 2131231165;

        public static int ic_ic_back_white = 2131231166;

        public static int ic_image_edit = 2131231167;

        public static int ic_image_group = 2131231168;

        public static int ic_image_placeholder = 2131231169;

        public static int ic_image_works_entrance = 2131231170;

        public static int ic_images_edit = 2131231171;

        public static int ic_images_empty = 2131231172;

        public static int ic_images_empty_small = 2131231173;

        public static int ic_info = 2131231174;

        public static int ic_inspiration_bg = 2131231175;

        public static int ic_inspiration_home = 2131231176;

        public static int ic_inspiration_item_left = 2131231177;

        public static int ic_inspiration_item_right = 2131231178;

        public static int ic_inspiration_title = 2131231179;

        public static int ic_keyboard_small_white = 2131231181;

        public static int ic_launcher_background = 2131231183;

        public static int ic_launcher_foreground = 2131231184;

        public static int ic_liked_ani = 2131231186;

        public static int ic_line_left = 2131231187;

        public static int ic_line_right = 2131231188;

        public static int ic_live_viewers = 2131231189;

        public static int ic_login_apple = 2131231190;

        public static int ic_login_bg = 2131231191;

        public static int ic_login_header = 2131231192;

        public static int ic_login_qq = 2131231193;

        public static int ic_login_wechat = 2131231194;

        public static int ic_magnify_white = 2131231198;

        public static int ic_mention_tag = 2131231199;

        public static int ic_message_bg = 2131231200;

        public static int ic_message_card_bg = 2131231201;

        public static int ic_message_interaction = 2131231202;

        public static int ic_message_selected = 2131231203;

        public static int ic_message_sys = 2131231204;

        public static int ic_message_unselected = 2131231205;

        public static int ic_more = 2131231206;

        public static int ic_more_looks = 2131231207;

        public static int ic_more_white = 2131231208;

        public static int ic_msg_clear = 2131231209;

        public static int ic_msg_revisit = 2131231210;

        public static int ic_narration = 2131231216;

        public static int ic_nav_scan = 2131231217;

        public static int ic_net_error = 2131231218;

        public static int ic_new_task = 2131231219;

        public static int ic_offficial_certified = 2131231220;

        public static int ic_other_certified = 2131231221;

        public static int ic_over_small_white = 2131231222;

        public static int ic_paint_style_more = 2131231223;

        public static int ic_party_comment_like = 2131231224;

        public static int ic_party_comment_liked = 2131231225;

        public static int ic_party_rank_1 = 2131231226;

        public static int ic_party_rank_2 = 2131231227;

        public static int ic_party_rank_3 = 2131231228;

        public static int ic_party_rank_crown_1 = 2131231229;

        public static int ic_party_rank_crown_2 = 2131231230;

        public static int ic_party_rank_crown_3 = 2131231231;

        public static int ic_party_star = 2131231232;

        public static int ic_party_story_locked = 2131231233;

        public static int ic_party_vote_card = 2131231234;

        public static int ic_party_vote_close = 2131231235;

        public static int ic_party_vote_expand = 2131231236;

        public static int ic_pause = 2131231237;

        public static int ic_pause_bigger = 2131231238;

        public static int ic_pause_black = 2131231239;

        public static int ic_pause_btn = 2131231240;

        public static int ic_pause_circle = 2131231241;

        public static int ic_personal_selected = 2131231242;

        public static int ic_personal_unselected = 2131231243;

        public static int ic_phone_bind = 2131231244;

        public static int ic_photography = 2131231245;

        public static int ic_photography_certified = 2131231246;

        public static int ic_play = 2131231247;

        public static int ic_play_bigger = 2131231248;

        public static int ic_play_black = 2131231249;

        public static int ic_play_btn = 2131231250;

        public static int ic_play_circle = 2131231251;

        public static int ic_post = 2131231252;

        public static int ic_preview_pause = 2131231253;

        public static int ic_preview_play = 2131231254;

        public static int ic_progress_loading = 2131231255;

        public static int ic_prologue_default_header = 2131231256;

        public static int ic_prop = 2131231257;

        public static int ic_prop_certified = 2131231258;

        public static int ic_pub_small_white = 2131231259;

        public static int ic_publish_selected = 2131231260;

        public static int ic_publish_unselected = 2131231261;

        public static int ic_solvotor_medal = 2131231262;

        public static int ic_solvotor_medal_small = 2131231263;

        public static int ic_quick_edit = 2131231264;

        public static int ic_quick_reply = 2131231265;

        public static int ic_quick_reply_un = 2131231266;

        public static int ic_real_name = 2131231267;

        public static int ic_recommand_tag = 2131231268;

        public static int ic_record_white = 2131231269;

        public static int ic_recreation_selected = 2131231270;

        public static int ic_recreation_title = 2131231271;

        public static int ic_recreation_unselected = 2131231272;

        public static int ic_refer_image = 2131231273;

        public static int ic_remove = 2131231274;

        public static int ic_report = 2131231275;

        public static int ic_right_arrow = 2131231276;

        public static int ic_role_add_circle = 2131231277;

        public static int ic_role_default = 2131231278;

        public static int ic_role_edit = 2131231279;

        public static int ic_rollback = 2131231280;

        public static int ic_room_bg = 2131231281;

        public static int ic_room_delete = 2131231282;

        public static int ic_room_entrance = 2131231283;

        public static int ic_room_error = 2131231284;

        public static int ic_room_person_more_white = 2131231285;

        public static int ic_room_save = 2131231286;

        public static int ic_rules_doc = 2131231287;

        public static int ic_save_image = 2131231288;

        public static int ic_scan_close = 2131231289;

        public static int ic_scriptwriter = 2131231290;

        public static int ic_scriptwriter_certified = 2131231291;

        public static int ic_search_empty = 2131231293;

        public static int ic_search_history = 2131231294;

        public static int ic_search_role = 2131231295;

        public static int ic_search_story = 2131231296;

        public static int ic_search_tag = 2131231297;

        public static int ic_search_white = 2131231298;

        public static int ic_selected = 2131231299;

        public static int ic_send = 2131231300;

        public static int ic_setting_small_white = 2131231301;

        public static int ic_setting_white = 2131231302;

        public static int ic_singer = 2131231303;

        public static int ic_singer_certified = 2131231304;

        public static int ic_small_collection = 2131231305;

        public static int ic_small_gray_right_arrow = 2131231306;

        public static int ic_story = 2131231307;

        public static int ic_subtitles = 2131231308;

        public static int ic_subtitles_certified = 2131231309;

        public static int ic_switch_close = 2131231310;

        public static int ic_switch_keyboard = 2131231311;

        public static int ic_switch_open = 2131231312;

        public static int ic_tab_selected = 2131231313;

        public static int ic_tab_unselected = 2131231314;

        public static int ic_tag_video = 2131231315;

        public static int ic_talent = 2131231316;

        public static int ic_talent_certified = 2131231317;

        public static int ic_task_bg = 2131231318;

        public static int ic_task_bg_debug = 2131231319;

        public static int ic_task_finish = 2131231320;

        public static int ic_task_in_progress = 2131231321;

        public static int ic_task_record_blue = 2131231322;

        public static int ic_task_record_grey = 2131231323;

        public static int ic_task_small = 2131231324;

        public static int ic_teenager = 2131231325;

        public static int ic_teenager_close = 2131231326;

        public static int ic_teenager_more = 2131231327;

        public static int ic_teenager_title = 2131231328;

        public static int ic_test_1 = 2131231329;

        public static int ic_test_2 = 2131231330;

        public static int ic_test_3 = 2131231331;

        public static int ic_test_4 = 2131231332;

        public static int ic_test_one = 2131231333;

        public static int ic_three = 2131231334;

        public static int ic_title_bg = 2131231335;

        public static int ic_title_jing_chuang_chu_lie = 2131231336;

        public static int ic_to_vote = 2131231337;

        public static int ic_two = 2131231338;

        public static int ic_unapproved = 2131231339;

        public static int ic_uncollect = 2131231340;

        public static int ic_unselect = 2131231342;

        public static int ic_version = 2131231343;

        public static int ic_version_manager = 2131231344;

        public static int ic_voice_bottom = 2131231345;

        public static int ic_voice_loading = 2131231346;

        public static int ic_voice_speak = 2131231347;

        public static int ic_voice_square = 2131231348;

        public static int ic_voice_theme = 2131231349;

        public static int ic_voice_white = 2131231350;

        public static int ic_vote = 2131231351;

        public static int ic_vote_white = 2131231352;

        public static int ic_wallet = 2131231353;

        public static int ic_wallet_card = 2131231354;

        public static int ic_wechat = 2131231355;

        public static int ic_wechat_friends = 2131231356;

        public static int ic_works_entrance_arrow = 2131231357;

        public static int ic_writter = 2131231358;

        public static int ic_writter_certified = 2131231359;

        public static int ico_role_small_white = 2131231360;

        public static int icon_bulb = 2131231362;

        public static int icon_card_get = 2131231363;

        public static int icon_creation_bg = 2131231364;

        public static int icon_creation_white = 2131231365;

        public static int icon_certified_delete = 2131289344;

        public static int icon_default_image = 2131231366;

        public static int icon_upload = 2131289345;

        public static int icon_document = 2131231367;

        public static int icon_dynamic_msg = 2131231368;

        public static int icon_explosion_card = 2131231369;

        public static int icon_flame = 2131231370;

        public static int icon_get_more_vote = 2131231371;

        public static int icon_heartbreak_cry = 2131231372;

        public static int icon_heating_status_badge = 2131231373;

        public static int icon_hint = 2131231374;

        public static int icon_hot_background_blue_white_gradient = 2131231375;

        public static int icon_hot_go = 2131231376;

        public static int icon_hotcarousel_bg = 2131231377;

        public static int icon_jiarezhong = 2131231378;

        public static int icon_left = 2131231379;

        public static int icon_lightning = 2131231380;

        public static int icon_liwu_bg = 2131231381;

        public static int icon_lol_burst = 2131231382;

        public static int icon_masterpiece_wow = 2131231383;

        public static int icon_mind_blown = 2131231384;

        public static int icon_pay_alipay = 2131231385;

        public static int icon_pay_selected = 2131231386;

        public static int icon_pay_success = 2131231387;

        public static int icon_pay_wechat = 2131231388;

        public static int icon_pencil = 2131231389;

        public static int icon_people = 2131231390;

        public static int icon_reward_bg = 2131231391;

        public static int icon_rewardrank = 2131231392;

        public static int icon_right = 2131231393;

        public static int icon_room_hot = 2131231394;

        public static int icon_sahngremen_bg = 2131231395;

        public static int icon_selected_left = 2131231396;

        public static int icon_selected_right = 2131231397;

        public static int icon_tab1_selected = 2131231398;

        public static int icon_tab2_selected = 2131231399;

        public static int icon_tag_special_offer = 2131231400;

        public static int icon_top_card_bg = 2131231401;

        public static int icon_user_has_voted = 2131231402;

        public static int icon_vote_1 = 2131231403;

        public static int icon_vote_2 = 2131231404;

        public static int icon_vote_3 = 2131231405;

        public static int icon_vote_banner_default = 2131231406;

        public static int icon_vote_bg_1 = 2131231407;

        public static int icon_vote_bg_2 = 2131231408;

        public static int icon_vote_bg_3 = 2131231409;

        public static int icon_vote_bg_other = 2131231410;

        public static int icon_vote_dialog_bg1 = 2131231411;

        public static int icon_vote_dialog_bg2 = 2131231412;

        public static int icon_vote_go = 2131231413;

        public static int icon_vote_list_bg = 2131231414;

        public static int icon_vote_other = 2131231415;

        public static int icon_vote_plaza_age = 2131231416;

        public static int icon_voteplaza_bg = 2131231417;

        public static int img_heat_ranking_empty = 2131231418;

        public static int img_invite_friends = 2131231419;

        public static int img_scan_result_slogan = 2131231420;

        public static int img_soul_encounter = 2131231421;

        public static int loading_animated = 2131231422;

        public static int my_vote_icon = 2131231482;

        public static int reward_ranking_icon = 2131231559;

        public static int trending_bg = 2131231589;

        public static int tv_hot_recommend = 2131231590;

        public static int tv_inspiration_rank = 2131231591;

        public static int vote_2 = 2131231605;

        public static int vote_3 = 2131231606;

        public static int vote_card_0 = 2131231607;

        public static int vote_card_1 = 2131231608;

        public static int vote_card_2 = 2131231609;

        public static int vote_card_3 = 2131231610;

        public static int vote_item_bg_disabled = 2131231611;

        public static int vote_other = 2131231612;

        public static int work_commercial_icon = 2131231613;

        public static int work_reading_notebook = 2131231614;

        public static int zephyr_solace = 2131231615;

        public static int ic_ai_helper = 2131288832;

        public static int ic_inspiration = 2131288833;

        public static int ic_write = 2131288834;

        public static int app_ic_threepointv = 2131288835;

        public static int app_ic_volume = 2131288836;

        public static int app_ic_deletev = 2131288837;

        public static int ic_random = 2131288838;

        public static int ic_slider_thumb = 2131288839;

        public static int ic_corner_right_black = 2131289088;
    }

    public static final class string {
        private string() {
        }

        public static int header_idle = 2131886387;

        public static int header_pulling = 2131886388;

        public static int header_refreshing = 2131886389;

        public static int header_complete = 2131886385;

        public static int header_failed = 2131886386;

        public static int footer_idle = 2131886381;

        public static int footer_pulling = 2131886383;

        public static int footer_refreshing = 2131886384;

        public static int footer_complete = 2131886379;

        public static int footer_failed = 2131886380;

        public static int footer_no_more = 2131886382;

        public static int toast_phone_incorrect = 2131886702;

        public static int toast_agreement_unselect = 2131886701;

        public static int app_name = 2131886108;

        public static int txt_phone_num_hint = 2131886712;

        public static int txt_phone_country_code = 2131886711;

        public static int txt_user_agreement = 2131886716;

        public static int txt_user_privacy = 2131886717;

        public static int txt_create = 2131886705;

        public static int txt_login = 2131886707;

        public static int txt_message = 2131886708;

        public static int txt_party = 2131886709;

        public static int txt_personal = 2131886710;

        public static int txt_publish = 2131886713;

        public static int txt_recreation = 2131886714;

        public static int txt_recreation_featured_works = 2131886715;

        public static int txt_home = 2131886706;

        public static int add_timbre = 2131944192;

        public static int add_timbre_num_tip = 2131944193;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int bg_splash = 2131689472;

        public static int ic_launcher = 2131689508;

        public static int ic_launcher_round = 2131689509;

        public static int ic_logo = 2131689510;

        public static int ic_splash = 2131689511;
    }
}
