/*
 * Translates between three ways of naming a text encoding: "ANSI_<code page>" codes, Java charset
 * names, and the charset a Locale's region and language suggest. toCharsetName and toAnsiCode are
 * inverses over the thirteen codes toCharsetName lists, as long as isUnlistedTextEncoding() is
 * true. Both fall back on empty or unlisted input: toCharsetName to the encoding held by
 * SettingsStore, and toAnsiCode to "ANSI_936". charsetForLocale reduces a Locale to its
 * three-letter country, three-letter language and language tag, then tests them against the static
 * rule arrays in a fixed order through matchesLocaleRules, returning the charset of the first list
 * that matches. The remaining instance methods walk the platform's charsets or locales.
 */
package com.melvilor.base;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.melvilor.software.settings.SettingsStore;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;

/**
 * 维护区域代码到字符集的映射表。
 */
public final class LocaleCharsetMapper
{
    /**
     * These are the values charsetForLocale returns. CHARSET_BIG5, CHARSET_EUC_KR and
     * CHARSET_GB18030 hold the same strings as their _ALIAS twins, so a result such as "BIG5"
     * still hits the matching case label in toAnsiCode.
     */
    public static final String CHARSET_ANSI           = "ANSI";
    public static final String CHARSET_BIG5           = "BIG5";
    public static final String CHARSET_EUC_KR         = "EUC_KR";
    public static final String CHARSET_GB18030        = "GB18030";
    public static final String CHARSET_UTF_8          = "UTF-8";
    public static final String CHARSET_UNICODE        = "UNICODE";

    /**
     * This group supplies both the names toCharsetName returns and the case labels of toAnsiCode;
     * being compile-time constant strings is what lets them serve as switch labels.
     */
    public static final String CHARSET_SHIFT_JIS      = "Shift_JIS";
    public static final String CHARSET_GB18030_ALIAS  = "GB18030";
    public static final String CHARSET_EUC_KR_ALIAS   = "EUC_KR";
    public static final String CHARSET_BIG5_ALIAS     = "BIG5";
    public static final String CHARSET_WINDOWS_1250   = "windows-1250";
    public static final String CHARSET_WINDOWS_1251   = "windows-1251";
    public static final String CHARSET_WINDOWS_1252   = "windows-1252";
    public static final String CHARSET_WINDOWS_1253   = "windows-1253";
    public static final String CHARSET_WINDOWS_1254   = "windows-1254";
    public static final String CHARSET_WINDOWS_1255   = "windows-1255";
    public static final String CHARSET_WINDOWS_1256   = "windows-1256";
    public static final String CHARSET_WINDOWS_1257   = "windows-1257";
    public static final String CHARSET_WINDOWS_1258   = "windows-1258";

    /**
     * Example: with isUnlistedTextEncoding() true, "ANSI_1251" gives "windows-1251" and "ANSI_936"
     * gives "GB18030".
     */
    public static String toCharsetName(String ansiCharsetName)
    {
        // When the code is null or empty, or isUnlistedTextEncoding() is false, the table is
        // skipped entirely and the stored default is returned, so every input then yields the same
        // result.
        if (TextUtils.isEmpty(ansiCharsetName) || !SettingsStore.getInstance().isUnlistedTextEncoding())
        {
            return SettingsStore.getInstance().getDefaultTextEncoding();
        }

        String sznewCharsetName = "";
        switch (ansiCharsetName)
        {
        case "ANSI_936":
            sznewCharsetName = CHARSET_GB18030_ALIAS;
            break;
        case "ANSI_932":
            sznewCharsetName = CHARSET_SHIFT_JIS;
            break;
        case "ANSI_949":
            sznewCharsetName = CHARSET_EUC_KR_ALIAS;
            break;
        case "ANSI_950":
            sznewCharsetName = CHARSET_BIG5_ALIAS;
            break;
        case "ANSI_1250":
            sznewCharsetName = CHARSET_WINDOWS_1250;
            break;
        case "ANSI_1251":
            sznewCharsetName = CHARSET_WINDOWS_1251;
            break;
        case "ANSI_1252":
            sznewCharsetName = CHARSET_WINDOWS_1252;
            break;
        case "ANSI_1253":
            sznewCharsetName = CHARSET_WINDOWS_1253;
            break;
        case "ANSI_1254":
            sznewCharsetName = CHARSET_WINDOWS_1254;
            break;
        case "ANSI_1255":
            sznewCharsetName = CHARSET_WINDOWS_1255;
            break;
        case "ANSI_1256":
            sznewCharsetName = CHARSET_WINDOWS_1256;
            break;
        case "ANSI_1257":
            sznewCharsetName = CHARSET_WINDOWS_1257;
            break;
        case "ANSI_1258":
            sznewCharsetName = CHARSET_WINDOWS_1258;
            break;
        // A string switch compares with equals, so any code outside the thirteen listed, including
        // a lower-case "ansi_1252", gets the stored default encoding.
        default:
            sznewCharsetName = SettingsStore.getInstance().getDefaultTextEncoding();
            break;
        }
        return sznewCharsetName;
    }

