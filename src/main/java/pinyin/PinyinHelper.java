package pinyin;

import android.icu.text.Transliterator;

/**
 * Chinese text to toneless lowercase pinyin (other letters pass through), by the platform's ICU
 * Han-Latin transliteration.
 */
public class PinyinHelper {

    private static PinyinHelper instance;
    private final Transliterator transliterator;

    private PinyinHelper() {
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    public String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
