/*
 * Response data holding a default equalizer value plus index and total pairs for a2dp and aux.
 */
package com.selmetro.zolo.model.bean.response;

public class EqualizerIndexBean {

    public int defaultEq;
    public int a2dpEqIdx;
    public int a2dpEqTotal;
    public int auxEqIdx;
    public int auxEqTotal;
}
