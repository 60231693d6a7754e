package church.project.contactchurch.utils;

import java.text.Normalizer;

public class StringUtils {

    /**
     * Takes the Vietnamese marks off: "Hội Thánh Đà Nẵng" becomes "Hoi Thanh Da Nang".
     */
    public static String stripAccents(String text) {
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .replace('đ', 'd').replace('Đ', 'D');
    }
}
