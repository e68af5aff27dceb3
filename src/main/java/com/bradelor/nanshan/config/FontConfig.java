/*
 * Holds the fixed font catalogue as two static arrays of equal length, nine entries each: string
 * resource ids for the names and the font file names. ChoiceFontActivity matches a tapped row's
 * tag against fontFileNames.
 */
package com.bradelor.nanshan.config;

import com.bradelor.nanshan.R;

public class FontConfig {

    public static int[] fontNameIds = {
            R.string.font_2
            , R.string.font_3
            , R.string.font_4
            , R.string.font_5
            , R.string.font_6
            , R.string.font_8
            , R.string.font_9
            , R.string.font_11
            , R.string.font_12
    };

    public static String[] fontFileNames = {
            "fangZhengGuLi.ttf"
            , "fangZhengKaTongJianTi.ttf"
            , "fangZhengPangYuTou.ttf"
            , "fangZhengXiaoZhuan.ttf"
            , "fangZhengYingBiXingShu.ttf"
            , "huaWenCaiYun.ttf"
            , "huaWenXingKai.ttf"
            , "huaWenXinWei.ttf"
            , "kaiTi.ttf"
    };

}
