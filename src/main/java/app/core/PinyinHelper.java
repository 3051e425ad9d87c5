package app.core;

import java.util.ArrayList;

/**
 * One token per character of a text: the pinyin of a Chinese character (pinyin4j), any other
 * character as itself.
 */
public class PinyinHelper {
    public static PinyinHelper instance;

    public static PinyinHelper getInstance() {
        if (instance == null)
            instance = new PinyinHelper();
        return instance;
    }

    public ArrayList<PinyinToken> getTokens(String text) {
        ArrayList<PinyinToken> tokens = new ArrayList<>();
        for (char c : text.toCharArray()) {
            String[] pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
            PinyinToken token = new PinyinToken();
            token.pinyin = pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(c);
            tokens.add(token);
        }
        return tokens;
    }

    public static class PinyinToken {
        public String pinyin;
    }
}