    /**
     * Turns a Java charset name back into its "ANSI_<code page>" code, matching names exactly and
     * case-sensitively.
     */
    public static final String toAnsiCode(String charsetName)
    {
        // Null or empty input gets "ANSI_936", the same code every unmatched name receives below.
        if (TextUtils.isEmpty(charsetName))
        {
            return "ANSI_936";
        }

        switch (charsetName)
        {
        case CHARSET_SHIFT_JIS:
            return "ANSI_932";
        case CHARSET_EUC_KR_ALIAS:
            return "ANSI_949";
        case CHARSET_BIG5_ALIAS:
            return "ANSI_950";
        case CHARSET_WINDOWS_1250:
            return "ANSI_1250";
        case CHARSET_WINDOWS_1251:
            return "ANSI_1251";
        case CHARSET_WINDOWS_1252:
            return "ANSI_1252";
        case CHARSET_WINDOWS_1253:
            return "ANSI_1253";
        case CHARSET_WINDOWS_1254:
            return "ANSI_1254";
        case CHARSET_WINDOWS_1255:
            return "ANSI_1255";
        case CHARSET_WINDOWS_1256:
            return "ANSI_1256";
        case CHARSET_WINDOWS_1257:
            return "ANSI_1257";
        case CHARSET_WINDOWS_1258:
            return "ANSI_1258";
        // "GB18030", "UTF-8" and any other unlisted name reach here, so toAnsiCode("GB18030") and
        // toAnsiCode("UTF-8") both give "ANSI_936". Only the first comes back unchanged through
        // toCharsetName.
        default:
            break;
        }

        return "ANSI_936";
    }

