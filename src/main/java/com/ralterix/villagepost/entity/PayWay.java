/*
 * A payment option with a code, an icon, text and a 0/1 selected flag, plus nested options in
 * pays.
 */
package com.ralterix.villagepost.entity;

import java.util.List;

public class PayWay {
    public String code;
    public String ico;
    public String text;
    /**
     * 0  1
     */
    public int selected;
    public List<PayWay> pays;

}
