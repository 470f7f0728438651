/*
 * Sets pinyin4j output to lower-case letters with no tone marks or numbers, and writes ü as v. For
 * example, a character read lǜ comes out as lv.
 */
package app.pinyin;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/** The pinyin output options put in a format holder's slots (value, extra, holder). */
public abstract class PinyinOption {
    public static final HanyuPinyinCaseType VALUE_OPTION = HanyuPinyinCaseType.LOWERCASE;
    public static final HanyuPinyinToneType EXTRA_OPTION = HanyuPinyinToneType.WITHOUT_TONE;
    public static final HanyuPinyinVCharType HOLDER_OPTION = HanyuPinyinVCharType.WITH_V;
}