    /**
     * The rule lists are tested one after another and the first match returns, so list order
     * decides which charset wins when a locale fits more than one list.
     */
    public static String charsetForLocale(Locale locale) {
        if (locale == null) {
            return CHARSET_UTF_8;
        }
        // Each value starts as "" so that a failed lookup still leaves a non-null string for
        // matchesLocaleRules; an empty country or language can then only satisfy a "*" part.
        String country = "";
        try {
            // getISO3Country and getISO3Language throw MissingResourceException when no
            // three-letter code exists; the empty catch keeps the lookup going with "".
            country = locale.getISO3Country();
        } catch (Exception e) {}
        String language = "";
        try {
            language = locale.getISO3Language();
        } catch (Exception e) {}
        String languageTag = "";
        // Below API 21 the tag stays "", and no three-part rule can match because a non-empty
        // fragment is never contained in "". Such locales fall through to the fallback arrays:
        // zh-Hans still reaches GB18030 via "*|zho", and zh_TW reaches GB18030 as well rather than
        // BIG5.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                languageTag = locale.toLanguageTag();
            } catch (Exception e) {}
        }
        // Traced example: Locale("zh","TW") on API 21+ gives "TWN", "zho" and "zh-TW". The
        // Simplified rule needs "zh-Hans" in the tag and fails, then "TWN|zho|zh-TW" matches and
        // BIG5 is returned.
        if (matchesLocaleRules(country, language, languageTag, SIMPLIFIED_CHINESE_LOCALES)) {
            return CHARSET_GB18030;
        } else if (matchesLocaleRules(country, language, languageTag, TRADITIONAL_CHINESE_LOCALES)) {
            return CHARSET_BIG5;
        } else if (matchesLocaleRules(country, language, languageTag, KOREAN_LOCALES)) {
            return CHARSET_EUC_KR;
        } else if (matchesLocaleRules(country, language, languageTag, WESTERN_LOCALES)) {
            return CHARSET_WINDOWS_1252;
        } else if (matchesLocaleRules(country, language, languageTag, CYRILLIC_LOCALES)) {
            return CHARSET_WINDOWS_1251;
        } else if (matchesLocaleRules(country, language, languageTag, EASTERN_EUROPE_LOCALES)) {
            return CHARSET_WINDOWS_1250;
        } else if (matchesLocaleRules(country, language, languageTag, ARABIC_LOCALES)) {
            return CHARSET_WINDOWS_1256;
        } else if (matchesLocaleRules(country, language, languageTag, TURKISH_LOCALES)) {
            return CHARSET_WINDOWS_1254;
        } else if (matchesLocaleRules(country, language, languageTag, BALTIC_LOCALES)) {
            return CHARSET_WINDOWS_1257;
        } else if (matchesLocaleRules(country, language, languageTag, HEBREW_LOCALES)) {
            return CHARSET_WINDOWS_1255;
        } else if (matchesLocaleRules(country, language, languageTag, VIETNAMESE_LOCALES)) {
            return CHARSET_WINDOWS_1258;
        } else if (matchesLocaleRules(country, language, languageTag, GREEK_LOCALES)) {
            return CHARSET_WINDOWS_1253;
        } else if (matchesLocaleRules(country, language, languageTag, JAPANESE_LOCALES)) {
            return CHARSET_SHIFT_JIS;
        } else if (matchesLocaleRules(country, language, languageTag, new String[]{"*|eng", "*|spa", "*|fra", "*|msa", "*|por", "*|gsw", "*|ita"})) {
            return CHARSET_WINDOWS_1252;
        } else if (matchesLocaleRules(country, language, languageTag, new String[]{"*|ara"})) {
            return CHARSET_WINDOWS_1256;
        } else if (matchesLocaleRules(country, language, languageTag, new String[]{"*|zho", "*|yue", "CHN", "*|uig", "*|iii", "*|bod"})) {
            return CHARSET_GB18030;
        } else if (matchesLocaleRules(country, language, languageTag, new String[]{"*|rus"})) {
            return CHARSET_WINDOWS_1251;
        } else {
            return CHARSET_UTF_8;
        }
    }

    /**
     * 规则格式：国家|语言|语言标签片段，"*" 匹配任意值。
     */
    private static boolean matchesLocaleRules(String country, String language, String languageTag, String[] rules) {
        // Each rule is split on a literal "|", which is escaped because split takes a regex. One
        // part checks only the country, two parts add the language, and three parts add a tag
        // test; rules with more parts are skipped. A null or empty array gives false.
        if (rules != null && rules.length != 0) {
            for (String rule : rules) {
                String[] parts = rule.split("\\|");
                if (parts.length == 1) {
                    boolean countryMatch = parts[0].equals("*") || parts[0].equals(country);
                    if (countryMatch) {
                        return true;
                    }
                } else if (parts.length == 2) {
                    boolean countryMatch = parts[0].equals("*") || parts[0].equals(country);
                    boolean langMatch = parts[1].equals("*") || parts[1].equals(language);
                    if (countryMatch && langMatch) {
                        return true;
                    }
                } else if (parts.length == 3) {
                    boolean countryMatch = parts[0].equals("*") || parts[0].equals(country);
                    boolean langMatch = parts[1].equals("*") || parts[1].equals(language);
                    // The third part has no "*" wildcard and uses contains, not equals, so
                    // "*|tur|tr" matches any tag containing "tr", such as "tr-TR". languageTag
                    // must be non-null here, which charsetForLocale ensures by starting it at "".
                    boolean tagMatch = languageTag.contains(parts[2]);
                    if (countryMatch && langMatch && tagMatch) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    private static final String[] THAI_LOCALES = new String[]{"THA|tha"};
    /**
     * These arrays sit textually after the methods but are initialized during class
     * initialization, before any outside caller can reach charsetForLocale, so the lookups never
     * see null.
     */
    private static final String[] JAPANESE_LOCALES = new String[]{"*|jpn"};
    private static final String[] SIMPLIFIED_CHINESE_LOCALES = new String[]{"*|zho|zh-Hans"};
    private static final String[] KOREAN_LOCALES = new String[]{"*|kor"};
    /**
     * The first rule takes the "zh-Hant" script in any country, e.g. a zh-Hant-HK tag. The second
     * takes Taiwan with the plain "zh-TW" tag.
     */
    private static final String[] TRADITIONAL_CHINESE_LOCALES = new String[]{"*|zho|zh-Hant", "TWN|zho|zh-TW"};
    private static final String[] EASTERN_EUROPE_LOCALES = new String[]{"CZE|ces", "*|hun", "*|pol", "*|ron", "*|hrv", "*|slk", "ALB|sqi", "SVN|slv", "*|srp|sr-Latn"};
    /**
     * One-part "BGR" matches every language with country BGR. "BLR|bel" only applies if no
     * earlier list claimed the locale; WESTERN_LOCALES is checked first.
     */
    private static final String[] CYRILLIC_LOCALES = new String[]{"BGR", "RUS|rus", "UKR|ukr", "BLR|bel", "*|aze|az-Cyrl", "MKD|mkd", "*|kir", "*|uzb|uz-Cyrl", "*|mon", "*|srp|sr-Cyrl"};
    /**
     * Most entries pair a country with a language. One-part entries "DEU", "DNK" and "NOR" accept
     * any language in that country, and "CHE|*" does the same for Switzerland. Order inside this
     * list does not affect the result because every rule yields windows-1252.
     */
    private static final String[] WESTERN_LOCALES = new String[]{
        "ESP|cat", "ESP|glg", "ESP|spa", "MEX|spa", "GTM|spa", "CRI|spa", "PAN|spa", "DOM|spa", "VEN|spa", "COL|spa",
        "PER|spa", "ARG|spa", "ECU|spa", "CHL|spa", "URY|spa", "PRY|spa", "BOL|spa", "SLV|spa", "HND|spa", "NIC|spa",
        "PRI|spa", "*|spa", "USA|eng", "ZAF|eng", "GBR|eng", "AUS|eng", "CAN|eng", "NZL|eng", "IRL|eng", "JAM|eng",
        "BLZ|eng", "TTO|eng", "ZWE|eng", "PHL|eng", "MCO|fra", "CAN|fra", "LUX|fra", "FRA|fra", "DEU", "AUT|deu",
        "LUX|deu", "LIE|deu", "BEL|deu", "BEL|eng", "BRA|por", "PRT|por", "MYS|msa", "BRN|msa", "FIN|fin", "DNK", "*|isl", "ITA|ita", "*|nld",
        "NOR", "FIN|swe", "*|swe", "IDN|ind", "ZAF|zul", "FRO|fao", "KEN|swa", "CHE|*"
    };
    private static final String[] GREEK_LOCALES = new String[]{"*|ell"};
    /**
     * "TUR|tur" covers Turkey even with an empty tag. "*|tur|tr" accepts Turkish in any country
     * whose tag contains "tr".
     */
    private static final String[] TURKISH_LOCALES = new String[]{"TUR|tur", "*|tur|tr", "*|aze|az-Latn", "*|uzb|uz-Latn"};
    private static final String[] HEBREW_LOCALES = new String[]{"ISR|heb"};
    /**
     * "SAU" and "IRN" are one-part rules, so every language in those countries not claimed by an
     * earlier list gets windows-1256; en_SA, for instance, misses WESTERN_LOCALES and ends here.
     */
    private static final String[] ARABIC_LOCALES = new String[]{
        "SAU", "PAK|urd", "IRN", "IRQ|ara", "EGY|ara", "LBY|ara", "DZA|ara", "MAR|ara", "TUN|ara", "OMN|ara",
        "YEM|ara", "SYR|ara", "JOR|ara", "LBN|ara", "KWT|ara", "BHR|ara", "QAT|ara"
    };
    private static final String[] BALTIC_LOCALES = new String[]{"EST|est", "LVA|lav", "*|lit"};
    private static final String[] VIETNAMESE_LOCALES = new String[]{"*|vie"};

    private void listCharsets()
    {
        Map<String, Charset> tempMap = Charset.availableCharsets();
        for (String name : tempMap.keySet())
        {
        }
    }

    /**
     * 为所有可用区域构建描述文本。
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void logLocaleInfo() {
        Locale[] tempLocales = Locale.getAvailableLocales();
        for (Locale tempItem : tempLocales) {
            // A fresh builder per locale keeps each text to one locale, with fields separated by
            // "\r\n".
            StringBuilder localeInfo = new StringBuilder();
            String separator = "\r\n";
            localeInfo.append("**************************** ").append(separator);
            localeInfo.append("getCountry: ").append(tempItem.getCountry()).append(separator);
            localeInfo.append("getDisplayCountry: ").append(tempItem.getDisplayCountry()).append(separator);
            localeInfo.append("getDisplayLanguage: ").append(tempItem.getDisplayLanguage()).append(separator);
            localeInfo.append("getDisplayName: ").append(tempItem.getDisplayName()).append(separator);
            localeInfo.append("getDisplayScript: ").append(tempItem.getDisplayScript()).append(separator);
            localeInfo.append("getDisplayVariant: ").append(tempItem.getDisplayVariant()).append(separator);
            localeInfo.append("getISO3Country: ");
            // Locales without a three-letter code make this getter throw. Catching per field
            // writes the error into the text and keeps the loop going over the remaining locales.
            try {
                localeInfo.append(tempItem.getISO3Country());
            } catch (Exception e) {
                localeInfo.append("error -- " + e);
            }
            localeInfo.append(separator);
            localeInfo.append("getISO3Language: ");
            try {
                localeInfo.append(tempItem.getISO3Language());
            } catch (Exception e) {
                localeInfo.append("error -- " + e);
            }
            localeInfo.append(separator);
            // toLanguageTag, getDisplayScript and getScript need API 21, which is why the method
            // carries @RequiresApi(LOLLIPOP).
            localeInfo.append("toLanguageTag: ").append(tempItem.toLanguageTag()).append(separator);
            localeInfo.append("getLanguage: ").append(tempItem.getLanguage()).append(separator);
            localeInfo.append("getScript: ").append(tempItem.getScript());
        }
    }

    public void scanLocales()
    {
        Locale[] tempLocales = Locale.getAvailableLocales();
        for (Locale tempItem : tempLocales)
        {
        }
    }
}
