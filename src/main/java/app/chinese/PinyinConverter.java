/*
 * Builds a fresh pinyin4j output format from three fields of a DataHolder, then returns pinyin4j's
 * readings of one character in that format.
 */
package app.chinese;

import app.util.DataHolder;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Pinyin of one character, in the output format held by a DataHolder (kind 16). */
public abstract class PinyinConverter {
    public static String[] toPinyinArray(char c, DataHolder format) throws BadHanyuPinyinOutputFormatCombination {
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        // Each field must hold the matching enum: value the case type, extra the tone type and
        // holder the v-character type; any other type throws ClassCastException.
        outputFormat.setCaseType((HanyuPinyinCaseType) format.value);
        outputFormat.setToneType((HanyuPinyinToneType) format.extra);
        outputFormat.setVCharType((HanyuPinyinVCharType) format.holder);
        // A character with several readings gives several entries; an invalid combination of
        // format options throws BadHanyuPinyinOutputFormatCombination, which passes straight to
        // the caller.
        return PinyinHelper.toHanyuPinyinStringArray(c, outputFormat);
    }
}
