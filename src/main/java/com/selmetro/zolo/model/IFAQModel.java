/*
 * Model that loads FAQ data by product code and language.
 */
package com.selmetro.zolo.model;

import com.selmetro.zolo.listener.OnResponseListener;

public interface IFAQModel {
    void getFAQ(int id, String productCode, String language, OnResponseListener listener);
}
