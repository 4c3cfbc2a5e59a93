package com.selmetro.zolo.constants;

public class HttpServiceConstants {

    /**
     * Each %s is a format placeholder and needs one argument when formatted.
     */
    public static final String SERVICE_FAQ = "/help/faq/%s";
    public static final String SERVICE_FEEDBACK = "/help/feedback/%s";

    public static final String PRODUCE_CODE_Z2010 = "Z2010";

    public static final int ID_INIT_DATA = 8888;

    // res_code of BaseBean for a request the server carried out
    public static final int RES_CODE_SUCCESS = 1;

}
