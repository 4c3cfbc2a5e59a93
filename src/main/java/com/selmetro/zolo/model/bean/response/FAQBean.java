/*
 * One FAQ entry: its id, question and answer, and a flag saying whether it can expand.
 */
package com.selmetro.zolo.model.bean.response;

public class FAQBean {

    public String id;
    public String question;
    public String answer;
    public boolean isExpandable;
}
